/*
 * Keeps the shared timer state in step with resets, region checks and recorded spawns. checkRegion
 * uses the scoreboard to mark entry into the tunnels and starts the first cycle if none is
 * running. startTracking can restart the cycle on demand. onMineshaftSpawn turns the time since
 * the cycle began into a spawn duration, updates the session totals, arms the popup countdown,
 * begins the next cycle and notifies listeners. A spawn is counted only after some call has set
 * currentCycleStart to a nonzero value.
 */
package dev.jmu.feature.mineshaft

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.WispSettings
import dev.jmu.util.JmuChat
import net.minecraft.class_310

/** Mutates [MineshaftSpawnTimerState] for the Mineshaft spawn timer. */
internal object MineshaftSpawnTimerController {
    /**
     * Zeroes every counter and sets lastSpawnDuration to -1.0, which stops the HUD from drawing
     * the popup. sessionTimerStart is zeroed in both branches, so the next counted spawn starts it
     * again.
     */
    fun reset(
        state: MineshaftSpawnTimerState,
        mc: class_310,
        showMessage: Boolean,
    ) {
        val now = System.currentTimeMillis()
        state.spawnsInSession = 0
        state.totalSpawnTimeInSession = 0L
        state.shaftCount = 0
        state.lastSpawnAtMs = 0L
        state.lastSpawnDuration = -1.0
        // Inside the tunnels the next cycle starts now. Outside, the cycle start is zero, so
        // spawns are ignored until checkRegion or startTracking sets it.
        if (state.inGlaciteTunnels) {
            state.sessionTimerStart = 0L
            state.islandEnterTime = now
            state.currentCycleStart = now
            if (showMessage) JmuChat.sendPrefixed("Stats & Timers Reset.")
        } else {
            state.sessionTimerStart = 0L
            state.islandEnterTime = 0L
            state.currentCycleStart = 0L
            if (showMessage) JmuChat.sendPrefixed("Stats Reset. Timers will start on next entry.")
        }
    }

    /**
     * Only sets inGlaciteTunnels to true and never clears it. A cycle start that is already
     * nonzero is kept.
     */
    fun checkRegion(state: MineshaftSpawnTimerState, snapshot: GameSnapshot) {
        val isGlaciteRegion = MineshaftSpawnTimerSupport.containsGlaciteRegion(snapshot.scoreboardLines)
        if (!isGlaciteRegion) return
        if (!state.inGlaciteTunnels) {
            state.inGlaciteTunnels = true
            if (state.currentCycleStart == 0L) {
                state.currentCycleStart = System.currentTimeMillis()
            }
        }
    }

    fun startTracking(
        state: MineshaftSpawnTimerState,
        client: class_310,
        force: Boolean,
    ) {
        // With force, the running cycle is replaced and its elapsed time is lost.
        if (!state.inGlaciteTunnels || force) {
            state.inGlaciteTunnels = true
            state.currentCycleStart = System.currentTimeMillis()
        }
    }

    fun onMineshaftSpawn(state: MineshaftSpawnTimerState, settings: WispSettings) {
        if (state.currentCycleStart == 0L) return
        val now = System.currentTimeMillis()
        // A second event within 2000 ms of the last counted spawn is dropped.
        if (MineshaftSpawnTimerSupport.isDuplicateSpawnEvent(state.lastSpawnAtMs, now)) return

        // For example, a cycle that began 95,500 ms ago gives 95.5 s. The session total then adds
        // 95, because toLong truncates.
        val duration = (now - state.currentCycleStart) / 1000.0
        // The session clock starts at the first counted spawn, so shaftsPerHour measures from that
        // spawn.
        if (state.sessionTimerStart == 0L) state.sessionTimerStart = now
        state.spawnsInSession++
        state.totalSpawnTimeInSession += duration.toLong()
        state.shaftCount++
        state.lastSpawnDuration = duration
        state.lastSpawnAtMs = now

        // popupTotalTicks keeps the full length for popupAlpha, while popupTimer holds the ticks
        // that remain.
        if (settings.showLastShaftSpawnPopup) {
            val totalTicks = (
                settings.shaftSpawnPopupFadeInTicks +
                    settings.shaftSpawnPopupStayTicks +
                    settings.shaftSpawnPopupFadeOutTicks
                ).coerceAtLeast(1)
            state.popupTimer = totalTicks
            state.popupTotalTicks = totalTicks
        }
        state.currentCycleStart = now
        // Iterating a copy lets listeners change the list. A listener that fails is logged at
        // debug level, and the remaining listeners still run.
        state.spawnListeners.toList().forEach { listener ->
            runCatching { listener() }.onFailure { err ->
                JMUMod.LOGGER.debug("MineshaftSpawnTimer listener failed: {}", err.message)
            }
        }
    }
}
