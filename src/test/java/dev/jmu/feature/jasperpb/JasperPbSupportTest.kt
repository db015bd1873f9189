/*
 * Tests the helpers in JasperPbSupport: profit per hour, a run's rank among saved runs, scraping
 * corpses, perks and events from tab lines, and which shaft types are tracked, summarized and
 * saved. The run helper builds a JasperRun with most fields zeroed, so each test sets only what it
 * checks.
 */
package dev.jmu.feature.jasperpb

import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.JasperSettings
import dev.jmu.data.JasperRun
import dev.jmu.data.MineshaftType
import dev.jmu.data.ShaftPbType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class JasperPbSupportTest {
    /**
     * A null type leaves shaftTypeId null, and mineshaftMayhem is true exactly when a perk is
     * given. Profit, duration and fines feed the rate and rank checks.
     */
    private fun run(
        fines: Double,
        type: ShaftPbType? = ShaftPbType.JASPER,
        lapis: Int = 0,
        mayhemPerk: String? = null,
        profit: Long = 0L,
        duration: Long = 60L,
        miningDuration: Long = 0L,
        efficiency: Float? = null,
    ) = JasperRun(
        timestamp = 0L,
        shaftTypeId = type?.key,
        totalGemstones = 0,
        lapisCorpses = lapis,
        mineshaftMayhem = mayhemPerk != null,
        mineshaftEvent = null,
        skyMallBuff = false,
        mayhemPerk = mayhemPerk,
        durationSeconds = duration,
        miningDurationSeconds = miningDuration,
        estimatedProfit = profit,
        finesCount = fines,
        efficiencyPercent = efficiency,
    )

    @Test
    fun `profit rate is per hour over the run or the mining segment`() {
        val sample = run(4.9, profit = 360_000, duration = 60, miningDuration = 30)
        // 360,000 over 60 s is 6,000 a second, or 21.6 million an hour. Over the 30 s mining
        // segment it doubles to 43.2 million.
        assertEquals(21_600_000.0, JasperPbSupport.profitRate(sample, false), 0.001)
        assertEquals(43_200_000.0, JasperPbSupport.profitRate(sample, true), 0.001)
        // No mining segment falls back to the whole run; a zero-second run has no rate.
        assertEquals(21_600_000.0, JasperPbSupport.profitRate(sample.copy(miningDurationSeconds = 0), true), 0.001)
        assertEquals(0.0, JasperPbSupport.profitRate(sample.copy(durationSeconds = 0), false))
    }

    @Test
    fun `rank counts better runs of the same shaft type and rank group`() {
        val target = run(5.0, lapis = 2, mayhemPerk = "Mining Speed")
        val history = listOf(
            target,
            run(7.0, lapis = 2, mayhemPerk = "Mining Speed"),
            run(5.0, lapis = 2),
            run(9.0, lapis = 1),
            run(3.0, lapis = 2),
            run(99.0, type = ShaftPbType.RUBY, lapis = 2),
        )
        // With no group keys every Jasper run competes. Only 7.0 and 9.0 beat 5.0: the other 5.0
        // ties and does not count, and the Ruby 99.0 is left out. That gives rank 3.
        assertEquals(3, JasperPbSupport.rankForRun(history, target, emptySet()))
        // Grouping by lapis keeps only runs with 2 lapis corpses. Among them only 7.0 is better,
        // so the rank is 2.
        assertEquals(2, JasperPbSupport.rankForRun(history, target, setOf("lapis")))
        // Also matching on mayhem keeps 7.0 and the target, so the rank stays 2.
        assertEquals(2, JasperPbSupport.rankForRun(history, target, setOf("lapis", "mayhem")))
        // A run saved without a shaft type ranks with the Jasper runs.
        assertEquals(4, JasperPbSupport.rankForRun(history + run(6.0, type = null), target, emptySet()))
    }

    @Test
    fun `tab scrape reads lapis corpses, perks and the mining event`() {
        val state = JasperPbState()
        // Every Lapis line counts toward the initial count, but only NOT LOOTED ones toward the
        // live count; the Umber line counts toward neither.
        JasperPbSupport.scrapeTablist(state, GameSnapshot(tabLines = listOf(
            "Corpses:", " Lapis: NOT LOOTED", " Lapis: LOOTED", " Umber: NOT LOOTED",
            "Mayhem: Mining Fortune", "Sky Mall: Mining Speed", "Event: gone  with the wind",
        )))
        assertEquals(2, state.initialLapisCount)
        assertEquals(1, state.liveLapisCount)
        assertTrue(state.detectedMayhem)
        assertEquals("Mining Fortune", state.mayhemPerk)
        assertTrue(state.detectedSkyMall)
        assertEquals("Mining Speed", state.skymallPerk)
        // The event's double space is collapsed and its words recapitalized.
        assertEquals("Gone with the Wind", state.detectedEvent)

        // Once every lapis corpse is looted the live count reaches 0; the initial count never drops.
        JasperPbSupport.scrapeTablist(state, GameSnapshot(tabLines = listOf(" Lapis: LOOTED")))
        assertEquals(0, state.liveLapisCount)
        assertEquals(2, state.initialLapisCount)

        val empty = JasperPbState()
        JasperPbSupport.scrapeTablist(empty, GameSnapshot(tabLines = listOf("Event: Mithril Gourmand")))
        // With no Lapis line the live count stays -1, and an event outside the known set is not
        // recorded.
        assertEquals(-1, empty.liveLapisCount)
        assertNull(empty.detectedEvent)
        assertFalse(empty.detectedMayhem)
    }

    @Test
    fun `tracking, summary and saving follow the shaft type sets`() {
        val defaults = JasperSettings()
        val jasper = run(1.0)
        val ruby = run(1.0, type = ShaftPbType.RUBY)
        // RUBY_2 is summarized as RUBY.
        assertEquals(ShaftPbType.RUBY, JasperPbSupport.summaryTypeFor(MineshaftType.RUBY_2))
        assertTrue(JasperPbSupport.shouldTrackMineshaft(MineshaftType.JASP_C, defaults))
        // With defaults a null mineshaft type is not tracked, and enabled = false turns off even
        // JASP_1.
        assertFalse(JasperPbSupport.shouldTrackMineshaft(null, defaults))
        assertFalse(JasperPbSupport.shouldTrackMineshaft(MineshaftType.JASP_1, defaults.copy(enabled = false)))
        // Defaults: every summary prints, only Jasper runs are saved.
        assertTrue(JasperPbSupport.shouldPrintSummary(ruby, defaults))
        assertTrue(JasperPbSupport.shouldSaveRun(jasper, defaults))
        assertFalse(JasperPbSupport.shouldSaveRun(ruby, defaults))

        val jasperOnly = defaults.copy(trackAllShaftSummaries = false)
        // With trackAllShaftSummaries off, a Ruby shaft is neither tracked nor printed.
        assertFalse(JasperPbSupport.shouldTrackMineshaft(MineshaftType.RUBY_1, jasperOnly))
        assertFalse(JasperPbSupport.shouldPrintSummary(ruby, jasperOnly))
        // A Jasper run still prints with that setting off, even when summaryShaftTypes is empty.
        assertTrue(JasperPbSupport.shouldPrintSummary(jasper, jasperOnly.copy(summaryShaftTypes = emptySet())))

        val savedOnly = defaults.copy(summaryShaftTypes = emptySet(), savedShaftTypes = setOf(ShaftPbType.RUBY.key))
        // A type listed in savedShaftTypes is tracked and saved even when summaryShaftTypes is
        // empty, but it is not printed.
        assertTrue(JasperPbSupport.shouldTrackMineshaft(MineshaftType.RUBY_1, savedOnly))
        assertFalse(JasperPbSupport.shouldPrintSummary(ruby, savedOnly))
        assertTrue(JasperPbSupport.shouldSaveRun(ruby, savedOnly))
    }
}
