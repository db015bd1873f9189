/*
 * Runs whole host scripts through HostRun and compares the lines the host prints. Each test is one
 * script, from join to its last check.
 */
package dev.jmu.util

import dev.jmu.HostRun
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The Bazaar prices from the host's local Bazaar stand-in, and JMU chat lines through NoFrills' chat rules. */
class OnlineAndChatInteropTest {
    @Test
    fun `Bazaar prices fetched on join give the gemstone profit HUD its coins`() {
        // Each call is a fresh run: join, wait, a PRISTINE line for two Flawed gems of that kind,
        // wait, then one HUD frame. Only drawn lines that begin with 12, are kept.
        val hud = { gem: String ->
            HostRun.run("join\nwait 800\nchat PRISTINE! You found ❈ Flawed $gem Gemstone x2!\nwait 300\nhud")
                .filter { it.startsWith("[hud] 12,") }
        }
        // No Bazaar product for the gem: no profit, no HUD.
        assertEquals(emptyList<String>(), hud("Unobtainium"))
        val lines = hud("Ruby")
        assertEquals("[hud] 12,152 \"§5§lGemstone Profits\" #FFFFFF", lines.first())
        // The rate's digits vary, so only its shape is matched, including an optional k, M or B
        // suffix. The whole kept list is the failure message.
        assertTrue(lines.last().matches(Regex("\\[hud] 12,185 \"§7\\$/hr: §f[\\d.]+[kMB]?\" #FFFFFF")), lines.toString())
    }

    @Test
    fun `a NoFrills chat rule hides matching JMU chat lines only`() {
        // The rule hides the 6m set, yet the set still takes effect, since the final show prints
        // 6m 0s. The timer line and the server's own stopwatch line both pass.
        assertEquals(listOf(
            "[chat] [JMU] Set stopwatch to 5m 0s",
            "[chat] [JMU] Set timer to 2m 0s",
            "[chat] stopwatch from the server",
            "[chat] [JMU] 6m 0s",
        ), HostRun.run("""
            join
            /jmu stopwatch set 5m
            nofrills stopwatch
            /jmu stopwatch set 6m
            /jmu timer set 2m
            chat stopwatch from the server
            /jmu stopwatch show
        """))
    }
}
