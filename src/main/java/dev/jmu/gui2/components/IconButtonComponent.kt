/*
 * A clickable square button that fills its parent bounds and reports a fixed preferred size. Each
 * tick passes hoverT and pressT to animate, with hoverT aiming at 1 while hovered and pressT
 * always aiming at 0. A click sets pressT to 1, so the press effect runs from the click until tick
 * brings pressT back to 0. Render draws the button background and then exactly one kind of
 * content, chosen in this order: icon, back glyph, reset glyph, any other non-blank glyph.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.ui.font.JmuFont

import net.minecraft.class_2960
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * Icon button that draws a 16x16 icon or, without one, a glyph (back and reset glyphs are hand-drawn).
 * Fires onClick on a left mouse press.
 */
class IconButtonComponent(
    private val font: class_327,
    private val icon: class_2960? = null,
    private val glyph: String? = null,
    private val preferredSize: Int = 32,
    private val onClick: () -> Unit,
) : UiComponent() {

    override fun measure(availW: Int, availH: Int): Size = Size(preferredSize, preferredSize)

    override fun layout(parentBounds: Rect) { this.bounds = parentBounds }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        hoverT = animate(hoverT, if (isHovered(mouseX, mouseY)) 1f else 0f)
        pressT = animate(pressT, 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Truncation makes px 1 only while pressT is at least 1; pressT 0.9 gives 0, so the
        // one-pixel shift lasts only until the next tick.
        val px = (pressT * 1f).toInt()
        Gui2RenderProc.drawIconButton(ctx, bounds.x, bounds.y + px, bounds.w, bounds.h, hoverT, pressT)
        if (icon != null) {
            // Centers the 16x16 icon; with width 32 the icon starts 8 pixels in.
            val ix = bounds.x + (bounds.w - 16) / 2
            val iy = bounds.y + px + (bounds.h - 16) / 2
            Gui2RenderProc.drawIcon16(ctx, icon, ix, iy)
        } else if (glyph == "←") {
            drawBackIcon(ctx, px)
        } else if (glyph == "↺") {
            drawResetIcon(ctx, px)
        } else if (!glyph.isNullOrBlank()) {
            // The glyph color depends on hoverT through mix.
            val col = Gui2RenderProc.mix(0xFF94A3B8.toInt(), -0x1D1710, hoverT)
            // The width is measured at normal scale and then multiplied by the same 1.2 factor
            // passed to drawScaled, so a 10-pixel glyph is centered as 12 pixels.
            val scaledW = (font.method_27525(JmuFont.text(glyph)) * 1.2f).toInt()
            Gui2Text.drawScaled(
                ctx, font, glyph,
                bounds.x + (bounds.w - scaledW) / 2,
                bounds.y + px + (bounds.h - (font.field_2000 * 1.2f).toInt()) / 2,
                col, 1.2f,
            )
        }
    }

    /**
     * Builds the arrow from small rectangles placed relative to the center, so it shifts down with
     * px like the rest of the content.
     */
    private fun drawBackIcon(ctx: class_332, px: Int) {
        val col = -0x1D1710
        val cx = bounds.x + bounds.w / 2
        val cy = bounds.y + px + bounds.h / 2

        ctx.method_25294(cx - 4, cy - 4, cx - 2, cy - 3, col)
        ctx.method_25294(cx - 5, cy - 3, cx - 3, cy - 2, col)
        ctx.method_25294(cx - 6, cy - 2, cx - 4, cy - 1, col)
        // The shaft is two rows tall and runs from cx-7 to cx+5. The rows above and below it form
        // the arrowhead.
        ctx.method_25294(cx - 7, cy - 1, cx + 5, cy + 1, col)
        ctx.method_25294(cx - 6, cy + 1, cx - 4, cy + 2, col)
        ctx.method_25294(cx - 5, cy + 2, cx - 3, cy + 3, col)
        ctx.method_25294(cx - 4, cy + 3, cx - 2, cy + 4, col)
    }

    /**
     * Traces an open ring with an arrowhead at its top right. Each rectangle is a short segment
     * placed around the center.
     */
    private fun drawResetIcon(ctx: class_332, px: Int) {
        val col = -0x1D1710
        val cx = bounds.x + bounds.w / 2
        val cy = bounds.y + px + bounds.h / 2

        ctx.method_25294(cx - 2, cy - 5, cx + 1, cy - 4, col)
        ctx.method_25294(cx + 1, cy - 7, cx + 2, cy - 2, col)
        ctx.method_25294(cx + 2, cy - 6, cx + 3, cy - 3, col)
        ctx.method_25294(cx + 3, cy - 5, cx + 4, cy - 4, col)
        ctx.method_25294(cx - 4, cy - 4, cx - 2, cy - 3, col)
        ctx.method_25294(cx - 5, cy - 3, cx - 4, cy - 1, col)
        ctx.method_25294(cx - 6, cy - 1, cx - 5, cy + 2, col)
        ctx.method_25294(cx - 5, cy + 2, cx - 4, cy + 4, col)
        ctx.method_25294(cx - 4, cy + 4, cx - 2, cy + 5, col)
        ctx.method_25294(cx - 2, cy + 5, cx + 3, cy + 6, col)
        ctx.method_25294(cx + 3, cy + 4, cx + 5, cy + 5, col)
        ctx.method_25294(cx + 5, cy + 2, cx + 6, cy + 4, col)
        ctx.method_25294(cx + 6, cy, cx + 7, cy + 2, col)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only the left button (0) is handled, and the click must fall inside bounds. Returning
        // false lets other components receive the click.
        if (button != 0) return false
        if (!bounds.contains(mouseX, mouseY)) return false
        pressT = 1f
        onClick()
        return true
    }
}
