/*
 * Runs wisp scenarios through the host with a config written into a temporary game dir, then cuts
 * the printed lines into HUD frames to check each one. The placement test follows the timer from
 * its start, through the ping near the end, to the reminder after expiry; the radius test checks
 * which frames get the full-screen tint.
 */
package dev.jmu.feature.wisp

import dev.jmu.HostRun
import java.nio.file.Files
import java.util.Base64
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Wisp jobs through the host: the placement timer (HUD, popup, ping, reminder) and the radius visualizer. */
class WispHostTest {
    private fun run(config: String, script: String): List<String> {
        val dir = Files.createTempDirectory("jmu-wisp")
        // The config goes to config/jmu/config.json, the path the other host tests read back;
        // createDirectories must run first or writeString fails on the missing folder.
        Files.createDirectories(dir.resolve("config/jmu"))
        Files.writeString(dir.resolve("config/jmu/config.json"), config)
        return HostRun.run(script, dir)
    }

    /** The printed lines of each `hud` frame, split at the crosshair every frame draws. */
    private fun frames(lines: List<String>): List<String> =
        lines.joinToString("\n").split("[draw] crosshair").drop(1)

    /**
     * Builds the Base64 texture property a skull-textured armor stand carries, pointing at the
     * given texture hash.
     */
    private fun skull(hash: String): String = Base64.getEncoder().encodeToString(
        """{"textures":{"SKIN":{"url":"http://textures.minecraft.net/texture/$hash"}}}""".toByteArray())

    @Test
    fun `a confirmed wisp shows the timer, counts down with pings in the last seconds and asks to place again`() {
        val lines = run("{}", """
            join
            player Player 0 100 0
            time 1000
            hold Diamond Pickaxe
            use
            chat You placed a Will-O'-Wisp!
            hud
            hold Will-O'-Wisp
            use
            entity armor_stand Will-O'-Wisp 1 100 1
            tick 2
            hud
            time 6980
            hud
            chat Your Will-O'-Wisp has expired!
            hud
        """)
        val frames = frames(lines)
        // No wisp was used before the first placement message, so it starts nothing.
        assertFalse(frames[0].contains("Wisp: "))
        // Once the wisp item is used and its armor stand appears, the timer shows a full 300s.
        assertTrue(frames[1].contains("\"Wisp: \"") && frames[1].contains("\"300s\""), frames[1])
        // Close to the end, the countdown switches to the WISP label with one decimal place.
        assertTrue(Regex("\"WISP \\d\\.\\d\" #88DCFF").containsMatchIn(frames[2]), frames[2])
        assertEquals(1, lines.count { it == "[sound] minecraft:field_14622" })
        // After the expiry message the timer is gone and the Place! reminder shows.
        assertTrue(frames[3].contains("\"Place!\" #55FFFF") && !frames[3].contains("Wisp: "), frames[3])
    }

    @Test
    fun `the radius visualizer tints the screen inside a lantern's sphere, scanned or placed by the player`() {
        val frames = frames(run("""{"wispRadiusMode": "EVERYONE"}""", """
            join
            player Player 0 100 0
            entity armor_stand Lantern 5 100 0 ${Base64.getEncoder().encodeToString("no texture".toByteArray())}
            tick 20
            hud
            entity armor_stand Lantern 10 100 0 ${skull("e75c66c2a8f92762da538bf349d207f813028cc1fa56527e20a494fc85b30734")}
            tick 20
            hud
            player Player 200 100 0
            tick 60
            hud
            hold Will-O'-Wisp
            use
            chat You placed a Will-O'-Wisp!
            hud
        """))
        val tint = "[draw] fill 0,0,640,360 #3328AFFF"
        // A lantern without the skull texture tints nothing. The textured one 10 blocks away
        // tints, 200 blocks away it no longer does, and the player's own placement tints again.
        assertEquals(listOf(false, true, false, true), frames.map { it.contains(tint) })
    }
}
