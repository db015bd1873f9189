/*
 * Drives TrackLastLobbyController with a client that has a world and a player set up. A recorded
 * mineshaft spawn stores the sidebar's lobby id. Each simulated server switch then sets the
 * pending id and runs one tick, and popupTicks shows whether returning to the tracked lobby raised
 * the warning.
 */
package dev.jmu.feature.lastlobby

import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.QolSettings
import java.util.UUID
import net.minecraft.GameProfile
import net.minecraft.class_310
import net.minecraft.class_634
import net.minecraft.class_638
import net.minecraft.class_746
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class TrackLastLobbyControllerTest {
    @Test
    fun returningToTheLobbyOfTheLastSpawnWarnsOnce() {
        val client = class_310.method_1551()
        client.field_1687 = class_638()
        client.field_1724 = class_746(client.field_1687, GameProfile(UUID.randomUUID(), "Me"), class_634())
        val settings = QolSettings(trackLastLobbyEnabled = true)
        val state = TrackLastLobbyState()
        fun switchTo(id: String) {
            // Each switch stores the pending id before the tick, so the tick that follows sees the
            // new server.
            state.pendingServerId = id
            TrackLastLobbyController.tick(state, client, settings, GameSnapshot.EMPTY)
        }

        // The spawn is recorded against the sidebar's lobby while none is known yet.
        TrackLastLobbyController.recordMineshaftSpawn(state, settings, GameSnapshot(scoreboardLines = listOf("01/15/26 m12AB")), 1_000L)
        assertEquals("m12AB", state.trackedLobbyId)
        switchTo("mini3CD")
        assertEquals(0, state.popupTicks)
        switchTo("m12AB")
        // Fade in 5 + stay 50 + fade out 10 ticks.
        assertEquals(65, state.popupTicks)
        // popupTicks is cleared by hand, so the next assertion shows that a second return to m12AB
        // starts no new popup.
        state.popupTicks = 0
        switchTo("m12AB")
        assertEquals(0, state.popupTicks)
        // Clears the player and world this test set on the client.
        client.field_1724 = null
        client.field_1687 = null
    }
}
