package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import java.awt.Color

/**
 * Singleton holding live settings as plain vars. Nothing here checks ranges or guards concurrent
 * writes, so any bounds must be enforced by whoever assigns these fields.
 */
object JMUConfig {
    var enabled = true
    /**
     * Colors are stored as packed ARGB ints from Color.getRGB. Alpha 153 of 255 is 60% opacity, so
     * this value is 0x9955FF55.
     */
    var currentWaypointColor = Color(0x55, 0xFF, 0x55, 153).rgb
    /**
     * Same packing as the current waypoint color, at 60% opacity (alpha 153).
     */
    var previousWaypointColor = Color(0x55, 0x55, 0xFF, 153).rgb
    /**
     * Same packing, at 60% opacity (alpha 153).
     */
    var nextWaypointColor = Color(0xFF, 0xFF, 0x55, 153).rgb

    var nextCount = 2
    var waypointRange = 3.0f
    var showAll = false
    /**
     * Alpha 102 is 40% opacity, fainter than the 60% used for the current, previous and next
     * colors. The 0-255 decimal arguments pack the same way as the hex ones above.
     */
    var showAllWaypointColor = Color(0, 255, 0, 102).rgb
    var autoLoadByLobby = true
    var muteCorpses = true
    var gemMiningSpeed = 0
    var efficiencyResetDelay = 5
    var blueCheese = false
    /**
     * With both HUDs at x 10, the efficiency HUD at y 82 sits 18 units above the stats HUD at y
     * 100. Moving one may require moving the other to avoid overlap.
     */
    var statsHudX = 10
    var statsHudY = 100
    var efficiencyHudX = 10
    var efficiencyHudY = 82
    var showEfficiency = true
    var showAvgSpawnTime = true
    var showShaftsPerHour = true
    var showShaftCount = true
    /**
     * toMutableList makes a fresh copy of StatsHudLineKeys.ALL. Reordering this list therefore
     * never touches the shared key list, though callers see it only through the read-only List
     * type.
     */
    var statsHudLineOrder: List<String> = StatsHudLineKeys.ALL.toMutableList()

    var gemstoneProfitTrackerEnabled = true
    var gemstoneProfitStatsX = 10
    var gemstoneProfitStatsY = 150
    var gemstoneProfitTimeoutSeconds = 15
    var gemstoneProfitShowUptime = true
    var gemstoneProfitShowFlawlessPerHour = true
    var gemstoneProfitShowCoinsPerHour = true
    /**
     * Fresh copy of GemstoneProfitLineKeys.ALL, for the same reason as the stats line order.
     */
    var gemstoneProfitLineOrder: List<String> = GemstoneProfitLineKeys.ALL.toMutableList()

    var markLobbiesEnabled = true
    var markViaScoreboard = true

    var autoWarpMaxDay = 0
    var autoWarpMaxPlayers = 0
    var autoWarpNewLobby = false
    var autoWarpTargetId = ""

    var partyTransferCommand = true

    var shaftWarperAutoPtmeOnEnter = false
    var shaftWarperAutoWarpOnEnter = false
    var shaftWarperAutoSendMessage = false
    /**
     * Delay in milliseconds, as the name states.
     */
    var shaftWarperWarpDelayMs = 500
    /**
     * Starts empty and is exposed as a MutableSet, so code holding this reference can add or
     * remove events in place without reassigning the field.
     */
    var shaftWarperMessageEvents: MutableSet<String> = mutableSetOf()

    var mineshaftAutoEnterEnabled = false
    /**
     * Delay counted in ticks, not milliseconds, unlike the warp delay above.
     */
    var mineshaftAutoEnterDelayTicks = 2

    var performanceHudEnabled = true
    var performanceHudBorderless = false

    /**
     * 1.0f is the unscaled size. The other HUD scales share this default.
     */
    var gemstoneProfitHudScale = 1.0f
    var statsHudScale = 1.0f
    var efficiencyHudScale = 1.0f

    /**
     * Editable snapshot of settings. As a data class it gets field-by-field equals, so a draft can
     * be compared with another to detect edits. Its copy() is shallow: List and Set fields keep
     * pointing at the same instances. The MutableSet from shaftWarperMessageEvents is accepted
     * here as Set, so it is shared, not copied, unless the caller copies it first.
     */
    data class Draft(
        var enabled: Boolean,
        var autoLoadByLobby: Boolean,
        var performanceHudEnabled: Boolean,
        var performanceHudBorderless: Boolean,
        var muteCorpses: Boolean,
        var gemMiningSpeed: Int,
        var efficiencyResetDelay: Int,
        var blueCheese: Boolean,
        var efficiencyHudX: Int,
        var efficiencyHudY: Int,
        var efficiencyHudScale: Float,
        var statsHudX: Int,
        var statsHudY: Int,
        var statsHudScale: Float,
        var showEfficiency: Boolean,
        var showAvgSpawnTime: Boolean,
        var showShaftsPerHour: Boolean,
        var showShaftCount: Boolean,
        var statsHudLineOrder: List<String>,
        var partyTransferCommand: Boolean,
        var markLobbiesEnabled: Boolean,
        var markViaScoreboard: Boolean,
        var autoWarpMaxDay: Int,
        var autoWarpMaxPlayers: Int,
        var autoWarpNewLobby: Boolean,
        var autoWarpTargetId: String,
        var shaftWarperAutoPtmeOnEnter: Boolean,
        var shaftWarperAutoWarpOnEnter: Boolean,
        var shaftWarperAutoSendMessage: Boolean,
        var shaftWarperWarpDelayMs: Int,
        var shaftWarperMessageEvents: Set<String>,
        var mineshaftAutoEnterEnabled: Boolean,
        var mineshaftAutoEnterDelayTicks: Int,
        var gemstoneProfitTrackerEnabled: Boolean,
        var gemstoneProfitStatsX: Int,
        var gemstoneProfitStatsY: Int,
        var gemstoneProfitHudScale: Float,
        var gemstoneProfitTimeoutSeconds: Int,
        var gemstoneProfitTimeoutActionIsReset: Boolean,
        var gemstoneProfitShowUptime: Boolean,
        var gemstoneProfitShowFlawlessPerHour: Boolean,
        var gemstoneProfitShowCoinsPerHour: Boolean,
        var gemstoneProfitLineOrder: List<String>,
        var currentWaypointColor: Int,
        var previousWaypointColor: Int,
        var nextWaypointColor: Int,
        var showAll: Boolean,
        var showAllWaypointColor: Int,
        var nextCount: Int,
        var waypointRange: Float,
        var fillBlock: Boolean,
        var blockOutlineThickness: Int,
        var traceLine: Boolean,
        var traceLineColor: Int,
        var traceLineThickness: Int,
        var showName: Boolean,
        var showDistance: Boolean,
        var setupMode: Boolean,
        var setupModeLineColor: Int,
        var setupModeColor: Int,
        var setupModeRange: Float,
        var setupModeLineThickness: Int,
        var sneakingDuringRoute: Boolean,
        var printLoadedLinkedRoutes: Boolean,
        var jasperPBEnabled: Boolean,
        var frontLoaded: Boolean,
        var trackAllShaftSummaries: Boolean,
        var showBuffsInSummary: Boolean,
        var trackEfficiencyInSummary: Boolean,
        var efficiencyPauseSeconds: Int,
        var summaryRateUsesMiningStart: Boolean,
        var summaryLineOrder: List<String>,
        var summaryShaftTypes: Set<String>,
        var savedShaftTypes: Set<String>,
        var ranksBy: Set<String>,
        var appliedRanksBy: Set<String>,
        var autoSavePB: Boolean,
        var printToChat: Boolean,
        var printToParty: Boolean,
        var maxSavedRuns: Int,
        var campfireSchedulingEnabled: Boolean,
        var defaultCampfireCount: Int,
        var popupEnabled: Boolean,
        var popupSoundEnabled: Boolean,
        var coldResOverride: Int,
        var avoidAbilities: Boolean,
        var avoidBuffDelaySeconds: Int,
        var earlyStartWindowSeconds: Int,
        var placementSafetyMargin: Double,
        var stopwatchEnabled: Boolean,
        var stopwatchX: Int,
        var stopwatchY: Int,
        var stopwatchTime: Long,
        var stopwatchRunning: Boolean,
        var stopwatchHudScale: Float,
        var timerEnabled: Boolean,
        var timerX: Int,
        var timerY: Int,
        var timerTime: Long,
        var timerRunning: Boolean,
        var timerHudScale: Float,
        var timerEndVisible: Boolean,
        var enableWispTimer: Boolean,
        var wispHudEnabled: Boolean,
        var showPlaceReminder: Boolean,
        var debugWispDetection: Boolean,
        var wispRadiusMode: WispRadiusMode,
        var deployableRenderMode: DeployableRenderMode,
        var maxActiveDeployableMarkers: Int,
        var debugDeployableScan: Boolean,
        var performanceHudX: Int,
        var performanceHudY: Int,
        var performanceHudScale: Float,
        var enableAbilityCooldownHud: Boolean,
        var abilityHudX: Int,
        var abilityHudY: Int,
        var abilityCooldownHudScale: Float,
        var showAbilityDurationHud: Boolean,
        var abilityDurationHudX: Int,
        var abilityDurationHudY: Int,
        var abilityDurationHudScale: Float,
        var abilityNoPopup: Boolean,
        var flowstateHudEnabled: Boolean,
        var flowstateShowStacks: Boolean,
        var flowstateHudX: Int,
        var flowstateHudY: Int,
        var flowstateHudScale: Float,
        var skymallHudEnabled: Boolean,
        var skymallHudX: Int,
        var skymallHudY: Int,
        var skymallHudScale: Float,
        var precisionMinerHelperEnabled: Boolean,
        var pristineDisplayMode: PristineDisplayMode,
        var pristineHudX: Int,
        var pristineHudY: Int,
        var pristineHudScale: Float,
        var lastSkymallPerkName: String,
        var lastSkymallPerkUntilMs: Long,
        var gemstoneHighlight: Boolean,
        var gemstoneHighlightColor: Int,
        var gemstoneHighlightThickness: Int,
        var highlightAllBlocks: Boolean,
        var renderHitboxesInShafts: Boolean,
        var corpseNotifier: Boolean,
        var littlefootHighlightEnabled: Boolean,
        var littlefootDetectionEnabled: Boolean,
        var littlefootShowPopup: Boolean,
        var littlefootPrintMessage: Boolean,
        var campfireSoundEnabled: Boolean,
        var abilitySoundEnabled: Boolean,
        var wispSoundEnabled: Boolean,
        var corpsePopupShowCorpses: Boolean,
        var corpsePopupShowMayhem: Boolean,
        var corpsePopupShowEvent: Boolean,
        var corpsePopupFadeInTicks: Int,
        var corpsePopupStayTicks: Int,
        var corpsePopupFadeOutTicks: Int,
        var corpsePopupX: Int,
        var corpsePopupY: Int,
        var corpsePopupScale: Float,
        var showLastShaftSpawnPopup: Boolean,
        var shaftSpawnPopupFadeInTicks: Int,
        var shaftSpawnPopupStayTicks: Int,
        var shaftSpawnPopupFadeOutTicks: Int,
        var shaftSpawnPopupX: Int,
        var shaftSpawnPopupY: Int,
        var shaftSpawnPopupScale: Float,
        var showLastShaftSpawnHud: Boolean,
        var mayhemHudEnabled: Boolean,
        var mayhemHudX: Int,
        var mayhemHudY: Int,
        var mayhemHudScale: Float,
        var gemstoneProfitPriceTypeIsSellOffer: Boolean,
        var gemstoneProfitGemQualityIsFlawless: Boolean,
        var nowPlayingHudEnabled: Boolean,
        var nowPlayingHudX: Int,
        var nowPlayingHudY: Int,
        var nowPlayingHudScale: Float,
        var nowPlayingIcyTheme: Boolean,
        var nowPlayingControlKey: String,
        var openConfigKey: String,
        var routeManagerKey: String,
        var nowPlayingDisplayMode: NowPlayingDisplayMode,
        var quickWarpEnabled: Boolean,
        var quickWarpKey: String,
        var quickWarp2Key: String,
        var quickWarp2AutoStartEnabled: Boolean,
        var quickWarp2AutoStartDelayMs: Int,
        var quickWarpRotationMs: Int,
        var quickWarpEtherwarpSlot: Int,
        var quickWarpFishingRodSlot: Int,
        var quickWarpDrillSlot: Int,
        var quickWarpPickobulusSwapDelayMs: Int,
        var freecamEnabled: Boolean,
        var freecamKey: String,
        var guiEditorKey: String,
        var freecamSpeed: Double,
        var freecamVerticalSpeed: Double,
        var playerNametagsEnabled: Boolean,
        var playerNametagsOutlinePlayers: Boolean,
        var playerNametagsOutlineColor: Int,
        var playerNametagsShowArmor: Boolean,
        var playerNametagsShowHeldItem: Boolean,
        var playerNametagsShowDistance: Boolean,
        var playerNametagsRange: Double,
        var playerNametagsScale: Double,
        var playerNametagsMinDistance: Double,
        var pickobulusCheckerEnabled: Boolean,
        var pickobulusCheckerHideHud: Boolean,
        var pickobulusCheckerScanInterval: Int,
        var pickobulusWaypointOneAlternate: Boolean,
        var pickobulusCheckerPrintAirWaypoint: Boolean,
        var pickobulusCheckerPrintAirWaypointNumber: Int,
        var pickobulusCheckerColumns: Int,
        var pickobulusCheckerHudX: Int,
        var pickobulusCheckerHudY: Int,
        var pickobulusCheckerHudScale: Float,
        var crystalHollowsEdgeScannerEnabled: Boolean,
        var crystalHollowsEdgeTraceLine: Boolean,
        var crystalHollowsEdgeGoldenDragon: Boolean,
        var crystalHollowsEdgeGrotto: Boolean,
        var mineshaftPortalLocatorEnabled: Boolean,
        var lapisCorpseRadarEnabled: Boolean,
        var trackGriefersEnabled: Boolean,
        var trackedGrieferNames: List<String>,
        var trackGriefersPrintChat: Boolean,
        var trackGriefersPopupEnabled: Boolean,
        var grieferPopupShowTitle: Boolean,
        var grieferPopupShowNames: Boolean,
        var grieferPopupFadeInTicks: Int,
        var grieferPopupStayTicks: Int,
        var grieferPopupFadeOutTicks: Int,
        var grieferPopupX: Int,
    )

}
