/*
 * Projects a target's horizontal offset from an origin onto the axes of a camera yaw, giving how
 * far the target lies to the right and ahead, along with its horizontal distance; height
 * differences are ignored.
 */
package dev.jmu.feature

import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.class_243

object DirectionalHudSupport {
    data class Projection(
        val right: Double,
        val forward: Double,
        val distance: Double,
    )

    fun projectToViewPlane(origin: class_243, target: class_243, yawDegrees: Float): Projection? {
        val dx = target.field_1352 - origin.field_1352
        val dz = target.field_1350 - origin.field_1350
        val horizontalDistance = sqrt((dx * dx) + (dz * dz))
        /**
         * Targets within 0.01 units horizontally have no usable direction, so callers get null.
         */
        if (horizontalDistance <= 0.01) return null

        val yaw = Math.toRadians(yawDegrees.toDouble())
        /**
         * At yaw 0, forward is (0, 1) along +Z and right is (-1, 0); at yaw 90, forward is (-1, 0)
         * and right is (0, -1).
         */
        val forwardX = -sin(yaw)
        val forwardZ = cos(yaw)
        val rightX = -forwardZ
        val rightZ = forwardX

        return Projection(
            right = (dx * rightX) + (dz * rightZ),
            forward = (dx * forwardX) + (dz * forwardZ),
            distance = horizontalDistance,
        )
    }
}
