/*
 * Draws rounded panels, separators and width-limited text onto the passed graphics context,
 * building every shape from the filled rectangles that method_25294 draws between two corner
 * points. drawRoundedPanel stacks two fillRoundedRect calls to get a one-pixel outline.
 * fillRoundedRect shapes its corners one row at a time. drawClippedText shortens text with an
 * ellipsis so that it fits a width. The object holds no state, so its functions can be called in
 * any order.
 */
package dev.jmu.client.gui.ui

import net.minecraft.class_327
import net.minecraft.class_332
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

object UiDraw {
    fun drawRoundedPanel(
        guiGraphics: class_332,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        radius: Int,
        fillColor: Int,
        borderColor: Int
    ) {
        // The border colour fills the whole area first, and the fill then covers it inset by one
        // unit on every side, which leaves a one-unit outline; drawing them in the other order
        // would hide the border.
        fillRoundedRect(guiGraphics, x, y, width, height, radius, borderColor)
        fillRoundedRect(guiGraphics, x + 1, y + 1, width - 2, height - 2, max(0, radius - 1), fillColor)
    }

    fun fillRoundedRect(
        guiGraphics: class_332,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        radius: Int,
        color: Int
    ) {
        if (width <= 0 || height <= 0) {
            return
        }

        // The radius is clamped to half the smaller side so the corners from opposite sides never
        // overlap; e.g. width 20, height 6 and radius 10 give 3.
        val clampedRadius = radius.coerceAtLeast(0).coerceAtMost(min(width, height) / 2)
        if (clampedRadius == 0) {
            guiGraphics.method_25294(x, y, x + width, y + height, color)
            return
        }

        // Each row is inset horizontally so the top and bottom rows trace a circle of the given radius.
        val radiusSq = clampedRadius.toDouble().pow(2.0)
        for (row in 0 until height) {
            // Distance runs from the row's centre (hence the 0.5) to the circle's centre row; e.g.
            // radius 3 gives 2.5 at row 0 and an inset of toInt(3 - sqrt(9 - 6.25)) = 1, while
            // rows 1 and 2 get an inset of 0, and the bottom rows mirror the top ones.
            val topDistance = clampedRadius - row - 0.5
            val bottomDistance = row - (height - clampedRadius) + 0.5
            val distance = when {
                row < clampedRadius -> topDistance
                row >= height - clampedRadius -> bottomDistance
                else -> 0.0
            }
            val squared = if (distance == 0.0) {
                0.0
            } else {
                radiusSq - distance * distance
            }
            val inset = if (distance == 0.0) {
                0
            } else {
                (clampedRadius - sqrt(max(0.0, squared))).toInt()
            }
            guiGraphics.method_25294(x + inset, y + row, x + width - inset, y + row + 1, color)
        }
    }

    fun drawSeparator(guiGraphics: class_332, x: Int, y: Int, width: Int) {
        guiGraphics.method_25294(x, y, x + width, y + 1, UiTheme.COLOR_SEPARATOR)
    }

    fun drawClippedText(
        guiGraphics: class_332,
        font: class_327,
        text: String,
        x: Int,
        y: Int,
        maxWidth: Int,
        color: Int
    ) {
        if (maxWidth <= 0) {
            return
        }

        if (font.method_1727(text) <= maxWidth) {
            guiGraphics.method_25303(font, text, x, y, color)
            return
        }

        val ellipsis = "..."
        // The ellipsis width is reserved first; if nothing is left after it, only the ellipsis is
        // drawn.
        val available = maxWidth - font.method_1727(ellipsis)
        if (available <= 0) {
            guiGraphics.method_25303(font, ellipsis, x, y, color)
            return
        }

        var clipped = text
        // Drops one trailing character at a time until the rest fits; an empty string also ends
        // the loop, leaving just the ellipsis.
        while (clipped.isNotEmpty() && font.method_1727(clipped) > available) {
            clipped = clipped.dropLast(1)
        }
        guiGraphics.method_25303(font, clipped + ellipsis, x, y, color)
    }
}
