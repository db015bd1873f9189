/*
 * Immutable value grouping a drill's fuel tank percentage, blue cheese flag and engine tier.
 */
package dev.jmu.feature

data class DrillAbilitySnapshot(
    val fuelTankPct: Double,
    val hasBlueCheese: Boolean,
    val engineTier: Int,
)
