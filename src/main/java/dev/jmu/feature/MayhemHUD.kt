/*
 * Draws a single "Mayhem: <perk>" line on the HUD while ServerIdDetector reports a mineshaft and
 * MineshaftMayhemApi knows an active perk. init registers one HUD callback, guarded by initialized
 * so repeat calls add nothing. The callback skips drawing while GuiMoveScreen is editing or
 * mayhemHudEnabled is off. renderPreview draws the same line without scaling, at a caller-given
 * position. formatPerk turns raw perk names into labels with § colour codes, and both render paths
 * use it.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.WispSettings
import dev.jmu.gui.GuiMoveScreen
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332

object MayhemHUD {

    /**
     * Guards init so the HUD callback is registered at most once.
     */
    private var initialized = false

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.wisp }
    }

    /**
     * Read on every frame, so settings changes take effect on the next render.
     */
    private var settingsProvider: () -> WispSettings = { WispSettings() }

    fun init() {
        if (initialized) return
        initialized = true

        HudRenderCallback.EVENT.register { drawContext, _ ->
            if (GuiMoveScreen.isEditing()) return@register
            val wispSettings = settingsProvider()
            if (wispSettings.mayhemHudEnabled) {
                renderHud(drawContext, wispSettings)
            }
        }
    }

    /**
     * The scale is HudScaleCap.factor times mayhemHudScale clamped to 0.6–2.5, with a floor of
     * 0.01. For example, a factor of 1 and a setting of 3 give 2.5.
     */
    fun renderHud(guiGraphics: class_332, settings: WispSettings) {
        if (ServerIdDetector.currentMineshaft == null) return

        val activePerk = MineshaftMayhemApi.activePerk

        if (activePerk == null) {
            return
        }

        val client = class_310.method_1551()
        val font = client.field_1772

        // Apply scaling
        val scale = (HudScaleCap.factor(client) * settings.mayhemHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)

        // Format the perk text
        val formattedPerk = formatPerk(activePerk)
        val fullText = "Mayhem: $formattedPerk"

        val matrix = guiGraphics.method_51448()
        val shouldScale = scale != 1f
        if (shouldScale) {
            matrix.pushMatrix()
            matrix.scale(scale, scale)
        }
        // The stored position is divided by the scale, so after matrix scaling the text lands at
        // the configured screen position: x 100 at scale 2.5 draws at 40, which becomes 100.
        val x = (settings.mayhemHudX / scale).toInt()
        val y = (settings.mayhemHudY / scale).toInt()

        // Render with shadow
        guiGraphics.method_51433(
            font,
            fullText,
            x,
            y,
            0xFFD7D7D7.toInt(), // Light gray for "Mayhem:" part
            true // shadow
        )
        if (shouldScale) {
            // Pops only when a push happened, keeping the matrix stack balanced for later HUD
            // drawing.
            matrix.popMatrix()
        }
    }

    fun renderPreview(guiGraphics: class_332, x: Int, y: Int) {
        val client = class_310.method_1551()
        val font = client.field_1772
        // Falls back to "Mining Fortune" so the preview always shows a line, even outside a
        // mineshaft.
        val activePerk = MineshaftMayhemApi.activePerk ?: "Mining Fortune"
        val formattedPerk = formatPerk(activePerk)
        val fullText = "Mayhem: $formattedPerk"
        guiGraphics.method_51433(font, fullText, x, y, 0xFFD7D7D7.toInt(), true)
    }

    /**
     * Checks case-insensitive substrings in a fixed order, and the first hit wins. A name
     * containing both "Fortune" and "Speed" maps to the Fortune label. Anything unmatched is shown
     * as-is with a §e prefix.
     */
    fun formatPerk(perk: String): String {
        return when {
            perk.contains("Fortune", true) -> "§6☘ Mining Fortune"
            perk.contains("Speed", true) -> "§6⸕ Mining Speed"
            perk.contains("Cold", true) -> "§b❄ Cold Resistance"
            perk.contains("Ability", true) -> "§a-25% §r§7Pickaxe Ability CD"
            perk.contains("Scrap", true) -> "§9Suspicious Scrap"
            else -> "§e$perk"
        }
    }
}
