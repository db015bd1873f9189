/*
 * Draws a settings category tab as a rounded panel with its label clipped to fit, and answers
 * hover tests from the same stored rectangle. Until setBounds is called the rectangle has zero
 * size, so isHovered is false for every point.
 */
package dev.jmu.client.gui.ui.components

import dev.jmu.client.gui.model.SettingCategory
import dev.jmu.client.gui.ui.UiDraw
import dev.jmu.client.gui.ui.UiTheme
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * One sidebar tab per settings category. The screen places it with setBounds and hit-tests clicks
 * with isHovered against the same bounds that render draws.
 */
class SidebarTabButton(val category: SettingCategory) {
    private var x = 0
    private var y = 0
    private var width = 0
    private var height = 0

    fun setBounds(x: Int, y: Int, width: Int, height: Int) {
        this.x = x
        this.y = y
        this.width = width
        this.height = height
    }

    /**
     * Half-open like the other widgets' hit tests, so the pixels at x + width and y + height are
     * outside.
     */
    fun isHovered(mouseX: Double, mouseY: Double): Boolean =
        mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height

    fun render(guiGraphics: class_332, font: class_327, mouseX: Int, mouseY: Int, selected: Boolean) {
        // Selection wins over hover, so the selected tab keeps its colour under the mouse.
        val fillColor = when {
            selected -> UiTheme.COLOR_TAB_SELECTED
            isHovered(mouseX.toDouble(), mouseY.toDouble()) -> UiTheme.COLOR_TAB_HOVER
            else -> UiTheme.COLOR_TAB
        }
        UiDraw.drawRoundedPanel(
            guiGraphics = guiGraphics,
            x = x,
            y = y,
            width = width,
            height = height,
            radius = UiTheme.TAB_RADIUS,
            fillColor = fillColor,
            borderColor = if (selected) UiTheme.COLOR_ACCENT else UiTheme.COLOR_CARD_BORDER
        )
        // The label is centred vertically, and integer division drops the half pixel: with height
        // 20 and a font 9 high it starts 5 pixels down. The label may be as wide as the tab less
        // the padding on both sides, so a narrow tab clips it.
        UiDraw.drawClippedText(
            guiGraphics = guiGraphics,
            font = font,
            text = category.label,
            x = x + UiTheme.CARD_PADDING,
            y = y + (height - font.field_2000) / 2,
            maxWidth = width - UiTheme.CARD_PADDING * 2,
            color = if (selected) UiTheme.COLOR_TEXT_PRIMARY else UiTheme.COLOR_TEXT_SECONDARY
        )
    }
}
