/*
 * Runs route commands through the host against a routes.json seeded in a temporary game directory.
 * Each test compares the resulting chat and clipboard lines, and some also read the saved files
 * afterwards. Clipboard content is set with the host's clipboard command before /jmu load is
 * called with no name.
 */
package dev.jmu.command

import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The route commands of the /jmu tree (and its /j, /jeff, /J, /JMU, /JEFF forms) through the host. */
class RouteCommandsTest {
    /**
     * Three named points in the JSON shape that clipboard import accepts, with one point at an odd
     * height.
     */
    private val threePoints = """[{"x":1,"y":2,"z":3,"options":{"name":"1"}},{"x":11,"y":99,"z":21,"options":{"name":"2"}},{"x":5,"y":5,"z":5,"options":{"name":"3"}}]"""

    // Jade's waypoint has no name: the route loads with the default one.
    private fun gameWithRoutes(): Path = Files.createTempDirectory("jmu-routes").also {
        // The directory must exist before routes.json can be written.
        Files.createDirectories(it.resolve("config/jmu"))
        // Gold Loop carries an island and lobby ids, while Jade has neither; the routes listing
        // later shows Jade as (Unknown).
        Files.writeString(it.resolve("config/jmu/routes.json"), """[
            {"name":"Gold Loop","island":"DWARVEN_MINES","waypoints":[{"x":1,"y":2,"z":3,"name":"1","number":1},{"x":4,"y":5,"z":6,"name":"2","number":2}],"lobbyIds":["m12AB"]},
            {"name":"Jade","waypoints":[{"x":7,"y":8,"z":9,"number":1}]}]""")
    }

    /**
     * Keeps chat lines plus the [clipboard] lines the host prints when the mod writes to the
     * clipboard.
     */
    private fun chat(script: String, dir: Path = Files.createTempDirectory("jmu-host")) =
        HostRun.run(script, dir).filter { it.startsWith("[chat]") || it.startsWith("[clipboard]") }

    @Test
    fun `load a saved route by name, any case, or hear the names there are`() {
        assertEquals(listOf(
            "[chat] [JMU] Loaded route '§bgold loop§r' with §e2§r waypoints.",
            "[chat] [JMU] Route 'Nope' not found.",
            "[chat] [JMU] Available routes: §bGold Loop§r, §bJade",
        ), chat("/jmu load gold loop\n/J load Nope", gameWithRoutes()))
    }

    @Test
    fun `import a route from the clipboard`() {
        assertEquals(listOf(
            "[chat] [JMU] Clipboard is empty or could not be read.",
            "[chat] [JMU] Could not parse waypoints from clipboard. Supported formats: Coleweight, Skytils, Skyblocker.",
            "[chat] [JMU] Loaded §e3§r waypoints from clipboard.",
        ), chat("/jmu load\nclipboard hello world\n/jmu load\nclipboard $threePoints\n/j load"))
    }

    @Test
    fun `unload, and the master toggle that is saved`() {
        val dir = gameWithRoutes()
        assertEquals(listOf(
            "[chat] [JMU] Loaded route '§bJade§r' with §e1§r waypoints.",
            "[chat] [JMU] Unloaded ordered waypoints.",
            "[chat] [JMU] No waypoints loaded to skip.",
            "[chat] [JMU] Ordered waypoints: §cdisabled",
        ), chat("/jmu load Jade\n/jeff unload\n/jmu skip\n/jmu toggle\nstop", dir))
        assertTrue(Files.readString(dir.resolve("config/jmu/config.json")).contains("\"enabled\": false"))
    }

    @Test
    fun `skip, unskip and skip to a waypoint`() {
        assertEquals(listOf(
            "[chat] [JMU] Skipped 2 waypoints.",
            "[chat] [JMU] Unskipped 1 waypoint.",
            "[chat] [JMU] Skipped to waypoint §e3§r.",
            "[chat] [JMU] 9 is not between 1 and 3.",
            "[chat] Integer must be at least 1, found 0 at position 9: jmu skip 0",
            "[chat] Invalid integer 'two' at position 12: JEFF skipto two",
        ), chat("clipboard $threePoints\n/jmu load\n/jmu skip 2\n/JMU unskip\n/jeff skipto 3\n/J skipto 9\n/jmu skip 0\n/JEFF skipto two").drop(1))
    }

    @Test
    fun `save, list and erase routes in routes json`() {
        val dir = gameWithRoutes()
        val lines = chat("/jmu load Jade\n/jmu save Copy\n/jmu erase Gold Loop\n/jmu erase Gold Loop\n/jmu routes\nstop", dir)
        assertEquals(listOf(
            "[chat] [JMU] Route saved as '§bCopy§r'. Use §e/jmu load Copy§r to reload it.",
            "[chat] [JMU] Route '§bGold Loop§r' deleted.",
            "[chat] [JMU] Route 'Gold Loop' not found.",
            "[chat] [JMU] §b2§r saved routes:",
            "[chat] [JMU]   §eJade§r - 1 waypoints (Unknown)",
            "[chat] [JMU]   §eCopy§r - 1 waypoints (Unknown)",
        ), lines.drop(1))
        val saved = Files.readString(dir.resolve("config/jmu/routes.json"))
        // The file on disk drops the erased route as well as adding the copy.
        assertTrue(saved.contains("\"name\": \"Copy\"") && !saved.contains("Gold Loop"), saved)
    }

    @Test
    fun `export the route to the clipboard`() {
        val lines = chat("/jmu export\nclipboard $threePoints\n/jmu load\n/jmu export\n/jmu export skytils\n/jmu export gpx")
        assertEquals("[chat] [JMU] No route loaded to export.", lines[0])
        assertEquals("""[clipboard] [{"x":1,"y":2,"z":3,"r":0.0,"g":1.0,"b":0.0,"options":{"name":"1"}},""", lines[2].substringBefore("{\"x\":11"))
        assertEquals("[chat] [JMU] Route exported to clipboard in §bcoleweight§r format.", lines[3])
        assertTrue(lines[4].startsWith("[clipboard] eyJjYXRlZ29yaWVz"), lines[4])
        assertEquals("[chat] [JMU] Unknown format: gpx. Supported: coleweight, skytils", lines[6])
    }

    @Test
    fun `insert waypoints under the player and delete them, renumbering the rest`() {
        val lines = chat("""
            join
            player Steve 10.5 100 -20.5
            /jmu add 2
            /jmu add 1
            player Steve 0 70 0
            /jmu add 1
            /jmu add 4
            /jmu delete 3
            /jmu export
            /jmu delete 1
            /jmu delete 1
            /jmu delete 1
        """)
        assertEquals(listOf(
            "[chat] [JMU] Created new route.",
            "[chat] [JMU] 2 is not between 1 and 1.",
            "[chat] [JMU] Inserted waypoint §e1§r at §b(10, 99, -21)§r.",
            "[chat] [JMU] Inserted waypoint §e1§r at §b(0, 69, 0)§r.",
            "[chat] [JMU] 4 is not between 1 and 3.",
            "[chat] [JMU] 3 is not between 1 and 2.",
            """[clipboard] [{"x":0,"y":69,"z":0,"r":0.0,"g":1.0,"b":0.0,"options":{"name":"1"}},{"x":10,"y":99,"z":-21,"r":0.0,"g":1.0,"b":0.0,"options":{"name":"2"}}]""",
        ), lines.take(7))
        // lines[7] is the export confirmation. Two deletes empty the route, and the third finds no
        // waypoints.
        assertEquals(listOf("[chat] [JMU] Removed waypoint §e1§r.", "[chat] [JMU] Removed waypoint §e1§r.", "[chat] [JMU] No waypoints loaded."), lines.drop(8))
    }

    @Test
    fun `setup mode flips, or takes true or false, and is saved`() {
        val dir = Files.createTempDirectory("jmu-setup")
        assertEquals(listOf(
            "[chat] [JMU] Setup mode: §aenabled",
            "[chat] [JMU] Setup mode: §cdisabled",
            "[chat] [JMU] Setup mode: §aenabled",
        ), chat("/jmu setupmode\n/jmu setupmode false\n/j setupmode yes\nstop", dir))
        assertTrue(Files.readString(dir.resolve("config/jmu/config.json")).contains("\"setupMode\": true"))
    }

    @Test
    fun `a Skytils export imports again with the same points`() {
        val first = chat("clipboard $threePoints\n/jmu load\n/jmu export\n/jmu export skytils")
        val again = chat("clipboard ${first[3].removePrefix("[clipboard] ")}\n/jmu load\n/jmu export")
        assertEquals(listOf("[chat] [JMU] Loaded §e3§r waypoints from clipboard.", first[1]), again.take(2))
    }
}
