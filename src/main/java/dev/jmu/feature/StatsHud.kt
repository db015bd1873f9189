/*
 * Draws the mining stats HUD each frame, except while GuiMoveScreen is in editing mode. Each frame
 * reads the settings, captures a snapshot of spawn-timer, island and mineshaft state, and updates
 * the tracked break start time. It then either resets the spawn timer or builds the lines and
 * hands them to StatsHudRender. isActivelyRendering reports whether a frame would draw lines,
 * using the same checks without touching the break time.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.stats.StatsHudRender
import dev.jmu.feature.stats.StatsHudSnapshot
import dev.jmu.feature.stats.StatsHudSupport
import dev.jmu.gui.GuiMoveScreen

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332

object StatsHud {
    fun bindSettings(services: JmuServices) {
        generalSettingsProvider = { services.settings.current.general }
        wispSettingsProvider = { services.settings.current.wisp }
    }

    private var generalSettingsProvider: () -> GeneralSettings = { GeneralSettings() }

    private var wispSettingsProvider: () -> WispSettings = { WispSettings() }

    /**
     * Carried between frames and fed back into StatsHudSupport; it starts at 0 and returns to 0
     * after each reset.
     */
    private var breakStartedAtMs: Long = 0L

    fun init() {
        HudRenderCallback.EVENT.register(
            HudRenderCallback { guiGraphics, _ ->
                if (GuiMoveScreen.isEditing()) return@HudRenderCallback
                render(guiGraphics)
            },
        )
    }

    fun render(guiGraphics: class_332) {
        val general = generalSettingsProvider()
        val wisp = wispSettingsProvider()
        val snapshot = captureSnapshot()
        val now = System.currentTimeMillis()

        breakStartedAtMs = StatsHudSupport.nextBreakStartedAt(snapshot, breakStartedAtMs, now)
        // A reset frame draws nothing: the timer is reset with false and the break time is
        // cleared, so the next frame starts over.
        if (StatsHudSupport.shouldReset(snapshot, breakStartedAtMs, now)) {
            MineshaftSpawnTimer.reset(false)
            breakStartedAtMs = 0L
            return
        }
        if (!StatsHudSupport.shouldRender(snapshot)) return

        val lines = StatsHudSupport.buildLines(snapshot, general, wisp)
        if (lines.isEmpty()) return

        StatsHudRender.render(
            guiGraphics = guiGraphics,
            mc = class_310.method_1551(),
            general = general,
            lines = lines,
        )
    }

    /**
     * Skips the reset check, so it may return true on a frame that render spends resetting.
     */
    fun isActivelyRendering(): Boolean {
        val snapshot = captureSnapshot()
        if (!StatsHudSupport.shouldRender(snapshot)) return false
        return StatsHudSupport
            .buildLines(
                snapshot,
                generalSettingsProvider(),
                wispSettingsProvider(),
            ).isNotEmpty()
    }

    /**
     * hasShaftStats is true once at least one shaft has been counted.
     */
    private fun captureSnapshot() = StatsHudSnapshot(
        hasShaftStats = MineshaftSpawnTimer.getShaftCount() > 0,
        lastSpawnAtMs = MineshaftSpawnTimer.getLastSpawnAtMs(),
        avgSpawnTime = MineshaftSpawnTimer.getAvgSpawnTime(),
        shaftsPerHour = MineshaftSpawnTimer.getShaftsPerHour(),
        shaftCount = MineshaftSpawnTimer.getShaftCount(),
        lastSpawnDuration = MineshaftSpawnTimer.getLastSpawnDuration(),
        onStatsIsland = MiningIslandTracker.isOnShaftStatsIsland(),
        inMineshaft = ServerIdDetector.currentMineshaft != null,
    )
}
