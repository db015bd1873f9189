/*
 * Carries one read of tab data, and the defaults describe a read that found nothing.
 */
package dev.jmu.feature.corpse

data class TabSnapshot(
    val counts: CorpseCounts = CorpseCounts(),
    val foundAny: Boolean = false,
    val mayhemPerk: String? = null,
    val event: String? = null,
)
