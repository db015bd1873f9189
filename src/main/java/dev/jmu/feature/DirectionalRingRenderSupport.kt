/*
 * Supplies cached unit vectors for rings of evenly spaced segments, and a helper that fills a
 * square around a point.
 */
package dev.jmu.feature

import kotlin.math.cos
import kotlin.math.sin
import net.minecraft.class_332

object DirectionalRingRenderSupport {
    data class UnitVector(val x: Float, val y: Float)

    /**
     * Keyed by segment count, each array is built once and then shared across callers, so callers
     * must not modify it.
     */
    private val segmentCache = HashMap<Int, Array<UnitVector>>()

    fun segmentUnitVectors(segmentCount: Int): Array<UnitVector> =
        segmentCache.getOrPut(segmentCount) {
            Array(segmentCount) { index ->
                val angle = (index.toDouble() / segmentCount.toDouble()) * Math.PI * 2.0
                UnitVector(
                    x = sin(angle).toFloat(),
                    y = -cos(angle).toFloat(),
                )
            }
        }

    fun fillSquare(guiGraphics: class_332, x: Float, y: Float, radius: Int, color: Int) {
        // The +1 on the far edges lets radius 0 still fill a pixel; x = 10 with radius 2 gives
        // edges at 8 and 13.
        guiGraphics.method_25294(
            (x - radius).toInt(),
            (y - radius).toInt(),
            (x + radius + 1).toInt(),
            (y + radius + 1).toInt(),
            color,
        )
    }
}
