/*
 * Holds the mutable state that the efficiency controller's event handlers share. This covers
 * per-gem simulated and real counts with regular and boosted splits, pending hit positions, the
 * boost timer, the break-tick accumulator and timestamps.
 */
package dev.jmu.feature.efficiency

import java.util.concurrent.ConcurrentHashMap

import net.minecraft.class_2248
import net.minecraft.class_2338

class EfficiencyTrackerState {
    data class GemCounts(var regular: Int = 0, var boost: Int = 0)
    data class HitBlock(val type: class_2248, val time: Long)

    /**
     * Fixed per-gem strength table, passed to getTicks along with the current gem name.
     */
    val blockStrength: Map<String, Int> = mapOf(
        "Ruby" to 2300,
        "Amethyst" to 3000,
        "Jade" to 3000,
        "Sapphire" to 3000,
        "Amber" to 3000,
        "Opal" to 3000,
        "Topaz" to 3800,
        "Jasper" to 4800,
        "Aquamarine" to 5200,
        "Citrine" to 5200,
        "Peridot" to 5200,
        "Onyx" to 5200,
    )

    val maxMined = ConcurrentHashMap<String, GemCounts>()
    val realMined = ConcurrentHashMap<String, GemCounts>()
    /**
     * Keyed by block position. Each entry is removed when an update for that position arrives.
     */
    val hitBlocks = ConcurrentHashMap<class_2338, HitBlock>()

    var isTracking = false
    var msbActive = false
    var msbTicks = 0
    /**
     * Ticks accumulated toward the next simulated break, with any overshoot carried forward.
     */
    var currentBreakTick = 0
    var efficiency = 0f
    var tablistMiningSpeed = 0
    var lastMinedTime = 0L
    var firstMinedTime = 0L
    var lastGemType: String? = null
}
