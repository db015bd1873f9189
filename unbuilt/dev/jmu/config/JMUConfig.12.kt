package dev.jmu.config

import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color

object JMUConfig {
    var enabled: Boolean = true

    // ── Waypoints · route behaviour ───────────────────────────────────
    var autoLoadByLobby: Boolean = true

    // ── Waypoints · colours ───────────────────────────────────────────
    var currentWaypointColor: Int = Color(85, 255, 85, 153).rgb // semi-transparent green

    /**
     * Color(...).rgb packs alpha into the top byte of the Int. Alpha 153 of 255 is 60% opacity,
     * the same as the current and next waypoint colours.
     */
    var previousWaypointColor: Int = Color(85, 85, 255, 153).rgb // semi-transparent blue

    var nextWaypointColor: Int = Color(255, 255, 85, 153).rgb // semi-transparent yellow

    var nextCount: Int = 2

    // ── Waypoints · block rendering ───────────────────────────────────
    var blockOutlineThickness: Int = 3

    var fillBlock: Boolean = false

    var waypointRange: Float = 3f

    // ── Waypoints · trace line ────────────────────────────────────────
    var traceLine: Boolean = true

    var traceLineColor: Int = Color(85, 255, 85, 255).rgb // opaque green

    var traceLineThickness: Int = 3

    var showName: Boolean = true

    var showDistance: Boolean = true

    var showAll: Boolean = false

    /**
     * Alpha 102 of 255 is 40% opacity, which makes this fainter than the 60% waypoint colours
     * above.
     */
    var showAllWaypointColor: Int = Color(0, 255, 0, 102).rgb // semi-transparent green

    // ── Waypoints · setup mode ────────────────────────────────────────
    var setupMode: Boolean = false

    /**
     * This has the same packed value as setupModeColor below, but the two are separate settings
     * and can diverge.
     */
    var setupModeLineColor: Int = Color(255, 0, 0, 102).rgb // semi-transparent red

    var setupModeColor: Int = Color(255, 0, 0, 102).rgb // semi-transparent red

    var setupModeRange: Float = 16f

    var setupModeLineThickness: Int = 1

    var sneakingDuringRoute: Boolean = true

    var printLoadedLinkedRoutes: Boolean = true

    // ── Corpse Tracker ────────────────────────────────────────────────
    var corpseNotifier: Boolean = true

    var muteCorpses: Boolean = true

    var littlefootHighlightEnabled: Boolean = true

    var littlefootDetectionEnabled: Boolean = true

    var littlefootShowPopup: Boolean = true

    var littlefootPrintMessage: Boolean = false

    /**
     * The popup is on screen for fade-in plus stay plus fade-out: 5 + 30 + 5 = 40 ticks with these
     * defaults.
     */
    var littlefootPopupFadeInTicks: Int = 5

    var littlefootPopupStayTicks: Int = 30

    var littlefootPopupFadeOutTicks: Int = 5

    var littlefootPopupX: Int = -1

    var littlefootPopupY: Int = -1

    var littlefootPopupScale: Float = 1f

    var littlefootPopupText: String = "Littlefoot!"

    /**
     * The hex literal is a Long in Kotlin because 0xFFFFFFFF is larger than Int.MAX_VALUE. toInt()
     * keeps the low 32 bits, which gives -1: alpha 0xFF over white, so fully opaque white in ARGB.
     */
    var littlefootPopupColor: Int = 0xFFFFFFFF.toInt()

    // ── Gemstone highlight ────────────────────────────────────────────
    var gemstoneHighlight: Boolean = false

    /**
     * Alpha 180 of 255 is about 71% opacity.
     */
    var gemstoneHighlightColor: Int = Color(255, 0, 2, 180).rgb

    var gemstoneHighlightThickness: Int = 6

    var highlightAllBlocks: Boolean = false

    // ── HUD · efficiency ──────────────────────────────────────────────
    var gemMiningSpeed: Int = 0

    var efficiencyResetDelay: Int = 5

    var blueCheese: Boolean = false

    var efficiencyHudX: Int = 10

    var efficiencyHudY: Int = 82

    // ── HUD · stats ───────────────────────────────────────────────────
    var statsHudX: Int = 10

    var statsHudY: Int = 100

    var showEfficiency: Boolean = true

    var showStatsHudTitle: Boolean = true

    var showAvgSpawnTime: Boolean = true

    var showShaftsPerHour: Boolean = true

    var showShaftCount: Boolean = true

    /**
     * toMutableList() copies the key list, so ALL itself is never the backing object. The declared
     * type is List, so outside code changes the order by assigning a new list.
     */
    var statsHudLineOrder: List<String> = StatsHudLineKeys.ALL.toMutableList()

    // ── Campfire Scheduler ────────────────────────────────────────────
    var campfireSchedulingEnabled: Boolean = true

    var defaultCampfireCount: Int = 1

    // ── Cold Resistance / Absence ─────────────────────────────────────
    var coldResOverride: Int = 0

    // ── Avoid Buff ────────────────────────────────────────────────────
    var avoidBuffDelaySeconds: Int = 20

    var avoidAbilities: Boolean = true

    // ── Early Start ────────────────────────────────────────────────────
    var earlyStartWindowSeconds: Int = 2

    var placementSafetyMargin: Double = 3.0

    // ── Campfire Popup ────────────────────────────────────────────────
    var popupEnabled: Boolean = true

    var popupSoundEnabled: Boolean = true

    /**
     * With these defaults the popup lasts 4 + 40 + 10 = 54 ticks in total.
     */
    var campfirePopupFadeInTicks: Int = 4

    var campfirePopupStayTicks: Int = 40

    var campfirePopupFadeOutTicks: Int = 10

    var campfirePopupX: Int = -1

    var campfirePopupY: Int = -1

    var campfirePopupScale: Float = 1f

    var campfirePopupCountdownText: String = "{seconds}"

    var campfirePopupFinalText: String = "CAMP!!"

    // Colours are packed ARGB ints.
    var campfirePopupCountdownColor: Int = 0xFFFFAA00.toInt()

    /**
     * This is also a Long literal narrowed with toInt(). Alpha is 0xFF, so the colour is fully
     * opaque.
     */
    var campfirePopupFinalColor: Int = 0xFFFF5555.toInt()

    // ── JasperPB ──────────────────────────────────────────────────────
    var jasperPBEnabled: Boolean = true

    var autoSavePB: Boolean = true

    var printToChat: Boolean = true

    var printToParty: Boolean = false

    var maxSavedRuns: Int = 100

    var frontLoaded: Boolean = false

    var trackAllShaftSummaries: Boolean = true

    var showBuffsInSummary: Boolean = false

    var trackEfficiencyInSummary: Boolean = true

    var efficiencyPauseSeconds: Int = 15

    var summaryRateUsesMiningStart: Boolean = false

    var summaryLineOrder: List<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()

    /**
     * This is a fresh copy of the default keys, the same as savedShaftTypes below. Editing it
     * never touches what ShaftPbType hands out to other callers.
     */
    var summaryShaftTypes: Set<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()

    var savedShaftTypes: Set<String> = ShaftPbType.defaultSavedKeys().toMutableSet()

    /**
     * Starts empty, unlike the two shaft-type sets above, which are filled from ShaftPbType
     * defaults.
     */
    var ranksBy: Set<String> = mutableSetOf()

    // ── Gemstone Profit Tracker ───────────────────────────────────────
    var gemstoneProfitTrackerEnabled: Boolean = true

    // ── Stopwatch HUD ─────────────────────────────────────────────────
    var stopwatchTime: Long = 0L

    // Holds a value for every setting; the popup styles in the body start at their defaults.
    class Draft(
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
		var grieferPopupY: Int,
		var grieferPopupScale: Float,
    ) {
        // These body properties are not constructor parameters, so every Draft holds these exact
        // values until something assigns them. The littlefoot and campfire entries repeat the
        // JMUConfig defaults for the same names; edit both places to keep them equal.
        var littlefootPopupFadeInTicks: Int = 5
        var littlefootPopupStayTicks: Int = 30
        var littlefootPopupFadeOutTicks: Int = 5
        var littlefootPopupX: Int = -1
        var littlefootPopupY: Int = -1
        var littlefootPopupScale: Float = 1f
        var littlefootPopupText: String = "Littlefoot!"
        // This is the same Long-to-Int narrowing as in JMUConfig, and it gives opaque white (-1).
        var littlefootPopupColor: Int = 0xFFFFFFFF.toInt()
        // With these defaults this popup lasts 5 + 50 + 10 = 65 ticks, longer than the littlefoot
        // popup's 40.
        var trackLastLobbyPopupFadeInTicks: Int = 5
        var trackLastLobbyPopupStayTicks: Int = 50
        var trackLastLobbyPopupFadeOutTicks: Int = 10
        var trackLastLobbyPopupX: Int = -1
        var trackLastLobbyPopupY: Int = -1
        var trackLastLobbyPopupScale: Float = 1f
        var trackLastLobbyPopupText: String = "SAME LOBBY!"
        var trackLastLobbyPopupColor: Int = 0xFFFF3333.toInt()
        var shaftSpawnPopupText: String = "Mineshaft Spawned in {seconds}s"
        var shaftSpawnPopupColor: Int = 0xFF79C8FF.toInt()
        var campfirePopupFadeInTicks: Int = 4
        var campfirePopupStayTicks: Int = 40
        var campfirePopupFadeOutTicks: Int = 10
        var campfirePopupX: Int = -1
        var campfirePopupY: Int = -1
        var campfirePopupScale: Float = 1f
        var campfirePopupCountdownText: String = "{seconds}"
        var campfirePopupFinalText: String = "CAMP!!"
        var campfirePopupCountdownColor: Int = 0xFFFFAA00.toInt()
        var campfirePopupFinalColor: Int = 0xFFFF5555.toInt()
        // These timings match the campfire popup: 4 + 40 + 10 = 54 ticks. The wisp popup below
        // uses the same numbers.
        var abilityPopupFadeInTicks: Int = 4
        var abilityPopupStayTicks: Int = 40
        var abilityPopupFadeOutTicks: Int = 10
        var abilityPopupX: Int = -1
        var abilityPopupY: Int = -1
        var abilityPopupScale: Float = 1f
        var abilityPopupCountdownText: String = "{seconds}"
        var abilityPopupFinalText: String = "Ability Ready!"
        var abilityPopupCountdownColor: Int = 0xFFFFAA00.toInt()
        var abilityPopupFinalColor: Int = 0xFFFFD700.toInt()
        var wispPopupFadeInTicks: Int = 4
        var wispPopupStayTicks: Int = 40
        var wispPopupFadeOutTicks: Int = 10
        var wispPopupX: Int = -1
        var wispPopupY: Int = -1
        var wispPopupScale: Float = 1f
        var wispPopupCountdownText: String = "WISP {seconds}"
        var wispPopupFinalText: String = "Place!"
        var wispPopupCountdownColor: Int = 0xFF88DCFF.toInt()
        var wispPopupFinalColor: Int = 0xFF55FFFF.toInt()
        var corpsePopupCorpsesText: String = "{lapis} Lapis"
        var corpsePopupMayhemText: String = "Mayhem: {mayhem}"
        var corpsePopupEventText: String = "{event}"
        var grieferPopupTitleText: String = "{title}"
        var grieferPopupTitleColor: Int = 0xFFFF5555.toInt()
        var grieferPopupNamesColor: Int = 0xFFFFFFFF.toInt()
        // This matches JMUConfig.showStatsHudTitle's default. It lives in the body, so it is not
        // passed in when a Draft is built.
        var showStatsHudTitle: Boolean = true
        var gemstoneProfitShowTitle: Boolean = true
    }
}
