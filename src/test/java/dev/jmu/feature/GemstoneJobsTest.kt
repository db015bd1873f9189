/*
 * Runs the mod through HostRun scripts to check three gemstone features. A gemstone block gets an
 * outline when attacked. A profit rate is built from sack chat messages and Bazaar prices and
 * clears after a timeout. Pristine drop messages are merged in chat or moved to the HUD, depending
 * on pristineDisplayMode. gameDir writes one config.json per test, with performanceHudEnabled off
 * in each.
 */
package dev.jmu.feature

import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

/** Through the host: gemstone highlight, profit tracker priced by the Bazaar stand-in, pristine display modes. */
class GemstoneJobsTest {
    /**
     * Returns a new temporary root holding only config/jmu/config.json.
     */
    private fun gameDir(json: String): Path =
        Files.createTempDirectory("jmu-host").also { Files.writeString(Files.createDirectories(it.resolve("config/jmu")).resolve("config.json"), json) }

    @Test
    fun onlyGemstoneBlocksGetTheThickOutline() {
        // Red glass and the lime pane count as gemstone blocks and stone does not. Each render
        // after an attack shows whether a world outline was drawn, and the expected x entries
        // stand for crosshair draws.
        val lines = HostRun.run("""
            join
            block 1 100 1 red_stained_glass
            block 2 100 1 stone
            block 3 100 1 lime_stained_glass_pane
            attack 1 100 1
            render
            attack 2 100 1
            render
            attack 3 100 1
            render
            stop
        """, gameDir("""{"gemstoneHighlight": true, "performanceHudEnabled": false}"""))
        // Twelve edges, two crossed quads each.
        assertEquals(listOf("world 96 vertices", "x", "x", "world 96 vertices", "x"),
            lines.map { it.removePrefix("[draw] ") }.map { if (it.startsWith("crosshair")) "x" else it })
    }

    @Test
    fun sackGemsArePricedFromTheBazaarAndTheRateResetsAfterTheTimeout() {
        // The first line counts 160 Fine Jade, and the hover text adds 80 Fine Jade and 1 Flawless
        // Jasper. The +x line has no number and is skipped, and the last line carries two entries.
        // The timeout is 2 s, so the second hud, 3.5 s after the last gem, comes after a reset.
        val lines = HostRun.run("""
            join
            wait 300
            chat [Sacks] +160 Fine Jade Gemstone
            chat [Sacks] +2 items. (Last 30s.) ||hover Added items:\n  +80 Fine Jade Gemstone (Gemstones Sack)\n  +1 Flawless Jasper Gemstone (Gemstones Sack)
            chat [Sacks] +x Fine Jade Gemstone
            chat [Sacks] +80 Fine Jade Gemstone (Gemstones Sack) +80 Fine Amber Gemstone (Gemstones Sack)
            wait 1000
            hud
            wait 2500
            hud
            stop
        """, gameDir("""{"performanceHudEnabled": false, "gemstoneProfitTimeoutSeconds": 2}"""))
        // Takes the number after §f on the one line holding the label and scales a k, M or B
        // suffix, so 3.0M becomes 3000000.
        fun value(label: String): Double {
            val text = lines.single { label in it }.substringAfter("§f").substringBefore('"')
            return text.trimEnd('k', 'M', 'B').toDouble() * mapOf('k' to 1e3, 'M' to 1e6, 'B' to 1e9).getOrDefault(text.last(), 1.0)
        }
        // Flawless equivalents 2 + 1 + 1 + 1 + 1 at 3.0M, 3.0M, 7.8M, 3.0M and 2.7M (sell offer): 22.5M for 6 Flawless.
        assertEquals(3.75e6, value("$/hr: ") / value("fl/hr: "), 0.03e6)
        // Only the first hud shows the tracker, because the timeout has reset it before the
        // second.
        assertEquals(1, lines.count { "Gemstone Profits" in it })
    }

    @Test
    fun pristineDropsMergeInCompactModeAndMoveToTheHudInSeparateMode() {
        // One Shiny drop, then two Flawed drops. The last count, 1,200, has a thousands comma.
        val script = """
            join
            chat PRISTINE! You found ❈ Shiny Ruby Gemstone x3!
            chat PRISTINE! You found ❈ Flawed Jade Gemstone x2!
            chat PRISTINE! You found ❈ Flawed Amber Gemstone x1,200!
            hud
            stop
        """
        // In COMPACT mode the Shiny line stays unchanged. Flawed lines lose the ❈ and the comma.
        // The second Flawed message removes the first and is tagged (x2).
        assertEquals(listOf("[chat] PRISTINE! You found ❈ Shiny Ruby Gemstone x3!", "[chat] PRISTINE! You found Flawed Jade Gemstone x2!",
            "[chat] removed PRISTINE! You found Flawed Jade Gemstone x2!", "[chat] PRISTINE! You found Flawed Amber Gemstone x1200! (x2)"),
            HostRun.run(script, gameDir("""{"pristineDisplayMode": "COMPACT", "performanceHudEnabled": false}""")).filter { "[chat]" in it })
        // In SEPARATE_GUI mode only the Shiny drop reaches chat. Both Flawed drops become HUD
        // lines, in arrival order.
        val separate = HostRun.run(script, gameDir("""{"pristineDisplayMode": "SEPARATE_GUI", "performanceHudEnabled": false}"""))
        assertEquals(listOf("[chat] PRISTINE! You found ❈ Shiny Ruby Gemstone x3!"), separate.filter { "[chat]" in it })
        assertEquals(listOf("PRISTINE! You found Flawed Jade Gemstone x2!", "PRISTINE! You found Flawed Amber Gemstone x1200!"),
            separate.filter { it.startsWith("[hud]") }.map { it.substringAfter('"').substringBefore('"') })
    }
}
