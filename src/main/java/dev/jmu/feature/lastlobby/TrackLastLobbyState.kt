/*
 * Mutable per-client fields shared by controller and HUD: lobby id strings, plus tick counters the
 * controller decrements.
 */
package dev.jmu.feature.lastlobby

class TrackLastLobbyState {
    var currentLobbyId: String? = null
    var pendingServerId: String? = null
    var trackedLobbyId: String? = null
    var trackedAtMs: Long = 0L
    var warnedLobbyId: String? = null
    var scoreboardLookupTicksRemaining: Int = 0
    var pollCooldownTicks: Int = 0
    var popupTicks: Int = 0
    var popupTotalTicks: Int = 0
    var printToChat: Boolean = false
}
