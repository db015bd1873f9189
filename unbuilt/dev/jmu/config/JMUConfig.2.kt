package dev.jmu.config

import dev.jmu.config.model.StatsHudLineKeys
import java.awt.Color

object JMUConfig {

        /* RENDERING */
        var waypointRange = 3f
        var traceLine = true
        /**
         * Color(...).rgb packs the channels into one ARGB Int, with alpha in the top byte, so this
         * field is stored as a plain Int.
         */
        var traceLineColor = Color(85, 255, 85, 255).rgb
        var traceLineThickness = 3
        var showDistance = true
        var showName = true


        var showAll = false
        /**
         * Alpha 102 out of 255 makes this colour about 40% opaque, so it blends with what is
         * behind it.
         */
        var showAllWaypointColor = Color(0, 255, 0, 102).rgb

        var setupMode = false
        var setupModeLineColor = Color(255, 0, 0, 102).rgb
        var setupModeColor = Color(255, 0, 0, 102).rgb
        var setupModeRange = 16f
        var setupModeLineThickness = 1

        /* BEHAVIOR */
        var sneakingDuringRoute = true
        var autoLoadByLobby = true
        var printLoadedLinkedRoutes = true

        var corpseNotifier = true
        var muteCorpses = true

        // Littlefoot detection + popup
        var littlefootHighlightEnabled = true
        var littlefootDetectionEnabled = true
        var littlefootShowPopup = true
        var littlefootPrintMessage = false
        /**
         * The popup's full run is fade-in plus stay plus fade-out: 5 + 30 + 5 = 40 ticks.
         */
        var littlefootPopupFadeInTicks = 5
        var littlefootPopupStayTicks = 30
        var littlefootPopupFadeOutTicks = 5
        var littlefootPopupX = -1
        var littlefootPopupY = -1
        var littlefootPopupScale = 1f
        var littlefootPopupText = "Littlefoot!"
        var littlefootPopupColor = -1

        // Gemstone Highlight
        var gemstoneHighlight = false
        var gemstoneHighlightColor = Color(255, 0, 2, 180).rgb
        var gemstoneHighlightThickness = 6
        var highlightAllBlocks = false
        var gemMiningSpeed = 0
        var efficiencyResetDelay = 5
        var blueCheese = false

        // Stats HUD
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
         * toMutableList() builds a new list, so reordering HUD lines never alters
         * StatsHudLineKeys.ALL.
         */
        var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

        // Campfire
        var campfireSchedulingEnabled = true
        var defaultCampfireCount = 1
        var coldResOverride = 0
        var avoidBuffDelaySeconds = 20
        var avoidAbilities = true
        var earlyStartWindowSeconds = 2
        var placementSafetyMargin = 3.0

        var popupEnabled = true
        var popupSoundEnabled = true
        /**
         * The campfire popup's full run is 4 + 40 + 10 = 54 ticks.
         */
        var campfirePopupFadeInTicks = 4
        var campfirePopupStayTicks = 40
        var campfirePopupFadeOutTicks = 10
        var campfirePopupX = -1
        var campfirePopupY = -1
        var campfirePopupScale = 1f

        var campfirePopupCountdownText = "{seconds}"
        var campfirePopupFinalText = "CAMP!!"
        var campfirePopupCountdownColor = -22016
        var campfirePopupFinalColor = -43691

        // Jasper Popup
        var jasperPBEnabled = true
        var autoSavePB = true
        var printToChat = true
        var printToParty = false
        var maxSavedRuns = 100

        // Shaft Stopwatch
        var frontLoaded = false
        var trackAllShaftSummaries = true
}
