/*
 * Boolean switch with a measured size of 44 by 22. Each tick, valueT moves toward the current
 * value of get(), so a change made anywhere animates the knob. A left click inside the bounds
 * flips the value through get and set.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc

import net.minecraft.class_332

class ToggleSwitchComponent(
    private val get: () -> Boolean,
    private val set: (Boolean) -> Unit
) : UiComponent() {
    /**
     * Seeded from get() so that the first tick already starts at its target value.
     */
    private var valueT: Float = if (get()) 1f else 0f

    override fun measure(availW: Int, availH: Int): Size = Size(44, 22)

    override fun layout(parentBounds: Rect) { bounds = parentBounds }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        val hover = if (isHovered(mouseX, mouseY)) 1f else 0f
        hoverT = animate(hoverT, hover)
        valueT = animate(valueT, if (get()) 1f else 0f)
        pressT = animate(pressT, 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        Gui2RenderProc.drawToggle(ctx, bounds.x, bounds.y, bounds.w, bounds.h, valueT, hoverT)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        if (!bounds.contains(mouseX, mouseY)) return false
        set(!get())
        pressT = 1f
        return true
    }
}
