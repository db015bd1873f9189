/*
 * Declares the option enums used by the settings, and a Draft constructor that gives a default
 * value for every setting. Four settings have an enum type, and Draft chooses a default entry for
 * each of them. On every construction, Draft builds its collection defaults from the line-key
 * constants and from ShaftPbType. Its colour defaults are packed ARGB ints from java.awt.Color.
 */
package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color

/**
 * A Kotlin object, so there is one instance of it. In the code here it only groups the nested
 * enums and Draft, which outside code refers to as JMUConfig.WispRadiusMode, JMUConfig.Draft and
 * so on.
 */
object JMUConfig {

    /**
     * Three choices, with ordinals 0 to 2 in the order written. Draft defaults wispRadiusMode to
     * OFF and also has a separate wispRadiusEnabled flag that defaults to false, so both start in
     * the off state. Reordering the entries changes ordinal() and values(). Renaming an entry
     * changes name(), so valueOf with an old name throws IllegalArgumentException.
     */
    enum class WispRadiusMode { OFF, YOU_ONLY, EVERYONE }

    /**
     * Draft defaults nowPlayingDisplayMode to NORMAL, the second entry (ordinal 1). It sits beside
     * numeric settings for scroll speed and title scroll speed, which both default to 0.18. As
     * with the other enums, renaming an entry changes the string that name() and valueOf use.
     */
    enum class NowPlayingDisplayMode { COMPACT, NORMAL, LONG, TITLE }

    /**
     * Draft uses this type for deployableRadiusMode, not for a field named after deployable
     * rendering. Its default is SPHERE_2, the last entry (ordinal 3). Adding an entry after
     * SPHERE_2 leaves the default's ordinal unchanged. Inserting one earlier shifts it.
     */
    enum class DeployableRenderMode { RING, HIGHLIGHT, SPHERE, SPHERE_2 }

    /**
     * Draft defaults pristineDisplayMode to NORMAL (ordinal 0), while the separate pristineEnabled
     * flag defaults to false. HIDDEN and SEPARATE_GUI are choices of this mode, not replacements
     * for that flag.
     */
    enum class PristineDisplayMode { NORMAL, COMPACT, HIDDEN, SEPARATE_GUI }

    @Suppress("MemberVisibilityCanBePrivate", "CanBeParameter", "PropertyName", "DuplicatedCode")
    class Draft(
        masterSwitch: Boolean = true,

        maxClicksEnabled: Boolean = true,
        maxClicksAnnounceEnabled: Boolean = true,
        maxClicksSoundEnabled: Boolean = false,
        tokensEnabled: Boolean = true,
        maxClicksTotal: Int = 0,
        tokensTotal: Int = 5,
        clicksWhileAliveEnabled: Boolean = false,
        clicksWhileAliveDelta: Int = 10,
        clicksWhileAliveResetCount: Int = 82,
        clicksWhileAliveFontSize: Float = 1.0f,
        clicksMissedAbilityUsesDelta: Int = 10,
        clicksMissedAbilityUsesResetCount: Int = 100,
        clicksMissedAbilityUsesFontSize: Float = 1.0f,

        clicksSinceLastStatsEnabled: Boolean = true,
        clicksFightingEnabled: Boolean = true,
        clicksTotalEnabled: Boolean = true,
        overallClicksWpbpEnabled: Boolean = true,
        statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList(),
        statsHudEnabled: Boolean = true,
        statsHudShowTitle: Boolean = true,
        statsHudShowBackground: Boolean = true,
        statsHudScrollOffset: Int = 0,
        statsHudSelectedPage: Int = 0,
        statsHudLocked: Boolean = false,
        statsHudProfileName: String = "",
        statsHudCompactEnabled: Boolean = false,
        statsHudHideZeroLines: Boolean = false,
        statsHudTextShadow: Boolean = false,
        statsHudUpdateIntervalMs: Int = 500,
        statsHudHiddenLines: MutableSet<String> = mutableSetOf(),

        abilityTrackerShowDecimals: Boolean = false,
        abilityTrackerDecimalPlaces: Int = 2,
        abilityTrackerEnabled: Boolean = true,
        abilityTrackerWindowSize: Int = 10,
        abilityTrackerTotal: Int = 150,
        abilityTrackerFontSize: Float = 1.0f,
        abilityTrackerCooldownSeconds: Int = 15,

        uniqueDrillsTrackerEnabled: Boolean = true,
        uniqueDrillsTrackerAutoAnnounceEnabled: Boolean = true,
        uniqueDrillsTrackerLastThreeListEnabled: Boolean = true,
        uniqueDrillsTrackerLeastRecentDrillEnabled: Boolean = true,
        gemstoneProfitLineOrder: MutableList<String> = GemstoneProfitLineKeys.ALL.toMutableList(),

        nonRepeatingUniqueValueColor: Int = Color(85, 255, 85, 153).rgb,
        nonRepeatingNonUniqueValueColor: Int = Color(85, 85, 255, 153).rgb,
        nonRepeatingTotalValueColor: Int = Color(255, 255, 85, 153).rgb,

        tokenGoalTrackerEnabled: Boolean = false,
        tokenGoalTrackerBorderColor: Int = Color(0, 255, 0, 102).rgb,
        tokenGoalTrackerBorderThickness: Int = 2,
        tokenGoalTrackerGoalPbMinutes: Float = 3.0f,
        tokenGoalTrackerDrillPbEnabled: Boolean = false,
        tokenGoalTrackerDrillPbFontSize: Int = 3,
        tokenGoalTrackerDrillPbShowTimes: Boolean = true,
        tokenGoalTrackerDrillPbInProgressColor: Int = Color(85, 255, 85, 255).rgb,
        tokenGoalTrackerDrillPbTrackedCount: Int = 3,
        tokenGoalTrackerDrillPbOverallEnabled: Boolean = true,
        tokenGoalTrackerDrillPbDrillsEnabled: Boolean = true,
        tokenGoalTrackerShowDrillName: Boolean = false,
        tokenGoalTrackerDrillPbOverallBorderColor: Int = Color(255, 0, 0, 102).rgb,
        tokenGoalTrackerDrillPbDrillsBorderColor: Int = Color(255, 0, 0, 102).rgb,
        tokenGoalTrackerDrillPbRowHeightPx: Float = 16f,
        tokenGoalTrackerDrillPbColumns: Int = 1,
        tokenGoalTrackerDrillPbSplitsEnabled: Boolean = true,
        tokenGoalTrackerDrillPbAnnounceEnabled: Boolean = true,
        powderPerHourEnabled: Boolean = true,
        powderPerHourNerdModeEnabled: Boolean = false,
        powderPerHourRollingEnabled: Boolean = true,
        powderPerHourResetOnLeave: Boolean = false,
        jasperSummaryEnabled: Boolean = true,
        powderPerHourWindowMinutes: Int = 15,
        jasperSummaryCompact: Boolean = false,
        jasperSummaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList(),

        shaftPbSummaryKeys: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet(),
        shaftPbSavedKeys: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet(),
        shaftPbHiddenKeys: MutableSet<String> = mutableSetOf(),
        shaftPbPinnedKeys: MutableSet<String> = mutableSetOf(),
        shaftPbEnabled: Boolean = true,
        shaftPbAnnounceEnabled: Boolean = true,
        shaftPbCompact: Boolean = false,
        shaftPbMaxEntries: Int = 100,

        fightingTrackerEnabled: Boolean = true,
        fightingMinClicks: Int = 1,
        abilityUsageBoxEnabled: Boolean = true,
        abilityUsageBoxResetOnJoin: Boolean = true,
        fightingResetMinutes: Int = 0,
        fightingAutoResetEnabled: Boolean = true,
        fightingIdleSeconds: Int = 20,
        fightingMinMinutes: Int = 2,
        averageMinutesPerFight: Double = 3.0,

        oresPerTokenTrackingEnabled: Boolean = false,
        oresPerTokenWindowSize: Int = 10,
        oresPerTokenTotal: Int = 50,
        oresPerTokenStartTimeMs: Long = 0L,

        toolSwitchTimerEnabled: Boolean = false,
        toolSwitchTimerScale: Float = 1.0f,

        gemstonePowderEnabled: Boolean = false,
        gemstonePowderHudX: Int = 10,
        gemstonePowderHudY: Int = 70,
        gemstonePowderRunStartTimeMs: Long = 0L,

        clicksPerOreTrackingEnabled: Boolean = false,
        clicksPerOreScale: Float = 1.0f,

        hidePickaxeChainEnabled: Boolean = true,
        hideCooldownFlashEnabled: Boolean = true,
        loreScannerEnabled: Boolean = true,
        firstDrillStoredIndicatorEnabled: Boolean = true,

        wispRadiusEnabled: Boolean = false,
        wispRadiusMode: WispRadiusMode = WispRadiusMode.OFF,
        deployableRadiusMode: DeployableRenderMode = DeployableRenderMode.SPHERE_2,
        wispRadiusSegments: Int = 64,

        commissionTimerEnabled: Boolean = false,
        commissionTimerX: Int = 10,
        commissionTimerY: Int = 10,
        commissionTimerScale: Float = 1.0f,

        serverRestartTimerEnabled: Boolean = true,
        serverRestartTimerX: Int = 10,
        serverRestartTimerY: Int = 120,
        serverRestartTimerScale: Float = 1.0f,

        cropFortuneEventTimerEnabled: Boolean = true,
        cropFortuneEventTimerX: Int = 10,
        cropFortuneEventTimerY: Int = 140,
        cropFortuneEventTimerScale: Float = 1.0f,

        commissionHudEnabled: Boolean = false,
        commissionTimerBorderVisible: Boolean = false,
        chanceDisplayEnabled: Boolean = true,
        chanceDisplayX: Int = 10,
        chanceDisplayY: Int = 160,
        chanceDisplayScale: Float = 1.0f,

        avgProfitPerMinuteEnabled: Boolean = false,
        avgProfitPerMinuteX: Int = 10,
        avgProfitPerMinuteY: Int = 180,
        avgProfitPerMinuteScale: Float = 1.0f,

        pristineEnabled: Boolean = false,
        pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL,
        pristineX: Int = 10,
        pristineY: Int = 200,
        pristineScale: Float = 1.0f,
        pristineLastPetName: String = "",
        pristineLastSeenMs: Long = 0L,

        rawDistancePerTypeEnabled: Boolean = false,
        rawDistancePerTypeNearColor: Int = Color(255, 0, 2, 180).rgb,
        rawDistancePerTypeNearRadius: Int = 6,

        headHackerHelperEnabled: Boolean = false,
        topExoticDialogByPriceEnabled: Boolean = false,
        staffFilterEnabled: Boolean = true,
        staffFilterBlockBeforeClick: Boolean = true,
        showDestroyedSackPetLevelEnabled: Boolean = true,
        showDestroyedSackPetRarityTypeEnabled: Boolean = true,
        showDestroyedSackPetTierEnabled: Boolean = false,
        showDestroyedSackPetShiftHint: Boolean = true,

        searchBsFilterEnabled: Boolean = true,
        searchBsHidePurchased: Boolean = true,
        redostryRequestListEnabled: Boolean = true,
        reforgeCopilotEnabled: Boolean = true,
        blockCommissionGoalsWindowEnabled: Boolean = true,

        searchBsPanelColumns: Int = 4,
        searchBsPanelWidth: Int = 40,
        searchBsPanelRowHeight: Int = 16,
        searchBsPanelX: Int = -1,
        searchBsPanelY: Int = -1,
        searchBsPanelScale: Float = 1.0f,

        reforgeCopilotPanelEnabled: Boolean = true,
        reforgeCopilotPanelColumns: Int = 4,
        reforgeCopilotPanelWidth: Int = 60,
        reforgeCopilotPanelRowHeight: Int = 16,
        reforgeCopilotPanelX: Int = -1,
        reforgeCopilotPanelY: Int = -1,
        reforgeCopilotPanelScale: Float = 1.0f,

        searchBsCollapseCraftable: Boolean = false,
        comboBoxHudEnabled: Boolean = false,
        comboBoxHudX: Int = 10,
        comboBoxHudY: Int = 120,
        comboBoxHudScale: Float = 1.0f,
        commissionComboBoxShowPrice: Boolean = true,
        commissionComboBoxShowInfo: Boolean = true,

        nowPlayingHudEnabled: Boolean = false,
        nowPlayingX: Int = 10,
        nowPlayingY: Int = 250,
        nowPlayingScale: Float = 1.0f,
        nowPlayingStatusIndicatorEnabled: Boolean = true,
        nowPlayingPrevKeyCode: String = "key.keyboard.unknown",
        nowPlayingMoveKeyCode: String = "key.keyboard.right.shift",
        nowPlayingNextKeyCode: String = "key.keyboard.unknown",
        nowPlayingDisplayMode: NowPlayingDisplayMode = NowPlayingDisplayMode.NORMAL,
        nowPlayingExternalOnlyEnabled: Boolean = false,
        nowPlayingExternalPrevKeyCode: String = "key.keyboard.f7",
        nowPlayingExternalNextKeyCode: String = "key.keyboard.f8",
        easySpotifyControlsEnabled: Boolean = false,
        easySpotifyVolumeDelta: Int = 250,
        easySpotifyVolumeCtrlDelta: Int = 350,
        easySpotifyVolumeStep1: Int = 1,
        easySpotifyVolumeStep2: Int = 2,
        easySpotifyVolumeStep3: Int = 3,
        easySpotifyAutoVolumeDelta: Int = 150,
        easySpotifyExternalPlayPauseEnabled: Boolean = false,
        easySpotifyExternalPlayPauseKeyCode: String = "key.keyboard.f6",
        easySpotifyPlayPauseKeyCode: String = "key.keyboard.unknown",
        nowPlayingScrollSpeed: Double = 0.18,
        nowPlayingTitleScrollSpeed: Double = 0.18,
        nowPlayingBorderScaleWithHudEnabled: Boolean = false,
        nowPlayingHidePlayerNameEnabled: Boolean = false,
        nowPlayingAccentColor: Int = Color(124, 203, 255, 255).rgb,

        shaftMapEnabled: Boolean = true,
        shaftMapShowZones: Boolean = true,
        shaftMapShowShafts: Boolean = true,
        shaftMapZoneWidthPx: Double = 128.0,
        shaftMapShaftWidthPx: Double = 1.0,
        shaftMapGapHeightPx: Double = 5.0,
        tokenGoalTrackerDrillPbShowGhostTimer: Boolean = false,
        tokenGoalTrackerDrillPbGhostEnabledOnlyForMainGoalColumns: Boolean = false,
        ghostFactor: Int = 50,

        openPickaxeOnRightClickEnabled: Boolean = false,
        trackerPresetHudEnabled: Boolean = false,
        trackerPresetSelected: Int = 1,
        trackerPresetCount: Int = 7,
        trackerPresetHudX: Int = 12,
        trackerPresetHudY: Int = 92,
        trackerPresetHudScale: Float = 1.0f,

        maydayCountdownEnabled: Boolean = false,
        trackerPresetPetTrackingEnabled: Boolean = true,
        trackerPresetMiningEnabled: Boolean = true,
        trackerPresetFarmingEnabled: Boolean = true,
        trackerPresetCrystalEnabled: Boolean = true,
        trackerPresetBalEnabled: Boolean = false,
        reforgeCopilotPermanentHintsEnabled: Boolean = false,
        reforgeCopilotFavoriteReforges: MutableList<String> = mutableListOf(),

        serverRestartWarningEnabled: Boolean = true,
        serverRestartWarningSoundEnabled: Boolean = true,
        serverRestartWarningChatEnabled: Boolean = true,
        serverRestartWarningTitleEnabled: Boolean = true,
        serverRestartWarningLeadMinutes: Int = 5,
        serverRestartWarningDurationSeconds: Int = 60,
        serverRestartWarningRepeatSeconds: Int = 10,
        serverRestartWarningX: Int = -1,
        serverRestartWarningY: Int = -1,
        serverRestartWarningScale: Float = 1.0f,
    )

}
