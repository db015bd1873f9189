/*
 * Holds the string keys that name the stats HUD lines, with ALL giving all four in a fixed order.
 */
package dev.jmu.config.model

object StatsHudLineKeys {
    const val AVG_SPAWN = "avg_spawn"
    const val SHAFTS_PER_HOUR = "shafts_per_hour"
    const val SHAFT_COUNT = "shaft_count"
    const val LAST_SPAWN = "last_spawn"

    val ALL = listOf(AVG_SPAWN, SHAFTS_PER_HOUR, SHAFT_COUNT, LAST_SPAWN)
}
