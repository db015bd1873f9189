/*
 * Gives the mod's popups a shared base screen. It paints a semi-transparent full-screen backdrop
 * before the normal widget rendering, and provides three shared colours and small helpers for
 * rectangles, text and hit-testing. Subclasses can replace the backdrop by overriding the
 * background method, and they call these helpers from their own render pass.
 */
package dev.jmu.gui

import java.awt.Color

import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

abstract class PolarScreen(title: class_2561) : class_437(title) {
    /**
     * java.awt.Color packs each colour into an ARGB int. The backdrop's alpha of 0xCC leaves the
     * screen behind it faintly visible, while the panel and accent colours are opaque.
     */
    protected val COLOR_BG = Color(0x11, 0x11, 0x11, 0xCC).rgb
    protected val COLOR_PANEL = Color(0x20, 0x20, 0x20, 0xFF).rgb
    protected val COLOR_ACCENT = Color(0x55, 0xFF, 0x55, 0xFF).rgb

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        // The background is drawn before the base render, so widgets always appear above the
        // backdrop.
        method_25420(guiGraphics, mouseX, mouseY, partialTicks)
        super.method_25394(guiGraphics, mouseX, mouseY, partialTicks)
    }

    override fun method_25420(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        guiGraphics.method_25294(0, 0, field_22789, field_22790, COLOR_BG)
    }

    protected fun drawRect(guiGraphics: class_332, x: Int, y: Int, w: Int, h: Int, color: Int) {
        guiGraphics.method_25294(x, y, x + w, y + h, color)
    }

    protected fun drawBorderedRect(guiGraphics: class_332, x: Int, y: Int, w: Int, h: Int, color: Int, borderColor: Int) {
        // The fill is drawn first so the border stays visible. The border strips lie inside the
        // w×h area, so the outer size never grows.
        guiGraphics.method_25294(x, y, x + w, y + h, color)
        // Border
        guiGraphics.method_25294(x, y, x + w, y + 1, borderColor) // Top
        guiGraphics.method_25294(x, y + h - 1, x + w, y + h, borderColor) // Bottom
        guiGraphics.method_25294(x, y, x + 1, y + h, borderColor) // Left
        guiGraphics.method_25294(x + w - 1, y, x + w, y + h, borderColor) // Right
    }

    protected fun drawCenteredText(guiGraphics: class_332, text: String, y: Int, color: Int) {
        // Text is centred on the whole screen width, not on a panel, which is why callers pass
        // only y.
        guiGraphics.method_25300(field_22793, text, field_22789 / 2, y, color)
    }

    protected fun drawText(guiGraphics: class_332, text: String, x: Int, y: Int, color: Int) {
        guiGraphics.method_25303(field_22793, text, x, y, color)
    }

    protected fun isHovered(mouseX: Double, mouseY: Double, x: Int, y: Int, w: Int, h: Int): Boolean {
        // Bounds are half-open: with x=10 and w=20, a mouseX of 29.9 counts as hovering but 30.0
        // does not, so two boxes that touch never both report a hover.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h
    }
}
