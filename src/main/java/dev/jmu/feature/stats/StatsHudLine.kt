/*
 * One row of the stats HUD: a label drawn first, then its value.
 */
package dev.jmu.feature.stats

data class StatsHudLine(
    val label: String,
    val value: String,
)
