/*
 * Rounds the corners of an image in place by lowering pixel alpha near each corner. Only pixels
 * inside the four radius-sized corner squares are examined. Distance from that corner's circle
 * center decides whether a pixel keeps its alpha, loses it entirely, or fades across a band
 * EDGE_FEATHER_PX wide.
 */
package dev.jmu.feature.albumart

import net.minecraft.class_1011
import kotlin.math.min
import kotlin.math.sqrt

object AlbumArtCacheSupport {
    private const val CORNER_RADIUS_RATIO = 0.13f
    private const val EDGE_FEATHER_PX = 1.75f

    fun applyRoundedAlpha(image: class_1011) {
        val width = image.method_4307()
        val height = image.method_4323()
        // Images 1 pixel wide or tall, or smaller, are returned unchanged.
        if (width <= 1 || height <= 1) return

        // Example: a 100x80 image gives radius 80*0.13=10.4 and innerRadius 8.65. A 20x20 image
        // gives 2.6, raised to the minimum 6, with innerRadius 4.25.
        val radius = (min(width, height) * CORNER_RADIUS_RATIO).coerceAtLeast(6f)
        val innerRadius = (radius - EDGE_FEATHER_PX).coerceAtLeast(0f)
        val radiusSq = radius * radius
        val innerRadiusSq = innerRadius * innerRadius

        for (y in 0 until height) {
            for (x in 0 until width) {
                val distSq = when {
                    x < radius && y < radius -> {
                        // Squared distance from this corner's circle center. Pixels outside all
                        // four corner squares fall to the else branch and are skipped.
                        val dx = radius - 1f - x
                        val dy = radius - 1f - y
                        dx * dx + dy * dy
                    }
                    x >= width - radius && y < radius -> {
                        val dx = x - (width - radius)
                        val dy = radius - 1f - y
                        dx * dx + dy * dy
                    }
                    x < radius && y >= height - radius -> {
                        val dx = radius - 1f - x
                        val dy = y - (height - radius)
                        dx * dx + dy * dy
                    }
                    x >= width - radius && y >= height - radius -> {
                        val dx = x - (width - radius)
                        val dy = y - (height - radius)
                        dx * dx + dy * dy
                    }
                    else -> continue
                }

                val argb = image.method_61940(x, y)
                val alpha = argb ushr 24
                // Fully transparent pixels are skipped because they cannot be faded further.
                if (alpha == 0) continue

                if (distSq >= radiusSq) {
                    // Outside the circle, RGB is kept and alpha becomes zero.
                    image.method_61941(x, y, argb and 0xFFFFFF)
                    continue
                }

                if (distSq > innerRadiusSq) {
                    val distance = sqrt(distSq.toDouble()).toFloat()
                    // Example: radius 10.4 at distance 9.5 gives (0.9)/1.75≈0.514, so alpha 255
                    // becomes 131. Pixels within innerRadius keep their alpha.
                    val feather = ((radius - distance) / EDGE_FEATHER_PX).coerceIn(0f, 1f)
                    val newAlpha = (alpha * feather).toInt().coerceIn(0, 255)
                    image.method_61941(x, y, (newAlpha shl 24) or (argb and 0xFFFFFF))
                }
            }
        }
    }
}
