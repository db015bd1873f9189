/*
 * Drives the route manager and route editor through the host and checks the drawn labels and the
 * routes.json they leave on disk. betaRouteDir seeds a file with one three-waypoint route, and
 * runInEditor opens that route in the editor before appending each test's steps. Both scripts are
 * trimIndent-ed so their lines join cleanly.
 */
package dev.jmu.gui2

import com.google.gson.JsonParser
import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// A frame is drawn before each click: the panels are laid out while rendering.
class RouteScreensHostTest {
    private fun routes(dir: Path) = JsonParser.parseString(Files.readString(dir.resolve("config/jmu/routes.json"))).asJsonArray

    /** A game dir whose routes.json holds the three-waypoint route "Beta". */
    private fun betaRouteDir(): Path = Files.createTempDirectory("jmu-editor").also {
        Files.createDirectories(it.resolve("config/jmu"))
        Files.writeString(it.resolve("config/jmu/routes.json"), """[{"name":"Beta","waypoints":[
            {"x":4,"y":5,"z":6,"name":"1","number":1},{"x":7,"y":8,"z":9,"name":"2","number":2},{"x":1,"y":1,"z":1,"name":"3","number":3}]}]""")
    }

    /** Opens Beta in the route editor from the route manager, then plays the steps. */
    private fun runInEditor(steps: String, dir: Path) = HostRun.run("""
        join
        key key.jmu.open_route_manager
        render
        click 100 84
        render
        click 400 254
        render
    """.trimIndent() + "\n" + steps.trimIndent(), dir)

    @Test
    fun `the route manager imports, renames, loads, links, overrides and deletes routes into routes json`() {
        val dir = Files.createTempDirectory("jmu-routes")
        // Importing the clipboard twice yields two routes, the second named Imported Route (1),
        // and the non-route clipboard adds nothing. Three backspaces strip "(1)" and Beta is
        // typed, giving Imported Route Beta. That route is loaded, linked to the Tungsten shaft
        // and loses its trace-line override, and the other route is deleted with a second click.
        val lines = HostRun.run("""
            join
            clipboard [{"x":1,"y":2,"z":3,"r":0,"g":1,"b":0,"options":{"name":"1"}}]
            key key.jmu.open_route_manager
            render
            click 500 37
            click 500 37
            clipboard not a route
            click 500 37
            click 100 130
            render
            click 400 134
            press backspace
            press backspace
            press backspace
            type Beta
            press enter
            click 400 164
            click 400 303
            render
            click 320 100
            render
            scroll 400 200 -5
            render
            click 400 282
            render
            click 100 84
            render
            click 400 194
            render
            click 400 194
            render
        """, dir)
        assertTrue(lines.contains("[hud] 50,122 \"Imported Route (1)\" #FFFFFF"))
        assertTrue(lines.contains("[hud] 224,131 \"ACTIVE\" #44DD66"))
        assertTrue(lines.contains("[hud] 296,98 \"Tungsten\" #E2E8F0"))
        assertTrue(lines.contains("[hud] 403,189 \"Click Again to Delete\" #E2E8F0"))
        val left = routes(dir).single().asJsonObject
        assertEquals("Imported Route Beta", left["name"].asString)
        assertEquals("TUNG_1", left["assignedMineshafts"].asJsonArray.single().asString)
        assertEquals(false, left["overrideTraceLine"].asBoolean)
    }

    @Test
    fun `the route editor edits, hides, adds and deletes waypoints, saves them, and asks before dropping edits`() {
        val dir = betaRouteDir()
        // Row one's x of 4 is cleared and "a-42" typed, which leaves -42 without the letter. Row
        // two is hidden, row three (1,1,1) deleted, a blank row added as number 3, and save
        // clicked. The 9 is typed after saving, so Escape asks before dropping it, and the discard
        // returns to the manager.
        val lines = runInEditor("""
            click 190 110
            press backspace
            type a-42
            click 60 130
            click 568 156
            click 400 48
            click 550 48
            click 280 110
            type 9
            press escape
            render
            click 250 205
            screen
        """, dir)
        assertTrue(lines.contains("[screen] open RouteEditorScreen2"))
        assertTrue(lines.contains("[hud] 263,144 \"Don't save changes?\" #FFFFFF"))
        assertEquals("[screen] RouteManagerScreen2", lines.last())
        val saved = routes(dir).single().asJsonObject["waypoints"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf(listOf(1, -42, 5, 6), listOf(2, 7, 8, 9), listOf(3, 0, 0, 0)),
            saved.map { w -> listOf("number", "x", "y", "z").map { w[it].asInt } })
        assertEquals(listOf(false, true, false), saved.map { it["hidden"].asBoolean })
    }

    @Test
    fun `deleting a row while a moved position number is still typed removes the clicked row, and a resize keeps the edits`() {
        val dir = betaRouteDir()
        // Row one's position number becomes 3 but is still being typed when row two, 7,8,9, is
        // deleted. The move still applies, so 1,1,1 comes first and 4,5,6 second. The GUI-scale
        // change before saving keeps these edits.
        runInEditor("""
            click 95 110
            press backspace
            type 3
            click 568 132
            guiscale 3
            render
            click 550 48
        """, dir)
        val saved = routes(dir).single().asJsonObject["waypoints"].asJsonArray.map { it.asJsonObject }
        assertEquals(listOf(listOf(1, 1, 1, 1), listOf(2, 4, 5, 6)), saved.map { w -> listOf("number", "x", "y", "z").map { w[it].asInt } })
    }
}
