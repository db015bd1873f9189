package dev.jmu.config

import com.google.gson.JsonObject
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType

/**
 * Live settings. List and set fields are exposed as read-only types with private setters, so
 * outside code only reads them and only this object can swap in a new collection.
 */
object JMUConfig {
    /**
     * toMutableList builds a new list, so later changes to this value never touch the shared
     * StatsHudLineKeys.ALL constant.
     */
    var statsHudLineOrder: List<String> = StatsHudLineKeys.ALL.toMutableList()
        private set
    var summaryLineOrder: List<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
        private set
    /**
     * Starts from fresh copies of the ShaftPbType default key sets, so the defaults themselves
     * stay unchanged.
     */
    var summaryShaftTypes: Set<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
        private set
    var savedShaftTypes: Set<String> = ShaftPbType.defaultSavedKeys().toMutableSet()
        private set
    /**
     * Starts empty. ranksBy and appliedRanksBy are separate sets, so setting one leaves the other
     * as it was.
     */
    var ranksBy: Set<String> = mutableSetOf()
        private set
    var appliedRanksBy: Set<String> = mutableSetOf()
        private set
    var gemstoneProfitLineOrder: List<String> = GemstoneProfitLineKeys.ALL.toMutableList()
        private set
    var shaftWarperMessageEvents: Set<String> = mutableSetOf()
        private set

    /**
     * Enum values are read back by constant name through enum_. Renaming or removing a constant
     * makes stored values of that name fall back to the default.
     */
    enum class NowPlayingDisplayMode { COMPACT, NORMAL, LONG, TITLE }

    enum class PristineDisplayMode { NORMAL, COMPACT, HIDDEN, SEPARATE_GUI }

    enum class DeployableRenderMode { RING, HIGHLIGHT, SPHERE, SPHERE_2 }
    enum class WispRadiusMode { OFF, YOU_ONLY, EVERYONE }

    /**
     * Unlike the other collections, this one is a public MutableList with a public setter, so
     * callers can edit it in place or replace it.
     */
    var trackedGrieferNames: MutableList<String> = mutableListOf()

    /**
     * A missing key returns the default. Any exception from the conversion (for example a JSON
     * null or an object stored under the key) is caught and also returns the default.
     */
    private fun JsonObject.bool(key: String, default: Boolean): Boolean =
        try { if (has(key)) get(key).asBoolean else default } catch (_: Exception) { default }

    /**
     * Same fallback rules as bool. Text that does not parse as a number, such as "abc", gives the
     * default instead of throwing.
     */
    private fun JsonObject.int_(key: String, default: Int): Int =
        try { if (has(key)) get(key).asInt else default } catch (_: Exception) { default }

    private fun JsonObject.long_(key: String, default: Long): Long =
        try { if (has(key)) get(key).asLong else default } catch (_: Exception) { default }

    private fun JsonObject.float_(key: String, default: Float): Float =
        try { if (has(key)) get(key).asFloat else default } catch (_: Exception) { default }

    private fun JsonObject.double_(key: String, default: Double): Double =
        try { if (has(key)) get(key).asDouble else default } catch (_: Exception) { default }

    /**
     * A number stored under the key is returned as its text. Arrays, objects and JSON null fall
     * back to the default.
     */
    private fun JsonObject.string(key: String, default: String): String =
        try { if (has(key)) get(key).asString else default } catch (_: Exception) { default }

    // Non-primitive array entries are skipped.
    private fun JsonObject.stringList(key: String, default: List<String>): List<String> =
        try {
            // A missing key, or a value that is not an array, gives the default. An empty array
            // gives an empty list, not the default. Example: ["a", 1, {}] reads as ["a", "1"].
            if (!has(key)) default
            else getAsJsonArray(key)?.mapNotNull { if (it.isJsonPrimitive) it.asString else null }?.toList() ?: default
        } catch (_: Exception) { default }

    /**
     * valueOf needs the exact, case-sensitive constant name. Example: "COMPACT" reads as COMPACT,
     * while "compact" or an unknown name gives the default.
     */
    private inline fun <reified E : Enum<E>> JsonObject.enum_(key: String, default: E): E =
        try { if (has(key)) java.lang.Enum.valueOf(E::class.java, get(key).asString) else default } catch (_: Exception) { default }

    /**
     * Keeps scales within 0.6 to 2.5. Example: 3.0 becomes 2.5 and 0.1 becomes 0.6.
     */
    private fun clampScale(s: Float): Float = s.coerceIn(0.6f, 2.5f)

    /**
     * Plain mutable holder with one field per setting. Fields start at zero, false, empty or the
     * first-listed enum constant, not at JMUConfig's defaults. A Draft used without filling every
     * field carries those placeholder values.
     */
    class Draft {
        var enabled = false
        var autoLoadByLobby = false
        var performanceHudEnabled = false
        var performanceHudBorderless = false
        var muteCorpses = false
        var gemMiningSpeed = 0
        var efficiencyResetDelay = 0
        var blueCheese = false
        var efficiencyHudX = 0
        var efficiencyHudY = 0
        // Scale fields start at 0f, below clampScale's 0.6 minimum.
        var efficiencyHudScale = 0f
        var statsHudX = 0
        var statsHudY = 0
        var statsHudScale = 0f
        var showEfficiency = false
        var showAvgSpawnTime = false
        var showShaftsPerHour = false
        var showShaftCount = false
        // Starts empty, while JMUConfig's statsHudLineOrder starts as StatsHudLineKeys.ALL. Each
        // Draft gets its own new list.
        var statsHudLineOrder: List<String> = mutableListOf()
        var partyTransferCommand = false
        var markLobbiesEnabled = false
        var markViaScoreboard = false
        var autoWarpMaxDay = 0
        var autoWarpMaxPlayers = 0
        var autoWarpNewLobby = false
        var autoWarpTargetId: String = ""
        var shaftWarperAutoPtmeOnEnter = false
        var shaftWarperAutoWarpOnEnter = false
        var shaftWarperAutoSendMessage = false
        var shaftWarperWarpDelayMs = 0
        var shaftWarperMessageEvents: Set<String> = mutableSetOf()
        var mineshaftAutoEnterEnabled = false
        var mineshaftAutoEnterDelayTicks = 0
        var gemstoneProfitTrackerEnabled = false
        var gemstoneProfitStatsX = 0
        var gemstoneProfitStatsY = 0
        var gemstoneProfitHudScale = 0f
        var gemstoneProfitTimeoutSeconds = 0
        var gemstoneProfitTimeoutActionIsReset = false
        var gemstoneProfitShowUptime = false
        var gemstoneProfitShowFlawlessPerHour = false
        var gemstoneProfitShowCoinsPerHour = false
        var gemstoneProfitLineOrder: List<String> = mutableListOf()
        var currentWaypointColor = 0
        var previousWaypointColor = 0
        var nextWaypointColor = 0
        var showAll = false
        var showAllWaypointColor = 0
        var nextCount = 0
        var waypointRange = 0f
        var fillBlock = false
        var blockOutlineThickness = 0
        var traceLine = false
        var traceLineColor = 0
        var traceLineThickness = 0
        var showName = false
        var showDistance = false
        var setupMode = false
        var setupModeLineColor = 0
        var setupModeColor = 0
        var setupModeRange = 0f
        var setupModeLineThickness = 0
        var sneakingDuringRoute = false
        var printLoadedLinkedRoutes = false
        var jasperPBEnabled = false
        var frontLoaded = false
        var trackAllShaftSummaries = false
        var showBuffsInSummary = false
        var trackEfficiencyInSummary = false
        var efficiencyPauseSeconds = 0
        var summaryRateUsesMiningStart = false
        // Starts empty, while JMUConfig's summaryLineOrder starts as
        // JasperSummaryLineKeys.DEFAULT.
        var summaryLineOrder: List<String> = mutableListOf()
        // Starts empty, while the matching JMUConfig sets start from the ShaftPbType defaults.
        var summaryShaftTypes: Set<String> = mutableSetOf()
        var savedShaftTypes: Set<String> = mutableSetOf()
        var ranksBy: Set<String> = mutableSetOf()
        var appliedRanksBy: Set<String> = mutableSetOf()
        var autoSavePB = false
        var printToChat = false
        var printToParty = false
        var maxSavedRuns = 0
        var campfireSchedulingEnabled = false
        var defaultCampfireCount = 0
        var popupEnabled = false
        var popupSoundEnabled = false
        var coldResOverride = 0
        var avoidAbilities = false
        var avoidBuffDelaySeconds = 0
        var earlyStartWindowSeconds = 0
        var placementSafetyMargin = 0.0
        var stopwatchEnabled = false
        var stopwatchX = 0
        var stopwatchY = 0
        var stopwatchTime = 0L
        var stopwatchRunning = false
        var stopwatchHudScale = 0f
        var timerEnabled = false
        var timerX = 0
        var timerY = 0
        var timerTime = 0L
        var timerRunning = false
        var timerHudScale = 0f
        var timerEndVisible = false
        var enableWispTimer = false
        var wispHudEnabled = false
        var showPlaceReminder = false
        var debugWispDetection = false
        // The enum placeholders are OFF, RING, NORMAL and NORMAL. They match the enum_ defaults
        // only if the loading code passes the same values.
        var wispRadiusMode = WispRadiusMode.OFF
        var deployableRenderMode = DeployableRenderMode.RING
        var maxActiveDeployableMarkers = 0
        var debugDeployableScan = false
        var performanceHudX = 0
        var performanceHudY = 0
        var performanceHudScale = 0f
        var enableAbilityCooldownHud = false
        var abilityHudX = 0
        var abilityHudY = 0
        var abilityCooldownHudScale = 0f
        var showAbilityDurationHud = false
        var abilityDurationHudX = 0
        var abilityDurationHudY = 0
        var abilityDurationHudScale = 0f
        var abilityNoPopup = false
        var flowstateHudEnabled = false
        var flowstateShowStacks = false
        var flowstateHudX = 0
        var flowstateHudY = 0
        var flowstateHudScale = 0f
        var skymallHudEnabled = false
        var skymallHudX = 0
        var skymallHudY = 0
        var skymallHudScale = 0f
        var precisionMinerHelperEnabled = false
        var pristineDisplayMode = PristineDisplayMode.NORMAL
        var pristineHudX = 0
        var pristineHudY = 0
        var pristineHudScale = 0f
        var lastSkymallPerkName = ""
        var lastSkymallPerkUntilMs = 0L
        var gemstoneHighlight = false
        var gemstoneHighlightColor = 0
        var gemstoneHighlightThickness = 0
        var highlightAllBlocks = false
        var renderHitboxesInShafts = false
        var corpseNotifier = false
        var littlefootHighlightEnabled = false
        var littlefootDetectionEnabled = false
        var littlefootShowPopup = false
        var littlefootPrintMessage = false
        var campfireSoundEnabled = false
        var abilitySoundEnabled = false
        var wispSoundEnabled = false
        var corpsePopupShowCorpses = false
        var corpsePopupShowMayhem = false
        var corpsePopupShowEvent = false
        var corpsePopupFadeInTicks = 0
        var corpsePopupStayTicks = 0
        var corpsePopupFadeOutTicks = 0
        var corpsePopupX = 0
        var corpsePopupY = 0
        var corpsePopupScale = 0f
        var showLastShaftSpawnPopup = false
        var shaftSpawnPopupFadeInTicks = 0
        var shaftSpawnPopupStayTicks = 0
        var shaftSpawnPopupFadeOutTicks = 0
        var shaftSpawnPopupX = 0
        var shaftSpawnPopupY = 0
        var shaftSpawnPopupScale = 0f
        var showLastShaftSpawnHud = false
        var mayhemHudEnabled = false
        var mayhemHudX = 0
        var mayhemHudY = 0
        var mayhemHudScale = 0f
        var gemstoneProfitPriceTypeIsSellOffer = false
        var gemstoneProfitGemQualityIsFlawless = false
        var nowPlayingHudEnabled = false
        var nowPlayingHudX = 0
        var nowPlayingHudY = 0
        var nowPlayingHudScale = 0f
        var nowPlayingIcyTheme = false
        var nowPlayingControlKey = ""
        var openConfigKey = ""
        var routeManagerKey = ""
        var nowPlayingDisplayMode = NowPlayingDisplayMode.NORMAL
        var quickWarpEnabled = false
        var quickWarpKey = ""
        var quickWarp2Key = ""
        var quickWarp2AutoStartEnabled = false
        var quickWarp2AutoStartDelayMs = 0
        var quickWarpRotationMs = 0
        var quickWarpEtherwarpSlot = 0
        var quickWarpFishingRodSlot = 0
        var quickWarpDrillSlot = 0
        var quickWarpPickobulusSwapDelayMs = 0
        var freecamEnabled = false
        var freecamKey = ""
        var guiEditorKey = ""
        var freecamSpeed = 0.0
        var freecamVerticalSpeed = 0.0
        var playerNametagsEnabled = false
        var playerNametagsOutlinePlayers = false
        var playerNametagsOutlineColor = 0
        var playerNametagsShowArmor = false
        var playerNametagsShowHeldItem = false
        var playerNametagsShowDistance = false
        var playerNametagsRange = 0.0
        var playerNametagsScale = 0.0
        var playerNametagsMinDistance = 0.0
        var pickobulusCheckerEnabled = false
        var pickobulusCheckerHideHud = false
        var pickobulusCheckerScanInterval = 0
        var pickobulusWaypointOneAlternate = false
        var pickobulusCheckerPrintAirWaypoint = false
        var pickobulusCheckerPrintAirWaypointNumber = 0
        var pickobulusCheckerColumns = 0
        var pickobulusCheckerHudX = 0
        var pickobulusCheckerHudY = 0
        var pickobulusCheckerHudScale = 0f
        var crystalHollowsEdgeScannerEnabled = false
        var crystalHollowsEdgeTraceLine = false
        var crystalHollowsEdgeGoldenDragon = false
        var crystalHollowsEdgeGrotto = false
        var mineshaftPortalLocatorEnabled = false
        var lapisCorpseRadarEnabled = false
        var trackGriefersEnabled = false
        // Read-only List here, unlike JMUConfig's public MutableList of the same name.
        var trackedGrieferNames: List<String> = mutableListOf()
        var trackGriefersPrintChat = false
        var trackGriefersPopupEnabled = false
        var grieferPopupShowTitle = false
        var grieferPopupShowNames = false
        var grieferPopupFadeInTicks = 0
        var grieferPopupStayTicks = 0
        var grieferPopupFadeOutTicks = 0
        var grieferPopupX = 0
        var grieferPopupY = 0
        var grieferPopupScale = 0f
        var littlefootPopupFadeInTicks = 0
        var littlefootPopupStayTicks = 0
        var littlefootPopupFadeOutTicks = 0
        var littlefootPopupX = 0
        var littlefootPopupY = 0
        var littlefootPopupScale = 0f
        var littlefootPopupText = ""
        var littlefootPopupColor = 0
        var trackLastLobbyEnabled = false
        var trackLastLobbyPopupFadeInTicks = 0
        var trackLastLobbyPopupStayTicks = 0
        var trackLastLobbyPopupFadeOutTicks = 0
        var trackLastLobbyPopupX = 0
        var trackLastLobbyPopupY = 0
        var trackLastLobbyPopupScale = 0f
        var trackLastLobbyPopupText = ""
        var trackLastLobbyPopupColor = 0
        var trackLastLobbyPrintToChat = false
        var shaftSpawnPopupText = ""
        var shaftSpawnPopupColor = 0
        var campfirePopupFadeInTicks = 0
        var campfirePopupStayTicks = 0
        var campfirePopupFadeOutTicks = 0
        var campfirePopupX = 0
        var campfirePopupY = 0
        var campfirePopupScale = 0f
        var campfirePopupCountdownText = ""
        var campfirePopupFinalText = ""
        var campfirePopupCountdownColor = 0
        var campfirePopupFinalColor = 0
        var abilityPopupFadeInTicks = 0
        var abilityPopupStayTicks = 0
        var abilityPopupFadeOutTicks = 0
        var abilityPopupX = 0
        var abilityPopupY = 0
        var abilityPopupScale = 0f
        var abilityPopupCountdownText = ""
        var abilityPopupFinalText = ""
        var abilityPopupCountdownColor = 0
        var abilityPopupFinalColor = 0
        var wispPopupFadeInTicks = 0
        var wispPopupStayTicks = 0
        var wispPopupFadeOutTicks = 0
        var wispPopupX = 0
        var wispPopupY = 0
        var wispPopupScale = 0f
        var wispPopupCountdownText = ""
        var wispPopupFinalText = ""
        var wispPopupCountdownColor = 0
        var wispPopupFinalColor = 0
        var corpsePopupCorpsesText = ""
        var corpsePopupMayhemText = ""
        var corpsePopupEventText = ""
        var corpsePopupCorpsesColor = 0
        var corpsePopupMayhemColor = 0
        var corpsePopupEventColor = 0
        var grieferPopupTitleText = ""
        var grieferPopupTitleColor = 0
        var grieferPopupNamesColor = 0
        var showStatsHudTitle = false
        var gemstoneProfitShowTitle = false
    }

}
