/*
 * Drives the /jmu debug subcommands through the host process, then checks the chat lines, the HUD
 * lines and the files written under the game directory.
 */
package dev.jmu.command

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The /jmu debug tree through the host. */
class DebugCommandsTest {
    @Test
    fun `debug jasper snapshot, popups, profiler, shaft particles and last lobby`() {
        val dir = Files.createTempDirectory("jmu-debug")
        val lines = HostRun.run("""
            join
            player Steve 0 100 0
            tab Lapis: NOT LOOTED | Lapis: LOOTED | Mayhem: Mining Fortune
            tick 5
            /jmu debug jasper start
            /jmu debug jasper snapshot
            /jmu debug jasper end
            /jmu debug popup griefer
            hud
            /jmu debug popup bogus
            /jmu debug profile start
            tick 2
            /jmu debug profile dump
            /jmu debug profile stop
            /jmu debug shaft particles start
            particle minecraft:portal 5 100 5
            /J debug shaft particles dump
            /jeff debug last
        """, dir)
        // Only chat lines are compared; other output such as HUD lines is checked separately.
        val chat = lines.filter { it.startsWith("[chat]") }
        // Four lines are scraped: the three pipe-separated entries plus the host player's own
        // entry. "Lapis: 2" counts both Lapis entries, looted or not. The bogus popup is rejected
        // by the command parser at position 16, the length of "jmu debug popup ".
        assertEquals(listOf(
            "[chat] [JMU] Debug jasper shaft started. All gem types count toward fines.",
            "[chat] [JMU] Debug snapshot saved (4 tab lines scraped):",
            "[chat]   Lapis: 2",
            "[chat]   Mayhem: Mining Fortune",
            "[chat]   (Full tab dump written to latest.log; search for [JasperDebug])",
            "[chat] [JMU] Debug jasper shaft ended.",
            "[chat] [JMU] Griefer popup preview started.",
            "[chat] Unknown or incomplete command at position 16: jmu debug popup bogus",
            "[chat] [JMU] Hot-path profiler started (sampleEvery=1).",
            "[chat] [JMU] Hot-path profiler summary:",
        ), chat.take(10))
        // The griefer preview draws its title in #FF5555 on the hud dump.
        assertTrue(lines.any { it.endsWith("\"Griefers Detected\" #FF5555") })
        // calls=2 matches the two ticks run between the profiler's start and its dump.
        assertTrue(chat.any { it.startsWith("[chat] [JMU] tick:runtime calls=2 ") }, chat.toString())
        // The snapshot is stored in jasp_pbs.json under the note "Debug Snapshot".
        assertTrue(Files.readString(dir.resolve("config/jmu/jasp_pbs.json")).contains("\"note\": \"Debug Snapshot\""))
        // The profiler summary lines vary between runs, so checking resumes after the line
        // announcing the profiler stopped.
        val rest = chat.dropWhile { !it.contains("profiler stopped") }.drop(1)
        assertEquals(listOf("[chat] [JMU] Shaft particle debug capture armed for 10s.", "[chat] [JMU] Shaft particle summary:"), rest.take(2))
        // The portal particle spawned at 5 100 5 during the capture is listed with src=both.
        assertTrue(rest[2].startsWith("[chat] - minecraft:portal") && rest[2].endsWith("src=both"), rest[2])
        // The /jeff alias reaches the same lobby report; no lobby is known in this run.
        assertEquals(listOf("[chat] [JMU] Last Lobby Debug", "[chat] [JMU] Current Lobby: none"), rest.drop(3).take(2))
    }

    @Test
    fun `replay recorder arms, counts, saves on stop and on client stop`() {
        val dir = Files.createTempDirectory("jmu-replay")
        val lines = HostRun.run("""
            /jmu debug replay status
            /jmu debug replay stop
            join
            /jmu debug replay start wisp
            /jmu debug replay start
            chat You summoned a Will-o'-wisp!
            chat PRISTINE! You found ❈ Flawed Ruby Gemstone x2!
            /jmu debug replay status
            /jmu debug replay stop
            /j debug replay start mining
            stop
        """, dir).filter { it.startsWith("[chat] [JMU]") }
        val replays = dir.resolve("config/jmu/replays")
        // lines[5] is the "Replay saved" line, and its path follows "): ".
        val wispFile = java.nio.file.Path.of(lines[5].substringAfter("): "))
        assertEquals(listOf(
            "[chat] [JMU] Replay recorder is OFF.",
            "[chat] [JMU] Replay recorder is already off.",
            "[chat] [JMU] Replay recorder armed for wisp.",
            "[chat] [JMU] Replay recorder is already active. Stop it first or check status.",
            "[chat] [JMU] Replay recorder is ON for wisp (2 events).",
            "[chat] [JMU] Replay saved (2 events): $wispFile",
            "[chat] [JMU] Replay recorder armed for wisp, gemstone, mineshaft_portal.",
        ), lines)
        assertEquals(replays, wispFile.parent)
        assertTrue(Files.readString(wispFile).contains("\"text\": \"You summoned a Will-o\\u0027-wisp!\""))
        // Two files exist: one from the explicit stop and one written when the client stopped.
        assertEquals(2, Files.list(replays).count())
        // The second file's name ends with the armed categories joined by hyphens.
        assertTrue(Files.list(replays).anyMatch { it.fileName.toString().endsWith("-wisp-gemstone-mineshaft_portal.json") })
    }
}
