/*
 * Holds the general settings as one immutable value in which every property has a default, so a
 * constructor call with no arguments yields a complete configuration. The properties are grouped
 * by feature. Toggles sit next to HUD positions and scales, popup timings in ticks, the shaft
 * warper delay in milliseconds and the profit timeout in seconds. Two ordered lists of line keys
 * set the line order of the stats and profit HUDs.
 */
package dev.jmu.config.model

/**
 * Being a data class, it compares and hashes by every property, and the list and set properties
 * compare by content. A single setting is changed with copy(name = value), which leaves all other
 * properties as they are. The popup color literal 0xFFFFFFFF is a Long because it exceeds
 * Int.MAX_VALUE, so toInt() is needed, and the resulting Int has all 32 bits set, which is -1.
 */
data class GeneralSettings(
    // Enable/Disable/Load
    val enabled: Boolean = true,
    val autoLoadByLobby: Boolean = true,
    // HUD
    val performanceHudEnabled: Boolean = true,
    val performanceHudBorderless: Boolean = false,
    // Corpses
    val muteCorpses: Boolean = true,
    val corpseNotifier: Boolean = true,
    // Littlefoot
    val littlefootHighlightEnabled: Boolean = true,
    val littlefootDetectionEnabled: Boolean = true,
    val littlefootShowPopup: Boolean = true,
    val littlefootPrintMessage: Boolean = false,
    val littlefootPopupFadeInTicks: Int = 5,
    val littlefootPopupStayTicks: Int = 30,
    val littlefootPopupFadeOutTicks: Int = 5,
    // Littlefoot popup text positioning and styling
    val littlefootPopupX: Int = -1,
    val littlefootPopupY: Int = -1,
    val littlefootPopupScale: Float = 1.0f,
    val littlefootPopupText: String = "Littlefoot!",
    val littlefootPopupColor: Int = 0xFFFFFFFF.toInt(),
    // Efficiency
    val gemMiningSpeed: Int = 0,
    val efficiencyResetDelay: Int = 5,
    val blueCheese: Boolean = false,
    val efficiencyHudX: Int = 10,
    val efficiencyHudY: Int = 82,
    val efficiencyHudScale: Float = 1.0f,
    val statsHudX: Int = 10,
    val statsHudY: Int = 100,
    val statsHudScale: Float = 1.0f,
    val showEfficiency: Boolean = true,
    val showStatsHudTitle: Boolean = true,
    val showAvgSpawnTime: Boolean = true,
    val showShaftsPerHour: Boolean = true,
    val showShaftCount: Boolean = true,
    val statsHudLineOrder: List<String> = StatsHudLineKeys.ALL,

    // Party
    val partyTransferCommand: Boolean = true,

    // Lobby marking
    val markLobbiesEnabled: Boolean = true,
    val markViaScoreboard: Boolean = true,

    // Lobby auto warp; 0 disables the day and player limits
    val autoWarpMaxDay: Int = 0,
    val autoWarpMaxPlayers: Int = 0,
    val autoWarpNewLobby: Boolean = false,
    val autoWarpTargetId: String = "",

    val shaftWarperAutoPtmeOnEnter: Boolean = false,
    val shaftWarperAutoWarpOnEnter: Boolean = false,
    val shaftWarperAutoSendMessage: Boolean = false,
    val shaftWarperWarpDelayMs: Int = 500,
    val shaftWarperMessageEvents: Set<String> = emptySet(),

    // Auto Enter Mineshaft
    val mineshaftAutoEnterEnabled: Boolean = false,
    val mineshaftAutoEnterDelayTicks: Int = 2,

    // Gemstone Profit Tracker
    val gemstoneProfitTrackerEnabled: Boolean = true,
    val gemstoneProfitStatsX: Int = 10,
    val gemstoneProfitStatsY: Int = 150,
    val gemstoneProfitHudScale: Float = 1.0f,
    val gemstoneProfitTimeoutSeconds: Int = 15,
    val gemstoneProfitTimeoutActionIsReset: Boolean = true,
    val gemstoneProfitShowTitle: Boolean = true,
    val gemstoneProfitShowUptime: Boolean = true,
    val gemstoneProfitShowFlawlessPerHour: Boolean = true,
    val gemstoneProfitShowCoinsPerHour: Boolean = true,
    val gemstoneProfitLineOrder: List<String> = GemstoneProfitLineKeys.ALL
)
