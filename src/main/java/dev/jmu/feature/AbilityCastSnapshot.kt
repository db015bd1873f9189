/*
 * Records one ability cast: its inputs, including level, base times, fuel tank percent and pet,
 * skymall and mineshaft multipliers, next to the final cooldown and duration in milliseconds.
 */
package dev.jmu.feature

data class AbilityCastSnapshot(
    val abilityId: AbilityId,
    val abilityDisplayName: String,
    val castTimeMs: Long,
    val level: Int,
    val baseCooldownSec: Double,
    val baseDurationSec: Double?,
    val fuelTankPct: Double,
    val hasBlueCheese: Boolean,
    val petMult: Double,
    val skymallMult: Double,
    val mineshaftMult: Double,
    val finalCooldownMs: Long,
    val finalDurationMs: Long?
)
