/*
 * Holds the mutable tracker state carried across GrieferTrackerController.tick calls; both player
 * sets keep insertion order.
 */
package dev.jmu.feature.griefer

class GrieferTrackerState {
    val visiblePlayers: MutableSet<String> = linkedSetOf()
    val announcedPlayers: MutableSet<String> = linkedSetOf()
    var trackedPlayersCache: Set<String> = emptySet()
    var nextScanTick: Int = 0

    var displayNames: List<String> = emptyList()
    var popupTicks: Int = 0
    var popupTotalTicks: Int = 0
}
