/*
 * An on/off switch bound through getter and setter. render reads the value every frame to pick the
 * track colour and the knob's side, and a left click inside the bounds writes the negated value
 * back. It keeps no state of its own, so what it draws always matches what getter returns.
 */
package dev.jmu.client.gui.ui.components

import dev.jmu.client.gui.ui.UiDraw
import dev.jmu.client.gui.ui.UiTheme
import net.minecraft.class_327
import net.minecraft.class_332

class ToggleSwitch(
    private val getter: () -> Boolean,
    private val setter: (Boolean) -> Unit
) : SettingWidget {
    override val width: Int = 46
    override val height: Int = 22

    override fun render(
        guiGraphics: class_332,
        font: class_327,
        x: Int,
        y: Int,
        mouseX: Int,
        mouseY: Int
    ) {
        val enabled = getter()
        val trackColor = if (enabled) UiTheme.COLOR_ON else UiTheme.COLOR_OFF
        UiDraw.drawRoundedPanel(
            guiGraphics = guiGraphics,
            x = x,
            y = y,
            width = width,
            height = height,
            radius = 10,
            fillColor = trackColor,
            borderColor = UiTheme.COLOR_CARD_BORDER
        )

        // The knob is 6 smaller than the height, leaving a margin of 3 on each side; e.g. a
        // 16-unit knob sits at x + 3 when off and at x + 27 (46 - 16 - 3) when on.
        val knobSize = height - 6
        val knobX = if (enabled) x + width - knobSize - 3 else x + 3
        val knobY = y + 3
        UiDraw.fillRoundedRect(guiGraphics, knobX, knobY, knobSize, knobSize, knobSize / 2, UiTheme.COLOR_TEXT_PRIMARY)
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

        // The value is read again at click time, so the switch flips the current value rather than
        // the one that was last drawn.
        setter(!getter())
        return true
    }
}
