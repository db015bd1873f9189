/*
 * Calls GrieferTrackerController.tick with a tick number, the tracked names as typed and the
 * players present. Checks which names each call announces.
 */
package dev.jmu.feature.griefer

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class GrieferTrackerControllerTest {
    @Test
    fun trackedNamesAreAnnouncedOnceOnArrivalWithScansTenTicksApart() {
        val state = GrieferTrackerState()
        // " BadMiner," matches "badminer", so entries are trimmed, stripped of the comma and
        // lowercased; "not a name!" matches nobody here.
        val tracked = listOf(" BadMiner,", "TunnelTroll", "not a name!")

        // Tick 100 scans, and only badminer is both tracked and present.
        assertEquals(listOf("badminer"), GrieferTrackerController.tick(state, 100, tracked, setOf("badminer", "steve")))
        // Before the next scan tick nothing is read, even a tracked arrival.
        assertEquals(emptyList<String>(), GrieferTrackerController.tick(state, 105, tracked, setOf("badminer", "tunneltroll")))
        // Tick 110 is the next scan. It reports only the new arrival, not badminer again.
        assertEquals(listOf("tunneltroll"), GrieferTrackerController.tick(state, 110, tracked, setOf("badminer", "tunneltroll")))
        // Leaving and coming back does not announce again.
        GrieferTrackerController.tick(state, 120, tracked, emptySet())
        assertEquals(emptyList<String>(), GrieferTrackerController.tick(state, 130, tracked, setOf("badminer")))

        // Untracking a name forgets it, so tracking it again announces it again at once.
        GrieferTrackerController.tick(state, 131, listOf("TunnelTroll"), setOf("badminer"))
        assertEquals(listOf("badminer"), GrieferTrackerController.tick(state, 132, tracked, setOf("badminer")))
        // An empty tracked list announces nothing.
        assertEquals(emptyList<String>(), GrieferTrackerController.tick(state, 200, emptyList(), setOf("badminer")))
    }
}
