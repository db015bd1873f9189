/*
 * Holds one waypoint's whole-block position, its display settings and its quick-warp settings, and
 * measures how far a point is from the centre of that block.
 */
package dev.jmu.data

import kotlin.math.sqrt

data class WaypointData(
    val x: Int = 0,
    val y: Int = 0,
    val z: Int = 0,
    val name: String = "",
    val number: Int = 0,
    val hidden: Boolean = false,
    val quickWarpStepType: QuickWarpStepType? = QuickWarpStepType.ETHERWARP,
    val quickWarpYaw: Float = 0f,
    val quickWarpPitch: Float = 0f,
    val quickWarpRandomization: Float = 0f,
) {
    fun normalizedQuickWarpStepType(): QuickWarpStepType {
        // A null step type resolves to ETHERWARP, so callers always get a non-null type, the same
        // as the default.
        return quickWarpStepType ?: QuickWarpStepType.ETHERWARP
    }

    fun distanceSqTo(px: Double, py: Double, pz: Double): Double {
        // The 0.5 offset measures to the block centre: for block x=10 and px=10.5, dx is 0.
        val dx = x + 0.5 - px
        val dy = y + 0.5 - py
        val dz = z + 0.5 - pz
        return dx * dx + dy * dy + dz * dz
    }

    fun distanceTo(px: Double, py: Double, pz: Double): Double {
        return sqrt(distanceSqTo(px, py, pz))
    }

    /**
     * The quoted name appears only when it is non-empty; otherwise the string ends with a trailing
     * space.
     */
    override fun toString(): String = "($x, $y, $z) #$number ${if (name.isNotEmpty()) "\"$name\"" else ""}"
}
