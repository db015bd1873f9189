/*
 * Estimates how many ticks a supported block takes to break at a given mining speed.
 * resolveBlockStrength gives a block state a fixed strength, or a gemstone strength when no
 * explicit case matches. calculateBreakTicks turns strength and speed into ticks.
 * calculateServerBreakThresholdTicks then shortens that count by the ping converted to server
 * ticks. The object holds no state.
 */
package dev.jmu.feature.mining

import dev.jmu.feature.MiningToolSupport
import dev.jmu.feature.efficiency.EfficiencyTrackerSupport
import net.minecraft.class_2246
import net.minecraft.class_2248
import net.minecraft.class_2680
import net.minecraft.class_310
import kotlin.math.roundToInt

object MiningBreakTimingSupport {
    /**
     * The tab-list value is parsed first, and getEffectiveMiningSpeed decides how it combines with
     * configuredSpeed.
     */
    fun resolveMiningSpeed(
        configuredSpeed: Int,
        tabLines: Iterable<String>
    ): Int = EfficiencyTrackerSupport.getEffectiveMiningSpeed(
        configSpeed = configuredSpeed,
        tablistSpeed = EfficiencyTrackerSupport.parseMiningSpeed(tabLines)
    )

    /**
     * Branches are tried in order and the first match wins; a block that matches none falls
     * through to resolveGemstoneStrength, so null means the block is unsupported.
     */
    fun resolveBlockStrength(blockState: class_2680): Int? {
        val block = blockState.method_26204()
        return when {
            block == class_2246.field_10540 -> 500
            isFastOreBlock(block) -> 600
            block == class_2246.field_10423 || block == class_2246.field_10235 -> 500
            block == class_2246.field_10135 || block == class_2246.field_10006 || block == class_2246.field_10297 -> 800
            block == class_2246.field_10294 -> 1500
            block == class_2246.field_10346 -> 2000
            block == class_2246.field_10460 || block == class_2246.field_10492 -> 5600
            block == class_2246.field_10123 || block == class_2246.field_10415 || block == class_2246.field_10483 -> 5600
            block == class_2246.field_10225 -> 6000
            else -> resolveGemstoneStrength(block)
        }
    }

    fun calculateBreakTicks(blockState: class_2680, miningSpeed: Int): Int? {
        val blockStrength = resolveBlockStrength(blockState) ?: return null
        return calculateBreakTicks(blockStrength, miningSpeed)
    }

    fun calculateBreakTicks(blockStrength: Int, miningSpeed: Int): Int {
        // A zero or negative speed would divide by zero or give a negative count, so a fixed 20
        // ticks is returned instead.
        if (miningSpeed <= 0) {
            return 20
        }

        // For example, strength 500 at speed 1000 gives 500 * 30 / 1000 = 15 ticks; a result that
        // rounds to 0 is raised to 1.
        return (blockStrength * 30.0 / miningSpeed).roundToInt().coerceAtLeast(1)
    }

    // Subtracts the ping expressed in server ticks, unless that would leave less than the ping itself.
    fun calculateServerBreakThresholdTicks(totalBreakTicks: Int, pingMs: Int, serverTps: Float): Double {
        val clampedPingMs = pingMs.coerceAtLeast(0)
        // Clamping negative ping to 0 and TPS to 1..20 keeps the tick offset finite and
        // non-negative.
        val clampedTps = serverTps.coerceIn(1f, 20f)
        // Example: 100 ms at 20 TPS is 2 ticks, so a total of 15 gives 13; 500 ms is 10 ticks, and
        // since 5 is not above 10, 15 is returned unchanged.
        val roundTripTicks = (clampedTps * (clampedPingMs / 1000.0)).coerceAtLeast(0.0)
        val predictedThreshold = totalBreakTicks - roundTripTicks
        return if (predictedThreshold > roundTripTicks) predictedThreshold else totalBreakTicks.toDouble()
    }

    fun isSupportedMiningBlock(blockState: class_2680): Boolean =
        resolveBlockStrength(blockState) != null

    fun isSupportedMiningToolHeld(): Boolean {
        val player = class_310.method_1551().field_1724 ?: return false
        return MiningToolSupport.isMiningTool(player.method_6047())
    }

    fun resolveGemstoneStrength(block: class_2248): Int? = when (EfficiencyTrackerSupport.getGemType(block)) {
        "Amber", "Amethyst", "Jade", "Opal", "Sapphire" -> 3000
        "Aquamarine", "Citrine", "Onyx", "Peridot" -> 5200
        "Jasper" -> 4800
        "Ruby" -> 2300
        "Topaz" -> 3800
        else -> null
    }

    private fun isFastOreBlock(block: class_2248): Boolean =
        block == class_2246.field_10381 ||
            block == class_2246.field_10085 ||
            block == class_2246.field_10205 ||
            block == class_2246.field_10441 ||
            block == class_2246.field_10002 ||
            block == class_2246.field_10234 ||
            block == class_2246.field_10201 ||
            block == class_2246.field_10153
}
