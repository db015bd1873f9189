/*
 * Follows one spawn cycle through MineshaftSpawnTimerController. checkRegion starts the cycle once
 * the sidebar shows the Glacite Tunnels. onMineshaftSpawn then times the spawn, counts it, starts
 * the popup and notifies spawnListeners, and a second spawn straight after is ignored.
 */
package dev.jmu.feature.mineshaft

import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.WispSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MineshaftSpawnTimerControllerTest {
    @Test
    fun spawnsAreTimedFromEnteringTheTunnelsAndDuplicatesAreDropped() {
        val state = MineshaftSpawnTimerState()
        var heard = 0
        state.spawnListeners.add { heard++ }
        val wisp = WispSettings()

        // No cycle has started yet, so the spawn cannot be timed.
        MineshaftSpawnTimerController.onMineshaftSpawn(state, wisp)
        MineshaftSpawnTimerController.checkRegion(state, GameSnapshot(scoreboardLines = listOf("⏣ Royal Mines")))
        assertFalse(state.inGlaciteTunnels)
        assertEquals(0, state.shaftCount)

        MineshaftSpawnTimerController.checkRegion(state, GameSnapshot(scoreboardLines = listOf("⏣ Glacite Tunnels")))
        assertTrue(state.inGlaciteTunnels)
        // Moving the start back by 45,500 ms stands in for the wait. The duration reads 45.5 s,
        // while the session total keeps only whole seconds, 45.
        state.currentCycleStart -= 45_500L
        MineshaftSpawnTimerController.onMineshaftSpawn(state, wisp)
        assertEquals(1, state.shaftCount)
        assertEquals(45.5, state.lastSpawnDuration, 0.1)
        assertEquals(45L, state.totalSpawnTimeInSession)
        // Popup of fade in 4 + stay 60 + fade out 16 ticks.
        assertEquals(80, state.popupTimer)
        assertEquals(1, heard)

        // Called again at once, inside the duplicate window, so nothing is counted or heard.
        MineshaftSpawnTimerController.onMineshaftSpawn(state, wisp)
        assertEquals(1, state.shaftCount)
        assertEquals(1, heard)
    }
}
