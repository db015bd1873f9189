/*
 * Tests the parsing and arithmetic behind the efficiency tracker: mining speed from tab lines, the
 * Mining Speed Boost timer from chat, gem types from block keys, break ticks, and the ratio of
 * real to maximum mined blocks.
 */
package dev.jmu.feature.efficiency

import dev.jmu.feature.mining.MiningBreakTimingSupport
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class EfficiencyTrackerSupportTest {
    @Test
    fun tabSpeedSkipsBoostLinesTakesTheHighestAndKeepsTheLastKnown() {
        // The Boost line is skipped, though its 4,000 is the largest. Of the rest, 1,234 beats 900
        // once the leading space, colour code, symbol and comma are removed.
        assertEquals(1234, EfficiencyTrackerSupport.parseMiningSpeed(listOf("Mining Speed Boost: 4,000", " Mining Speed: §6⸕1,234", "Mining Speed: 900")))
        val state = EfficiencyTrackerState()
        EfficiencyTrackerSupport.updateTablistMiningSpeed(state, listOf("Mining Speed: 1,500"))
        // A tab list with no speed line leaves the last known 1,500 in place.
        EfficiencyTrackerSupport.updateTablistMiningSpeed(state, listOf("Mining Fortune: 300"))
        assertEquals(1500, state.tablistMiningSpeed)
        // A positive first argument wins over the tab; 0 falls back to the tab's 1,500.
        assertEquals(2000, MiningBreakTimingSupport.resolveMiningSpeed(2000, listOf("Mining Speed: 1,500")))
        assertEquals(1500, MiningBreakTimingSupport.resolveMiningSpeed(0, listOf("Mining Speed: 1,500")))
    }

    @Test
    fun miningSpeedBoostMessagesStartAndStopTheBoostTimer() {
        val state = EfficiencyTrackerState()
        // Using the ability sets msbTicks to the duration passed in, here 400.
        EfficiencyTrackerSupport.applyMiningSpeedMessage(state, "You used your Mining Speed Boost Pickaxe Ability!", 400)
        assertEquals(400, state.msbTicks)
        EfficiencyTrackerSupport.applyMiningSpeedMessage(state, "Mining Speed Boost is now available!", 400)
        assertTrue(state.msbActive)
        // The expired message clears both the flag and the tick count.
        EfficiencyTrackerSupport.applyMiningSpeedMessage(state, "Your Mining Speed Boost has expired!", 400)
        assertFalse(state.msbActive)
        assertEquals(0, state.msbTicks)
    }

    @Test
    fun gemTypesBreakTicksAndEfficiency() {
        assertEquals("Sapphire", EfficiencyTrackerSupport.getGemType("block.minecraft.light_blue_stained_glass"))
        assertEquals("Aquamarine", EfficiencyTrackerSupport.getGemType("block.minecraft.blue_stained_glass_pane"))
        assertEquals(null, EfficiencyTrackerSupport.getGemType("block.minecraft.stone"))
        // The 10 ticks agree with 500 × 30 ÷ 1,500. A speed of 0 gives 20.
        assertEquals(10, MiningBreakTimingSupport.calculateBreakTicks(500, 1500))
        assertEquals(20, MiningBreakTimingSupport.calculateBreakTicks(500, 0))
        val state = EfficiencyTrackerState()
        // An unknown gem type gets 20 ticks, and Ruby at a speed of 100,000 still takes 4.
        assertEquals(20, EfficiencyTrackerSupport.getTicks(state.blockStrength, "Unknown", 1000))
        assertEquals(4, EfficiencyTrackerSupport.getTicks(state.blockStrength, "Ruby", 100_000))

        EfficiencyTrackerSupport.resetTrackerState(state)
        repeat(4) { EfficiencyTrackerSupport.incrementMaxMined(state, "Ruby", boosted = false) }
        repeat(3) { EfficiencyTrackerSupport.incrementRealMined(state, "Ruby", boosted = it == 0) }
        // 3 real blocks out of 4 maximum gives 75; the one boosted real block does not shift it.
        assertEquals(75f, EfficiencyTrackerSupport.calculateEfficiency(state))
        // lastGemType follows the gem passed to the increments.
        assertEquals("Ruby", state.lastGemType)
    }
}
