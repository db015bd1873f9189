/*
 * Checks the pure helpers behind the spawn timer: the portal messages, the glacite region in
 * sidebar lines, the duplicate window, and the session average and hourly rate.
 */
package dev.jmu.feature.mineshaft

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MineshaftSpawnTimerSupportTest {
    @Test
    fun bothPortalMessagesCountAsASpawnOnlyInTheGlaciteRegion() {
        assertTrue(MineshaftSpawnTimerSupport.isMineshaftPortalSpawnMessage("MINESHAFT! A Mineshaft portal spawned nearby!"))
        // Matching ignores case and leading spaces, and despawn wording does not count.
        assertTrue(MineshaftSpawnTimerSupport.isMineshaftPortalSpawnMessage("  wow! you found a glacite mineshaft portal!"))
        assertFalse(MineshaftSpawnTimerSupport.isMineshaftPortalSpawnMessage("A Mineshaft portal despawned."))

        // Region lines match regardless of case and leading spaces. Royal Mines is not a glacite
        // region.
        assertTrue(MineshaftSpawnTimerSupport.containsGlaciteRegion(listOf("Winter 3rd", " ⏣ Dwarven Base Camp")))
        assertTrue(MineshaftSpawnTimerSupport.containsGlaciteRegion(listOf("⏣ goblin queen's den")))
        assertFalse(MineshaftSpawnTimerSupport.containsGlaciteRegion(listOf("⏣ Royal Mines", "Cold: -5❄")))
    }

    @Test
    fun spawnsWithinTwoSecondsAreDuplicates() {
        // A spawn is a repeat only when 0 <= now - last < 2,000 ms. So 1,999 is a repeat and 2,000
        // is not, a last time of 0 means there was no earlier spawn, and a clock that went back is
        // not a repeat.
        assertTrue(MineshaftSpawnTimerSupport.isDuplicateSpawnEvent(10_000L, 11_999L))
        assertFalse(MineshaftSpawnTimerSupport.isDuplicateSpawnEvent(10_000L, 12_000L))
        assertFalse(MineshaftSpawnTimerSupport.isDuplicateSpawnEvent(0L, 500L))
        assertFalse(MineshaftSpawnTimerSupport.isDuplicateSpawnEvent(10_000L, 9_000L))
    }

    @Test
    fun sessionAveragesAndShaftsPerHour() {
        assertEquals(45.0, MineshaftSpawnTimerSupport.averageSpawnTime(spawnsInSession = 2, totalSpawnTimeInSession = 90L))
        assertEquals(0.0, MineshaftSpawnTimerSupport.averageSpawnTime(spawnsInSession = 0, totalSpawnTimeInSession = 0L))
        // The rate of 6.0 comes from 3 spawns over 1,800,000 ms, which is half an hour. A start of
        // 0 means no session and gives 0.
        assertEquals(6.0, MineshaftSpawnTimerSupport.shaftsPerHour(spawnsInSession = 3, sessionTimerStart = 1_000L, now = 1_801_000L), 1e-9)
        assertEquals(0.0, MineshaftSpawnTimerSupport.shaftsPerHour(spawnsInSession = 3, sessionTimerStart = 0L, now = 1_801_000L))
    }
}
