package dev.jmu.config

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import dev.jmu.JMUMod
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.baseSummaryModuleId
import dev.jmu.config.model.normalizedHudOrder
import dev.jmu.data.ShaftPbType
import dev.jmu.util.normalizeMinecraftPlayerNames
import java.awt.Color
import java.nio.file.Files
import java.nio.file.Path

// Configuration fields and the save method that writes them to config.json as JSON.
object JMUConfig {

    /**
     * Pretty printing makes the saved file indented and readable by hand. The same instance also
     * turns lists into JSON trees inside save().
     */
    private val GSON: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Resolved once when the object is initialised, so the target path is fixed for the session.
     */
    private val configFile: Path = JMUMod.configDir.resolve("config.json")

    // ======================== BLOCK OUTLINES ======================== \\
    var enabled: Boolean = true
    /**
     * Colors are stored as packed ARGB ints. For example, Color(85, 255, 85, 153).rgb is
     * 0x9955FF55. Because the alpha byte is above 127, that is the negative Int -1722417323, and
     * it is written to JSON as that signed number.
     */
    var currentWaypointColor: Int = Color(85, 255, 85, 153).rgb
    var previousWaypointColor: Int = Color(85, 85, 255, 153).rgb
    var nextWaypointColor: Int = Color(255, 255, 85, 153).rgb
    var nextCount: Int = 2
    var blockOutlineThickness: Int = 3
    var fillBlock: Boolean = false

    // ======================== WAYPOINTS ======================== \\
    var waypointRange: Float = 3f
    var traceLine: Boolean = true
    /**
     * Alpha 255 packs to 0xFF in the top byte, so opaque colors are always negative Ints, e.g.
     * 0xFF55FF55.
     */
    var traceLineColor: Int = Color(85, 255, 85, 255).rgb
    var traceLineThickness: Int = 3
    var showDistance: Boolean = true
    var showName: Boolean = true
    var showAll: Boolean = false
    var showAllWaypointColor: Int = Color(0, 255, 0, 102).rgb

    // ======================== SETUP MODE ======================== \\
    var setupMode: Boolean = false
    var setupModeLineColor: Int = Color(255, 0, 0, 102).rgb
    var setupModeColor: Int = Color(255, 0, 0, 102).rgb
    var setupModeRange: Float = 16f
    var setupModeLineThickness: Int = 1
    var sneakingDuringRoute: Boolean = true
    var autoLoadByLobby: Boolean = true
    var printLoadedLinkedRoutes: Boolean = true

    // ======================== CORPSE NOTIFIER ======================== \\
    var corpseNotifier: Boolean = true
    var muteCorpses: Boolean = true

    // ======================== LITTLEFOOT DETECTOR ======================== \\
    var littlefootHighlightEnabled: Boolean = true
    var littlefootDetectionEnabled: Boolean = true
    var littlefootShowPopup: Boolean = true
    var littlefootPrintMessage: Boolean = false
    var littlefootPopupFadeInTicks: Int = 5
    var littlefootPopupStayTicks: Int = 30
    var littlefootPopupFadeOutTicks: Int = 5
    var littlefootPopupX: Int = -1
    var littlefootPopupY: Int = -1
    var littlefootPopupScale: Float = 1f
    var littlefootPopupText: String = "Littlefoot!"
    /**
     * -1 as a packed ARGB int is 0xFFFFFFFF, which has all four channels at 255.
     */
    var littlefootPopupColor: Int = -1

    // ======================== GEMSTONE HIGHLIGHTER ======================== \\
    var gemstoneHighlight: Boolean = false
    var gemstoneHighlightColor: Int = Color(255, 0, 2, 180).rgb
    var gemstoneHighlightThickness: Int = 6
    var highlightAllBlocks: Boolean = false
    var gemMiningSpeed: Int = 0
    var efficiencyResetDelay: Int = 5
    
    // ======================== BLUE CHEESE HELPER ======================== \\
    var blueCheese: Boolean = false

    // ======================== TRACKER CONFIGURATION ======================== \\
    var statsHudX: Int = 10
    var statsHudY: Int = 100

    var efficiencyHudX: Int = 10
    var efficiencyHudY: Int = 82
    var showEfficiency: Boolean = true
    var showStatsHudTitle: Boolean = true
    var showAvgSpawnTime: Boolean = true
    var showShaftsPerHour: Boolean = true
    var showShaftCount: Boolean = true
    /**
     * toMutableList makes a new list, so editing this order never modifies StatsHudLineKeys.ALL.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

    // ======================== CAMPFIRE ======================== \\
    var campfireSchedulingEnabled: Boolean = true
    var defaultCampfireCount: Int = 1
    var coldResOverride: Int = 0
    var avoidBuffDelaySeconds: Int = 20
    var avoidAbilities: Boolean = true
    var earlyStartWindowSeconds: Int = 2
    var placementSafetyMargin: Double = 3.0

    // ======================== CAMPFIRE POPUP ======================== \\
    var popupEnabled: Boolean = true
    var popupSoundEnabled: Boolean = true
    var campfirePopupFadeInTicks: Int = 4
    var campfirePopupStayTicks: Int = 40
    var campfirePopupFadeOutTicks: Int = 10
    var campfirePopupX: Int = -1
    var campfirePopupY: Int = -1
    var campfirePopupScale: Float = 1f
    var campfirePopupCountdownText: String = "{seconds}"
    var campfirePopupFinalText: String = "CAMP!!"
    /**
     * -0x5600 in two's complement is 0xFFFFAA00, giving alpha 0xFF, red 0xFF, green 0xAA and blue
     * 0x00.
     */
    var campfirePopupCountdownColor: Int = -0x5600
    /**
     * -0xAAAB in two's complement is 0xFFFF5555, giving alpha 0xFF, red 0xFF, green 0x55 and blue
     * 0x55.
     */
    var campfirePopupFinalColor: Int = -0xAAAB

    // ======================== TRACKER & SUMMARY ======================== \\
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
     * A separate mutable copy of JasperSummaryLineKeys.DEFAULT, so edits leave DEFAULT unchanged.
     */
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()

    /**
     * A mutable copy of the default keys. save() writes it sorted, whatever order it was filled
     * in.
     */
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    /**
     * A mutable copy like summaryShaftTypes, kept as a separate set so the two can differ.
     */
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()

    /**
     * Writes every setting to config.json as one JSON object, including properties declared
     * elsewhere in this object. Each JSON key equals the property name, so renaming a key here
     * means the stored value is under a different name afterwards. Nothing is read back in this
     * method.
     */
    fun save() {
        try {
            // Creates the config directory and any missing parents. It does nothing if they
            // already exist, and it must run before the write because writeString does not create
            // parent directories.
            Files.createDirectories(configFile.parent)
            // All settings go into this one flat object. Lists and sets are added as JSON arrays
            // via toJsonTree, and every other value is added as a primitive.
            val j = JsonObject()
            j.addProperty("enabled", enabled)
            j.addProperty("currentWaypointColor", currentWaypointColor)
            j.addProperty("previousWaypointColor", previousWaypointColor)
            j.addProperty("nextWaypointColor", nextWaypointColor)
            j.addProperty("nextCount", nextCount)
            j.addProperty("blockOutlineThickness", blockOutlineThickness)
            j.addProperty("fillBlock", fillBlock)
            // Floats are written as JSON numbers, so 3f appears as 3.0 in the file.
            j.addProperty("waypointRange", waypointRange)
            j.addProperty("traceLine", traceLine)
            j.addProperty("traceLineColor", traceLineColor)
            j.addProperty("traceLineThickness", traceLineThickness)
            j.addProperty("showDistance", showDistance)
            j.addProperty("showName", showName)
            j.addProperty("showAll", showAll)
            j.addProperty("showAllWaypointColor", showAllWaypointColor)
            j.addProperty("setupMode", setupMode)
            j.addProperty("setupModeLineColor", setupModeLineColor)
            j.addProperty("setupModeColor", setupModeColor)
            j.addProperty("setupModeRange", setupModeRange)
            j.addProperty("setupModeLineThickness", setupModeLineThickness)
            j.addProperty("sneakingDuringRoute", sneakingDuringRoute)
            j.addProperty("autoLoadByLobby", autoLoadByLobby)
            j.addProperty("printLoadedLinkedRoutes", printLoadedLinkedRoutes)
            j.addProperty("corpseNotifier", corpseNotifier)
            j.addProperty("muteCorpses", muteCorpses)
            j.addProperty("littlefootHighlightEnabled", littlefootHighlightEnabled)
            j.addProperty("littlefootDetectionEnabled", littlefootDetectionEnabled)
            j.addProperty("littlefootShowPopup", littlefootShowPopup)
            j.addProperty("littlefootPrintMessage", littlefootPrintMessage)
            j.addProperty("littlefootPopupFadeInTicks", littlefootPopupFadeInTicks)
            j.addProperty("littlefootPopupStayTicks", littlefootPopupStayTicks)
            j.addProperty("littlefootPopupFadeOutTicks", littlefootPopupFadeOutTicks)
            j.addProperty("littlefootPopupX", littlefootPopupX)
            j.addProperty("littlefootPopupY", littlefootPopupY)
            j.addProperty("littlefootPopupScale", littlefootPopupScale)
            j.addProperty("littlefootPopupText", littlefootPopupText)
            j.addProperty("littlefootPopupColor", littlefootPopupColor)
            j.addProperty("gemstoneHighlight", gemstoneHighlight)
            j.addProperty("gemstoneHighlightColor", gemstoneHighlightColor)
            j.addProperty("gemstoneHighlightThickness", gemstoneHighlightThickness)
            j.addProperty("highlightAllBlocks", highlightAllBlocks)
            j.addProperty("gemMiningSpeed", gemMiningSpeed)
            j.addProperty("efficiencyResetDelay", efficiencyResetDelay)
            j.addProperty("blueCheese", blueCheese)
            j.addProperty("statsHudX", statsHudX)
            j.addProperty("statsHudY", statsHudY)
            j.addProperty("efficiencyHudX", efficiencyHudX)
            j.addProperty("efficiencyHudY", efficiencyHudY)
            j.addProperty("showEfficiency", showEfficiency)
            j.addProperty("showStatsHudTitle", showStatsHudTitle)
            j.addProperty("showAvgSpawnTime", showAvgSpawnTime)
            j.addProperty("showShaftsPerHour", showShaftsPerHour)
            j.addProperty("showShaftCount", showShaftCount)
            // The file gets the result of normalizedHudOrder over StatsHudLineKeys.ALL rather than
            // the raw list. statsHudLineOrder itself is not reassigned here, so memory and disk
            // can differ until the list is next loaded.
            j.add("statsHudLineOrder", GSON.toJsonTree(normalizedHudOrder(statsHudLineOrder, StatsHudLineKeys.ALL)))
            j.addProperty("campfireSchedulingEnabled", campfireSchedulingEnabled)
            j.addProperty("defaultCampfireCount", defaultCampfireCount)
            j.addProperty("coldResOverride", coldResOverride)
            j.addProperty("avoidBuffDelaySeconds", avoidBuffDelaySeconds)
            j.addProperty("avoidAbilities", avoidAbilities)
            j.addProperty("earlyStartWindowSeconds", earlyStartWindowSeconds)
            // Written as a JSON number with a fractional part, e.g. 3.0.
            j.addProperty("placementSafetyMargin", placementSafetyMargin)
            j.addProperty("popupEnabled", popupEnabled)
            j.addProperty("popupSoundEnabled", popupSoundEnabled)
            j.addProperty("campfirePopupFadeInTicks", campfirePopupFadeInTicks)
            j.addProperty("campfirePopupStayTicks", campfirePopupStayTicks)
            j.addProperty("campfirePopupFadeOutTicks", campfirePopupFadeOutTicks)
            j.addProperty("campfirePopupX", campfirePopupX)
            j.addProperty("campfirePopupY", campfirePopupY)
            j.addProperty("campfirePopupScale", campfirePopupScale)
            j.addProperty("campfirePopupCountdownText", campfirePopupCountdownText)
            j.addProperty("campfirePopupFinalText", campfirePopupFinalText)
            j.addProperty("campfirePopupCountdownColor", campfirePopupCountdownColor)
            j.addProperty("campfirePopupFinalColor", campfirePopupFinalColor)
            j.addProperty("jasperPBEnabled", jasperPBEnabled)
            j.addProperty("autoSavePB", autoSavePB)
            j.addProperty("printToChat", printToChat)
            j.addProperty("printToParty", printToParty)
            j.addProperty("maxSavedRuns", maxSavedRuns)
            j.addProperty("frontLoaded", frontLoaded)
            j.addProperty("trackAllShaftSummaries", trackAllShaftSummaries)
            j.addProperty("showBuffsInSummary", showBuffsInSummary)
            j.addProperty("trackEfficiencyInSummary", trackEfficiencyInSummary)
            j.addProperty("efficiencyPauseSeconds", efficiencyPauseSeconds)
            j.addProperty("summaryRateUsesMiningStart", summaryRateUsesMiningStart)
            // Entries are kept when their base module id is in JasperSummaryLineKeys.ALL, and the
            // full entry is written, so any suffix after the base id survives the save. Entries
            // with unknown base ids are left out of the file but stay in the in-memory list. If
            // none match, an empty array is written.
            j.add("summaryLineOrder", GSON.toJsonTree(summaryLineOrder.filter { baseSummaryModuleId(it) in JasperSummaryLineKeys.ALL }))
            // Sets have no fixed order, so each one is copied to a list and sorted by natural
            // String order. This writes the same array for the same contents on every save, e.g.
            // {"b","a"} becomes ["a","b"]. Duplicates cannot occur because the source is a set.
            j.add("summaryShaftTypes", GSON.toJsonTree(summaryShaftTypes.toList().sorted()))
            j.add("savedShaftTypes", GSON.toJsonTree(savedShaftTypes.toList().sorted()))
            j.add("ranksBy", GSON.toJsonTree(ranksBy.toList().sorted()))
            j.add("appliedRanksBy", GSON.toJsonTree(appliedRanksBy.toList().sorted()))
            j.addProperty("gemstoneProfitTrackerEnabled", gemstoneProfitTrackerEnabled)
            j.addProperty("gemstoneProfitStatsX", gemstoneProfitStatsX)
            j.addProperty("gemstoneProfitStatsY", gemstoneProfitStatsY)
            // Enums are stored by constant name. Renaming a constant changes the string written
            // here, so files saved earlier hold the old name.
            j.addProperty("gemstoneProfitPriceType", gemstoneProfitPriceType.name)
            j.addProperty("gemstoneProfitTimeoutSeconds", gemstoneProfitTimeoutSeconds)
            j.addProperty("gemstoneProfitTimeoutAction", gemstoneProfitTimeoutAction.name)
            j.addProperty("gemstoneProfitGemQuality", gemstoneProfitGemQuality.name)
            j.addProperty("gemstoneProfitShowTitle", gemstoneProfitShowTitle)
            j.addProperty("gemstoneProfitShowUptime", gemstoneProfitShowUptime)
            j.addProperty("gemstoneProfitShowFlawlessPerHour", gemstoneProfitShowFlawlessPerHour)
            j.addProperty("gemstoneProfitShowCoinsPerHour", gemstoneProfitShowCoinsPerHour)
            // Same pattern as statsHudLineOrder, checked against GemstoneProfitLineKeys.ALL. The
            // written order can differ from gemstoneProfitLineOrder in memory.
            j.add("gemstoneProfitLineOrder", GSON.toJsonTree(normalizedHudOrder(gemstoneProfitLineOrder, GemstoneProfitLineKeys.ALL)))
            j.addProperty("markLobbiesEnabled", markLobbiesEnabled)
            j.addProperty("markViaScoreboard", markViaScoreboard)
            j.addProperty("autoWarpMaxDay", autoWarpMaxDay)
            j.addProperty("autoWarpMaxPlayers", autoWarpMaxPlayers)
            j.addProperty("autoWarpNewLobby", autoWarpNewLobby)
            j.addProperty("autoWarpTargetId", autoWarpTargetId)
            j.addProperty("partyTransferCommand", partyTransferCommand)
            j.addProperty("shaftWarperAutoPtmeOnEnter", shaftWarperAutoPtmeOnEnter)
            j.addProperty("shaftWarperAutoWarpOnEnter", shaftWarperAutoWarpOnEnter)
            j.addProperty("shaftWarperAutoSendMessage", shaftWarperAutoSendMessage)
            j.addProperty("shaftWarperWarpDelayMs", shaftWarperWarpDelayMs)
            j.addProperty("mineshaftAutoEnterEnabled", mineshaftAutoEnterEnabled)
            j.addProperty("mineshaftAutoEnterDelayTicks", mineshaftAutoEnterDelayTicks)
            j.add("shaftWarperMessageEvents", GSON.toJsonTree(shaftWarperMessageEvents.toList().sorted()))
            j.addProperty("renderHitboxesInShafts", renderHitboxesInShafts)
            j.addProperty("campfireSoundEnabled", campfireSoundEnabled)
            j.addProperty("abilitySoundEnabled", abilitySoundEnabled)
            j.addProperty("wispSoundEnabled", wispSoundEnabled)
            j.addProperty("corpsePopupShowCorpses", corpsePopupShowCorpses)
            j.addProperty("corpsePopupShowMayhem", corpsePopupShowMayhem)
            j.addProperty("corpsePopupShowEvent", corpsePopupShowEvent)
            j.addProperty("corpsePopupFadeInTicks", corpsePopupFadeInTicks)
            j.addProperty("corpsePopupStayTicks", corpsePopupStayTicks)
            j.addProperty("corpsePopupFadeOutTicks", corpsePopupFadeOutTicks)
            j.addProperty("corpsePopupX", corpsePopupX)
            j.addProperty("corpsePopupY", corpsePopupY)
            j.addProperty("corpsePopupScale", corpsePopupScale)
            j.addProperty("corpsePopupCorpsesText", corpsePopupCorpsesText)
            j.addProperty("corpsePopupMayhemText", corpsePopupMayhemText)
            j.addProperty("corpsePopupEventText", corpsePopupEventText)
            j.addProperty("corpsePopupCorpsesColor", corpsePopupCorpsesColor)
            j.addProperty("corpsePopupMayhemColor", corpsePopupMayhemColor)
            j.addProperty("corpsePopupEventColor", corpsePopupEventColor)
            j.addProperty("showLastShaftSpawnPopup", showLastShaftSpawnPopup)
            j.addProperty("shaftSpawnPopupFadeInTicks", shaftSpawnPopupFadeInTicks)
            j.addProperty("shaftSpawnPopupStayTicks", shaftSpawnPopupStayTicks)
            j.addProperty("shaftSpawnPopupFadeOutTicks", shaftSpawnPopupFadeOutTicks)
            j.addProperty("shaftSpawnPopupX", shaftSpawnPopupX)
            j.addProperty("shaftSpawnPopupY", shaftSpawnPopupY)
            j.addProperty("shaftSpawnPopupScale", shaftSpawnPopupScale)
            j.addProperty("shaftSpawnPopupText", shaftSpawnPopupText)
            j.addProperty("shaftSpawnPopupColor", shaftSpawnPopupColor)
            j.addProperty("showLastShaftSpawnHud", showLastShaftSpawnHud)
            j.addProperty("trackLastLobbyEnabled", trackLastLobbyEnabled)
            j.addProperty("trackLastLobbyPopupFadeInTicks", trackLastLobbyPopupFadeInTicks)
            j.addProperty("trackLastLobbyPopupStayTicks", trackLastLobbyPopupStayTicks)
            j.addProperty("trackLastLobbyPopupFadeOutTicks", trackLastLobbyPopupFadeOutTicks)
            j.addProperty("trackLastLobbyPopupX", trackLastLobbyPopupX)
            j.addProperty("trackLastLobbyPopupY", trackLastLobbyPopupY)
            j.addProperty("trackLastLobbyPopupScale", trackLastLobbyPopupScale)
            j.addProperty("trackLastLobbyPopupText", trackLastLobbyPopupText)
            j.addProperty("trackLastLobbyPopupColor", trackLastLobbyPopupColor)
            j.addProperty("trackLastLobbyPrintToChat", trackLastLobbyPrintToChat)
            j.addProperty("mayhemHudEnabled", mayhemHudEnabled)
            j.addProperty("mayhemHudX", mayhemHudX)
            j.addProperty("mayhemHudY", mayhemHudY)
            j.addProperty("mayhemHudScale", mayhemHudScale)
            j.addProperty("stopwatchEnabled", stopwatchEnabled)
            j.addProperty("stopwatchX", stopwatchX)
            j.addProperty("stopwatchY", stopwatchY)
            j.addProperty("stopwatchTime", stopwatchTime)
            j.addProperty("stopwatchRunning", stopwatchRunning)
            j.addProperty("timerEnabled", timerEnabled)
            j.addProperty("timerX", timerX)
            j.addProperty("timerY", timerY)
            j.addProperty("timerTime", timerTime)
            j.addProperty("timerRunning", timerRunning)
            j.addProperty("timerEndVisible", timerEndVisible)
            j.addProperty("enableWispTimer", enableWispTimer)
            j.addProperty("wispHudEnabled", wispHudEnabled)
            j.addProperty("showPlaceReminder", showPlaceReminder)
            j.addProperty("debugWispDetection", debugWispDetection)
            j.addProperty("wispRadiusMode", wispRadiusMode.name)
            j.addProperty("deployableRenderMode", deployableRenderMode.name)
            j.addProperty("maxActiveDeployableMarkers", maxActiveDeployableMarkers)
            j.addProperty("debugDeployableScan", debugDeployableScan)
            j.addProperty("wispPopupFadeInTicks", wispPopupFadeInTicks)
            j.addProperty("wispPopupStayTicks", wispPopupStayTicks)
            j.addProperty("wispPopupFadeOutTicks", wispPopupFadeOutTicks)
            j.addProperty("wispPopupX", wispPopupX)
            j.addProperty("wispPopupY", wispPopupY)
            j.addProperty("wispPopupScale", wispPopupScale)
            j.addProperty("wispPopupCountdownText", wispPopupCountdownText)
            j.addProperty("wispPopupFinalText", wispPopupFinalText)
            j.addProperty("wispPopupCountdownColor", wispPopupCountdownColor)
            j.addProperty("wispPopupFinalColor", wispPopupFinalColor)
            j.addProperty("performanceHudEnabled", performanceHudEnabled)
            j.addProperty("performanceHudBorderless", performanceHudBorderless)
            j.addProperty("performanceHudX", performanceHudX)
            j.addProperty("performanceHudY", performanceHudY)
            j.addProperty("enableAbilityCooldownHud", enableAbilityCooldownHud)
            j.addProperty("showAbilityDurationHud", showAbilityDurationHud)
            j.addProperty("abilityNoPopup", abilityNoPopup)
            j.addProperty("abilityPopupFadeInTicks", abilityPopupFadeInTicks)
            j.addProperty("abilityPopupStayTicks", abilityPopupStayTicks)
            j.addProperty("abilityPopupFadeOutTicks", abilityPopupFadeOutTicks)
            j.addProperty("abilityPopupX", abilityPopupX)
            j.addProperty("abilityPopupY", abilityPopupY)
            j.addProperty("abilityPopupScale", abilityPopupScale)
            j.addProperty("abilityPopupCountdownText", abilityPopupCountdownText)
            j.addProperty("abilityPopupFinalText", abilityPopupFinalText)
            j.addProperty("abilityPopupCountdownColor", abilityPopupCountdownColor)
            j.addProperty("abilityPopupFinalColor", abilityPopupFinalColor)
            j.addProperty("abilityHudX", abilityHudX)
            j.addProperty("abilityHudY", abilityHudY)
            j.addProperty("abilityDurationHudX", abilityDurationHudX)
            j.addProperty("abilityDurationHudY", abilityDurationHudY)
            j.addProperty("flowstateHudEnabled", flowstateHudEnabled)
            j.addProperty("flowstateShowStacks", flowstateShowStacks)
            j.addProperty("flowstateHudX", flowstateHudX)
            j.addProperty("flowstateHudY", flowstateHudY)
            j.addProperty("skymallHudEnabled", skymallHudEnabled)
            j.addProperty("skymallHudX", skymallHudX)
            j.addProperty("skymallHudY", skymallHudY)
            j.addProperty("precisionMinerHelperEnabled", precisionMinerHelperEnabled)
            j.addProperty("lastSkymallPerkName", lastSkymallPerkName)
            j.addProperty("lastSkymallPerkUntilMs", lastSkymallPerkUntilMs)
            j.addProperty("pristineDisplayMode", pristineDisplayMode.name)
            j.addProperty("pristineHudX", pristineHudX)
            j.addProperty("pristineHudY", pristineHudY)
            j.addProperty("abilityHudScale", abilityHudScale)
            j.addProperty("performanceHudScale", performanceHudScale)
            j.addProperty("abilityCooldownHudScale", abilityCooldownHudScale)
            j.addProperty("abilityDurationHudScale", abilityDurationHudScale)
            j.addProperty("flowstateHudScale", flowstateHudScale)
            j.addProperty("skymallHudScale", skymallHudScale)
            j.addProperty("gemstoneProfitHudScale", gemstoneProfitHudScale)
            j.addProperty("statsHudScale", statsHudScale)
            j.addProperty("efficiencyHudScale", efficiencyHudScale)
            j.addProperty("stopwatchHudScale", stopwatchHudScale)
            j.addProperty("timerHudScale", timerHudScale)
            j.addProperty("pristineHudScale", pristineHudScale)
            j.addProperty("nowPlayingHudEnabled", nowPlayingHudEnabled)
            j.addProperty("nowPlayingHudX", nowPlayingHudX)
            j.addProperty("nowPlayingHudY", nowPlayingHudY)
            j.addProperty("nowPlayingHudScale", nowPlayingHudScale)
            j.addProperty("nowPlayingIcyTheme", nowPlayingIcyTheme)
            j.addProperty("nowPlayingControlKey", nowPlayingControlKey)
            j.addProperty("openConfigKey", openConfigKey)
            j.addProperty("routeManagerKey", routeManagerKey)
            j.addProperty("nowPlayingDisplayMode", nowPlayingDisplayMode.name)
            j.addProperty("quickWarpEnabled", quickWarpEnabled)
            j.addProperty("quickWarpKey", quickWarpKey)
            j.addProperty("quickWarp2Key", quickWarp2Key)
            j.addProperty("quickWarp2AutoStartEnabled", quickWarp2AutoStartEnabled)
            j.addProperty("quickWarp2AutoStartDelayMs", quickWarp2AutoStartDelayMs)
            j.addProperty("quickWarpRotationMs", quickWarpRotationMs)
            j.addProperty("quickWarpEtherwarpSlot", quickWarpEtherwarpSlot)
            j.addProperty("quickWarpFishingRodSlot", quickWarpFishingRodSlot)
            j.addProperty("quickWarpDrillSlot", quickWarpDrillSlot)
            j.addProperty("quickWarpPickobulusSwapDelayMs", quickWarpPickobulusSwapDelayMs)
            j.addProperty("freecamEnabled", freecamEnabled)
            j.addProperty("freecamKey", freecamKey)
            j.addProperty("guiEditorKey", guiEditorKey)
            j.addProperty("freecamSpeed", freecamSpeed)
            j.addProperty("freecamVerticalSpeed", freecamVerticalSpeed)
            j.addProperty("playerNametagsEnabled", playerNametagsEnabled)
            j.addProperty("playerNametagsOutlinePlayers", playerNametagsOutlinePlayers)
            j.addProperty("playerNametagsOutlineColor", playerNametagsOutlineColor)
            j.addProperty("playerNametagsShowArmor", playerNametagsShowArmor)
            j.addProperty("playerNametagsShowHeldItem", playerNametagsShowHeldItem)
            j.addProperty("playerNametagsShowDistance", playerNametagsShowDistance)
            j.addProperty("playerNametagsRange", playerNametagsRange)
            j.addProperty("playerNametagsScale", playerNametagsScale)
            j.addProperty("playerNametagsMinDistance", playerNametagsMinDistance)
            j.addProperty("pickobulusCheckerEnabled", pickobulusCheckerEnabled)
            j.addProperty("pickobulusCheckerHideHud", pickobulusCheckerHideHud)
            j.addProperty("pickobulusCheckerScanInterval", pickobulusCheckerScanInterval)
            j.addProperty("pickobulusWaypointOneAlternate", pickobulusWaypointOneAlternate)
            j.addProperty("pickobulusCheckerPrintAirWaypoint", pickobulusCheckerPrintAirWaypoint)
            j.addProperty("pickobulusCheckerPrintAirWaypointNumber", pickobulusCheckerPrintAirWaypointNumber)
            j.addProperty("pickobulusCheckerColumns", pickobulusCheckerColumns)
            j.addProperty("pickobulusCheckerHudX", pickobulusCheckerHudX)
            j.addProperty("pickobulusCheckerHudY", pickobulusCheckerHudY)
            j.addProperty("pickobulusCheckerHudScale", pickobulusCheckerHudScale)
            j.addProperty("crystalHollowsEdgeScannerEnabled", crystalHollowsEdgeScannerEnabled)
            j.addProperty("crystalHollowsEdgeTraceLine", crystalHollowsEdgeTraceLine)
            j.addProperty("crystalHollowsEdgeGoldenDragon", crystalHollowsEdgeGoldenDragon)
            j.addProperty("crystalHollowsEdgeGrotto", crystalHollowsEdgeGrotto)
            j.addProperty("mineshaftPortalLocatorEnabled", mineshaftPortalLocatorEnabled)
            j.addProperty("lapisCorpseRadarEnabled", lapisCorpseRadarEnabled)
            j.addProperty("trackGriefersEnabled", trackGriefersEnabled)
            // The names go through normalizeMinecraftPlayerNames before writing, so the file holds
            // its output and not trackedGrieferNames as entered. The property itself is left
            // untouched.
            j.add("trackedGrieferNames", GSON.toJsonTree(normalizeMinecraftPlayerNames(trackedGrieferNames)))
            j.addProperty("trackGriefersPrintChat", trackGriefersPrintChat)
            j.addProperty("trackGriefersPopupEnabled", trackGriefersPopupEnabled)
            j.addProperty("grieferPopupShowTitle", grieferPopupShowTitle)
            j.addProperty("grieferPopupShowNames", grieferPopupShowNames)
            j.addProperty("grieferPopupFadeInTicks", grieferPopupFadeInTicks)
            j.addProperty("grieferPopupStayTicks", grieferPopupStayTicks)
            j.addProperty("grieferPopupFadeOutTicks", grieferPopupFadeOutTicks)
            j.addProperty("grieferPopupX", grieferPopupX)
            j.addProperty("grieferPopupY", grieferPopupY)
            j.addProperty("grieferPopupScale", grieferPopupScale)
            j.addProperty("grieferPopupTitleText", grieferPopupTitleText)
            j.addProperty("grieferPopupTitleColor", grieferPopupTitleColor)
            j.addProperty("grieferPopupNamesColor", grieferPopupNamesColor)
            // Files.writeString encodes as UTF-8 and, with no options, creates the file or
            // truncates an existing one. Each save therefore replaces the whole file with this one
            // object. Any key not added above is gone after the write.
            Files.writeString(configFile, GSON.toJson(j))
        } catch (e: Exception) {
            JMUMod.LOGGER.error("Failed to save config", e)
        }
    }

}
