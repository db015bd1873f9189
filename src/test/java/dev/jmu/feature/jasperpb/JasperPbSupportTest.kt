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
    fun `money and efficiency keep one decimal and drop a trailing zero`() {
        assertEquals("999", JasperPbSupport.formatMoney(999))
        assertEquals("12.3k", JasperPbSupport.formatMoney(12_345))
        assertEquals("384k", JasperPbSupport.formatMoney(384_000))
        assertEquals("20.6M", JasperPbSupport.formatMoney(20_632_835))
        assertEquals("2.5B", JasperPbSupport.formatMoney(2_500_000_000))
        assertEquals("87.3%", JasperPbSupport.formatEfficiency(87.3f))
    }

    @Test
    fun `profit rate is per hour over the run or the mining segment`() {
        val sample = run(4.9, profit = 360_000, duration = 60, miningDuration = 30)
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
        assertEquals(3, JasperPbSupport.rankForRun(history, target, emptySet()))
        assertEquals(2, JasperPbSupport.rankForRun(history, target, setOf("lapis")))
        assertEquals(2, JasperPbSupport.rankForRun(history, target, setOf("lapis", "mayhem")))
        // A run saved without a shaft type ranks with the Jasper runs.
        assertEquals(4, JasperPbSupport.rankForRun(history + run(6.0, type = null), target, emptySet()))
    }

    @Test
    fun `tab scrape reads lapis corpses, perks and the mining event`() {
        val state = JasperPbState()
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
        assertEquals("Gone with the Wind", state.detectedEvent)

        // Once every lapis corpse is looted the live count reaches 0; the initial count never drops.
        JasperPbSupport.scrapeTablist(state, GameSnapshot(tabLines = listOf(" Lapis: LOOTED")))
        assertEquals(0, state.liveLapisCount)
        assertEquals(2, state.initialLapisCount)

        val empty = JasperPbState()
        JasperPbSupport.scrapeTablist(empty, GameSnapshot(tabLines = listOf("Event: Mithril Gourmand")))
        assertEquals(-1, empty.liveLapisCount)
        assertNull(empty.detectedEvent)
        assertFalse(empty.detectedMayhem)
    }

    @Test
    fun `tracking, summary and saving follow the shaft type sets`() {
        val defaults = JasperSettings()
        val jasper = run(1.0)
        val ruby = run(1.0, type = ShaftPbType.RUBY)
        assertEquals(ShaftPbType.RUBY, JasperPbSupport.summaryTypeFor(MineshaftType.RUBY_2))
        assertTrue(JasperPbSupport.shouldTrackMineshaft(MineshaftType.JASP_C, defaults))
        assertFalse(JasperPbSupport.shouldTrackMineshaft(null, defaults))
        assertFalse(JasperPbSupport.shouldTrackMineshaft(MineshaftType.JASP_1, defaults.copy(enabled = false)))
        // Defaults: every summary prints, only Jasper runs are saved.
        assertTrue(JasperPbSupport.shouldPrintSummary(ruby, defaults))
        assertTrue(JasperPbSupport.shouldSaveRun(jasper, defaults))
        assertFalse(JasperPbSupport.shouldSaveRun(ruby, defaults))

        val jasperOnly = defaults.copy(trackAllShaftSummaries = false)
        assertFalse(JasperPbSupport.shouldTrackMineshaft(MineshaftType.RUBY_1, jasperOnly))
        assertFalse(JasperPbSupport.shouldPrintSummary(ruby, jasperOnly))
        assertTrue(JasperPbSupport.shouldPrintSummary(jasper, jasperOnly.copy(summaryShaftTypes = emptySet())))

        val savedOnly = defaults.copy(summaryShaftTypes = emptySet(), savedShaftTypes = setOf(ShaftPbType.RUBY.key))
        assertTrue(JasperPbSupport.shouldTrackMineshaft(MineshaftType.RUBY_1, savedOnly))
        assertFalse(JasperPbSupport.shouldPrintSummary(ruby, savedOnly))
        assertTrue(JasperPbSupport.shouldSaveRun(ruby, savedOnly))
    }

    @Test
    fun `summary follows the line order and compares with the PB`() {
        val settings = JasperSettings()
        val current = run(4.9, profit = 384_000, duration = 67, efficiency = 87.3f)
        val lines = JasperPbSupport.summaryLines(listOf(run(6.0), run(2.0)), current, settings).map { it.string }
        assertEquals(
            listOf(
                "========================================",
                "       Jasper Run Summary",
                "",
                "Fines: 4.9      Rank: #2 (PB: 6.0)",
                "Money: 384k (20.6M/hr)",
                "Time: 67s      Eff: 87.3%",
                "Corpses: 0",
                "Campfires Used: 0",
                "========================================",
            ),
            lines.map { it.replace(',', '.') },
        )
        val best = JasperPbSupport.summaryLines(listOf(run(2.0)), current.copy(efficiencyPercent = null), settings).map { it.string }
        assertTrue(best.any { it.endsWith("Rank: #1 NEW PB!") })
        assertTrue(best.contains("Time: 67s      "))
    }
}
