/*
 * Contract for controls placed in a Card: a fixed size used for layout, a render call, and mouse
 * handlers that receive the drawn x and y and return true when they handle the event. The default
 * handlers handle nothing, so a widget overrides only the ones it needs.
 */
package dev.jmu.client.gui.ui.components

import net.minecraft.class_327
import net.minecraft.class_332

interface SettingWidget {
    val width: Int
    val height: Int

    fun render(
        guiGraphics: class_332,
        font: class_327,
        x: Int,
        y: Int,
        mouseX: Int,
        mouseY: Int
    )

    fun mouseClicked(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        x: Int,
        y: Int
    ): Boolean {
        return false
    }

    fun mouseDragged(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        x: Int,
        y: Int
    ): Boolean {
        return false
    }

    fun mouseReleased(
        mouseX: Double,
        mouseY: Double,
        button: Int,
        x: Int,
        y: Int
    ): Boolean {
        return false
    }
}
