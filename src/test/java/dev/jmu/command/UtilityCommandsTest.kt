/*
 * Runs the lobby, tab-list, stopwatch, timer, campfire and wisp commands through the host and
 * compares chat, title, HUD and log output.
 */
package dev.jmu.command

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Lobby, tab-list, stopwatch, timer, campfire and wisp commands through the host. */
class UtilityCommandsTest {
    /**
     * Keeps [JMU] chat lines and [title] lines; tests that need other lines read the raw output
     * themselves.
     */
    private fun chat(script: String) = HostRun.run(script).filter { it.startsWith("[chat] [JMU]") || it.startsWith("[title]") }

    @Test
    fun `clearing the visited lobbies forgets them`() {
        val visit = { id: String -> "sidebar SKYBLOCK | 01/15/26 $id\nchat Sending to server $id...\ntick 10\n" }
        val lines = HostRun.run("join\n" + visit("m1AB") + visit("m2CD") + visit("m1AB") + "/jmu clearlobbies\n" + visit("m2CD") + visit("m1AB"))
        assertEquals(listOf("[chat] You've been in this lobby!", "[chat] Cleared visited lobbies list."),
            lines.filter { !it.startsWith("[chat] Sending") })
    }

    @Test
    fun `the tab list is dumped to the log, clean and raw`() {
        val dir = Files.createTempDirectory("jmu-tab")
        HostRun.run("join\ntab §a[MVP§c+§a] Alex | Lapis: §aREADY\n/jmu debugtab", dir)
        val log = Files.readAllLines(dir.resolve("stderr.txt")).map { it.substringAfter("jmu - ") }
        assertEquals(listOf(
            "--- JMU Tab List Dump Start ---",
            "TabEntry: 'Player' (Raw: 'Player')",
            "TabEntry: '[MVP+] Alex' (Raw: '&a[MVP&c+&a] Alex')",
            "TabEntry: 'Lapis: READY' (Raw: 'Lapis: &aREADY')",
            "--- JMU Tab List Dump End ---",
        ), log.dropWhile { !it.startsWith("---") }.take(5))
    }

    @Test
    fun `stopwatch set, runs, pauses, resets and shows`() {
        assertEquals(listOf(
            "[chat] [JMU] Stopwatch Commands:",
            "[chat] [JMU] Set stopwatch to 2m 0s",
            "[chat] [JMU] 2m 2s",
            "[chat] [JMU] Paused stopwatch.",
            "[chat] [JMU] 2m 2s",
            "[chat] [JMU] Resumed stopwatch.",
            "[chat] [JMU] Reset stopwatch.",
            "[chat] [JMU] 0m 0s",
            "[chat] [JMU] Set stopwatch to 0m 0s",
            "[chat] [JMU] Set stopwatch to 1h 30m",
            "[chat] [JMU] 1h 30m",
        ), chat("""
            join
            /jmu stopwatch
            /jmu stopwatch set 2m
            tick 40
            /jmu stopwatch show
            /j stopwatch pause
            tick 40
            /jmu stopwatch show
            /jeff stopwatch pause
            /jmu stopwatch reset
            /jmu stopwatch show
            /jmu stopwatch set 1h30m
            /jmu stopwatch set 90m
            /JMU stopwatch show
        """))
    }

    @Test
    fun `the countdown timer ends with a title`() {
        assertEquals(listOf(
            "[chat] [JMU] Timer Commands:",
            "[chat] [JMU] Set timer to 0m 2s",
            "[chat] [JMU] 0m 2s",
            "[title] Timer done",
            "[chat] [JMU] 0m 0s",
            "[chat] [JMU] Set timer to 0m 0s",
        ), chat("join\n/jmu timer\n/jmu timer set 2s\n/jmu timer show\ntick 60\n/j timer show\n/jmu timer set soon"))
    }

    @Test
    fun `campfire scheduler toggle and count, in the jmu tree only`() {
        val lines = HostRun.run("/jmu camp toggle\n/JMU camp toggle\n/jmu camp 3\n/jmu camp 5\n/j camp toggle")
        assertEquals(listOf(
            "[chat] [JMU] Campfire Scheduler: DISABLED",
            "[chat] [JMU] Campfire Scheduler: ENABLED",
            "[chat] [JMU] Campfire count set to 3 for this shaft.",
            "[chat] Integer must be at most 4, found 5 at position 9: jmu camp 5",
            "[chat] Unknown or incomplete command at position 2: j camp toggle",
        ), lines)
    }

    @Test
    fun `wisp popup preview and the trace switch`() {
        val dir = Files.createTempDirectory("jmu-wisp")
        val lines = HostRun.run("join\n/jmu wisp\nhud\n/jmu wisptrace\n/jmu wisptrace on\n/jmu wisptrace\n/jmu wisptrace off", dir)
        assertTrue(lines.contains("[chat] [JMU] Wisp popup preview started (5s).") &&
            lines.any { it.matches(Regex("\\[hud] \\d+,\\d+ \"WISP [45]\\.\\d\" #88DCFF")) }, lines.toString())
        assertEquals(listOf(
            "[chat] [JMU] Wisp trace is OFF.",
            "[chat] [JMU] Wisp trace enabled.",
            "[chat] [JMU] Wisp trace is ON.",
            "[chat] [JMU] Wisp trace disabled.",
        ), lines.filter { it.startsWith("[chat] [JMU] Wisp trace") })
    }
}
