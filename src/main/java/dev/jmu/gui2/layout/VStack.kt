package dev.jmu.gui2.layout

import kotlin.math.max
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_332

/**
 * A **vertical** container layout node: it lays its children one below another inside its interior
 * (i.e. inside its bounds reduced by [padding]).
 *
 * Children can be *any* [LayoutNode] — another container or a leaf. We put them in the [children]
 * list.
 *
 * Measure (vertical): the desired height is the sum of the children's heights plus spacing between
 * them plus the vertical padding; the width is the width of the widest child plus horizontal padding.
 */
class VStack(
    private val spacing: Int = 0,
    private val padding: Insets = Insets.ZERO,
    private val align: Align = Align.FILL,
) : LayoutNode() {
    val children: MutableList<LayoutNode> = mutableListOf()

    override fun measure(
        availW: Int,
        availH: Int,
    ): Size {
        // We ask the children under the interior width: the vertical container should not hand down more width than it has.
        val innerW = (availW - padding.left - padding.right).coerceAtLeast(0)
        val innerH = (availH - padding.top - padding.bottom).coerceAtLeast(0)
        var totalH = 0
        var maxW = 0
        for ((i, child) in children.withIndex()) {
            // Every child is offered the full interior height, not what is left after earlier
            // siblings. The measured total can therefore exceed availH.
            val s = child.measure(innerW, innerH)
            totalH += s.h
            // Spacing goes only between children: three children of heights 10, 20 and 30 with
            // spacing 4 give 68.
            if (i > 0) totalH += spacing
            maxW = max(maxW, s.w)
        }
        return Size(
            w = maxW + padding.left + padding.right,
            h = totalH + padding.top + padding.bottom,
        )
    }

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        val inner = padding.apply(bounds)
        var cursorY = inner.y
        for (child in children) {
            val s = child.measure(inner.w, inner.h)
            // The height is clamped to the room left below the cursor. Children past the bottom
            // edge get height 0 but are still laid out.
            val childH = s.h.coerceAtMost((inner.bottom() - cursorY).coerceAtLeast(0))
            // `w`: its own width clamped to the interior — FILL stretches it to the whole interior width.
            val childW = if (align == Align.FILL) inner.w else s.w.coerceAtMost(inner.w)
            val childX =
                when (align) {
                    Align.START, Align.FILL -> inner.x
                    // An odd leftover pixel goes to the right of the child.
                    Align.CENTER -> inner.x + (inner.w - childW) / 2
                    Align.END -> inner.right() - childW
                }
            child.layout(Rect(childX, cursorY, childW, childH))
            // Spacing is added after every child. The cursor may pass the bottom edge, and the
            // clamp above then applies.
            cursorY += childH + spacing
        }
    }

    override fun render(
        ctx: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float,
    ) {
        // The container itself draws nothing; it only renders its children.
        for (child in children) {
            child.render(ctx, mouseX, mouseY, delta)
        }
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
