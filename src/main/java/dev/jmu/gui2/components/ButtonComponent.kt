/*
 * Provides a clickable button sized from its label, with a hover value that eases over time and
 * tints either a gradient panel (when danger is set) or a card. tick must run before render so
 * hoverT follows the pointer, and mouseClicked runs onClick on a primary click inside the bounds.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_327
import net.minecraft.class_332

class ButtonComponent(
    private val font: class_327,
    private val label: String,
    private val onClick: () -> Unit,
    private val danger: Boolean = false
) : UiComponent() {

    override fun measure(availW: Int, availH: Int): Size {
        // Label measure plus 14, floored at 60: a measure of 30 gives 44, raised to 60, while 80
        // gives 94.
        val w = (font.method_1727(label) + 14).coerceAtLeast(60)
        return Size(w, 20)
    }

    /**
     * Takes the parent rectangle whole, so the measured size is not enforced here.
     */
    override fun layout(parentBounds: Rect) { bounds = parentBounds }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        // hoverT eases toward 1 while hovered and toward 0 otherwise.
        hoverT = animate(hoverT, if (isHovered(mouseX, mouseY)) 1f else 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        if (danger) {
            // Each colour blends by hoverT, from the first value at 0 to the second at 1.
            RenderPrimitives.drawRoundedPanelGradient(
                ctx, bounds.x, bounds.y, bounds.w, bounds.h, 6f,
                Gui2RenderProc.mix(-10868943, -9489856, hoverT),
                Gui2RenderProc.mix(-13298403, -12115670, hoverT),
                Gui2RenderProc.mix(-1431472252, -690707280, hoverT),
                borderPx = 1f,
                feather = 0.7f
            )
        } else {
            Gui2RenderProc.drawCard(ctx, bounds.x, bounds.y, bounds.w, bounds.h, hoverT)
        }
        // Integer division centres the label vertically using font.field_2000.
        Gui2Text.drawCentered(ctx, font, label, bounds.x + bounds.w / 2, bounds.y + (bounds.h - font.field_2000) / 2, -1906448)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Other buttons, or clicks outside, return false so the event passes on.
        if (button == 0 && isHovered(mouseX.toInt(), mouseY.toInt())) {
            onClick()
            return true
        }
        return false
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int) = false
    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double) = false
}
