package dev.jmu.gui2.layout

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_332

/**
 * Applies min/max size constraints to a child node.
 *
 * The child receives a clamped-down available area when measuring,
 * then is laid out in the top-left corner of the parent's bounds with
 * the measured (clamped) size.
 *
 * Set [minW] / [minH] to `0` (the default) to remove the lower bound.
 *
 * @param maxW Maximum allowed width in pixels
 * @param maxH Maximum allowed height in pixels
 * @param minW Minimum width (defaults to 0, pass a value to enforce a floor)
 * @param minH Minimum height (defaults to 0, pass a value to enforce a floor)
 */
class ConstrainedBox(
    var maxW: Int,
    var maxH: Int,
    var minW: Int = 0,
    var minH: Int = 0,
    private val child: LayoutNode
) : LayoutNode() {

    /**
     * Reports a size within [minW, effectiveMaxW] on each axis. The size may exceed availW or
     * availH when the minimum is larger; layout clips that.
     */
    override fun measure(availW: Int, availH: Int): Size {
        // The maximum is raised to at least the minimum and to at least 0, so coerceIn below never
        // gets min > max, which would throw. For example, maxW 50 with minW 80 gives 80.
        val effectiveMaxW = maxW.coerceAtLeast(minW).coerceAtLeast(0)
        val effectiveMaxH = maxH.coerceAtLeast(minH).coerceAtLeast(0)
        // The child never sees more than the effective maximum, and never a negative size.
        val sz = child.measure(
            availW.coerceAtMost(effectiveMaxW).coerceAtLeast(0),
            availH.coerceAtMost(effectiveMaxH).coerceAtLeast(0)
        )
        return Size(
            sz.w.coerceIn(minW, effectiveMaxW),
            sz.h.coerceIn(minH, effectiveMaxH)
        )
    }

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        // The child is measured again against the parent's actual size, not a cached result.
        val measured = measure(parentBounds.w, parentBounds.h)
        // The child sits at the parent's top-left corner. The minimum can push the measured size
        // past the parent, so it is clipped here.
        val childBounds = Rect(
            parentBounds.x,
            parentBounds.y,
            measured.w.coerceAtMost(parentBounds.w),
            measured.h.coerceAtMost(parentBounds.h)
        )
        child.layout(childBounds.clampTo(parentBounds))
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) =
        child.render(ctx, mouseX, mouseY, delta)

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) = child.tick(mouseX, mouseY, delta)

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
