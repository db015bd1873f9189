package dev.jmu.gui2.layout

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_332

/**
 * Abstract base class for all nodes in the layout tree.
 *
 * The layout system works in three phases:
 * 1. [measure] — bottom-up: each node reports its natural size given the available space.
 * 2. [layout]  — top-down: parent assigns a final [Rect] to each node via [bounds].
 * 3. [render]  — after layout; all nodes draw using their assigned [bounds].
 *
 * State ticking ([tick]) and input handling ([mouseClicked], [keyPressed], etc.)
 * happen independently of layout, using [bounds] which persists until the next [layout] call.
 */
abstract class LayoutNode {

    /**
     * Stays a zero-size rect at the origin until the first layout call. Render and input handling
     * before then see empty bounds.
     */
    var bounds: Rect = Rect(0, 0, 0, 0)

    /**
     * Returns the desired size of this node given the available space.
     * Composite nodes should recursively measure their children.
     */
    open fun measure(availW: Int, availH: Int): Size = Size(availW.coerceAtLeast(0), availH.coerceAtLeast(0))

    /**
     * Assigns this node's final [bounds] within [parentBounds] and propagates
     * layout to children (for composite nodes).
     */
    abstract fun layout(parentBounds: Rect)

    /** Renders this node using the bounds set during [layout]. */
    abstract fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float)

    /**
     * No-op by default; only nodes with animated or timed state override it.
     */
    open fun tick(mouseX: Int, mouseY: Int, delta: Float) {}

    /**
     * These input methods return false by default, so a node ignores input unless it overrides
     * them. Wrappers forward the child's result unchanged.
     */
    open fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean = false
    open fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean = false
    open fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean = false
    open fun mouseScrolled(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean = false
    open fun keyPressed(event: class_11908): Boolean = false
    open fun charTyped(event: class_11905): Boolean = false

}
