/*
 * Draws the gemstone profit overlay on every HUD frame from GemstoneTracker's rolling totals. It
 * first applies the inactivity timeout, which may reset those totals or pause them. It then turns
 * uptime into per-hour rates, asks GemstoneProfitHudSupport for the rows, and draws them scaled at
 * the saved position.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.gemstone.GemstoneProfitHudSupport
import dev.jmu.gui.GuiMoveScreen
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332

object GemstoneProfitHUD {
    /**
     * Until this is called, every render builds a fresh default GeneralSettings.
     */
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
        if (!settings.gemstoneProfitTrackerEnabled) return
        val now = System.currentTimeMillis()
        applyTimeout(settings, now)
        // Nothing is drawn while profit is zero or below, unless JasperPBManager is tracking a
        // run.
        if (GemstoneTracker.rollingProfit <= 0 && !JasperPBManager.isTracking) return

        val rollingStart = GemstoneTracker.rollingStart
        // A paused uptime stops at the moment it was paused.
        val end = if (GemstoneTracker.isPaused) GemstoneTracker.pausedAt else now
        // Uptime is 0 before the first drop, when rollingStart is 0. It is never negative: a
        // pausedAt earlier than rollingStart still gives 0.
        val uptimeMs = if (rollingStart > 0L) (end - rollingStart).coerceAtLeast(0L) else 0L
        val hours = uptimeMs / 3_600_000.0
        // Example: 90 minutes of uptime is 1.5 hours, so 30 flawless equivalents show as 20 per
        // hour and 3,000,000 coins as 2,000,000 per hour.
        val flawlessPerHour = if (hours > 0.0) GemstoneTracker.rollingFlawlessEquivalent / hours else 0.0
        val coinsPerHour = if (hours > 0.0) GemstoneTracker.rollingProfit / hours else 0.0
        val lines = GemstoneProfitHudSupport.buildLines(settings, uptimeMs, flawlessPerHour, coinsPerHour)
        if (lines.isEmpty() && !settings.gemstoneProfitShowTitle) return

        val mc = class_310.method_1551()
        val font = mc.field_1772
        // Floored at 0.01 so the divisions by scale below never divide by zero.
        val scale = (HudScaleCap.factor(mc) * settings.gemstoneProfitHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
        val pose = guiGraphics.method_51448()
        if (scale != 1f) pose.scale(scale, scale)

        // Same layout as the GUI editor's preview: 2 px inset and 2 px between rows.
        val x = (settings.gemstoneProfitStatsX / scale).toInt() + 2
        var y = (settings.gemstoneProfitStatsY / scale).toInt() + 2
        if (settings.gemstoneProfitShowTitle) {
            guiGraphics.method_51433(font, "§5§lGemstone Profits", x, y, -1, true)
            y += font.field_2000 + 2
        }
        lines.forEach { line ->
            guiGraphics.method_51433(font, "§7${line.label}§f${line.value}", x, y, -1, true)
            y += font.field_2000 + 2
        }
        if (scale != 1f) pose.scale(1f / scale, 1f / scale)
    }

    /**
     * With no drop for the Profit Timeout, the rolling totals are reset or their uptime pauses at
     * the last drop.
     */
    private fun applyTimeout(settings: GeneralSettings, now: Long) {
        if (GemstoneTracker.isPaused || GemstoneTracker.rollingStart == 0L) return
        val lastDrop = maxOf(GemstoneTracker.lastSackMessageTime, GemstoneTracker.lastPristineTime, GemstoneTracker.rollingStart)
        // Example: with a 60 second timeout and the last drop at 10,000 ms, the action fires once
        // now passes 70,000. A pause freezes uptime at the last drop rather than at now, so the
        // idle minute is not counted.
        if (now - lastDrop <= settings.gemstoneProfitTimeoutSeconds * 1000L) return
        if (settings.gemstoneProfitTimeoutActionIsReset) {
            GemstoneTracker.resetRolling()
        } else {
            GemstoneTracker.isPaused = true
            GemstoneTracker.pausedAt = lastDrop
        }
    }
}
