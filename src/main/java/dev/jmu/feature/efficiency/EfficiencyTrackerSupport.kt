/*
 * Tracks gemstone mining efficiency in a shared EfficiencyTrackerState by comparing the gem blocks
 * actually mined with a theoretical maximum, each split into regular and boosted counts. Chat
 * messages switch the Mining Speed Boost timer on and off, and tab list lines supply a fallback
 * mining speed that getEffectiveMiningSpeed can pass to getTicks for break-time estimates. Callers
 * increment maxMined and realMined per gem, and calculateEfficiency turns their totals into a
 * percentage that it stores back on the state. Recently hit blocks are kept by position with a
 * timestamp and pruned by age. resetTrackerState clears the session fields and then calls reset,
 * which reseeds the counters.
 */
package dev.jmu.feature.efficiency

import dev.jmu.feature.mining.MiningBreakTimingSupport
import net.minecraft.class_124
import net.minecraft.class_2248
import net.minecraft.class_2338

object EfficiencyTrackerSupport {
    fun reset(state: EfficiencyTrackerState) {
        state.msbTicks = 0
        state.currentBreakTick = 0
        state.efficiency = 0f
        state.maxMined.clear()
        state.realMined.clear()
        // Each gem that has a block strength gets a zero entry in both maps, so it shows up before
        // it is ever mined; other gems are created on demand by the increment methods.
        for (gem in state.blockStrength.keys) {
            state.maxMined[gem] = EfficiencyTrackerState.GemCounts()
            state.realMined[gem] = EfficiencyTrackerState.GemCounts()
        }
    }

    fun resetTrackerState(state: EfficiencyTrackerState) {
        state.isTracking = false
        state.msbActive = false
        state.tablistMiningSpeed = 0
        state.lastMinedTime = 0L
        state.firstMinedTime = 0L
        state.lastGemType = null
        state.hitBlocks.clear()
        reset(state)
    }

    fun detectMiningSpeedMessage(raw: String): MiningSpeedMessage? {
        // Matching runs on the text with formatting codes stripped, and falls back to the raw
        // string when stripping returns null.
        val text = class_124.method_539(raw) ?: raw
        // Branch order decides overlaps: a line containing both "Mining Speed Boost" and "used
        // your" is USED even if it also mentions expiry.
        return when {
            "Mining Speed Boost" in text && "used your" in text -> MiningSpeedMessage.USED
            "Mining Speed Boost" in text && "is now available" in text -> MiningSpeedMessage.AVAILABLE
            "Mining Speed Boost has expired" in text -> MiningSpeedMessage.EXPIRED
            else -> null
        }
    }

    fun applyMiningSpeedMessage(
        state: EfficiencyTrackerState,
        raw: String,
        msbDurationTicks: Int,
    ) {
        when (detectMiningSpeedMessage(raw)) {
            MiningSpeedMessage.USED -> {
                state.msbTicks = msbDurationTicks
                state.msbActive = true
            }

            // Availability changes nothing. Only USED restarts the timer at the full duration, and
            // EXPIRED clears it even if ticks remain.
            MiningSpeedMessage.AVAILABLE -> Unit
            MiningSpeedMessage.EXPIRED -> {
                state.msbActive = false
                state.msbTicks = 0
            }

            null -> Unit
        }
    }

    /**
     * Lines mentioning Boost are skipped so the ability name is not read as a speed. Every other
     * match is parsed and the largest value wins: "Mining Speed: 1,234" gives 1234. No match
     * yields 0.
     */
    fun parseMiningSpeed(lines: Iterable<String>): Int = lines.asSequence()
        .map { class_124.method_539(it) ?: it }
        .filter { "Mining Speed" in it && "Boost" !in it }
        .mapNotNull { miningSpeedRegex.find(it)?.groupValues?.get(1)?.replace(",", "")?.toIntOrNull() }
        .maxOrNull() ?: 0

    fun updateTablistMiningSpeed(
        state: EfficiencyTrackerState,
        lines: Iterable<String>,
    ) {
        val foundSpeed = parseMiningSpeed(lines)
        // A result of 0 means nothing was found, so the last known speed is kept.
        if (foundSpeed > 0) {
            state.tablistMiningSpeed = foundSpeed
        }
    }

    fun calculateEfficiency(state: EfficiencyTrackerState): Float {
        val totalReal = state.realMined.values.sumOf { (it.regular + it.boost).toDouble() }
        val totalMax = state.maxMined.values.sumOf { (it.regular + it.boost).toDouble() }
        // Example: 45 real against 60 max gives 75.0. With no max counts the result is 0, which
        // avoids dividing by zero.
        state.efficiency = if (totalMax > 0.0) ((totalReal / totalMax) * 100.0).toFloat() else 0f
        return state.efficiency
    }

    /**
     * Any configured speed above zero overrides the tab list value.
     */
    fun getEffectiveMiningSpeed(configSpeed: Int, tablistSpeed: Int): Int = if (configSpeed > 0) configSpeed else tablistSpeed

    fun getTicks(blockStrength: Map<String, Int>, gemType: String, miningSpeed: Int): Int {
        // A gem with no known strength defaults to 20 ticks; computed ticks never drop below 4.
        val strength = blockStrength[gemType] ?: return 20
        return MiningBreakTimingSupport.calculateBreakTicks(strength, miningSpeed).coerceAtLeast(4)
    }

    fun getGemType(block: class_2248): String? = getGemType(block.method_63499())

    /**
     * Substring checks run in order and the first match wins. For example, "light_blue_stained"
     * also contains "blue_stained", but it hits the Sapphire branch before the Aquamarine one.
     */
    fun getGemType(descriptionId: String): String? = when {
        "ruby" in descriptionId || "red_stained" in descriptionId -> "Ruby"
        "amethyst" in descriptionId || "purple_stained" in descriptionId -> "Amethyst"
        "jade" in descriptionId || "lime_stained" in descriptionId -> "Jade"
        "sapphire" in descriptionId || "light_blue_stained" in descriptionId -> "Sapphire"
        "amber" in descriptionId || "orange_stained" in descriptionId -> "Amber"
        "topaz" in descriptionId || "yellow_stained" in descriptionId -> "Topaz"
        "jasper" in descriptionId || "magenta_stained" in descriptionId -> "Jasper"
        "aquamarine" in descriptionId || "blue_stained" in descriptionId -> "Aquamarine"
        "citrine" in descriptionId || "brown_stained" in descriptionId -> "Citrine"
        "peridot" in descriptionId || "green_stained" in descriptionId -> "Peridot"
        "opal" in descriptionId || "white_stained" in descriptionId -> "Opal"
        "onyx" in descriptionId || "black_stained" in descriptionId || "gray_stained" in descriptionId -> "Onyx"
        else -> null
    }

    fun incrementMaxMined(state: EfficiencyTrackerState, gem: String, boosted: Boolean) {
        val counts = state.maxMined.getOrPut(gem) { EfficiencyTrackerState.GemCounts() }
        if (boosted) {
            counts.boost++
        } else {
            counts.regular++
        }
    }

    fun incrementRealMined(state: EfficiencyTrackerState, gem: String, boosted: Boolean) {
        // Only real mining updates lastGemType.
        state.lastGemType = gem
        val counts = state.realMined.getOrPut(gem) { EfficiencyTrackerState.GemCounts() }
        if (boosted) {
            counts.boost++
        } else {
            counts.regular++
        }
    }

    fun recordHitBlock(
        state: EfficiencyTrackerState,
        pos: class_2338,
        block: class_2248,
        now: Long,
        maxAgeMs: Long = 2000L,
    ) {
        // Hitting the same position again replaces its block and timestamp.
        state.hitBlocks[pos] = EfficiencyTrackerState.HitBlock(block, now)
        pruneHitBlocks(state, now, maxAgeMs)
    }

    fun pruneHitBlocks(state: EfficiencyTrackerState, now: Long, maxAgeMs: Long = 2000L) {
        val iterator = state.hitBlocks.entries.iterator()
        while (iterator.hasNext()) {
            // The comparison is strict, so an entry exactly maxAgeMs old (default 2000 ms)
            // survives.
            if (now - iterator.next().value.time > maxAgeMs) {
                iterator.remove()
            }
        }
    }

    enum class MiningSpeedMessage {
        USED,
        AVAILABLE,
        EXPIRED,
    }

    /**
     * The lazy gap captures the first run of digits and commas after "Mining Speed".
     */
    private val miningSpeedRegex = Regex("""Mining Speed.*?([\d,]+)""")
}
