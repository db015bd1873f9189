/*
 * Draws the performance and Skymall HUD panels and exposes timing estimates kept in one shared
 * PerformanceHudState. Server-time, tick and keep-alive events feed that state through
 * PerformanceHudSupport, and the render methods read it through PerformanceHudRender. Settings
 * come from two provider lambdas that return default objects until bindSettings swaps in ones that
 * read the live service settings.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.performance.PerformanceHudRender
import dev.jmu.feature.performance.PerformanceHudState
import dev.jmu.feature.performance.PerformanceHudSupport
import dev.jmu.gui.GuiMoveScreen
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332
import java.util.Locale

object PerformanceHUD {
    private val state = PerformanceHudState()
    /**
     * This is read on every render, so after binding, a settings change shows on the next frame
     * without binding again.
     */
    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }
    private var performanceSettingsProvider: () -> PerformanceSettings = { PerformanceSettings() }

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
        performanceSettingsProvider = { services.settings.current.performance }
    }

    fun init() {
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            if (GuiMoveScreen.isEditing()) return@register
            // The callback always passes "All", so both panels are considered each frame, and each
            // is still gated by its own enabled flag.
            renderLive(guiGraphics, "All")
        }
    }

    /**
     * The name picks the panels: "All" draws both, "Performance HUD" or "Skymall HUD" draws one,
     * and any other string draws nothing.
     */
    fun renderLive(guiGraphics: class_332, name: String) {
        val settings = settingsProvider()
        val perf = performanceSettingsProvider()
        if ((name == "All" || name == "Performance HUD") && settings.performanceHudEnabled) {
            PerformanceHudRender.renderPerformanceHud(state, guiGraphics, perf)
        }
        if ((name == "All" || name == "Skymall HUD") && perf.skymallHudEnabled) {
            PerformanceHudRender.renderSkymallHud(guiGraphics, perf)
        }
    }

    fun renderLiveAt(guiGraphics: class_332, name: String, x: Float, y: Float, scale: Float) {
        val settings = settingsProvider()
        val perf = performanceSettingsProvider()
        val client = class_310.method_1551()
        // Frame and ping samples are refreshed here, before the metrics are built from the state.
        PerformanceHudSupport.updateFrameAndPing(state, client)
        if ((name == "All" || name == "Performance HUD") && settings.performanceHudEnabled) {
            val metrics = PerformanceHudSupport.buildPerformanceMetrics(state)
            PerformanceHudRender.renderPerformanceHudAt(guiGraphics, x, y, scale, metrics, client.field_1772)
        }
        if ((name == "All" || name == "Skymall HUD") && perf.skymallHudEnabled) {
            // A missing buff or an expired timer returns from the whole method, which skips
            // nothing else only because this block comes last.
            val buff = PickaxeSkymallStateTracker.currentBuff ?: return
            val remainingMs = PickaxeSkymallStateTracker.activeUntilMs - System.currentTimeMillis()
            if (remainingMs <= 0L) return
            // For example, 125,500 ms left gives 2 minutes and 5 seconds, shown as "02:05"; past
            // 99 minutes the minute field grows beyond two digits.
            val min = remainingMs / 60_000L
            val sec = (remainingMs % 60_000L) / 1000L
            val timeText = String.format(Locale.US, "%02d:%02d", min, sec)
            PerformanceHudRender.renderSkymallHudAt(guiGraphics, x, y, scale, buff.displayName, timeText, client.field_1772)
        }
    }

    /**
     * Server time updates, client ticks and keep-alives all change the same state that both render
     * paths read.
     */
    fun onServerTimeUpdate(gameTime: Long) = PerformanceHudSupport.onServerTimeUpdate(state, gameTime)

    fun onClientTick() = PerformanceHudSupport.onClientTick(state)

    fun getEstimatedServerTpsForTimers(): Float = PerformanceHudSupport.getEstimatedServerTpsForTimers(state)

    fun getEstimatedPingMs(): Int = PerformanceHudSupport.getEstimatedPingMs(state, class_310.method_1551())

    fun renderPreview(guiGraphics: class_332, x: Int, y: Int) {
        renderPreviewScaled(guiGraphics, x.toFloat(), y.toFloat(), 1.0f)
    }

    fun renderPreviewScaled(guiGraphics: class_332, x: Float, y: Float, scale: Float) {
        PerformanceHudRender.renderPreview(guiGraphics, x, y, scale)
    }

    fun previewSize(): Pair<Int, Int> = PerformanceHudRender.previewSize()

    fun clearHistory() = PerformanceHudSupport.clearHistory(state)

    fun onKeepAlive() = PerformanceHudSupport.onKeepAlive(state)
}
