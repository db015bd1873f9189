/*
 * Draws rounded rectangles for the GUI, with an optional border, a drop shadow and either a flat
 * or a vertical-gradient fill. The public calls take Number coordinates and turn them into Float.
 * They then either hand the pixel-snapped box to RoundedRectShader or paint it on the CPU as
 * one-pixel-high horizontal spans. On the CPU path each layer is computed row by row: rowInset
 * gives the corner curve for each row, and drawRoundedRows turns that into spans. The only shared
 * state is a flag that limits the shader-path log message to a single line.
 */
package dev.jmu.gui2.render.proc

import dev.jmu.JMUMod
import net.minecraft.class_332
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * Single entry point for rounded panel/button backgrounds.
 */
object RenderPrimitives {

    /**
     * Selects the RoundedRectShader path over the CPU fallback.
     */
    const val USE_SHADER_UI: Boolean = true

    /**
     * Set to true on the first shader-path draw and never reset, so the info message is logged at
     * most once while this object is loaded.
     */
    private var shaderLogged = false

    /**
     * Optional params cover border, shadow/glow and AA edge feather.
     *
     * Coordinates are snapped outward to whole pixels so edges stay
     * pixel-aligned.
     */
    fun drawRoundedPanel(
        ctx: class_332,
        x: Number,
        y: Number,
        w: Number,
        h: Number,
        radius: Float,
        fillArgb: Int,
        borderArgb: Int = 0,
        borderPx: Float = 0f,
        shadowArgb: Int = 0,
        shadowRadius: Float = 0f,
        shadowOffsetX: Float = 0f,
        shadowOffsetY: Float = 1f,
        feather: Float = 1f,
    ) {
        val x = x.toFloat(); val y = y.toFloat(); val w = w.toFloat(); val h = h.toFloat()
        if (USE_SHADER_UI) {
            logShaderOnce()
            // Snapping goes outward. For example, x = 10.4 and w = 20.3 give sx = 10, a right edge
            // of ceil(30.7) = 31 and sw = 21, so the box covers every pixel the fractional
            // rectangle touches.
            val sx = floor(x)
            val sy = floor(y)
            val sw = (ceil(x + w) - sx).coerceAtLeast(0f)
            val sh = (ceil(y + h) - sy).coerceAtLeast(0f)
            // An empty or negative box returns without drawing anything, including any requested
            // shadow or border.
            if (sw <= 0f || sh <= 0f) return
            RoundedRectShader.draw(
                ctx, sx, sy, sw, sh, radius, fillArgb,
                borderArgb, borderPx, shadowArgb, shadowRadius,
                shadowOffsetX, shadowOffsetY, feather,
            )
        } else {
            // Layers are painted in order: shadow, then border, then fill, so each later layer
            // lands over the earlier ones. Shadow and border are skipped when their color is 0 or
            // their size is not positive.
            if (shadowArgb != 0 && shadowRadius > 0f) {
                cpuShadow(ctx, x, y, w, h, radius, shadowRadius, shadowArgb)
            }
            if (borderPx > 0f && borderArgb != 0) {
                cpuBorder(ctx, x, y, w, h, radius, borderPx, borderArgb)
            }
            cpuFill(ctx, x, y, w, h, radius, fillArgb)
        }
    }

    /**
     * Rounded panel with a vertical gradient fill, drawn as a single
     * rounded-rect quad. When the shader path is active the corners, edge
     * anti-aliasing and gradient are all computed in the same shader pass.
     *
     * Without the shader path, falls back to a CPU row-by-row gradient.
     */
    fun drawRoundedPanelGradient(
        ctx: class_332,
        x: Number,
        y: Number,
        w: Number,
        h: Number,
        radius: Float,
        fillTopArgb: Int,
        fillBottomArgb: Int,
        borderArgb: Int = 0,
        borderPx: Float = 0f,
        shadowArgb: Int = 0,
        shadowRadius: Float = 0f,
        shadowOffsetX: Float = 0f,
        shadowOffsetY: Float = 1f,
        feather: Float = 1f,
    ) {
        val x = x.toFloat(); val y = y.toFloat(); val w = w.toFloat(); val h = h.toFloat()
        if (USE_SHADER_UI) {
            logShaderOnce()
            val sx = floor(x)
            val sy = floor(y)
            val sw = (ceil(x + w) - sx).coerceAtLeast(0f)
            val sh = (ceil(y + h) - sy).coerceAtLeast(0f)
            if (sw <= 0f || sh <= 0f) return
            RoundedRectShader.drawGradient(
                ctx, sx, sy, sw, sh, radius,
                fillTopArgb, fillBottomArgb,
                borderArgb, borderPx, shadowArgb, shadowRadius,
                shadowOffsetX, shadowOffsetY, feather,
            )
        } else {
            if (shadowArgb != 0 && shadowRadius > 0f) {
                cpuShadow(ctx, x, y, w, h, radius, shadowRadius, shadowArgb)
            }
            if (borderPx > 0f && borderArgb != 0) {
                cpuBorder(ctx, x, y, w, h, radius, borderPx, borderArgb)
            }
            cpuGradient(ctx, x, y, w, h, radius, fillTopArgb, fillBottomArgb)
        }
    }

    // --- Primitive helpers -----------------------------------------------

    fun filledRoundedRect(ctx: class_332, x: Number, y: Number, w: Number, h: Number, radius: Number, color: Int) {
        drawRoundedPanel(ctx, x, y, w, h, radius.toFloat(), color)
    }

    /**
     * Passes fillArgb = 0, so the call carries only the border color and thickness.
     */
    fun roundedRectBorder(ctx: class_332, x: Number, y: Number, w: Number, h: Number, radius: Number, thickness: Float, color: Int) {
        drawRoundedPanel(ctx, x, y, w, h, radius.toFloat(), fillArgb = 0, borderArgb = color, borderPx = thickness)
    }

    fun verticalGradientRoundedRect(ctx: class_332, x: Float, y: Float, w: Float, h: Float, radius: Float, topColor: Int, bottomColor: Int) {
        drawRoundedPanelGradient(ctx, x, y, w, h, radius, topColor, bottomColor)
    }

    fun softShadowRoundedRect(ctx: class_332, x: Float, y: Float, w: Float, h: Float, radius: Float, shadowRadius: Float, shadowColor: Int) {
        // Passes a zero fill with the default shadow offset of 0 horizontally and 1 vertically.
        drawRoundedPanel(
            ctx, x, y, w, h, radius,
            fillArgb = 0, shadowArgb = shadowColor, shadowRadius = shadowRadius,
        )
    }

    // --- CPU fallback (used when USE_SHADER_UI == false) -----------------

    private fun logShaderOnce() {
        if (!shaderLogged) {
            shaderLogged = true
            JMUMod.LOGGER.info("GUI2 shader UI path active (RoundedRectShader)")
        }
    }

    private fun cpuFill(
        ctx: class_332, x: Float, y: Float, w: Float, h: Float, radius: Float, color: Int,
    ) {
        // Position and size are rounded to whole pixels. The radius is clamped to half the smaller
        // side, so corners from opposite edges cannot cross. For example, width 10, height 6 and
        // radius 5 give r = 3.
        val left = x.roundToInt()
        val top = y.roundToInt()
        val width = w.roundToInt().coerceAtLeast(0)
        val height = h.roundToInt().coerceAtLeast(0)
        if (width <= 0 || height <= 0) return
        val r = radius.roundToInt().coerceAtLeast(0).coerceAtMost(minOf(width, height) / 2)
        drawRoundedRows(left, top, width, height, r) { py, startX, endX ->
            ctx.method_25294(startX, py, endX, py + 1, color)
        }
    }

    private fun cpuBorder(
        ctx: class_332, x: Float, y: Float, w: Float, h: Float, radius: Float, thickness: Float, color: Int,
    ) {
        val left = x.roundToInt()
        val top = y.roundToInt()
        val width = w.roundToInt().coerceAtLeast(0)
        val height = h.roundToInt().coerceAtLeast(0)
        val r = radius.roundToInt().coerceAtLeast(0).coerceAtMost(minOf(width, height) / 2)
        // The thickness is at least 1 pixel and at most half the smaller side.
        val t = thickness.roundToInt().coerceAtLeast(1).coerceAtMost(minOf(width, height) / 2)
        if (width <= 0 || height <= 0) return
        // The inner hole is the outer box shrunk by t on every side. Its radius r - t keeps the
        // ring about t pixels wide around the corners.
        val innerW = (width - t * 2).coerceAtLeast(0)
        val innerH = (height - t * 2).coerceAtLeast(0)
        val innerR = (r - t).coerceAtLeast(0)

        for (py in 0 until height) {
            val outerInset = rowInset(py, height, r)
            val outerStart = left + outerInset
            val outerEnd = left + width - outerInset
            val innerY = py - t
            // Rows in the top and bottom t-pixel bands, and every row when the hole has no width,
            // have no hole, so the whole outer span is painted.
            val hasInner = innerY in 0 until innerH && innerW > 0

            if (!hasInner) {
                if (outerEnd > outerStart) {
                    ctx.method_25294(outerStart, top + py, outerEnd, top + py + 1, color)
                }
                continue
            }

            val innerInset = rowInset(innerY, innerH, innerR)
            val innerStart = left + t + innerInset
            val innerEnd = left + t + innerW - innerInset

            // Rows that cross the hole get two spans, one on each side. For example, width 20 and
            // t = 2 on a straight row give an outer span of 0..20 and a hole of 2..18, so pixels
            // 0..2 and 18..20 are painted.
            if (innerStart > outerStart) {
                ctx.method_25294(outerStart, top + py, innerStart, top + py + 1, color)
            }
            if (outerEnd > innerEnd) {
                ctx.method_25294(innerEnd, top + py, outerEnd, top + py + 1, color)
            }
        }
    }

    private fun cpuGradient(
        ctx: class_332, x: Float, y: Float, w: Float, h: Float, radius: Float,
        topColor: Int, bottomColor: Int,
    ) {
        val left = x.roundToInt()
        val top = y.roundToInt()
        val width = w.roundToInt().coerceAtLeast(0)
        val height = h.roundToInt().coerceAtLeast(0)
        if (width <= 0 || height <= 0) return
        val r = radius.roundToInt().coerceAtLeast(0).coerceAtMost(minOf(width, height) / 2)
        drawRoundedRows(left, top, width, height, r) { py, startX, endX ->
            val t = (py - top).toFloat() / (height - 1).coerceAtLeast(1)
            val color = mixColor(topColor, bottomColor, t.coerceIn(0f, 1f))
            ctx.method_25294(startX, py, endX, py + 1, color)
        }
    }

    private fun cpuShadow(
        ctx: class_332, x: Float, y: Float, w: Float, h: Float, radius: Float, shadowRadius: Float, shadowColor: Int,
    ) {
        // The shadow is a uniform-color fill grown by shadowRadius on every side, with its corner
        // radius grown by the same amount.
        cpuFill(
            ctx,
            x - shadowRadius,
            y - shadowRadius,
            w + shadowRadius * 2f,
            h + shadowRadius * 2f,
            radius + shadowRadius,
            shadowColor,
        )
    }

    /**
     * Calls draw once per row whose span is not empty, passing the absolute row y + py. It is
     * inline, so the lambda runs in place in each caller.
     */
    private inline fun drawRoundedRows(
        x: Int, y: Int, w: Int, h: Int, radius: Int,
        draw: (py: Int, startX: Int, endX: Int) -> Unit,
    ) {
        for (py in 0 until h) {
            val inset = rowInset(py, h, radius)
            val startX = x + inset
            val endX = x + w - inset
            if (endX > startX) {
                draw(y + py, startX, endX)
            }
        }
    }

    /**
     * Returns how many pixels the corner curve cuts from each side of a row. It works on a circle
     * of the given radius, sampled at the row's vertical center. Bottom-band rows are mirrored
     * onto the top band. Middle rows return 0.
     */
    private fun rowInset(py: Int, height: Int, radius: Int): Int {
        if (radius <= 0) return 0
        val inTop = py < radius
        val inBottom = py >= height - radius
        if (!inTop && !inBottom) return 0
        val localY = if (inTop) py else height - 1 - py
        // Worked example with radius 4. For row 0, dy = 3.5 and dx = sqrt(16 - 12.25) ≈ 1.94, so
        // the inset is 2. For row 3, dy = 0.5 and dx ≈ 3.97, so the inset is 0.
        val dy = (radius - localY - 0.5f).coerceAtLeast(0f)
        val inset = radius.toFloat() * radius - dy * dy
        val dx = sqrt(inset.coerceAtLeast(0f))
        return (radius - dx).roundToInt().coerceAtLeast(0)
    }

    /**
     * Interpolates each ARGB channel linearly, alpha included, then rounds and clamps it to
     * 0..255. For example, 0xFF000000 to 0xFFFFFFFF at t = 0.5 gives 127.5 per color channel,
     * which rounds to 128, so the result is 0xFF808080.
     */
    private fun mixColor(fromArgb: Int, toArgb: Int, t: Float): Int {
        val clamped = t.coerceIn(0f, 1f)
        // Infix calls share one precedence level and group from the left, so this reads as
        // (fromArgb ushr 24) and 0xFF.
        val a0 = fromArgb ushr 24 and 0xFF
        val r0 = fromArgb ushr 16 and 0xFF
        val g0 = fromArgb ushr 8 and 0xFF
        val b0 = fromArgb and 0xFF
        val a1 = toArgb ushr 24 and 0xFF
        val r1 = toArgb ushr 16 and 0xFF
        val g1 = toArgb ushr 8 and 0xFF
        val b1 = toArgb and 0xFF

        fun ch(a: Int, b: Int) = (a + (b - a) * clamped).roundToInt().coerceIn(0, 255)

        return (ch(a0, a1) shl 24) or
            (ch(r0, r1) shl 16) or
            (ch(g0, g1) shl 8) or
            ch(b0, b1)
    }
}
