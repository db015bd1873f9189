/*
 * Tests the config's save and load round trip, its repair of stored values and its draft copy, all
 * against one config.json. The file is created on first use by initializing the mod once. Each
 * test starts from the values of a fresh Draft. Some tests write raw JSON into the file before
 * loading it.
 */
package dev.jmu.config

import dev.jmu.JMUMod
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.nio.file.Path

class JMUConfigTest {
    /**
     * configDir throws until the mod has initialized, so the first access sets the game directory
     * and runs the client entrypoint, then resolves the file.
     */
    companion object {
        // The config file is config/jmu/config.json under the game directory, which the loader
        // stand-in takes from jmu.gameDir. The mod sets its config directory once, at start.
        val file: Path by lazy {
            try {
                JMUMod.configDir
            } catch (e: UninitializedPropertyAccessException) {
                System.setProperty("jmu.gameDir", Files.createTempDirectory("jmu-config").toString())
                JMUMod.onInitializeClient()
            }
            JMUMod.configDir.resolve("config.json")
        }
    }

    @BeforeEach
    fun defaults() {
        // Touching file forces that one-time initialization before any draft is applied.
        file
        JMUConfig.applyDraft(JMUConfig.Draft())
    }

    @Test
    fun savedValuesLoadBack() {
        JMUConfig.gemstoneProfitPriceType = JMUConfig.PriceType.INSTANT_SELL
        JMUConfig.gemstoneProfitTimeoutAction = JMUConfig.TimeoutAction.PAUSE
        JMUConfig.wispRadiusMode = JMUConfig.WispRadiusMode.EVERYONE
        JMUConfig.nowPlayingDisplayMode = JMUConfig.NowPlayingDisplayMode.TITLE
        // 0x80FF0000 exceeds Int range as a literal, so toInt gives a negative color, and it must
        // survive storage. stopwatchTime of 5e9 likewise exceeds Int range.
        JMUConfig.traceLineColor = 0x80FF0000.toInt()
        JMUConfig.grieferPopupTitleColor = 0x12345678
        JMUConfig.openConfigKey = "key.keyboard.g"
        JMUConfig.freecamKey = "key.keyboard.left.alt"
        JMUConfig.statsHudLineOrder = StatsHudLineKeys.ALL.reversed().toMutableList()
        JMUConfig.gemstoneProfitLineOrder = GemstoneProfitLineKeys.ALL.reversed().toMutableList()
        JMUConfig.summaryLineOrder = mutableListOf("rank", "fines", "offset:1", "skymall")
        JMUConfig.trackedGrieferNames = mutableListOf("steve", "alex_2")
        JMUConfig.ranksBy = mutableSetOf("jasper")
        JMUConfig.stopwatchTime = 5_000_000_000L
        JMUConfig.freecamSpeed = 0.5
        JMUConfig.wispPopupCountdownText = "go {seconds}"
        val saved = JMUConfig.createDraft()
        JMUConfig.save()

        JMUConfig.applyDraft(JMUConfig.Draft())
        JMUConfig.load()

        assertEquals(saved, JMUConfig.createDraft())
        assertEquals(JMUConfig.PriceType.INSTANT_SELL, JMUConfig.gemstoneProfitPriceType)
        assertEquals(JMUConfig.NowPlayingDisplayMode.TITLE, JMUConfig.nowPlayingDisplayMode)
        assertEquals(0x80FF0000.toInt(), JMUConfig.traceLineColor)
        assertEquals(0x12345678, JMUConfig.grieferPopupTitleColor)
        assertEquals("key.keyboard.g", JMUConfig.openConfigKey)
        assertEquals(listOf("rank", "fines", "offset:1", "skymall"), JMUConfig.summaryLineOrder)
        assertEquals(listOf("steve", "alex_2"), JMUConfig.trackedGrieferNames)
        assertEquals("go {seconds}", JMUConfig.wispPopupCountdownText)
    }

    @Test
    fun loadRepairsStoredValues() {
        Files.writeString(file, """{"statsHudScale": 9.0, "timerHudScale": "NaN", "littlefootPopupScale": 0.1,
            "littlefootPopupText": "  ", "quickWarpEtherwarpSlot": 0, "trackedGrieferNames": ["Steve", "not a name!"],
            "showLastShaftSpawnTime": false, "showBuffsInSummary": true}""")
        JMUConfig.load()
        assertEquals(2.5f, JMUConfig.statsHudScale)
        assertEquals(1f, JMUConfig.timerHudScale)
        assertEquals(0.6f, JMUConfig.littlefootPopupScale)
        assertEquals("Littlefoot!", JMUConfig.littlefootPopupText)
        assertEquals(1, JMUConfig.quickWarpEtherwarpSlot)
        assertEquals(listOf("steve"), JMUConfig.trackedGrieferNames)
        assertFalse(JMUConfig.showLastShaftSpawnPopup || JMUConfig.showLastShaftSpawnHud)
        assertEquals(JasperSummaryLineKeys.DEFAULT + JasperSummaryLineKeys.BUFF_MODULES, JMUConfig.summaryLineOrder)
    }

    @Test
    fun badValuesKeepTheirDefaultsAndANonArrayListEndsTheLoad() {
        // An unknown enum name keeps its value and the load goes on; a list that is not an array
        // stops the load there, so only the keys before it are read.
        Files.writeString(file, """{"gemstoneProfitPriceType": "BOGUS", "nextCount": 4, "ranksBy": "x", "stopwatchX": 99}""")
        JMUConfig.load()
        // BOGUS leaves the default SELL_OFFER, and the next key, nextCount, is still read.
        assertEquals(JMUConfig.PriceType.SELL_OFFER, JMUConfig.gemstoneProfitPriceType)
        assertEquals(4, JMUConfig.nextCount)
        // stopwatchX follows the non-array ranksBy, so it keeps its default of 10 instead of 99.
        assertEquals(10, JMUConfig.stopwatchX)
    }

    @Test
    fun draftAppliesEqualsAndResets() {
        assertEquals(JMUConfig.Draft(), JMUConfig.createDraft())
        assertEquals(JMUConfig.Draft().hashCode(), JMUConfig.createDraft().hashCode())

        val draft = JMUConfig.createDraft().apply {
            nextCount = 5
            gemstoneProfitGemQualityIsFlawless = false
            statsHudLineOrder = listOf("last_spawn")
            littlefootPopupScale = 3f
            grieferPopupTitleText = ""
        }
        assertNotEquals(JMUConfig.Draft(), draft)
        JMUConfig.applyDraft(draft)
        assertEquals(5, JMUConfig.nextCount)
        assertEquals(JMUConfig.GemQuality.FINE, JMUConfig.gemstoneProfitGemQuality)
        assertEquals(StatsHudLineKeys.ALL.drop(3) + StatsHudLineKeys.ALL.take(3), JMUConfig.statsHudLineOrder)
        assertEquals(2.5f, JMUConfig.littlefootPopupScale)
        assertEquals("{title}", JMUConfig.grieferPopupTitleText)

        draft.gemstoneHighlightColor = 0x11223344
        JMUConfig.resetDraftToDefaults(draft)
        assertEquals(2, draft.nextCount)
        assertEquals(0x11223344, draft.gemstoneHighlightColor)
    }
}
