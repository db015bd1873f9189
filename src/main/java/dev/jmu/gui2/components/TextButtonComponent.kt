/*
 * Clickable text button that reports a fixed preferred size and then fills whatever bounds layout
 * hands it. Each tick moves hoverT toward 1 or 0 depending on the mouse, and moves pressT back
 * toward 0. render draws the button body from those two values with the label on top. A left click
 * inside the bounds sets pressT to 1 and runs onClick.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text

import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_332

class TextButtonComponent(
    private val font: class_327,
    private val label: class_2561,
    private val preferredW: Int,
    private val preferredH: Int,
    private val onClick: () -> Unit
) : UiComponent() {
    override fun measure(availW: Int, availH: Int): Size = Size(preferredW, preferredH)

    override fun layout(parentBounds: Rect) { bounds = parentBounds }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        val target = if (isHovered(mouseX, mouseY)) 1f else 0f
        hoverT = animate(hoverT, target)
        // pressT is only ever raised by a click, so each tick lets it settle back to rest.
        pressT = animate(pressT, 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        Gui2RenderProc.drawButton(ctx, bounds.x, bounds.y, bounds.w, bounds.h, hoverT, pressT)
        // The label sits at half of bounds.h minus font.field_2000 from the top, e.g. h 20 and 9
        // give y + 5 after integer division.
        Gui2Text.drawCentered(ctx, font, label, bounds.x + bounds.w / 2, bounds.y + (bounds.h - font.field_2000) / 2, 0xFFFFFFFF.toInt())
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        if (!bounds.contains(mouseX, mouseY)) return false
        pressT = 1f
        onClick()
        return true
    }
}
