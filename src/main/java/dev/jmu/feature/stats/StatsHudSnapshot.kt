/*
 * Holds fixed shaft statistics and location flags, taken at one moment for display.
 */
package dev.jmu.feature.stats

data class StatsHudSnapshot(
    val hasShaftStats: Boolean,
    val lastSpawnAtMs: Long,
    val avgSpawnTime: Double,
    val shaftsPerHour: Double,
    val shaftCount: Int,
    val lastSpawnDuration: Double,
    val onStatsIsland: Boolean,
    val inMineshaft: Boolean,
)
