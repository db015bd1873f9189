/*
 * Plays scripted input through the host against the settings screen, the HUD editor and the popup
 * customizer. Each test then checks what was drawn, which screens opened and what config.json
 * holds. Each test gets its own temporary game dir, and the helper reads that dir's config back
 * once the screens have closed. Clicks are coordinates on the 640x360 GUI that the settings screen
 * draws at.
 */
package dev.jmu.gui2

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// Panels are laid out while rendering: a frame is drawn before clicks on a layout that changed.
class ConfigScreensHostTest {
    /**
     * Parses the file as it stands on disk once the run has ended.
     */
    private fun config(dir: Path): JsonObject = JsonParser.parseString(Files.readString(dir.resolve("config/jmu/config.json"))).asJsonObject

    @Test
    fun `the key, the commands and the Mod Menu factory open the settings screen`() {
        // The key and the commands /jmu, /j, /jeff and /JMU each open the settings screen. /jmu
        // bogus opens nothing and prints the parser error instead. /jmu gui opens the HUD editor,
        // and the Mod Menu factory builds the settings screen on top of it.
        val lines = HostRun.run("""
            join
            key key.jmu.open_config
            close
            /jmu
            tick
            close
            /j
            tick
            close
            /jeff
            tick
            close
            /JMU
            tick
            close
            /jmu bogus
            tick
            /jmu gui
            tick
            modmenu
            close
        """)
        // Closed, the Mod Menu screen goes back to the screen it was made over.
        assertEquals(List(5) { "JMUConfigScreen2" } + listOf("GuiMoveScreen", "JMUConfigScreen2", "GuiMoveScreen"),
            lines.filter { it.startsWith("[screen] open") }.map { it.substringAfterLast(' ') })
        // The count is four, not five, because the key opens the screen without the action-bar
        // notice that the commands print.
        assertEquals(4, lines.count { it == "[actionbar] [JMU] Opening config menu..." })
        assertTrue("[chat] Unknown or incomplete command at position 4: jmu bogus" in lines)
    }

    @Test
    fun `slider, colour picker, names, keybind, search toggle and route manager button are saved on close and the HUD follows`() {
        val dir = Files.createTempDirectory("jmu-settings")
        // The clicks walk the settings panel: a slider drag, and a colour field cleared by six
        // backspaces and set to ff0000. Then come the tracked names, the GUI-editor keybind set to
        // F8, and a search for Performance whose result turns the Performance HUD off. The route
        // manager button is last.
        val lines = HostRun.run("""
            join
            /jmu
            tick
            hud
            click 84 150
            click 300 118
            click 433 174
            release 433 174
            click 84 150
            click 300 238
            click 560 114
            click 362 280
            press backspace
            press backspace
            press backspace
            press backspace
            press backspace
            press backspace
            type ff0000
            press enter
            click 370 305
            click 84 226
            click 300 118
            hud
            click 350 201
            type Alice, Bob,bad name!
            press enter
            click 548 41
            hud
            click 200 118
            click 540 164
            press f8
            click 548 41
            click 84 226
            hud
            click 300 45
            type Performance
            click 300 118
            hud
            click 557 119
            click 588 41
            close
            close
            tick 5
            hud
        """, dir)
        // The colour picker and the route manager each return to the settings screen when closed.
        assertEquals(listOf("JMUConfigScreen2", "ColorPickerScreen", "JMUConfigScreen2", "RouteManagerScreen2", "JMUConfigScreen2"),
            lines.filter { it.startsWith("[screen] open") }.map { it.substringAfterLast(' ') })
        assertTrue("[hud] 278,114 \"Performance HUD\" #FFFFFF" in lines)
        val config = config(dir)
        assertEquals(5, config["nextCount"].asInt)
        assertEquals(0xFFFF0000.toInt(), config["currentWaypointColor"].asInt)
        // Names are lowercased and trimmed, and "bad name!" does not survive.
        assertEquals(listOf("alice", "bob"), config["trackedGrieferNames"].asJsonArray.map { it.asString })
        assertEquals("key.keyboard.f8", config["guiEditorKey"].asString)
        assertFalse(config["performanceHudEnabled"].asBoolean)
        assertTrue(lines.any { it.endsWith("\"FPS\" #D0DEEE") })
        // The last frame, drawn after every screen has closed, holds the crosshair alone.
        assertEquals(listOf("[draw] crosshair 320,180"), lines.takeLastWhile { !it.startsWith("[screen]") })
    }

    @Test
    fun `the HUD editor moves, scales, resets and cycles the view, saves positions and opens an element's settings`() {
        val dir = Files.createTempDirectory("jmu-guimove")
        Files.writeString(Files.createDirectories(dir.resolve("config/jmu")).resolve("config.json"),
            """{"stopwatchEnabled": true, "stopwatchX": 400, "stopwatchY": 300}""")
        // The editor opens three times: once from the key and twice from /jmu gui. The drag of
        // 200,120 from 50,105 to 250,225 moves the Shaft Stats HUD to 210,220, so its title is
        // drawn at 212,222.
        val lines = HostRun.run("""
            join
            key key.jmu.open_gui_editor
            close
            /jmu gui
            tick
            hud
            click 50 105
            drag 250 225
            release 250 225
            scroll 260 240 4
            hud
            press e
            scroll 260 240 2
            press w
            hud
            close
            /jmu gui
            tick
            hud
            click 405 302 1
            tick
            hud
        """, dir)
        assertEquals(3, lines.count { it == "[screen] open GuiMoveScreen" })
        // A right click opens the settings where the element's rows stand: QoL › Timers for the stopwatch.
        assertTrue("[hud] 120,41 \"Timers\" #FFFFFF" in lines && "[hud] 84,226 \"QoL\" #C7CFDA" in lines)
        assertTrue("[hud] 212,222 \"§e§lShaft Stats\" #FFFFFF" in lines)
        // The W key cycles the view, and the last hint line names the mode it lands on.
        assertTrue(lines.last { it.contains("Drag to move") }.contains("W: Active only"))
        val config = config(dir)
        assertEquals(listOf(210, 220), listOf(config["statsHudX"].asInt, config["statsHudY"].asInt))
        // The saved scale is what the scroll after the E key left, not the earlier four steps.
        assertEquals(1.1f, config["statsHudScale"].asFloat, 0.001f)
    }

    @Test
    fun `the popup customizer moves, edits text and colour, cycles pages and resets`() {
        val dir = Files.createTempDirectory("jmu-popups")
        // A search for Customize Popups leads to the customizer. The popup is dragged 50 down,
        // given a trailing !, recoloured to 00ff00, paged right and back, and then reset.
        val lines = HostRun.run("""
            join
            /jmu
            tick
            hud
            click 300 45
            type Customize Popups
            hud
            click 300 118
            click 555 119
            hud
            click 300 110
            drag 300 160
            release 300 160
            press t
            # the character event that follows the T key
            type t
            type !
            press enter
            press c
            click 362 280
            press backspace
            press backspace
            press backspace
            press backspace
            press backspace
            press backspace
            type 00ff00
            press enter
            click 370 305
            press right
            hud
            press left
            hud
            click 480 15
            press e
            hud
            press escape
            close
        """, dir)
        // Each line is cut to position and text: the page header loses everything after " |",
        // while the popup lines keep their colour.
        val popup = lines.filter { it.contains("Popup: ") || it.contains("Mineshaft Spawned") }.map { it.substringAfter(' ').substringBefore(" |") }
        // Reset brings back the position and the text without !, yet the green colour stays.
        assertEquals(listOf(
            "98,8 \"Popup: Shaft Spawn (1/8)", "95,100 \"Mineshaft Spawned in 2.1s\" #79C8FF",
            "113,8 \"Popup: Corpse (2/8)",
            "98,8 \"Popup: Shaft Spawn (1/8)", "95,150 \"Mineshaft Spawned in 2.1s!\" #00FF00",
            "98,8 \"Popup: Shaft Spawn (1/8)", "95,100 \"Mineshaft Spawned in 2.1s\" #00FF00",
        ), popup)
        val config = config(dir)
        // A reset position is stored as -1,-1, and the text keeps its {seconds} placeholder, which
        // the preview fills with 2.1.
        assertEquals(listOf(-1, -1), listOf(config["shaftSpawnPopupX"].asInt, config["shaftSpawnPopupY"].asInt))
        assertEquals("Mineshaft Spawned in {seconds}s", config["shaftSpawnPopupText"].asString)
        assertEquals(0xFF00FF00.toInt(), config["shaftSpawnPopupColor"].asInt)
    }

    @Test
    fun `the settings screen hides the crosshair, locks the GUI scale and masks the HUD under its panel`() {
        val dir = Files.createTempDirectory("jmu-occlusion")
        // At GUI scale 3 the crosshair sits at 213,120. The settings screen draws at 640x360 over
        // the 1280x720 framebuffer, as its stderr log shows, and no frame drawn while it is open
        // has the crosshair.
        val lines = HostRun.run("""
            join
            guiscale 3
            hud
            key key.jmu.open_config
            tick
            hud
            close
            hud
            /jmu
            tick
            hud
            click 300 45
            type Customize GUI
            hud
            click 300 118
            hud
            click 555 119
            close
            close
            hud
        """, dir)
        // Only the three frames drawn with no screen open have the crosshair.
        assertEquals(List(3) { "[draw] crosshair 213,120" }, lines.filter { it.contains("crosshair") })
        // The HUD editor opened from the settings screen, closed, leaves the HUDs drawing.
        assertEquals(listOf("[draw] crosshair 213,120", "[hud] 20,16 \"FPS\" #D0DEEE"), lines.takeLastWhile { !it.startsWith("[screen]") }.take(2))
        // Within the settings screen's frame, the General label must come after the FPS HUD, so
        // the panel is drawn over it.
        val frame = lines.subList(lines.indexOf("[screen] open JMUConfigScreen2"), lines.lastIndexOf("[draw] crosshair 213,120"))
        assertTrue(frame.indexOfFirst { it.startsWith("[hud] 84,112 \"General\"") } > frame.indexOf("[hud] 20,16 \"FPS\" #D0DEEE"))
        assertTrue(Files.readString(dir.resolve("stderr.txt")).contains("HUD hole map: scaled=640x360 fb=1280x720 rectScaled=(20,10 600x340)"))
    }

    @Test
    fun `the Shaft Stats HUD preview's Reset turns the hidden lines back on`() {
        val dir = Files.createTempDirectory("jmu-preview")
        Files.createDirectories(dir.resolve("config/jmu"))
        Files.writeString(dir.resolve("config/jmu/config.json"), """{"showShaftCount": false}""")
        HostRun.run("""
            join
            key key.jmu.open_config
            render
            click 300 117
            render
            click 550 268
            close
        """, dir)
        // The preview's Reset, clicked on the rendered screen, writes showShaftCount back as true.
        assertTrue(config(dir)["showShaftCount"].asBoolean)
    }
}
