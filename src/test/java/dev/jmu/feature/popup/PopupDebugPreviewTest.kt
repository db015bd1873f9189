/*
 * Issues each /jmu debug popup subcommand, each followed by a hud frame, then an unknown
 * subcommand. It checks that every frame holds its sample popup's texts.
 */
package dev.jmu.feature.popup

import dev.jmu.HostRun
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PopupDebugPreviewTest {
    @Test
    fun `each debug popup command draws its sample popup with the current settings`() {
        val lines = HostRun.run("""
            join
            /jmu debug popup corpse
            hud
            /jmu debug popup shaft
            hud
            /jmu debug popup griefer
            hud
            /jmu debug popup lastlobby
            hud
            /jmu debug popup campfire
            hud
            /jmu debug popup ability
            hud
            /jmu debug popup wisp
            hud
            /jmu debug popup nosuch
        """)
        // The part before the first crosshair draw is dropped, so frames[i] is the hud drawn after
        // the i-th command in the order above.
        val frames = lines.joinToString("\n").split("[draw] crosshair").drop(1)
        listOf(
            listOf("\"§92 Lapis\"", "\"§61 Umber  §7|  §81 Tungsten  §7|  §c1 Vanguard\"", "\"§2Mayhem: Mining Fortune\"", "\"§dBetter Together\""),
            listOf("\"Mineshaft Spawned in 2.1s\""),
            listOf("\"Griefers Detected\"", "\"BadMiner, TunnelTroll\""),
            listOf("\"SAME LOBBY!\" #FF3333"),
            listOf("\"CAMP!!\" #FF5555"),
            listOf("\"Ability Ready!\" #FFD700"),
            listOf("\"Place!\" #55FFFF"),
        ).forEachIndexed { i, texts -> texts.forEach { assertTrue(frames[i].contains(it), it) } }
        assertTrue(lines.contains("[chat] [JMU] Corpse popup preview started."))
        // The unknown popup name has no hud after it, and its command error is the last output
        // line.
        assertTrue(lines.last().startsWith("[chat] Unknown or incomplete command"), lines.last())
    }
}
