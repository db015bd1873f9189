/*
 * Runs the performance HUD through the host and cuts the output into frames at each crosshair
 * draw. It checks the FPS, ping and TPS texts and their colours over three frames.
 */
package dev.jmu.feature.performance

import dev.jmu.HostRun
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PerformanceHudHostTest {
    @Test
    fun `the performance HUD shows FPS, the tab footer's ping and the TPS from server time updates`() {
        val frames = HostRun.run("""
            join
            hud
            tabfooter Ping: 132 ms | Players: 40
            time 100
            wait 500
            time 110
            tick 3
            wait 150
            hud
            tabfooter Ping: fast
            wait 150
            hud
        """).joinToString("\n").split("[draw] crosshair").drop(1)
        // Before any footer or time update, the ping shows N/A in red.
        assertTrue(frames[0].contains("\"FPS\"") && frames[0].contains("\"TPS\"") && frames[0].contains("\"N/A\" #FF5555"), frames[0])
        assertTrue(frames[1].contains("\"132ms\" #FFFF55"), frames[1])
        // Ten server ticks between time updates 500 ms apart make 20 TPS, and timing slack allows
        // 19.xx.
        assertTrue(Regex("\"(19\\.\\d\\d|20\\.00)\" #55FF55").containsMatchIn(frames[1]), frames[1])
        // A footer without a number in ms falls back to the player list's latency.
        assertTrue(frames[2].contains("\"0ms\" #55FF55"), frames[2])
    }
}
