/*
 * Builds an ARGB color by clamping alpha to 0..1, scaling it to 0..255 and writing it into the top
 * byte.
 */
package dev.jmu.feature.popup

import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

internal object PopupRenderSupport {
    fun colorWithAlpha(color: Int, alpha: Float): Int {
        // For example, alpha 0.5 rounds to 128, so 0xFF0000 becomes 0x80FF0000.
        val alphaInt = (alpha.coerceIn(0f, 1f) * 255f).roundToInt()
        return (alphaInt shl 24) or (color and 0x00FFFFFF)
    }
}
