/*
 * Draws, centers, scales, truncates and measures strings on a draw context after wrapping them
 * with one of the JmuFont style builders. Most draw helpers build the styled text, pass both
 * coordinates through snap and hand everything to the same context draw call. The centering
 * helpers first measure that same styled text to shift x left. The object holds no state between
 * calls.
 */
package dev.jmu.gui2.render

import dev.jmu.ui.font.JmuFont
import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_332
import kotlin.math.roundToInt

object Gui2Text {
    /**
     * Truncate text with "..." suffix so it fits within maxW pixels.
     * Uses JmuFont.text for width measurement.
     */
    fun truncateText(font: class_327, text: String, maxW: Int): String {
        // The fast path measures the untouched text; when it fits, the original string is returned
        // with no suffix.
        val t = JmuFont.text(text)
        if (font.method_27525(t) <= maxW) return text
        var s = text
        // Drops one trailing character per pass and re-measures with the suffix attached, so the
        // loop can run once per character; e.g. if "Settings..." is too wide but "Setti..." fits,
        // it stops at "Setti".
        while (s.isNotEmpty() && font.method_27525(JmuFont.text(s + "...")) > maxW) {
            s = s.dropLast(1)
        }
        // If even the bare "..." is wider than maxW, the loop ends at an empty string and "..." is
        // returned anyway, so the result can exceed maxW.
        return s + "..."
    }

    /** Draw text using JmuFont.text */
    fun draw(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
        ctx.method_51439(font, JmuFont.text(text), snap(x), snap(y), color, shadow)
    }

    /** Draw text using JmuFont.textRegular */
    fun drawRegular(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
        ctx.method_51439(font, JmuFont.textRegular(text), snap(x), snap(y), color, shadow)
    }

    /** Draw text using JmuFont.textCard */
    fun drawCard(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
        ctx.method_51439(font, JmuFont.textCard(text), snap(x), snap(y), color, shadow)
    }

    fun draw(
        ctx: class_332,
        font: class_327,
        text: class_2561,
        x: Int,
        y: Int,
        color: Int,
        shadow: Boolean = false
    ) {
        // The component is flattened to its string and re-wrapped by JmuFont.text, so only that
        // string reaches the builder.
        ctx.method_51439(font, JmuFont.text(text.string), snap(x), snap(y), color, shadow)
    }

    fun drawCentered(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int) {
        // Integer division rounds the half-width down: width 37 at x = 100 gives 100 - 18 = 82.
        val tx = snap(x - font.method_27525(JmuFont.text(text)) / 2)
        ctx.method_51439(font, JmuFont.text(text), tx, snap(y), color, false)
    }

    fun drawCentered(ctx: class_332, font: class_327, text: class_2561, x: Int, y: Int, color: Int) {
        val t = JmuFont.text(text.string)
        val tx = snap(x - font.method_27525(t) / 2)
        ctx.method_51439(font, t, tx, snap(y), color, false)
    }

    fun drawScaled(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, scale: Float, shadow: Boolean = false) {
        val pose = ctx.method_51448()
        // The push here and the pop below must stay paired; translating before scaling keeps x and
        // y in unscaled screen units while the text drawn at 0,0 is scaled around that point.
        pose.pushMatrix()
        pose.translate(x.toFloat(), y.toFloat())
        pose.scale(scale, scale)
        ctx.method_51439(font, JmuFont.text(text), 0, 0, color, shadow)
        pose.popMatrix()
    }

    fun drawBold(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
        // Unlike draw, coordinates go to the context without snap.
        ctx.method_51439(font, JmuFont.text(text), x, y, color, shadow)
    }

    // ── Large variants ──

    fun drawLg(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
        ctx.method_51439(font, JmuFont.textLg(text), snap(x), snap(y), color, shadow)
    }

    fun drawXl(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
        ctx.method_51439(font, JmuFont.textXl(text), snap(x), snap(y), color, shadow)
    }

    /** Draw text using JmuFont.textNav */
    fun drawNav(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int, shadow: Boolean = false) {
        ctx.method_51439(font, JmuFont.textNav(text), snap(x), snap(y), color, shadow)
    }

    fun drawCenteredLg(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int) {
        val t = JmuFont.textLg(text)
        val tx = snap(x - font.method_27525(t) / 2)
        ctx.method_51439(font, t, tx, snap(y), color, false)
    }

    fun drawCenteredXl(ctx: class_332, font: class_327, text: String, x: Int, y: Int, color: Int) {
        val t = JmuFont.textXl(text)
        val tx = snap(x - font.method_27525(t) / 2)
        ctx.method_51439(font, t, tx, snap(y), color, false)
    }

    /**
     * Each measures the text styled by the same builder as the matching draw helper, so a width
     * from widthLg matches what drawLg renders.
     */
    fun width(font: class_327, text: String): Int = font.method_27525(JmuFont.text(text))
    fun widthLg(font: class_327, text: String): Int = font.method_27525(JmuFont.textLg(text))
    fun widthXl(font: class_327, text: String): Int = font.method_27525(JmuFont.textXl(text))

    /**
     * Converts to Double and rounds back; every Int is exactly representable as a Double, so the
     * value comes back unchanged.
     */
    private fun snap(value: Int): Int = value.toDouble().roundToInt()
}
