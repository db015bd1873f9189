/*
 * Runs a HostRun script in which Littlefoot appears inside shafts. It checks the chat announcement
 * and the white Littlefoot! popup on the HUD, and that /jmu debug littlefoot shows the popup after
 * a rejoin.
 */
package dev.jmu.feature

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class LittlefootDetectorHostTest {
    @Test
    fun `Littlefoot in a shaft is announced once per shaft with a popup, and the debug command previews it`() {
        val dir = Files.createTempDirectory("jmu-littlefoot")
        Files.createDirectories(dir.resolve("config/jmu"))
        Files.writeString(dir.resolve("config/jmu/config.json"), """{"littlefootPrintMessage": true}""")
        // Littlefeet is not a match, so the first hud has no popup. The player named Renamed is
        // matched through the UUID given after its coordinates.
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | 01/15/26 m12AB TOPA_1
            tick 20
            other Littlefeet 3 100 3
            tick 2
            hud
            other Renamed 5 100 5 d79e2198-3ccc-27fd-98b8-6c2781406a96
            tick 2
            hud
            tick 60
            sidebar SKYBLOCK | 01/15/26 m99ZZ | Dwarven Mines
            tick 20
            sidebar SKYBLOCK | 01/15/26 m99ZZ JADE_1
            tick 20
            disconnect
            join
            /jmu debug littlefoot
            hud
        """, dir)
        // The output is cut at each crosshair draw, so each piece holds one hud frame: after
        // Littlefeet, after Renamed and after the debug command.
        val frames = lines.joinToString("\n").split("[draw] crosshair").drop(1)
        // Two announcements in all. Staying in the same shaft for many ticks does not repeat the
        // message.
        assertEquals(2, lines.count { it == "[chat] [JMU] Littlefoot is here!" })
        assertEquals(listOf(false, true, true), frames.map { it.contains("\"Littlefoot!\" #FFFFFF") })
    }
}
