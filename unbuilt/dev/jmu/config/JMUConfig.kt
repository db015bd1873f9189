package dev.jmu.config

import com.google.gson.GsonBuilder
import dev.jmu.JMUMod
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color
import java.nio.file.Path

/**
 * A single shared settings holder; every field is a plain var that callers read and write
 * directly.
 */
object JMUConfig {
    enum class DeployableRenderMode { RING, HIGHLIGHT, SPHERE, SPHERE_2 }
    enum class GemQuality { FLAWLESS, FINE }
    enum class PriceType { SELL_OFFER, INSTANT_SELL }
    enum class PristineDisplayMode { NORMAL, COMPACT, HIDDEN, SEPARATE_GUI }
    enum class TimeoutAction { PAUSE, RESET }
    enum class WispRadiusMode { OFF, YOU_ONLY, EVERYONE }

    /**
     * Pretty printing makes the JSON that GSON produces indented across lines rather than compact.
     */
    private val GSON = GsonBuilder().setPrettyPrinting().create()
    /**
     * Resolved when this object is first used, because a Kotlin object initialises lazily.
     * JMUMod.configDir must already hold its final value by then, or this path stays fixed to
     * whatever it held.
     */
    private val configFile: Path = JMUMod.configDir.resolve("config.json")

    var enabled             = true
    /**
     * Color.rgb packs alpha, red, green and blue into one ARGB Int. Alpha 153 is 60% of 255, so
     * the colour is semi-transparent. With alpha at 128 or more the packed Int is negative.
     */
    var currentWaypointColor= Color(85, 255, 85, 153).rgb
    var previousWaypointColor   = Color(85, 85, 255, 153).rgb
    var nextWaypointColor   = Color(255, 255, 85, 153).rgb
    var nextCount           = 2
    var blockOutlineThickness = 3
    var fillBlock           = false
    /**
     * The f suffix keeps this a Float; 3.0 would make it a Double.
     */
    var waypointRange       = 3f
    var traceLine           = true
    var traceLineColor      = Color(85, 255, 85, 255).rgb
    var traceLineThickness  = 3
    var showDistance        = true
    var showName            = true
    var showAll             = false
    /**
     * Alpha 102 is 40% of 255.
     */
    var showAllWaypointColor = Color(0, 255, 0, 102).rgb
    var setupMode           = false
    var setupModeLineColor  = Color(255, 0, 0, 102).rgb
    var setupModeColor      = Color(255, 0, 0, 102).rgb
    var setupModeRange      = 16f
    var setupModeLineThickness = 1
    var sneakingDuringRoute = true
    var autoLoadByLobby     = true
    var printLoadedLinkedRoutes = true

    var corpseNotifier      = true
    var muteCorpses         = true

    var littlefootHighlightEnabled = true
    var littlefootDetectionEnabled = true
    var littlefootShowPopup = true
    var littlefootPrintMessage = false
    /**
     * At 20 client ticks per second, 5 + 30 + 5 = 40 ticks shows the popup for 2 seconds in total.
     */
    var littlefootPopupFadeInTicks  = 5
    var littlefootPopupStayTicks    = 30
    var littlefootPopupFadeOutTicks = 5
    var littlefootPopupX            = -1
    var littlefootPopupY            = -1
    var littlefootPopupScale        = 1f
    var littlefootPopupText         = "Littlefoot!"
    /**
     * 0xFFFFFFFF exceeds Int.MAX_VALUE, so the literal is a Long. toInt() keeps the low 32 bits,
     * giving -1, which as ARGB is opaque white. Without toInt() this property would be a Long
     * rather than an Int.
     */
    var littlefootPopupColor        = 0xFFFFFFFF.toInt()

    var gemstoneHighlight        = false
    /**
     * Alpha 180 is about 71% opacity.
     */
    var gemstoneHighlightColor   = Color(255, 0, 2, 180).rgb
    var gemstoneHighlightThickness = 6
    var highlightAllBlocks       = false

    var gemMiningSpeed           = 0
    var efficiencyResetDelay     = 5
    var blueCheese               = false

    var statsHudX                = 10
    var statsHudY                = 100
    var efficiencyHudX           = 10
    var efficiencyHudY           = 82
    var showEfficiency           = true

    // line visibility + order for the shaft-stats HUD.
    var showStatsHudTitle        = true
    var showAvgSpawnTime         = true
    var showShaftsPerHour        = true
    var showShaftCount           = true
    /**
     * toMutableList copies ALL, so reordering or removing keys here never changes
     * StatsHudLineKeys.ALL itself.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

    var campfireSchedulingEnabled = true
    var defaultCampfireCount     = 1
    var coldResOverride          = 0
    var avoidBuffDelaySeconds    = 20
    var avoidAbilities           = true
    var earlyStartWindowSeconds  = 2
    /**
     * 3.0 is inferred as Double; writing 3 would turn this property into an Int.
     */
    var placementSafetyMargin    = 3.0

    var popupEnabled             = true
    var popupSoundEnabled        = true
    /**
     * 4 + 40 + 10 = 54 ticks, about 2.7 seconds at 20 ticks per second.
     */
    var campfirePopupFadeInTicks   = 4
    var campfirePopupStayTicks      = 40
    var campfirePopupFadeOutTicks   = 10
    var campfirePopupX             = -1
    var campfirePopupY             = -1
    var campfirePopupScale         = 1f
    var campfirePopupCountdownText = "{seconds}"
    var campfirePopupFinalText = "CAMP!!"
    var campfirePopupCountdownColor = 0xFFFFAA00.toInt()
    var campfirePopupFinalColor = 0xFFFF5555.toInt()

    var jasperPBEnabled              = true
    var autoSavePB                   = true
    var printToChat                  = true
    var printToParty                 = false
    var maxSavedRuns                 = 100
    var frontLoaded                  = false
    var trackAllShaftSummaries       = true
    var showBuffsInSummary           = false
    var trackEfficiencyInSummary     = true
    var efficiencyPauseSeconds       = 15
    var summaryRateUsesMiningStart   = false

    // configurable line order for the jasper summary. mirrors
    // statsHudLineOrder above.
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()

    // shaft-type filter tables, seeded from ShaftPbType defaults.
    //
    // summaryShaftTypes: which ranks print in the post-shaft summary.
    // savedShaftTypes:   which ranks appear on the saved-shafts list.
    // ranksBy:           which ranks the "Ranks by" metric ranks.
    var summaryShaftTypes: MutableSet<String> =
        ShaftPbType.defaultSummaryKeys().toMutableSet()
    /**
     * Like summaryShaftTypes, this is a fresh LinkedHashSet copy of the ShaftPbType defaults.
     * Iteration keeps the defaults' order, and edits leave the defaults untouched.
     */
    var savedShaftTypes:   MutableSet<String> =
        ShaftPbType.defaultSavedKeys().toMutableSet()
    /**
     * Unlike the two sets above, this starts empty instead of seeded. It and appliedRanksBy are
     * separate instances, so filling one never fills the other.
     */
    var ranksBy:           MutableSet<String> = mutableSetOf()
    // the set of ranks the active jasper summary line order uses.
    var appliedRanksBy:    MutableSet<String> = mutableSetOf()

    var gemstoneProfitTrackerEnabled      = true
    var gemstoneProfitStatsX              = 10
    var gemstoneProfitStatsY              = 150
    var gemstoneProfitPriceType           = PriceType.SELL_OFFER
    var gemstoneProfitTimeoutSeconds      = 15
    var gemstoneProfitTimeoutAction       = TimeoutAction.RESET

    var gemstoneProfitShowTitle           = true
    var gemstoneProfitShowUptime          = true
    var gemstoneProfitShowFlawlessPerHour = true
    var gemstoneProfitShowCoinsPerHour    = true
    /**
     * A copy of GemstoneProfitLineKeys.ALL, for the same reason as statsHudLineOrder.
     */
    var gemstoneProfitLineOrder: MutableList<String> =
        GemstoneProfitLineKeys.ALL.toMutableList()

    // gem-quality filter: which gem rarity the profit tracker counts.
    var gemstoneProfitGemQuality: GemQuality = GemQuality.FLAWLESS

    var markLobbiesEnabled = true
    var markViaScoreboard = true
    var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL
    var pristineHudX = 10
    var pristineHudY = 200
    var pristineHudScale = 1f
    var renderHitboxesInShafts = false

    var campfireSoundEnabled     = true
    var abilitySoundEnabled      = true
    var wispSoundEnabled         = true

    // corpse event popup custom config
    var corpsePopupShowCorpses         = true
    var corpsePopupShowMayhem          = true
    var corpsePopupShowEvent           = true
    var corpsePopupFadeInTicks         = 4
    var corpsePopupStayTicks           = 40
    var corpsePopupFadeOutTicks        = 16
    var corpsePopupX                   = -1
    var corpsePopupY                   = -1
    var corpsePopupScale               = 1f
    var corpsePopupCorpsesText         = "{lapis} Lapis"
    var corpsePopupMayhemText          = "Mayhem: {mayhem}"
    var corpsePopupEventText           = "{event}"
    var corpsePopupCorpsesColor        = 0
    var corpsePopupMayhemColor         = 0
    var corpsePopupEventColor          = 0

    var showLastShaftSpawnPopup        = true
    /**
     * 4 + 60 + 16 = 80 ticks, 4 seconds at 20 ticks per second.
     */
    var shaftSpawnPopupFadeInTicks     = 4
    var shaftSpawnPopupStayTicks       = 60
    var shaftSpawnPopupFadeOutTicks    = 16
    var shaftSpawnPopupX               = -1
    var shaftSpawnPopupY               = -1
    var shaftSpawnPopupScale           = 1f
    var shaftSpawnPopupText            = "Mineshaft Spawned in {seconds}s"
    var shaftSpawnPopupColor           = 0xFF79C8FF.toInt()
    var showLastShaftSpawnHud          = false

    var trackLastLobbyEnabled           = false
    var trackLastLobbyPopupFadeInTicks  = 5
    var trackLastLobbyPopupStayTicks    = 50
    var trackLastLobbyPopupFadeOutTicks = 10
    var trackLastLobbyPopupX            = -1
    var trackLastLobbyPopupY            = -1
    var trackLastLobbyPopupScale        = 1f
    var trackLastLobbyPopupText         = "SAME LOBBY!"
    var trackLastLobbyPopupColor        = 0xFFFF3333.toInt()
    var trackLastLobbyPrintToChat       = false

    var mayhemHudEnabled         = false
    var mayhemHudX               = 10
    var mayhemHudY               = 120
    var mayhemHudScale           = 1f

    // auto warp settings: day + player-count filters and target id
    var autoWarpMaxDay               = 0
    var autoWarpMaxPlayers           = 0
    var autoWarpNewLobby             = false
    var autoWarpTargetId             = ""
    var partyTransferCommand      = true
    // party warper: on-shaft actions + shaft-typed chat lines
    var shaftWarperAutoPtmeOnEnter   = false
    var shaftWarperAutoWarpOnEnter   = false
    var shaftWarperAutoSendMessage   = false
    var shaftWarperWarpDelayMs       = 500
    // which shaft-type events announce themselves in party chat.
    var shaftWarperMessageEvents: MutableSet<String> = mutableSetOf()

    // auto-enter mineshafts; the delay adds extra ticks before the click
    // fires (defaults to 2)
    var mineshaftAutoEnterEnabled     = false
    var mineshaftAutoEnterDelayTicks  = 2

    var stopwatchEnabled         = false
    var stopwatchX               = 10
    var stopwatchY               = 50
    /**
     * The L suffix makes the inferred type Long; a plain 0 would make this property an Int.
     */
    var stopwatchTime            = 0L
    var stopwatchRunning         = false

    var timerEnabled             = false
    var timerX                   = 10
    var timerY                   = 70
    var timerTime                = 0L
    var timerRunning             = false
    var timerEndVisible          = true

    var enableWispTimer          = true
    var wispHudEnabled           = true
    var showPlaceReminder        = true
    var debugWispDetection       = false

    var wispRadiusMode           = WispRadiusMode.OFF
    var deployableRenderMode     = DeployableRenderMode.SPHERE_2
    var maxActiveDeployableMarkers = 64

    // debug toggle for the deployable radius scanner. off by default.
    var debugDeployableScan = false
    var wispPopupFadeInTicks     = 4
    var wispPopupStayTicks       = 40
    var wispPopupFadeOutTicks    = 10
    var wispPopupX               = -1
    var wispPopupY               = -1
    var wispPopupScale           = 1f
    var wispPopupCountdownText   = "WISP {seconds}"
    var wispPopupFinalText       = "Place!"
    var wispPopupCountdownColor  = 0xFF88DCFF.toInt()
    var wispPopupFinalColor      = 0xFF55FFFF.toInt()

    var performanceHudEnabled    = true
    var performanceHudBorderless = false
    var performanceHudX          = 10
    var performanceHudY          = 10

    var enableAbilityCooldownHud  = true
    var showAbilityDurationHud    = true
    // suppress the ability-ready popup.
    var abilityNoPopup            = false
    var abilityPopupFadeInTicks   = 4
    var abilityPopupStayTicks     = 40
    var abilityPopupFadeOutTicks  = 10
    var abilityPopupX             = -1
    var abilityPopupY             = -1
    var abilityPopupScale         = 1f
    var abilityPopupCountdownText = "{seconds}"
    var abilityPopupFinalText     = "Ability Ready!"
    var abilityPopupCountdownColor= 0xFFFFAA00.toInt()
    var abilityPopupFinalColor    = 0xFFFFD700.toInt()
    var abilityHudX               = 10
    var abilityHudY               = 120
    var abilityDurationHudX       = 10
    var abilityDurationHudY       = 140

    var flowstateHudEnabled      = false
    var flowstateShowStacks      = true
    var flowstateHudX            = 10
    var flowstateHudY            = 160

    var skymallHudEnabled        = false
    var skymallHudX              = 10
    var skymallHudY              = 180
    // precision miner helper toggle
    var precisionMinerHelperEnabled = false
    var lastSkymallPerkName      = ""
    /**
     * Long for the same reason as stopwatchTime; dropping the L turns it into an Int.
     */
    var lastSkymallPerkUntilMs   = 0L
    var abilityHudScale          = 1f
    var performanceHudScale      = 1f
    var abilityCooldownHudScale  = 1f
    var abilityDurationHudScale  = 1f
    var flowstateHudScale        = 1f
    var skymallHudScale          = 1f
    var gemstoneProfitHudScale   = 1f
    var statsHudScale            = 1f
    var efficiencyHudScale       = 1f
    var stopwatchHudScale        = 1f
    var timerHudScale            = 1f
    var nowPlayingHudEnabled     = false
    var nowPlayingHudX           = 10
    var nowPlayingHudY           = 250
    var nowPlayingHudScale       = 1f
    var nowPlayingIcyTheme       = true
    /**
     * Keys are stored as Minecraft key-translation names; key.keyboard.unknown is the name
     * Minecraft uses for an unbound key.
     */
    var nowPlayingControlKey     = "key.keyboard.unknown"
    var openConfigKey            = "key.keyboard.right.shift"
    var routeManagerKey          = "key.keyboard.unknown"

    enum class NowPlayingDisplayMode { COMPACT, NORMAL, LONG, TITLE }
    var nowPlayingDisplayMode    = NowPlayingDisplayMode.NORMAL

    var quickWarpEnabled         = false
    var quickWarpKey             = "key.keyboard.f7"
    var quickWarp2Key            = "key.keyboard.f8"
    var quickWarp2AutoStartEnabled = false
    var quickWarp2AutoStartDelayMs = 250
    var quickWarpRotationMs      = 350
    var quickWarpEtherwarpSlot   = 1
    var quickWarpFishingRodSlot  = 2
    var quickWarpDrillSlot       = 3
    var quickWarpPickobulusSwapDelayMs = 150

    var freecamEnabled           = false
    var freecamKey               = "key.keyboard.f6"
    var guiEditorKey            = "key.keyboard.unknown"
    var freecamSpeed             = 0.18
    var freecamVerticalSpeed     = 0.18

    var playerNametagsEnabled    = false
    var playerNametagsOutlinePlayers = false
    /**
     * The hex channels 0x7C, 0xCB and 0xFF are 124, 203 and 255, with full alpha.
     */
    var playerNametagsOutlineColor = Color(0x7C, 0xCB, 0xFF, 255).rgb
    var playerNametagsShowArmor  = true
    var playerNametagsShowHeldItem = true
    var playerNametagsShowDistance = true
    var playerNametagsRange      = 128.0
    var playerNametagsScale      = 1.0
    var playerNametagsMinDistance= 5.0

    var pickobulusCheckerEnabled = false
    var pickobulusCheckerHideHud = false
    var pickobulusCheckerScanInterval = 50
    var pickobulusWaypointOneAlternate = false
    var pickobulusCheckerPrintAirWaypoint = false
    var pickobulusCheckerPrintAirWaypointNumber = 1
    var pickobulusCheckerColumns = 7
    var pickobulusCheckerHudX    = 12
    var pickobulusCheckerHudY    = 92
    var pickobulusCheckerHudScale= 1f

    var crystalHollowsEdgeScannerEnabled = false
    var crystalHollowsEdgeTraceLine = true
    var crystalHollowsEdgeGoldenDragon = true
    var crystalHollowsEdgeGrotto = true

    var mineshaftPortalLocatorEnabled = true

    var lapisCorpseRadarEnabled  = false

    // player-tracking warning for names on trackedGrieferNames.
    var trackGriefersEnabled     = false
    /**
     * Starts empty; mutableListOf gives a fresh list that belongs only to this field.
     */
    var trackedGrieferNames: MutableList<String> = mutableListOf()
    var trackGriefersPrintChat   = true
    var trackGriefersPopupEnabled= true
    var grieferPopupShowTitle    = true
    var grieferPopupShowNames    = true
    var grieferPopupFadeInTicks  = 5
    var grieferPopupStayTicks    = 60
    var grieferPopupFadeOutTicks = 10
    var grieferPopupX            = -1
    var grieferPopupY            = -1
    var grieferPopupScale        = 1f
    var grieferPopupTitleText    = "{title}"
    var grieferPopupTitleColor   = 0xFFFF5555.toInt()
    var grieferPopupNamesColor   = 0xFFFFFFFF.toInt()

}
