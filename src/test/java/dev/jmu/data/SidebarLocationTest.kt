/*
 * Unit checks of reading the sidebar. SkyBlockArea.detectFromScoreboard picks an island from a
 * list of lines, and MineshaftType.fromScoreboardId finds a shaft id inside one line.
 */
package dev.jmu.data

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class SidebarLocationTest {
    @Test
    fun islandIsFirstMatchingLineExceptGlaciteTunnelsWins() {
        // The Forge line comes first and gives Dwarven Mines, so the later Village line is not
        // used.
        assertEquals(SkyBlockArea.DWARVEN_MINES, SkyBlockArea.detectFromScoreboard(listOf("01/15/26 m12AB", "⏣ The Forge", "⏣ Village")))
        // A Glacite Tunnels line wins over an earlier match, and the base camp name is matched in
        // lower case.
        assertEquals(SkyBlockArea.GLACITE_TUNNELS, SkyBlockArea.detectFromScoreboard(listOf("⏣ The Forge", "⏣ dwarven base camp")))
        assertEquals(SkyBlockArea.CRYSTAL_HOLLOWS, SkyBlockArea.detectFromScoreboard(listOf("⏣ Jungle Island")))
        assertNull(SkyBlockArea.detectFromScoreboard(listOf("Purse: 1,000", "www.hypixel.net")))
    }

    @Test
    fun mineshaftIdsMatchAnywhereInALineIgnoringCaseAndThroughAliases() {
        // The id can follow other words and be in lower case. VANGUARD_1 is an alias for FAIR_1,
        // and a lobby line with no id gives null.
        assertEquals(MineshaftType.JASP_1, MineshaftType.fromScoreboardId("01/15/26 mini12A jasp_1"))
        assertEquals(MineshaftType.FAIR_1, MineshaftType.fromScoreboardId("VANGUARD_1"))
        assertNull(MineshaftType.fromScoreboardId("01/15/26 m12AB"))
    }
}
