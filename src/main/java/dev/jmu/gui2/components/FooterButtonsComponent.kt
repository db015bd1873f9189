/*
 * Lays out three fixed-size text buttons in a footer strip, with Reset anchored at the left edge,
 * Save at the right edge and Cancel placed just left of Save. The layout must run before the
 * buttons are hit-tested or drawn, because each child's bounds come only from it. Tick, render and
 * mouse events are forwarded to every child, but clicks and releases stop at the first child that
 * reports handling them.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size

import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_332

class FooterButtonsComponent(
    font: class_327,
    onReset: () -> Unit,
    onCancel: () -> Unit,
    onSave: () -> Unit
) : UiComponent() {
    private val resetButton = TextButtonComponent(font, class_2561.method_43470("Reset"), 120, 38, onReset)
    private val cancelButton = TextButtonComponent(font, class_2561.method_43470("Cancel"), 120, 38, onCancel)
    private val saveButton = TextButtonComponent(font, class_2561.method_43470("Save"), 120, 38, onSave)

    /**
     * The height is zero, so the strip's real height comes only from the bounds the parent passes
     * to layout.
     */
    override fun measure(availW: Int, availH: Int): Size = Size(availW, 0)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        // Vertically centers the 38-pixel buttons; for example, bounds.h 62 gives an offset of 12.
        val y = bounds.y + (bounds.h - 38) / 2
        resetButton.layout(Rect(bounds.x + 8, y, 120, 38))
        // Save must be laid out before Cancel, because Cancel's x is derived from
        // saveButton.bounds.x.
        saveButton.layout(Rect(bounds.right() - 8 - 120, y, 120, 38))
        // Cancel sits to the left of Save
        cancelButton.layout(Rect(saveButton.bounds.x - 8 - 120, y, 120, 38))
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        resetButton.tick(mouseX, mouseY, delta)
        cancelButton.tick(mouseX, mouseY, delta)
        saveButton.tick(mouseX, mouseY, delta)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        resetButton.render(ctx, mouseX, mouseY, delta)
        cancelButton.render(ctx, mouseX, mouseY, delta)
        saveButton.render(ctx, mouseX, mouseY, delta)
    }

    /**
     * The order is Save, Cancel, Reset, and the short-circuiting || means later buttons are not
     * called once one returns true.
     */
    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean =
        saveButton.mouseClicked(mouseX, mouseY, button) ||
            cancelButton.mouseClicked(mouseX, mouseY, button) ||
            resetButton.mouseClicked(mouseX, mouseY, button)

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean =
        saveButton.mouseReleased(mouseX, mouseY, button) ||
            cancelButton.mouseReleased(mouseX, mouseY, button) ||
            resetButton.mouseReleased(mouseX, mouseY, button)
}
