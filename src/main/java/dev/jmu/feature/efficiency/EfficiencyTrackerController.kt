/*
 * Drives an efficiency tracker from client events, which all share one EfficiencyTrackerState and
 * all return early unless settings.showEfficiency is on. A block update whose new state passes
 * method_26215 takes that position out of hitBlocks, where onAttackBlock recorded it, and counts
 * it as a real mined gem; the first such gem starts tracking. While tracking, onTick works out how
 * many blocks could have been broken at the effective mining speed and recalculates efficiency
 * from the two tallies. Game messages drive the boost timer, and tracking stops after the
 * configured idle delay.
 */
package dev.jmu.feature.efficiency

import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.GeneralSettings

import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_310

object EfficiencyTrackerController {
    fun reset(state: EfficiencyTrackerState) {
        EfficiencyTrackerSupport.resetTrackerState(state)
    }

    fun onTick(state: EfficiencyTrackerState, client: class_310, settings: GeneralSettings, snapshot: GameSnapshot) {
        if (!settings.showEfficiency) return

        // Above 200 efficiency the tablist is read on every tick. Otherwise it is read only when
        // the player's field_6012 is a multiple of 20, and never when there is no player.
        if (state.efficiency > 200f) {
            scrapeTablist(state, snapshot)
        } else {
            val player = client.field_1724
            if (player != null && player.field_6012 % 20 == 0) scrapeTablist(state, snapshot)
        }

        if (!state.isTracking) return

        // The delay is in seconds; for example, 5 allows 5000 ms since the last real break before
        // the counters are reset.
        val timeoutMs = settings.efficiencyResetDelay.toLong() * 1000L
        if (System.currentTimeMillis() - state.lastMinedTime > timeoutMs) {
            stopTracking(state)
            return
        }

        val targetGem = state.lastGemType
        if (targetGem != null) {
            state.currentBreakTick += 1
            val speed = EfficiencyTrackerSupport.getEffectiveMiningSpeed(settings.gemMiningSpeed, state.tablistMiningSpeed)
            // Mining speed boost quadruples speed while it lasts
            val speedMultiplier = if (state.msbTicks > 0) 4 else 1
            val ticksToBreak = EfficiencyTrackerSupport.getTicks(state.blockStrength, targetGem, speed * speedMultiplier)

            // The overshoot carries into the next block instead of being dropped. For example, 7
            // accumulated ticks against a ticksToBreak of 5 leaves 2, and at most one simulated
            // block is counted per tick.
            if (state.currentBreakTick >= ticksToBreak) {
                state.currentBreakTick -= ticksToBreak
                EfficiencyTrackerSupport.incrementMaxMined(state, targetGem, state.msbTicks > 0)
            }
        }

        // The timer counts down after the break check, so the last boosted tick still uses the ×4
        // multiplier.
        if (state.msbTicks > 0) state.msbTicks -= 1
        EfficiencyTrackerSupport.calculateEfficiency(state)
    }

    fun onGameMessage(state: EfficiencyTrackerState, raw: String, settings: GeneralSettings) {
        if (!settings.showEfficiency) return
        EfficiencyTrackerSupport.applyMiningSpeedMessage(state, raw, msbDuration(settings))
    }

    fun onAttackBlock(state: EfficiencyTrackerState, blockState: class_2680, pos: class_2338, settings: GeneralSettings) {
        if (!settings.showEfficiency || blockState.method_26215()) return
        val now = System.currentTimeMillis()
        EfficiencyTrackerSupport.recordHitBlock(state, pos, blockState.method_26204(), now)
    }

    fun onBlockUpdatePacket(state: EfficiencyTrackerState, pos: class_2338, newState: class_2680, settings: GeneralSettings) {
        if (!settings.showEfficiency || !newState.method_26215()) return

        // Only hit positions count. Removing the entry consumes it, so a repeated update for the
        // same position is ignored.
        val hitOn = state.hitBlocks.remove(pos) ?: return
        val gemType = EfficiencyTrackerSupport.getGemType(hitOn.type) ?: return

        val now = System.currentTimeMillis()
        if (!state.isTracking) startTracking(state, gemType)
        if (state.firstMinedTime == 0L) state.firstMinedTime = now
        state.lastMinedTime = now
        EfficiencyTrackerSupport.incrementRealMined(state, gemType, state.msbTicks > 0)
    }

    /**
     * msbTicks is saved around the reset so a running boost survives it. The first real gem also
     * adds one simulated block, so both tallies start together.
     */
    private fun startTracking(state: EfficiencyTrackerState, firstGem: String) {
        state.isTracking = true
        val msbTicks = state.msbTicks
        EfficiencyTrackerSupport.reset(state)
        state.msbTicks = msbTicks
        EfficiencyTrackerSupport.incrementMaxMined(state, firstGem, state.msbTicks > 0)
    }

    private fun stopTracking(state: EfficiencyTrackerState) {
        state.isTracking = false
        EfficiencyTrackerSupport.reset(state)
    }

    private fun scrapeTablist(state: EfficiencyTrackerState, snapshot: GameSnapshot) {
        EfficiencyTrackerSupport.updateTablistMiningSpeed(state, snapshot.tabLines)
    }

    /**
     * Boost length in ticks is 500 with blueCheese and 400 without.
     */
    private fun msbDuration(settings: GeneralSettings): Int = if (settings.blueCheese) 500 else 400
}
