/*
 * Converts settings between a grouped model and the flat, mutable JMUConfig.Draft, in both
 * directions. fromDraft reads each mapped draft field into one of nine group objects. On the way
 * it derives a few values: the Jasper summary flags and line order, the two HUD line orders,
 * collections turned into sets or lists, and mode values passed through toModel. toDraft writes
 * each group field back onto a draft with the reverse conversions, and fromLegacyConfig and
 * applyToLegacyConfig wrap the two with JMUConfig.createDraft and JMUConfig.applyDraft. A
 * read-modify-write therefore goes fromLegacyConfig, then copy, then applyToLegacyConfig. Both
 * mappings must list the same fields, because a field present on only one side is not carried
 * across a round trip.
 */
package dev.jmu.config.model

import dev.jmu.config.JMUConfig

/**
 * Holds the whole settings model as nine groups, each defaulting to its own no-argument
 * constructor, so JmuSettings() gives a model built only from the group defaults. As a data class
 * with val properties it is changed through copy, for example settings.copy(timers = newTimers),
 * which leaves the other eight groups as they were. Equality compares all nine groups, so an
 * edited model can be checked against the one it was copied from.
 */
data class JmuSettings(
    val general: GeneralSettings = GeneralSettings(),
    val waypoints: WaypointSettings = WaypointSettings(),
    val jasper: JasperSettings = JasperSettings(),
    val campfire: CampfireSettings = CampfireSettings(),
    val timers: TimerSettings = TimerSettings(),
    val wisp: WispSettings = WispSettings(),
    val qol: QolSettings = QolSettings(),
    val performance: PerformanceSettings = PerformanceSettings(),
    val experimental: ExperimentalSettings = ExperimentalSettings()
) {
    /**
     * Factory functions that can be called without an instance, so a model can be built before any
     * JmuSettings exists.
     */
    companion object {
        /**
         * Builds a model from the draft that JMUConfig.createDraft returns, mapped through
         * fromDraft. createDraft is called again on each call, so the result follows whatever it
         * yields at that moment.
         */
        fun fromLegacyConfig(): JmuSettings = fromDraft(JMUConfig.createDraft())

        /**
         * Maps a flat draft onto the grouped model, mostly one field to one field. The real work
         * is in the exceptions. The two HUD line orders go through normalizedHudOrder with their
         * full key lists. The Jasper buff and efficiency flags are forced on by summary lines that
         * need them, and an empty Jasper line order is replaced by defaults. Collections become a
         * Set or List, and mode values go through toModel. Some names differ between the two sides
         * (jasperPBEnabled becomes jasper.enabled, autoSavePB becomes jasper.autoSave), and
         * toDraft has to mirror each of them.
         */
        fun fromDraft(draft: JMUConfig.Draft): JmuSettings {
            // Every group constructor here takes named arguments, so any group parameter not named
            // keeps that group's own default rather than a draft value. A field added to a group
            // therefore also needs a line here and a line in toDraft; without the line here, the
            // draft's value is ignored on the way in.
            return JmuSettings(
                general = GeneralSettings(
                    enabled = draft.enabled,
                    autoLoadByLobby = draft.autoLoadByLobby,
                    performanceHudEnabled = draft.performanceHudEnabled,
                    performanceHudBorderless = draft.performanceHudBorderless,
                    muteCorpses = draft.muteCorpses,
                    corpseNotifier = draft.corpseNotifier,
                    littlefootHighlightEnabled = draft.littlefootHighlightEnabled,
                    littlefootDetectionEnabled = draft.littlefootDetectionEnabled,
                    littlefootShowPopup = draft.littlefootShowPopup,
                    littlefootPrintMessage = draft.littlefootPrintMessage,
                    littlefootPopupFadeInTicks = draft.littlefootPopupFadeInTicks,
                    littlefootPopupStayTicks = draft.littlefootPopupStayTicks,
                    littlefootPopupFadeOutTicks = draft.littlefootPopupFadeOutTicks,
                    littlefootPopupX = draft.littlefootPopupX,
                    littlefootPopupY = draft.littlefootPopupY,
                    littlefootPopupScale = draft.littlefootPopupScale,
                    littlefootPopupText = draft.littlefootPopupText,
                    littlefootPopupColor = draft.littlefootPopupColor,
                    gemMiningSpeed = draft.gemMiningSpeed,
                    efficiencyResetDelay = draft.efficiencyResetDelay,
                    blueCheese = draft.blueCheese,
                    efficiencyHudX = draft.efficiencyHudX,
                    efficiencyHudY = draft.efficiencyHudY,
                    efficiencyHudScale = draft.efficiencyHudScale,
                    statsHudX = draft.statsHudX,
                    statsHudY = draft.statsHudY,
                    statsHudScale = draft.statsHudScale,
                    showEfficiency = draft.showEfficiency,
                    showStatsHudTitle = draft.showStatsHudTitle,
                    showAvgSpawnTime = draft.showAvgSpawnTime,
                    showShaftsPerHour = draft.showShaftsPerHour,
                    showShaftCount = draft.showShaftCount,
                    statsHudLineOrder = normalizedHudOrder(draft.statsHudLineOrder, StatsHudLineKeys.ALL),
                    partyTransferCommand = draft.partyTransferCommand,
                    markLobbiesEnabled = draft.markLobbiesEnabled,
                    markViaScoreboard = draft.markViaScoreboard,
                    autoWarpMaxDay = draft.autoWarpMaxDay,
                    autoWarpMaxPlayers = draft.autoWarpMaxPlayers,
                    autoWarpNewLobby = draft.autoWarpNewLobby,
                    autoWarpTargetId = draft.autoWarpTargetId,
                    shaftWarperAutoPtmeOnEnter = draft.shaftWarperAutoPtmeOnEnter,
                    shaftWarperAutoWarpOnEnter = draft.shaftWarperAutoWarpOnEnter,
                    shaftWarperAutoSendMessage = draft.shaftWarperAutoSendMessage,
                    shaftWarperWarpDelayMs = draft.shaftWarperWarpDelayMs,
                    shaftWarperMessageEvents = draft.shaftWarperMessageEvents.toSet(),
                    mineshaftAutoEnterEnabled = draft.mineshaftAutoEnterEnabled,
                    mineshaftAutoEnterDelayTicks = draft.mineshaftAutoEnterDelayTicks,
                    gemstoneProfitTrackerEnabled = draft.gemstoneProfitTrackerEnabled,
                    gemstoneProfitStatsX = draft.gemstoneProfitStatsX,
                    gemstoneProfitStatsY = draft.gemstoneProfitStatsY,
                    gemstoneProfitHudScale = draft.gemstoneProfitHudScale,
                    gemstoneProfitTimeoutSeconds = draft.gemstoneProfitTimeoutSeconds,
                    gemstoneProfitTimeoutActionIsReset = draft.gemstoneProfitTimeoutActionIsReset,
                    gemstoneProfitShowTitle = draft.gemstoneProfitShowTitle,
                    gemstoneProfitShowUptime = draft.gemstoneProfitShowUptime,
                    gemstoneProfitShowFlawlessPerHour = draft.gemstoneProfitShowFlawlessPerHour,
                    gemstoneProfitShowCoinsPerHour = draft.gemstoneProfitShowCoinsPerHour,
                    gemstoneProfitLineOrder = normalizedHudOrder(draft.gemstoneProfitLineOrder, GemstoneProfitLineKeys.ALL),
                ),
                waypoints = WaypointSettings(
                    currentWaypointColor = draft.currentWaypointColor,
                    previousWaypointColor = draft.previousWaypointColor,
                    nextWaypointColor = draft.nextWaypointColor,
                    showAll = draft.showAll,
                    showAllWaypointColor = draft.showAllWaypointColor,
                    nextCount = draft.nextCount,
                    waypointRange = draft.waypointRange,
                    fillBlock = draft.fillBlock,
                    blockOutlineThickness = draft.blockOutlineThickness,
                    traceLine = draft.traceLine,
                    traceLineColor = draft.traceLineColor,
                    traceLineThickness = draft.traceLineThickness,
                    showName = draft.showName,
                    showDistance = draft.showDistance,
                    setupMode = draft.setupMode,
                    setupModeLineColor = draft.setupModeLineColor,
                    setupModeColor = draft.setupModeColor,
                    setupModeRange = draft.setupModeRange,
                    setupModeLineThickness = draft.setupModeLineThickness,
                    sneakingDuringRoute = draft.sneakingDuringRoute,
                    printLoadedLinkedRoutes = draft.printLoadedLinkedRoutes,
                ),
                jasper = JasperSettings(
                    enabled = draft.jasperPBEnabled,
                    frontLoaded = draft.frontLoaded,
                    trackAllShaftSummaries = draft.trackAllShaftSummaries,
                    // A summary line referencing a buff or efficiency module keeps that tracking on
                    showBuffsInSummary = draft.showBuffsInSummary
                        || draft.summaryLineOrder.any { baseSummaryModuleId(it) in JasperSummaryLineKeys.BUFF_MODULES },
                    trackEfficiencyInSummary = draft.trackEfficiencyInSummary
                        || draft.summaryLineOrder.any { baseSummaryModuleId(it) == "efficiency" },
                    efficiencyPauseSeconds = draft.efficiencyPauseSeconds,
                    summaryRateUsesMiningStart = draft.summaryRateUsesMiningStart,
                    summaryLineOrder = normalizedJasperSummaryOrder(
                        draft.summaryLineOrder.ifEmpty {
                            // Runs only when the draft's order is empty. The fallback is DEFAULT,
                            // followed by BUFF_MODULES when the draft's own buff flag is on.
                            // Because the list is empty, the derived showBuffsInSummary above
                            // equals that flag here, so the two agree. With, say, three DEFAULT
                            // keys, two BUFF_MODULES keys and the flag on, five keys go into
                            // normalizedJasperSummaryOrder with DEFAULT first; with the flag off,
                            // only the three.
                            JasperSummaryLineKeys.DEFAULT + if (draft.showBuffsInSummary) JasperSummaryLineKeys.BUFF_MODULES else emptyList()
                        }
                    ),
                    autoSave = draft.autoSavePB,
                    printToChat = draft.printToChat,
                    printToParty = draft.printToParty,
                    maxSavedRuns = draft.maxSavedRuns,
                    summaryShaftTypes = draft.summaryShaftTypes.toSet(),
                    savedShaftTypes = draft.savedShaftTypes.toSet(),
                    ranksBy = draft.ranksBy.toSet(),
                    appliedRanksBy = draft.appliedRanksBy.toSet(),
                ),
                campfire = CampfireSettings(
                    schedulingEnabled = draft.campfireSchedulingEnabled,
                    defaultCount = draft.defaultCampfireCount,
                    popupEnabled = draft.popupEnabled,
                    popupSoundEnabled = draft.popupSoundEnabled,
                    coldResOverride = draft.coldResOverride,
                    avoidAbilities = draft.avoidAbilities,
                    avoidBuffDelaySeconds = draft.avoidBuffDelaySeconds,
                    earlyStartWindowSeconds = draft.earlyStartWindowSeconds,
                    placementSafetyMargin = draft.placementSafetyMargin,
                    campfireSoundEnabled = draft.campfireSoundEnabled,
                    abilitySoundEnabled = draft.abilitySoundEnabled,
                    campfirePopupFadeInTicks = draft.campfirePopupFadeInTicks,
                    campfirePopupStayTicks = draft.campfirePopupStayTicks,
                    campfirePopupFadeOutTicks = draft.campfirePopupFadeOutTicks,
                    campfirePopupX = draft.campfirePopupX,
                    campfirePopupY = draft.campfirePopupY,
                    campfirePopupScale = draft.campfirePopupScale,
                    campfirePopupCountdownText = draft.campfirePopupCountdownText,
                    campfirePopupFinalText = draft.campfirePopupFinalText,
                    campfirePopupCountdownColor = draft.campfirePopupCountdownColor,
                    campfirePopupFinalColor = draft.campfirePopupFinalColor,
                ),
                timers = TimerSettings(
                    stopwatchEnabled = draft.stopwatchEnabled,
                    stopwatchX = draft.stopwatchX,
                    stopwatchY = draft.stopwatchY,
                    stopwatchTime = draft.stopwatchTime,
                    stopwatchRunning = draft.stopwatchRunning,
                    stopwatchHudScale = draft.stopwatchHudScale,
                    timerEnabled = draft.timerEnabled,
                    timerX = draft.timerX,
                    timerY = draft.timerY,
                    timerTime = draft.timerTime,
                    timerRunning = draft.timerRunning,
                    timerHudScale = draft.timerHudScale,
                    timerEndVisible = draft.timerEndVisible,
                    renderHitboxesInShafts = draft.renderHitboxesInShafts,
                ),
                wisp = WispSettings(
                    enableTimer = draft.enableWispTimer,
                    hudEnabled = draft.wispHudEnabled,
                    showPlaceReminder = draft.showPlaceReminder,
                    debugDetection = draft.debugWispDetection,
                    radiusMode = draft.wispRadiusMode.toModel(),
                    renderMode = draft.deployableRenderMode.toModel(),
                    maxActiveMarkers = draft.maxActiveDeployableMarkers,
                    debugDeployableScan = draft.debugDeployableScan,
                    wispSoundEnabled = draft.wispSoundEnabled,
                    corpsePopupShowCorpses = draft.corpsePopupShowCorpses,
                    corpsePopupShowMayhem = draft.corpsePopupShowMayhem,
                    corpsePopupShowEvent = draft.corpsePopupShowEvent,
                    corpsePopupFadeInTicks = draft.corpsePopupFadeInTicks,
                    corpsePopupStayTicks = draft.corpsePopupStayTicks,
                    corpsePopupFadeOutTicks = draft.corpsePopupFadeOutTicks,
                    corpsePopupX = draft.corpsePopupX,
                    corpsePopupY = draft.corpsePopupY,
                    corpsePopupScale = draft.corpsePopupScale,
                    corpsePopupCorpsesText = draft.corpsePopupCorpsesText,
                    corpsePopupMayhemText = draft.corpsePopupMayhemText,
                    corpsePopupEventText = draft.corpsePopupEventText,
                    corpsePopupCorpsesColor = draft.corpsePopupCorpsesColor,
                    corpsePopupMayhemColor = draft.corpsePopupMayhemColor,
                    corpsePopupEventColor = draft.corpsePopupEventColor,
                    showLastShaftSpawnPopup = draft.showLastShaftSpawnPopup,
                    shaftSpawnPopupFadeInTicks = draft.shaftSpawnPopupFadeInTicks,
                    shaftSpawnPopupStayTicks = draft.shaftSpawnPopupStayTicks,
                    shaftSpawnPopupFadeOutTicks = draft.shaftSpawnPopupFadeOutTicks,
                    shaftSpawnPopupX = draft.shaftSpawnPopupX,
                    shaftSpawnPopupY = draft.shaftSpawnPopupY,
                    shaftSpawnPopupScale = draft.shaftSpawnPopupScale,
                    shaftSpawnPopupText = draft.shaftSpawnPopupText,
                    shaftSpawnPopupColor = draft.shaftSpawnPopupColor,
                    wispPopupFadeInTicks = draft.wispPopupFadeInTicks,
                    wispPopupStayTicks = draft.wispPopupStayTicks,
                    wispPopupFadeOutTicks = draft.wispPopupFadeOutTicks,
                    wispPopupX = draft.wispPopupX,
                    wispPopupY = draft.wispPopupY,
                    wispPopupScale = draft.wispPopupScale,
                    wispPopupCountdownText = draft.wispPopupCountdownText,
                    wispPopupFinalText = draft.wispPopupFinalText,
                    wispPopupCountdownColor = draft.wispPopupCountdownColor,
                    wispPopupFinalColor = draft.wispPopupFinalColor,
                    showLastShaftSpawnHud = draft.showLastShaftSpawnHud,
                    mayhemHudEnabled = draft.mayhemHudEnabled,
                    mayhemHudX = draft.mayhemHudX,
                    mayhemHudY = draft.mayhemHudY,
                    mayhemHudScale = draft.mayhemHudScale,
                    gemstoneProfitPriceTypeIsSellOffer = draft.gemstoneProfitPriceTypeIsSellOffer,
                    gemstoneProfitGemQualityIsFlawless = draft.gemstoneProfitGemQualityIsFlawless,
                ),
                qol = QolSettings(
                    trackGriefersEnabled = draft.trackGriefersEnabled,
                    trackedGrieferNames = draft.trackedGrieferNames.toList(),
                    trackGriefersPrintChat = draft.trackGriefersPrintChat,
                    trackGriefersPopupEnabled = draft.trackGriefersPopupEnabled,
                    grieferPopupShowTitle = draft.grieferPopupShowTitle,
                    grieferPopupShowNames = draft.grieferPopupShowNames,
                    grieferPopupFadeInTicks = draft.grieferPopupFadeInTicks,
                    grieferPopupStayTicks = draft.grieferPopupStayTicks,
                    grieferPopupFadeOutTicks = draft.grieferPopupFadeOutTicks,
                    grieferPopupX = draft.grieferPopupX,
                    grieferPopupY = draft.grieferPopupY,
                    grieferPopupScale = draft.grieferPopupScale,
                    grieferPopupTitleText = draft.grieferPopupTitleText,
                    grieferPopupTitleColor = draft.grieferPopupTitleColor,
                    grieferPopupNamesColor = draft.grieferPopupNamesColor,
                    trackLastLobbyEnabled = draft.trackLastLobbyEnabled,
                    trackLastLobbyPopupFadeInTicks = draft.trackLastLobbyPopupFadeInTicks,
                    trackLastLobbyPopupStayTicks = draft.trackLastLobbyPopupStayTicks,
                    trackLastLobbyPopupFadeOutTicks = draft.trackLastLobbyPopupFadeOutTicks,
                    trackLastLobbyPopupX = draft.trackLastLobbyPopupX,
                    trackLastLobbyPopupY = draft.trackLastLobbyPopupY,
                    trackLastLobbyPopupScale = draft.trackLastLobbyPopupScale,
                    trackLastLobbyPopupText = draft.trackLastLobbyPopupText,
                    trackLastLobbyPopupColor = draft.trackLastLobbyPopupColor,
                    trackLastLobbyPrintToChat = draft.trackLastLobbyPrintToChat,
                ),
                performance = PerformanceSettings(
                    performanceHudX = draft.performanceHudX,
                    performanceHudY = draft.performanceHudY,
                    performanceHudScale = draft.performanceHudScale,
                    enableAbilityCooldownHud = draft.enableAbilityCooldownHud,
                    abilityHudX = draft.abilityHudX,
                    abilityHudY = draft.abilityHudY,
                    abilityCooldownHudScale = draft.abilityCooldownHudScale,
                    showAbilityDurationHud = draft.showAbilityDurationHud,
                    abilityDurationHudX = draft.abilityDurationHudX,
                    abilityDurationHudY = draft.abilityDurationHudY,
                    abilityDurationHudScale = draft.abilityDurationHudScale,
                    abilityNoPopup = draft.abilityNoPopup,
                    abilityPopupFadeInTicks = draft.abilityPopupFadeInTicks,
                    abilityPopupStayTicks = draft.abilityPopupStayTicks,
                    abilityPopupFadeOutTicks = draft.abilityPopupFadeOutTicks,
                    abilityPopupX = draft.abilityPopupX,
                    abilityPopupY = draft.abilityPopupY,
                    abilityPopupScale = draft.abilityPopupScale,
                    abilityPopupCountdownText = draft.abilityPopupCountdownText,
                    abilityPopupFinalText = draft.abilityPopupFinalText,
                    abilityPopupCountdownColor = draft.abilityPopupCountdownColor,
                    abilityPopupFinalColor = draft.abilityPopupFinalColor,
                    flowstateHudEnabled = draft.flowstateHudEnabled,
                    flowstateShowStacks = draft.flowstateShowStacks,
                    flowstateHudX = draft.flowstateHudX,
                    flowstateHudY = draft.flowstateHudY,
                    flowstateHudScale = draft.flowstateHudScale,
                    skymallHudEnabled = draft.skymallHudEnabled,
                    skymallHudX = draft.skymallHudX,
                    skymallHudY = draft.skymallHudY,
                    skymallHudScale = draft.skymallHudScale,
                    precisionMinerHelperEnabled = draft.precisionMinerHelperEnabled,
                    pristineDisplayMode = draft.pristineDisplayMode.toModel(),
                    pristineHudX = draft.pristineHudX,
                    pristineHudY = draft.pristineHudY,
                    pristineHudScale = draft.pristineHudScale,
                    lastSkymallPerkName = draft.lastSkymallPerkName,
                    lastSkymallPerkUntilMs = draft.lastSkymallPerkUntilMs,
                    gemstoneHighlight = draft.gemstoneHighlight,
                    gemstoneHighlightColor = draft.gemstoneHighlightColor,
                    gemstoneHighlightThickness = draft.gemstoneHighlightThickness,
                    highlightAllBlocks = draft.highlightAllBlocks
                ),
                experimental = ExperimentalSettings(
                    nowPlayingHudEnabled = draft.nowPlayingHudEnabled,
                    nowPlayingHudX = draft.nowPlayingHudX,
                    nowPlayingHudY = draft.nowPlayingHudY,
                    nowPlayingHudScale = draft.nowPlayingHudScale,
                    nowPlayingIcyTheme = draft.nowPlayingIcyTheme,
                    nowPlayingControlKey = draft.nowPlayingControlKey,
                    openConfigKey = draft.openConfigKey,
                    routeManagerKey = draft.routeManagerKey,
                    nowPlayingDisplayMode = draft.nowPlayingDisplayMode.toModel(),
                    quickWarpEnabled = draft.quickWarpEnabled,
                    quickWarpKey = draft.quickWarpKey,
                    quickWarp2Key = draft.quickWarp2Key,
                    quickWarp2AutoStartEnabled = draft.quickWarp2AutoStartEnabled,
                    quickWarp2AutoStartDelayMs = draft.quickWarp2AutoStartDelayMs,
                    quickWarpRotationMs = draft.quickWarpRotationMs,
                    quickWarpEtherwarpSlot = draft.quickWarpEtherwarpSlot,
                    quickWarpFishingRodSlot = draft.quickWarpFishingRodSlot,
                    quickWarpDrillSlot = draft.quickWarpDrillSlot,
                    quickWarpPickobulusSwapDelayMs = draft.quickWarpPickobulusSwapDelayMs,
                    freecamEnabled = draft.freecamEnabled,
                    freecamKey = draft.freecamKey,
                    guiEditorKey = draft.guiEditorKey,
                    freecamSpeed = draft.freecamSpeed,
                    freecamVerticalSpeed = draft.freecamVerticalSpeed,
                    playerNametagsEnabled = draft.playerNametagsEnabled,
                    playerNametagsOutlinePlayers = draft.playerNametagsOutlinePlayers,
                    playerNametagsOutlineColor = draft.playerNametagsOutlineColor,
                    playerNametagsShowArmor = draft.playerNametagsShowArmor,
                    playerNametagsShowHeldItem = draft.playerNametagsShowHeldItem,
                    playerNametagsShowDistance = draft.playerNametagsShowDistance,
                    playerNametagsRange = draft.playerNametagsRange,
                    playerNametagsScale = draft.playerNametagsScale,
                    playerNametagsMinDistance = draft.playerNametagsMinDistance,
                    pickobulusCheckerEnabled = draft.pickobulusCheckerEnabled,
                    pickobulusCheckerHideHud = draft.pickobulusCheckerHideHud,
                    pickobulusCheckerScanInterval = draft.pickobulusCheckerScanInterval,
                    pickobulusWaypointOneAlternate = draft.pickobulusWaypointOneAlternate,
                    pickobulusCheckerPrintAirWaypoint = draft.pickobulusCheckerPrintAirWaypoint,
                    pickobulusCheckerPrintAirWaypointNumber = draft.pickobulusCheckerPrintAirWaypointNumber,
                    pickobulusCheckerColumns = draft.pickobulusCheckerColumns,
                    pickobulusCheckerHudX = draft.pickobulusCheckerHudX,
                    pickobulusCheckerHudY = draft.pickobulusCheckerHudY,
                    pickobulusCheckerHudScale = draft.pickobulusCheckerHudScale,
                    crystalHollowsEdgeScannerEnabled = draft.crystalHollowsEdgeScannerEnabled,
                    crystalHollowsEdgeTraceLine = draft.crystalHollowsEdgeTraceLine,
                    crystalHollowsEdgeGoldenDragon = draft.crystalHollowsEdgeGoldenDragon,
                    crystalHollowsEdgeGrotto = draft.crystalHollowsEdgeGrotto,
                    mineshaftPortalLocatorEnabled = draft.mineshaftPortalLocatorEnabled,
                    lapisCorpseRadarEnabled = draft.lapisCorpseRadarEnabled
                )
            )
        }
    }

    /**
     * Writes this model into JMUConfig. The base draft comes from createDraft rather than a bare
     * Draft(), so any Draft field that toDraft does not assign keeps the value createDraft
     * supplied instead of the Draft constructor's default.
     */
    fun applyToLegacyConfig() {
        // The nesting fixes the order: createDraft first, then every model field laid over it by
        // toDraft, then a single applyDraft with the finished draft. JMUConfig never receives a
        // partly filled draft from this call.
        JMUConfig.applyDraft(toDraft(JMUConfig.createDraft()))
    }

    /**
     * Copies every model field onto base and returns base itself, because apply hands back its
     * receiver. A draft passed in by the caller is therefore changed in place, and the returned
     * object is that same instance. With the default argument a fresh Draft() is filled, so fields
     * not assigned below keep Draft's constructor defaults. Values are written by plain assignment
     * with no range checks. Collections are written as new mutable copies, and mode values go
     * through toLegacy, reversing the conversions in fromDraft.
     */
    fun toDraft(base: JMUConfig.Draft = JMUConfig.Draft()): JMUConfig.Draft {
        // Inside apply the implicit receiver is the draft, so an unqualified name such as enabled
        // refers to the draft's property. Every read of the model is therefore written with
        // this@JmuSettings to reach the settings object instead.
        return base.apply {
            // General group. performanceHudEnabled and performanceHudBorderless are kept here,
            // while the performance HUD's position and scale live in the performance group further
            // down; a change to that HUD touches both groups.
            enabled = this@JmuSettings.general.enabled
            autoLoadByLobby = this@JmuSettings.general.autoLoadByLobby
            performanceHudEnabled = this@JmuSettings.general.performanceHudEnabled
            performanceHudBorderless = this@JmuSettings.general.performanceHudBorderless
            muteCorpses = this@JmuSettings.general.muteCorpses
            corpseNotifier = this@JmuSettings.general.corpseNotifier
            littlefootHighlightEnabled = this@JmuSettings.general.littlefootHighlightEnabled
            littlefootDetectionEnabled = this@JmuSettings.general.littlefootDetectionEnabled
            littlefootShowPopup = this@JmuSettings.general.littlefootShowPopup
            littlefootPrintMessage = this@JmuSettings.general.littlefootPrintMessage
            littlefootPopupFadeInTicks = this@JmuSettings.general.littlefootPopupFadeInTicks
            littlefootPopupStayTicks = this@JmuSettings.general.littlefootPopupStayTicks
            littlefootPopupFadeOutTicks = this@JmuSettings.general.littlefootPopupFadeOutTicks
            littlefootPopupX = this@JmuSettings.general.littlefootPopupX
            littlefootPopupY = this@JmuSettings.general.littlefootPopupY
            littlefootPopupScale = this@JmuSettings.general.littlefootPopupScale
            littlefootPopupText = this@JmuSettings.general.littlefootPopupText
            littlefootPopupColor = this@JmuSettings.general.littlefootPopupColor
            gemMiningSpeed = this@JmuSettings.general.gemMiningSpeed
            efficiencyResetDelay = this@JmuSettings.general.efficiencyResetDelay
            blueCheese = this@JmuSettings.general.blueCheese
            efficiencyHudX = this@JmuSettings.general.efficiencyHudX
            efficiencyHudY = this@JmuSettings.general.efficiencyHudY
            efficiencyHudScale = this@JmuSettings.general.efficiencyHudScale
            statsHudX = this@JmuSettings.general.statsHudX
            statsHudY = this@JmuSettings.general.statsHudY
            statsHudScale = this@JmuSettings.general.statsHudScale
            showEfficiency = this@JmuSettings.general.showEfficiency
            showStatsHudTitle = this@JmuSettings.general.showStatsHudTitle
            showAvgSpawnTime = this@JmuSettings.general.showAvgSpawnTime
            showShaftsPerHour = this@JmuSettings.general.showShaftsPerHour
            showShaftCount = this@JmuSettings.general.showShaftCount
            // toMutableList makes a new list for the draft, so later edits to the draft's order do
            // not show up in this model's list. Unlike the Jasper order below, this order is
            // written as stored, with no second pass through normalizedHudOrder; only fromDraft
            // applies it, with StatsHudLineKeys.ALL.
            statsHudLineOrder = this@JmuSettings.general.statsHudLineOrder.toMutableList()
            partyTransferCommand = this@JmuSettings.general.partyTransferCommand
            markLobbiesEnabled = this@JmuSettings.general.markLobbiesEnabled
            markViaScoreboard = this@JmuSettings.general.markViaScoreboard
            autoWarpMaxDay = this@JmuSettings.general.autoWarpMaxDay
            autoWarpMaxPlayers = this@JmuSettings.general.autoWarpMaxPlayers
            autoWarpNewLobby = this@JmuSettings.general.autoWarpNewLobby
            autoWarpTargetId = this@JmuSettings.general.autoWarpTargetId
            shaftWarperAutoPtmeOnEnter = this@JmuSettings.general.shaftWarperAutoPtmeOnEnter
            shaftWarperAutoWarpOnEnter = this@JmuSettings.general.shaftWarperAutoWarpOnEnter
            shaftWarperAutoSendMessage = this@JmuSettings.general.shaftWarperAutoSendMessage
            shaftWarperWarpDelayMs = this@JmuSettings.general.shaftWarperWarpDelayMs
            // The model keeps these events as a Set, built by toSet in fromDraft, so an event the
            // draft listed twice is held once. The draft gets a new mutable set built from it, so
            // later edits on either side stay apart.
            shaftWarperMessageEvents = this@JmuSettings.general.shaftWarperMessageEvents.toMutableSet()
            mineshaftAutoEnterEnabled = this@JmuSettings.general.mineshaftAutoEnterEnabled
            mineshaftAutoEnterDelayTicks = this@JmuSettings.general.mineshaftAutoEnterDelayTicks
            gemstoneProfitTrackerEnabled = this@JmuSettings.general.gemstoneProfitTrackerEnabled
            gemstoneProfitStatsX = this@JmuSettings.general.gemstoneProfitStatsX
            gemstoneProfitStatsY = this@JmuSettings.general.gemstoneProfitStatsY
            gemstoneProfitHudScale = this@JmuSettings.general.gemstoneProfitHudScale
            gemstoneProfitTimeoutSeconds = this@JmuSettings.general.gemstoneProfitTimeoutSeconds
            gemstoneProfitTimeoutActionIsReset = this@JmuSettings.general.gemstoneProfitTimeoutActionIsReset
            gemstoneProfitShowTitle = this@JmuSettings.general.gemstoneProfitShowTitle
            gemstoneProfitShowUptime = this@JmuSettings.general.gemstoneProfitShowUptime
            gemstoneProfitShowFlawlessPerHour = this@JmuSettings.general.gemstoneProfitShowFlawlessPerHour
            gemstoneProfitShowCoinsPerHour = this@JmuSettings.general.gemstoneProfitShowCoinsPerHour
            // Same handling as statsHudLineOrder: a new mutable list, written without being
            // normalized again. When the draft is read back, fromDraft passes it through
            // normalizedHudOrder with GemstoneProfitLineKeys.ALL.
            gemstoneProfitLineOrder = this@JmuSettings.general.gemstoneProfitLineOrder.toMutableList()
            // Waypoint group. Every field has the same name on both sides and is copied without
            // conversion, including colours, thicknesses and ranges.
            currentWaypointColor = this@JmuSettings.waypoints.currentWaypointColor
            previousWaypointColor = this@JmuSettings.waypoints.previousWaypointColor
            nextWaypointColor = this@JmuSettings.waypoints.nextWaypointColor
            showAll = this@JmuSettings.waypoints.showAll
            showAllWaypointColor = this@JmuSettings.waypoints.showAllWaypointColor
            nextCount = this@JmuSettings.waypoints.nextCount
            waypointRange = this@JmuSettings.waypoints.waypointRange
            fillBlock = this@JmuSettings.waypoints.fillBlock
            blockOutlineThickness = this@JmuSettings.waypoints.blockOutlineThickness
            traceLine = this@JmuSettings.waypoints.traceLine
            traceLineColor = this@JmuSettings.waypoints.traceLineColor
            traceLineThickness = this@JmuSettings.waypoints.traceLineThickness
            showName = this@JmuSettings.waypoints.showName
            showDistance = this@JmuSettings.waypoints.showDistance
            setupMode = this@JmuSettings.waypoints.setupMode
            setupModeLineColor = this@JmuSettings.waypoints.setupModeLineColor
            setupModeColor = this@JmuSettings.waypoints.setupModeColor
            setupModeRange = this@JmuSettings.waypoints.setupModeRange
            setupModeLineThickness = this@JmuSettings.waypoints.setupModeLineThickness
            sneakingDuringRoute = this@JmuSettings.waypoints.sneakingDuringRoute
            printLoadedLinkedRoutes = this@JmuSettings.waypoints.printLoadedLinkedRoutes
            // Jasper group. The model's enabled and autoSave correspond to the draft's
            // jasperPBEnabled and autoSavePB; the other names match.
            jasperPBEnabled = this@JmuSettings.jasper.enabled
            frontLoaded = this@JmuSettings.jasper.frontLoaded
            trackAllShaftSummaries = this@JmuSettings.jasper.trackAllShaftSummaries
            // These two flags carry the values derived in fromDraft. A draft with
            // showBuffsInSummary false but a buff-module line in summaryLineOrder therefore comes
            // back from a fromDraft-then-toDraft round trip with the flag true; the same holds for
            // trackEfficiencyInSummary and a line whose base module id is efficiency.
            showBuffsInSummary = this@JmuSettings.jasper.showBuffsInSummary
            trackEfficiencyInSummary = this@JmuSettings.jasper.trackEfficiencyInSummary
            efficiencyPauseSeconds = this@JmuSettings.jasper.efficiencyPauseSeconds
            summaryRateUsesMiningStart = this@JmuSettings.jasper.summaryRateUsesMiningStart
            // The Jasper order goes through normalizedJasperSummaryOrder again on the way out and
            // is then copied into a new mutable list. The draft thus receives the normalized form
            // even when the model was built with copy and given an order that never passed through
            // fromDraft. An empty model order is not replaced by defaults here; that fallback
            // exists only in fromDraft.
            summaryLineOrder = normalizedJasperSummaryOrder(this@JmuSettings.jasper.summaryLineOrder).toMutableList()
            autoSavePB = this@JmuSettings.jasper.autoSave
            printToChat = this@JmuSettings.jasper.printToChat
            printToParty = this@JmuSettings.jasper.printToParty
            // Copied as is; no lower or upper bound is applied in either direction.
            maxSavedRuns = this@JmuSettings.jasper.maxSavedRuns
            // Each of the four shaft-type and rank collections is a Set in the model, so
            // duplicates were already collapsed by toSet in fromDraft: a draft holding one entry
            // twice ends up with it once after a round trip. Each is written here as a new mutable
            // set.
            summaryShaftTypes = this@JmuSettings.jasper.summaryShaftTypes.toMutableSet()
            savedShaftTypes = this@JmuSettings.jasper.savedShaftTypes.toMutableSet()
            ranksBy = this@JmuSettings.jasper.ranksBy.toMutableSet()
            appliedRanksBy = this@JmuSettings.jasper.appliedRanksBy.toMutableSet()
            // Campfire group. The model's schedulingEnabled and defaultCount map to
            // campfireSchedulingEnabled and defaultCampfireCount; the other names, including the
            // popup text, colour and tick timing fields, match the draft.
            campfireSchedulingEnabled = this@JmuSettings.campfire.schedulingEnabled
            defaultCampfireCount = this@JmuSettings.campfire.defaultCount
            popupEnabled = this@JmuSettings.campfire.popupEnabled
            popupSoundEnabled = this@JmuSettings.campfire.popupSoundEnabled
            coldResOverride = this@JmuSettings.campfire.coldResOverride
            avoidAbilities = this@JmuSettings.campfire.avoidAbilities
            avoidBuffDelaySeconds = this@JmuSettings.campfire.avoidBuffDelaySeconds
            earlyStartWindowSeconds = this@JmuSettings.campfire.earlyStartWindowSeconds
            placementSafetyMargin = this@JmuSettings.campfire.placementSafetyMargin
            campfireSoundEnabled = this@JmuSettings.campfire.campfireSoundEnabled
            abilitySoundEnabled = this@JmuSettings.campfire.abilitySoundEnabled
            campfirePopupFadeInTicks = this@JmuSettings.campfire.campfirePopupFadeInTicks
            campfirePopupStayTicks = this@JmuSettings.campfire.campfirePopupStayTicks
            campfirePopupFadeOutTicks = this@JmuSettings.campfire.campfirePopupFadeOutTicks
            campfirePopupX = this@JmuSettings.campfire.campfirePopupX
            campfirePopupY = this@JmuSettings.campfire.campfirePopupY
            campfirePopupScale = this@JmuSettings.campfire.campfirePopupScale
            campfirePopupCountdownText = this@JmuSettings.campfire.campfirePopupCountdownText
            campfirePopupFinalText = this@JmuSettings.campfire.campfirePopupFinalText
            campfirePopupCountdownColor = this@JmuSettings.campfire.campfirePopupCountdownColor
            campfirePopupFinalColor = this@JmuSettings.campfire.campfirePopupFinalColor
            // Timer group. Besides HUD position and scale, the stopwatch and timer time values and
            // running flags are written too, so whatever time and running state the model holds is
            // what the draft receives. renderHitboxesInShafts is also kept in this group.
            stopwatchEnabled = this@JmuSettings.timers.stopwatchEnabled
            stopwatchX = this@JmuSettings.timers.stopwatchX
            stopwatchY = this@JmuSettings.timers.stopwatchY
            stopwatchTime = this@JmuSettings.timers.stopwatchTime
            stopwatchRunning = this@JmuSettings.timers.stopwatchRunning
            stopwatchHudScale = this@JmuSettings.timers.stopwatchHudScale
            timerEnabled = this@JmuSettings.timers.timerEnabled
            timerX = this@JmuSettings.timers.timerX
            timerY = this@JmuSettings.timers.timerY
            timerTime = this@JmuSettings.timers.timerTime
            timerRunning = this@JmuSettings.timers.timerRunning
            timerHudScale = this@JmuSettings.timers.timerHudScale
            timerEndVisible = this@JmuSettings.timers.timerEndVisible
            renderHitboxesInShafts = this@JmuSettings.timers.renderHitboxesInShafts
            // Wisp group. The model's enableTimer, hudEnabled, debugDetection and maxActiveMarkers
            // map to the draft's enableWispTimer, wispHudEnabled, debugWispDetection and
            // maxActiveDeployableMarkers.
            enableWispTimer = this@JmuSettings.wisp.enableTimer
            wispHudEnabled = this@JmuSettings.wisp.hudEnabled
            showPlaceReminder = this@JmuSettings.wisp.showPlaceReminder
            debugWispDetection = this@JmuSettings.wisp.debugDetection
            // toLegacy reverses the toModel call in fromDraft. The same pairing is used for
            // renderMode, pristineDisplayMode and nowPlayingDisplayMode, and both conversions must
            // cover the same values for a round trip to give back what it started with.
            wispRadiusMode = this@JmuSettings.wisp.radiusMode.toLegacy()
            // The model's renderMode is the draft's deployableRenderMode.
            deployableRenderMode = this@JmuSettings.wisp.renderMode.toLegacy()
            maxActiveDeployableMarkers = this@JmuSettings.wisp.maxActiveMarkers
            debugDeployableScan = this@JmuSettings.wisp.debugDeployableScan
            wispSoundEnabled = this@JmuSettings.wisp.wispSoundEnabled
            // Corpse popup settings are written per kind (corpses, mayhem, event): a show flag, a
            // text and a colour for each, with one shared set of tick timings, position and scale.
            corpsePopupShowCorpses = this@JmuSettings.wisp.corpsePopupShowCorpses
            corpsePopupShowMayhem = this@JmuSettings.wisp.corpsePopupShowMayhem
            corpsePopupShowEvent = this@JmuSettings.wisp.corpsePopupShowEvent
            corpsePopupFadeInTicks = this@JmuSettings.wisp.corpsePopupFadeInTicks
            corpsePopupStayTicks = this@JmuSettings.wisp.corpsePopupStayTicks
            corpsePopupFadeOutTicks = this@JmuSettings.wisp.corpsePopupFadeOutTicks
            corpsePopupX = this@JmuSettings.wisp.corpsePopupX
            corpsePopupY = this@JmuSettings.wisp.corpsePopupY
            corpsePopupScale = this@JmuSettings.wisp.corpsePopupScale
            corpsePopupCorpsesText = this@JmuSettings.wisp.corpsePopupCorpsesText
            corpsePopupMayhemText = this@JmuSettings.wisp.corpsePopupMayhemText
            corpsePopupEventText = this@JmuSettings.wisp.corpsePopupEventText
            corpsePopupCorpsesColor = this@JmuSettings.wisp.corpsePopupCorpsesColor
            corpsePopupMayhemColor = this@JmuSettings.wisp.corpsePopupMayhemColor
            corpsePopupEventColor = this@JmuSettings.wisp.corpsePopupEventColor
            showLastShaftSpawnPopup = this@JmuSettings.wisp.showLastShaftSpawnPopup
            shaftSpawnPopupFadeInTicks = this@JmuSettings.wisp.shaftSpawnPopupFadeInTicks
            shaftSpawnPopupStayTicks = this@JmuSettings.wisp.shaftSpawnPopupStayTicks
            shaftSpawnPopupFadeOutTicks = this@JmuSettings.wisp.shaftSpawnPopupFadeOutTicks
            shaftSpawnPopupX = this@JmuSettings.wisp.shaftSpawnPopupX
            shaftSpawnPopupY = this@JmuSettings.wisp.shaftSpawnPopupY
            shaftSpawnPopupScale = this@JmuSettings.wisp.shaftSpawnPopupScale
            shaftSpawnPopupText = this@JmuSettings.wisp.shaftSpawnPopupText
            shaftSpawnPopupColor = this@JmuSettings.wisp.shaftSpawnPopupColor
            wispPopupFadeInTicks = this@JmuSettings.wisp.wispPopupFadeInTicks
            wispPopupStayTicks = this@JmuSettings.wisp.wispPopupStayTicks
            wispPopupFadeOutTicks = this@JmuSettings.wisp.wispPopupFadeOutTicks
            wispPopupX = this@JmuSettings.wisp.wispPopupX
            wispPopupY = this@JmuSettings.wisp.wispPopupY
            wispPopupScale = this@JmuSettings.wisp.wispPopupScale
            wispPopupCountdownText = this@JmuSettings.wisp.wispPopupCountdownText
            wispPopupFinalText = this@JmuSettings.wisp.wispPopupFinalText
            wispPopupCountdownColor = this@JmuSettings.wisp.wispPopupCountdownColor
            wispPopupFinalColor = this@JmuSettings.wisp.wispPopupFinalColor
            showLastShaftSpawnHud = this@JmuSettings.wisp.showLastShaftSpawnHud
            mayhemHudEnabled = this@JmuSettings.wisp.mayhemHudEnabled
            mayhemHudX = this@JmuSettings.wisp.mayhemHudX
            mayhemHudY = this@JmuSettings.wisp.mayhemHudY
            mayhemHudScale = this@JmuSettings.wisp.mayhemHudScale
            // These two gemstone profit flags sit in the wisp group, while the other
            // gemstoneProfit fields are in general. Moving either one means changing both
            // fromDraft and toDraft.
            gemstoneProfitPriceTypeIsSellOffer = this@JmuSettings.wisp.gemstoneProfitPriceTypeIsSellOffer
            gemstoneProfitGemQualityIsFlawless = this@JmuSettings.wisp.gemstoneProfitGemQualityIsFlawless
            // Quality-of-life group: griefer tracking and last-lobby tracking, all under matching
            // names.
            trackGriefersEnabled = this@JmuSettings.qol.trackGriefersEnabled
            // The model holds griefer names as a List from toList, and the draft gets a new
            // mutable copy. Order and duplicates are kept, unlike the set-valued Jasper and
            // shaft-warper fields.
            trackedGrieferNames = this@JmuSettings.qol.trackedGrieferNames.toMutableList()
            trackGriefersPrintChat = this@JmuSettings.qol.trackGriefersPrintChat
            trackGriefersPopupEnabled = this@JmuSettings.qol.trackGriefersPopupEnabled
            grieferPopupShowTitle = this@JmuSettings.qol.grieferPopupShowTitle
            grieferPopupShowNames = this@JmuSettings.qol.grieferPopupShowNames
            grieferPopupFadeInTicks = this@JmuSettings.qol.grieferPopupFadeInTicks
            grieferPopupStayTicks = this@JmuSettings.qol.grieferPopupStayTicks
            grieferPopupFadeOutTicks = this@JmuSettings.qol.grieferPopupFadeOutTicks
            grieferPopupX = this@JmuSettings.qol.grieferPopupX
            grieferPopupY = this@JmuSettings.qol.grieferPopupY
            grieferPopupScale = this@JmuSettings.qol.grieferPopupScale
            grieferPopupTitleText = this@JmuSettings.qol.grieferPopupTitleText
            grieferPopupTitleColor = this@JmuSettings.qol.grieferPopupTitleColor
            grieferPopupNamesColor = this@JmuSettings.qol.grieferPopupNamesColor
            trackLastLobbyEnabled = this@JmuSettings.qol.trackLastLobbyEnabled
            trackLastLobbyPopupFadeInTicks = this@JmuSettings.qol.trackLastLobbyPopupFadeInTicks
            trackLastLobbyPopupStayTicks = this@JmuSettings.qol.trackLastLobbyPopupStayTicks
            trackLastLobbyPopupFadeOutTicks = this@JmuSettings.qol.trackLastLobbyPopupFadeOutTicks
            trackLastLobbyPopupX = this@JmuSettings.qol.trackLastLobbyPopupX
            trackLastLobbyPopupY = this@JmuSettings.qol.trackLastLobbyPopupY
            trackLastLobbyPopupScale = this@JmuSettings.qol.trackLastLobbyPopupScale
            trackLastLobbyPopupText = this@JmuSettings.qol.trackLastLobbyPopupText
            trackLastLobbyPopupColor = this@JmuSettings.qol.trackLastLobbyPopupColor
            trackLastLobbyPrintToChat = this@JmuSettings.qol.trackLastLobbyPrintToChat
            // Performance group. It starts with the performance HUD's position and scale; that
            // HUD's enabled and borderless flags are written from the general group above.
            performanceHudX = this@JmuSettings.performance.performanceHudX
            performanceHudY = this@JmuSettings.performance.performanceHudY
            performanceHudScale = this@JmuSettings.performance.performanceHudScale
            enableAbilityCooldownHud = this@JmuSettings.performance.enableAbilityCooldownHud
            abilityHudX = this@JmuSettings.performance.abilityHudX
            abilityHudY = this@JmuSettings.performance.abilityHudY
            abilityCooldownHudScale = this@JmuSettings.performance.abilityCooldownHudScale
            showAbilityDurationHud = this@JmuSettings.performance.showAbilityDurationHud
            abilityDurationHudX = this@JmuSettings.performance.abilityDurationHudX
            abilityDurationHudY = this@JmuSettings.performance.abilityDurationHudY
            abilityDurationHudScale = this@JmuSettings.performance.abilityDurationHudScale
            abilityNoPopup = this@JmuSettings.performance.abilityNoPopup
            abilityPopupFadeInTicks = this@JmuSettings.performance.abilityPopupFadeInTicks
            abilityPopupStayTicks = this@JmuSettings.performance.abilityPopupStayTicks
            abilityPopupFadeOutTicks = this@JmuSettings.performance.abilityPopupFadeOutTicks
            abilityPopupX = this@JmuSettings.performance.abilityPopupX
            abilityPopupY = this@JmuSettings.performance.abilityPopupY
            abilityPopupScale = this@JmuSettings.performance.abilityPopupScale
            abilityPopupCountdownText = this@JmuSettings.performance.abilityPopupCountdownText
            abilityPopupFinalText = this@JmuSettings.performance.abilityPopupFinalText
            abilityPopupCountdownColor = this@JmuSettings.performance.abilityPopupCountdownColor
            abilityPopupFinalColor = this@JmuSettings.performance.abilityPopupFinalColor
            flowstateHudEnabled = this@JmuSettings.performance.flowstateHudEnabled
            flowstateShowStacks = this@JmuSettings.performance.flowstateShowStacks
            flowstateHudX = this@JmuSettings.performance.flowstateHudX
            flowstateHudY = this@JmuSettings.performance.flowstateHudY
            flowstateHudScale = this@JmuSettings.performance.flowstateHudScale
            skymallHudEnabled = this@JmuSettings.performance.skymallHudEnabled
            skymallHudX = this@JmuSettings.performance.skymallHudX
            skymallHudY = this@JmuSettings.performance.skymallHudY
            skymallHudScale = this@JmuSettings.performance.skymallHudScale
            precisionMinerHelperEnabled = this@JmuSettings.performance.precisionMinerHelperEnabled
            // Converted with toLegacy, matching the toModel call in fromDraft.
            pristineDisplayMode = this@JmuSettings.performance.pristineDisplayMode.toLegacy()
            pristineHudX = this@JmuSettings.performance.pristineHudX
            pristineHudY = this@JmuSettings.performance.pristineHudY
            pristineHudScale = this@JmuSettings.performance.pristineHudScale
            // The last Skymall perk name and its until-time in milliseconds are stored beside the
            // display settings. Writing the model also writes back whatever perk values it
            // carries, so a model built before those values changed will set them back.
            lastSkymallPerkName = this@JmuSettings.performance.lastSkymallPerkName
            lastSkymallPerkUntilMs = this@JmuSettings.performance.lastSkymallPerkUntilMs
            gemstoneHighlight = this@JmuSettings.performance.gemstoneHighlight
            gemstoneHighlightColor = this@JmuSettings.performance.gemstoneHighlightColor
            gemstoneHighlightThickness = this@JmuSettings.performance.gemstoneHighlightThickness
            highlightAllBlocks = this@JmuSettings.performance.highlightAllBlocks
            // Experimental group. Besides the now-playing HUD, it holds the key settings for the
            // now-playing control, the config screen, the route manager, quick warp, freecam and
            // the GUI editor; all are copied as is.
            nowPlayingHudEnabled = this@JmuSettings.experimental.nowPlayingHudEnabled
            nowPlayingHudX = this@JmuSettings.experimental.nowPlayingHudX
            nowPlayingHudY = this@JmuSettings.experimental.nowPlayingHudY
            nowPlayingHudScale = this@JmuSettings.experimental.nowPlayingHudScale
            nowPlayingIcyTheme = this@JmuSettings.experimental.nowPlayingIcyTheme
            nowPlayingControlKey = this@JmuSettings.experimental.nowPlayingControlKey
            openConfigKey = this@JmuSettings.experimental.openConfigKey
            routeManagerKey = this@JmuSettings.experimental.routeManagerKey
            // The only converted value in this group; like the other mode fields, it goes through
            // toLegacy here and toModel in fromDraft.
            nowPlayingDisplayMode = this@JmuSettings.experimental.nowPlayingDisplayMode.toLegacy()
            // Quick warp settings, including the three hotbar slot fields and the millisecond
            // delays, are copied without any range check, so a slot value outside the hotbar
            // passes straight through.
            quickWarpEnabled = this@JmuSettings.experimental.quickWarpEnabled
            quickWarpKey = this@JmuSettings.experimental.quickWarpKey
            quickWarp2Key = this@JmuSettings.experimental.quickWarp2Key
            quickWarp2AutoStartEnabled = this@JmuSettings.experimental.quickWarp2AutoStartEnabled
            quickWarp2AutoStartDelayMs = this@JmuSettings.experimental.quickWarp2AutoStartDelayMs
            quickWarpRotationMs = this@JmuSettings.experimental.quickWarpRotationMs
            quickWarpEtherwarpSlot = this@JmuSettings.experimental.quickWarpEtherwarpSlot
            quickWarpFishingRodSlot = this@JmuSettings.experimental.quickWarpFishingRodSlot
            quickWarpDrillSlot = this@JmuSettings.experimental.quickWarpDrillSlot
            quickWarpPickobulusSwapDelayMs = this@JmuSettings.experimental.quickWarpPickobulusSwapDelayMs
            freecamEnabled = this@JmuSettings.experimental.freecamEnabled
            freecamKey = this@JmuSettings.experimental.freecamKey
            guiEditorKey = this@JmuSettings.experimental.guiEditorKey
            freecamSpeed = this@JmuSettings.experimental.freecamSpeed
            freecamVerticalSpeed = this@JmuSettings.experimental.freecamVerticalSpeed
            // Player nametag range, scale and minimum distance are written unchanged.
            playerNametagsEnabled = this@JmuSettings.experimental.playerNametagsEnabled
            playerNametagsOutlinePlayers = this@JmuSettings.experimental.playerNametagsOutlinePlayers
            playerNametagsOutlineColor = this@JmuSettings.experimental.playerNametagsOutlineColor
            playerNametagsShowArmor = this@JmuSettings.experimental.playerNametagsShowArmor
            playerNametagsShowHeldItem = this@JmuSettings.experimental.playerNametagsShowHeldItem
            playerNametagsShowDistance = this@JmuSettings.experimental.playerNametagsShowDistance
            playerNametagsRange = this@JmuSettings.experimental.playerNametagsRange
            playerNametagsScale = this@JmuSettings.experimental.playerNametagsScale
            playerNametagsMinDistance = this@JmuSettings.experimental.playerNametagsMinDistance
            // The Pickobulus checker's scan interval, column count and HUD placement pass through
            // as stored.
            pickobulusCheckerEnabled = this@JmuSettings.experimental.pickobulusCheckerEnabled
            pickobulusCheckerHideHud = this@JmuSettings.experimental.pickobulusCheckerHideHud
            pickobulusCheckerScanInterval = this@JmuSettings.experimental.pickobulusCheckerScanInterval
            pickobulusWaypointOneAlternate = this@JmuSettings.experimental.pickobulusWaypointOneAlternate
            pickobulusCheckerPrintAirWaypoint = this@JmuSettings.experimental.pickobulusCheckerPrintAirWaypoint
            pickobulusCheckerPrintAirWaypointNumber = this@JmuSettings.experimental.pickobulusCheckerPrintAirWaypointNumber
            pickobulusCheckerColumns = this@JmuSettings.experimental.pickobulusCheckerColumns
            pickobulusCheckerHudX = this@JmuSettings.experimental.pickobulusCheckerHudX
            pickobulusCheckerHudY = this@JmuSettings.experimental.pickobulusCheckerHudY
            pickobulusCheckerHudScale = this@JmuSettings.experimental.pickobulusCheckerHudScale
            crystalHollowsEdgeScannerEnabled = this@JmuSettings.experimental.crystalHollowsEdgeScannerEnabled
            crystalHollowsEdgeTraceLine = this@JmuSettings.experimental.crystalHollowsEdgeTraceLine
            crystalHollowsEdgeGoldenDragon = this@JmuSettings.experimental.crystalHollowsEdgeGoldenDragon
            crystalHollowsEdgeGrotto = this@JmuSettings.experimental.crystalHollowsEdgeGrotto
            mineshaftPortalLocatorEnabled = this@JmuSettings.experimental.mineshaftPortalLocatorEnabled
            // The last assignment; apply then returns base, which now holds every value written
            // above.
            lapisCorpseRadarEnabled = this@JmuSettings.experimental.lapisCorpseRadarEnabled
        }
    }
}
