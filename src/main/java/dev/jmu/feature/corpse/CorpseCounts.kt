/*
 * Holds the four per-type corpse tallies from one tab-list scan and sums them.
 */
package dev.jmu.feature.corpse

data class CorpseCounts(
    val lapis: Int = 0,
    val umber: Int = 0,
    val tungsten: Int = 0,
    val vanguard: Int = 0,
) {
    fun total(): Int = lapis + umber + tungsten + vanguard
}
