package dev.jmu.config

import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.normalizedJasperSummaryOrder
import dev.jmu.data.ShaftPbType

/**
 * Live settings held in one shared mutable object. Screens edit a Draft from createDraft rather
 * than these fields directly.
 */
object JMUConfig {
    var enabled: Boolean = true

    // Route rendering
    // Defaulted to the green color (85, 255, 85) at alpha 0.6
    var currentWaypointColor: Int = java.awt.Color(85, 255, 85, (0.6f * 255).toInt()).rgb
    // Blue
    var previousWaypointColor: Int = java.awt.Color(85, 85, 255, (0.6f * 255).toInt()).rgb
    // Yellow
    var nextWaypointColor: Int = java.awt.Color(255, 255, 85, (0.6f * 255).toInt()).rgb

    /**
     * How many upcoming waypoints are drawn after the current one.
     */
    var nextCount: Int = 2
    var blockOutlineThickness: Int = 3
    var fillBlock: Boolean = false

    var waypointRange: Float = 3f
    var traceLine: Boolean = true
    /**
     * Built without an alpha argument, so alpha is 255 and the line is opaque, unlike the
     * translucent waypoint colors above.
     */
    var traceLineColor: Int = java.awt.Color(85, 255, 85).rgb
    var traceLineThickness: Int = 3

    var showDistance: Boolean = true
    var showName: Boolean = true

    var showAll: Boolean = false
    /**
     * (0.4f * 255).toInt() is 102, so alpha is 102 of 255, more see-through than the 153 used for
     * the route colors.
     */
    var showAllWaypointColor: Int = java.awt.Color(0, 255, 0, (0.4f * 255).toInt()).rgb
    var setupMode: Boolean = false
    var setupModeColor: Int = java.awt.Color(255, 0, 0, (0.4f * 255).toInt()).rgb
    /**
     * Same value as setupModeColor. They are kept as two settings so each can be changed alone.
     */
    var setupModeLineColor: Int = java.awt.Color(255, 0, 0, (0.4f * 255).toInt()).rgb
    var setupModeRange: Float = 16f
    var setupModeLineThickness: Int = 1


    var sneakingDuringRoute: Boolean = true

    var autoLoadByLobby: Boolean = true
    var printLoadedLinkedRoutes: Boolean = true

    var corpseNotifier: Boolean = true
    var muteCorpses: Boolean = true

    // Littlefoot
    var littlefootHighlightEnabled: Boolean = true
    var littlefootDetectionEnabled: Boolean = true
    var littlefootShowPopup: Boolean = true
    var littlefootPrintMessage: Boolean = false
    var littlefootPopupFadeInTicks: Int = 5
    var littlefootPopupStayTicks: Int = 30
    /**
     * The popup lasts 5 + 30 + 5 = 40 ticks from start of fade in to end of fade out.
     */
    var littlefootPopupFadeOutTicks: Int = 5
    var littlefootPopupX: Int = -1
    var littlefootPopupY: Int = -1
    var littlefootPopupScale: Float = 1f
    var littlefootPopupText: String = "Littlefoot!"
    /**
     * 0xFFFFFFFF is too large for an Int and so is a Long literal; toInt() keeps the low 32 bits.
     * The result is -1, which as ARGB is opaque white.
     */
    var littlefootPopupColor: Int = 0xFFFFFFFF.toInt()

    // Gemstone highlight
    var gemstoneHighlight: Boolean = false
    /**
     * Alpha 180 of 255 makes this color more opaque than the waypoint colors. As with every
     * Color.rgb here, alpha is in the top byte, so any alpha of 128 or more gives a negative Int.
     */
    var gemstoneHighlightColor: Int = java.awt.Color(255, 0, 2, 180).rgb
    var gemstoneHighlightThickness: Int = 6
    var highlightAllBlocks: Boolean = false

    /**
     * Starts at 0.
     */
    var gemMiningSpeed: Int = 0
    var efficiencyResetDelay: Int = 5

    // Gemstone
    var blueCheese: Boolean = false

    // Efficiency HUD
    var efficiencyHudX: Int = 10
    var efficiencyHudY: Int = 82
    var showEfficiency: Boolean = true

    var statsHudX: Int = 10
    var statsHudY: Int = 100

    var showStatsHudTitle: Boolean = true

    var showAvgSpawnTime: Boolean = true

    var showShaftsPerHour: Boolean = true

    var showShaftCount: Boolean = true

    /**
     * toMutableList gives a new list, so reordering HUD lines never changes StatsHudLineKeys.ALL.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

    // Campfire scheduling
    var campfireSchedulingEnabled: Boolean = true
    var defaultCampfireCount: Int = 1
    var coldResOverride: Int = 0
    var avoidBuffDelaySeconds: Int = 20
    var avoidAbilities: Boolean = true
    var earlyStartWindowSeconds: Int = 2
    /**
     * A Double, unlike the whole second counts beside it.
     */
    var placementSafetyMargin: Double = 3.0
    var popupEnabled: Boolean = true
    var popupSoundEnabled: Boolean = true
    var campfirePopupFadeInTicks: Int = 4
    var campfirePopupStayTicks: Int = 40
    /**
     * The popup lasts 4 + 40 + 10 = 54 ticks, with a slower fade out than fade in.
     */
    var campfirePopupFadeOutTicks: Int = 10
    var campfirePopupX: Int = -1
    var campfirePopupY: Int = -1
    var campfirePopupScale: Float = 1f
    /**
     * The whole default countdown text is the placeholder token, so the popup shows only the
     * number.
     */
    var campfirePopupCountdownText: String = "{seconds}"
    var campfirePopupFinalText: String = "CAMP!!"
    /**
     * Same Long to Int narrowing as littlefootPopupColor. The top byte FF is full alpha.
     */
    var campfirePopupCountdownColor: Int = 0xFFFFAA00.toInt()
    var campfirePopupFinalColor: Int = 0xFFFF5555.toInt()

    // Jasper personal bests and shaft summaries
    var jasperPBEnabled: Boolean = true
    var autoSavePB: Boolean = true
    var printToChat: Boolean = true
    var printToParty: Boolean = false
    /**
     * Upper limit on how many saved runs are kept.
     */
    var maxSavedRuns: Int = 100
    var frontLoaded: Boolean = false
    var trackAllShaftSummaries: Boolean = true
    var showBuffsInSummary: Boolean = false
    var trackEfficiencyInSummary: Boolean = true
    var efficiencyPauseSeconds: Int = 15
    var summaryRateUsesMiningStart: Boolean = false
    /**
     * Copied for the same reason as statsHudLineOrder, so edits leave
     * JasperSummaryLineKeys.DEFAULT as it is.
     */
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
    /**
     * Holds string keys, not ShaftPbType values. Each set is a new copy of the defaults, so adding
     * or removing keys leaves the defaults unchanged.
     */
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()
    /**
     * Starts empty.
     */
    var ranksBy: MutableSet<String> = mutableSetOf()

    /**
     * Builds an editable snapshot of the live settings. Lists and sets go through toMutableList or
     * toMutableSet, so the Draft gets new collection instances and edits to it leave these fields
     * untouched. Three settings are stored as enums here but as booleans in the Draft.
     * gemstoneProfitResetOnTimeout is true only for TimeoutAction.RESET, gemstoneProfitSellOffer
     * only for PriceType.SELL_OFFER and gemstoneProfitFlawless only for GemQuality.FLAWLESS; every
     * other value becomes false. summaryRanksBy reads ranksBy while savedRanksBy reads
     * appliedRanksBy, so the two may differ. summaryLineOrder is passed through
     * normalizedJasperSummaryOrder instead of being copied raw. Anything set in neither the
     * constructor call nor the apply block keeps the Draft's default.
     */
    fun createDraft(): Draft = Draft(
        enabled = enabled,
        autoLoadByLobby = autoLoadByLobby,
        performanceHudEnabled = performanceHudEnabled,
        performanceHudBorderless = performanceHudBorderless,
        muteCorpses = muteCorpses,
        gemMiningSpeed = gemMiningSpeed,
        efficiencyResetDelay = efficiencyResetDelay,
        blueCheese = blueCheese,
        efficiencyHudX = efficiencyHudX,
        efficiencyHudY = efficiencyHudY,
        efficiencyHudScale = efficiencyHudScale,
        statsHudX = statsHudX,
        statsHudY = statsHudY,
        statsHudScale = statsHudScale,
        showEfficiency = showEfficiency,
        showAvgSpawnTime = showAvgSpawnTime,
        showShaftsPerHour = showShaftsPerHour,
        showShaftCount = showShaftCount,
        statsHudLineOrder = statsHudLineOrder.toMutableList(),
        partyTransferCommand = partyTransferCommand,
        markLobbiesEnabled = markLobbiesEnabled,
        markViaScoreboard = markViaScoreboard,
        autoWarpMaxDay = autoWarpMaxDay,
        autoWarpMaxPlayers = autoWarpMaxPlayers,
        autoWarpNewLobby = autoWarpNewLobby,
        autoWarpTargetId = autoWarpTargetId,
        shaftWarperAutoPtmeOnEnter = shaftWarperAutoPtmeOnEnter,
        shaftWarperAutoWarpOnEnter = shaftWarperAutoWarpOnEnter,
        shaftWarperAutoSendMessage = shaftWarperAutoSendMessage,
        shaftWarperWarpDelayMs = shaftWarperWarpDelayMs,
        shaftWarperEvents = shaftWarperMessageEvents.toMutableSet(),
        mineshaftAutoEnterEnabled = mineshaftAutoEnterEnabled,
        mineshaftAutoEnterDelayTicks = mineshaftAutoEnterDelayTicks,
        gemstoneProfitTrackerEnabled = gemstoneProfitTrackerEnabled,
        gemstoneProfitStatsX = gemstoneProfitStatsX,
        gemstoneProfitStatsY = gemstoneProfitStatsY,
        gemstoneProfitHudScale = gemstoneProfitHudScale,
        gemstoneProfitTimeoutSeconds = gemstoneProfitTimeoutSeconds,
        gemstoneProfitResetOnTimeout = gemstoneProfitTimeoutAction == TimeoutAction.RESET,
        gemstoneProfitShowUptime = gemstoneProfitShowUptime,
        gemstoneProfitShowFlawlessPerHour = gemstoneProfitShowFlawlessPerHour,
        gemstoneProfitShowCoinsPerHour = gemstoneProfitShowCoinsPerHour,
        gemstoneProfitLineOrder = gemstoneProfitLineOrder.toMutableList(),
        currentWaypointColor = currentWaypointColor,
        previousWaypointColor = previousWaypointColor,
        nextWaypointColor = nextWaypointColor,
        showAll = showAll,
        showAllWaypointColor = showAllWaypointColor,
        nextCount = nextCount,
        waypointRange = waypointRange,
        fillBlock = fillBlock,
        blockOutlineThickness = blockOutlineThickness,
        traceLine = traceLine,
        traceLineColor = traceLineColor,
        traceLineThickness = traceLineThickness,
        showName = showName,
        showDistance = showDistance,
        setupMode = setupMode,
        setupModeLineColor = setupModeLineColor,
        setupModeColor = setupModeColor,
        setupModeRange = setupModeRange,
        setupModeLineThickness = setupModeLineThickness,
        sneakingDuringRoute = sneakingDuringRoute,
        printLoadedLinkedRoutes = printLoadedLinkedRoutes,
        jasperPBEnabled = jasperPBEnabled,
        frontLoaded = frontLoaded,
        trackAllShaftSummaries = trackAllShaftSummaries,
        showBuffsInSummary = showBuffsInSummary,
        trackEfficiencyInSummary = trackEfficiencyInSummary,
        efficiencyPauseSeconds = efficiencyPauseSeconds,
        summaryRateUsesMiningStart = summaryRateUsesMiningStart,
        summaryLineOrder = normalizedJasperSummaryOrder(summaryLineOrder).toMutableList(),
        autoSavePB = autoSavePB,
        printToChat = printToChat,
        printToParty = printToParty,
        maxSavedRuns = maxSavedRuns,
        summaryShaftTypes = summaryShaftTypes.toMutableSet(),
        savedShaftTypes = savedShaftTypes.toMutableSet(),
        summaryRanksBy = ranksBy.toMutableSet(),
        savedRanksBy = appliedRanksBy.toMutableSet(),
        campfireSchedulingEnabled = campfireSchedulingEnabled,
        defaultCampfireCount = defaultCampfireCount,
        popupEnabled = popupEnabled,
        popupSoundEnabled = popupSoundEnabled,
        coldResOverride = coldResOverride,
        avoidAbilities = avoidAbilities,
        avoidBuffDelaySeconds = avoidBuffDelaySeconds,
        earlyStartWindowSeconds = earlyStartWindowSeconds,
        placementSafetyMargin = placementSafetyMargin,
        stopwatchEnabled = stopwatchEnabled,
        stopwatchX = stopwatchX,
        stopwatchY = stopwatchY,
        stopwatchTime = stopwatchTime,
        stopwatchRunning = stopwatchRunning,
        stopwatchHudScale = stopwatchHudScale,
        timerEnabled = timerEnabled,
        timerX = timerX,
        timerY = timerY,
        timerTime = timerTime,
        timerRunning = timerRunning,
        timerHudScale = timerHudScale,
        timerEndVisible = timerEndVisible,
        enableWispTimer = enableWispTimer,
        wispHudEnabled = wispHudEnabled,
        showPlaceReminder = showPlaceReminder,
        debugWispDetection = debugWispDetection,
        wispRadiusMode = wispRadiusMode,
        deployableRenderMode = deployableRenderMode,
        maxActiveDeployableMarkers = maxActiveDeployableMarkers,
        debugDeployableScan = debugDeployableScan,
        performanceHudX = performanceHudX,
        performanceHudY = performanceHudY,
        performanceHudScale = performanceHudScale,
        enableAbilityCooldownHud = enableAbilityCooldownHud,
        abilityHudX = abilityHudX,
        abilityHudY = abilityHudY,
        abilityCooldownHudScale = abilityCooldownHudScale,
        showAbilityDurationHud = showAbilityDurationHud,
        abilityDurationHudX = abilityDurationHudX,
        abilityDurationHudY = abilityDurationHudY,
        abilityDurationHudScale = abilityDurationHudScale,
        abilityNoPopup = abilityNoPopup,
        flowstateHudEnabled = flowstateHudEnabled,
        flowstateShowStacks = flowstateShowStacks,
        flowstateHudX = flowstateHudX,
        flowstateHudY = flowstateHudY,
        flowstateHudScale = flowstateHudScale,
        skymallHudEnabled = skymallHudEnabled,
        skymallHudX = skymallHudX,
        skymallHudY = skymallHudY,
        skymallHudScale = skymallHudScale,
        precisionMinerHelperEnabled = precisionMinerHelperEnabled,
        pristineDisplayMode = pristineDisplayMode,
        pristineHudX = pristineHudX,
        pristineHudY = pristineHudY,
        pristineHudScale = pristineHudScale,
        lastSkymallPerkName = lastSkymallPerkName,
        lastSkymallPerkUntilMs = lastSkymallPerkUntilMs,
        gemstoneHighlight = gemstoneHighlight,
        gemstoneHighlightColor = gemstoneHighlightColor,
        gemstoneHighlightThickness = gemstoneHighlightThickness,
        highlightAllBlocks = highlightAllBlocks,
        renderHitboxesInShafts = renderHitboxesInShafts,
        corpseNotifier = corpseNotifier,
        littlefootHighlightEnabled = littlefootHighlightEnabled,
        littlefootDetectionEnabled = littlefootDetectionEnabled,
        littlefootShowPopup = littlefootShowPopup,
        littlefootPrintMessage = littlefootPrintMessage,
        campfireSoundEnabled = campfireSoundEnabled,
        abilitySoundEnabled = abilitySoundEnabled,
        wispSoundEnabled = wispSoundEnabled,
        corpsePopupShowCorpses = corpsePopupShowCorpses,
        corpsePopupShowMayhem = corpsePopupShowMayhem,
        corpsePopupShowEvent = corpsePopupShowEvent,
        corpsePopupFadeInTicks = corpsePopupFadeInTicks,
        corpsePopupStayTicks = corpsePopupStayTicks,
        corpsePopupFadeOutTicks = corpsePopupFadeOutTicks,
        corpsePopupX = corpsePopupX,
        corpsePopupY = corpsePopupY,
        corpsePopupScale = corpsePopupScale,
        showLastShaftSpawnPopup = showLastShaftSpawnPopup,
        shaftSpawnPopupFadeInTicks = shaftSpawnPopupFadeInTicks,
        shaftSpawnPopupStayTicks = shaftSpawnPopupStayTicks,
        shaftSpawnPopupFadeOutTicks = shaftSpawnPopupFadeOutTicks,
        shaftSpawnPopupX = shaftSpawnPopupX,
        shaftSpawnPopupY = shaftSpawnPopupY,
        shaftSpawnPopupScale = shaftSpawnPopupScale,
        showLastShaftSpawnHud = showLastShaftSpawnHud,
        mayhemHudEnabled = mayhemHudEnabled,
        mayhemHudX = mayhemHudX,
        mayhemHudY = mayhemHudY,
        mayhemHudScale = mayhemHudScale,
        gemstoneProfitSellOffer = (gemstoneProfitPriceType == PriceType.SELL_OFFER),
        gemstoneProfitFlawless = (gemstoneProfitGemQuality == GemQuality.FLAWLESS),
        nowPlayingHudEnabled = nowPlayingHudEnabled,
        nowPlayingHudX = nowPlayingHudX,
        nowPlayingHudY = nowPlayingHudY,
        nowPlayingHudScale = nowPlayingHudScale,
        nowPlayingIcyTheme = nowPlayingIcyTheme,
        nowPlayingControlKey = nowPlayingControlKey,
        openConfigKey = openConfigKey,
        routeManagerKey = routeManagerKey,
        nowPlayingDisplayMode = nowPlayingDisplayMode,
        quickWarpEnabled = quickWarpEnabled,
        quickWarpKey = quickWarpKey,
        quickWarp2Key = quickWarp2Key,
        quickWarp2AutoStartEnabled = quickWarp2AutoStartEnabled,
        quickWarp2AutoStartDelayMs = quickWarp2AutoStartDelayMs,
        quickWarpRotationMs = quickWarpRotationMs,
        quickWarpEtherwarpSlot = quickWarpEtherwarpSlot,
        quickWarpFishingRodSlot = quickWarpFishingRodSlot,
        quickWarpDrillSlot = quickWarpDrillSlot,
        quickWarpPickobulusSwapDelayMs = quickWarpPickobulusSwapDelayMs,
        freecamEnabled = freecamEnabled,
        freecamKey = freecamKey,
        guiEditorKey = guiEditorKey,
        freecamSpeed = freecamSpeed,
        freecamVerticalSpeed = freecamVerticalSpeed,
        playerNametagsEnabled = playerNametagsEnabled,
        playerNametagsOutlinePlayers = playerNametagsOutlinePlayers,
        playerNametagsOutlineColor = playerNametagsOutlineColor,
        playerNametagsShowArmor = playerNametagsShowArmor,
        playerNametagsShowHeldItem = playerNametagsShowHeldItem,
        playerNametagsShowDistance = playerNametagsShowDistance,
        playerNametagsRange = playerNametagsRange,
        playerNametagsScale = playerNametagsScale,
        playerNametagsMinDistance = playerNametagsMinDistance,
        pickobulusCheckerEnabled = pickobulusCheckerEnabled,
        pickobulusCheckerHideHud = pickobulusCheckerHideHud,
        pickobulusCheckerScanInterval = pickobulusCheckerScanInterval,
        pickobulusWaypointOneAlternate = pickobulusWaypointOneAlternate,
        pickobulusCheckerPrintAirWaypoint = pickobulusCheckerPrintAirWaypoint,
        pickobulusCheckerPrintAirWaypointNumber = pickobulusCheckerPrintAirWaypointNumber,
        pickobulusCheckerColumns = pickobulusCheckerColumns,
        pickobulusCheckerHudX = pickobulusCheckerHudX,
        pickobulusCheckerHudY = pickobulusCheckerHudY,
        pickobulusCheckerHudScale = pickobulusCheckerHudScale,
        crystalHollowsEdgeScannerEnabled = crystalHollowsEdgeScannerEnabled,
        crystalHollowsEdgeTraceLine = crystalHollowsEdgeTraceLine,
        crystalHollowsEdgeGoldenDragon = crystalHollowsEdgeGoldenDragon,
        crystalHollowsEdgeGrotto = crystalHollowsEdgeGrotto,
        mineshaftPortalLocatorEnabled = mineshaftPortalLocatorEnabled,
        lapisCorpseRadarEnabled = lapisCorpseRadarEnabled,
        trackGriefersEnabled = trackGriefersEnabled,
        trackedGrieferNames = trackedGrieferNames.toMutableList(),
        trackGriefersPrintChat = trackGriefersPrintChat,
        trackGriefersPopupEnabled = trackGriefersPopupEnabled,
        grieferPopupShowTitle = grieferPopupShowTitle,
        grieferPopupShowNames = grieferPopupShowNames,
        grieferPopupFadeInTicks = grieferPopupFadeInTicks,
        grieferPopupStayTicks = grieferPopupStayTicks,
        grieferPopupFadeOutTicks = grieferPopupFadeOutTicks,
        grieferPopupX = grieferPopupX,
        grieferPopupY = grieferPopupY,
        grieferPopupScale = grieferPopupScale
    ).apply {
        // Inside apply the receiver is the Draft, so an unqualified name here would resolve to the
        // Draft's own property and assign it to itself. The JMUConfig prefix is what makes these
        // lines copy the live values; keep it on every line added below.
        showStatsHudTitle = JMUConfig.showStatsHudTitle
        gemstoneProfitShowTitle = JMUConfig.gemstoneProfitShowTitle
        littlefootPopupFadeInTicks = JMUConfig.littlefootPopupFadeInTicks
        littlefootPopupStayTicks = JMUConfig.littlefootPopupStayTicks
        littlefootPopupFadeOutTicks = JMUConfig.littlefootPopupFadeOutTicks
        littlefootPopupX = JMUConfig.littlefootPopupX
        littlefootPopupY = JMUConfig.littlefootPopupY
        littlefootPopupScale = JMUConfig.littlefootPopupScale
        littlefootPopupText = JMUConfig.littlefootPopupText
        littlefootPopupColor = JMUConfig.littlefootPopupColor
        trackLastLobbyEnabled = JMUConfig.trackLastLobbyEnabled
        trackLastLobbyPopupFadeInTicks = JMUConfig.trackLastLobbyPopupFadeInTicks
        trackLastLobbyPopupStayTicks = JMUConfig.trackLastLobbyPopupStayTicks
        trackLastLobbyPopupFadeOutTicks = JMUConfig.trackLastLobbyPopupFadeOutTicks
        trackLastLobbyPopupX = JMUConfig.trackLastLobbyPopupX
        trackLastLobbyPopupY = JMUConfig.trackLastLobbyPopupY
        trackLastLobbyPopupScale = JMUConfig.trackLastLobbyPopupScale
        trackLastLobbyPopupText = JMUConfig.trackLastLobbyPopupText
        trackLastLobbyPopupColor = JMUConfig.trackLastLobbyPopupColor
        trackLastLobbyPrintToChat = JMUConfig.trackLastLobbyPrintToChat
        shaftSpawnPopupText = JMUConfig.shaftSpawnPopupText
        shaftSpawnPopupColor = JMUConfig.shaftSpawnPopupColor
        campfirePopupFadeInTicks = JMUConfig.campfirePopupFadeInTicks
        campfirePopupStayTicks = JMUConfig.campfirePopupStayTicks
        campfirePopupFadeOutTicks = JMUConfig.campfirePopupFadeOutTicks
        campfirePopupX = JMUConfig.campfirePopupX
        campfirePopupY = JMUConfig.campfirePopupY
        campfirePopupScale = JMUConfig.campfirePopupScale
        campfirePopupCountdownText = JMUConfig.campfirePopupCountdownText
        campfirePopupFinalText = JMUConfig.campfirePopupFinalText
        campfirePopupCountdownColor = JMUConfig.campfirePopupCountdownColor
        campfirePopupFinalColor = JMUConfig.campfirePopupFinalColor
        abilityPopupFadeInTicks = JMUConfig.abilityPopupFadeInTicks
        abilityPopupStayTicks = JMUConfig.abilityPopupStayTicks
        abilityPopupFadeOutTicks = JMUConfig.abilityPopupFadeOutTicks
        abilityPopupX = JMUConfig.abilityPopupX
        abilityPopupY = JMUConfig.abilityPopupY
        abilityPopupScale = JMUConfig.abilityPopupScale
        abilityPopupCountdownText = JMUConfig.abilityPopupCountdownText
        abilityPopupFinalText = JMUConfig.abilityPopupFinalText
        abilityPopupCountdownColor = JMUConfig.abilityPopupCountdownColor
        abilityPopupFinalColor = JMUConfig.abilityPopupFinalColor
        wispPopupFadeInTicks = JMUConfig.wispPopupFadeInTicks
        wispPopupStayTicks = JMUConfig.wispPopupStayTicks
        wispPopupFadeOutTicks = JMUConfig.wispPopupFadeOutTicks
        wispPopupX = JMUConfig.wispPopupX
        wispPopupY = JMUConfig.wispPopupY
        wispPopupScale = JMUConfig.wispPopupScale
        wispPopupCountdownText = JMUConfig.wispPopupCountdownText
        wispPopupFinalText = JMUConfig.wispPopupFinalText
        wispPopupCountdownColor = JMUConfig.wispPopupCountdownColor
        wispPopupFinalColor = JMUConfig.wispPopupFinalColor
        corpsePopupCorpsesText = JMUConfig.corpsePopupCorpsesText
        corpsePopupMayhemText = JMUConfig.corpsePopupMayhemText
        corpsePopupEventText = JMUConfig.corpsePopupEventText
        corpsePopupCorpsesColor = JMUConfig.corpsePopupCorpsesColor
        corpsePopupMayhemColor = JMUConfig.corpsePopupMayhemColor
        corpsePopupEventColor = JMUConfig.corpsePopupEventColor
        grieferPopupTitleText = JMUConfig.grieferPopupTitleText
        grieferPopupTitleColor = JMUConfig.grieferPopupTitleColor
        grieferPopupNamesColor = JMUConfig.grieferPopupNamesColor
    }

    fun resetDraftToDefaults(target: Draft) {
        // The highlight color survives a reset to defaults
        val gemstoneHighlightColor = target.gemstoneHighlightColor
        // fillFrom overwrites every field of target with a fresh Draft's defaults, so the
        // highlight color has to be read out before this call or it would already be lost. target
        // is changed in place, so anything holding this Draft sees the reset.
        target.fillFrom(Draft())
        // Restoring after fillFrom, not before, is what lets the color survive.
        target.gemstoneHighlightColor = gemstoneHighlightColor
    }
}
