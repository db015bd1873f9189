/*
 * Scripts a host session and checks the stopwatch and timer HUD lines, plus the title the timer
 * shows when it finishes.
 */
package dev.jmu.feature.stopwatch

import dev.jmu.HostRun
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class StopwatchTimerHudTest {
    @Test
    fun `the stopwatch counts up, shows PAUSED, and the timer counts down to one title and stays at zero`() {
        // At twenty ticks a second, the stopwatch set to 125 s reads 2m 6s after tick 20 and stays
        // there once paused. The 1s timer is past zero after tick 60.
        val lines = HostRun.run("""
            join
            /jmu stopwatch set 125
            /jmu timer set 5m
            tick 20
            hud
            /jmu stopwatch pause
            /jmu timer set 1s
            tick 60
            hud
        """)
        val hud = lines.filter { it.contains("Stopwatch: ") || it.contains("Timer: ") }.map { it.substringAfter(" ") }
        assertEquals(listOf(
            "10,50 \"§aStopwatch: §b2m 6s\" #FFFFFF", "10,70 \"§aTimer: §b4m 59s\" #FFFFFF",
            "10,50 \"§aStopwatch: §b2m 6s §c§lPAUSED\" #FFFFFF", "10,70 \"§aTimer: §b0m 0s\" #FFFFFF",
        ), hud)
        // Only one title appears, though the timer sits at zero for many more ticks.
        assertEquals(listOf("[title] Timer done"), lines.filter { it.startsWith("[title]") })
    }
}
