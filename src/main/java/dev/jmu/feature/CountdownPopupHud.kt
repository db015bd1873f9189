/*
 * Computes a screen rectangle and scale for a countdown text popup, then draws the text there with
 * a caller-supplied alpha. buildLayout is meant to run first; render only reads the Layout values
 * and does not measure the text again.
 */
package dev.jmu.feature

import dev.jmu.feature.popup.PopupRenderSupport

import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

import net.minecraft.class_124
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * Sizing and rendering for the countdown popup.
 */
object CountdownPopupHud {

    data class Layout(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
        val text: String,
        val scale: Float,
        val color: Int,
        val formatted: Boolean
    )

    /**
     * Compute the on-screen rect for a popup of [text].
     *
     * A negative [x]/[y] centers that axis on the current screen. [xOverride]/[yOverride]
     * take precedence over both.
     */
    fun buildLayout(
        font: class_327,
        screenWidth: Int,
        screenHeight: Int,
        text: String,
        color: Int,
        x: Int,
        y: Int,
        popupScale: Float,
        baseScale: Float,
        xOverride: Int? = null,
        yOverride: Int? = null
    ): Layout {
        /**
         * For example, popupScale 1 and baseScale 1 give 3; popupScale 0.1 is first clamped to
         * 0.6, and with baseScale 0.2 the product 0.36 is raised to the floor of 0.6.
         */
        val scale = (BASE_SCALE * popupScale.coerceIn(0.6f, 2.5f) * baseScale).coerceAtLeast(0.6f)
        val measuredText = class_124.method_539(text) ?: text
        val width = (font.method_1727(measuredText) * scale).roundToInt().coerceAtLeast(1)
        val height = (font.field_2000 * scale).roundToInt().coerceAtLeast(1)
        /**
         * Overrides win. Otherwise a negative x centers the popup, so screen width 320 and width
         * 100 give left 110, and a negative y puts the top 50 pixels above mid-screen, so height
         * 240 gives 70.
         */
        val left = xOverride ?: if (x >= 0) x else ((screenWidth - width) / 2f).roundToInt()
        val top = yOverride ?: if (y >= 0) y else (screenHeight / 2f - 50f).roundToInt()
        return Layout(
            left = left,
            top = top,
            width = width,
            height = height,
            text = text,
            scale = scale,
            color = color,
            formatted = text.contains('§')
        )
    }

    /** Draw [layout] onto [guiGraphics] with the given [alpha]. */
    fun render(guiGraphics: class_332, font: class_327, layout: Layout, alpha: Float = 1f) {
        // The push/pop pair keeps this translate and scale limited to the one text draw.
        guiGraphics.method_51448().pushMatrix()
        guiGraphics.method_51448().translate(layout.left.toFloat(), layout.top.toFloat())
        guiGraphics.method_51448().scale(layout.scale, layout.scale)
        // Text containing '§' is drawn from white and ignores the layout color; only the alpha is
        // applied.
        val baseColor = if (layout.formatted) 0xFFFFFFFF.toInt() else layout.color
        guiGraphics.method_51433(font, layout.text, 0, 0, PopupRenderSupport.colorWithAlpha(baseColor, alpha), true)
        guiGraphics.method_51448().popMatrix()
    }

    private const val BASE_SCALE = 3f
}
