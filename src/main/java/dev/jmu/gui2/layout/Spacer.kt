package dev.jmu.gui2.layout

import net.minecraft.class_332

/**
 * An **invisible** layout leaf — it takes up space but draws nothing, e.g. a guaranteed gap between
 * two neighbors.
 *
 * Its size is **fixed**, given at construction (`fixedWidth` × `fixedHeight`, defaulting to 0×0), and
 * it does not grow to fill leftover space — the spacer takes as much of the given room as it needs
 * (never more than that).
 *
 * Render is empty.
 */
class Spacer(
    private val fixedWidth: Int = 0,
    private val fixedHeight: Int = 0,
) : LayoutNode() {
    /**
     * Negative fixed sizes measure as 0. The available room is ignored here; layout() applies it.
     */
    override fun measure(
        availW: Int,
        availH: Int,
    ): Size = Size(fixedWidth.coerceAtLeast(0), fixedHeight.coerceAtLeast(0))

    override fun layout(parentBounds: Rect) {
        // Uses its own measure as the size, clamped to what it was given: it shouldn't stick out of the remaining room either.
        val s = measure(parentBounds.w, parentBounds.h)
        val w = s.w.coerceAtMost(parentBounds.w)
        val h = s.h.coerceAtMost(parentBounds.h)
        // The spacer always sits at the top-left corner of the room it is given.
        bounds = Rect(parentBounds.x, parentBounds.y, w, h)
    }

    override fun render(
        ctx: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float,
    ) = Unit
}
