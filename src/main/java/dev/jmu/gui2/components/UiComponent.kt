/*
 * Base for layout-driven widgets, supplying default sizing and layout plus an exponential easing
 * helper for animation values.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.LayoutNode
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import net.minecraft.class_332

abstract class UiComponent : LayoutNode() {
    var hoverT: Float = 0f
    var pressT: Float = 0f
    var selectedT: Float = 0f
    var hoverLift: Float = 0f

    protected fun animate(current: Float, target: Float, k: Float = 14f): Float {
        val dt = 0.05f
        // Uses a fixed 0.05 step; with k=14 each call covers 1-e^-0.7, about 50% of the remaining
        // gap to target.
        return current + (target - current) * (1f - kotlin.math.exp(-k * dt).toFloat())
    }

    protected fun isHovered(mouseX: Int, mouseY: Int): Boolean = bounds.contains(mouseX, mouseY)

    /**
     * Takes all offered space, clamping negative sizes to zero.
     */
    override fun measure(availW: Int, availH: Int): Size = Size(availW.coerceAtLeast(0), availH.coerceAtLeast(0))

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) = Unit
}
