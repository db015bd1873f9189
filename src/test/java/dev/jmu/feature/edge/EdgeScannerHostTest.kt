/*
 * Runs the edge scanner through HostRun with a script that moves between regions and servers. It
 * compares every "[JMU]" chat line, in order, against the expected announcements.
 */
package dev.jmu.feature.edge

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class EdgeScannerHostTest {
    @Test
    fun `the scanner runs only in a Crystal Hollows region and announces the nearest spots once a session`() {
        val dir = Files.createTempDirectory("jmu-edge")
        Files.createDirectories(dir.resolve("config/jmu"))
        Files.writeString(dir.resolve("config/jmu/config.json"), """{"crystalHollowsEdgeScannerEnabled": true}""")
        // Dwarven Mines gives no message; the scanner starts in Jungle. There the blocks stacked
        // at y 101 and 102 are announced at the upper one, and the block at 40, 110, 8 is not
        // announced. After the warp to m99ZZ, Village stays silent and Crystal Nucleus starts a
        // new scan. That scan reports the grotto at its lower block, with a count of 2.
        val lines = HostRun.run("""
            join
            player Player 8 105 8
            block 1 101 1 field_9979
            block 1 102 1 field_9979
            block 40 110 8 field_9979
            block 530 110 560 field_10574
            block 530 111 560 field_10574
            block 510 110 559 field_10574
            sidebar SKYBLOCK | 01/15/26 m12AB | ⏣ Dwarven Mines
            tick 30
            sidebar SKYBLOCK | 01/15/26 m12AB | ⏣ Jungle
            chat Warping...
            tick 40
            chat Sending to server mini99ZZ...
            player Player 520 108 560
            sidebar SKYBLOCK | 01/15/26 m99ZZ | ⏣ Village
            tick 10
            sidebar SKYBLOCK | 01/15/26 m99ZZ | ⏣ Crystal Nucleus
            tick 40
        """, dir)
        // The block at 510, 110, 559 lies in the decorative grotto and is skipped.
        assertEquals(listOf(
            "[chat] [JMU] Edge scanner active in Jungle",
            "[chat] [JMU] Golden Dragon spot found at 1, 102, 1",
            "[chat] [JMU] Edge scanner active in Crystal Nucleus",
            "[chat] [JMU] Grotto found at 530, 110, 560 (2 blocks)",
        ), lines.filter { it.startsWith("[chat] [JMU]") })
    }
}
