package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color

class JMUConfig {

    class Draft {

        /**
         * Combines every setting into one hash with the usual multiply-by-31 chain, so two drafts
         * holding the same values hash equal. Each step builds on the one before, so moving a line
         * changes the result. A setting added without its own line here has no effect on the hash.
         * Int arithmetic wraps on overflow, which is expected here and does no harm to hashing.
         */
        override fun hashCode(): Int {
            // Seeds the chain from the first setting. On the JVM a Boolean hashes to 1231 for true
            // and 1237 for false.
            var result = enabled.hashCode()
            result = 31 * result + autoLoadByLobby.hashCode()
            result = 31 * result + performanceHudEnabled.hashCode()
            result = 31 * result + performanceHudBorderless.hashCode()
            result = 31 * result + muteCorpses.hashCode()
            result = 31 * result + gemMiningSpeed.hashCode()
            result = 31 * result + efficiencyResetDelay.hashCode()
            result = 31 * result + blueCheese.hashCode()
            result = 31 * result + efficiencyHudX.hashCode()
            result = 31 * result + efficiencyHudY.hashCode()
            result = 31 * result + efficiencyHudScale.hashCode()
            result = 31 * result + statsHudX.hashCode()
            result = 31 * result + statsHudY.hashCode()
            result = 31 * result + statsHudScale.hashCode()
            result = 31 * result + showEfficiency.hashCode()
            result = 31 * result + showAvgSpawnTime.hashCode()
            result = 31 * result + showShaftsPerHour.hashCode()
            result = 31 * result + showShaftCount.hashCode()
            result = 31 * result + statsHudLineOrder.hashCode()
            result = 31 * result + partyTransferCommand.hashCode()
            result = 31 * result + markLobbiesEnabled.hashCode()
            result = 31 * result + markViaScoreboard.hashCode()
            result = 31 * result + autoWarpMaxDay.hashCode()
            result = 31 * result + autoWarpMaxPlayers.hashCode()
            result = 31 * result + autoWarpNewLobby.hashCode()
            result = 31 * result + autoWarpTargetId.hashCode()
            result = 31 * result + shaftWarperAutoPtmeOnEnter.hashCode()
            result = 31 * result + shaftWarperAutoWarpOnEnter.hashCode()
            result = 31 * result + shaftWarperAutoSendMessage.hashCode()
            result = 31 * result + shaftWarperWarpDelayMs.hashCode()
            result = 31 * result + shaftWarperMessageEvents.hashCode()
            result = 31 * result + mineshaftAutoEnterEnabled.hashCode()
            result = 31 * result + mineshaftAutoEnterDelayTicks.hashCode()
            result = 31 * result + gemstoneProfitTrackerEnabled.hashCode()
            result = 31 * result + gemstoneProfitStatsX.hashCode()
            result = 31 * result + gemstoneProfitStatsY.hashCode()
            result = 31 * result + gemstoneProfitHudScale.hashCode()
            result = 31 * result + gemstoneProfitTimeoutSeconds.hashCode()
            result = 31 * result + gemstoneProfitTimeoutActionIsReset.hashCode()
            result = 31 * result + gemstoneProfitShowUptime.hashCode()
            result = 31 * result + gemstoneProfitShowFlawlessPerHour.hashCode()
            result = 31 * result + gemstoneProfitShowCoinsPerHour.hashCode()
            result = 31 * result + gemstoneProfitLineOrder.hashCode()
            result = 31 * result + currentWaypointColor.hashCode()
            result = 31 * result + previousWaypointColor.hashCode()
            result = 31 * result + nextWaypointColor.hashCode()
            result = 31 * result + showAll.hashCode()
            result = 31 * result + showAllWaypointColor.hashCode()
            result = 31 * result + nextCount.hashCode()
            result = 31 * result + waypointRange.hashCode()
            result = 31 * result + fillBlock.hashCode()
            result = 31 * result + blockOutlineThickness.hashCode()
            result = 31 * result + traceLine.hashCode()
            result = 31 * result + traceLineColor.hashCode()
            result = 31 * result + traceLineThickness.hashCode()
            result = 31 * result + showName.hashCode()
            result = 31 * result + showDistance.hashCode()
            result = 31 * result + setupMode.hashCode()
            result = 31 * result + setupModeLineColor.hashCode()
            result = 31 * result + setupModeColor.hashCode()
            result = 31 * result + setupModeRange.hashCode()
            result = 31 * result + setupModeLineThickness.hashCode()
            result = 31 * result + sneakingDuringRoute.hashCode()
            result = 31 * result + printLoadedLinkedRoutes.hashCode()
            result = 31 * result + jasperPBEnabled.hashCode()
            result = 31 * result + frontLoaded.hashCode()
            result = 31 * result + trackAllShaftSummaries.hashCode()
            result = 31 * result + showBuffsInSummary.hashCode()
            result = 31 * result + trackEfficiencyInSummary.hashCode()
            result = 31 * result + efficiencyPauseSeconds.hashCode()
            result = 31 * result + summaryRateUsesMiningStart.hashCode()
            result = 31 * result + summaryLineOrder.hashCode()
            result = 31 * result + summaryShaftTypes.hashCode()
            result = 31 * result + savedShaftTypes.hashCode()
            result = 31 * result + ranksBy.hashCode()
            result = 31 * result + appliedRanksBy.hashCode()
            result = 31 * result + autoSavePB.hashCode()
            result = 31 * result + printToChat.hashCode()
            result = 31 * result + printToParty.hashCode()
            result = 31 * result + maxSavedRuns.hashCode()
            result = 31 * result + campfireSchedulingEnabled.hashCode()
            result = 31 * result + defaultCampfireCount.hashCode()
            result = 31 * result + popupEnabled.hashCode()
            result = 31 * result + popupSoundEnabled.hashCode()
            result = 31 * result + coldResOverride.hashCode()
            result = 31 * result + avoidAbilities.hashCode()
            result = 31 * result + avoidBuffDelaySeconds.hashCode()
            result = 31 * result + earlyStartWindowSeconds.hashCode()
            result = 31 * result + placementSafetyMargin.hashCode()
            result = 31 * result + stopwatchEnabled.hashCode()
            result = 31 * result + stopwatchX.hashCode()
            result = 31 * result + stopwatchY.hashCode()
            result = 31 * result + stopwatchTime.hashCode()
            result = 31 * result + stopwatchRunning.hashCode()
            result = 31 * result + stopwatchHudScale.hashCode()
            result = 31 * result + timerEnabled.hashCode()
            result = 31 * result + timerX.hashCode()
            result = 31 * result + timerY.hashCode()
            result = 31 * result + timerTime.hashCode()
            result = 31 * result + timerRunning.hashCode()
            result = 31 * result + timerHudScale.hashCode()
            result = 31 * result + timerEndVisible.hashCode()
            result = 31 * result + enableWispTimer.hashCode()
            result = 31 * result + wispHudEnabled.hashCode()
            result = 31 * result + showPlaceReminder.hashCode()
            result = 31 * result + debugWispDetection.hashCode()
            result = 31 * result + wispRadiusMode.hashCode()
            result = 31 * result + deployableRenderMode.hashCode()
            result = 31 * result + maxActiveDeployableMarkers.hashCode()
            result = 31 * result + debugDeployableScan.hashCode()
            result = 31 * result + performanceHudX.hashCode()
            result = 31 * result + performanceHudY.hashCode()
            result = 31 * result + performanceHudScale.hashCode()
            result = 31 * result + enableAbilityCooldownHud.hashCode()
            result = 31 * result + abilityHudX.hashCode()
            result = 31 * result + abilityHudY.hashCode()
            result = 31 * result + abilityCooldownHudScale.hashCode()
            result = 31 * result + showAbilityDurationHud.hashCode()
            result = 31 * result + abilityDurationHudX.hashCode()
            result = 31 * result + abilityDurationHudY.hashCode()
            result = 31 * result + abilityDurationHudScale.hashCode()
            result = 31 * result + abilityNoPopup.hashCode()
            result = 31 * result + flowstateHudEnabled.hashCode()
            result = 31 * result + flowstateShowStacks.hashCode()
            result = 31 * result + flowstateHudX.hashCode()
            result = 31 * result + flowstateHudY.hashCode()
            result = 31 * result + flowstateHudScale.hashCode()
            result = 31 * result + skymallHudEnabled.hashCode()
            result = 31 * result + skymallHudX.hashCode()
            result = 31 * result + skymallHudY.hashCode()
            result = 31 * result + skymallHudScale.hashCode()
            result = 31 * result + precisionMinerHelperEnabled.hashCode()
            result = 31 * result + pristineDisplayMode.hashCode()
            result = 31 * result + pristineHudX.hashCode()
            result = 31 * result + pristineHudY.hashCode()
            result = 31 * result + pristineHudScale.hashCode()
            result = 31 * result + lastSkymallPerkName.hashCode()
            result = 31 * result + lastSkymallPerkUntilMs.hashCode()
            result = 31 * result + gemstoneHighlight.hashCode()
            result = 31 * result + gemstoneHighlightColor.hashCode()
            result = 31 * result + gemstoneHighlightThickness.hashCode()
            result = 31 * result + highlightAllBlocks.hashCode()
            result = 31 * result + renderHitboxesInShafts.hashCode()
            result = 31 * result + corpseNotifier.hashCode()
            result = 31 * result + littlefootHighlightEnabled.hashCode()
            result = 31 * result + littlefootDetectionEnabled.hashCode()
            result = 31 * result + littlefootShowPopup.hashCode()
            result = 31 * result + littlefootPrintMessage.hashCode()
            result = 31 * result + campfireSoundEnabled.hashCode()
            result = 31 * result + abilitySoundEnabled.hashCode()
            result = 31 * result + wispSoundEnabled.hashCode()
            result = 31 * result + corpsePopupShowCorpses.hashCode()
            result = 31 * result + corpsePopupShowMayhem.hashCode()
            result = 31 * result + corpsePopupShowEvent.hashCode()
            result = 31 * result + corpsePopupFadeInTicks.hashCode()
            result = 31 * result + corpsePopupStayTicks.hashCode()
            result = 31 * result + corpsePopupFadeOutTicks.hashCode()
            result = 31 * result + corpsePopupX.hashCode()
            result = 31 * result + corpsePopupY.hashCode()
            result = 31 * result + corpsePopupScale.hashCode()
            result = 31 * result + showLastShaftSpawnPopup.hashCode()
            result = 31 * result + shaftSpawnPopupFadeInTicks.hashCode()
            result = 31 * result + shaftSpawnPopupStayTicks.hashCode()
            result = 31 * result + shaftSpawnPopupFadeOutTicks.hashCode()
            result = 31 * result + shaftSpawnPopupX.hashCode()
            result = 31 * result + shaftSpawnPopupY.hashCode()
            result = 31 * result + shaftSpawnPopupScale.hashCode()
            result = 31 * result + showLastShaftSpawnHud.hashCode()
            result = 31 * result + mayhemHudEnabled.hashCode()
            result = 31 * result + mayhemHudX.hashCode()
            result = 31 * result + mayhemHudY.hashCode()
            result = 31 * result + mayhemHudScale.hashCode()
            result = 31 * result + gemstoneProfitPriceTypeIsSellOffer.hashCode()
            result = 31 * result + gemstoneProfitGemQualityIsFlawless.hashCode()
            result = 31 * result + nowPlayingHudEnabled.hashCode()
            result = 31 * result + nowPlayingHudX.hashCode()
            result = 31 * result + nowPlayingHudY.hashCode()
            result = 31 * result + nowPlayingHudScale.hashCode()
            result = 31 * result + nowPlayingIcyTheme.hashCode()
            result = 31 * result + nowPlayingControlKey.hashCode()
            result = 31 * result + openConfigKey.hashCode()
            result = 31 * result + routeManagerKey.hashCode()
            result = 31 * result + nowPlayingDisplayMode.hashCode()
            result = 31 * result + quickWarpEnabled.hashCode()
            result = 31 * result + quickWarpKey.hashCode()
            result = 31 * result + quickWarp2Key.hashCode()
            result = 31 * result + quickWarp2AutoStartEnabled.hashCode()
            result = 31 * result + quickWarp2AutoStartDelayMs.hashCode()
            result = 31 * result + quickWarpRotationMs.hashCode()
            result = 31 * result + quickWarpEtherwarpSlot.hashCode()
            result = 31 * result + quickWarpFishingRodSlot.hashCode()
            result = 31 * result + quickWarpDrillSlot.hashCode()
            result = 31 * result + quickWarpPickobulusSwapDelayMs.hashCode()
            result = 31 * result + freecamEnabled.hashCode()
            result = 31 * result + freecamKey.hashCode()
            result = 31 * result + guiEditorKey.hashCode()
            result = 31 * result + freecamSpeed.hashCode()
            result = 31 * result + freecamVerticalSpeed.hashCode()
            result = 31 * result + playerNametagsEnabled.hashCode()
            result = 31 * result + playerNametagsOutlinePlayers.hashCode()
            result = 31 * result + playerNametagsOutlineColor.hashCode()
            result = 31 * result + playerNametagsShowArmor.hashCode()
            result = 31 * result + playerNametagsShowHeldItem.hashCode()
            result = 31 * result + playerNametagsShowDistance.hashCode()
            result = 31 * result + playerNametagsRange.hashCode()
            result = 31 * result + playerNametagsScale.hashCode()
            result = 31 * result + playerNametagsMinDistance.hashCode()
            result = 31 * result + pickobulusCheckerEnabled.hashCode()
            result = 31 * result + pickobulusCheckerHideHud.hashCode()
            result = 31 * result + pickobulusCheckerScanInterval.hashCode()
            result = 31 * result + pickobulusWaypointOneAlternate.hashCode()
            result = 31 * result + pickobulusCheckerPrintAirWaypoint.hashCode()
            result = 31 * result + pickobulusCheckerPrintAirWaypointNumber.hashCode()
            result = 31 * result + pickobulusCheckerColumns.hashCode()
            result = 31 * result + pickobulusCheckerHudX.hashCode()
            result = 31 * result + pickobulusCheckerHudY.hashCode()
            result = 31 * result + pickobulusCheckerHudScale.hashCode()
            result = 31 * result + crystalHollowsEdgeScannerEnabled.hashCode()
            result = 31 * result + crystalHollowsEdgeTraceLine.hashCode()
            result = 31 * result + crystalHollowsEdgeGoldenDragon.hashCode()
            result = 31 * result + crystalHollowsEdgeGrotto.hashCode()
            result = 31 * result + mineshaftPortalLocatorEnabled.hashCode()
            result = 31 * result + lapisCorpseRadarEnabled.hashCode()
            result = 31 * result + trackGriefersEnabled.hashCode()
            result = 31 * result + trackedGrieferNames.hashCode()
            result = 31 * result + trackGriefersPrintChat.hashCode()
            result = 31 * result + trackGriefersPopupEnabled.hashCode()
            result = 31 * result + grieferPopupShowTitle.hashCode()
            result = 31 * result + grieferPopupShowNames.hashCode()
            result = 31 * result + grieferPopupFadeInTicks.hashCode()
            result = 31 * result + grieferPopupStayTicks.hashCode()
            result = 31 * result + grieferPopupFadeOutTicks.hashCode()
            result = 31 * result + grieferPopupX.hashCode()
            result = 31 * result + grieferPopupY.hashCode()
            result = 31 * result + grieferPopupScale.hashCode()
            return result
        }
    }

    /**
     * The live settings sit here as mutable globals shared by every reader. These initializers are
     * only the starting values until something assigns new ones.
     */
    companion object {
        var enabled: Boolean = true

        /**
         * Color.rgb packs the channels as ARGB with alpha in the top byte. For example, (85, 255,
         * 85, 153) becomes 0x9955FF55, a green at 60% opacity (153 / 255). The top bit is set, so
         * as a signed Int the value is negative; read it as ARGB, not as a plain number.
         */
        var currentWaypointColor: Int = Color(85, 255, 85, 153).rgb
        /**
         * Same packing gives 0x995555FF, a blue at 60% opacity.
         */
        var previousWaypointColor: Int = Color(85, 85, 255, 153).rgb
        /**
         * Same packing gives 0x99FFFF55, a yellow at 60% opacity.
         */
        var nextWaypointColor: Int = Color(255, 255, 85, 153).rgb
        var nextCount: Int = 2
        var blockOutlineThickness: Int = 3
        var fillBlock: Boolean = false
        var waypointRange: Float = 3f
        var traceLine: Boolean = true
        /**
         * Alpha 255 keeps the trace line fully opaque (0xFF55FF55), unlike the 60% waypoint
         * colours above.
         */
        var traceLineColor: Int = Color(85, 255, 85, 255).rgb
        var traceLineThickness: Int = 3
        var showDistance: Boolean = true
        var showName: Boolean = true
        var showAll: Boolean = false

        /**
         * Alpha 102 is 40% opacity, giving 0x6600FF00.
         */
        var showAllWaypointColor: Int = Color(0, 255, 0, 102).rgb
        var setupMode: Boolean = false
        /**
         * The setup-mode line and block colours start identical (0x66FF0000, red at 40%). They are
         * stored separately so either can change on its own.
         */
        var setupModeLineColor: Int = Color(255, 0, 0, 102).rgb
        var setupModeColor: Int = Color(255, 0, 0, 102).rgb
        var setupModeRange: Float = 16f
        var setupModeLineThickness: Int = 1
        var sneakingDuringRoute: Boolean = true

        var autoLoadByLobby: Boolean = true
        var printLoadedLinkedRoutes: Boolean = true
        var corpseNotifier: Boolean = true
        var muteCorpses: Boolean = true
        var littlefootHighlightEnabled: Boolean = true
        var littlefootDetectionEnabled: Boolean = true
        var littlefootShowPopup: Boolean = true
        var littlefootPrintMessage: Boolean = false
        var gemstoneHighlight: Boolean = false
        /**
         * Packs to 0xB4FF0002. Alpha 180 is about 71% opacity.
         */
        var gemstoneHighlightColor: Int = Color(255, 0, 2, 180).rgb
        var gemstoneHighlightThickness: Int = 6
        var highlightAllBlocks: Boolean = false
        var gemMiningSpeed: Int = 0
        var efficiencyResetDelay: Int = 5
        var blueCheese: Boolean = false
        var statsHudX: Int = 10
        var statsHudY: Int = 100
        var efficiencyHudX: Int = 10
        var efficiencyHudY: Int = 82
        var showEfficiency: Boolean = true
        var showAvgSpawnTime: Boolean = true
        var showShaftsPerHour: Boolean = true
        var showShaftCount: Boolean = true
        /**
         * toMutableList makes a new list, so reordering or removing HUD lines here never alters
         * StatsHudLineKeys.ALL. By default every key is shown, in the order ALL declares.
         */
        var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()
        var campfireSchedulingEnabled: Boolean = true
        var defaultCampfireCount: Int = 1
        var coldResOverride: Int = 0
        var avoidBuffDelaySeconds: Int = 20
        var avoidAbilities: Boolean = true
        var earlyStartWindowSeconds: Int = 2
        var placementSafetyMargin: Double = 3.0

        var popupEnabled: Boolean = true
        var popupSoundEnabled: Boolean = true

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
        /**
         * Starts from the DEFAULT key list, not an ALL list. The copy keeps edits from reaching
         * JasperSummaryLineKeys.DEFAULT.
         */
        var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
        /**
         * toMutableSet returns a LinkedHashSet, so duplicate keys collapse and first-seen order is
         * kept. Because it is a fresh set, edits stay off the defaults.
         */
        var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
        /**
         * Built the same way as summaryShaftTypes but from its own default list, so the summary
         * and saved selections change independently.
         */
        var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()
        /**
         * Both rank sets start empty. linkedSetOf keeps keys in the order they are added, so
         * iteration follows insertion.
         */
        var ranksBy: MutableSet<String> = linkedSetOf()
        var appliedRanksBy: MutableSet<String> = linkedSetOf()
        var gemstoneProfitTrackerEnabled: Boolean = true
        var gemstoneProfitStatsX: Int = 10
        var gemstoneProfitStatsY: Int = 150
        var gemstoneProfitTimeoutSeconds: Int = 15
        var gemstoneProfitShowUptime: Boolean = true
        var gemstoneProfitShowFlawlessPerHour: Boolean = true
        var gemstoneProfitShowCoinsPerHour: Boolean = true
        /**
         * Copied from GemstoneProfitLineKeys.ALL for the same reason as statsHudLineOrder:
         * reordering the profit HUD never touches the shared key list.
         */
        var gemstoneProfitLineOrder: MutableList<String> = GemstoneProfitLineKeys.ALL.toMutableList()
        var markLobbiesEnabled: Boolean = true
        var markViaScoreboard: Boolean = true
        var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL
        var pristineHudX: Int = 10
        var pristineHudY: Int = 200
        var pristineHudScale: Float = 1f
        var renderHitboxesInShafts: Boolean = false
        var timerX: Int = 10
    }
}
