/*
 * Plays a whole Jasper shaft run through HostRun: joining, breaking a block in the shaft, PRISTINE
 * drops and a sack, leaving to the Hub, and a sack that arrives after the summary. Checks the
 * printed summary against summaryLineOrder, the party message, and the saved jasp_pbs.json after
 * the late sack corrects it.
 */
package dev.jmu.feature.jasperpb

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JasperPbHostTest {
    @Test
    fun `a Jasper run prints its summary in the set order, tells the party, saves and takes the late sack correction`() {
        val dir = Files.createTempDirectory("jmu-jasper")
        Files.createDirectories(dir.resolve("config/jmu"))
        Files.writeString(dir.resolve("config/jmu/config.json"),
            """{"printToParty": true, "summaryLineOrder": ["corpses", "buffs", "bogus", "money", "fines", "offset", "time"]}""")
        // The last sack comes after leaving to the Hub and waiting, so it lands after the summary
        // is printed and corrects the saved run.
        val lines = HostRun.run("""
            join
            wait 500
            sidebar SKYBLOCK | Server: m12AB JASP_1
            tab Lapis: NOT LOOTED | Mayhem: Mining Fortune | Event: 2x Powder
            tick 20
            block 1 64 1 minecraft:magenta_stained_glass
            attack 1 64 1
            block 1 64 1 minecraft:air
            release
            chat PRISTINE! You found ❈ Flawed Jasper Gemstone x240!
            chat [Sacks] +480 Flawed Jasper Gemstone (Gemstones Sack)
            wait 1000
            chat PRISTINE! You found ❈ Flawed Jasper Gemstone x80!
            sidebar SKYBLOCK | Hub
            tick 20
            wait 2600
            tick 2
            chat [Sacks] +720 Flawed Jasper Gemstone (Gemstones Sack)
            wait 500
            tick 2
        """, dir)
        assertTrue(lines.contains("[actionbar] [JMU] Shaft Run Started! GL!"))
        // The summary is the lines after the "Jasper Run Summary" header and the line that follows
        // it, up to the closing "===" line.
        val summary = lines.dropWhile { !it.endsWith("Jasper Run Summary") }.drop(2).takeWhile { !it.startsWith("[chat] ===") }
        assertEquals(listOf("[chat] Corpses: 1", "[chat] Mayhem (Mining Fortune)", "[chat] 2x Powder"), summary.take(3))
        // 6 fines from the sack, and the pending 1 scaled by the sack/estimate ratio 2; Bazaar 7.8M a Flawless.
        assertTrue(summary[3].startsWith("[chat] Money: 682.5k ("), summary[3])
        // 8.0 is the 6 counted Fines plus the pending 1 doubled. The rank is #1 because the new
        // directory holds no earlier runs.
        assertTrue(summary[4].matches(Regex("\\[chat] Fines: 8\\.0 {6}Rank: #1 {6}Time: \\ds")), summary[4])
        // With printToParty on, the same parts go to party chat, joined by " | ".
        assertTrue(lines.any { it.startsWith("[send] /pc [JMU] Jasper Run: Corpses: 1 | Mayhem (Mining Fortune) | 2x Powder | Money: 682.5k") })
        // The late sack corrects the saved run: 15 fines, and the profit recomputed at 80 a fine.
        val saved = Files.readString(dir.resolve("config/jmu/jasp_pbs.json"))
        // The late 720 Flawed adds 9 Fines to the 6 already counted, giving 15, and the pending
        // estimate is no longer included.
        assertTrue(saved.contains("\"finesCount\": 15.0") && saved.contains("\"estimatedProfit\": 1200,"), saved)
    }
}
