package dev.jmu.gui2.layout

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_332

/**
 * Arranges children in a single horizontal row.
 *
 * Each child is measured against the full inner area of the container and
 * its width is limited to the remaining horizontal space.  Children are laid
 * out left-to-right with an optional gap between them.
 *
 * [align] controls how children are positioned vertically:
 * - [Align.FILL]   — stretch to the full inner height (default)
 * - [Align.START]  — align to the top of the inner rect
 * - [Align.CENTER] — center vertically within the inner rect
 * - [Align.END]    — align to the bottom of the inner rect
 */
class HStack(
    private val spacing: Int = 0,
    private val padding: Insets = Insets.ZERO,
    private val align: Align = Align.FILL
) : LayoutNode() {

    val children = mutableListOf<LayoutNode>()

    override fun measure(availW: Int, availH: Int): Size {
        val innerW = (availW - padding.left - padding.right).coerceAtLeast(0)
        val innerH = (availH - padding.top - padding.bottom).coerceAtLeast(0)
        var totalW = 0
        var maxH = 0
        for ((i, child) in children.withIndex()) {
            // Each child is measured against the full inner width, not the remaining width, so the
            // total can exceed availW.
            val s = child.measure(innerW, innerH)
            totalW += s.w
            // Spacing counts only between children. Three children 10 wide with spacing 4 give 38.
            if (i > 0) totalW += spacing
            maxH = maxOf(maxH, s.h)
        }
        return Size(totalW + padding.left + padding.right, maxH + padding.top + padding.bottom)
    }

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        val inner = padding.apply(bounds)
        var curX = inner.x
        for (child in children) {
            val sz = child.measure(inner.w, inner.h)
            // Later children get only the space left in the row, and width 0 once it is full.
            // coerceAtLeast(0) covers curX passing the inner right edge after spacing is added.
            val childW = sz.w.coerceAtMost((inner.right() - curX).coerceAtLeast(0))
            // FILL stretches every child to the inner height, whatever height it measured.
            val childH = if (align == Align.FILL) inner.h else sz.h.coerceAtMost(inner.h)
            val childY = when (align) {
                Align.START, Align.FILL -> inner.y
                Align.CENTER            -> inner.y + (inner.h - childH) / 2
                Align.END               -> inner.bottom() - childH
            }
            child.layout(Rect(curX, childY, childW, childH))
            // Spacing is also added after the last child. This is harmless because curX is not
            // read again.
            curX += childW + spacing
        }
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        for (child in children) child.render(ctx, mouseX, mouseY, delta)
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) = children.forEach { it.tick(mouseX, mouseY, delta) }

    // Input goes to the children in order until one of them handles it.
    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int) =
        children.any { it.mouseClicked(mouseX, mouseY, button) }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int) =
        children.any { it.mouseReleased(mouseX, mouseY, button) }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double) =
        children.any { it.mouseDragged(mouseX, mouseY, button, dragX, dragY) }

    override fun mouseScrolled(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double) =
        children.any { it.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount) }

    override fun keyPressed(event: class_11908) = children.any { it.keyPressed(event) }

    override fun charTyped(event: class_11905) = children.any { it.charTyped(event) }

}
