package dev.jmu.config

import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color

object JMUConfig {
    var enabled: Boolean = true

    // Route manager settings.
    var currentWaypointColor: Int = Color(85, 255, 85, 153).rgb
    /**
     * Colors are stored as packed ARGB Ints from java.awt.Color.rgb. For example, Color(85, 85,
     * 255, 153) packs to 0x995555FF. Alpha 153 is 60% opacity (153 / 255 = 0.6). Because alpha is
     * at least 128, the packed Int is negative.
     */
    var previousWaypointColor: Int = Color(85, 85, 255, 153).rgb
    var nextWaypointColor: Int = Color(255, 255, 85, 153).rgb
    var nextCount: Int = 2
    var blockOutlineThickness: Int = 3
    var fillBlock = false
    var waypointRange = 3f
    var traceLine = true
    var traceLineColor: Int = Color(85, 255, 85, 255).rgb
    var traceLineThickness: Int = 3
    var showDistance = true
    var showName = true
    var showAll = false
    /**
     * Alpha 102 is 40% opacity (102 / 255 = 0.4), so this packs to 0x6600FF00.
     */
    var showAllWaypointColor: Int = Color(0, 255, 0, 102).rgb
    var setupMode = false
    var setupModeLineColor: Int = Color(255, 0, 0, 102).rgb
    var setupModeColor: Int = Color(255, 0, 0, 102).rgb
    var setupModeRange = 16f
    var setupModeLineThickness = 1
    var sneakingDuringRoute = true
    var autoLoadByLobby = true
    var printLoadedLinkedRoutes = true

    // Fun features
    var corpseNotifier = true
    var muteCorpses = true

    // littlefoot Highlight settings
    var littlefootHighlightEnabled = true
    var littlefootDetectionEnabled = true
    var littlefootShowPopup = true
    var littlefootPrintMessage = false
    /**
     * The three phases sum to 5 + 30 + 5 = 40 ticks of on-screen time for one popup.
     */
    var littlefootPopupFadeInTicks = 5
    var littlefootPopupStayTicks = 30
    var littlefootPopupFadeOutTicks = 5
    var littlefootPopupX = -1
    var littlefootPopupY = -1
    var littlefootPopupScale = 1.0f
    var littlefootPopupText = "Littlefoot!"
    /**
     * The three-argument Color constructor sets alpha to 255, so white packs to 0xFFFFFFFF, which
     * is -1 as an Int.
     */
    var littlefootPopupColor: Int = Color(255, 255, 255).rgb

    // Gemstone Highlight settings
    var gemstoneHighlight = false
    /**
     * Alpha 180 is about 71% opacity (180 / 255 ≈ 0.706).
     */
    var gemstoneHighlightColor: Int = Color(255, 0, 2, 180).rgb
    var gemstoneHighlightThickness = 6
    var highlightAllBlocks = false

    // Gemstone efficiency overlay
    var gemMiningSpeed = 0
    var efficiencyResetDelay = 5
    var blueCheese = false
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
     * toMutableList always builds a new list, so reordering or removing entries here never changes
     * StatsHudLineKeys.ALL itself.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

    // Mineshaft calculator settings
    var campfireSchedulingEnabled = true
    var defaultCampfireCount = 1
    var coldResOverride = 0
    var avoidBuffDelaySeconds = 20
    var avoidAbilities = true
    var earlyStartWindowSeconds = 2
    var placementSafetyMargin = 3.0

    // Mineshaft campfire popup settings
    var popupEnabled = true
    var popupSoundEnabled = true
    /**
     * The three phases sum to 4 + 40 + 10 = 54 ticks for one campfire popup.
     */
    var campfirePopupFadeInTicks = 4
    var campfirePopupStayTicks = 40
    var campfirePopupFadeOutTicks = 10
    var campfirePopupX = -1
    var campfirePopupY = -1
    var campfirePopupScale = 1.0f
    var campfirePopupCountdownText = "{seconds}"
    var campfirePopupFinalText = "CAMP!!"
    var campfirePopupCountdownColor: Int = Color(255, 170, 0).rgb
    var campfirePopupFinalColor: Int = Color(255, 85, 85).rgb

    // mineshaft stats trackers settings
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
    /**
     * This line order starts from JasperSummaryLineKeys.DEFAULT, not ALL, and is a fresh mutable
     * copy of it.
     */
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
    /**
     * Shaft types are held as String keys in a Set, so adding a key that is already present has no
     * effect.
     */
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    /**
     * This is a set of its own, separate from summaryShaftTypes, so a type can be summarised
     * without being saved, or the reverse.
     */
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()

    // ranks
    var ranksBy: MutableSet<String> = mutableSetOf()

    // gemstone profit tracker
    var gemstoneProfitTrackerEnabled = true
    var stopwatchTime = 0L

    /**
     * Draft is a holder for a second set of setting values, filled field by field through
     * fillFrom.
     */
    class Draft {

        // Copies every setting from another draft; collections are copied, not shared.
        fun fillFrom(other: Draft) {
            // Each assignment reads only from other, so the order of these lines does not matter.
            // Any setting not listed here keeps this draft's earlier value after the call. A new
            // setting therefore has to be added to this list, or copies will silently keep stale
            // values. Calling fillFrom(this) leaves every value unchanged.
            enabled = other.enabled
            autoLoadByLobby = other.autoLoadByLobby
            performanceHudEnabled = other.performanceHudEnabled
            performanceHudBorderless = other.performanceHudBorderless
            muteCorpses = other.muteCorpses
            corpseNotifier = other.corpseNotifier
            littlefootHighlightEnabled = other.littlefootHighlightEnabled
            littlefootDetectionEnabled = other.littlefootDetectionEnabled
            littlefootShowPopup = other.littlefootShowPopup
            littlefootPrintMessage = other.littlefootPrintMessage
            littlefootPopupFadeInTicks = other.littlefootPopupFadeInTicks
            littlefootPopupStayTicks = other.littlefootPopupStayTicks
            littlefootPopupFadeOutTicks = other.littlefootPopupFadeOutTicks
            littlefootPopupX = other.littlefootPopupX
            littlefootPopupY = other.littlefootPopupY
            littlefootPopupScale = other.littlefootPopupScale
            littlefootPopupText = other.littlefootPopupText
            littlefootPopupColor = other.littlefootPopupColor
            gemMiningSpeed = other.gemMiningSpeed
            efficiencyResetDelay = other.efficiencyResetDelay
            blueCheese = other.blueCheese
            efficiencyHudX = other.efficiencyHudX
            efficiencyHudY = other.efficiencyHudY
            efficiencyHudScale = other.efficiencyHudScale
            statsHudX = other.statsHudX
            statsHudY = other.statsHudY
            statsHudScale = other.statsHudScale
            showEfficiency = other.showEfficiency
            showStatsHudTitle = other.showStatsHudTitle
            showAvgSpawnTime = other.showAvgSpawnTime
            showShaftsPerHour = other.showShaftsPerHour
            showShaftCount = other.showShaftCount
            // Even when other is this draft, toMutableList builds a new list, so the contents stay
            // the same but the list instance is replaced. Numbers, Booleans and Strings are
            // assigned directly, since they cannot be changed in place.
            statsHudLineOrder = other.statsHudLineOrder.toMutableList()
            partyTransferCommand = other.partyTransferCommand
            markLobbiesEnabled = other.markLobbiesEnabled
            markViaScoreboard = other.markViaScoreboard
            autoWarpMaxDay = other.autoWarpMaxDay
            autoWarpMaxPlayers = other.autoWarpMaxPlayers
            autoWarpNewLobby = other.autoWarpNewLobby
            autoWarpTargetId = other.autoWarpTargetId
            shaftWarperAutoPtmeOnEnter = other.shaftWarperAutoPtmeOnEnter
            shaftWarperAutoWarpOnEnter = other.shaftWarperAutoWarpOnEnter
            shaftWarperAutoSendMessage = other.shaftWarperAutoSendMessage
            shaftWarperWarpDelayMs = other.shaftWarperWarpDelayMs
            // toMutableSet gives each draft its own set, so adding a message event in one draft
            // does not show up in the other.
            shaftWarperMessageEvents = other.shaftWarperMessageEvents.toMutableSet()
            mineshaftAutoEnterEnabled = other.mineshaftAutoEnterEnabled
            mineshaftAutoEnterDelayTicks = other.mineshaftAutoEnterDelayTicks
            gemstoneProfitTrackerEnabled = other.gemstoneProfitTrackerEnabled
            gemstoneProfitStatsX = other.gemstoneProfitStatsX
            gemstoneProfitStatsY = other.gemstoneProfitStatsY
            gemstoneProfitHudScale = other.gemstoneProfitHudScale
            gemstoneProfitTimeoutSeconds = other.gemstoneProfitTimeoutSeconds
            gemstoneProfitTimeoutActionIsReset = other.gemstoneProfitTimeoutActionIsReset
            gemstoneProfitShowTitle = other.gemstoneProfitShowTitle
            gemstoneProfitShowUptime = other.gemstoneProfitShowUptime
            gemstoneProfitShowFlawlessPerHour = other.gemstoneProfitShowFlawlessPerHour
            gemstoneProfitShowCoinsPerHour = other.gemstoneProfitShowCoinsPerHour
            gemstoneProfitLineOrder = other.gemstoneProfitLineOrder.toMutableList()
            currentWaypointColor = other.currentWaypointColor
            previousWaypointColor = other.previousWaypointColor
            nextWaypointColor = other.nextWaypointColor
            showAll = other.showAll
            showAllWaypointColor = other.showAllWaypointColor
            nextCount = other.nextCount
            waypointRange = other.waypointRange
            fillBlock = other.fillBlock
            blockOutlineThickness = other.blockOutlineThickness
            traceLine = other.traceLine
            traceLineColor = other.traceLineColor
            traceLineThickness = other.traceLineThickness
            showName = other.showName
            showDistance = other.showDistance
            setupMode = other.setupMode
            setupModeLineColor = other.setupModeLineColor
            setupModeColor = other.setupModeColor
            setupModeRange = other.setupModeRange
            setupModeLineThickness = other.setupModeLineThickness
            sneakingDuringRoute = other.sneakingDuringRoute
            printLoadedLinkedRoutes = other.printLoadedLinkedRoutes
            jasperPBEnabled = other.jasperPBEnabled
            frontLoaded = other.frontLoaded
            trackAllShaftSummaries = other.trackAllShaftSummaries
            showBuffsInSummary = other.showBuffsInSummary
            trackEfficiencyInSummary = other.trackEfficiencyInSummary
            efficiencyPauseSeconds = other.efficiencyPauseSeconds
            summaryRateUsesMiningStart = other.summaryRateUsesMiningStart
            summaryLineOrder = other.summaryLineOrder.toMutableList()
            autoSavePB = other.autoSavePB
            printToChat = other.printToChat
            printToParty = other.printToParty
            maxSavedRuns = other.maxSavedRuns
            summaryShaftTypes = other.summaryShaftTypes.toMutableSet()
            savedShaftTypes = other.savedShaftTypes.toMutableSet()
            ranksBy = other.ranksBy.toMutableSet()
            // appliedRanksBy is copied into its own set, apart from ranksBy, so the two sets stay
            // independent after the copy.
            appliedRanksBy = other.appliedRanksBy.toMutableSet()
            campfireSchedulingEnabled = other.campfireSchedulingEnabled
            defaultCampfireCount = other.defaultCampfireCount
            popupEnabled = other.popupEnabled
            popupSoundEnabled = other.popupSoundEnabled
            coldResOverride = other.coldResOverride
            avoidAbilities = other.avoidAbilities
            avoidBuffDelaySeconds = other.avoidBuffDelaySeconds
            earlyStartWindowSeconds = other.earlyStartWindowSeconds
            placementSafetyMargin = other.placementSafetyMargin
            renderHitboxesInShafts = other.renderHitboxesInShafts
            stopwatchEnabled = other.stopwatchEnabled
            stopwatchX = other.stopwatchX
            stopwatchY = other.stopwatchY
            // Stopwatch and timer values are copied along with their layout settings, so filling a
            // draft also carries over the time and the running flag.
            stopwatchTime = other.stopwatchTime
            stopwatchRunning = other.stopwatchRunning
            stopwatchHudScale = other.stopwatchHudScale
            timerEnabled = other.timerEnabled
            timerX = other.timerX
            timerY = other.timerY
            timerTime = other.timerTime
            timerRunning = other.timerRunning
            timerHudScale = other.timerHudScale
            timerEndVisible = other.timerEndVisible
            enableWispTimer = other.enableWispTimer
            wispHudEnabled = other.wispHudEnabled
            showPlaceReminder = other.showPlaceReminder
            debugWispDetection = other.debugWispDetection
            wispRadiusMode = other.wispRadiusMode
            deployableRenderMode = other.deployableRenderMode
            maxActiveDeployableMarkers = other.maxActiveDeployableMarkers
            debugDeployableScan = other.debugDeployableScan
            performanceHudX = other.performanceHudX
            performanceHudY = other.performanceHudY
            performanceHudScale = other.performanceHudScale
            enableAbilityCooldownHud = other.enableAbilityCooldownHud
            abilityHudX = other.abilityHudX
            abilityHudY = other.abilityHudY
            abilityCooldownHudScale = other.abilityCooldownHudScale
            showAbilityDurationHud = other.showAbilityDurationHud
            abilityDurationHudX = other.abilityDurationHudX
            abilityDurationHudY = other.abilityDurationHudY
            abilityDurationHudScale = other.abilityDurationHudScale
            abilityNoPopup = other.abilityNoPopup
            flowstateHudEnabled = other.flowstateHudEnabled
            flowstateShowStacks = other.flowstateShowStacks
            flowstateHudX = other.flowstateHudX
            flowstateHudY = other.flowstateHudY
            flowstateHudScale = other.flowstateHudScale
            skymallHudEnabled = other.skymallHudEnabled
            skymallHudX = other.skymallHudX
            skymallHudY = other.skymallHudY
            skymallHudScale = other.skymallHudScale
            precisionMinerHelperEnabled = other.precisionMinerHelperEnabled
            pristineDisplayMode = other.pristineDisplayMode
            pristineHudX = other.pristineHudX
            pristineHudY = other.pristineHudY
            pristineHudScale = other.pristineHudScale
            lastSkymallPerkName = other.lastSkymallPerkName
            lastSkymallPerkUntilMs = other.lastSkymallPerkUntilMs
            gemstoneHighlight = other.gemstoneHighlight
            gemstoneHighlightColor = other.gemstoneHighlightColor
            gemstoneHighlightThickness = other.gemstoneHighlightThickness
            highlightAllBlocks = other.highlightAllBlocks
            campfireSoundEnabled = other.campfireSoundEnabled
            abilitySoundEnabled = other.abilitySoundEnabled
            wispSoundEnabled = other.wispSoundEnabled
            corpsePopupShowCorpses = other.corpsePopupShowCorpses
            corpsePopupShowMayhem = other.corpsePopupShowMayhem
            corpsePopupShowEvent = other.corpsePopupShowEvent
            corpsePopupFadeInTicks = other.corpsePopupFadeInTicks
            corpsePopupStayTicks = other.corpsePopupStayTicks
            corpsePopupFadeOutTicks = other.corpsePopupFadeOutTicks
            corpsePopupX = other.corpsePopupX
            corpsePopupY = other.corpsePopupY
            corpsePopupScale = other.corpsePopupScale
            corpsePopupCorpsesText = other.corpsePopupCorpsesText
            corpsePopupMayhemText = other.corpsePopupMayhemText
            corpsePopupEventText = other.corpsePopupEventText
            corpsePopupCorpsesColor = other.corpsePopupCorpsesColor
            corpsePopupMayhemColor = other.corpsePopupMayhemColor
            corpsePopupEventColor = other.corpsePopupEventColor
            showLastShaftSpawnPopup = other.showLastShaftSpawnPopup
            shaftSpawnPopupFadeInTicks = other.shaftSpawnPopupFadeInTicks
            shaftSpawnPopupStayTicks = other.shaftSpawnPopupStayTicks
            shaftSpawnPopupFadeOutTicks = other.shaftSpawnPopupFadeOutTicks
            shaftSpawnPopupX = other.shaftSpawnPopupX
            shaftSpawnPopupY = other.shaftSpawnPopupY
            shaftSpawnPopupScale = other.shaftSpawnPopupScale
            shaftSpawnPopupText = other.shaftSpawnPopupText
            shaftSpawnPopupColor = other.shaftSpawnPopupColor
            campfirePopupFadeInTicks = other.campfirePopupFadeInTicks
            campfirePopupStayTicks = other.campfirePopupStayTicks
            campfirePopupFadeOutTicks = other.campfirePopupFadeOutTicks
            campfirePopupX = other.campfirePopupX
            campfirePopupY = other.campfirePopupY
            campfirePopupScale = other.campfirePopupScale
            campfirePopupCountdownText = other.campfirePopupCountdownText
            campfirePopupFinalText = other.campfirePopupFinalText
            campfirePopupCountdownColor = other.campfirePopupCountdownColor
            campfirePopupFinalColor = other.campfirePopupFinalColor
            abilityPopupFadeInTicks = other.abilityPopupFadeInTicks
            abilityPopupStayTicks = other.abilityPopupStayTicks
            abilityPopupFadeOutTicks = other.abilityPopupFadeOutTicks
            abilityPopupX = other.abilityPopupX
            abilityPopupY = other.abilityPopupY
            abilityPopupScale = other.abilityPopupScale
            abilityPopupCountdownText = other.abilityPopupCountdownText
            abilityPopupFinalText = other.abilityPopupFinalText
            abilityPopupCountdownColor = other.abilityPopupCountdownColor
            abilityPopupFinalColor = other.abilityPopupFinalColor
            wispPopupFadeInTicks = other.wispPopupFadeInTicks
            wispPopupStayTicks = other.wispPopupStayTicks
            wispPopupFadeOutTicks = other.wispPopupFadeOutTicks
            wispPopupX = other.wispPopupX
            wispPopupY = other.wispPopupY
            wispPopupScale = other.wispPopupScale
            wispPopupCountdownText = other.wispPopupCountdownText
            wispPopupFinalText = other.wispPopupFinalText
            wispPopupCountdownColor = other.wispPopupCountdownColor
            wispPopupFinalColor = other.wispPopupFinalColor
            showLastShaftSpawnHud = other.showLastShaftSpawnHud
            trackLastLobbyEnabled = other.trackLastLobbyEnabled
            trackLastLobbyPopupFadeInTicks = other.trackLastLobbyPopupFadeInTicks
            trackLastLobbyPopupStayTicks = other.trackLastLobbyPopupStayTicks
            trackLastLobbyPopupFadeOutTicks = other.trackLastLobbyPopupFadeOutTicks
            trackLastLobbyPopupX = other.trackLastLobbyPopupX
            trackLastLobbyPopupY = other.trackLastLobbyPopupY
            trackLastLobbyPopupScale = other.trackLastLobbyPopupScale
            trackLastLobbyPopupText = other.trackLastLobbyPopupText
            trackLastLobbyPopupColor = other.trackLastLobbyPopupColor
            trackLastLobbyPrintToChat = other.trackLastLobbyPrintToChat
            mayhemHudEnabled = other.mayhemHudEnabled
            mayhemHudX = other.mayhemHudX
            mayhemHudY = other.mayhemHudY
            mayhemHudScale = other.mayhemHudScale
            gemstoneProfitPriceTypeIsSellOffer = other.gemstoneProfitPriceTypeIsSellOffer
            gemstoneProfitGemQualityIsFlawless = other.gemstoneProfitGemQualityIsFlawless
            nowPlayingHudEnabled = other.nowPlayingHudEnabled
            nowPlayingHudX = other.nowPlayingHudX
            nowPlayingHudY = other.nowPlayingHudY
            nowPlayingHudScale = other.nowPlayingHudScale
            nowPlayingIcyTheme = other.nowPlayingIcyTheme
            nowPlayingControlKey = other.nowPlayingControlKey
            openConfigKey = other.openConfigKey
            routeManagerKey = other.routeManagerKey
            nowPlayingDisplayMode = other.nowPlayingDisplayMode
            quickWarpEnabled = other.quickWarpEnabled
            quickWarpKey = other.quickWarpKey
            quickWarp2Key = other.quickWarp2Key
            quickWarp2AutoStartEnabled = other.quickWarp2AutoStartEnabled
            quickWarp2AutoStartDelayMs = other.quickWarp2AutoStartDelayMs
            quickWarpRotationMs = other.quickWarpRotationMs
            quickWarpEtherwarpSlot = other.quickWarpEtherwarpSlot
            quickWarpFishingRodSlot = other.quickWarpFishingRodSlot
            quickWarpDrillSlot = other.quickWarpDrillSlot
            quickWarpPickobulusSwapDelayMs = other.quickWarpPickobulusSwapDelayMs
            freecamEnabled = other.freecamEnabled
            freecamKey = other.freecamKey
            guiEditorKey = other.guiEditorKey
            freecamSpeed = other.freecamSpeed
            freecamVerticalSpeed = other.freecamVerticalSpeed
            playerNametagsEnabled = other.playerNametagsEnabled
            playerNametagsOutlinePlayers = other.playerNametagsOutlinePlayers
            playerNametagsOutlineColor = other.playerNametagsOutlineColor
            playerNametagsShowArmor = other.playerNametagsShowArmor
            playerNametagsShowHeldItem = other.playerNametagsShowHeldItem
            playerNametagsShowDistance = other.playerNametagsShowDistance
            playerNametagsRange = other.playerNametagsRange
            playerNametagsScale = other.playerNametagsScale
            playerNametagsMinDistance = other.playerNametagsMinDistance
            pickobulusCheckerEnabled = other.pickobulusCheckerEnabled
            pickobulusCheckerHideHud = other.pickobulusCheckerHideHud
            pickobulusCheckerScanInterval = other.pickobulusCheckerScanInterval
            pickobulusWaypointOneAlternate = other.pickobulusWaypointOneAlternate
            pickobulusCheckerPrintAirWaypoint = other.pickobulusCheckerPrintAirWaypoint
            pickobulusCheckerPrintAirWaypointNumber = other.pickobulusCheckerPrintAirWaypointNumber
            pickobulusCheckerColumns = other.pickobulusCheckerColumns
            pickobulusCheckerHudX = other.pickobulusCheckerHudX
            pickobulusCheckerHudY = other.pickobulusCheckerHudY
            pickobulusCheckerHudScale = other.pickobulusCheckerHudScale
            crystalHollowsEdgeScannerEnabled = other.crystalHollowsEdgeScannerEnabled
            crystalHollowsEdgeTraceLine = other.crystalHollowsEdgeTraceLine
            crystalHollowsEdgeGoldenDragon = other.crystalHollowsEdgeGoldenDragon
            crystalHollowsEdgeGrotto = other.crystalHollowsEdgeGrotto
            mineshaftPortalLocatorEnabled = other.mineshaftPortalLocatorEnabled
            lapisCorpseRadarEnabled = other.lapisCorpseRadarEnabled
            trackGriefersEnabled = other.trackGriefersEnabled
            // Griefer names are a list, not a set, so their order and any duplicates survive the
            // copy unchanged.
            trackedGrieferNames = other.trackedGrieferNames.toMutableList()
            trackGriefersPrintChat = other.trackGriefersPrintChat
            trackGriefersPopupEnabled = other.trackGriefersPopupEnabled
            grieferPopupShowTitle = other.grieferPopupShowTitle
            grieferPopupShowNames = other.grieferPopupShowNames
            grieferPopupFadeInTicks = other.grieferPopupFadeInTicks
            grieferPopupStayTicks = other.grieferPopupStayTicks
            grieferPopupFadeOutTicks = other.grieferPopupFadeOutTicks
            grieferPopupX = other.grieferPopupX
            grieferPopupY = other.grieferPopupY
            grieferPopupScale = other.grieferPopupScale
            grieferPopupTitleText = other.grieferPopupTitleText
            grieferPopupTitleColor = other.grieferPopupTitleColor
            grieferPopupNamesColor = other.grieferPopupNamesColor
        }
    }
}
