/*
 * Checks CountdownPopupHud.buildLayout on a 400 by 300 screen. It covers where the popup box
 * lands, its size, whether the text has colour codes and the scale it is drawn at.
 */
package dev.jmu.feature

import net.minecraft.class_327
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CountdownPopupHudTest {
    private fun layout(text: String, x: Int, y: Int, popupScale: Float, baseScale: Float = 1f, xOverride: Int? = null) =
        CountdownPopupHud.buildLayout(class_327(), 400, 300, text, 0xFF5555, x, y, popupScale, baseScale, xOverride)

    @Test
    fun negativePositionsCentreThePopupAndScaleIsClamped() {
        // "CAMP!!" is 36 px wide at scale 1; the base scale is 3.
        val centred = layout("§cCAMP!!", -1, -1, 1f)
        // The width is 36 × 3 = 108, and left is (400 − 108) / 2 = 146. Height is 27.
        assertEquals(listOf(146, 100, 108, 27), listOf(centred.left, centred.top, centred.width, centred.height))
        // formatted is true for text that starts with a § colour code.
        assertTrue(centred.formatted)

        val placed = layout("4.5", 10, 20, 5f)
        assertEquals(listOf(10, 20), listOf(placed.left, placed.top))
        // Popup scale 5 times base scale 3 would be 15, but the result is 7.5. Scale 0.1 with base
        // 0.1 comes out as 0.6.
        assertEquals(7.5f, placed.scale)
        assertEquals(0.6f, layout("4.5", 10, 20, 0.1f, baseScale = 0.1f).scale)
        // xOverride sets left even when x is negative and would otherwise centre the box.
        assertEquals(3, layout("4.5", -1, 20, 1f, xOverride = 3).left)
    }
}
