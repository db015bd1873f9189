package dev.jmu.config

import dev.jmu.JMUMod
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.normalizedHudOrder
import dev.jmu.config.model.normalizedJasperSummaryOrder
import dev.jmu.data.ShaftPbType
import dev.jmu.feature.NowPlayingDetector
import dev.jmu.util.normalizeMinecraftPlayerNames
import java.awt.Color

/**
 * Holds the settings as mutable properties that start at their defaults. applyDraft overwrites
 * them from a Draft in a single call.
 */
object JMUConfig {
    // Copies the values of a Draft into the stored settings, clamping some and falling back to
    // defaults for blank texts.
    fun applyDraft(draft: Draft) {
        enabled = draft.enabled
        autoLoadByLobby = draft.autoLoadByLobby
        performanceHudEnabled = draft.performanceHudEnabled
        performanceHudBorderless = draft.performanceHudBorderless
        muteCorpses = draft.muteCorpses
        corpseNotifier = draft.corpseNotifier
        littlefootHighlightEnabled = draft.littlefootHighlightEnabled
        littlefootDetectionEnabled = draft.littlefootDetectionEnabled
        littlefootShowPopup = draft.littlefootShowPopup
        littlefootPrintMessage = draft.littlefootPrintMessage
        // Popup timings are clamped to fade-in 0..100, stay 0..200 and fade-out 0..100 ticks, so
        // one popup lasts at most 100 + 200 + 100 = 400 ticks. Every popup below uses the same
        // bounds.
        littlefootPopupFadeInTicks = draft.littlefootPopupFadeInTicks.coerceIn(0, 100)
        littlefootPopupStayTicks = draft.littlefootPopupStayTicks.coerceIn(0, 200)
        littlefootPopupFadeOutTicks = draft.littlefootPopupFadeOutTicks.coerceIn(0, 100)
        littlefootPopupX = draft.littlefootPopupX
        littlefootPopupY = draft.littlefootPopupY
        // All HUD and popup scales share the 0.6..2.5 clamp. For example, a draft scale of 3.0 is
        // stored as 2.5, and 0.5 is stored as 0.6.
        littlefootPopupScale = draft.littlefootPopupScale.coerceIn(0.6f, 2.5f)
        // The fallback matches the field's initial value, so clearing the text restores the
        // default instead of leaving an empty popup.
        littlefootPopupText = draft.littlefootPopupText.ifBlank { "Littlefoot!" }
        littlefootPopupColor = draft.littlefootPopupColor
        gemMiningSpeed = draft.gemMiningSpeed
        efficiencyResetDelay = draft.efficiencyResetDelay
        blueCheese = draft.blueCheese
        efficiencyHudX = draft.efficiencyHudX
        efficiencyHudY = draft.efficiencyHudY
        efficiencyHudScale = draft.efficiencyHudScale.coerceIn(0.6f, 2.5f)
        statsHudX = draft.statsHudX
        statsHudY = draft.statsHudY
        statsHudScale = draft.statsHudScale.coerceIn(0.6f, 2.5f)
        showEfficiency = draft.showEfficiency
        showStatsHudTitle = draft.showStatsHudTitle
        showAvgSpawnTime = draft.showAvgSpawnTime
        showShaftsPerHour = draft.showShaftsPerHour
        showShaftCount = draft.showShaftCount
        // The draft order goes through normalizedHudOrder against the full key set. toMutableList
        // stores a fresh list, so later edits to the draft's list do not reach the stored order.
        statsHudLineOrder = normalizedHudOrder(draft.statsHudLineOrder, StatsHudLineKeys.ALL).toMutableList()
        partyTransferCommand = draft.partyTransferCommand
        markLobbiesEnabled = draft.markLobbiesEnabled
        markViaScoreboard = draft.markViaScoreboard
        autoWarpMaxDay = draft.autoWarpMaxDay
        autoWarpMaxPlayers = draft.autoWarpMaxPlayers
        autoWarpNewLobby = draft.autoWarpNewLobby
        autoWarpTargetId = draft.autoWarpTargetId
        shaftWarperAutoPtmeOnEnter = draft.shaftWarperAutoPtmeOnEnter
        shaftWarperAutoWarpOnEnter = draft.shaftWarperAutoWarpOnEnter
        shaftWarperAutoSendMessage = draft.shaftWarperAutoSendMessage
        // The warp delay is limited to 0..2000 ms, so a negative draft value becomes 0.
        shaftWarperWarpDelayMs = draft.shaftWarperWarpDelayMs.coerceIn(0, 2000)
        // toMutableSet copies, so the stored set is independent of the draft's collection, and
        // duplicates in the source collapse to one entry.
        shaftWarperMessageEvents = draft.shaftWarperMessageEvents.toMutableSet()
        mineshaftAutoEnterEnabled = draft.mineshaftAutoEnterEnabled
        // The auto-enter delay is kept within 0..10 ticks.
        mineshaftAutoEnterDelayTicks = draft.mineshaftAutoEnterDelayTicks.coerceIn(0, 10)
        gemstoneProfitTrackerEnabled = draft.gemstoneProfitTrackerEnabled
        gemstoneProfitStatsX = draft.gemstoneProfitStatsX
        gemstoneProfitStatsY = draft.gemstoneProfitStatsY
        gemstoneProfitHudScale = draft.gemstoneProfitHudScale.coerceIn(0.6f, 2.5f)
        gemstoneProfitTimeoutSeconds = draft.gemstoneProfitTimeoutSeconds
        // Only a boolean crosses from the draft. False maps to PAUSE, so a draft without the reset
        // flag set pauses on timeout.
        gemstoneProfitTimeoutAction = if (draft.gemstoneProfitTimeoutActionIsReset) TimeoutAction.RESET else TimeoutAction.PAUSE
        gemstoneProfitShowTitle = draft.gemstoneProfitShowTitle
        gemstoneProfitShowUptime = draft.gemstoneProfitShowUptime
        gemstoneProfitShowFlawlessPerHour = draft.gemstoneProfitShowFlawlessPerHour
        gemstoneProfitShowCoinsPerHour = draft.gemstoneProfitShowCoinsPerHour
        gemstoneProfitLineOrder = normalizedHudOrder(draft.gemstoneProfitLineOrder, GemstoneProfitLineKeys.ALL).toMutableList()
        currentWaypointColor = draft.currentWaypointColor
        previousWaypointColor = draft.previousWaypointColor
        nextWaypointColor = draft.nextWaypointColor
        showAll = draft.showAll
        showAllWaypointColor = draft.showAllWaypointColor
        nextCount = draft.nextCount
        waypointRange = draft.waypointRange
        fillBlock = draft.fillBlock
        blockOutlineThickness = draft.blockOutlineThickness
        traceLine = draft.traceLine
        traceLineColor = draft.traceLineColor
        traceLineThickness = draft.traceLineThickness
        showName = draft.showName
        showDistance = draft.showDistance
        setupMode = draft.setupMode
        setupModeLineColor = draft.setupModeLineColor
        setupModeColor = draft.setupModeColor
        setupModeRange = draft.setupModeRange
        setupModeLineThickness = draft.setupModeLineThickness
        sneakingDuringRoute = draft.sneakingDuringRoute
        printLoadedLinkedRoutes = draft.printLoadedLinkedRoutes
        jasperPBEnabled = draft.jasperPBEnabled
        frontLoaded = draft.frontLoaded
        trackAllShaftSummaries = draft.trackAllShaftSummaries
        showBuffsInSummary = draft.showBuffsInSummary
        trackEfficiencyInSummary = draft.trackEfficiencyInSummary
        efficiencyPauseSeconds = draft.efficiencyPauseSeconds
        summaryRateUsesMiningStart = draft.summaryRateUsesMiningStart
        // The summary order is normalized without an explicit key set, unlike the two HUD orders.
        summaryLineOrder = normalizedJasperSummaryOrder(draft.summaryLineOrder).toMutableList()
        autoSavePB = draft.autoSavePB
        printToChat = draft.printToChat
        printToParty = draft.printToParty
        maxSavedRuns = draft.maxSavedRuns
        // Each of these four sets is copied for the same reason, so the draft keeps no handle on
        // the stored sets.
        summaryShaftTypes = draft.summaryShaftTypes.toMutableSet()
        savedShaftTypes = draft.savedShaftTypes.toMutableSet()
        ranksBy = draft.ranksBy.toMutableSet()
        appliedRanksBy = draft.appliedRanksBy.toMutableSet()
        campfireSchedulingEnabled = draft.campfireSchedulingEnabled
        defaultCampfireCount = draft.defaultCampfireCount
        popupEnabled = draft.popupEnabled
        popupSoundEnabled = draft.popupSoundEnabled
        campfirePopupFadeInTicks = draft.campfirePopupFadeInTicks.coerceIn(0, 100)
        campfirePopupStayTicks = draft.campfirePopupStayTicks.coerceIn(0, 200)
        campfirePopupFadeOutTicks = draft.campfirePopupFadeOutTicks.coerceIn(0, 100)
        campfirePopupX = draft.campfirePopupX
        campfirePopupY = draft.campfirePopupY
        campfirePopupScale = draft.campfirePopupScale.coerceIn(0.6f, 2.5f)
        campfirePopupCountdownText = draft.campfirePopupCountdownText.ifBlank { DEFAULT_CAMPFIRE_POPUP_COUNTDOWN_TEXT }
        campfirePopupFinalText = draft.campfirePopupFinalText.ifBlank { DEFAULT_CAMPFIRE_POPUP_FINAL_TEXT }
        campfirePopupCountdownColor = draft.campfirePopupCountdownColor
        campfirePopupFinalColor = draft.campfirePopupFinalColor
        coldResOverride = draft.coldResOverride
        avoidAbilities = draft.avoidAbilities
        avoidBuffDelaySeconds = draft.avoidBuffDelaySeconds
        earlyStartWindowSeconds = draft.earlyStartWindowSeconds
        placementSafetyMargin = draft.placementSafetyMargin
        renderHitboxesInShafts = draft.renderHitboxesInShafts
        stopwatchEnabled = draft.stopwatchEnabled
        stopwatchX = draft.stopwatchX
        stopwatchY = draft.stopwatchY
        // Stopwatch and timer time and running state also come from the draft. Applying a draft
        // overwrites the live timing state with whatever the draft holds.
        stopwatchTime = draft.stopwatchTime
        stopwatchRunning = draft.stopwatchRunning
        stopwatchHudScale = draft.stopwatchHudScale.coerceIn(0.6f, 2.5f)
        timerEnabled = draft.timerEnabled
        timerX = draft.timerX
        timerY = draft.timerY
        timerTime = draft.timerTime
        timerRunning = draft.timerRunning
        timerHudScale = draft.timerHudScale.coerceIn(0.6f, 2.5f)
        timerEndVisible = draft.timerEndVisible
        enableWispTimer = draft.enableWispTimer
        wispHudEnabled = draft.wispHudEnabled
        showPlaceReminder = draft.showPlaceReminder
        debugWispDetection = draft.debugWispDetection
        wispRadiusMode = draft.wispRadiusMode
        deployableRenderMode = draft.deployableRenderMode
        // The marker limit is kept within 32..512, so a draft value of 0 becomes 32.
        maxActiveDeployableMarkers = draft.maxActiveDeployableMarkers.coerceIn(32, 512)
        debugDeployableScan = draft.debugDeployableScan
        wispPopupFadeInTicks = draft.wispPopupFadeInTicks.coerceIn(0, 100)
        wispPopupStayTicks = draft.wispPopupStayTicks.coerceIn(0, 200)
        wispPopupFadeOutTicks = draft.wispPopupFadeOutTicks.coerceIn(0, 100)
        wispPopupX = draft.wispPopupX
        wispPopupY = draft.wispPopupY
        wispPopupScale = draft.wispPopupScale.coerceIn(0.6f, 2.5f)
        wispPopupCountdownText = draft.wispPopupCountdownText.ifBlank { DEFAULT_WISP_POPUP_COUNTDOWN_TEXT }
        wispPopupFinalText = draft.wispPopupFinalText.ifBlank { DEFAULT_WISP_POPUP_FINAL_TEXT }
        wispPopupCountdownColor = draft.wispPopupCountdownColor
        wispPopupFinalColor = draft.wispPopupFinalColor
        performanceHudX = draft.performanceHudX
        performanceHudY = draft.performanceHudY
        performanceHudScale = draft.performanceHudScale.coerceIn(0.6f, 2.5f)
        enableAbilityCooldownHud = draft.enableAbilityCooldownHud
        abilityHudX = draft.abilityHudX
        abilityHudY = draft.abilityHudY
        abilityCooldownHudScale = draft.abilityCooldownHudScale.coerceIn(0.6f, 2.5f)
        showAbilityDurationHud = draft.showAbilityDurationHud
        abilityDurationHudX = draft.abilityDurationHudX
        abilityDurationHudY = draft.abilityDurationHudY
        abilityDurationHudScale = draft.abilityDurationHudScale.coerceIn(0.6f, 2.5f)
        abilityNoPopup = draft.abilityNoPopup
        abilityPopupFadeInTicks = draft.abilityPopupFadeInTicks.coerceIn(0, 100)
        abilityPopupStayTicks = draft.abilityPopupStayTicks.coerceIn(0, 200)
        abilityPopupFadeOutTicks = draft.abilityPopupFadeOutTicks.coerceIn(0, 100)
        abilityPopupX = draft.abilityPopupX
        abilityPopupY = draft.abilityPopupY
        abilityPopupScale = draft.abilityPopupScale.coerceIn(0.6f, 2.5f)
        abilityPopupCountdownText = draft.abilityPopupCountdownText.ifBlank { DEFAULT_ABILITY_POPUP_COUNTDOWN_TEXT }
        abilityPopupFinalText = draft.abilityPopupFinalText.ifBlank { DEFAULT_ABILITY_POPUP_FINAL_TEXT }
        abilityPopupCountdownColor = draft.abilityPopupCountdownColor
        abilityPopupFinalColor = draft.abilityPopupFinalColor
        flowstateHudEnabled = draft.flowstateHudEnabled
        flowstateShowStacks = draft.flowstateShowStacks
        flowstateHudX = draft.flowstateHudX
        flowstateHudY = draft.flowstateHudY
        flowstateHudScale = draft.flowstateHudScale.coerceIn(0.6f, 2.5f)
        skymallHudEnabled = draft.skymallHudEnabled
        skymallHudX = draft.skymallHudX
        skymallHudY = draft.skymallHudY
        skymallHudScale = draft.skymallHudScale.coerceIn(0.6f, 2.5f)
        precisionMinerHelperEnabled = draft.precisionMinerHelperEnabled
        pristineDisplayMode = draft.pristineDisplayMode
        pristineHudX = draft.pristineHudX
        pristineHudY = draft.pristineHudY
        pristineHudScale = draft.pristineHudScale.coerceIn(0.6f, 2.5f)
        lastSkymallPerkName = draft.lastSkymallPerkName
        lastSkymallPerkUntilMs = draft.lastSkymallPerkUntilMs
        gemstoneHighlight = draft.gemstoneHighlight
        gemstoneHighlightColor = draft.gemstoneHighlightColor
        gemstoneHighlightThickness = draft.gemstoneHighlightThickness
        highlightAllBlocks = draft.highlightAllBlocks
        campfireSoundEnabled = draft.campfireSoundEnabled
        abilitySoundEnabled = draft.abilitySoundEnabled
        wispSoundEnabled = draft.wispSoundEnabled
        corpsePopupShowCorpses = draft.corpsePopupShowCorpses
        corpsePopupShowMayhem = draft.corpsePopupShowMayhem
        corpsePopupShowEvent = draft.corpsePopupShowEvent
        corpsePopupFadeInTicks = draft.corpsePopupFadeInTicks.coerceIn(0, 100)
        corpsePopupStayTicks = draft.corpsePopupStayTicks.coerceIn(0, 200)
        corpsePopupFadeOutTicks = draft.corpsePopupFadeOutTicks.coerceIn(0, 100)
        corpsePopupX = draft.corpsePopupX
        corpsePopupY = draft.corpsePopupY
        corpsePopupScale = draft.corpsePopupScale.coerceIn(0.6f, 2.5f)
        corpsePopupCorpsesText = draft.corpsePopupCorpsesText.ifBlank { DEFAULT_CORPSE_POPUP_CORPSES_TEXT }
        corpsePopupMayhemText = draft.corpsePopupMayhemText.ifBlank { DEFAULT_CORPSE_POPUP_MAYHEM_TEXT }
        corpsePopupEventText = draft.corpsePopupEventText.ifBlank { DEFAULT_CORPSE_POPUP_EVENT_TEXT }
        corpsePopupCorpsesColor = draft.corpsePopupCorpsesColor
        corpsePopupMayhemColor = draft.corpsePopupMayhemColor
        corpsePopupEventColor = draft.corpsePopupEventColor
        showLastShaftSpawnPopup = draft.showLastShaftSpawnPopup
        shaftSpawnPopupFadeInTicks = draft.shaftSpawnPopupFadeInTicks.coerceIn(0, 100)
        shaftSpawnPopupStayTicks = draft.shaftSpawnPopupStayTicks.coerceIn(0, 200)
        shaftSpawnPopupFadeOutTicks = draft.shaftSpawnPopupFadeOutTicks.coerceIn(0, 100)
        shaftSpawnPopupX = draft.shaftSpawnPopupX
        shaftSpawnPopupY = draft.shaftSpawnPopupY
        shaftSpawnPopupScale = draft.shaftSpawnPopupScale.coerceIn(0.6f, 2.5f)
        shaftSpawnPopupText = draft.shaftSpawnPopupText.ifBlank { DEFAULT_SHAFT_SPAWN_POPUP_TEXT }
        shaftSpawnPopupColor = draft.shaftSpawnPopupColor
        showLastShaftSpawnHud = draft.showLastShaftSpawnHud
        trackLastLobbyEnabled = draft.trackLastLobbyEnabled
        trackLastLobbyPopupFadeInTicks = draft.trackLastLobbyPopupFadeInTicks.coerceIn(0, 100)
        trackLastLobbyPopupStayTicks = draft.trackLastLobbyPopupStayTicks.coerceIn(0, 200)
        trackLastLobbyPopupFadeOutTicks = draft.trackLastLobbyPopupFadeOutTicks.coerceIn(0, 100)
        trackLastLobbyPopupX = draft.trackLastLobbyPopupX
        trackLastLobbyPopupY = draft.trackLastLobbyPopupY
        trackLastLobbyPopupScale = draft.trackLastLobbyPopupScale.coerceIn(0.6f, 2.5f)
        trackLastLobbyPopupText = draft.trackLastLobbyPopupText.ifBlank { DEFAULT_LAST_LOBBY_POPUP_TEXT }
        trackLastLobbyPopupColor = draft.trackLastLobbyPopupColor
        trackLastLobbyPrintToChat = draft.trackLastLobbyPrintToChat
        mayhemHudEnabled = draft.mayhemHudEnabled
        mayhemHudX = draft.mayhemHudX
        mayhemHudY = draft.mayhemHudY
        mayhemHudScale = draft.mayhemHudScale.coerceIn(0.6f, 2.5f)
        // Same boolean-to-enum mapping: false yields INSTANT_SELL here, and on the next line false
        // yields FINE.
        gemstoneProfitPriceType = if (draft.gemstoneProfitPriceTypeIsSellOffer) PriceType.SELL_OFFER else PriceType.INSTANT_SELL
        gemstoneProfitGemQuality = if (draft.gemstoneProfitGemQualityIsFlawless) GemQuality.FLAWLESS else GemQuality.FINE
        nowPlayingHudEnabled = draft.nowPlayingHudEnabled
        nowPlayingHudX = draft.nowPlayingHudX
        nowPlayingHudY = draft.nowPlayingHudY
        nowPlayingHudScale = draft.nowPlayingHudScale
        nowPlayingIcyTheme = draft.nowPlayingIcyTheme
        // A blank key name falls back to a Minecraft key translation key. "key.keyboard.unknown"
        // is the unbound key, so a blank entry leaves this control without a key, while the config
        // key falls back to right shift.
        nowPlayingControlKey = draft.nowPlayingControlKey.ifBlank { "key.keyboard.unknown" }
        openConfigKey = draft.openConfigKey.ifBlank { "key.keyboard.right.shift" }
        routeManagerKey = draft.routeManagerKey.ifBlank { "key.keyboard.unknown" }
        nowPlayingDisplayMode = draft.nowPlayingDisplayMode
        quickWarpEnabled = draft.quickWarpEnabled
        quickWarpKey = draft.quickWarpKey.ifBlank { "key.keyboard.f7" }
        quickWarp2Key = draft.quickWarp2Key.ifBlank { "key.keyboard.f8" }
        quickWarp2AutoStartEnabled = draft.quickWarp2AutoStartEnabled
        // The auto-start delay is limited to 0..3000 ms. The rotation time on the next line is
        // limited to 50..2000 ms, so it never reaches 0; for example, 10 is stored as 50.
        quickWarp2AutoStartDelayMs = draft.quickWarp2AutoStartDelayMs.coerceIn(0, 3000)
        quickWarpRotationMs = draft.quickWarpRotationMs.coerceIn(50, 2000)
        // Hotbar slots are one-based here: anything below 1 becomes 1 and anything above 9 becomes
        // 9, so a draft value of 0 is stored as 1. The fishing rod and drill slots use the same
        // bound.
        quickWarpEtherwarpSlot = draft.quickWarpEtherwarpSlot.coerceIn(1, 9)
        quickWarpFishingRodSlot = draft.quickWarpFishingRodSlot.coerceIn(1, 9)
        quickWarpDrillSlot = draft.quickWarpDrillSlot.coerceIn(1, 9)
        // The swap delay stays within 5..250 ms, so it is never zero.
        quickWarpPickobulusSwapDelayMs = draft.quickWarpPickobulusSwapDelayMs.coerceIn(5, 250)
        freecamEnabled = draft.freecamEnabled
        freecamKey = draft.freecamKey.ifBlank { "key.keyboard.f6" }
        guiEditorKey = draft.guiEditorKey.ifBlank { "key.keyboard.unknown" }
        // Both freecam speeds are Doubles clamped to 0.05..2.0.
        freecamSpeed = draft.freecamSpeed.coerceIn(0.05, 2.0)
        freecamVerticalSpeed = draft.freecamVerticalSpeed.coerceIn(0.05, 2.0)
        playerNametagsEnabled = draft.playerNametagsEnabled
        playerNametagsOutlinePlayers = draft.playerNametagsOutlinePlayers
        playerNametagsOutlineColor = draft.playerNametagsOutlineColor
        playerNametagsShowArmor = draft.playerNametagsShowArmor
        playerNametagsShowHeldItem = draft.playerNametagsShowHeldItem
        playerNametagsShowDistance = draft.playerNametagsShowDistance
        // Nametag range is clamped to 16..250, scale to 0.6..3.5 (wider than the 2.5 cap on HUD
        // scales), and minimum distance to 0..50.
        playerNametagsRange = draft.playerNametagsRange.coerceIn(16.0, 250.0)
        playerNametagsScale = draft.playerNametagsScale.coerceIn(0.6, 3.5)
        playerNametagsMinDistance = draft.playerNametagsMinDistance.coerceIn(0.0, 50.0)
        pickobulusCheckerEnabled = draft.pickobulusCheckerEnabled
        pickobulusCheckerHideHud = draft.pickobulusCheckerHideHud
        // The scan interval is kept within 10..200. The printed air waypoint number and the column
        // count are each kept within 1..20.
        pickobulusCheckerScanInterval = draft.pickobulusCheckerScanInterval.coerceIn(10, 200)
        pickobulusWaypointOneAlternate = draft.pickobulusWaypointOneAlternate
        pickobulusCheckerPrintAirWaypoint = draft.pickobulusCheckerPrintAirWaypoint
        pickobulusCheckerPrintAirWaypointNumber = draft.pickobulusCheckerPrintAirWaypointNumber.coerceIn(1, 20)
        pickobulusCheckerColumns = draft.pickobulusCheckerColumns.coerceIn(1, 20)
        pickobulusCheckerHudX = draft.pickobulusCheckerHudX
        pickobulusCheckerHudY = draft.pickobulusCheckerHudY
        pickobulusCheckerHudScale = draft.pickobulusCheckerHudScale.coerceIn(0.6f, 2.5f)
        crystalHollowsEdgeScannerEnabled = draft.crystalHollowsEdgeScannerEnabled
        crystalHollowsEdgeTraceLine = draft.crystalHollowsEdgeTraceLine
        crystalHollowsEdgeGoldenDragon = draft.crystalHollowsEdgeGoldenDragon
        crystalHollowsEdgeGrotto = draft.crystalHollowsEdgeGrotto
        mineshaftPortalLocatorEnabled = draft.mineshaftPortalLocatorEnabled
        lapisCorpseRadarEnabled = draft.lapisCorpseRadarEnabled
        trackGriefersEnabled = draft.trackGriefersEnabled
        // Names pass through normalizeMinecraftPlayerNames and are stored as a new list, separate
        // from the draft's.
        trackedGrieferNames = normalizeMinecraftPlayerNames(draft.trackedGrieferNames).toMutableList()
        trackGriefersPrintChat = draft.trackGriefersPrintChat
        trackGriefersPopupEnabled = draft.trackGriefersPopupEnabled
        grieferPopupShowTitle = draft.grieferPopupShowTitle
        grieferPopupShowNames = draft.grieferPopupShowNames
        grieferPopupFadeInTicks = draft.grieferPopupFadeInTicks.coerceIn(0, 100)
        grieferPopupStayTicks = draft.grieferPopupStayTicks.coerceIn(0, 200)
        grieferPopupFadeOutTicks = draft.grieferPopupFadeOutTicks.coerceIn(0, 100)
        grieferPopupX = draft.grieferPopupX
        grieferPopupY = draft.grieferPopupY
        grieferPopupScale = draft.grieferPopupScale.coerceIn(0.6f, 2.5f)
        grieferPopupTitleText = draft.grieferPopupTitleText.ifBlank { DEFAULT_GRIEFER_POPUP_TITLE_TEXT }
        grieferPopupTitleColor = draft.grieferPopupTitleColor
        grieferPopupNamesColor = draft.grieferPopupNamesColor
        // Runs only after every field above is assigned, so the detector is started or stopped
        // from the new nowPlayingHudEnabled value, not the old one. Applying the same draft twice
        // calls start or stop again.
        if (nowPlayingHudEnabled) {
            NowPlayingDetector.start()
        } else {
            NowPlayingDetector.stop()
        }
        // Also comes after all the key fields (nowPlayingControlKey, openConfigKey,
        // routeManagerKey, quickWarpKey, quickWarp2Key, freecamKey, guiEditorKey) are stored, so
        // the bindings are synced to the values just applied.
        JMUMod.syncConfigurableKeyBindings()
    }

    /**
     * These are the fallbacks applyDraft uses for blank popup texts. The campfire pair also seeds
     * the campfire fields below, so clearing those texts restores their initial values.
     */
    private const val DEFAULT_WISP_POPUP_COUNTDOWN_TEXT = "WISP {seconds}"
    private const val DEFAULT_WISP_POPUP_FINAL_TEXT = "Place!"
    private const val DEFAULT_ABILITY_POPUP_COUNTDOWN_TEXT = "{seconds}"
    private const val DEFAULT_ABILITY_POPUP_FINAL_TEXT = "Ability Ready!"
    private const val DEFAULT_CORPSE_POPUP_CORPSES_TEXT = "{lapis} Lapis"
    private const val DEFAULT_CORPSE_POPUP_MAYHEM_TEXT = "Mayhem: {mayhem}"
    private const val DEFAULT_CORPSE_POPUP_EVENT_TEXT = "{event}"
    private const val DEFAULT_CAMPFIRE_POPUP_COUNTDOWN_TEXT = "{seconds}"
    private const val DEFAULT_CAMPFIRE_POPUP_FINAL_TEXT = "CAMP!!"
    private const val DEFAULT_SHAFT_SPAWN_POPUP_TEXT = "Mineshaft Spawned in {seconds}s"
    private const val DEFAULT_LAST_LOBBY_POPUP_TEXT = "SAME LOBBY!"
    private const val DEFAULT_GRIEFER_POPUP_TITLE_TEXT = "{title}"
    var enabled = true
    /**
     * Colors are stored as packed ARGB ints from Color.rgb. Here the alpha is 0.6f * 255 = 153.0,
     * truncated to 153.
     */
    var currentWaypointColor = Color(85, 255, 85, (0.6f * 255).toInt()).rgb
    var nextWaypointColor = Color(255, 255, 85, (0.6f * 255).toInt()).rgb
    var previousWaypointColor = Color(85, 85, 255, (0.6f * 255).toInt()).rgb
    var nextCount = 2
    var traceLine = true
    var traceLineColor = Color(85, 255, 85, 255).rgb
    var traceLineThickness = 3
    var showName = true
    var blockOutlineThickness = 3
    var fillBlock = false
    var showDistance = true
    var waypointRange = 3f
    /**
     * 0.4f.times(255) is 0.4f * 255, which truncates to an alpha of 102.
     */
    var showAllWaypointColor = Color(0, 255, 0, 0.4f.times(255).toInt()).rgb
    var showAll = false
    var sneakingDuringRoute = true
    var setupMode = false
    var setupModeColor = Color(255, 0, 0, 0.4f.times(255).toInt()).rgb
    var setupModeLineColor = Color(255, 0, 0, 0.4f.times(255).toInt()).rgb
    var setupModeLineThickness = 1
    var setupModeRange = 16f
    var autoLoadByLobby = true
    var printLoadedLinkedRoutes = true
    var corpseNotifier = true
    var muteCorpses = true
    var littlefootHighlightEnabled = true
    var littlefootDetectionEnabled = true
    var littlefootShowPopup = true
    var littlefootPrintMessage = false
    var littlefootPopupFadeInTicks = 5
    var littlefootPopupStayTicks = 30
    var littlefootPopupFadeOutTicks = 5
    var littlefootPopupX = -1
    var littlefootPopupY = -1
    var littlefootPopupScale = 1f
    var littlefootPopupText = "Littlefoot!"
    /**
     * As a packed ARGB int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    var littlefootPopupColor = -1
    var gemstoneHighlight = false
    var gemstoneHighlightColor = Color(255, 0, 2, 180).rgb
    var gemstoneHighlightThickness = 6
    var highlightAllBlocks = false
    var gemMiningSpeed = 0
    var efficiencyResetDelay = 5
    var statsHudX = 10
    var statsHudY = 100
    var efficiencyHudX = 10
    var efficiencyHudY = 82
    var showEfficiency = true
    var showStatsHudTitle = true
    var showAvgSpawnTime = true
    var showShaftsPerHour = true
    var showShaftCount = true
    /**
     * Initial lists and sets are copies of the key constants, so mutating these fields never
     * alters StatsHudLineKeys.ALL, JasperSummaryLineKeys.DEFAULT or the ShaftPbType defaults.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()
    var campfireSchedulingEnabled = true
    var defaultCampfireCount = 1
    var popupEnabled = true
    var popupSoundEnabled = true
    var blueCheese = false
    var coldResOverride = 0
    var avoidAbilities = true
    var avoidBuffDelaySeconds = 20
    var earlyStartWindowSeconds = 2
    var placementSafetyMargin = 3.0
    var campfirePopupFadeInTicks = 4
    var campfirePopupStayTicks = 40
    var campfirePopupFadeOutTicks = 10
    var campfirePopupX = -1
    var campfirePopupY = -1
    var campfirePopupScale = 1f
    var campfirePopupCountdownText = DEFAULT_CAMPFIRE_POPUP_COUNTDOWN_TEXT
    var campfirePopupFinalText = DEFAULT_CAMPFIRE_POPUP_FINAL_TEXT
    var campfirePopupCountdownColor = -22016
    var campfirePopupFinalColor = -43691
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
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()
    var ranksBy: MutableSet<String> = mutableSetOf()
}
