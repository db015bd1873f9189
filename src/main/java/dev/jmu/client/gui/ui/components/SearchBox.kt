/*
 * Wraps a text edit field in a rounded frame with a placeholder and an "x" clear mark. setBounds
 * positions both the frame and the inner field. render draws only the frame, the placeholder and
 * the mark; the inner field is exposed through widget(). mouseClicked empties the text when the
 * mark is hit. Edits reach onChanged through the lambda given to method_1863 in init, and the
 * clear path calls onChanged("") itself.
 */
package dev.jmu.client.gui.ui.components

import dev.jmu.client.gui.ui.UiDraw
import dev.jmu.client.gui.ui.UiTheme
import net.minecraft.class_2561
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_342

class SearchBox(
    font: class_327,
    private val onChanged: (String) -> Unit
) {
    private val editBox = class_342(font, 0, 0, 120, 12, class_2561.method_43470("Search"))
    private val fieldFont = font
    var x = 0
    var y = 0
    var width = 220
    var height = 24
    var placeholder: String = "Search settings..."

    init {
        // The lambda forwards each string it receives to onChanged.
        editBox.method_1863 { onChanged(it) }
        editBox.method_1880(64)
        editBox.method_1858(false)
        editBox.method_1868(UiTheme.COLOR_TEXT_PRIMARY)
        editBox.method_1860(UiTheme.COLOR_TEXT_SECONDARY)
    }

    fun widget(): class_342 = editBox

    fun setBounds(x: Int, y: Int, width: Int, height: Int) {
        this.x = x
        this.y = y
        this.width = width
        this.height = height
        // The inner field sits 8 right and 6 down inside the frame and is 34 narrower, which
        // leaves room for the clear mark at width - 18; its width never drops below 40.
        editBox.method_48229(x + 8, y + 6)
        editBox.method_25358((width - 34).coerceAtLeast(40))
    }

    fun tick() {
    }

    fun value(): String = editBox.method_1882()

    fun render(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTick: Float) {
        UiDraw.drawRoundedPanel(
            guiGraphics = guiGraphics,
            x = x,
            y = y,
            width = width,
            height = height,
            radius = UiTheme.CONTROL_RADIUS,
            fillColor = UiTheme.COLOR_CONTROL_BG,
            borderColor = UiTheme.COLOR_CARD_BORDER
        )

        // The placeholder is drawn only while the text is blank and method_25370() is false, and
        // it is clipped to width - 40 so it stays left of the clear mark.
        if (editBox.method_1882().isBlank() && !editBox.method_25370()) {
            UiDraw.drawClippedText(
                guiGraphics = guiGraphics,
                font = fieldFont,
                text = placeholder,
                x = x + 10,
                y = y + (height - fieldFont.field_2000) / 2,
                maxWidth = width - 40,
                color = UiTheme.COLOR_TEXT_MUTED
            )
        }

        if (editBox.method_1882().isNotEmpty()) {
            // This 10x10 hit box uses the same formula as mouseClicked, so both must change
            // together.
            val clearX = x + width - 18
            val clearY = y + (height - 10) / 2
            val hovered = mouseX in clearX until (clearX + 10) && mouseY in clearY until (clearY + 10)
            val color = if (hovered) UiTheme.COLOR_TEXT_PRIMARY else UiTheme.COLOR_TEXT_SECONDARY
            guiGraphics.method_25303(fieldFont, "x", clearX + 2, clearY + 1, color)
        }
    }

    fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) {
            return false
        }

        if (editBox.method_1882().isNotEmpty()) {
            val clearX = x + width - 18
            val clearY = y + (height - 10) / 2
            if (mouseX >= clearX && mouseX < clearX + 10 && mouseY >= clearY && mouseY < clearY + 10) {
                editBox.method_1852("")
                // onChanged is called directly here, so listeners receive the empty query on this
                // path.
                onChanged("")
                return true
            }
        }

        // Clicks anywhere other than the clear mark are left unhandled.
        return false
    }
}
