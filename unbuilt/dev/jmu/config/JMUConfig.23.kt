package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color

/**
 * A single shared instance holds every setting as a mutable field, each starting at the default
 * written here.
 */
object JMUConfig {
    var enabled = true
    /**
     * Colors are stored as packed ARGB ints from Color.rgb, with alpha in the top byte. Alpha 153
     * (0x99) gives 0x9955FF55, which is negative as an Int. Any alpha of 128 or more gives a
     * negative value, so don't treat a negative color as invalid.
     */
    var currentWaypointColor = Color(85, 255, 85, 153).rgb
    var previousWaypointColor = Color(85, 85, 255, 153).rgb
    var nextWaypointColor = Color(255, 255, 85, 153).rgb
    var nextCount = 2
    var blockOutlineThickness = 3
    var fillBlock = false
    var waypointRange = 3.0f
    var traceLine = true
    /**
     * Alpha 255 makes the trace line fully opaque, unlike the waypoint colors at alpha 153 (60%).
     */
    var traceLineColor = Color(85, 255, 85, 255).rgb
    var traceLineThickness = 3
    var showDistance = true
    var showName = true
    var showAll = false
    /**
     * Alpha 102 (0x66) is 40% opacity. The setup-mode colors below use the same alpha.
     */
    var showAllWaypointColor = Color(0, 255, 0, 102).rgb
    var setupMode = false
    var setupModeLineColor = Color(255, 0, 0, 102).rgb
    var setupModeColor = Color(255, 0, 0, 102).rgb
    var setupModeRange = 16.0f
    var setupModeLineThickness = 1
    var sneakingDuringRoute = true
    var autoLoadByLobby = true
    var printLoadedLinkedRoutes = true
    var corpseNotifier = true
    var muteCorpses = true
    var littlefootHighlightEnabled = true
    var littlefootDetectionEnabled = true
    var littlefootShowPopup = true
    var littlefootPrintMessage = false
    var gemstoneHighlight = false
    /**
     * Alpha 180 here is about 71% opacity.
     */
    var gemstoneHighlightColor = Color(255, 0, 2, 180).rgb
    var gemstoneHighlightThickness = 6
    var highlightAllBlocks = false
    var gemMiningSpeed = 0
    var efficiencyResetDelay = 5
    var blueCheese = false
    var statsHudX = 10
    var statsHudY = 100
    var efficiencyHudX = 10
    var efficiencyHudY = 82
    var showEfficiency = true
    var showAvgSpawnTime = true
    var showShaftsPerHour = true
    var showShaftCount = true
    /**
     * toMutableList makes a copy, so reordering or removing keys here leaves StatsHudLineKeys.ALL
     * unchanged. The same holds for summaryLineOrder and gemstoneProfitLineOrder.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()
    var campfireSchedulingEnabled = true
    var defaultCampfireCount = 1
    var coldResOverride = 0
    var avoidBuffDelaySeconds = 20
    var avoidAbilities = true
    var earlyStartWindowSeconds = 2
    var placementSafetyMargin = 3.0
    var popupEnabled = true
    var popupSoundEnabled = true
    var jasperPBEnabled = true
    var autoSavePB = true
    var printToChat = true
    var printToParty = false
    var maxSavedRuns = 100
    var frontLoaded = false
    var trackAllShaftSummaries = true
    var showBuffsInSummary = false
    var trackEfficiencyInSummary = true
    var efficiencyPauseSeconds = 15
    var summaryRateUsesMiningStart = false
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
    /**
     * toMutableSet builds a new LinkedHashSet. The default keys keep their iteration order, and
     * adding or removing keys here leaves the set ShaftPbType returned unchanged. The same applies
     * to savedShaftTypes.
     */
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()
    /**
     * Both sets start empty. LinkedHashSet keeps insertion order and ignores a duplicate add, so
     * each key appears once, in the order it was first added.
     */
    var ranksBy: MutableSet<String> = LinkedHashSet()
    var appliedRanksBy: MutableSet<String> = LinkedHashSet()
    var gemstoneProfitTrackerEnabled = true
    var gemstoneProfitStatsX = 10
    var gemstoneProfitStatsY = 150
    var gemstoneProfitTimeoutSeconds = 15
    var gemstoneProfitShowUptime = true
    var gemstoneProfitShowFlawlessPerHour = true
    var gemstoneProfitShowCoinsPerHour = true
    var gemstoneProfitLineOrder: MutableList<String> = GemstoneProfitLineKeys.ALL.toMutableList()
    var markLobbiesEnabled = true
    var markViaScoreboard = true
    var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL
    var pristineHudX = 10
    var pristineHudY = 200
    var pristineHudScale = 1.0f
    var renderHitboxesInShafts = false
    var timerX = 10

    /**
     * Draft's toString lists settings in its own order, which differs from the declaration order
     * above. A setting added to JMUConfig does not show up here unless it is also added to this
     * string.
     */
    class Draft {
        override fun toString(): String {
            // Each template reads its value when toString runs, so the text shows the values at
            // that moment. List and set settings print through their own toString, for example
            // "[a, b]".
            return "Draft(enabled=$enabled, autoLoadByLobby=$autoLoadByLobby, performanceHudEnabled=$performanceHudEnabled, performanceHudBorderless=$performanceHudBorderless, muteCorpses=$muteCorpses, gemMiningSpeed=$gemMiningSpeed, efficiencyResetDelay=$efficiencyResetDelay, blueCheese=$blueCheese, efficiencyHudX=$efficiencyHudX, efficiencyHudY=$efficiencyHudY, efficiencyHudScale=$efficiencyHudScale, statsHudX=$statsHudX, statsHudY=$statsHudY, statsHudScale=$statsHudScale, showEfficiency=$showEfficiency, showAvgSpawnTime=$showAvgSpawnTime, showShaftsPerHour=$showShaftsPerHour, showShaftCount=$showShaftCount, statsHudLineOrder=$statsHudLineOrder, partyTransferCommand=$partyTransferCommand, markLobbiesEnabled=$markLobbiesEnabled, markViaScoreboard=$markViaScoreboard, autoWarpMaxDay=$autoWarpMaxDay, autoWarpMaxPlayers=$autoWarpMaxPlayers, autoWarpNewLobby=$autoWarpNewLobby, autoWarpTargetId=$autoWarpTargetId, shaftWarperAutoPtmeOnEnter=$shaftWarperAutoPtmeOnEnter, shaftWarperAutoWarpOnEnter=$shaftWarperAutoWarpOnEnter, shaftWarperAutoSendMessage=$shaftWarperAutoSendMessage, shaftWarperWarpDelayMs=$shaftWarperWarpDelayMs, shaftWarperMessageEvents=$shaftWarperMessageEvents, mineshaftAutoEnterEnabled=$mineshaftAutoEnterEnabled, mineshaftAutoEnterDelayTicks=$mineshaftAutoEnterDelayTicks, gemstoneProfitTrackerEnabled=$gemstoneProfitTrackerEnabled, gemstoneProfitStatsX=$gemstoneProfitStatsX, gemstoneProfitStatsY=$gemstoneProfitStatsY, gemstoneProfitHudScale=$gemstoneProfitHudScale, gemstoneProfitTimeoutSeconds=$gemstoneProfitTimeoutSeconds, gemstoneProfitTimeoutActionIsReset=$gemstoneProfitTimeoutActionIsReset, gemstoneProfitShowUptime=$gemstoneProfitShowUptime, gemstoneProfitShowFlawlessPerHour=$gemstoneProfitShowFlawlessPerHour, gemstoneProfitShowCoinsPerHour=$gemstoneProfitShowCoinsPerHour, gemstoneProfitLineOrder=$gemstoneProfitLineOrder, currentWaypointColor=$currentWaypointColor, previousWaypointColor=$previousWaypointColor, nextWaypointColor=$nextWaypointColor, showAll=$showAll, showAllWaypointColor=$showAllWaypointColor, nextCount=$nextCount, waypointRange=$waypointRange, fillBlock=$fillBlock, blockOutlineThickness=$blockOutlineThickness, traceLine=$traceLine, traceLineColor=$traceLineColor, traceLineThickness=$traceLineThickness, showName=$showName, showDistance=$showDistance, setupMode=$setupMode, setupModeLineColor=$setupModeLineColor, setupModeColor=$setupModeColor, setupModeRange=$setupModeRange, setupModeLineThickness=$setupModeLineThickness, sneakingDuringRoute=$sneakingDuringRoute, printLoadedLinkedRoutes=$printLoadedLinkedRoutes, jasperPBEnabled=$jasperPBEnabled, frontLoaded=$frontLoaded, trackAllShaftSummaries=$trackAllShaftSummaries, showBuffsInSummary=$showBuffsInSummary, trackEfficiencyInSummary=$trackEfficiencyInSummary, efficiencyPauseSeconds=$efficiencyPauseSeconds, summaryRateUsesMiningStart=$summaryRateUsesMiningStart, summaryLineOrder=$summaryLineOrder, summaryShaftTypes=$summaryShaftTypes, savedShaftTypes=$savedShaftTypes, ranksBy=$ranksBy, appliedRanksBy=$appliedRanksBy, autoSavePB=$autoSavePB, printToChat=$printToChat, printToParty=$printToParty, maxSavedRuns=$maxSavedRuns, campfireSchedulingEnabled=$campfireSchedulingEnabled, defaultCampfireCount=$defaultCampfireCount, popupEnabled=$popupEnabled, popupSoundEnabled=$popupSoundEnabled, coldResOverride=$coldResOverride, avoidAbilities=$avoidAbilities, avoidBuffDelaySeconds=$avoidBuffDelaySeconds, earlyStartWindowSeconds=$earlyStartWindowSeconds, placementSafetyMargin=$placementSafetyMargin, stopwatchEnabled=$stopwatchEnabled, stopwatchX=$stopwatchX, stopwatchY=$stopwatchY, stopwatchTime=$stopwatchTime, stopwatchRunning=$stopwatchRunning, stopwatchHudScale=$stopwatchHudScale, timerEnabled=$timerEnabled, timerX=$timerX, timerY=$timerY, timerTime=$timerTime, timerRunning=$timerRunning, timerHudScale=$timerHudScale, timerEndVisible=$timerEndVisible, enableWispTimer=$enableWispTimer, wispHudEnabled=$wispHudEnabled, showPlaceReminder=$showPlaceReminder, debugWispDetection=$debugWispDetection, wispRadiusMode=$wispRadiusMode, deployableRenderMode=$deployableRenderMode, maxActiveDeployableMarkers=$maxActiveDeployableMarkers, debugDeployableScan=$debugDeployableScan, performanceHudX=$performanceHudX, performanceHudY=$performanceHudY, performanceHudScale=$performanceHudScale, enableAbilityCooldownHud=$enableAbilityCooldownHud, abilityHudX=$abilityHudX, abilityHudY=$abilityHudY, abilityCooldownHudScale=$abilityCooldownHudScale, showAbilityDurationHud=$showAbilityDurationHud, abilityDurationHudX=$abilityDurationHudX, abilityDurationHudY=$abilityDurationHudY, abilityDurationHudScale=$abilityDurationHudScale, abilityNoPopup=$abilityNoPopup, flowstateHudEnabled=$flowstateHudEnabled, flowstateShowStacks=$flowstateShowStacks, flowstateHudX=$flowstateHudX, flowstateHudY=$flowstateHudY, flowstateHudScale=$flowstateHudScale, skymallHudEnabled=$skymallHudEnabled, skymallHudX=$skymallHudX, skymallHudY=$skymallHudY, skymallHudScale=$skymallHudScale, precisionMinerHelperEnabled=$precisionMinerHelperEnabled, pristineDisplayMode=$pristineDisplayMode, pristineHudX=$pristineHudX, pristineHudY=$pristineHudY, pristineHudScale=$pristineHudScale, lastSkymallPerkName=$lastSkymallPerkName, lastSkymallPerkUntilMs=$lastSkymallPerkUntilMs, gemstoneHighlight=$gemstoneHighlight, gemstoneHighlightColor=$gemstoneHighlightColor, gemstoneHighlightThickness=$gemstoneHighlightThickness, highlightAllBlocks=$highlightAllBlocks, renderHitboxesInShafts=$renderHitboxesInShafts, corpseNotifier=$corpseNotifier, littlefootHighlightEnabled=$littlefootHighlightEnabled, littlefootDetectionEnabled=$littlefootDetectionEnabled, littlefootShowPopup=$littlefootShowPopup, littlefootPrintMessage=$littlefootPrintMessage, campfireSoundEnabled=$campfireSoundEnabled, abilitySoundEnabled=$abilitySoundEnabled, wispSoundEnabled=$wispSoundEnabled, corpsePopupShowCorpses=$corpsePopupShowCorpses, corpsePopupShowMayhem=$corpsePopupShowMayhem, corpsePopupShowEvent=$corpsePopupShowEvent, corpsePopupFadeInTicks=$corpsePopupFadeInTicks, corpsePopupStayTicks=$corpsePopupStayTicks, corpsePopupFadeOutTicks=$corpsePopupFadeOutTicks, corpsePopupX=$corpsePopupX, corpsePopupY=$corpsePopupY, corpsePopupScale=$corpsePopupScale, showLastShaftSpawnPopup=$showLastShaftSpawnPopup, shaftSpawnPopupFadeInTicks=$shaftSpawnPopupFadeInTicks, shaftSpawnPopupStayTicks=$shaftSpawnPopupStayTicks, shaftSpawnPopupFadeOutTicks=$shaftSpawnPopupFadeOutTicks, shaftSpawnPopupX=$shaftSpawnPopupX, shaftSpawnPopupY=$shaftSpawnPopupY, shaftSpawnPopupScale=$shaftSpawnPopupScale, showLastShaftSpawnHud=$showLastShaftSpawnHud, mayhemHudEnabled=$mayhemHudEnabled, mayhemHudX=$mayhemHudX, mayhemHudY=$mayhemHudY, mayhemHudScale=$mayhemHudScale, gemstoneProfitPriceTypeIsSellOffer=$gemstoneProfitPriceTypeIsSellOffer, gemstoneProfitGemQualityIsFlawless=$gemstoneProfitGemQualityIsFlawless, nowPlayingHudEnabled=$nowPlayingHudEnabled, nowPlayingHudX=$nowPlayingHudX, nowPlayingHudY=$nowPlayingHudY, nowPlayingHudScale=$nowPlayingHudScale, nowPlayingIcyTheme=$nowPlayingIcyTheme, nowPlayingControlKey=$nowPlayingControlKey, openConfigKey=$openConfigKey, routeManagerKey=$routeManagerKey, nowPlayingDisplayMode=$nowPlayingDisplayMode, quickWarpEnabled=$quickWarpEnabled, quickWarpKey=$quickWarpKey, quickWarp2Key=$quickWarp2Key, quickWarp2AutoStartEnabled=$quickWarp2AutoStartEnabled, quickWarp2AutoStartDelayMs=$quickWarp2AutoStartDelayMs, quickWarpRotationMs=$quickWarpRotationMs, quickWarpEtherwarpSlot=$quickWarpEtherwarpSlot, quickWarpFishingRodSlot=$quickWarpFishingRodSlot, quickWarpDrillSlot=$quickWarpDrillSlot, quickWarpPickobulusSwapDelayMs=$quickWarpPickobulusSwapDelayMs, freecamEnabled=$freecamEnabled, freecamKey=$freecamKey, guiEditorKey=$guiEditorKey, freecamSpeed=$freecamSpeed, freecamVerticalSpeed=$freecamVerticalSpeed, playerNametagsEnabled=$playerNametagsEnabled, playerNametagsOutlinePlayers=$playerNametagsOutlinePlayers, playerNametagsOutlineColor=$playerNametagsOutlineColor, playerNametagsShowArmor=$playerNametagsShowArmor, playerNametagsShowHeldItem=$playerNametagsShowHeldItem, playerNametagsShowDistance=$playerNametagsShowDistance, playerNametagsRange=$playerNametagsRange, playerNametagsScale=$playerNametagsScale, playerNametagsMinDistance=$playerNametagsMinDistance, pickobulusCheckerEnabled=$pickobulusCheckerEnabled, pickobulusCheckerHideHud=$pickobulusCheckerHideHud, pickobulusCheckerScanInterval=$pickobulusCheckerScanInterval, pickobulusWaypointOneAlternate=$pickobulusWaypointOneAlternate, pickobulusCheckerPrintAirWaypoint=$pickobulusCheckerPrintAirWaypoint, pickobulusCheckerPrintAirWaypointNumber=$pickobulusCheckerPrintAirWaypointNumber, pickobulusCheckerColumns=$pickobulusCheckerColumns, pickobulusCheckerHudX=$pickobulusCheckerHudX, pickobulusCheckerHudY=$pickobulusCheckerHudY, pickobulusCheckerHudScale=$pickobulusCheckerHudScale, crystalHollowsEdgeScannerEnabled=$crystalHollowsEdgeScannerEnabled, crystalHollowsEdgeTraceLine=$crystalHollowsEdgeTraceLine, crystalHollowsEdgeGoldenDragon=$crystalHollowsEdgeGoldenDragon, crystalHollowsEdgeGrotto=$crystalHollowsEdgeGrotto, mineshaftPortalLocatorEnabled=$mineshaftPortalLocatorEnabled, lapisCorpseRadarEnabled=$lapisCorpseRadarEnabled, trackGriefersEnabled=$trackGriefersEnabled, trackedGrieferNames=$trackedGrieferNames, trackGriefersPrintChat=$trackGriefersPrintChat, trackGriefersPopupEnabled=$trackGriefersPopupEnabled, grieferPopupShowTitle=$grieferPopupShowTitle, grieferPopupShowNames=$grieferPopupShowNames, grieferPopupFadeInTicks=$grieferPopupFadeInTicks, grieferPopupStayTicks=$grieferPopupStayTicks, grieferPopupFadeOutTicks=$grieferPopupFadeOutTicks, grieferPopupX=$grieferPopupX, grieferPopupY=$grieferPopupY, grieferPopupScale=$grieferPopupScale)"
        }
    }
}
