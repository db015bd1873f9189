package dev.jmu.config

import com.google.gson.JsonParser
import dev.jmu.JMUMod
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.normalizedHudOrder
import dev.jmu.config.model.normalizedJasperSummaryOrder
import dev.jmu.data.ShaftPbType
import dev.jmu.util.normalizeMinecraftPlayerNames
import java.awt.Color
import java.nio.file.Files
import java.nio.file.Path

/**
 * This is the single shared settings holder. Every field is a mutable global that features read
 * directly and that load overwrites in place.
 */
object JMUConfig {
    private val configFile: Path = JMUMod.configDir.resolve("config.json")

    var enabled = true
    /**
     * Color.rgb packs the colour as ARGB into an Int. Example: Color(85, 255, 85, 153) gives
     * 0x9955FF55. Alpha 153 is 60% opacity, and any alpha of 128 or more makes the Int negative.
     */
    var currentWaypointColor = Color(85, 255, 85, 153).rgb
    var previousWaypointColor = Color(85, 85, 255, 153).rgb
    var nextWaypointColor = Color(255, 255, 85, 153).rgb
    var nextCount = 2
    var blockOutlineThickness = 3
    var fillBlock = false
    var waypointRange = 3.0f
    var traceLine = true
    var traceLineColor = Color(85, 255, 85, 255).rgb
    var traceLineThickness = 3
    var showDistance = true
    var showName = true
    var showAll = false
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
    var littlefootPopupFadeInTicks = 5
    var littlefootPopupStayTicks = 30
    var littlefootPopupFadeOutTicks = 5
    var littlefootPopupX = -1
    var littlefootPopupY = -1
    var littlefootPopupScale = 1.0f
    var littlefootPopupText: String = "Littlefoot!"
    /**
     * As an ARGB Int, -1 has all bits set, which is 0xFFFFFFFF.
     */
    var littlefootPopupColor = -1

    var gemstoneHighlight = false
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
    var showStatsHudTitle = true
    var showAvgSpawnTime = true
    var showShaftsPerHour = true
    var showShaftCount = true
    /**
     * toMutableList makes a separate list, so editing the order never alters StatsHudLineKeys.ALL
     * itself.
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
    var campfirePopupFadeInTicks = 4
    var campfirePopupStayTicks = 40
    var campfirePopupFadeOutTicks = 10
    var campfirePopupX = -1
    var campfirePopupY = -1
    var campfirePopupScale = 1.0f
    var campfirePopupCountdownText: String = "{seconds}"
    var campfirePopupFinalText: String = "CAMP!!"
    /**
     * The hex literal exceeds Int.MAX_VALUE, so Kotlin types it as Long. toInt keeps the low 32
     * bits, giving the negative Int whose bits are the ARGB value 0xFFFFAA00.
     */
    var campfirePopupCountdownColor = 0xFFFFAA00.toInt()
    var campfirePopupFinalColor = 0xFFFF5555.toInt()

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
     * This is a separate copy, so edits and the buff append in load never change
     * JasperSummaryLineKeys.DEFAULT.
     */
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
    /**
     * Both sets start as copies of the ShaftPbType defaults, and load replaces each one wholesale
     * when the file lists it.
     */
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()

    fun load() {
        // A missing file is created from the current in-memory values, which are the initializers
        // below when load runs before any change. No parsing follows.
        if (!Files.exists(configFile)) { save(); return }
        try {
            // Malformed JSON makes the parser throw, and a root that is not a JSON object makes
            // asJsonObject throw. Both land in the catch below with every field unchanged, since
            // no assignment has happened yet.
            val j = JsonParser.parseString(Files.readString(configFile)).asJsonObject ?: return

            // Every reader gets the field's current value as its fallback, so the initializers
            // above act as defaults for keys absent from the file. The key string is the JSON
            // member name, so renaming it orphans values already stored under the old name.
            enabled = bool(j, "enabled", enabled)
            currentWaypointColor = int_(j, "currentWaypointColor", currentWaypointColor)
            previousWaypointColor = int_(j, "previousWaypointColor", previousWaypointColor)
            nextWaypointColor = int_(j, "nextWaypointColor", nextWaypointColor)
            nextCount = int_(j, "nextCount", nextCount)
            blockOutlineThickness = int_(j, "blockOutlineThickness", blockOutlineThickness)
            fillBlock = bool(j, "fillBlock", fillBlock)
            waypointRange = float_(j, "waypointRange", waypointRange)
            traceLine = bool(j, "traceLine", traceLine)
            traceLineColor = int_(j, "traceLineColor", traceLineColor)
            traceLineThickness = int_(j, "traceLineThickness", traceLineThickness)
            showDistance = bool(j, "showDistance", showDistance)
            showName = bool(j, "showName", showName)
            showAll = bool(j, "showAll", showAll)
            showAllWaypointColor = int_(j, "showAllWaypointColor", showAllWaypointColor)
            setupMode = bool(j, "setupMode", setupMode)
            setupModeLineColor = int_(j, "setupModeLineColor", setupModeLineColor)
            setupModeColor = int_(j, "setupModeColor", setupModeColor)
            setupModeRange = float_(j, "setupModeRange", setupModeRange)
            setupModeLineThickness = int_(j, "setupModeLineThickness", setupModeLineThickness)
            sneakingDuringRoute = bool(j, "sneakingDuringRoute", sneakingDuringRoute)
            autoLoadByLobby = bool(j, "autoLoadByLobby", autoLoadByLobby)
            printLoadedLinkedRoutes = bool(j, "printLoadedLinkedRoutes", printLoadedLinkedRoutes)
            corpseNotifier = bool(j, "corpseNotifier", corpseNotifier)
            muteCorpses = bool(j, "muteCorpses", muteCorpses)

            littlefootHighlightEnabled = bool(j, "littlefootHighlightEnabled", littlefootHighlightEnabled)
            littlefootDetectionEnabled = bool(j, "littlefootDetectionEnabled", littlefootDetectionEnabled)
            littlefootShowPopup = bool(j, "littlefootShowPopup", littlefootShowPopup)
            littlefootPrintMessage = bool(j, "littlefootPrintMessage", littlefootPrintMessage)
            // Tick values are clamped on load, with fade times held to 0..100 and stay time to
            // 0..200. So a stored 500 becomes 200 and -5 becomes 0. At 20 ticks per second, 200
            // ticks is 10 seconds. The same ranges are used for every popup below.
            littlefootPopupFadeInTicks = int_(j, "littlefootPopupFadeInTicks", littlefootPopupFadeInTicks).coerceIn(0, 100)
            littlefootPopupStayTicks = int_(j, "littlefootPopupStayTicks", littlefootPopupStayTicks).coerceIn(0, 200)
            littlefootPopupFadeOutTicks = int_(j, "littlefootPopupFadeOutTicks", littlefootPopupFadeOutTicks).coerceIn(0, 100)
            littlefootPopupX = int_(j, "littlefootPopupX", littlefootPopupX)
            littlefootPopupY = int_(j, "littlefootPopupY", littlefootPopupY)
            // Popup scales are clamped to 0.6..2.5, so a stored 3.0 loads as 2.5. HUD scales
            // further down go through safeHudScale instead.
            littlefootPopupScale = float_(j, "littlefootPopupScale", littlefootPopupScale).coerceIn(0.6f, 2.5f)
            // ifBlank restores the default text when the file holds an empty or whitespace-only
            // string. It repeats the initializer's literal, so both must change together.
            littlefootPopupText = string(j, "littlefootPopupText", littlefootPopupText).ifBlank { "Littlefoot!" }
            littlefootPopupColor = int_(j, "littlefootPopupColor", littlefootPopupColor)

            gemstoneHighlight = bool(j, "gemstoneHighlight", gemstoneHighlight)
            gemstoneHighlightColor = int_(j, "gemstoneHighlightColor", gemstoneHighlightColor)
            gemstoneHighlightThickness = int_(j, "gemstoneHighlightThickness", gemstoneHighlightThickness)
            highlightAllBlocks = bool(j, "highlightAllBlocks", highlightAllBlocks)
            gemMiningSpeed = int_(j, "gemMiningSpeed", gemMiningSpeed)
            efficiencyResetDelay = int_(j, "efficiencyResetDelay", efficiencyResetDelay)
            blueCheese = bool(j, "blueCheese", blueCheese)

            statsHudX = int_(j, "statsHudX", statsHudX)
            statsHudY = int_(j, "statsHudY", statsHudY)
            efficiencyHudX = int_(j, "efficiencyHudX", efficiencyHudX)
            efficiencyHudY = int_(j, "efficiencyHudY", efficiencyHudY)
            showEfficiency = bool(j, "showEfficiency", showEfficiency)
            showStatsHudTitle = bool(j, "showStatsHudTitle", showStatsHudTitle)
            showAvgSpawnTime = bool(j, "showAvgSpawnTime", showAvgSpawnTime)
            showShaftsPerHour = bool(j, "showShaftsPerHour", showShaftsPerHour)
            showShaftCount = bool(j, "showShaftCount", showShaftCount)
            // The saved order passes through normalizedHudOrder together with the full key list
            // before use, then is copied into a fresh mutable list.
            statsHudLineOrder = normalizedHudOrder(stringList(j, "statsHudLineOrder", statsHudLineOrder), StatsHudLineKeys.ALL).toMutableList()

            campfireSchedulingEnabled = bool(j, "campfireSchedulingEnabled", campfireSchedulingEnabled)
            defaultCampfireCount = int_(j, "defaultCampfireCount", defaultCampfireCount)
            coldResOverride = int_(j, "coldResOverride", coldResOverride)
            avoidBuffDelaySeconds = int_(j, "avoidBuffDelaySeconds", avoidBuffDelaySeconds)
            avoidAbilities = bool(j, "avoidAbilities", avoidAbilities)
            earlyStartWindowSeconds = int_(j, "earlyStartWindowSeconds", earlyStartWindowSeconds)
            placementSafetyMargin = double_(j, "placementSafetyMargin", placementSafetyMargin)
            popupEnabled = bool(j, "popupEnabled", popupEnabled)
            popupSoundEnabled = bool(j, "popupSoundEnabled", popupSoundEnabled)
            campfirePopupFadeInTicks = int_(j, "campfirePopupFadeInTicks", campfirePopupFadeInTicks).coerceIn(0, 100)
            campfirePopupStayTicks = int_(j, "campfirePopupStayTicks", campfirePopupStayTicks).coerceIn(0, 200)
            campfirePopupFadeOutTicks = int_(j, "campfirePopupFadeOutTicks", campfirePopupFadeOutTicks).coerceIn(0, 100)
            campfirePopupX = int_(j, "campfirePopupX", campfirePopupX)
            campfirePopupY = int_(j, "campfirePopupY", campfirePopupY)
            campfirePopupScale = float_(j, "campfirePopupScale", campfirePopupScale).coerceIn(0.6f, 2.5f)
            campfirePopupCountdownText = string(j, "campfirePopupCountdownText", campfirePopupCountdownText).ifBlank { "{seconds}" }
            campfirePopupFinalText = string(j, "campfirePopupFinalText", campfirePopupFinalText).ifBlank { "CAMP!!" }
            campfirePopupCountdownColor = int_(j, "campfirePopupCountdownColor", campfirePopupCountdownColor)
            campfirePopupFinalColor = int_(j, "campfirePopupFinalColor", campfirePopupFinalColor)

            jasperPBEnabled = bool(j, "jasperPBEnabled", jasperPBEnabled)
            autoSavePB = bool(j, "autoSavePB", autoSavePB)
            printToChat = bool(j, "printToChat", printToChat)
            printToParty = bool(j, "printToParty", printToParty)
            maxSavedRuns = int_(j, "maxSavedRuns", maxSavedRuns)
            frontLoaded = bool(j, "frontLoaded", frontLoaded)
            trackAllShaftSummaries = bool(j, "trackAllShaftSummaries", trackAllShaftSummaries)
            showBuffsInSummary = bool(j, "showBuffsInSummary", showBuffsInSummary)
            trackEfficiencyInSummary = bool(j, "trackEfficiencyInSummary", trackEfficiencyInSummary)
            efficiencyPauseSeconds = int_(j, "efficiencyPauseSeconds", efficiencyPauseSeconds)
            summaryRateUsesMiningStart = bool(j, "summaryRateUsesMiningStart", summaryRateUsesMiningStart)
            summaryLineOrder = normalizedJasperSummaryOrder(stringList(j, "summaryLineOrder", summaryLineOrder)).toMutableList()
            // This check runs after the normalized list is assigned, so a file with no
            // summaryLineOrder key always ends up with the default order, replacing the list set
            // just above. It depends on showBuffsInSummary already having been read from the same
            // file further up. If that line moved below this block, the buff modules would follow
            // the previous value instead.
            if (!j.has("summaryLineOrder")) {
                summaryLineOrder = JasperSummaryLineKeys.DEFAULT.toMutableList()
                // Buff modules are added after the default lines only when the flag is true. So a
                // file that enables buffs but stores no order shows them at the end of the
                // summary.
                if (showBuffsInSummary) summaryLineOrder.addAll(JasperSummaryLineKeys.BUFF_MODULES)
            }
            // A present array replaces the whole set, and an absent key leaves the current set
            // alone. Duplicate strings collapse because the result is a set. A member that exists
            // but is not a JSON array makes getAsJsonArray throw. That ends the load at this point
            // through the outer catch.
            j.getAsJsonArray("summaryShaftTypes")?.let { summaryShaftTypes = it.mapNotNull { e -> e.asString }.toMutableSet() }
            j.getAsJsonArray("savedShaftTypes")?.let { savedShaftTypes = it.mapNotNull { e -> e.asString }.toMutableSet() }
            j.getAsJsonArray("ranksBy")?.let { ranksBy = it.mapNotNull { e -> e.asString }.toMutableSet() }
            j.getAsJsonArray("appliedRanksBy")?.let { appliedRanksBy = it.mapNotNull { e -> e.asString }.toMutableSet() }

            gemstoneProfitTrackerEnabled = bool(j, "gemstoneProfitTrackerEnabled", gemstoneProfitTrackerEnabled)
            gemstoneProfitStatsX = int_(j, "gemstoneProfitStatsX", gemstoneProfitStatsX)
            gemstoneProfitStatsY = int_(j, "gemstoneProfitStatsY", gemstoneProfitStatsY)
            // valueOf is case-sensitive and throws on an unknown name. The local catch keeps the
            // current value and lets the rest of the load continue, unlike the array reads above,
            // whose failure ends the whole load.
            gemstoneProfitPriceType = try { if (j.has("gemstoneProfitPriceType")) PriceType.valueOf(j.get("gemstoneProfitPriceType").asString) else gemstoneProfitPriceType } catch (e: Exception) { gemstoneProfitPriceType }
            gemstoneProfitTimeoutSeconds = int_(j, "gemstoneProfitTimeoutSeconds", gemstoneProfitTimeoutSeconds)
            gemstoneProfitGemQuality = try { if (j.has("gemstoneProfitGemQuality")) GemQuality.valueOf(j.get("gemstoneProfitGemQuality").asString) else gemstoneProfitGemQuality } catch (e: Exception) { gemstoneProfitGemQuality }
            gemstoneProfitTimeoutAction = try { if (j.has("gemstoneProfitTimeoutAction")) TimeoutAction.valueOf(j.get("gemstoneProfitTimeoutAction").asString) else gemstoneProfitTimeoutAction } catch (e: Exception) { gemstoneProfitTimeoutAction }
            gemstoneProfitShowTitle = bool(j, "gemstoneProfitShowTitle", gemstoneProfitShowTitle)
            gemstoneProfitShowUptime = bool(j, "gemstoneProfitShowUptime", gemstoneProfitShowUptime)
            gemstoneProfitShowFlawlessPerHour = bool(j, "gemstoneProfitShowFlawlessPerHour", gemstoneProfitShowFlawlessPerHour)
            gemstoneProfitShowCoinsPerHour = bool(j, "gemstoneProfitShowCoinsPerHour", gemstoneProfitShowCoinsPerHour)
            // The profit HUD order is normalized against its own key list,
            // GemstoneProfitLineKeys.ALL, not the stats HUD keys.
            gemstoneProfitLineOrder = normalizedHudOrder(stringList(j, "gemstoneProfitLineOrder", gemstoneProfitLineOrder), GemstoneProfitLineKeys.ALL).toMutableList()

            markLobbiesEnabled = bool(j, "markLobbiesEnabled", markLobbiesEnabled)
            markViaScoreboard = bool(j, "markViaScoreboard", markViaScoreboard)
            autoWarpMaxDay = int_(j, "autoWarpMaxDay", autoWarpMaxDay)
            autoWarpMaxPlayers = int_(j, "autoWarpMaxPlayers", autoWarpMaxPlayers)
            autoWarpNewLobby = bool(j, "autoWarpNewLobby", autoWarpNewLobby)
            autoWarpTargetId = string(j, "autoWarpTargetId", autoWarpTargetId)
            partyTransferCommand = bool(j, "partyTransferCommand", partyTransferCommand)
            shaftWarperAutoPtmeOnEnter = bool(j, "shaftWarperAutoPtmeOnEnter", shaftWarperAutoPtmeOnEnter)
            shaftWarperAutoWarpOnEnter = bool(j, "shaftWarperAutoWarpOnEnter", shaftWarperAutoWarpOnEnter)
            shaftWarperAutoSendMessage = bool(j, "shaftWarperAutoSendMessage", shaftWarperAutoSendMessage)
            // The warp delay is clamped to 0..2000 ms.
            shaftWarperWarpDelayMs = int_(j, "shaftWarperWarpDelayMs", shaftWarperWarpDelayMs).coerceIn(0, 2000)
            mineshaftAutoEnterEnabled = bool(j, "mineshaftAutoEnterEnabled", mineshaftAutoEnterEnabled)
            // The delay is clamped to 0..10 ticks, at most half a second.
            mineshaftAutoEnterDelayTicks = int_(j, "mineshaftAutoEnterDelayTicks", mineshaftAutoEnterDelayTicks).coerceIn(0, 10)
            j.getAsJsonArray("shaftWarperMessageEvents")?.let { arr ->
                shaftWarperMessageEvents = arr.mapNotNull { e -> e.asString }.toMutableSet()
            }

            renderHitboxesInShafts = bool(j, "renderHitboxesInShafts", renderHitboxesInShafts)
            campfireSoundEnabled = bool(j, "campfireSoundEnabled", campfireSoundEnabled)
            abilitySoundEnabled = bool(j, "abilitySoundEnabled", abilitySoundEnabled)
            wispSoundEnabled = bool(j, "wispSoundEnabled", wispSoundEnabled)

            corpsePopupShowCorpses = bool(j, "corpsePopupShowCorpses", corpsePopupShowCorpses)
            corpsePopupShowMayhem = bool(j, "corpsePopupShowMayhem", corpsePopupShowMayhem)
            corpsePopupShowEvent = bool(j, "corpsePopupShowEvent", corpsePopupShowEvent)
            corpsePopupFadeInTicks = int_(j, "corpsePopupFadeInTicks", corpsePopupFadeInTicks).coerceIn(0, 100)
            corpsePopupStayTicks = int_(j, "corpsePopupStayTicks", corpsePopupStayTicks).coerceIn(0, 200)
            corpsePopupFadeOutTicks = int_(j, "corpsePopupFadeOutTicks", corpsePopupFadeOutTicks).coerceIn(0, 100)
            corpsePopupX = int_(j, "corpsePopupX", corpsePopupX)
            corpsePopupY = int_(j, "corpsePopupY", corpsePopupY)
            corpsePopupScale = float_(j, "corpsePopupScale", corpsePopupScale).coerceIn(0.6f, 2.5f)
            corpsePopupCorpsesText = string(j, "corpsePopupCorpsesText", corpsePopupCorpsesText).ifBlank { "{lapis} Lapis" }
            corpsePopupMayhemText = string(j, "corpsePopupMayhemText", corpsePopupMayhemText).ifBlank { "Mayhem: {mayhem}" }
            corpsePopupEventText = string(j, "corpsePopupEventText", corpsePopupEventText).ifBlank { "{event}" }
            corpsePopupCorpsesColor = int_(j, "corpsePopupCorpsesColor", corpsePopupCorpsesColor)
            corpsePopupMayhemColor = int_(j, "corpsePopupMayhemColor", corpsePopupMayhemColor)
            corpsePopupEventColor = int_(j, "corpsePopupEventColor", corpsePopupEventColor)
            showLastShaftSpawnPopup = bool(j, "showLastShaftSpawnPopup", showLastShaftSpawnPopup)
            shaftSpawnPopupFadeInTicks = int_(j, "shaftSpawnPopupFadeInTicks", shaftSpawnPopupFadeInTicks).coerceIn(0, 100)
            shaftSpawnPopupStayTicks = int_(j, "shaftSpawnPopupStayTicks", shaftSpawnPopupStayTicks).coerceIn(0, 200)
            shaftSpawnPopupFadeOutTicks = int_(j, "shaftSpawnPopupFadeOutTicks", shaftSpawnPopupFadeOutTicks).coerceIn(0, 100)
            shaftSpawnPopupX = int_(j, "shaftSpawnPopupX", shaftSpawnPopupX)
            shaftSpawnPopupY = int_(j, "shaftSpawnPopupY", shaftSpawnPopupY)
            shaftSpawnPopupScale = float_(j, "shaftSpawnPopupScale", shaftSpawnPopupScale).coerceIn(0.6f, 2.5f)
            shaftSpawnPopupText = string(j, "shaftSpawnPopupText", shaftSpawnPopupText).ifBlank { "Mineshaft Spawned in {seconds}s" }
            shaftSpawnPopupColor = int_(j, "shaftSpawnPopupColor", shaftSpawnPopupColor)
            showLastShaftSpawnHud = bool(j, "showLastShaftSpawnHud", showLastShaftSpawnHud)

            trackLastLobbyEnabled = bool(j, "trackLastLobbyEnabled", trackLastLobbyEnabled)
            trackLastLobbyPopupFadeInTicks = int_(j, "trackLastLobbyPopupFadeInTicks", trackLastLobbyPopupFadeInTicks).coerceIn(0, 100)
            trackLastLobbyPopupStayTicks = int_(j, "trackLastLobbyPopupStayTicks", trackLastLobbyPopupStayTicks).coerceIn(0, 200)
            trackLastLobbyPopupFadeOutTicks = int_(j, "trackLastLobbyPopupFadeOutTicks", trackLastLobbyPopupFadeOutTicks).coerceIn(0, 100)
            trackLastLobbyPopupX = int_(j, "trackLastLobbyPopupX", trackLastLobbyPopupX)
            trackLastLobbyPopupY = int_(j, "trackLastLobbyPopupY", trackLastLobbyPopupY)
            trackLastLobbyPopupScale = float_(j, "trackLastLobbyPopupScale", trackLastLobbyPopupScale).coerceIn(0.6f, 2.5f)
            trackLastLobbyPopupText = string(j, "trackLastLobbyPopupText", trackLastLobbyPopupText).ifBlank { "SAME LOBBY!" }
            trackLastLobbyPopupColor = int_(j, "trackLastLobbyPopupColor", trackLastLobbyPopupColor)
            trackLastLobbyPrintToChat = bool(j, "trackLastLobbyPrintToChat", trackLastLobbyPrintToChat)

            mayhemHudEnabled = bool(j, "mayhemHudEnabled", mayhemHudEnabled)
            mayhemHudX = int_(j, "mayhemHudX", mayhemHudX)
            mayhemHudY = int_(j, "mayhemHudY", mayhemHudY)

            // The older single setting drives both the popup and the HUD
            if (j.has("showLastShaftSpawnTime")) {
                // The has() check above guarantees the key exists, so this reads the stored flag
                // rather than relying on the fallback.
                val old = bool(j, "showLastShaftSpawnTime", false)
                showLastShaftSpawnPopup = old
                showLastShaftSpawnHud = old
                // This block comes after both newer flags are read, so whenever the old key is
                // present it overwrites them. The stay time becomes 60 ticks only when the file
                // has no shaftSpawnPopupStayTicks of its own. An explicit value read above wins.
                if (!j.has("shaftSpawnPopupStayTicks")) shaftSpawnPopupStayTicks = 60
            }

            stopwatchEnabled = bool(j, "stopwatchEnabled", stopwatchEnabled)
            stopwatchX = int_(j, "stopwatchX", stopwatchX)
            stopwatchY = int_(j, "stopwatchY", stopwatchY)
            // These times are read as Long, so they are not cut to the Int range.
            stopwatchTime = long_(j, "stopwatchTime", stopwatchTime)
            stopwatchRunning = bool(j, "stopwatchRunning", stopwatchRunning)

            timerEnabled = bool(j, "timerEnabled", timerEnabled)
            timerX = int_(j, "timerX", timerX)
            timerY = int_(j, "timerY", timerY)
            timerTime = long_(j, "timerTime", timerTime)
            timerRunning = bool(j, "timerRunning", timerRunning)
            timerEndVisible = bool(j, "timerEndVisible", timerEndVisible)

            enableWispTimer = bool(j, "enableWispTimer", enableWispTimer)
            wispHudEnabled = bool(j, "wispHudEnabled", wispHudEnabled)
            showPlaceReminder = bool(j, "showPlaceReminder", showPlaceReminder)
            debugWispDetection = bool(j, "debugWispDetection", debugWispDetection)
            wispRadiusMode = try { 
                if (j.has("wispRadiusMode")) WispRadiusMode.valueOf(j["wispRadiusMode"].asString) else wispRadiusMode
            } catch (e: Exception) { wispRadiusMode }
            deployableRenderMode = try {
                if (j.has("deployableRenderMode")) DeployableRenderMode.valueOf(j["deployableRenderMode"].asString) else deployableRenderMode
            } catch (e: Exception) { deployableRenderMode }
            // This is clamped to 32..512, so a stored 0 loads as 32.
            maxActiveDeployableMarkers = int_(j, "maxActiveDeployableMarkers", maxActiveDeployableMarkers).coerceIn(32, 512)
            debugDeployableScan = bool(j, "debugDeployableScan", debugDeployableScan)
            wispPopupFadeInTicks = int_(j, "wispPopupFadeInTicks", wispPopupFadeInTicks).coerceIn(0, 100)
            wispPopupStayTicks = int_(j, "wispPopupStayTicks", wispPopupStayTicks).coerceIn(0, 200)
            wispPopupFadeOutTicks = int_(j, "wispPopupFadeOutTicks", wispPopupFadeOutTicks).coerceIn(0, 100)
            wispPopupX = int_(j, "wispPopupX", wispPopupX)
            wispPopupY = int_(j, "wispPopupY", wispPopupY)
            wispPopupScale = float_(j, "wispPopupScale", wispPopupScale).coerceIn(0.6f, 2.5f)
            wispPopupCountdownText = string(j, "wispPopupCountdownText", wispPopupCountdownText).ifBlank { "WISP {seconds}" }
            wispPopupFinalText = string(j, "wispPopupFinalText", wispPopupFinalText).ifBlank { "Place!" }
            wispPopupCountdownColor = int_(j, "wispPopupCountdownColor", wispPopupCountdownColor)
            wispPopupFinalColor = int_(j, "wispPopupFinalColor", wispPopupFinalColor)


            performanceHudEnabled = bool(j, "performanceHudEnabled", performanceHudEnabled)
            performanceHudBorderless = bool(j, "performanceHudBorderless", performanceHudBorderless)
            performanceHudX = int_(j, "performanceHudX", performanceHudX)
            performanceHudY = int_(j, "performanceHudY", performanceHudY)
            enableAbilityCooldownHud = bool(j, "enableAbilityCooldownHud", enableAbilityCooldownHud)
            showAbilityDurationHud = bool(j, "showAbilityDurationHud", showAbilityDurationHud)
            abilityNoPopup = bool(j, "abilityNoPopup", abilityNoPopup)
            abilityPopupFadeInTicks = int_(j, "abilityPopupFadeInTicks", abilityPopupFadeInTicks).coerceIn(0, 100)
            abilityPopupStayTicks = int_(j, "abilityPopupStayTicks", abilityPopupStayTicks).coerceIn(0, 200)
            abilityPopupFadeOutTicks = int_(j, "abilityPopupFadeOutTicks", abilityPopupFadeOutTicks).coerceIn(0, 100)
            abilityPopupX = int_(j, "abilityPopupX", abilityPopupX)
            abilityPopupY = int_(j, "abilityPopupY", abilityPopupY)
            abilityPopupScale = float_(j, "abilityPopupScale", abilityPopupScale).coerceIn(0.6f, 2.5f)
            abilityPopupCountdownText = string(j, "abilityPopupCountdownText", abilityPopupCountdownText).ifBlank { "{seconds}" }
            abilityPopupFinalText = string(j, "abilityPopupFinalText", abilityPopupFinalText).ifBlank { "Ability Ready!" }
            abilityPopupCountdownColor = int_(j, "abilityPopupCountdownColor", abilityPopupCountdownColor)
            abilityPopupFinalColor = int_(j, "abilityPopupFinalColor", abilityPopupFinalColor)
            abilityHudX = int_(j, "abilityHudX", abilityHudX)
            abilityHudY = int_(j, "abilityHudY", abilityHudY)
            abilityDurationHudX = int_(j, "abilityDurationHudX", abilityDurationHudX)
            abilityDurationHudY = int_(j, "abilityDurationHudY", abilityDurationHudY)

            flowstateHudEnabled = bool(j, "flowstateHudEnabled", flowstateHudEnabled)
            flowstateShowStacks = bool(j, "flowstateShowStacks", flowstateShowStacks)
            flowstateHudX = int_(j, "flowstateHudX", flowstateHudX)
            flowstateHudY = int_(j, "flowstateHudY", flowstateHudY)
            skymallHudEnabled = bool(j, "skymallHudEnabled", skymallHudEnabled)
            skymallHudX = int_(j, "skymallHudX", skymallHudX)
            skymallHudY = int_(j, "skymallHudY", skymallHudY)
            precisionMinerHelperEnabled = bool(j, "precisionMinerHelperEnabled", precisionMinerHelperEnabled)
            lastSkymallPerkName = string(j, "lastSkymallPerkName", lastSkymallPerkName)
            // This is read as Long because a millisecond timestamp exceeds the Int range.
            lastSkymallPerkUntilMs = long_(j, "lastSkymallPerkUntilMs", lastSkymallPerkUntilMs)

            pristineDisplayMode = try { if (j.has("pristineDisplayMode")) PristineDisplayMode.valueOf(j["pristineDisplayMode"].asString) else pristineDisplayMode } catch (e: Exception) { pristineDisplayMode }
            pristineHudX = int_(j, "pristineHudX", pristineHudX)
            pristineHudY = int_(j, "pristineHudY", pristineHudY)

            // Every HUD scale goes through this one lambda, so changing safeHudScale changes all
            // of them at once. Popup scales use coerceIn instead.
            val sc = { v: Float -> v.safeHudScale() }
            abilityHudScale = sc(float_(j, "abilityHudScale", abilityHudScale))
            performanceHudScale = sc(float_(j, "performanceHudScale", performanceHudScale))
            abilityCooldownHudScale = sc(float_(j, "abilityCooldownHudScale", abilityCooldownHudScale))
            abilityDurationHudScale = sc(float_(j, "abilityDurationHudScale", abilityDurationHudScale))
            flowstateHudScale = sc(float_(j, "flowstateHudScale", flowstateHudScale))
            skymallHudScale = sc(float_(j, "skymallHudScale", skymallHudScale))
            gemstoneProfitHudScale = sc(float_(j, "gemstoneProfitHudScale", gemstoneProfitHudScale))
            statsHudScale = sc(float_(j, "statsHudScale", statsHudScale))
            efficiencyHudScale = sc(float_(j, "efficiencyHudScale", efficiencyHudScale))
            stopwatchHudScale = sc(float_(j, "stopwatchHudScale", stopwatchHudScale))
            timerHudScale = sc(float_(j, "timerHudScale", timerHudScale))
            pristineHudScale = sc(float_(j, "pristineHudScale", pristineHudScale))
            mayhemHudScale = sc(float_(j, "mayhemHudScale", mayhemHudScale))

            nowPlayingHudEnabled = bool(j, "nowPlayingHudEnabled", nowPlayingHudEnabled)
            nowPlayingHudX = int_(j, "nowPlayingHudX", nowPlayingHudX)
            nowPlayingHudY = int_(j, "nowPlayingHudY", nowPlayingHudY)
            nowPlayingHudScale = sc(float_(j, "nowPlayingHudScale", nowPlayingHudScale))
            nowPlayingIcyTheme = bool(j, "nowPlayingIcyTheme", nowPlayingIcyTheme)
            // "key.keyboard.unknown" is Minecraft's name for an unbound key, so a blank entry
            // leaves this action unbound rather than failing.
            nowPlayingControlKey = string(j, "nowPlayingControlKey", nowPlayingControlKey).ifBlank { "key.keyboard.unknown" }
            // A blank entry falls back to right shift, so an empty value cannot leave the config
            // screen without a key.
            openConfigKey = string(j, "openConfigKey", openConfigKey).ifBlank { "key.keyboard.right.shift" }
            routeManagerKey = string(j, "routeManagerKey", routeManagerKey).ifBlank { "key.keyboard.unknown" }
            nowPlayingDisplayMode = try { if (j.has("nowPlayingDisplayMode")) NowPlayingDisplayMode.valueOf(j["nowPlayingDisplayMode"].asString) else nowPlayingDisplayMode } catch (e: Exception) { nowPlayingDisplayMode }

            quickWarpEnabled = bool(j, "quickWarpEnabled", quickWarpEnabled)
            // Blank entries fall back to F7 here and F8 for the second quick warp key.
            quickWarpKey = string(j, "quickWarpKey", quickWarpKey).ifBlank { "key.keyboard.f7" }
            quickWarp2Key = string(j, "quickWarp2Key", quickWarp2Key).ifBlank { "key.keyboard.f8" }
            quickWarp2AutoStartEnabled = bool(j, "quickWarp2AutoStartEnabled", quickWarp2AutoStartEnabled)
            // The auto-start delay is clamped to 0..3000 ms.
            quickWarp2AutoStartDelayMs = int_(j, "quickWarp2AutoStartDelayMs", quickWarp2AutoStartDelayMs).coerceIn(0, 3000)
            // The rotation time is clamped to 50..2000 ms.
            quickWarpRotationMs = int_(j, "quickWarpRotationMs", quickWarpRotationMs).coerceIn(50, 2000)
            // Hotbar slots are stored 1-based and clamped to 1..9, so a stored 0 loads as slot 1.
            quickWarpEtherwarpSlot = int_(j, "quickWarpEtherwarpSlot", quickWarpEtherwarpSlot).coerceIn(1, 9)
            quickWarpFishingRodSlot = int_(j, "quickWarpFishingRodSlot", quickWarpFishingRodSlot).coerceIn(1, 9)
            quickWarpDrillSlot = int_(j, "quickWarpDrillSlot", quickWarpDrillSlot).coerceIn(1, 9)
            // The swap delay is clamped to 5..250 ms.
            quickWarpPickobulusSwapDelayMs = int_(j, "quickWarpPickobulusSwapDelayMs", quickWarpPickobulusSwapDelayMs).coerceIn(5, 250)
            freecamEnabled = bool(j, "freecamEnabled", freecamEnabled)
            freecamKey = string(j, "freecamKey", freecamKey).ifBlank { "key.keyboard.f6" }
            guiEditorKey = string(j, "guiEditorKey", guiEditorKey).ifBlank { "key.keyboard.unknown" }
            // Both freecam speeds are clamped to 0.05..2.0.
            freecamSpeed = double_(j, "freecamSpeed", freecamSpeed).coerceIn(0.05, 2.0)
            freecamVerticalSpeed = double_(j, "freecamVerticalSpeed", freecamVerticalSpeed).coerceIn(0.05, 2.0)
            playerNametagsEnabled = bool(j, "playerNametagsEnabled", playerNametagsEnabled)
            playerNametagsOutlinePlayers = bool(j, "playerNametagsOutlinePlayers", playerNametagsOutlinePlayers)
            playerNametagsOutlineColor = int_(j, "playerNametagsOutlineColor", playerNametagsOutlineColor)
            playerNametagsShowArmor = bool(j, "playerNametagsShowArmor", playerNametagsShowArmor)
            playerNametagsShowHeldItem = bool(j, "playerNametagsShowHeldItem", playerNametagsShowHeldItem)
            playerNametagsShowDistance = bool(j, "playerNametagsShowDistance", playerNametagsShowDistance)
            // Range is clamped to 16..250, scale to 0.6..3.5, and minimum distance to 0..50.
            playerNametagsRange = double_(j, "playerNametagsRange", playerNametagsRange).coerceIn(16.0, 250.0)
            playerNametagsScale = double_(j, "playerNametagsScale", playerNametagsScale).coerceIn(0.6, 3.5)
            playerNametagsMinDistance = double_(j, "playerNametagsMinDistance", playerNametagsMinDistance).coerceIn(0.0, 50.0)
            pickobulusCheckerEnabled = bool(j, "pickobulusCheckerEnabled", pickobulusCheckerEnabled)
            pickobulusCheckerHideHud = bool(j, "pickobulusCheckerHideHud", pickobulusCheckerHideHud)
            // The scan interval is clamped to 10..200.
            pickobulusCheckerScanInterval = int_(j, "pickobulusCheckerScanInterval", pickobulusCheckerScanInterval).coerceIn(10, 200)
            pickobulusWaypointOneAlternate = bool(j, "pickobulusWaypointOneAlternate", pickobulusWaypointOneAlternate)
            pickobulusCheckerPrintAirWaypoint = bool(j, "pickobulusCheckerPrintAirWaypoint", pickobulusCheckerPrintAirWaypoint)
            // The waypoint number and the column count are each clamped to 1..20.
            pickobulusCheckerPrintAirWaypointNumber = int_(j, "pickobulusCheckerPrintAirWaypointNumber", pickobulusCheckerPrintAirWaypointNumber).coerceIn(1, 20)
            pickobulusCheckerColumns = int_(j, "pickobulusCheckerColumns", pickobulusCheckerColumns).coerceIn(1, 20)
            pickobulusCheckerHudX = int_(j, "pickobulusCheckerHudX", pickobulusCheckerHudX)
            pickobulusCheckerHudY = int_(j, "pickobulusCheckerHudY", pickobulusCheckerHudY)
            pickobulusCheckerHudScale = sc(float_(j, "pickobulusCheckerHudScale", pickobulusCheckerHudScale))
            crystalHollowsEdgeScannerEnabled = bool(j, "crystalHollowsEdgeScannerEnabled", crystalHollowsEdgeScannerEnabled)
            crystalHollowsEdgeTraceLine = bool(j, "crystalHollowsEdgeTraceLine", crystalHollowsEdgeTraceLine)
            crystalHollowsEdgeGoldenDragon = bool(j, "crystalHollowsEdgeGoldenDragon", crystalHollowsEdgeGoldenDragon)
            crystalHollowsEdgeGrotto = bool(j, "crystalHollowsEdgeGrotto", crystalHollowsEdgeGrotto)
            mineshaftPortalLocatorEnabled = bool(j, "mineshaftPortalLocatorEnabled", mineshaftPortalLocatorEnabled)
            lapisCorpseRadarEnabled = bool(j, "lapisCorpseRadarEnabled", lapisCorpseRadarEnabled)
            trackGriefersEnabled = bool(j, "trackGriefersEnabled", trackGriefersEnabled)
            // Stored names pass through normalizeMinecraftPlayerNames on load, so the list in
            // memory can differ from the file.
            trackedGrieferNames = normalizeMinecraftPlayerNames(stringList(j, "trackedGrieferNames", trackedGrieferNames)).toMutableList()
            trackGriefersPrintChat = bool(j, "trackGriefersPrintChat", trackGriefersPrintChat)
            trackGriefersPopupEnabled = bool(j, "trackGriefersPopupEnabled", trackGriefersPopupEnabled)
            grieferPopupShowTitle = bool(j, "grieferPopupShowTitle", grieferPopupShowTitle)
            grieferPopupShowNames = bool(j, "grieferPopupShowNames", grieferPopupShowNames)
            grieferPopupFadeInTicks = int_(j, "grieferPopupFadeInTicks", grieferPopupFadeInTicks).coerceIn(0, 100)
            grieferPopupStayTicks = int_(j, "grieferPopupStayTicks", grieferPopupStayTicks).coerceIn(0, 200)
            grieferPopupFadeOutTicks = int_(j, "grieferPopupFadeOutTicks", grieferPopupFadeOutTicks).coerceIn(0, 100)
            grieferPopupX = int_(j, "grieferPopupX", grieferPopupX)
            grieferPopupY = int_(j, "grieferPopupY", grieferPopupY)
            grieferPopupScale = float_(j, "grieferPopupScale", grieferPopupScale).coerceIn(0.6f, 2.5f)
            grieferPopupTitleText = string(j, "grieferPopupTitleText", grieferPopupTitleText).ifBlank { "{title}" }
            grieferPopupTitleColor = int_(j, "grieferPopupTitleColor", grieferPopupTitleColor)
            grieferPopupNamesColor = int_(j, "grieferPopupNamesColor", grieferPopupNamesColor)

            // A custom shared ability scale carries over to the separate cooldown and duration HUDs
            if (abilityHudScale != 1.0f && abilityCooldownHudScale == 1.0f && abilityDurationHudScale == 1.0f) {
                // This runs only after every scale has been read and passed through safeHudScale,
                // and only when both split scales are still exactly 1.0. Example: abilityHudScale
                // 1.5 with both others at 1.0 gives cooldown 1.5 and duration 1.5. If either split
                // scale is 1.2, neither is touched. The check repeats on every load, so split
                // scales of 1.0 beside a shared scale other than 1.0 are replaced each time.
                abilityCooldownHudScale = abilityHudScale
                abilityDurationHudScale = abilityHudScale
            }
        } catch (e: Exception) {
            // Fields assigned before the failing line keep their new values, and later ones keep
            // their previous values, so a broken file can give a partial load. Nothing is written
            // back here, so the file on disk stays as it was.
            JMUMod.LOGGER.error("Failed to load config", e)
        }
    }

}
