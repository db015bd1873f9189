package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.data.ShaftPbType

/**
 * Shared settings object; each var starts at the default written here until something reassigns
 * it.
 */
object JMUConfig {
    // ---- Summary options ----
    /** Track a summary for every shaft type. */
    var trackAllShaftSummaries = true
    /** Show buffs in the summary. */
    var showBuffsInSummary = false
    /** Track efficiency in summaries. */
    var trackEfficiencyInSummary = true
    /** Seconds of no activity after which the efficiency tracker pauses. */
    var efficiencyPauseSeconds = 15
    /** Compute summary rates from the mining start. */
    var summaryRateUsesMiningStart = false
    /** Ordered list of optional summary parts (see JasperSummaryLineKeys). */
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()

    /** Shaft types to print a summary for. */
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()

    /** Shaft types whose personal bests are saved. */
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()

    /** Selected rank-by keys. */
    var ranksBy: MutableSet<String> = mutableSetOf()

    /** Rank-by keys currently applied. */
    var appliedRanksBy: MutableSet<String> = mutableSetOf()

    // ---- Gemstone profit tracker ----
    var gemstoneProfitTrackerEnabled = true
    var gemstoneProfitStatsX = 10
    var gemstoneProfitStatsY = 150
    var gemstoneProfitPriceType: PriceType = PriceType.SELL_OFFER
    var gemstoneProfitTimeoutSeconds = 15
    /**
     * Applied once gemstoneProfitTimeoutSeconds of idle time have passed; RESET by default, PAUSE
     * as the alternative.
     */
    var gemstoneProfitTimeoutAction: TimeoutAction = TimeoutAction.RESET
    var gemstoneProfitShowTitle = true
    var gemstoneProfitShowUptime = true
    var gemstoneProfitShowFlawlessPerHour = true
    var gemstoneProfitShowCoinsPerHour = true
    /**
     * A fresh mutable copy of GemstoneProfitLineKeys.ALL, so reordering it leaves the shared key
     * list unchanged.
     */
    var gemstoneProfitLineOrder: MutableList<String> = GemstoneProfitLineKeys.ALL.toMutableList()
    var gemstoneProfitGemQuality: GemQuality = GemQuality.FLAWLESS

    /** Mark lobbies. */
    var markLobbiesEnabled = true

    /** Mark lobbies using the scoreboard. */
    var markViaScoreboard = true

    /** How pristine info is displayed. */
    var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL
    /** HUD position + scale for the pristine popup in [PristineDisplayMode.SEPARATE_GUI]. */
    var pristineHudX = 10
    var pristineHudY = 200
    var pristineHudScale = 1.0f

    /** Render entity hitboxes while in the shafts. */
    var renderHitboxesInShafts = false

    /** Play the campfire sound. */
    var campfireSoundEnabled = true

    /** Play the ability sound. */
    var abilitySoundEnabled = true

    /** Play the wisp sound. */
    var wispSoundEnabled = true

    // ---- Corpse popup ----
    var corpsePopupShowCorpses = true
    var corpsePopupShowMayhem = true
    var corpsePopupShowEvent = true
    /** Fade timing in ticks (20 ticks = 1 second). */
    var corpsePopupFadeInTicks = 4
    /**
     * With the fades, the corpse popup lasts 4 + 40 + 16 = 60 ticks, or 3 seconds.
     */
    var corpsePopupStayTicks = 40
    var corpsePopupFadeOutTicks = 16
    /** Position in GUI pixels; -1 = auto placement. */
    var corpsePopupX = -1
    /**
     * Same rule as corpsePopupX: -1 means auto placement.
     */
    var corpsePopupY = -1
    var corpsePopupScale = 1.0f
    /** Custom text per element (placeholders: {lapis} {mayhem} {event}) */
    var corpsePopupCorpsesText = "{lapis} Lapis"
    /**
     * Uses the {mayhem} placeholder.
     */
    var corpsePopupMayhemText = "Mayhem: {mayhem}"
    var corpsePopupEventText = "{event}"
    /** Custom colors. 0 = default. */
    var corpsePopupCorpsesColor = 0
    /**
     * Same rule as corpsePopupCorpsesColor: 0 keeps the default color.
     */
    var corpsePopupMayhemColor = 0
    var corpsePopupEventColor = 0

    // ---- Last shaft spawned popup ----
    var showLastShaftSpawnPopup = true
    var shaftSpawnPopupFadeInTicks = 4
    /**
     * Total popup time is fade-in plus stay plus fade-out: 4 + 60 + 16 = 80 ticks, or 4 seconds.
     */
    var shaftSpawnPopupStayTicks = 60
    var shaftSpawnPopupFadeOutTicks = 16

    var shaftSpawnPopupX = -1 // -1 = auto, otherwise custom X position

    // **************************************************************************
    //                              Enums
    // **************************************************************************

    /** Which price the gemstone profit tracker uses. */
    enum class PriceType { SELL_OFFER, INSTANT_SELL }

    /** What happens to the gemstone profit tracker after its idle timeout. */
    enum class TimeoutAction { PAUSE, RESET }

    /** Which gem quality to count for the gemstone profit tracker. */
    enum class GemQuality { FLAWLESS, FINE }

    /** How pristine info is displayed. */
    enum class PristineDisplayMode { NORMAL, COMPACT, HIDDEN, SEPARATE_GUI }

}
