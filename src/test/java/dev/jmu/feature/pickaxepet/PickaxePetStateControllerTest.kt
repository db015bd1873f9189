/*
 * Checks that PickaxePetStateController reads the active pet from tab lines or scoreboard lines,
 * gives its cooldown multiplier, forgets it after two minutes and clears it on a despawn chat
 * line.
 */
package dev.jmu.feature.pickaxepet

import dev.jmu.app.GameSnapshot
import dev.jmu.feature.PickaxePetStateTracker.ActivePet
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PickaxePetStateControllerTest {
    @Test
    fun thePetComesFromTheTabHeaderOrUiLinesAndExpiresAfterTwoMinutes() {
        val state = PickaxePetStateState()
        PickaxePetStateController.forceRefresh(state, GameSnapshot(tabLines = listOf("Pets:", "Active Pet:", "[Lvl 100] Bal")))
        assertEquals(ActivePet.BAL, state.activePet)
        assertEquals(0.90, PickaxePetStateController.getCooldownMultAtNow(state, state.lastDetectedAtMs))
        // 120,001 ms after detection is just past two minutes, so the pet reads as unknown.
        assertEquals(ActivePet.UNKNOWN, PickaxePetStateController.getActivePetAtNow(state, state.lastDetectedAtMs + 120_001L))

        PickaxePetStateController.forceRefresh(state, GameSnapshot(scoreboardLines = listOf("Balance: 100", "[Lvl 87] Crow")))
        assertEquals(ActivePet.CROW, state.activePet)
        PickaxePetStateController.onChatLine(state, "You despawned your pet.")
        assertEquals(ActivePet.UNKNOWN, state.activePet)
    }
}
