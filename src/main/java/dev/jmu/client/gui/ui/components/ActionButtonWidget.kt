/*
 * A fixed-size button widget: render draws a rounded panel that changes fill on hover, with the
 * label at its horizontal centre, and mouseClicked runs onClick for a left click inside the same
 * bounds. It stores no position, so the caller must pass the same x and y to both calls.
 */
package dev.jmu.client.gui.ui.components

import dev.jmu.client.gui.ui.UiDraw
import dev.jmu.client.gui.ui.UiTheme
import net.minecraft.class_327
import net.minecraft.class_332

class ActionButtonWidget(
    private val label: String,
    private val onClick: () -> Unit
) : SettingWidget {
    override val width: Int = 112
    override val height: Int = 22

    override fun render(
        guiGraphics: class_332,
        font: class_327,
        x: Int,
        y: Int,
        mouseX: Int,
        mouseY: Int
    ) {
        // Bounds are half-open, the same as the checks in mouseClicked.
        val hovered = mouseX in x until (x + width) && mouseY in y until (y + height)
        UiDraw.drawRoundedPanel(
            guiGraphics = guiGraphics,
            x = x,
            y = y,
            width = width,
            height = height,
            radius = 8,
            fillColor = if (hovered) UiTheme.COLOR_TAB_HOVER else UiTheme.COLOR_CONTROL_BG,
            borderColor = UiTheme.COLOR_CARD_BORDER
        )
        guiGraphics.method_25300(font, label, x + width / 2, y + 7, UiTheme.COLOR_TEXT_PRIMARY)
    }

    override fun mouseClicked(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        x: Int,
        y: Int
    ): Boolean {
        // Only button 0 triggers the action; other buttons return false and are left unhandled.
        if (button != 0) {
            return false
        }

        if (mouseX < x || mouseX >= x + width || mouseY < y || mouseY >= y + height) {
            return false
        }

        onClick()
        return true
    }
}
