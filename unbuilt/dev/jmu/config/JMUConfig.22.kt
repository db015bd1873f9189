package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color

/**
 * Single shared instance holding every setting with its default. All fields are private, so reads
 * and writes go through this object.
 */
object JMUConfig {

    // Master toggle
    private var enabled: Boolean = true

    // Waypoints
    private var currentWaypointColor: Int = Color(0x55, 0xFF, 0x55, 0x99).rgb
    /**
     * Color(r, g, b, a).rgb packs ARGB with alpha in the top byte, so this is 0x995555FF. Alpha
     * 0x99 is 153/255, about 60% opacity. Any alpha of 0x80 or more makes the Int negative, so a
     * stored colour below zero is normal, not an error value.
     */
    private var previousWaypointColor: Int = Color(0x55, 0x55, 0xFF, 0x99).rgb
    private var nextWaypointColor: Int = Color(0xFF, 0xFF, 0x55, 0x99).rgb
    private var nextCount: Int = 2
    private var blockOutlineThickness: Int = 3
    private var fillBlock: Boolean = false
    private var waypointRange: Float = 3.0f
    private var traceLine: Boolean = true
    /**
     * Same RGB as the current waypoint but fully opaque: 0xFF55FF55, which is -11141291 as an Int.
     */
    private var traceLineColor: Int = Color(0x55, 0xFF, 0x55, 0xFF).rgb
    private var traceLineThickness: Int = 3
    private var showDistance: Boolean = true
    private var showName: Boolean = true
    private var showAll: Boolean = false
    /**
     * Alpha 0x66 is 102/255, about 40% opacity, fainter than the 60% used for the current,
     * previous and next waypoints.
     */
    private var showAllWaypointColor: Int = Color(0x00, 0xFF, 0x00, 0x66).rgb
    private var setupMode: Boolean = false
    /**
     * Holds the same value as the setup mode colour below (0x66FF0000). The two are separate
     * fields, so one can change without the other.
     */
    private var setupModeLineColor: Int = Color(0xFF, 0x00, 0x00, 0x66).rgb
    private var setupModeColor: Int = Color(0xFF, 0x00, 0x00, 0x66).rgb
    private var setupModeRange: Float = 16.0f
    private var setupModeLineThickness: Int = 1
    private var sneakingDuringRoute: Boolean = true

    // Route loading
    private var autoLoadByLobby: Boolean = true
    private var printLoadedLinkedRoutes: Boolean = true

    // CorpseNotifier
    private var corpseNotifier: Boolean = true
    private var muteCorpses: Boolean = true

    // Littlefoot and gemstone highlighting
    private var littlefootHighlightEnabled: Boolean = true
    private var littlefootDetectionEnabled: Boolean = true
    private var littlefootShowPopup: Boolean = true
    private var littlefootPrintMessage: Boolean = false
    private var gemstoneHighlight: Boolean = false
    /**
     * Packs to 0xB4FF0002. Alpha 0xB4 is 180/255, about 71% opacity.
     */
    private var gemstoneHighlightColor: Int = Color(0xFF, 0x00, 0x02, 0xB4).rgb
    private var gemstoneHighlightThickness: Int = 6
    private var highlightAllBlocks: Boolean = false

    // Efficiency and stats HUD
    private var gemMiningSpeed: Int = 0
    private var efficiencyResetDelay: Int = 5
    private var blueCheese: Boolean = false
    private var statsHudX: Int = 10
    private var statsHudY: Int = 100
    /**
     * Shares X = 10 with the stats HUD and sits 18 above it (82 versus 100). Moving one HUD
     * without the other can make them overlap.
     */
    private var efficiencyHudX: Int = 10
    private var efficiencyHudY: Int = 82
    private var showEfficiency: Boolean = true
    private var showAvgSpawnTime: Boolean = true
    private var showShaftsPerHour: Boolean = true
    private var showShaftCount: Boolean = true
    /**
     * toMutableList always builds a new list, so reordering HUD lines edits this copy and leaves
     * StatsHudLineKeys.ALL unchanged.
     */
    private var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

    // Campfire
    private var campfireSchedulingEnabled: Boolean = true
    private var defaultCampfireCount: Int = 1
    private var coldResOverride: Int = 0
    private var avoidBuffDelaySeconds: Int = 20
    private var avoidAbilities: Boolean = true
    private var earlyStartWindowSeconds: Int = 2
    private var placementSafetyMargin: Double = 3.0

    // JasperPB
    private var popupEnabled: Boolean = true
    private var popupSoundEnabled: Boolean = true
    private var jasperPBEnabled: Boolean = true
    private var autoSavePB: Boolean = true
    private var printToChat: Boolean = true
    private var printToParty: Boolean = false
    private var maxSavedRuns: Int = 100
    private var frontLoaded: Boolean = false
    private var trackAllShaftSummaries: Boolean = true
    private var showBuffsInSummary: Boolean = false
    private var trackEfficiencyInSummary: Boolean = true
    private var efficiencyPauseSeconds: Int = 15
    private var summaryRateUsesMiningStart: Boolean = false
    /**
     * Copied from the shared default for the same reason as the stats HUD order. Position in this
     * list is the display order.
     */
    private var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
    /**
     * The summary and saved shaft types start from different defaults and are separate sets.
     * Adding or removing a key in one never changes the other, and a key added twice is stored
     * once.
     */
    private var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    private var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()

    /**
     * Both start empty and are distinct set instances, so editing ranksBy leaves appliedRanksBy
     * unchanged until it is assigned separately.
     */
    private var ranksBy: MutableSet<String> = mutableSetOf()
    private var appliedRanksBy: MutableSet<String> = mutableSetOf()

    // GemstoneProfitTracker
    private var gemstoneProfitTrackerEnabled: Boolean = true
    /**
     * Also at X = 10. Together with the stats HUD at Y = 100 and the pristine HUD at Y = 200, the
     * default HUDs stack in one column.
     */
    private var gemstoneProfitStatsX: Int = 10
    private var gemstoneProfitStatsY: Int = 150
    private var gemstoneProfitTimeoutSeconds: Int = 15
    private var gemstoneProfitShowUptime: Boolean = true
    private var gemstoneProfitShowFlawlessPerHour: Boolean = true
    private var gemstoneProfitShowCoinsPerHour: Boolean = true
    private var gemstoneProfitLineOrder: MutableList<String> = GemstoneProfitLineKeys.ALL.toMutableList()

    // Lobby marking
    private var markLobbiesEnabled: Boolean = true
    private var markViaScoreboard: Boolean = true

    // PristineDisplay
    private var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL
    private var pristineHudX: Int = 10
    private var pristineHudY: Int = 200
    /**
     * A scale of 1.0f draws this HUD at its unscaled size.
     */
    private var pristineHudScale: Float = 1.0f

    // Hitboxes
    private var renderHitboxesInShafts: Boolean = false

    // Timer HUD
    private var timerX: Int = 10

    /**
     * Immutable snapshot of the settings. As a data class, two drafts are equal only when every
     * field matches; List fields compare element by element in order, while Set fields ignore
     * order. copy() changes chosen fields and keeps the rest.
     */
    data class Draft(
        val enabled: Boolean,
        val autoLoadByLobby: Boolean,
        val performanceHudEnabled: Boolean,
        val performanceHudBorderless: Boolean,
        val muteCorpses: Boolean,
        val gemMiningSpeed: Int,
        val efficiencyResetDelay: Int,
        val blueCheese: Boolean,
        val efficiencyHudX: Int,
        val efficiencyHudY: Int,
        val efficiencyHudScale: Float,
        val statsHudX: Int,
        val statsHudY: Int,
        val statsHudScale: Float,
        val showEfficiency: Boolean,
        val showAvgSpawnTime: Boolean,
        val showShaftsPerHour: Boolean,
        val showShaftCount: Boolean,
        val statsHudLineOrder: List<String>,
        val partyTransferCommand: Boolean,
        val markLobbiesEnabled: Boolean,
        val markViaScoreboard: Boolean,
        val autoWarpMaxDay: Int,
        val autoWarpMaxPlayers: Int,
        val autoWarpNewLobby: Boolean,
        val autoWarpTargetId: String,
        val shaftWarperAutoPtmeOnEnter: Boolean,
        val shaftWarperAutoWarpOnEnter: Boolean,
        val shaftWarperAutoSendMessage: Boolean,
        val shaftWarperWarpDelayMs: Int,
        val shaftWarperMessageEvents: Set<String>,
        val mineshaftAutoEnterEnabled: Boolean,
        val mineshaftAutoEnterDelayTicks: Int,
        val gemstoneProfitTrackerEnabled: Boolean,
        val gemstoneProfitStatsX: Int,
        val gemstoneProfitStatsY: Int,
        val gemstoneProfitHudScale: Float,
        val gemstoneProfitTimeoutSeconds: Int,
        val gemstoneProfitTimeoutActionIsReset: Boolean,
        val gemstoneProfitShowUptime: Boolean,
        val gemstoneProfitShowFlawlessPerHour: Boolean,
        val gemstoneProfitShowCoinsPerHour: Boolean,
        val gemstoneProfitLineOrder: List<String>,
        val currentWaypointColor: Int,
        val previousWaypointColor: Int,
        val nextWaypointColor: Int,
        val showAll: Boolean,
        val showAllWaypointColor: Int,
        val nextCount: Int,
        val waypointRange: Float,
        val fillBlock: Boolean,
        val blockOutlineThickness: Int,
        val traceLine: Boolean,
        val traceLineColor: Int,
        val traceLineThickness: Int,
        val showName: Boolean,
        val showDistance: Boolean,
        val setupMode: Boolean,
        val setupModeLineColor: Int,
        val setupModeColor: Int,
        val setupModeRange: Float,
        val setupModeLineThickness: Int,
        val sneakingDuringRoute: Boolean,
        val printLoadedLinkedRoutes: Boolean,
        val jasperPBEnabled: Boolean,
        val frontLoaded: Boolean,
        val trackAllShaftSummaries: Boolean,
        val showBuffsInSummary: Boolean,
        val trackEfficiencyInSummary: Boolean,
        val efficiencyPauseSeconds: Int,
        val summaryRateUsesMiningStart: Boolean,
        val summaryLineOrder: List<String>,
        val summaryShaftTypes: Set<String>,
        val savedShaftTypes: Set<String>,
        val ranksBy: Set<String>,
        val appliedRanksBy: Set<String>,
        val autoSavePB: Boolean,
        val printToChat: Boolean,
        val printToParty: Boolean,
        val maxSavedRuns: Int,
        val campfireSchedulingEnabled: Boolean,
        val defaultCampfireCount: Int,
        val popupEnabled: Boolean,
        val popupSoundEnabled: Boolean,
        val coldResOverride: Int,
        val avoidAbilities: Boolean,
        val avoidBuffDelaySeconds: Int,
        val earlyStartWindowSeconds: Int,
        val placementSafetyMargin: Double,
        val stopwatchEnabled: Boolean,
        val stopwatchX: Int,
        val stopwatchY: Int,
        val stopwatchTime: Long,
        val stopwatchRunning: Boolean,
        val stopwatchHudScale: Float,
        val timerEnabled: Boolean,
        val timerX: Int,
        val timerY: Int,
        val timerTime: Long,
        val timerRunning: Boolean,
        val timerHudScale: Float,
        val timerEndVisible: Boolean,
        val enableWispTimer: Boolean,
        val wispHudEnabled: Boolean,
        val showPlaceReminder: Boolean,
        val debugWispDetection: Boolean,
        val wispRadiusMode: WispRadiusMode,
        val deployableRenderMode: DeployableRenderMode,
        val maxActiveDeployableMarkers: Int,
        val debugDeployableScan: Boolean,
        val performanceHudX: Int,
        val performanceHudY: Int,
        val performanceHudScale: Float,
        val enableAbilityCooldownHud: Boolean,
        val abilityHudX: Int,
        val abilityHudY: Int,
        val abilityCooldownHudScale: Float,
        val showAbilityDurationHud: Boolean,
        val abilityDurationHudX: Int,
        val abilityDurationHudY: Int,
        val abilityDurationHudScale: Float,
        val abilityNoPopup: Boolean,
        val flowstateHudEnabled: Boolean,
        val flowstateShowStacks: Boolean,
        val flowstateHudX: Int,
        val flowstateHudY: Int,
        val flowstateHudScale: Float,
        val skymallHudEnabled: Boolean,
        val skymallHudX: Int,
        val skymallHudY: Int,
        val skymallHudScale: Float,
        val precisionMinerHelperEnabled: Boolean,
        val pristineDisplayMode: PristineDisplayMode,
        val pristineHudX: Int,
        val pristineHudY: Int,
        val pristineHudScale: Float,
        val lastSkymallPerkName: String,
        val lastSkymallPerkUntilMs: Long,
        val gemstoneHighlight: Boolean,
        val gemstoneHighlightColor: Int,
        val gemstoneHighlightThickness: Int,
        val highlightAllBlocks: Boolean,
        val renderHitboxesInShafts: Boolean,
        val corpseNotifier: Boolean,
        val littlefootHighlightEnabled: Boolean,
        val littlefootDetectionEnabled: Boolean,
        val littlefootShowPopup: Boolean,
        val littlefootPrintMessage: Boolean,
        val campfireSoundEnabled: Boolean,
        val abilitySoundEnabled: Boolean,
        val wispSoundEnabled: Boolean,
        val corpsePopupShowCorpses: Boolean,
        val corpsePopupShowMayhem: Boolean,
        val corpsePopupShowEvent: Boolean,
        val corpsePopupFadeInTicks: Int,
        val corpsePopupStayTicks: Int,
        val corpsePopupFadeOutTicks: Int,
        val corpsePopupX: Int,
        val corpsePopupY: Int,
        val corpsePopupScale: Float,
        val showLastShaftSpawnPopup: Boolean,
        val shaftSpawnPopupFadeInTicks: Int,
        val shaftSpawnPopupStayTicks: Int,
        val shaftSpawnPopupFadeOutTicks: Int,
        val shaftSpawnPopupX: Int,
        val shaftSpawnPopupY: Int,
        val shaftSpawnPopupScale: Float,
        val showLastShaftSpawnHud: Boolean,
        val mayhemHudEnabled: Boolean,
        val mayhemHudX: Int,
        val mayhemHudY: Int,
        val mayhemHudScale: Float,
        val gemstoneProfitPriceTypeIsSellOffer: Boolean,
        val gemstoneProfitGemQualityIsFlawless: Boolean,
        val nowPlayingHudEnabled: Boolean,
        val nowPlayingHudX: Int,
        val nowPlayingHudY: Int,
        val nowPlayingHudScale: Float,
        val nowPlayingIcyTheme: Boolean,
        val nowPlayingControlKey: String,
        val openConfigKey: String,
        val routeManagerKey: String,
        val nowPlayingDisplayMode: NowPlayingDisplayMode,
        val quickWarpEnabled: Boolean,
        val quickWarpKey: String,
        val quickWarp2Key: String,
        val quickWarp2AutoStartEnabled: Boolean,
        val quickWarp2AutoStartDelayMs: Int,
        val quickWarpRotationMs: Int,
        val quickWarpEtherwarpSlot: Int,
        val quickWarpFishingRodSlot: Int,
        val quickWarpDrillSlot: Int,
        val quickWarpPickobulusSwapDelayMs: Int,
        val freecamEnabled: Boolean,
        val freecamKey: String,
        val guiEditorKey: String,
        val freecamSpeed: Double,
        val freecamVerticalSpeed: Double,
        val playerNametagsEnabled: Boolean,
        val playerNametagsOutlinePlayers: Boolean,
        val playerNametagsOutlineColor: Int,
        val playerNametagsShowArmor: Boolean,
        val playerNametagsShowHeldItem: Boolean,
        val playerNametagsShowDistance: Boolean,
        val playerNametagsRange: Double,
        val playerNametagsScale: Double,
        val playerNametagsMinDistance: Double,
        val pickobulusCheckerEnabled: Boolean,
        val pickobulusCheckerHideHud: Boolean,
        val pickobulusCheckerScanInterval: Int,
        val pickobulusWaypointOneAlternate: Boolean,
        val pickobulusCheckerPrintAirWaypoint: Boolean,
        val pickobulusCheckerPrintAirWaypointNumber: Int,
        val pickobulusCheckerColumns: Int,
        val pickobulusCheckerHudX: Int,
        val pickobulusCheckerHudY: Int,
        val pickobulusCheckerHudScale: Float,
        val crystalHollowsEdgeScannerEnabled: Boolean,
        val crystalHollowsEdgeTraceLine: Boolean,
        val crystalHollowsEdgeGoldenDragon: Boolean,
        val crystalHollowsEdgeGrotto: Boolean,
        val mineshaftPortalLocatorEnabled: Boolean,
        val lapisCorpseRadarEnabled: Boolean,
        val trackGriefersEnabled: Boolean,
        val trackedGrieferNames: List<String>,
        val trackGriefersPrintChat: Boolean,
        val trackGriefersPopupEnabled: Boolean,
        val grieferPopupShowTitle: Boolean,
        val grieferPopupShowNames: Boolean,
        val grieferPopupFadeInTicks: Int,
        val grieferPopupStayTicks: Int,
        val grieferPopupFadeOutTicks: Int,
        val grieferPopupX: Int,
        val grieferPopupY: Int,
        val grieferPopupScale: Float
    )
}
