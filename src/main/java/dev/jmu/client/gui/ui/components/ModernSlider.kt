/*
 * A horizontal slider bound to a value through getter and setter callbacks. render reads the value
 * every frame and draws the track, the filled part, a knob and a formatted value badge. The mouse
 * handlers turn the pointer's x into a snapped value and pass it to setter. A left click inside
 * the bounds starts a drag, mouseDragged keeps updating until mouseReleased clears the flag, and
 * the caller must pass all three calls the same x.
 */
package dev.jmu.client.gui.ui.components

import dev.jmu.client.gui.ui.UiDraw
import dev.jmu.client.gui.ui.UiTheme
import net.minecraft.class_327
import net.minecraft.class_332

class ModernSlider(
    private val min: Double,
    private val max: Double,
    private val step: Double,
    private val getter: () -> Double,
    private val setter: (Double) -> Unit,
    private val formatter: (Double) -> String
) : SettingWidget {
    override val width: Int = 190
    override val height: Int = 24
    /**
     * Set only by a left click inside the bounds; while it stays true, drags update the value even
     * outside the bounds.
     */
    private var dragging = false

    override fun render(
        guiGraphics: class_332,
        font: class_327,
        x: Int,
        y: Int,
        mouseX: Int,
        mouseY: Int
    ) {
        val value = getter().coerceIn(min, max)
        // A range where max is not above min gives a ratio of 0 rather than dividing by zero or by
        // a negative span.
        val ratio = if (max <= min) 0.0 else (value - min) / (max - min)
        val trackX = x
        val trackY = y + 10
        val trackWidth = width - 4
        val trackHeight = 6

        UiDraw.fillRoundedRect(guiGraphics, trackX, trackY, trackWidth, trackHeight, 3, UiTheme.COLOR_CONTROL_BG)
        // The fill is never narrower than half the track height, so at ratio 0 a 3-wide rounded
        // stub still shows.
        UiDraw.fillRoundedRect(
            guiGraphics,
            trackX,
            trackY,
            (trackWidth * ratio).toInt().coerceAtLeast(trackHeight / 2),
            trackHeight,
            3,
            UiTheme.COLOR_ACCENT
        )
        val knobSize = 12
        // The knob travels trackWidth - knobSize, so at ratio 1 its right edge meets the track's
        // end; e.g. a track 186 wide moves the knob from x to x + 174.
        val knobX = (trackX + (trackWidth - knobSize) * ratio).toInt()
        val knobY = trackY - 3
        UiDraw.fillRoundedRect(guiGraphics, knobX, knobY, knobSize, knobSize, knobSize / 2, UiTheme.COLOR_TEXT_PRIMARY)

        val label = formatter(value)
        val labelWidth = (font.method_1727(label) + 10).coerceAtLeast(28)
        val labelX = x + width - labelWidth
        val labelY = y - 2
        UiDraw.drawRoundedPanel(
            guiGraphics = guiGraphics,
            x = labelX,
            y = labelY,
            width = labelWidth,
            height = 12,
            radius = 6,
            fillColor = UiTheme.COLOR_CONTROL_BG,
            borderColor = UiTheme.COLOR_CARD_BORDER
        )
        guiGraphics.method_25303(font, label, labelX + 5, labelY + 2, UiTheme.COLOR_TEXT_SECONDARY)
    }

    override fun mouseClicked(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        x: Int,
        y: Int
    ): Boolean {
        if (button != 0) {
            return false
        }

        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false
        }

        dragging = true
        updateValue(mouseX, x)
        return true
    }

    override fun mouseDragged(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        x: Int,
        y: Int
    ): Boolean {
        if (!dragging) {
            return false
        }
        updateValue(mouseX, x)
        return true
    }

    override fun mouseReleased(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        x: Int,
        y: Int
    ): Boolean {
        if (!dragging) {
            return false
        }
        dragging = false
        return true
    }

    private fun updateValue(mouseX: Double, x: Int) {
        val trackWidth = width - 4
        // Uses the same track width as render, and the clamp pins drags past either end to min or
        // max.
        val progress = ((mouseX - x) / trackWidth).coerceIn(0.0, 1.0)
        val raw = min + (max - min) * progress
        // Snap to the nearest multiple of step counted from min.
        val snapped = if (step <= 0.0) raw else min + Math.rint((raw - min) / step) * step
        // Clamping after snapping keeps a step that does not divide the range evenly inside it;
        // e.g. min 0, max 1 and step 0.6 at full progress snap to 1.2, which is stored as 1.0.
        setter(snapped.coerceIn(min, max))
    }
}
