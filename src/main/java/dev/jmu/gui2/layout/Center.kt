/*
 * Wraps one child, reporting the child's own measured size and, during layout, giving it a rect of
 * that size clamped to these bounds and placed by parentBounds.alignCenter. Rendering, ticking and
 * input are passed straight to the child, whose result is returned.
 */
package dev.jmu.gui2.layout

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_332

/**
 * Centers a child within the bounds it is given.
 * The child's measured size is clamped to the available space before centering.
 */
class Center(private val child: LayoutNode) : LayoutNode() {

    override fun measure(availW: Int, availH: Int) = child.measure(availW, availH)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        // The child is measured against the final bounds here, so any earlier measure call with
        // other sizes does not matter.
        val size = child.measure(parentBounds.w, parentBounds.h)
        // A child may report more than offered: 300 wide in 200 becomes 200.
        val w = size.w.coerceAtMost(parentBounds.w)
        val h = size.h.coerceAtMost(parentBounds.h)
        child.layout(parentBounds.alignCenter(w, h))
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) =
        child.render(ctx, mouseX, mouseY, delta)

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) = child.tick(mouseX, mouseY, delta)

    /**
     * No hit test against bounds is made before forwarding.
     */
    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int) =
        child.mouseClicked(mouseX, mouseY, button)

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int) =
        child.mouseReleased(mouseX, mouseY, button)

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double) =
        child.mouseDragged(mouseX, mouseY, button, dragX, dragY)

    override fun mouseScrolled(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double) =
        child.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)

    override fun keyPressed(event: class_11908) = child.keyPressed(event)

    override fun charTyped(event: class_11905) = child.charTyped(event)

}
