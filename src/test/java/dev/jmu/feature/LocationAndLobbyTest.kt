/*
 * Runs HostRun scripts to check what the mod does as the sidebar and chat report where the player
 * is. Routes linked to an island or shaft load on arrival. The Shaft Stats HUD waits for a warp
 * message. A lobby id seen before gets a chat note. Going back to the lobby of the last shaft
 * shows SAME LOBBY!. gameDir writes one named file into config/jmu of a new directory.
 */
package dev.jmu.feature

import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Through the host: island and mineshaft from the sidebar, lobby marker, last portal lobby. */
class LocationAndLobbyTest {
    private fun gameDir(file: String, json: String): Path =
        Files.createTempDirectory("jmu-host").also { Files.writeString(Files.createDirectories(it.resolve("config/jmu")).resolve(file), json) }

    @Test
    fun islandAndMineshaftLoadTheirLinkedRoutes() {
        // Every route reuses this one waypoint, so the routes differ only in their links.
        val point = """[{"x":1,"y":2,"z":3,"name":"1","number":1}]"""
        // Base links to an island. JaspA and JaspB both link to JASP_1, JaspB among other shafts.
        // Off links to JASP_1 but is disabled.
        val dir = gameDir("routes.json", """[{"name":"Base","waypoints":$point,"assignedIslands":["GLACITE_TUNNELS"]},
            {"name":"JaspA","waypoints":$point,"assignedMineshafts":["JASP_1"]},
            {"name":"JaspB","waypoints":$point,"assignedMineshafts":["TUNG_1","JASP_1"]},
            {"name":"Off","waypoints":$point,"assignedMineshafts":["JASP_1"],"enabled":false}]""")
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | ⏣ Dwarven Base Camp
            tick 20
            sidebar SKYBLOCK | 01/15/26 jasp_1 shaft
            tick 20
            sidebar SKYBLOCK | JASP_9
            tick 20
            stop
        """, dir)
        // Lower-case jasp_1 still detects Jasper 1. Both linked routes load in one message, Off
        // stays out, and the JASP_9 sidebar adds no Auto-loaded line.
        assertEquals(listOf("[chat] [JMU] Auto-loaded route: Base for Glacite Tunnels", "[chat] [JMU] Auto-loaded routes: JaspA, JaspB for Jasper 1"),
            lines.filter { "Auto-loaded" in it })
    }

    @Test
    fun theShaftStatsIslandIsReadAfterATravelMessage() {
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | Dwarven Mines
            tick 110
            chat MINESHAFT! A Mineshaft portal spawned nearby!
            sidebar SKYBLOCK | ⏣ Glacite Tunnels
            tick 10
            hud
            chat Warping you to Glacite Tunnels...
            tick 10
            hud
            stop
        """)
        // The portal message and the Glacite Tunnels sidebar alone show no Shaft Stats. It appears
        // only in output after the warp chat line.
        val warp = lines.indexOf("[chat] Warping you to Glacite Tunnels...")
        assertFalse(lines.take(warp).any { "Shaft Stats" in it })
        assertTrue(lines.drop(warp).any { "Shaft Stats" in it })
    }

    @Test
    fun aLobbySeenBeforeIsMarked() {
        // Sends the lobby chat line, shows the same id in the sidebar and lets ten ticks pass.
        fun visit(id: String) = "chat Sending to server $id...\nsidebar SKYBLOCK | 01/15/26 $id | Dwarven Mines\ntick 10"
        val lines = HostRun.run(listOf("join", visit("mini12AB"), visit("m34CD"), visit("mini12AB"), visit("m34CD5"), visit("m34CD"), "stop").joinToString("\n"))
        // The repeat of mini12AB is marked after its line. m34CD5 is a new lobby and not m34CD,
        // and the later repeat of m34CD is marked.
        assertEquals(listOf("mini12AB", "m34CD", "mini12AB", "!", "m34CD5", "m34CD", "!"),
            lines.filter { it.startsWith("[chat]") }.map { if (it == "[chat] You've been in this lobby!") "!" else it.removePrefix("[chat] Sending to server ").removeSuffix("...") })
    }

    @Test
    fun returningToTheLobbyOfTheLastShaftShowsSameLobby() {
        val dir = gameDir("config.json", """{"trackLastLobbyEnabled":true,"trackLastLobbyPrintToChat":true}""")
        // The shaft spawns while in mini1A, and the player then moves to m2B. A Sending to server
        // line with no id follows. Going back to mini1A should bring SAME LOBBY!.
        val lines = HostRun.run("""
            join
            chat Sending to server mini1A
            tick 2
            sidebar SKYBLOCK | 01/15/26 mini1A | ⏣ Dwarven Base Camp
            chat MINESHAFT! A Mineshaft portal spawned nearby!
            chat Sending to server m2B
            tick 2
            hud
            chat Sending to server
            tick 2
            chat Sending to server mini1A
            tick 2
            hud
            stop
        """, dir)
        // One Lobby line per id. The line with no id adds none.
        assertEquals(listOf("[chat] [JMU] Lobby: mini1A", "[chat] [JMU] Lobby: m2B", "[chat] [JMU] Lobby: mini1A"), lines.filter { "Lobby:" in it })
        val back = lines.indexOfLast { "Lobby: mini1A" in it }
        // SAME LOBBY! shows only after the return to mini1A, not while in m2B.
        assertFalse(lines.take(back).any { "SAME LOBBY!" in it })
        assertTrue(lines.drop(back).any { "SAME LOBBY!" in it })
    }
}
