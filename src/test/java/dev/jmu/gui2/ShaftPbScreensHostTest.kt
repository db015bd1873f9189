/*
 * Seeds config.json and jasp_pbs.json in a temporary game dir, then drives the PB history, the
 * settings selectors and the end-of-run save popup through the host. Assertions read both files
 * back afterwards, so each test checks what the screens saved as well as what they drew.
 */
package dev.jmu.gui2

import com.google.gson.JsonParser
import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

// A frame is drawn before each click on a new screen: the panels are laid out while rendering.
class ShaftPbScreensHostTest {
    private fun gameDir(config: String): Path = Files.createTempDirectory("jmu-pb").also {
        Files.createDirectories(it.resolve("config/jmu"))
        Files.writeString(it.resolve("config/jmu/config.json"), config)
    }

    private fun file(dir: Path, name: String) = JsonParser.parseString(Files.readString(dir.resolve("config/jmu/$name")))

    @Test
    fun `the history lists ranked runs, opens a run card, deletes a run and applies rank changes`() {
        // ranksBy holds lapis while appliedRanksBy is empty, so a rank change is pending from the
        // start.
        val dir = gameDir("""{"ranksBy": ["lapis"], "appliedRanksBy": []}""")
        // Builds one saved run as JSON. Every run lasts 95 s; only timestamp, shaft type, lapis
        // corpses, fines and profit vary.
        fun run(time: Long, type: String, lapis: Int, fines: Double, profit: Long) =
            """{"timestamp":$time,"shaftTypeId":"$type","totalGemstones":0,"lapisCorpses":$lapis,"mineshaftMayhem":false,""" +
                """"mineshaftEvent":null,"skyMallBuff":false,"durationSeconds":95,"estimatedProfit":$profit,"finesCount":$fines}"""
        Files.writeString(dir.resolve("config/jmu/jasp_pbs.json"), "[" + listOf(run(1760000000000, "jasper", 2, 3.5, 12300),
            run(1760000500000, "jasper", 0, 5.0, 2500000), run(1760001000000, "tungsten", 1, 1.0, 500)).joinToString(",") + "]")
        // A run card is opened and its run deleted, which reopens the history, and the pending
        // rank change is applied.
        val lines = HostRun.run("""
            join
            /jmu history
            tick
            render
            click 200 120
            render
            click 320 281
            render
            click 570 191
            click 520 36
            render
        """, dir)
        // A profit of 2,500,000 shows as 2.50M next to 5.0 fines.
        assertTrue(lines.contains("[hud] 60,118 \"Jasper  5.0 Fines  (2.50M)\" #FFFFFF"))
        assertTrue(lines.any { it.startsWith("[hud] 492,33 \"Apply Rank Changes\"") })
        assertTrue(lines.any { it.endsWith("\"§eRank: §6#1  §7|  §eTime: §f95s\" #FFFFFF") })
        assertEquals(2, lines.count { it.startsWith("[screen] open JasperPBHistoryScreen2") })
        // Sorting makes the check independent of file order; only the run with the smallest
        // timestamp was deleted.
        assertEquals(listOf(1760001000000, 1760000500000), file(dir, "jasp_pbs.json").asJsonArray.map { it.asJsonObject["timestamp"].asLong }.sortedDescending())
        assertEquals("lapis", file(dir, "config.json").asJsonObject["appliedRanksBy"].asJsonArray.single().asString)
        // Past the last history title, the button is no longer drawn once the change is applied.
        assertTrue(lines.takeLastWhile { !it.contains("Mineshaft PB History") }.none { it.contains("Apply Rank Changes") })
    }

    @Test
    fun `the selectors opened from the settings keep their choices once the settings close`() {
        val dir = gameDir("""{"shaftWarperAutoSendMessage": true}""")
        // Three selectors are opened from the settings, one choice is changed and confirmed in
        // each, and the settings close last; the choices must still reach config.json.
        HostRun.run("""
            join
            key key.jmu.open_config
            render
            click 100 190
            render
            click 300 177
            render
            scroll 400 250 -20
            render
            click 550 276
            render
            click 200 105
            click 500 310
            render
            click 100 190
            render
            click 300 237
            render
            click 550 266
            render
            click 200 75
            click 460 302
            render
            click 100 228
            render
            click 300 177
            render
            click 550 316
            render
            click 200 83
            click 500 310
            render
            close
        """, dir)
        val config = file(dir, "config.json").asJsonObject
        assertTrue("tungsten" !in config["summaryShaftTypes"].asJsonArray.map { it.asString })
        assertEquals("lapis", config["ranksBy"].asJsonArray.single().asString)
        assertEquals("used_mining_ability", config["shaftWarperMessageEvents"].asJsonArray.single().asString)
    }

    @Test
    fun `a finished run without auto save offers the save popup, which prints to the party and saves`() {
        val dir = gameDir("""{"autoSavePB": false, "popupEnabled": true}""")
        // The sidebar names the lobby and JASP_1, a magenta glass block is broken, and sacks
        // credit 480 Flawed Jasper; switching the sidebar to the Hub ends the run. With autoSavePB
        // off, the save popup opens after the wait. The two clicks send the summary to party chat
        // and save the run.
        val lines = HostRun.run("""
            join
            wait 500
            sidebar SKYBLOCK | Server: m12AB JASP_1
            tab Lapis: NOT LOOTED | Event: 2x Powder
            tick 20
            block 1 64 1 minecraft:magenta_stained_glass
            attack 1 64 1
            block 1 64 1 minecraft:air
            release
            chat [Sacks] +480 Flawed Jasper Gemstone (Gemstones Sack)
            sidebar SKYBLOCK | Hub
            tick 20
            wait 2600
            tick 2
            render
            click 300 262
            click 270 232
            screen
        """, dir)
        assertTrue(lines.contains("[screen] open JasperRunPopup"))
        assertTrue(lines.any { it.contains("\"§lJasper Run Available to Save!\"") })
        assertTrue(lines.any { it.startsWith("[send] /pc [JMU] Jasper Run: Fines: 6.0") })
        // With both clicks done, no screen remains open.
        assertEquals("[screen] none", lines.last())
        assertEquals(6.0, file(dir, "jasp_pbs.json").asJsonArray.single().asJsonObject["finesCount"].asDouble)
    }
}
