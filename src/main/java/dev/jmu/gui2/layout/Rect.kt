package dev.jmu.gui2.layout

/**
 * A rectangle in integer screen pixels: (x, y) is the top-left, [w] is the width and [h] is the
 * height.
 *
 * It is also the working rectangle of the layout: bounds are computed in `layout(parentBounds)` and
 * widgets are placed in them.
 */
data class Rect(
    val x: Int,
    val y: Int,
    val w: Int,
    val h: Int,
) {
    /** Whether the point ([px], [py]) falls inside the rectangle. Half-open: left/top edge includes, right/bottom edge does not. */
    fun contains(
        px: Double,
        py: Double,
    ): Boolean = px >= x && px < right() && py >= y && py < bottom()

    fun contains(px: Int, py: Int): Boolean = contains(px.toDouble(), py.toDouble())

    /**
     * Exclusive edge: a point at exactly x + w falls outside, matching the half-open contains().
     */
    fun right(): Int = x + w

    fun bottom(): Int = y + h

    /** Shrinks by the same [all] on all four sides. */
    fun inset(all: Int): Rect = inset(Insets.all(all))

    /** Shrinks horizontally by [horizontal] and vertically by [vertical]. */
    fun inset(
        horizontal: Int,
        vertical: Int,
    ): Rect = inset(Insets.symmetric(horizontal, vertical))

    /**
     * Shrinks the rectangle by [insets] (e.g. for panel padding). If the resulting size would be
     * negative it becomes zero.
     */
    fun inset(insets: Insets): Rect {
        val nx = x + insets.left
        val ny = y + insets.top
        // Insets wider than the rectangle give width 0, not a negative width. The origin still
        // moves by the full left and top inset.
        val nw = (w - insets.left - insets.right).coerceAtLeast(0)
        val nh = (h - insets.top - insets.bottom).coerceAtLeast(0)
        return Rect(nx, ny, nw, nh)
    }

    /** Returns a new rectangle at the same position with a different width (never negative). */
    fun withWidth(width: Int): Rect = Rect(x, y, width.coerceAtLeast(0), h)

    /** Returns a new rectangle at the same position with a different height (never negative). */
    fun withHeight(height: Int): Rect = Rect(x, y, w, height.coerceAtLeast(0))

    /**
     * Centers a child of [innerW]×[innerH] inside the rectangle and clamps the size into
     * [0, w]×[0, h]; the result lies inside the rectangle, its size is at most that of the rectangle.
     */
    fun alignCenter(
        innerW: Int,
        innerH: Int,
    ): Rect {
        val cw = innerW.coerceIn(0, w)
        val ch = innerH.coerceIn(0, h)
        // Integer division puts an odd leftover pixel on the right. For example, w = 10 with cw =
        // 5 gives nx = x + 2, which leaves 3 pixels on the right.
        val nx = x + (w - cw) / 2
        val ny = y + (h - ch) / 2
        return Rect(nx, ny, cw, ch)
    }

    /**
     * Fits the rectangle inside [parent]. The size is clamped into the parent's, the position so that
     * the rectangle does not stick out.
     */
    fun clampTo(parent: Rect): Rect {
        // The size is clamped before the position, because the position range depends on the
        // clamped width and height.
        val cw = w.coerceAtMost(parent.w).coerceAtLeast(0)
        val ch = h.coerceAtMost(parent.h).coerceAtLeast(0)
        val minX = parent.x
        val maxX = parent.right() - cw
        val minY = parent.y
        val maxY = parent.bottom() - ch
        // coerceIn throws when its max is below its min. The floor keeps the range valid even for
        // a negative parent width. Example: parent (0, 0, 100, 50) and this rectangle (90, 10, 30,
        // 20) give nx = 70.
        val nx = x.coerceIn(minX, maxX.coerceAtLeast(minX))
        val ny = y.coerceIn(minY, maxY.coerceAtLeast(minY))
        return Rect(nx, ny, cw, ch)
    }

    /**
     * A rectangle with shifted/resized position and size. Since the class is immutable, we always
     * return a new instance; the current values are the defaults (so `copyAt(x = 5)` changes only the
     * x). Negative sizes become zero.
     */
    fun copyAt(
        x: Int = this.x,
        y: Int = this.y,
        w: Int = this.w,
        h: Int = this.h,
    ): Rect = Rect(x, y, w.coerceAtLeast(0), h.coerceAtLeast(0))
}
