/*
 * Maps a value in [min, max] to a horizontal position in bounds and back again. A click inside
 * bounds starts a drag and sets the value from the cursor x. Later drags keep updating it, even
 * outside bounds, until button 0 is released. tick eases valueT toward the current value from
 * get() as a 0..1 fraction, and render draws from that eased fraction. As a result the handle
 * trails the value after set, while the chip text shows get() straight away.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import kotlin.math.roundToInt
import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_332

class SliderComponent(
    private val font: class_327,
    private val min: Double,
    private val max: Double,
    private val step: Double?,
    private val get: () -> Double,
    private val set: (Double) -> Unit,
    private val format: (Double) -> String,
) : UiComponent() {
    /**
     * Set only by a button-0 click inside bounds; only a button-0 release clears it.
     */
    private var dragging = false
    private var valueT = 0f

    override fun measure(availW: Int, availH: Int): Size = Size(240, 28)

    override fun layout(parentBounds: Rect) {
        this.bounds = parentBounds
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        val hovered = isHovered(mouseX, mouseY)
        hoverT = animate(hoverT, if (hovered || dragging) 1f else 0f)
        pressT = animate(pressT, if (dragging) 1f else 0f)

        // The value is turned into a fraction of the range, so min 0, max 10 and value 2.5 give
        // 0.25. Values outside the range are clamped to the ends.
        val target = (((get() - min) / (max - min)).toFloat()).coerceIn(0f, 1f)
        valueT = animate(valueT, target)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val valueText = class_2561.method_43470(format(get()))
        // The chip is 14 px wider than the text, and never narrower than 44 px.
        val chipW = (font.method_27525(valueText) + 14).coerceAtLeast(44)
        Gui2RenderProc.drawSlider(ctx, bounds.x, bounds.y, bounds.w, bounds.h, valueT, hoverT, valueText, chipW, font)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0 || !bounds.contains(mouseX, mouseY)) return false
        dragging = true
        updateValue(mouseX)
        return true
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        if (!dragging) return false
        updateValue(mouseX)
        return true
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button == 0 && dragging) {
            dragging = false
            return true
        }
        return false
    }

    private fun updateValue(mouseX: Double) {
        // With bounds.x 100, w 200 and mouse x 150, the ratio is 0.25. Over min 0 and max 10 that
        // gives 2.5, and step 1 rounds it to 3.0 because roundToInt rounds ties upward.
        val ratio = ((mouseX - bounds.x) / bounds.w).coerceIn(0.0, 1.0)
        var raw = min + (max - min) * ratio
        // A null, zero or negative step leaves the value continuous.
        if (step != null && step > 0.0) {
            raw = (raw / step).roundToInt() * step
        }
        set(raw.coerceIn(min, max))
    }
}
