/*
 * Runs scripted sessions through HostRun and checks the lines it prints. HUD lines are reduced to
 * their quoted text, while sent packets and chat lines are matched as printed. Tests that need
 * settings first write a config file into a fresh directory and pass that directory to the run.
 */
package dev.jmu.feature.mineshaft

import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Through the host: the spawn timer and popup, the shaft stats HUD, the locator, and the mineshaft auto-enter. */
class MineshaftJobsTest {
    /**
     * Writes the JSON as config/jmu/config.json under a new temp directory and returns that
     * directory.
     */
    private fun configDir(json: String): Path =
        Files.createTempDirectory("jmu-host").also { Files.writeString(Files.createDirectories(it.resolve("config/jmu")).resolve("config.json"), json) }

    /**
     * Keeps only [hud] lines and takes the text between the first and the last double quote, so a
     * line drawing "Shafts: " yields Shafts: with its trailing space.
     */
    private fun texts(lines: List<String>) = lines.filter { it.startsWith("[hud]") }.map { it.substringAfter('"').substringBeforeLast('"') }

    @Test
    fun aPortalSpawnIsTimedOnceAndShownInAPopup() {
        // Three portal messages arrive within one tick, and a count of 1 shows that the later two
        // are dropped as repeats. The 20 ticks in Dwarven Base Camp come before the spawn, so the
        // region is known when the spawn arrives.
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | ⏣ Dwarven Base Camp
            tick 20
            chat MINESHAFT! A Mineshaft portal spawned nearby!
            chat WOW! You found a Glacite Mineshaft portal!
            chat Mineshaft portal spawned nearby
            tick 1
            hud
            stop
        """)
        val hud = texts(lines)
        assertTrue(hud.any { it.matches(Regex("Mineshaft Spawned in \\d+\\.\\ds")) })
        // The label and its value are drawn as separate texts, so the count is the entry right
        // after the label.
        assertEquals("1", hud[hud.indexOf("Shafts: ") + 1])
    }

    @Test
    fun shaftStatsFollowTheConfiguredLines() {
        // The line order names shaft_count, an unknown key and last_spawn. The expected HUD shows
        // those two in that order and skips bogus, Avg Spawn still follows, and shafts per hour is
        // switched off.
        val dir = configDir("""{"showLastShaftSpawnHud":true,"showShaftsPerHour":false,"statsHudLineOrder":["shaft_count","bogus","last_spawn"]}""")
        val lines = HostRun.run("""
            join
            hud
            chat MINESHAFT! A Mineshaft portal spawned nearby!
            sidebar SKYBLOCK | JASP_1
            tick 20
            hud
            stop
        """, dir)
        val hud = texts(lines)
        val title = hud.indexOf("§b§lShaft Stats")
        assertEquals(listOf("Shafts: ", "1", "Last Spawn: "), hud.subList(title + 1, title + 4))
        assertEquals("Avg Spawn: ", hud[title + 5])
        assertEquals(1, hud.count { "Shaft Stats" in it })
    }

    @Test
    fun theLocatorPointsAtTheParticlesAfterASpawn() {
        // Two witch particles near the player and one far flame follow the spawn. The HUD's Y +5
        // is the particles' y of 105 minus the player's 100. The dumped witch at (-20, 90, 0)
        // reports near=22.4, which is its distance to the player at (0, 100, 0): the square root
        // of 400 + 100 is about 22.36.
        val lines = HostRun.run("""
            join
            player Steve 0 100 0
            sidebar SKYBLOCK | ⏣ Dwarven Base Camp
            tick 20
            chat MINESHAFT! A Mineshaft portal spawned nearby!
            particle minecraft:witch 10 105 10
            particle minecraft:witch 10.5 105 10
            particle minecraft:flame 300 100 300
            tick 1
            hud
            /jmu debug shaft particles start
            particle minecraft:witch -20 90 0
            /jmu debug shaft particles dump
            stop
        """)
        assertTrue("Y +5" in texts(lines))
        assertTrue(lines.any { it.startsWith("[chat] - minecraft:witch") && "near=22.4" in it })
    }

    @Test
    fun theMineshaftMenuIsEnteredOnceUntilTheShaftIsReached() {
        val dir = configDir("""{"mineshaftAutoEnterEnabled":true,"mineshaftAutoEnterDelayTicks":3}""")
        // The first target menu turns into a plain chest after 2 ticks, before the 3-tick delay
        // runs out, so it gets no click. The second title carries a colour code and is clicked at
        // slot 10, the first pickaxe by slot order. The menu opened after the JASP_1 sidebar gets
        // no click.
        val lines = HostRun.run("""
            join
            container Glacite Mineshaft | 11=Stone | 13=Diamond Pickaxe | Click to enter!
            tick 2
            container Chest | 13=Diamond Pickaxe
            tick 5
            container §bGlacite Mineshaft | 10=Iron Pickaxe | 13=Diamond Pickaxe
            tick 5
            close
            sidebar SKYBLOCK | JASP_1
            tick 20
            container Glacite Mineshaft | 13=Diamond Pickaxe
            tick 5
            stop
        """, dir)
        assertEquals(listOf("[send] click container 3 slot 10 button 0"), lines.filter { it.startsWith("[send]") })
    }
}
