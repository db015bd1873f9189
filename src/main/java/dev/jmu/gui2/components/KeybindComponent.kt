/*
 * Lets the user rebind a key that is stored as a string name. A left click on the control turns on
 * listening mode. The next mouse button or key press is then converted to a name and passed to
 * setKey. Because getKey is read on every measure and render, the label follows changes made
 * elsewhere.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text

import net.minecraft.class_11908
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_3675

class KeybindComponent(
    private val font: class_327,
    private val getKey: () -> String,
    private val setKey: (String) -> Unit,
) : UiComponent() {
    /**
     * While true, the control shows a prompt, keeps its hover highlight, and captures the next
     * input.
     */
    private var listening = false

    /**
     * The width is the label width plus 18, with a minimum of 82; a 70-pixel label gives 88.
     */
    override fun measure(availW: Int, availH: Int): Size =
        Size((font.method_1727(currentLabel()) + 18).coerceAtLeast(82), 20)

    override fun layout(parentBounds: Rect) {
        this.bounds = parentBounds
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        hoverT = animate(hoverT, if (isHovered(mouseX, mouseY) || listening) 1f else 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        Gui2RenderProc.drawCard(ctx, bounds.x, bounds.y, bounds.w, bounds.h, hoverT)
        Gui2Text.drawCentered(
            ctx,
            font,
            currentLabel(),
            bounds.x + bounds.w / 2,
            bounds.y + (bounds.h - font.field_2000) / 2,
            -0x1D1710
        )
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // While listening, any mouse button, including the right one, becomes the new binding.
        if (listening) {
            listening = false
            val next = class_3675.class_307.field_1672.method_1447(button).method_1441()
            setKey(next)
            return true
        }
        if (button == 0 && isHovered(mouseX.toInt(), mouseY.toInt())) {
            listening = true
            return true
        }
        // A click outside the control, or with another button, cancels listening without changing
        // the key.
        listening = false
        return false
    }

    override fun keyPressed(event: class_11908): Boolean {
        if (!listening) return false
        listening = false
        // Escape, backspace and delete clear the binding
        val next = when (event.comp_4795()) {
            256, 259, 261 -> class_3675.field_16237.method_1441()
            else -> class_3675.method_15985(event).method_1441()
        }
        setKey(next)
        return true
    }

    /**
     * A key name that cannot be parsed throws IllegalArgumentException, and the label then shows
     * "Unbound".
     */
    private fun currentLabel(): String = if (listening) "Press key or mouse" else try {
        class_3675.method_15981(getKey()).method_27445().getString()
    } catch (e: IllegalArgumentException) {
        "Unbound"
    }
}
