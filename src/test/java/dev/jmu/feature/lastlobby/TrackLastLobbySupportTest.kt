/*
 * Checks the two places a lobby id comes from: the server name after the transfer wording, matched
 * regardless of case, and an id that ends a sidebar line.
 */
package dev.jmu.feature.lastlobby

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class TrackLastLobbySupportTest {
    @Test
    fun lobbyIdsComeFromTheTransferMessageOrTheEndOfASidebarLine() {
        assertEquals("mini123AB", TrackLastLobbySupport.extractServerIdFromMessage("Sending to server mini123AB"))
        assertEquals("m45cd", TrackLastLobbySupport.extractServerIdFromMessage("sending to server m45cd"))
        assertNull(TrackLastLobbySupport.extractServerIdFromMessage("Sending you to the hub"))

        // The first matching line wins and trailing spaces are ignored. A line whose id is
        // followed by another word does not match, so the second case falls through to mini9Z.
        assertEquals("m123AB", TrackLastLobbySupport.detectLobbyId(listOf("Winter 3rd", "01/15/26 m123AB ", "mini9Z")))
        assertEquals("mini9Z", TrackLastLobbySupport.detectLobbyId(listOf("01/15/26 m123AB lobby", "mini9Z")))
        assertNull(TrackLastLobbySupport.detectLobbyId(listOf("m123 AB", "Purse: 1,000")))
    }
}
