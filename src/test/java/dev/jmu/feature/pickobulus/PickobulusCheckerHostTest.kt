/*
 * Runs the Pickobulus checker through the host with a four-waypoint route file. It compares the
 * HUD in the Hub with the HUD after warping into the Dwarven Mines.
 */
package dev.jmu.feature.pickobulus

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PickobulusCheckerHostTest {
    @Test
    fun `in the Dwarven Mines the HUD shows each shown waypoint block as air, solid or unknown and the route stays`() {
        val dir = Files.createTempDirectory("jmu-pickobulus")
        Files.createDirectories(dir.resolve("config/jmu"))
        Files.writeString(dir.resolve("config/jmu/config.json"), """{"pickobulusCheckerEnabled": true, "pickobulusCheckerPrintAirWaypoint": true}""")
        // The variant hides this route from the route lists; the checker still reads it.
        Files.writeString(dir.resolve("config/jmu/routes.json"), """[{"name": "Pickobulus Waypoints", "waypoints": [
            {"x": 1, "y": 64, "z": 0, "number": 1}, {"x": 3, "y": 64, "z": 0, "number": 2}, {"x": 900, "y": 64, "z": 0, "number": 3},
            {"x": 2, "y": 64, "z": 0, "number": 4, "hidden": true}]}]""")
        // The player stands at (0, 64, 0). Only waypoint 2 has a block, stone. Waypoint 1 at (1,
        // 64, 0) is empty, and waypoint 3, 900 blocks away, is the one expected as unknown.
        val lines = HostRun.run("""
            join
            player Player 0 64 0
            block 3 64 0 stone
            sidebar SKYBLOCK | 01/15/26 m12AB | ⏣ Hub
            tick 30
            hud
            sidebar SKYBLOCK | 01/15/26 m12AB | ⏣ Dwarven Mines
            chat Warping...
            tick 3
            hud
            stop
        """, dir)
        val frames = lines.joinToString("\n").split("[draw] crosshair").drop(1)
        // In the Hub no waypoint numbers are drawn.
        assertTrue(!frames[0].contains("\"1\" #"), frames[0])
        listOf("\"1\" #FF6B7A", "\"2\" #A8FF5F", "\"3\" #94A3B8").forEach { assertTrue(frames[1].contains(it), it) }
        assertTrue(!frames[1].contains("\"4\" #"), frames[1])
        // With air printing on, waypoint 1 is reported in chat exactly once.
        assertEquals(1, lines.count { it == "[chat] [JMU] WP 1" })
        // routes.json still holds the far waypoint after the run.
        assertTrue(Files.readString(dir.resolve("config/jmu/routes.json")).contains("\"x\": 900"))
    }
}
