/*
 * Runs whole shaft features through HostRun scripts and checks the lines the host prints: chat,
 * actionbar, sound, send and draw output. Each test writes its own config and runs a script of
 * join, sidebar, tab, chat, tick, hud and render steps. It then looks for exact strings, often
 * within a single HUD frame. A frame exists only after a hud or render step, so frame indexes
 * count those steps in script order.
 */
package dev.jmu.feature

import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Shaft jobs through the host: corpse popup, Mayhem HUD, campfire scheduler, hitboxes, corpse sound. */
class ShaftHostTest {
    /**
     * Every call gets a new temp directory, and config/jmu/config.json is written there before the
     * host starts, so one test's config cannot reach another.
     */
    private fun run(config: String, script: String): List<String> {
        val dir = Files.createTempDirectory("jmu-shaft")
        Files.createDirectories(dir.resolve("config/jmu"))
        Files.writeString(dir.resolve("config/jmu/config.json"), config)
        return HostRun.run(script, dir)
    }

    /** The printed lines of each `hud`/`render` frame, split at the crosshair every frame draws. */
    private fun frames(lines: List<String>): List<String> =
        lines.joinToString("\n").split("[draw] crosshair").drop(1)

    @Test
    fun `corpse popup shows counts, perk and event once the tab lists corpses`() {
        // The first tab line has "Lapis: none" and an event outside the popup set, so the first
        // frame must show neither. The second tab line lists corpses, and the popup is checked two
        // ticks later.
        val frames = frames(run("{}", """
            join
            tab Lapis: none | Event: Year of the Seal
            sidebar SKYBLOCK | Server: m12AB JASP_1
            tick 21
            hud
            tab Lapis: 2 | Umber: NOT LOOTED | Tungsten: LOOTED | Event: Gone  with the Wind | Mayhem: Mining Fortune
            tick 2
            hud
            tick 70
            hud
        """))
        assertFalse(frames[0].contains("Lapis") || frames[0].contains("Year"))
        // Counts come from the tab entries: "Lapis: 2" shows as 2, while Umber NOT LOOTED and
        // Tungsten LOOTED each count 1. The doubled space in the event name is collapsed.
        listOf("\"§92 Lapis\"", "\"§61 Umber  §7|  §81 Tungsten\"", "\"§2Mayhem: Mining Fortune\"", "\"§9Gone with the Wind\"")
            .forEach { assertTrue(frames[1].contains(it), it) }
        // Seventy ticks later the popup is gone, although the tab still lists corpses.
        assertFalse(frames[2].contains("Lapis"))
    }

    @Test
    fun `mayhem HUD shows the perk heard in the shaft`() {
        // The HUD is switched on in config, and the first chat line names no perk, so frame 0 has
        // no Mayhem line.
        val frames = frames(run("""{"mayhemHudEnabled": true}""", """
            join
            sidebar SKYBLOCK | Server: m12AB JASP_1
            tick 21
            chat [MAYHEM] nothing rolled
            hud
            chat MAYHEM! Your shaft rolled Scrap Chance
            hud
            sidebar SKYBLOCK | Hub
            tick 20
            hud
        """))
        assertFalse(frames[0].contains("Mayhem:"))
        // The perk heard in chat as "Scrap Chance" is shown as "Suspicious Scrap", drawn in
        // #D7D7D7.
        assertTrue(frames[1].contains("\"Mayhem: §9Suspicious Scrap\" #D7D7D7"))
        // After the sidebar moves to the Hub and 20 ticks pass, the perk is dropped from the HUD.
        assertFalse(frames[2].contains("Mayhem:"))
    }

    @Test
    fun `campfire scheduler counts down, calls for the campfire and uses the held one`() {
        // The camp argument 7 is rejected with a limit of 4. The timer then runs on
        // coldResOverride 10 and the scoreboard Cold readings.
        val lines = run("""{"coldResOverride": 10}""", """
            join
            /jmu camp 7
            sidebar SKYBLOCK | Server: m12AB JASP_1 | Cold: -98❄
            tick 40
            hud
            sidebar SKYBLOCK | Server: m12AB JASP_1 | Cold: -99❄
            tick 10
            hud
            hold Campfire
            wait 1100
            tick 5
        """)
        assertTrue(lines.contains("[chat] Integer must be at most 4, found 7 at position 9: jmu camp 7"))
        val frames = frames(lines)
        // At cold -98 the first frame shows a countdown of one digit, a point and one digit, in
        // #FFAA00.
        assertTrue(Regex("\"\\d\\.\\d\" #FFAA00").containsMatchIn(frames[0]), frames[0])
        // Only checks that some sound was played during the run.
        assertTrue(lines.any { it.startsWith("[sound] ") })
        // Once cold reads -99, the frame switches to "CAMP!!" in #FF5555 and the actionbar says
        // the campfire is due.
        assertTrue(frames[1].contains("\"CAMP!!\" #FF5555"))
        assertTrue(lines.contains("[actionbar] [JMU] Campfire due now!"))
        // After the Campfire is held and 1,100 ms pass, the next ticks send a use of it, and
        // nothing is printed after that send.
        assertEquals("[send] use Campfire", lines.last())
    }

    @Test
    fun `entity hitboxes are drawn only in a shaft, without the player's own`() {
        // Three entities exist: the player, a Corpse armor stand and another player, Steve.
        // Hitboxes are drawn only when renderHitboxesInShafts is on.
        val lines = run("""{"renderHitboxesInShafts": true, "corpseNotifier": false}""", """
            join
            player Player 0 64 0
            entity armor_stand Corpse 2 64 3
            other Steve 5 64 5
            render
            sidebar SKYBLOCK | Server: m12AB JASP_1
            tick 20
            render
        """)
        // Two boxes of twelve edges, two vertices an edge.
        assertEquals(listOf("[draw] world 48 vertices"), lines.filter { it.startsWith("[draw] world") })
        // The only world draw comes after the shaft-start actionbar, so the render before joining
        // the shaft drew nothing.
        assertTrue(lines.indexOf("[draw] world 48 vertices") > lines.lastIndexOf("[actionbar] [JMU] Shaft Run Started! GL!"))
    }

    @Test
    fun `the corpse harp sound is muted`() {
        // No join or tick is needed, because the mute acts on the sound event itself.
        val lines = run("{}", """
            sound minecraft:block.note_block.harp
            sound minecraft:block.note_block.pling
        """)
        // Only the harp sound is dropped; the pling sound passes through.
        assertEquals(listOf("[sound] minecraft:block.note_block.pling"), lines.filter { it.startsWith("[sound]") })
    }
}
