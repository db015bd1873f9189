/*
 * Draws an efficiency readout on the HUD while EfficiencyTracker is tracking and the setting is
 * on, coloring the number by its value. init registers the HUD callback, which skips drawing while
 * the position editor is open. bindSettings swaps the default GeneralSettings lookup for the live
 * one.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.gui.GuiMoveScreen
import java.awt.Color
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332

object EfficiencyHUD {
    fun bindSettings(services: JmuServices) { settingsProvider = { services.settings.current.general } }

    private var settingsProvider = { GeneralSettings() }

    fun init() {
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            // skip rendering while the position editor is open
            if (GuiMoveScreen.isEditing()) return@register
            render(guiGraphics)
        }
    }

    fun render(guiGraphics: class_332) {
        val settings = settingsProvider()
        if (!settings.showEfficiency) return
        if (!EfficiencyTracker.isTracking()) return

        val mc = class_310.method_1551()
        val font = mc.field_1772
        // The user scale is clamped to 0.6 to 2.5 and multiplied by the HudScaleCap factor; the
        // 0.01 floor keeps the later divisions by scale finite.
        val scale = (HudScaleCap.factor(mc) * settings.efficiencyHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
        val pose = guiGraphics.method_51448()
        if (scale != 1f) pose.scale(scale, scale)

        val efficiency = EfficiencyTracker.efficiency
        // hue: 0% -> red, 50% -> yellow, 100% -> green
        val hue = (efficiency.coerceIn(0f, 100f) * 1.2f) / 360f
        val saturation = 1f
        val brightness = calc(efficiency)
        val color = Color.HSBtoRGB(hue, saturation, brightness.coerceIn(0.4f, 1f)) or 0xFF000000.toInt()

        // Positions are divided by scale because the pose is already scaled, so the text lands at
        // the configured screen coordinates.
        val x = (settings.efficiencyHudX / scale).toInt()
        val y = (settings.efficiencyHudY / scale).toInt()
        val label = "Efficiency: "
        val value = "%.1f%%".format(efficiency)

        guiGraphics.method_51433(font, label, x, y, 0xFFD7D7D7.toInt(), true)
        guiGraphics.method_51433(font, value, x + font.method_1727(label), y, color, true)
        // Reverses the scale on the shared pose so later HUD drawing is unaffected.
        if (scale != 1f) pose.scale(1f / scale, 1f / scale)
    }

    /**
     * A downward parabola: 50% gives 50, and 0% or 100% gives 50 - 2500/125 = 30.
     */
    private fun calc(efficiency: Float): Float = 50f - (efficiency.coerceIn(0f, 100f) - 50f) * (efficiency.coerceIn(0f, 100f) - 50f) / 125f
}
