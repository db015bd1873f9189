/*
 * Runs the host with player nametags and outlines on, places four others around the player, and
 * checks which of them get an outline and a card after four ticks.
 */
package dev.jmu.feature.nametag

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PlayerTargetsHostTest {
    @Test
    fun `real players and Littlefoot in range get a nametag card with distance and an outline`() {
        val dir = Files.createTempDirectory("jmu-nametags")
        Files.createDirectories(dir.resolve("config/jmu"))
        // The performance HUD is turned off so that its text does not mix with the [hud] lines
        // checked below.
        Files.writeString(dir.resolve("config/jmu/config.json"), """{"playerNametagsEnabled": true, "playerNametagsOutlinePlayers": true, "performanceHudEnabled": false}""")
        // Npc has no version 4 id, Near stands closer than the minimum distance.
        val lines = HostRun.run("""
            join
            player Player 0 100 0
            other Steve 0 100 -10 2f1e3c4d-5a6b-4c7d-8e9f-0a1b2c3d4e5f
            other Npc 0 100 -12
            other Near 0 100 -2 3f1e3c4d-5a6b-4c7d-8e9f-0a1b2c3d4e5f
            other Littlefoot 1 100 -20
            tick 4
            render
        """, dir)
        assertEquals(listOf("[draw] outline Steve", "[draw] outline Littlefoot"), lines.filter { it.startsWith("[draw] outline") })
        // Each card draws the name, then the distance. Littlefoot at (1, 100, -20) is the square
        // root of 401, about 20.02, shown as 20m. In this run Littlefoot's card comes first.
        assertEquals(listOf("Littlefoot", "20m", "Steve", "10m"), lines.filter { it.startsWith("[hud]") }.map { it.split('"')[1] })
    }
}
