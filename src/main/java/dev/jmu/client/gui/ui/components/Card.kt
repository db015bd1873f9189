/*
 * Draws a settings card: a rounded panel tinted on hover, a clipped title and description on the
 * left, and the given widget vertically centred at the right edge. The card returns the widget's
 * drawn position so the caller can pass that same x and y to the widget's mouse handlers, since
 * widgets keep no position of their own.
 */
package dev.jmu.client.gui.ui.components

import dev.jmu.client.gui.ui.UiDraw
import dev.jmu.client.gui.ui.UiTheme
import net.minecraft.class_327
import net.minecraft.class_332

class Card {
    data class WidgetAnchor(
        val x: Int,
        val y: Int
    )

    fun render(
        guiGraphics: class_332,
        font: class_327,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        mouseX: Int,
        mouseY: Int,
        title: String,
        description: String,
        widget: SettingWidget
    ): WidgetAnchor {
        val hovered = mouseX in x until (x + width) && mouseY in y until (y + height)
        UiDraw.drawRoundedPanel(
            guiGraphics = guiGraphics,
            x = x,
            y = y,
            width = width,
            height = height,
            radius = UiTheme.CARD_RADIUS,
            fillColor = if (hovered) UiTheme.COLOR_CARD_HOVER else UiTheme.COLOR_CARD,
            borderColor = UiTheme.COLOR_CARD_BORDER
        )

        val textX = x + UiTheme.CARD_PADDING
        val controlX = x + width - UiTheme.CARD_PADDING - widget.width
        /**
         * Text gets the space between the left padding and the control, less a 12-unit gap, but
         * never less than 20; e.g. a card 300 wide with a 46-wide toggle gives controlX = x + 244
         * and textWidth = 244 - 10 - 12 = 222.
         */
        val textWidth = (controlX - textX - 12).coerceAtLeast(20)
        val titleY = y + UiTheme.CARD_PADDING - 1
        /**
         * The description starts font.field_2000 plus 4 below the title.
         */
        val descriptionY = titleY + font.field_2000 + 4

        UiDraw.drawClippedText(guiGraphics, font, title, textX, titleY, textWidth, UiTheme.COLOR_TEXT_PRIMARY)
        UiDraw.drawClippedText(guiGraphics, font, description, textX, descriptionY, textWidth, UiTheme.COLOR_TEXT_SECONDARY)

        /**
         * Integer division centres the widget, so an odd leftover space rounds toward the top.
         */
        val widgetY = y + (height - widget.height) / 2
        widget.render(guiGraphics, font, controlX, widgetY, mouseX, mouseY)
        return WidgetAnchor(controlX, widgetY)
    }
}
