/*
 * Measures gemstone mining efficiency by comparing gems actually broken with an expected count
 * that grows each tick. Block hits are stored on attack and matched against later block update
 * packets to count real breaks, while onTick advances the expected count from the configured and
 * tablist mining speeds. The expected count runs four times faster while msbTicks is positive. All
 * progress lives in the passed EfficiencyTrackerState: tracking starts on the first broken gem and
 * pauses after efficiencyPauseSeconds without a break.
 */
package dev.jmu.feature.jasperpb

import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.JasperSettings
import dev.jmu.feature.efficiency.EfficiencyTrackerState
import dev.jmu.feature.efficiency.EfficiencyTrackerSupport
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_310

object ShaftEfficiencyTracker {
    private fun isTrackingEnabled(jasperSettings: JasperSettings): Boolean =
        jasperSettings.enabled

    private fun msbDuration(settings: GeneralSettings): Int = if (settings.blueCheese) 500 else 400

    fun reset(state: EfficiencyTrackerState) {
        EfficiencyTrackerSupport.resetTrackerState(state)
    }

    fun onTick(
        state: EfficiencyTrackerState,
        client: class_310,
        generalSettings: GeneralSettings,
        jasperSettings: JasperSettings,
        snapshot: GameSnapshot,
    ) {
        // While disabled, the state is cleared on every tick, so turning tracking back on starts
        // from empty counts.
        if (!isTrackingEnabled(jasperSettings)) {
            reset(state)
            return
        }

        // This runs before the isTracking check, so the tablist mining speed stays current before
        // the first gem is broken.
        if (shouldScrapeTablist(state, client)) {
            scrapeTablist(state, snapshot)
        }

        if (!state.isTracking) return

        val now = System.currentTimeMillis()
        val pauseMs = jasperSettings.efficiencyPauseSeconds.toLong() * 1000L
        // While paused, msbTicks still counts down but expected progress does not grow, so idle
        // time does not lower efficiency. With 10 seconds configured, pauseMs is 10000.
        if (shouldPauseTracking(state, now, pauseMs)) {
            pauseTracking(state)
            consumeMsbTick(state)
            EfficiencyTrackerSupport.calculateEfficiency(state)
            return
        }

        advanceExpectedProgress(state, generalSettings)
        consumeMsbTick(state)
        EfficiencyTrackerSupport.calculateEfficiency(state)
    }

    fun onGameMessage(
        state: EfficiencyTrackerState,
        raw: String,
        generalSettings: GeneralSettings,
        jasperSettings: JasperSettings,
    ) {
        if (!isTrackingEnabled(jasperSettings)) return
        EfficiencyTrackerSupport.applyMiningSpeedMessage(state, raw, msbDuration(generalSettings))
    }

    fun onAttackBlock(
        state: EfficiencyTrackerState,
        blockState: class_2680,
        pos: class_2338,
        jasperSettings: JasperSettings,
    ) {
        if (!isTrackingEnabled(jasperSettings)) return
        if (blockState.method_26215()) return
        val now = System.currentTimeMillis()
        EfficiencyTrackerSupport.recordHitBlock(state, pos, blockState.method_26204(), now)
    }

    fun onBlockUpdatePacket(
        state: EfficiencyTrackerState,
        pos: class_2338,
        newState: class_2680,
        jasperSettings: JasperSettings,
    ) {
        if (!isTrackingEnabled(jasperSettings)) return
        if (!newState.method_26215()) return

        // Only blocks the player hit earlier are counted. Removing the entry means each block
        // counts at most once, and block types with no gem type are dropped.
        val block = state.hitBlocks.remove(pos) ?: return
        val gemType = EfficiencyTrackerSupport.getGemType(block.type) ?: return
        val now = System.currentTimeMillis()

        beginOrResumeTracking(state, gemType)
        recordBrokenGem(state, gemType, now)
        EfficiencyTrackerSupport.calculateEfficiency(state)
    }

    fun currentEfficiency(
        state: EfficiencyTrackerState,
        jasperSettings: JasperSettings,
    ): Float? {
        if (!isTrackingEnabled(jasperSettings)) return null

        // This returns null until either map holds a nonzero count, so no figure is shown before
        // any mining.
        val hasData = state.realMined.values.any { it.regular + it.boost > 0 } ||
            state.maxMined.values.any { it.regular + it.boost > 0 }
        if (!hasData) return null

        return EfficiencyTrackerSupport.calculateEfficiency(state)
    }

    fun miningDurationSeconds(state: EfficiencyTrackerState, endTimeMs: Long): Long {
        val startMs = state.firstMinedTime
        // A firstMinedTime of 0 means nothing has been mined yet. For example, a start of 1000 and
        // an end of 62500 gives 61, because the division truncates.
        if (startMs <= 0L || endTimeMs <= startMs) return 0L

        return ((endTimeMs - startMs) / 1000).coerceAtLeast(0L)
    }

    /**
     * The boost counter is saved across the support reset, so a boost active before the first
     * break is kept. The first gem is also added to the expected count so both counts start level.
     */
    private fun startTracking(state: EfficiencyTrackerState, firstGem: String) {
        state.isTracking = true
        val msbTicks = state.msbTicks
        EfficiencyTrackerSupport.reset(state)
        state.msbTicks = msbTicks
        EfficiencyTrackerSupport.incrementMaxMined(state, firstGem, state.msbTicks > 0)
    }

    fun hasMinedGemstone(state: EfficiencyTrackerState): Boolean =
        state.realMined.values.any { it.regular + it.boost > 0 }

    // Scrape every tick while efficiency looks implausible, otherwise once per second.
    private fun shouldScrapeTablist(state: EfficiencyTrackerState, client: class_310): Boolean =
        state.efficiency > 200.0f || (client.field_1724?.field_6012?.rem(20) == 0)

    /**
     * The comparison is strict, so a gap exactly equal to pauseMs does not pause.
     */
    private fun shouldPauseTracking(state: EfficiencyTrackerState, now: Long, pauseMs: Long): Boolean =
        now - state.lastMinedTime > pauseMs

    private fun advanceExpectedProgress(state: EfficiencyTrackerState, generalSettings: GeneralSettings) {
        // A null lastGemType marks a paused tracker, and nothing accrues in that state.
        val gem = state.lastGemType ?: return
        state.currentBreakTick += 1
        val speed = EfficiencyTrackerSupport.getEffectiveMiningSpeed(
            generalSettings.gemMiningSpeed,
            state.tablistMiningSpeed,
        )
        val ticksToBreak = EfficiencyTrackerSupport.getTicks(
            state.blockStrength,
            gem,
            speed * (if (state.msbTicks > 0) 4 else 1),
        )
        // Leftover ticks are kept instead of zeroed. With ticksToBreak 5 and the counter at 6, one
        // expected gem is added and the counter becomes 1.
        if (state.currentBreakTick >= ticksToBreak) {
            state.currentBreakTick -= ticksToBreak
            EfficiencyTrackerSupport.incrementMaxMined(state, gem, state.msbTicks > 0)
        }
    }

    private fun beginOrResumeTracking(state: EfficiencyTrackerState, gemType: String) {
        // A paused tracker still has isTracking set but lastGemType is null. Resuming adds one
        // expected gem to match the break that resumed it.
        val wasPaused = state.isTracking && state.lastGemType == null
        if (!state.isTracking) {
            startTracking(state, gemType)
        } else if (wasPaused) {
            EfficiencyTrackerSupport.incrementMaxMined(state, gemType, state.msbTicks > 0)
        }
    }

    private fun recordBrokenGem(state: EfficiencyTrackerState, gemType: String, now: Long) {
        // The first break time is set only once, so miningDurationSeconds measures from the first
        // gem of the session.
        if (state.firstMinedTime == 0L) {
            state.firstMinedTime = now
        }
        state.lastMinedTime = now
        EfficiencyTrackerSupport.incrementRealMined(state, gemType, state.msbTicks > 0)
    }

    private fun consumeMsbTick(state: EfficiencyTrackerState) {
        if (state.msbTicks > 0) state.msbTicks -= 1
    }

    /**
     * Clearing hitBlocks stops hits made before the pause from counting as breaks later.
     */
    private fun pauseTracking(state: EfficiencyTrackerState) {
        state.currentBreakTick = 0
        state.lastGemType = null
        state.hitBlocks.clear()
    }

    private fun scrapeTablist(state: EfficiencyTrackerState, snapshot: GameSnapshot) {
        EfficiencyTrackerSupport.updateTablistMiningSpeed(state, snapshot.tabLines)
    }
}
