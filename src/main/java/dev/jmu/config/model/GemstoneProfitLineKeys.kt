/*
 * Holds the gemstone profit line keys, with ALL fixing their default order.
 */
package dev.jmu.config.model

object GemstoneProfitLineKeys {
    const val UPTIME = "uptime"
    const val FLAWLESS_PER_HOUR = "flawless_per_hour"
    const val COINS_PER_HOUR = "coins_per_hour"
    val ALL = listOf(UPTIME, FLAWLESS_PER_HOUR, COINS_PER_HOUR)
}
