package dev.jmu.gui2.layout

import net.minecraft.class_332

/**
 * A leaf node that reports a fixed preferred size.
 *
 * During layout the [preferredW] and [preferredH] are clamped to whatever space
 * the parent provides, so a node configured larger than its parent will
 * shrink rather than overflow.  Within the parent's computed bounds the
 * node is positioned/sized according to the horizontal and vertical [Align]
 * options; [Align.FILL] forces the node to expand to the full parent dimension.
 *
 * Override [render] to supply custom drawing, or pass a [renderer] lambda
 * at construction time for a lighter-weight approach.  If neither is
 * supplied, nothing is drawn (useful as a spacer).
 *
 * @param preferredW Desired width in pixels
 * @param preferredH Desired height in pixels
 * @param hAlign     Horizontal alignment within the parent's bounds
 * @param vAlign     Vertical alignment within the parent's bounds
 * @param renderer   Optional lambda called during [render] with
 *                   `(ctx, bounds, mouseX, mouseY, delta)`
 */
open class FixedSizeNode(
    private val preferredW: Int,
    private val preferredH: Int,
    private val hAlign: Align = Align.START,
    private val vAlign: Align = Align.START,
    private val renderer: ((ctx: class_332, bounds: Rect, mouseX: Int, mouseY: Int, delta: Float) -> Unit)? = null
) : LayoutNode() {

    /**
     * The available space is ignored. Negative preferred sizes become 0.
     */
    override fun measure(availW: Int, availH: Int): Size =
        Size(preferredW.coerceAtLeast(0), preferredH.coerceAtLeast(0))

    /**
     * Unlike the container nodes, bounds is set only at the end, to the aligned rect rather than
     * the parent rect.
     */
    override fun layout(parentBounds: Rect) {
        val m = measure(parentBounds.w, parentBounds.h)

        // FILL takes the full parent width. Other options shrink the preferred width to fit but
        // never grow it.
        val w = if (hAlign == Align.FILL) parentBounds.w else m.w.coerceAtMost(parentBounds.w)
        val h = if (vAlign == Align.FILL) parentBounds.h else m.h.coerceAtMost(parentBounds.h)

        val x = when (hAlign) {
            Align.START, Align.FILL -> parentBounds.x
            // Integer division puts any odd leftover pixel on the far side. For example, parent
            // width 11 and w 4 give offset 3, leaving 4 on the right.
            Align.CENTER           -> parentBounds.x + (parentBounds.w - w) / 2
            Align.END              -> parentBounds.right() - w
        }
        val y = when (vAlign) {
            Align.START, Align.FILL -> parentBounds.y
            Align.CENTER           -> parentBounds.y + (parentBounds.h - h) / 2
            Align.END              -> parentBounds.bottom() - h
        }

        bounds = Rect(x, y, w, h).clampTo(parentBounds)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        renderer?.invoke(ctx, bounds, mouseX, mouseY, delta)
    }

}
