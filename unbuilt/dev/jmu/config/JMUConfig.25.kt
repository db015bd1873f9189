/*
 * Holds every setting as a public mutable property of one shared object, each with its default
 * written inline. Draft builds a snapshot: each of its properties copies one config value while
 * the draft is being constructed. Booleans, numbers and enum values become independent copies, but
 * the line-order lists stay the very same objects, and the four shaft-type sets pass through
 * atMostOneNonMineshaft on the way in. Colors are kept as packed ARGB Ints from java.awt.Color. A
 * good number of fields have no Draft counterpart at all, so a draft never carries them.
 */
package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType
import java.awt.Color

/**
 * A Kotlin object, so one instance exists, created on first access. The values below are what that
 * instance starts with. Draft copies them field by field, so a new setting needs a line in Draft
 * and in Draft.equals to take part in change checks.
 */
object JMUConfig {

    var enabled = true

    // ===== Waypoint Editor =====
    var setupMode = false
    /**
     * Colors are kept as packed ARGB Ints from Color.rgb. Alpha 102 of 255 is 40% opacity, so this
     * value is 0x66FF0000.
     */
    var setupModeLineColor = Color(255, 0, 0, 102).rgb
    /**
     * This is the same packed value as the line color above, 0x66FF0000.
     */
    var setupModeColor = Color(255, 0, 0, 102).rgb
    /**
     * The f suffix makes this a Float, and Kotlin will not assign a Double or an Int literal to
     * it. The same holds for Draft.setupModeRange, which takes its type from here.
     */
    var setupModeRange = 16.0f
    /**
     * Thickness defaults are Ints: 1 for setup lines, 3 for block outlines and trace lines, and 6
     * for gemstone highlights.
     */
    var setupModeLineThickness = 1
    var showAll = false
    /**
     * With alpha 102 again, this packs to 0x6600FF00.
     */
    var showAllWaypointColor = Color(0, 255, 0, 102).rgb

    // ===== Waypoints / HUD =====
    var nextCount = 2
    var blockOutlineThickness = 3
    var fillBlock = false
    var waypointRange = 3.0f
    var traceLine = true
    /**
     * This is packed ARGB with full alpha, 0xFF55FF55. As a signed Int that is -11141291, and any
     * color here with alpha of 128 or more is likewise a negative Int.
     */
    var traceLineColor = Color(85, 255, 85, 255).rgb
    var traceLineThickness = 3
    var showDistance = true
    var showName = true

    /**
     * Draft copies stopwatchHudScale but not this field or stopwatchHudY, so a draft never carries
     * the stopwatch position. The wisp HUD starts at this same point, (800, 5).
     */
    var stopwatchHudX = 800
    var stopwatchHudY = 5
    var stopwatchHudScale = 1.0f
    /**
     * Unlike the stopwatch X above, timerX has a Draft copy under the same name.
     */
    var timerX = 10
    // ===== JasperPB =====
    var popupEnabled = true
    var popupSoundEnabled = true

    var jasperPBEnabled = true

    var autoSavePB = true      // Auto-save PB after a successful run
    var printToChat = true    // Print PB message to chat
    var printToParty = false   // Print PB message to party chat
    /**
     * A plain Int with no bound checked in this object; Draft copies it by value.
     */
    var maxSavedRuns = 100
    var frontLoaded = false

    var summaryRateUsesMiningStart = false

    // ===== Summary / Tracking =====
    var trackAllShaftSummaries = true      // Track all shaft types in summary (vs only PB)
    var showBuffsInSummary = false
    var trackEfficiencyInSummary = true
    /**
     * Whole seconds held as an Int, 15, the same default as gemstoneProfitTimeoutSeconds. A
     * fraction such as 7.5 cannot be stored here.
     */
    var efficiencyPauseSeconds = 15
    /**
     * toMutableList() builds a new list, so reordering this never changes
     * JasperSummaryLineKeys.DEFAULT itself.
     */
    var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
    /**
     * toMutableSet() gives this field a set of its own, so adding or removing keys leaves the
     * returned default set untouched.
     */
    var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    /**
     * This set is separate from the one returned by defaultSavedKeys(), for the same reason as
     * summaryShaftTypes.
     */
    var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()
    /**
     * mutableSetOf() returns a LinkedHashSet, so keys iterate in the order they were first added,
     * and adding a key again keeps its place. This set and appliedRanksBy both start empty and are
     * separate objects, so changing one never touches the other.
     */
    var ranksBy: MutableSet<String> = mutableSetOf()
    var appliedRanksBy: MutableSet<String> = mutableSetOf()

    /**
     * Nullable and null by default, so reads need ?. or a null check; Draft has no copy of it.
     */
    var rankShownType: String? = null

    // ===== Gemstone Profit Tracker =====
    var gemstoneProfitTrackerEnabled = true
    var gemstoneProfitStatsX = 10
    var gemstoneProfitStatsY = 150
    var gemstoneProfitTimeoutSeconds = 15
    var gemstoneProfitShowUptime = true
    var gemstoneProfitShowFlawlessPerHour = true
    var gemstoneProfitShowCoinsPerHour = true
    /**
     * This is a new list built from GemstoneProfitLineKeys.ALL, so reordering it leaves ALL as it
     * was.
     */
    var gemstoneProfitLineOrder: MutableList<String> = GemstoneProfitLineKeys.ALL.toMutableList()

    // ===== Lobby marking =====
    var markLobbiesEnabled = true
    var markViaScoreboard = true

    // ===== Wisp Timer =====
    var wispHudEnabled = true
    /**
     * Draft copies wispHudEnabled and wispSoundEnabled but neither coordinate, so this position,
     * like the stopwatch one, stays outside drafts.
     */
    var wispHudX = 800
    var wispHudY = 5

    var wispSoundEnabled = true

    // ===== HUD Positions (persistent) =====
    var efficiencyHudX = 10
    var efficiencyHudY = 82
    var efficiencyHudScale = 1.0f

    // Stats HUD position/scale
    var statsHudX = 10
    var statsHudY = 100
    var statsHudScale = 1.0f

    // Spawn timer display checkboxes
    var showEfficiency = true
    var showAvgSpawnTime = true
    var showShaftsPerHour = true
    var showShaftCount = true
    /**
     * This is a new list built from StatsHudLineKeys.ALL, so reordering it leaves ALL as it was.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

    var campfireSchedulingEnabled = true
    /**
     * Starts at 1, while lastCampfireCount further down starts at 0; only this one has a Draft
     * copy.
     */
    var defaultCampfireCount = 1

    var coldResOverride = 0
    /**
     * Whole seconds held as Ints: 20 here and 2 for earlyStartWindowSeconds. A fraction of a
     * second cannot be stored.
     */
    var avoidBuffDelaySeconds = 20
    var avoidAbilities = true
    var earlyStartWindowSeconds = 2
    /**
     * This is the only Double among these numeric settings. Draft.equals compares it with
     * Double.compareTo, like the Float fields.
     */
    var placementSafetyMargin = 3.0

    /**
     * Draft copies all five performance HUD fields: the two flags near its top, and the position
     * and scale in a later group.
     */
    var performanceHudEnabled = false
    var performanceHudBorderless = false
    var performanceHudX = 10
    var performanceHudY = 200
    var performanceHudScale = 1.0f

    var skymallHudEnabled = true
    var skymallHudX = 10
    var skymallHudY = 60
    var skymallHudScale = 1.0f


    var precisionMinerHelperEnabled = true

    // ===== Pristine Scanner =====
    var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL
    var pristineHudX = 10
    var pristineHudY = 200
    var pristineHudScale = 1.0f

    // ===== PB storage =====
    var customLocationLabels: MutableSet<String> = mutableSetOf()

    /**
     * Declared val, so the map itself can't be replaced, only its entries changed. Each String key
     * maps to a Long.
     */
    val shaftRatesPerHour = mutableMapOf<String, Long>()

    /**
     * This field and the next two have no Draft copy. 0L would make the type Long even without the
     * explicit annotation, and lastCampfireCount is an Int starting at 0.
     */
    var lastCampfireSetAt: Long = 0L
    var lastCampfireCount: Int = 0
    var lastWispDetectedAt: Long = 0L

    /**
     * None of the four mayhem HUD fields has a Draft copy, so a draft never carries them; the
     * enabled flag starts false.
     */
    var mayhemHudEnabled = false
    var mayhemHudX = 10
    var mayhemHudY = 10
    var mayhemHudScale = 1.0f

    // ===== Now Playing HUD =====
    var nowPlayingHudEnabled = false
    var nowPlayingHudX = 10
    var nowPlayingHudY = 200
    var nowPlayingHudScale = 1.0f
    var nowPlayingIcyTheme = false  // Blue/icy color theme for Now Playing HUD

    // ===== Enchant Helper =====
    var enableEnchantHelper = false
    var enchantHelperIcyColorTheme = false  // Blue/icy color theme for Enchant Helper
    var enchantHelperIcyColorThemeButton = false  // Blue/icy button theme for Enchant Helper

    // ===== Pickobulus Locator =====
    var pickobulusWaypointOneAlternate = false

    // ===== Mining =====
    var gemstoneHighlight = false
    /**
     * Alpha 180 is 0xB4, so this packs to 0xB4FF0002, which is a negative Int.
     */
    var gemstoneHighlightColor = Color(255, 0, 2, 180).rgb
    var gemstoneHighlightThickness = 6
    var highlightAllBlocks = false
    var enableRouteRenderer = true
    /**
     * This field and placeBlockMethodAnimation are the only ones in this mining group without a
     * Draft copy.
     */
    var enableBlockFade = true
    var hideOtherRoutes = true
    var renderHitboxesInShafts = false  // Toggle hitbox rendering in mineshafts
    var gemMiningSpeed = 0
    var efficiencyResetDelay = 5
    var placeBlockMethodAnimation = 0
    var blueCheese = false 

    // ===== QuickWarp (Custom Etherwarp) =====
    var quickWarpEnabled = false
    /**
     * Every key field in this object starts at 0, so all of them hold the same value until one is
     * changed.
     */
    var quickWarpKey = 0

    // PRESET: QuickWarp 2
    var quickWarp2Key = 0
    var quickWarp2AutoStartEnabled = false
    /**
     * Millisecond delays are Ints: 80 here, 60 for the pickobulus swap and 0 for
     * quickWarpRotationMs.
     */
    var quickWarp2AutoStartDelayMs = 80
    var quickWarpRotationMs = 0  // Delay between etherwarp finish and drill rotation (0 = instant)

    // 0-based hotbar slots (0..8). Default: slot 1/2/3
    var quickWarpEtherwarpSlot = 0

    /**
     * This is 0-based like the etherwarp slot, so 1 is the second hotbar slot.
     */
    var quickWarpFishingRodSlot = 1

    /**
     * A value of 2 is the third hotbar slot, and the same 0..8 range applies.
     */
    var quickWarpDrillSlot = 2
    var quickWarpPickobulusSwapDelayMs = 60

    // ===== Waypoint Colors =====
    var currentWaypointColor = Color(85, 255, 85, 153).rgb
    /**
     * This packs to 0x995555FF.
     */
    var previousWaypointColor = Color(85, 85, 255, 153).rgb
    /**
     * This packs to 0x99FFFF55.
     */
    var nextWaypointColor = Color(255, 255, 85, 153).rgb

    /**
     * This field and the rest of this run down to stopwatchKey have no Draft copy, except
     * openConfigKey, routeManagerKey, nowPlayingControlKey and freecamKey.
     */
    var time24HourFormat = true

    var hotbarSlot = 0

    var openConfigKey = 0

    var routeManagerKey = 0
    var openAshfangGuiKey = 0
    var cannonKey = 0
    var nowPlayingControlKey = 0
    var freecamKey = 0  // Keybind to toggle freecam
    var nativeAutoWarp = false
    var timerKey = 0
    var stopwatchKey = 0

    var sneakingDuringRoute = true
    var autoLoadByLobby = true
    var printLoadedLinkedRoutes = true
    /**
     * Explicitly an Int starting at 0. This field, gemstoneHighlightEnabled and summitColors are
     * the only ones in this run without a Draft copy.
     */
    var currentPlayBehaviour: Int = 0
    var corpseNotifier = true
    var muteCorpses = true
    var littlefootHighlightEnabled = true
    var littlefootDetectionEnabled = true
    var littlefootShowPopup = true
    var littlefootPrintMessage = false
    var gemstoneHighlightEnabled = true
    var summitColors = true

    /**
     * A var, so unlike the val shaftRatesPerHour the whole map can be replaced; mutableMapOf()
     * gives a LinkedHashMap that keeps insertion order. Neither this field nor the three after it
     * has a Draft copy.
     */
    var partyFinderCapsules: MutableMap<String, PartyFinderCapsule> = mutableMapOf()
    /**
     * Nullable and null by default; the type is written with its full package name instead of an
     * import.
     */
    var partyInfo: dev.jmu.handlers.PartyInfo? = null
    var storedSkymallPerk: dev.jmu.features.events.SkymallHUD.Perk? = null
    var storedSkymallPerkExpiry: Long = 0L
    // ===== Draft for GUI - Plain mutable copies =====
    class Draft {
        // General
        var enabled = JMUConfig.enabled
        /**
         * Like the line above, every Draft field reads its JMUConfig value once, when Draft()
         * runs. Later changes to JMUConfig do not reach an existing draft, except through shared
         * list or set objects. Comparing a draft with a newly built Draft() therefore shows
         * whether any field named in equals differs from the current config.
         */
        var autoLoadByLobby = JMUConfig.autoLoadByLobby
        var performanceHudEnabled = JMUConfig.performanceHudEnabled
        var performanceHudBorderless = JMUConfig.performanceHudBorderless
        var retracerEnabled = JMUConfig.retracerEnabled
        var retracerColor = JMUConfig.retracerColor

        var muteCorpses = JMUConfig.muteCorpses
        
        var partyTransferCommand = JMUConfig.partyTransferCommand

        // Mining - MineralHelper
        var gemMiningSpeed = JMUConfig.gemMiningSpeed
        var efficiencyResetDelay = JMUConfig.efficiencyResetDelay
        var blueCheese = JMUConfig.blueCheese

        // Position HUDs
        var efficiencyHudX = JMUConfig.efficiencyHudX
        var efficiencyHudY = JMUConfig.efficiencyHudY
        /**
         * A Float copy: assigning it leaves JMUConfig.efficiencyHudScale as it was, unlike
         * in-place edits to the shared line-order lists.
         */
        var efficiencyHudScale = JMUConfig.efficiencyHudScale
        var statsHudX = JMUConfig.statsHudX
        var statsHudY = JMUConfig.statsHudY
        var statsHudScale = JMUConfig.statsHudScale

        // Spawn timer display options
        var showEfficiency = JMUConfig.showEfficiency
        var showAvgSpawnTime = JMUConfig.showAvgSpawnTime
        var showShaftsPerHour = JMUConfig.showShaftsPerHour
        var showShaftCount = JMUConfig.showShaftCount
        /**
         * This is the same MutableList object as JMUConfig.statsHudLineOrder, not a copy. Editing
         * it in place also edits the config list, and equals then finds no difference against a
         * fresh Draft. Assigning a new list to this field keeps the two apart.
         */
        var statsHudLineOrder = JMUConfig.statsHudLineOrder
        
        var campfireSchedulingEnabled = JMUConfig.campfireSchedulingEnabled
        var defaultCampfireCount = JMUConfig.defaultCampfireCount
        var partyManagement = JMUConfig.partyManagement

        var markLobbiesEnabled = JMUConfig.markLobbiesEnabled
        var markViaScoreboard = JMUConfig.markViaScoreboard
        var autoWarpMaxDay = JMUConfig.autoWarpMaxDay
        var autoWarpMaxPlayers = JMUConfig.autoWarpMaxPlayers
        var autoWarpNewLobby = JMUConfig.autoWarpNewLobby
        var autoWarpTargetId = JMUConfig.autoWarpTargetId

        var shaftWarperAutoPtmeOnEnter = JMUConfig.shaftWarperAutoPtmeOnEnter
        var shaftWarperAutoWarpOnEnter = JMUConfig.shaftWarperAutoWarpOnEnter
        var shaftWarperAutoSendMessage = JMUConfig.shaftWarperAutoSendMessage
        var shaftWarperWarpDelayMs = JMUConfig.shaftWarperWarpDelayMs
        var shaftWarperMessageEvents = JMUConfig.shaftWarperMessageEvents
        var mineshaftAutoEnterEnabled = JMUConfig.mineshaftAutoEnterEnabled
        var mineshaftAutoEnterDelayTicks = JMUConfig.mineshaftAutoEnterDelayTicks

        // CrystalHollowsGemstoneHighlighter
        var gemstoneHighlight = JMUConfig.gemstoneHighlight
        /**
         * An Int copy of the packed ARGB value, with alpha 180 of 255, or about 71% opacity. A
         * java.awt.Color has to go through .rgb before it can be assigned here.
         */
        var gemstoneHighlightColor = JMUConfig.gemstoneHighlightColor
        var gemstoneHighlightThickness = JMUConfig.gemstoneHighlightThickness
        var enableRouteRenderer = JMUConfig.enableRouteRenderer
        var hideOtherRoutes = JMUConfig.hideOtherRoutes
        var renderHitboxesInShafts = JMUConfig.renderHitboxesInShafts  // Toggle hitbox rendering in mineshafts

        // Waypoint colors
        var currentWaypointColor = JMUConfig.currentWaypointColor
        var previousWaypointColor = JMUConfig.previousWaypointColor
        var nextWaypointColor = JMUConfig.nextWaypointColor

        // Waypoint settings
        var showAll = JMUConfig.showAll
        var showAllWaypointColor = JMUConfig.showAllWaypointColor
        var nextCount = JMUConfig.nextCount
        /**
         * Typed Float from the config field, so a value like 3.5 must be written 3.5f or converted
         * before it is assigned.
         */
        var waypointRange = JMUConfig.waypointRange
        var fillBlock = JMUConfig.fillBlock
        var blockOutlineThickness = JMUConfig.blockOutlineThickness
        var traceLine = JMUConfig.traceLine
        var traceLineColor = JMUConfig.traceLineColor
        var traceLineThickness = JMUConfig.traceLineThickness
        var showName = JMUConfig.showName
        var showDistance = JMUConfig.showDistance

        // Other
        var setupMode = JMUConfig.setupMode
        var setupModeLineColor = JMUConfig.setupModeLineColor
        var setupModeColor = JMUConfig.setupModeColor
        /**
         * A Float copy, 16.0f by default; like waypointRange, it takes no Double.
         */
        var setupModeRange = JMUConfig.setupModeRange
        var setupModeLineThickness = JMUConfig.setupModeLineThickness
        var sneakingDuringRoute = JMUConfig.sneakingDuringRoute
        var printLoadedLinkedRoutes = JMUConfig.printLoadedLinkedRoutes

        // JasperPB
        var jasperPBEnabled = JMUConfig.jasperPBEnabled
        var frontLoaded = JMUConfig.frontLoaded
        var trackAllShaftSummaries = JMUConfig.trackAllShaftSummaries
        var showBuffsInSummary = JMUConfig.showBuffsInSummary
        var trackEfficiencyInSummary = JMUConfig.trackEfficiencyInSummary
        var efficiencyPauseSeconds = JMUConfig.efficiencyPauseSeconds
        var summaryRateUsesMiningStart = JMUConfig.summaryRateUsesMiningStart  // Show rate to mining start (no equip/flags) in shaft summary
        /**
         * Same list object as JMUConfig.summaryLineOrder, so in-place reordering here reaches the
         * config at once.
         */
        var summaryLineOrder = JMUConfig.summaryLineOrder
        /**
         * Unlike the other fields, these four are read through atMostOneNonMineshaft() rather than
         * as they stand. equals compares those results, not the raw JMUConfig sets.
         */
        var savedShaftTypes = JMUConfig.savedShaftTypes.atMostOneNonMineshaft()
        var summaryShaftTypes = JMUConfig.summaryShaftTypes.atMostOneNonMineshaft()
        var ranksBy = JMUConfig.ranksBy.atMostOneNonMineshaft()
        var appliedRanksBy = JMUConfig.appliedRanksBy.atMostOneNonMineshaft()
        var autoSavePB = JMUConfig.autoSavePB
        var printToChat = JMUConfig.printToChat
        var printToParty = JMUConfig.printToParty

        var maxSavedRuns = JMUConfig.maxSavedRuns
        var popupEnabled = JMUConfig.popupEnabled
        var popupSoundEnabled = JMUConfig.popupSoundEnabled

        // Campfire
        var coldResOverride = JMUConfig.coldResOverride

        // Good Time
        var avoidAbilities = JMUConfig.avoidAbilities
        var avoidBuffDelaySeconds = JMUConfig.avoidBuffDelaySeconds
        var earlyStartWindowSeconds = JMUConfig.earlyStartWindowSeconds
        /**
         * Inferred as Double from the config's 3.0, the only Double field in this group; a Float
         * such as 3.0f will not assign to it.
         */
        var placementSafetyMargin = JMUConfig.placementSafetyMargin

        // Stopwatch HUD
        var stopwatchEnabled = JMUConfig.stopwatchEnabled
        var stopwatchX = JMUConfig.stopwatchX
        var stopwatchY = JMUConfig.stopwatchY
        var stopwatchTime = JMUConfig.stopwatchTime
        var stopwatchRunning = JMUConfig.stopwatchRunning
        var stopwatchHudScale = JMUConfig.stopwatchHudScale

        // Countdown Timer HUD
        var timerEnabled = JMUConfig.timerEnabled
        var timerX = JMUConfig.timerX
        var timerY = JMUConfig.timerY
        var timerTime = JMUConfig.timerTime
        var timerRunning = JMUConfig.timerRunning
        var timerHudScale = JMUConfig.timerHudScale
        var timerEndVisible = JMUConfig.timerEndVisible

        // Wisp Timer
        var enableWispTimer = JMUConfig.enableWispTimer
        var wispHudEnabled = JMUConfig.wispHudEnabled
        var showPlaceReminder = JMUConfig.showPlaceReminder
        var debugWispDetection = JMUConfig.debugWispDetection
        var wispRadiusMode = JMUConfig.wispRadiusMode

        // Deployable HUD
        var deployableRenderMode = JMUConfig.deployableRenderMode
        var maxActiveDeployableMarkers = JMUConfig.maxActiveDeployableMarkers
        var debugDeployableScan = JMUConfig.debugDeployableScan

        // Performance HUD
        var performanceHudX = JMUConfig.performanceHudX
        var performanceHudY = JMUConfig.performanceHudY
        var performanceHudScale = JMUConfig.performanceHudScale
        var performanceHudStatLineOrder = JMUConfig.performanceHudStatLineOrder
        var enableAbilityCooldownHud = JMUConfig.enableAbilityCooldownHud
        var abilityHudX = JMUConfig.abilityHudX
        var abilityHudY = JMUConfig.abilityHudY
        var abilityCooldownHudScale = JMUConfig.abilityCooldownHudScale
        var abilityLineOrder = JMUConfig.abilityLineOrder
        var abilityAlertBellEnabled = JMUConfig.abilityAlertBellEnabled
        var showAbilityDurationHud = JMUConfig.showAbilityDurationHud
        var abilityDurationHudX = JMUConfig.abilityDurationHudX
        var abilityDurationHudY = JMUConfig.abilityDurationHudY
        var abilityDurationHudScale = JMUConfig.abilityDurationHudScale
        var abilityTrackedNames = JMUConfig.abilityTrackedNames
        var abilityNoPopup = JMUConfig.abilityNoPopup

        // Flowstate HUD
        var flowstateHudEnabled = JMUConfig.flowstateHudEnabled
        var flowstateShowStacks = JMUConfig.flowstateShowStacks
        var flowstateHudX = JMUConfig.flowstateHudX
        var flowstateHudY = JMUConfig.flowstateHudY
        var flowstateHudScale = JMUConfig.flowstateHudScale

        // Skymall HUD
        var skymallHudEnabled = JMUConfig.skymallHudEnabled
        var skymallHudX = JMUConfig.skymallHudX
        var skymallHudY = JMUConfig.skymallHudY
        var skymallHudScale = JMUConfig.skymallHudScale

        // Enchant Helper
        var enableEnchantHelper = JMUConfig.enableEnchantHelper
        var enchantHelperIcyColorTheme = JMUConfig.enchantHelperIcyColorTheme
        var enchantHelperIcyColorThemeButton = JMUConfig.enchantHelperIcyColorThemeButton

        // Pickobulus Locator
        var pickobulusWaypointOneAlternate = JMUConfig.pickobulusWaypointOneAlternate

        // Crystal Hollows
        var precisionMinerHelperEnabled = JMUConfig.precisionMinerHelperEnabled

        // Pristine Scanner
        var pristineDisplayMode = JMUConfig.pristineDisplayMode
        var pristineHudX = JMUConfig.pristineHudX
        var pristineHudY = JMUConfig.pristineHudY
        var pristineHudScale = JMUConfig.pristineHudScale

        // Last Skymall Perk
        var lastSkymallPerkName = JMUConfig.lastSkymallPerkName
        var lastSkymallPerkUntilMs = JMUConfig.lastSkymallPerkUntilMs

        // Highlight All My Blocks
        var highlightAllBlocks = JMUConfig.highlightAllBlocks

        // Corpse Notifier
        var corpseNotifier = JMUConfig.corpseNotifier

        // Littlefoot
        var littlefootHighlightEnabled = JMUConfig.littlefootHighlightEnabled
        var littlefootDetectionEnabled = JMUConfig.littlefootDetectionEnabled
        var littlefootShowPopup = JMUConfig.littlefootShowPopup
        var littlefootPrintMessage = JMUConfig.littlefootPrintMessage

        // Sound Queue
        var campfireSoundEnabled = JMUConfig.campfireSoundEnabled
        var abilitySoundEnabled = JMUConfig.abilitySoundEnabled
        var wispSoundEnabled = JMUConfig.wispSoundEnabled

        // Corpse Popup
        var corpsePopupShowCorpses = JMUConfig.corpsePopupShowCorpses
        var corpsePopupShowMayhem = JMUConfig.corpsePopupShowMayhem
        var corpsePopupShowEvent = JMUConfig.corpsePopupShowEvent
        var corpsePopupFadeInTicks = JMUConfig.corpsePopupFadeInTicks
        var corpsePopupStayTicks = JMUConfig.corpsePopupStayTicks
        var corpsePopupFadeOutTicks = JMUConfig.corpsePopupFadeOutTicks
        var corpsePopupX = JMUConfig.corpsePopupX
        var corpsePopupY = JMUConfig.corpsePopupY
        var corpsePopupScale = JMUConfig.corpsePopupScale

        // Shaft Spawn Popup
        var showLastShaftSpawnPopup = JMUConfig.showLastShaftSpawnPopup
        var shaftSpawnPopupFadeInTicks = JMUConfig.shaftSpawnPopupFadeInTicks
        var shaftSpawnPopupStayTicks = JMUConfig.shaftSpawnPopupStayTicks
        var shaftSpawnPopupFadeOutTicks = JMUConfig.shaftSpawnPopupFadeOutTicks
        var shaftSpawnPopupX = JMUConfig.shaftSpawnPopupX
        var shaftSpawnPopupY = JMUConfig.shaftSpawnPopupY
        var shaftSpawnPopupScale = JMUConfig.shaftSpawnPopupScale
        var showLastShaftSpawnHud = JMUConfig.showLastShaftSpawnHud

        // Gemstone Profit Tracker
        var gemstoneProfitTrackerEnabled = JMUConfig.gemstoneProfitTrackerEnabled
        var gemstoneProfitStatsX = JMUConfig.gemstoneProfitStatsX
        var gemstoneProfitStatsY = JMUConfig.gemstoneProfitStatsY
        var gemstoneProfitHudScale = JMUConfig.gemstoneProfitHudScale
        var gemstoneProfitTimeoutSeconds = JMUConfig.gemstoneProfitTimeoutSeconds
        var gemstoneProfitTimeoutActionIsReset = JMUConfig.gemstoneProfitTimeoutActionIsReset
        var gemstoneProfitShowUptime = JMUConfig.gemstoneProfitShowUptime
        var gemstoneProfitShowFlawlessPerHour = JMUConfig.gemstoneProfitShowFlawlessPerHour
        var gemstoneProfitShowCoinsPerHour = JMUConfig.gemstoneProfitShowCoinsPerHour
        /**
         * Same list object as JMUConfig.gemstoneProfitLineOrder, so in-place edits here also
         * change the config list.
         */
        var gemstoneProfitLineOrder = JMUConfig.gemstoneProfitLineOrder
        var gemstoneProfitPriceTypeIsSellOffer = JMUConfig.gemstoneProfitPriceTypeIsSellOffer
        var gemstoneProfitGemQualityIsFlawless = JMUConfig.gemstoneProfitGemQualityIsFlawless

        // Now Playing
        var nowPlayingHudEnabled = JMUConfig.nowPlayingHudEnabled
        var nowPlayingHudX = JMUConfig.nowPlayingHudX
        var nowPlayingHudY = JMUConfig.nowPlayingHudY
        var nowPlayingHudScale = JMUConfig.nowPlayingHudScale
        var nowPlayingIcyTheme = JMUConfig.nowPlayingIcyTheme
        var nowPlayingDisplayMode = JMUConfig.nowPlayingDisplayMode

        // Controls
        var openConfigKey = JMUConfig.openConfigKey
        var routeManagerKey = JMUConfig.routeManagerKey
        var nowPlayingControlKey = JMUConfig.nowPlayingControlKey

        var quickWarpEnabled = JMUConfig.quickWarpEnabled
        var quickWarpKey = JMUConfig.quickWarpKey

        // PRESET: QuickWarp 2 draft
        var quickWarp2Key = JMUConfig.quickWarp2Key
        var quickWarp2AutoStartEnabled = JMUConfig.quickWarp2AutoStartEnabled
        var quickWarp2AutoStartDelayMs = JMUConfig.quickWarp2AutoStartDelayMs
        var quickWarpRotationMs = JMUConfig.quickWarpRotationMs

        /**
         * The slot copies are Ints taken as they are, so a config value outside 0..8 comes through
         * unchanged.
         */
        var quickWarpEtherwarpSlot = JMUConfig.quickWarpEtherwarpSlot

        var quickWarpFishingRodSlot = JMUConfig.quickWarpFishingRodSlot

        var quickWarpDrillSlot = JMUConfig.quickWarpDrillSlot
        var quickWarpPickobulusSwapDelayMs = JMUConfig.quickWarpPickobulusSwapDelayMs

        // Freecam / GUI Editor
        var freecamEnabled = JMUConfig.freecamEnabled
        /**
         * Copies an Int key that starts at 0 in the config, like the other key copies in this
         * group.
         */
        var freecamKey = JMUConfig.freecamKey
        var guiEditorKey = JMUConfig.guiEditorKey
        var freecamSpeed = JMUConfig.freecamSpeed
        var freecamVerticalSpeed = JMUConfig.freecamVerticalSpeed

        // Player Nametags
        var playerNametagsEnabled = JMUConfig.playerNametagsEnabled
        var playerNametagsOutlinePlayers = JMUConfig.playerNametagsOutlinePlayers
        var playerNametagsOutlineColor = JMUConfig.playerNametagsOutlineColor
        var playerNametagsShowArmor = JMUConfig.playerNametagsShowArmor
        var playerNametagsShowHeldItem = JMUConfig.playerNametagsShowHeldItem
        var playerNametagsShowDistance = JMUConfig.playerNametagsShowDistance
        var playerNametagsRange = JMUConfig.playerNametagsRange
        var playerNametagsScale = JMUConfig.playerNametagsScale
        var playerNametagsMinDistance = JMUConfig.playerNametagsMinDistance

        var pickobulusCheckerEnabled = JMUConfig.pickobulusCheckerEnabled
        var pickobulusCheckerHideHud = JMUConfig.pickobulusCheckerHideHud
        var pickobulusCheckerScanInterval = JMUConfig.pickobulusCheckerScanInterval
        var pickobulusCheckerPrintAirWaypoint = JMUConfig.pickobulusCheckerPrintAirWaypoint
        var pickobulusCheckerPrintAirWaypointNumber = JMUConfig.pickobulusCheckerPrintAirWaypointNumber
        var pickobulusCheckerColumns = JMUConfig.pickobulusCheckerColumns
        var pickobulusCheckerHudX = JMUConfig.pickobulusCheckerHudX
        var pickobulusCheckerHudY = JMUConfig.pickobulusCheckerHudY
        var pickobulusCheckerHudScale = JMUConfig.pickobulusCheckerHudScale

        var crystalHollowsEdgeScannerEnabled = JMUConfig.crystalHollowsEdgeScannerEnabled
        var crystalHollowsEdgeTraceLine = JMUConfig.crystalHollowsEdgeTraceLine
        var crystalHollowsEdgeGoldenDragon = JMUConfig.crystalHollowsEdgeGoldenDragon
        var crystalHollowsEdgeGrotto = JMUConfig.crystalHollowsEdgeGrotto
        var mineshaftPortalLocatorEnabled = JMUConfig.mineshaftPortalLocatorEnabled

        var lapisCorpseRadarEnabled = JMUConfig.lapisCorpseRadarEnabled

        var trackGriefersEnabled = JMUConfig.trackGriefersEnabled
        var trackedGrieferNames = JMUConfig.trackedGrieferNames
        var trackGriefersPrintChat = JMUConfig.trackGriefersPrintChat
        var trackGriefersPopupEnabled = JMUConfig.trackGriefersPopupEnabled
        var grieferPopupShowTitle = JMUConfig.grieferPopupShowTitle
        var grieferPopupShowNames = JMUConfig.grieferPopupShowNames
        var grieferPopupFadeInTicks = JMUConfig.grieferPopupFadeInTicks
        var grieferPopupStayTicks = JMUConfig.grieferPopupStayTicks
        var grieferPopupFadeOutTicks = JMUConfig.grieferPopupFadeOutTicks
        var grieferPopupX = JMUConfig.grieferPopupX
        var grieferPopupY = JMUConfig.grieferPopupY
        var grieferPopupScale = JMUConfig.grieferPopupScale

    }
}
