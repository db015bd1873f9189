/*
 * Keeps every setting of the mod as mutable properties on one object and moves them between three
 * forms: the live fields that the rest of the program reads, a pretty-printed config.json under
 * JMUMod.configDir, and a Draft copy that can be edited and then committed. load() reads the file
 * key by key through small typed helpers that keep the current value when a key is missing or has
 * the wrong type, then clamps numeric ranges and swaps blank texts for defaults; save() writes
 * every field back in one JSON object. createDraft() snapshots the live fields into a Draft with
 * copied collections, applyDraft() writes a draft back under the same clamps and then restarts the
 * now-playing detector and re-syncs key bindings, and resetDraftToDefaults() refills a draft from
 * Draft()'s own defaults. applyDraft() does not write the file, so an applied draft only persists
 * once save() runs.
 */
package dev.jmu.config

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dev.jmu.JMUMod
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.baseSummaryModuleId
import dev.jmu.config.model.normalizedHudOrder
import dev.jmu.config.model.normalizedJasperSummaryOrder
import dev.jmu.data.ShaftPbType
import dev.jmu.feature.NowPlayingDetector
import dev.jmu.util.normalizeMinecraftPlayerNames
import java.awt.Color
import java.nio.file.Files
import java.nio.file.Path

/**
 * A Kotlin object, so exactly one instance holds these fields for the whole program, and they
 * start at the initializers written here until load() replaces them. The same defaults are written
 * a second time in Draft's constructor and body, and resetDraftToDefaults() uses Draft's copies,
 * so a default changed in only one of the two places gives a reset value that differs from the
 * value a fresh start gets.
 */
object JMUConfig {
    /**
     * Enums here are stored in the file by name() and read back with valueOf inside a try, so a
     * stored name that matches no constant leaves the field at its current value instead of
     * failing the load. Draft carries DeployableRenderMode, PristineDisplayMode, WispRadiusMode
     * and NowPlayingDisplayMode as enums directly, but GemQuality, PriceType and TimeoutAction as
     * Booleans, because each of those has two constants.
     */
    enum class DeployableRenderMode { RING, HIGHLIGHT, SPHERE, SPHERE_2 }
    /**
     * Carried in Draft as gemstoneProfitGemQualityIsFlawless: createDraft sets it to true only for
     * FLAWLESS and applyDraft maps false back to FINE, so a third constant added here would come
     * back as FINE after a draft round trip.
     */
    enum class GemQuality { FLAWLESS, FINE }
    /**
     * Same Boolean pattern through gemstoneProfitPriceTypeIsSellOffer: true means SELL_OFFER and
     * false means INSTANT_SELL, so any constant other than SELL_OFFER turns into INSTANT_SELL
     * after createDraft and applyDraft.
     */
    enum class PriceType { SELL_OFFER, INSTANT_SELL }
    /**
     * Kept as an enum in Draft and copied as is; load() keeps the current mode, NORMAL on a fresh
     * start, when the stored name is not one of these four.
     */
    enum class PristineDisplayMode { NORMAL, COMPACT, HIDDEN, SEPARATE_GUI }
    /**
     * Draft holds it as gemstoneProfitTimeoutActionIsReset, true for RESET; applyDraft maps false
     * to PAUSE, and the live default RESET matches the draft default of true.
     */
    enum class TimeoutAction { PAUSE, RESET }
    /**
     * Stored by name under "wispRadiusMode"; the live default OFF matches Draft's default, and
     * load()'s try keeps the current mode when the saved name does not parse.
     */
    enum class WispRadiusMode { OFF, YOU_ONLY, EVERYONE }

    /**
     * Shared Gson instance with pretty printing; save() uses it to turn the line-order lists and
     * sorted sets into JSON arrays with toJsonTree and to render the finished object, while load()
     * parses with JsonParser and never uses it.
     */
    private val GSON = GsonBuilder().setPrettyPrinting().create()
    /**
     * Resolved once when the object initializes, so JMUMod.configDir has to hold its final path by
     * the first access to JMUConfig; save() creates the parent directories before every write.
     */
    private val configFile: Path = JMUMod.configDir.resolve("config.json")

    /**
     * Each plain field is written and read under a JSON key spelled as the same name in a string
     * literal, so renaming a property leaves the file key unchanged unless the literals in load()
     * and save() change too, and changing a literal alone makes existing files fall back to the
     * default for that setting.
     */
    var enabled             = true
    /**
     * Colours are packed ints from java.awt.Color.rgb, which puts the fourth constructor argument
     * in the top byte as alpha; load(), applyDraft() and save() move them as plain ints with no
     * range check, so any int read from the file is kept.
     */
    var currentWaypointColor= Color(85, 255, 85, 153).rgb
    var previousWaypointColor   = Color(85, 85, 255, 153).rgb
    var nextWaypointColor   = Color(255, 255, 85, 153).rgb
    /**
     * No clamp is applied to this count in load() or applyDraft(), so zero or negative values from
     * the file or a draft reach the live field unchanged.
     */
    var nextCount           = 2
    var blockOutlineThickness = 3
    var fillBlock           = false
    /**
     * Float read through float_; Draft's equals compares it with compareTo rather than !=, which
     * gives the same answer for ordinary values but counts NaN as equal to itself.
     */
    var waypointRange       = 3f
    var traceLine           = true
    var traceLineColor      = Color(85, 255, 85, 255).rgb
    /**
     * Like the other thickness ints here, taken without clamping on every path.
     */
    var traceLineThickness  = 3
    var showDistance        = true
    var showName            = true
    var showAll             = false
    var showAllWaypointColor = Color(0, 255, 0, 102).rgb
    /**
     * Saved and loaded like any other setting, so a setup mode left on is still on after the next
     * load().
     */
    var setupMode           = false
    var setupModeLineColor  = Color(255, 0, 0, 102).rgb
    var setupModeColor      = Color(255, 0, 0, 102).rgb
    /**
     * Default 16f, read with float_ and compared in Draft.equals with compareTo; no range check is
     * applied anywhere.
     */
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
     * Popup timings are in ticks; load() and applyDraft() clamp fade-in and fade-out to 0..100 and
     * stay to 0..200, so a stored stay of 250 reads back as 200 and a fade-out of -5 as 0.
     */
    var littlefootPopupFadeInTicks  = 5
    var littlefootPopupStayTicks    = 30
    var littlefootPopupFadeOutTicks = 5
    /**
     * Position defaults of -1; no path here clamps X or Y, so any int from the file or a draft is
     * stored as given.
     */
    var littlefootPopupX            = -1
    var littlefootPopupY            = -1
    /**
     * Scale is clamped to 0.6..2.5 on load and apply, so 3.0 becomes 2.5 and 0.2 becomes 0.6.
     */
    var littlefootPopupScale        = 1f
    /**
     * A blank text falls back to "Littlefoot!" on load and apply; unlike the other popups this
     * fallback is written as a literal in each place instead of a DEFAULT_ constant.
     */
    var littlefootPopupText         = "Littlefoot!"
    /**
     * The hex literal is above Int.MAX_VALUE, so Kotlin types it as Long, and toInt() keeps the
     * low 32 bits, giving the same packed ARGB int form that Color.rgb produces.
     */
    var littlefootPopupColor        = 0xFFFFFFFF.toInt()

    var gemstoneHighlight        = false
    /**
     * The one setting resetDraftToDefaults() carries across a reset: it reads the draft's value
     * before fillFrom(Draft()) and writes it back afterwards.
     */
    var gemstoneHighlightColor   = Color(255, 0, 2, 180).rgb
    /**
     * Default 6, unclamped on every path.
     */
    var gemstoneHighlightThickness = 6
    var highlightAllBlocks       = false

    /**
     * Read, applied and saved with no clamp; default 0.
     */
    var gemMiningSpeed           = 0
    /**
     * Plain int; createDraft and applyDraft copy it unchanged.
     */
    var efficiencyResetDelay     = 5
    var blueCheese               = false

    /**
     * HUD position; X and Y are never clamped, unlike its scale, which load() passes through
     * safeHudScale.
     */
    var statsHudX                = 10
    var statsHudY                = 100
    var efficiencyHudX           = 10
    var efficiencyHudY           = 82
    var showEfficiency           = true

    // line visibility + order for the shaft-stats HUD.
    var showStatsHudTitle        = true
    /**
     * Visibility toggles are stored apart from statsHudLineOrder; neither load() nor applyDraft()
     * edits the order when a toggle changes.
     */
    var showAvgSpawnTime         = true
    var showShaftsPerHour        = true
    var showShaftCount           = true
    /**
     * Starts as a copy of StatsHudLineKeys.ALL, so mutating it never changes ALL; load(),
     * applyDraft() and save() each pass it through normalizedHudOrder against ALL before storing
     * or writing it.
     */
    var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()

    var campfireSchedulingEnabled = true
    /**
     * Campfire scheduling ints take whatever value is read or drafted; only the popup timings and
     * scale in this area are bounded.
     */
    var defaultCampfireCount     = 1
    var coldResOverride          = 0
    var avoidBuffDelaySeconds    = 20
    var avoidAbilities           = true
    var earlyStartWindowSeconds  = 2
    /**
     * Double read with double_ and compared in Draft.equals by compareTo; no clamp on any path.
     */
    var placementSafetyMargin    = 3.0

    var popupEnabled             = true
    var popupSoundEnabled        = true
    /**
     * Campfire popup ticks share the 0..100 and 0..200 limits used by every popup timing here.
     */
    var campfirePopupFadeInTicks   = 4
    var campfirePopupStayTicks      = 40
    var campfirePopupFadeOutTicks   = 10
    var campfirePopupX             = -1
    var campfirePopupY             = -1
    var campfirePopupScale         = 1f
    /**
     * Initialized from a private const declared lower in the object; const vals are compile-time
     * constants inlined at each use, so this forward reference gets the string and not null.
     */
    var campfirePopupCountdownText = DEFAULT_CAMPFIRE_POPUP_COUNTDOWN_TEXT
    var campfirePopupFinalText = DEFAULT_CAMPFIRE_POPUP_FINAL_TEXT
    /**
     * Colours for the countdown and final states; packed ints, copied without checks.
     */
    var campfirePopupCountdownColor = 0xFFFFAA00.toInt()
    var campfirePopupFinalColor = 0xFFFF5555.toInt()

    var jasperPBEnabled              = true
    var autoSavePB                   = true
    var printToChat                  = true
    var printToParty                 = false
    /**
     * No bound is enforced on this count here, so the file or draft value is taken as is.
     */
    var maxSavedRuns                 = 100
    var frontLoaded                  = false
    var trackAllShaftSummaries       = true
    /**
     * load() reads this before the summary line order, because a file with no "summaryLineOrder"
     * key rebuilds the order from JasperSummaryLineKeys.DEFAULT and appends BUFF_MODULES only when
     * this flag is already true.
     */
    var showBuffsInSummary           = false
    var trackEfficiencyInSummary     = true
    /**
     * Plain int seconds, default 15, unclamped.
     */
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
     * The shaft-type sets are saved as sorted lists, so the written file does not depend on set
     * iteration order; load() replaces a set only when its key holds a JSON array and otherwise
     * keeps the current contents.
     */
    var savedShaftTypes:   MutableSet<String> =
        ShaftPbType.defaultSavedKeys().toMutableSet()
    /**
     * Empty by default in both JMUConfig and Draft, and written as an empty array when nothing is
     * chosen.
     */
    var ranksBy:           MutableSet<String> = mutableSetOf()
    // the set of ranks the active jasper summary line order uses.
    var appliedRanksBy:    MutableSet<String> = mutableSetOf()

    var gemstoneProfitTrackerEnabled      = true
    var gemstoneProfitStatsX              = 10
    var gemstoneProfitStatsY              = 150
    /**
     * Stored by name; Draft carries it as gemstoneProfitPriceTypeIsSellOffer.
     */
    var gemstoneProfitPriceType           = PriceType.SELL_OFFER
    /**
     * Plain int, default 15, unclamped on load and apply.
     */
    var gemstoneProfitTimeoutSeconds      = 15
    /**
     * Stored by name; the default RESET matches Draft's default of true for
     * gemstoneProfitTimeoutActionIsReset.
     */
    var gemstoneProfitTimeoutAction       = TimeoutAction.RESET

    /**
     * Title toggle lives in Draft's body, not its constructor, so createDraft sets it in the apply
     * block and fillFrom copies it separately.
     */
    var gemstoneProfitShowTitle           = true
    var gemstoneProfitShowUptime          = true
    var gemstoneProfitShowFlawlessPerHour = true
    var gemstoneProfitShowCoinsPerHour    = true
    /**
     * Seeded from GemstoneProfitLineKeys.ALL and normalized against the same list by
     * normalizedHudOrder on load, apply and save.
     */
    var gemstoneProfitLineOrder: MutableList<String> =
        GemstoneProfitLineKeys.ALL.toMutableList()

    // gem-quality filter: which gem rarity the profit tracker counts.
    var gemstoneProfitGemQuality: GemQuality = GemQuality.FLAWLESS

    var markLobbiesEnabled = true
    var markViaScoreboard = true
    /**
     * Stored by name; load() keeps the current mode when the saved name is unknown.
     */
    var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL
    var pristineHudX = 10
    var pristineHudY = 200
    /**
     * Scale read through safeHudScale on load and clamped to 0.6..2.5 in applyDraft.
     */
    var pristineHudScale = 1f
    var renderHitboxesInShafts = false

    var campfireSoundEnabled     = true
    var abilitySoundEnabled      = true
    var wispSoundEnabled         = true

    // corpse event popup custom config
    var corpsePopupShowCorpses         = true
    var corpsePopupShowMayhem          = true
    var corpsePopupShowEvent           = true
    /**
     * Corpse popup timings use the shared tick limits: fade-in and fade-out 0..100, stay 0..200.
     */
    var corpsePopupFadeInTicks         = 4
    var corpsePopupStayTicks           = 40
    var corpsePopupFadeOutTicks        = 16
    var corpsePopupX                   = -1
    var corpsePopupY                   = -1
    var corpsePopupScale               = 1f
    /**
     * Templates keep their brace tokens exactly as typed; this object only stores them and, on
     * load or apply, replaces a blank one with the matching DEFAULT_CORPSE_POPUP_* text.
     */
    var corpsePopupCorpsesText         = "{lapis} Lapis"
    var corpsePopupMayhemText          = "Mayhem: {mayhem}"
    var corpsePopupEventText           = "{event}"
    /**
     * Corpse popup colours default to 0 and, like the other colour ints, pass through load, apply
     * and save unchanged.
     */
    var corpsePopupCorpsesColor        = 0
    var corpsePopupMayhemColor         = 0
    var corpsePopupEventColor          = 0

    /**
     * A file that still has the older "showLastShaftSpawnTime" key overrides both this flag and
     * showLastShaftSpawnHud, because load() handles that key after reading these two.
     */
    var showLastShaftSpawnPopup        = true
    var shaftSpawnPopupFadeInTicks     = 4
    /**
     * Default 60, the same value load() writes when migrating from the older key without a stored
     * stay time.
     */
    var shaftSpawnPopupStayTicks       = 60
    var shaftSpawnPopupFadeOutTicks    = 16
    var shaftSpawnPopupX               = -1
    var shaftSpawnPopupY               = -1
    var shaftSpawnPopupScale           = 1f
    /**
     * A blank text falls back to DEFAULT_SHAFT_SPAWN_POPUP_TEXT in applyDraft and to the same
     * literal in load().
     */
    var shaftSpawnPopupText            = "Mineshaft Spawned in {seconds}s"
    var shaftSpawnPopupColor           = 0xFF79C8FF.toInt()
    /**
     * Off by default while the popup is on; both are set from one Boolean when a file uses the
     * older single key.
     */
    var showLastShaftSpawnHud          = false

    var trackLastLobbyEnabled           = false
    var trackLastLobbyPopupFadeInTicks  = 5
    var trackLastLobbyPopupStayTicks    = 50
    var trackLastLobbyPopupFadeOutTicks = 10
    var trackLastLobbyPopupX            = -1
    var trackLastLobbyPopupY            = -1
    var trackLastLobbyPopupScale        = 1f
    /**
     * A blank text falls back to DEFAULT_LAST_LOBBY_POPUP_TEXT in applyDraft and to the same
     * literal in load().
     */
    var trackLastLobbyPopupText         = "SAME LOBBY!"
    var trackLastLobbyPopupColor        = 0xFFFF3333.toInt()
    var trackLastLobbyPrintToChat       = false

    var mayhemHudEnabled         = false
    var mayhemHudX               = 10
    var mayhemHudY               = 120
    /**
     * On load this scale goes through safeHudScale, so NaN becomes 1 and other values are clamped
     * to 0.6..2.5.
     */
    var mayhemHudScale           = 1f

    // auto warp settings: day + player-count filters and target id
    var autoWarpMaxDay               = 0
    /**
     * Both limits default to 0 and are unclamped on every path.
     */
    var autoWarpMaxPlayers           = 0
    var autoWarpNewLobby             = false
    /**
     * Read with string() and kept even when blank, unlike the popup texts and key names, which
     * fall back to a default.
     */
    var autoWarpTargetId             = ""
    var partyTransferCommand      = true
    // party warper: on-shaft actions + shaft-typed chat lines
    var shaftWarperAutoPtmeOnEnter   = false
    var shaftWarperAutoWarpOnEnter   = false
    var shaftWarperAutoSendMessage   = false
    /**
     * Clamped to 0..2000 on load and apply, so a stored 3500 becomes 2000.
     */
    var shaftWarperWarpDelayMs       = 500
    // which shaft-type events announce themselves in party chat.
    var shaftWarperMessageEvents: MutableSet<String> = mutableSetOf()

    // auto-enter mineshafts; the delay adds extra ticks before the click
    // fires (defaults to 2)
    var mineshaftAutoEnterEnabled     = false
    /**
     * Clamped to 0..10 on load and apply, so 15 becomes 10.
     */
    var mineshaftAutoEnterDelayTicks  = 2

    var stopwatchEnabled         = false
    var stopwatchX               = 10
    var stopwatchY               = 50
    /**
     * Time and running state are saved like settings, so the values last written come back on the
     * next load(); the time is a Long read with long_.
     */
    var stopwatchTime            = 0L
    var stopwatchRunning         = false

    var timerEnabled             = false
    var timerX                   = 10
    var timerY                   = 70
    /**
     * Same Long handling as the stopwatch time, through long_ on load and a JSON number on save.
     */
    var timerTime                = 0L
    var timerRunning             = false
    var timerEndVisible          = true

    var enableWispTimer          = true
    var wispHudEnabled           = true
    var showPlaceReminder        = true
    var debugWispDetection       = false

    var wispRadiusMode           = WispRadiusMode.OFF
    var deployableRenderMode     = DeployableRenderMode.SPHERE_2
    /**
     * Clamped to 32..512 on load and apply, so 16 becomes 32 and 1000 becomes 512; default 64.
     */
    var maxActiveDeployableMarkers = 64

    // debug toggle for the deployable radius scanner. off by default.
    var debugDeployableScan = false
    /**
     * Wisp popup timings share the tick limits of the other popups.
     */
    var wispPopupFadeInTicks     = 4
    var wispPopupStayTicks       = 40
    var wispPopupFadeOutTicks    = 10
    var wispPopupX               = -1
    var wispPopupY               = -1
    var wispPopupScale           = 1f
    /**
     * Blank templates fall back to DEFAULT_WISP_POPUP_* in applyDraft and to matching literals in
     * load().
     */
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
    /**
     * Ability popup timings share the tick limits of the other popups.
     */
    var abilityPopupFadeInTicks   = 4
    var abilityPopupStayTicks     = 40
    var abilityPopupFadeOutTicks  = 10
    var abilityPopupX             = -1
    var abilityPopupY             = -1
    var abilityPopupScale         = 1f
    /**
     * Blank templates fall back to DEFAULT_ABILITY_POPUP_* in applyDraft and to matching literals
     * in load().
     */
    var abilityPopupCountdownText = "{seconds}"
    var abilityPopupFinalText     = "Ability Ready!"
    var abilityPopupCountdownColor= 0xFFFFAA00.toInt()
    var abilityPopupFinalColor    = 0xFFFFD700.toInt()
    /**
     * Cooldown HUD position; its scale lives in abilityCooldownHudScale below, not in
     * abilityHudScale.
     */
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
    /**
     * Saved and loaded with the other settings and carried through Draft, so an apply writes back
     * whatever the draft held.
     */
    var lastSkymallPerkName      = ""
    /**
     * Long read with long_, default 0, unclamped.
     */
    var lastSkymallPerkUntilMs   = 0L
    /**
     * Not present in Draft, so createDraft and applyDraft leave it alone; load() still reads it
     * and copies it into the cooldown and duration scales when both of those are still exactly
     * 1.0.
     */
    var abilityHudScale          = 1f
    /**
     * Each HUD scale below goes through safeHudScale on load: NaN becomes 1 and other values are
     * clamped to 0.6..2.5, so 0.4 loads as 0.6.
     */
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
     * Key bindings are stored as key-name strings; load() and applyDraft() replace a blank one
     * with the default written here, and applyDraft() then calls
     * JMUMod.syncConfigurableKeyBindings once all of them are assigned.
     */
    var nowPlayingControlKey     = "key.keyboard.unknown"
    var openConfigKey            = "key.keyboard.right.shift"
    var routeManagerKey          = "key.keyboard.unknown"

    /**
     * Declared among the fields rather than with the other enums; it is stored by name and read
     * back with the same try-and-keep pattern.
     */
    enum class NowPlayingDisplayMode { COMPACT, NORMAL, LONG, TITLE }
    var nowPlayingDisplayMode    = NowPlayingDisplayMode.NORMAL

    var quickWarpEnabled         = false
    var quickWarpKey             = "key.keyboard.f7"
    var quickWarp2Key            = "key.keyboard.f8"
    var quickWarp2AutoStartEnabled = false
    /**
     * Clamped to 0..3000 ms on load and apply.
     */
    var quickWarp2AutoStartDelayMs = 250
    /**
     * Clamped to 50..2000 ms, so 20 becomes 50.
     */
    var quickWarpRotationMs      = 350
    /**
     * Slot numbers are clamped to 1..9 on load and apply, so 0 becomes 1 and 12 becomes 9; each of
     * the three slots is clamped on its own.
     */
    var quickWarpEtherwarpSlot   = 1
    var quickWarpFishingRodSlot  = 2
    var quickWarpDrillSlot       = 3
    /**
     * Clamped to 5..250 ms, so 0 becomes 5.
     */
    var quickWarpPickobulusSwapDelayMs = 150

    var freecamEnabled           = false
    var freecamKey               = "key.keyboard.f6"
    var guiEditorKey            = "key.keyboard.unknown"
    /**
     * Doubles clamped to 0.05..2.0 on load and apply, so 3.0 becomes 2.0.
     */
    var freecamSpeed             = 0.18
    var freecamVerticalSpeed     = 0.18

    var playerNametagsEnabled    = false
    var playerNametagsOutlinePlayers = false
    /**
     * Outline colour built from Color with hex channel arguments and stored as its packed int.
     */
    var playerNametagsOutlineColor = Color(0x7C, 0xCB, 0xFF, 255).rgb
    var playerNametagsShowArmor  = true
    var playerNametagsShowHeldItem = true
    var playerNametagsShowDistance = true
    /**
     * Clamped to 16..250 on load and apply, so 300 becomes 250.
     */
    var playerNametagsRange      = 128.0
    /**
     * Range 0.6..3.5, wider at the top than the 0.6..2.5 used for HUD and popup scales.
     */
    var playerNametagsScale      = 1.0
    /**
     * Clamped to 0..50 on load and apply.
     */
    var playerNametagsMinDistance= 5.0

    var pickobulusCheckerEnabled = false
    var pickobulusCheckerHideHud = false
    /**
     * Clamped to 10..200 on load and apply, so 5 becomes 10.
     */
    var pickobulusCheckerScanInterval = 50
    var pickobulusWaypointOneAlternate = false
    var pickobulusCheckerPrintAirWaypoint = false
    /**
     * Clamped to 1..20, so 0 becomes 1.
     */
    var pickobulusCheckerPrintAirWaypointNumber = 1
    /**
     * Clamped to 1..20, so 25 becomes 20.
     */
    var pickobulusCheckerColumns = 7
    var pickobulusCheckerHudX    = 12
    var pickobulusCheckerHudY    = 92
    /**
     * Scale read through safeHudScale on load and clamped to 0.6..2.5 on apply.
     */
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
     * Passed through normalizeMinecraftPlayerNames on load, apply and save, so after any of those
     * paths the list in memory and the list on disk are in that normalized form.
     */
    var trackedGrieferNames: MutableList<String> = mutableListOf()
    var trackGriefersPrintChat   = true
    var trackGriefersPopupEnabled= true
    var grieferPopupShowTitle    = true
    var grieferPopupShowNames    = true
    /**
     * Griefer popup timings share the tick limits of the other popups.
     */
    var grieferPopupFadeInTicks  = 5
    var grieferPopupStayTicks    = 60
    var grieferPopupFadeOutTicks = 10
    var grieferPopupX            = -1
    var grieferPopupY            = -1
    var grieferPopupScale        = 1f
    /**
     * A blank title falls back to DEFAULT_GRIEFER_POPUP_TITLE_TEXT in applyDraft and to the same
     * literal in load().
     */
    var grieferPopupTitleText    = "{title}"
    var grieferPopupTitleColor   = 0xFFFF5555.toInt()
    var grieferPopupNamesColor   = 0xFFFFFFFF.toInt()

    /**
     * Fallbacks that applyDraft uses for blank popup templates; load() repeats the same strings as
     * literals, and the two campfire constants also initialize the live campfire fields above.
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

    /**
     * Builds a Draft from the live fields. Lists and sets are copied with toMutableList and
     * toMutableSet, so editing the draft's collections does not change the live ones until
     * applyDraft. Two-valued enums become Booleans, for example TimeoutAction.RESET gives
     * gemstoneProfitTimeoutActionIsReset = true, and the summary line order is normalized on the
     * way out. Values are copied without clamps, which are applied only when applyDraft writes
     * them back.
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
        shaftWarperMessageEvents = shaftWarperMessageEvents.toMutableSet(),
        mineshaftAutoEnterEnabled = mineshaftAutoEnterEnabled,
        mineshaftAutoEnterDelayTicks = mineshaftAutoEnterDelayTicks,
        gemstoneProfitTrackerEnabled = gemstoneProfitTrackerEnabled,
        gemstoneProfitStatsX = gemstoneProfitStatsX,
        gemstoneProfitStatsY = gemstoneProfitStatsY,
        gemstoneProfitHudScale = gemstoneProfitHudScale,
        gemstoneProfitTimeoutSeconds = gemstoneProfitTimeoutSeconds,
        gemstoneProfitTimeoutActionIsReset = gemstoneProfitTimeoutAction == TimeoutAction.RESET,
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
        ranksBy = ranksBy.toMutableSet(),
        appliedRanksBy = appliedRanksBy.toMutableSet(),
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
        gemstoneProfitPriceTypeIsSellOffer = (gemstoneProfitPriceType == PriceType.SELL_OFFER),
        gemstoneProfitGemQualityIsFlawless = (gemstoneProfitGemQuality == GemQuality.FLAWLESS),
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
        // Draft's body properties are not constructor parameters, so they are filled here after
        // construction; the JMUConfig qualifier is needed because inside apply the bare names
        // would resolve to the Draft's own properties.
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
        // Only the text and colour of the shaft spawn popup are body properties; its timings and
        // position travel as constructor arguments above.
        shaftSpawnPopupText = JMUConfig.shaftSpawnPopupText
        shaftSpawnPopupColor = JMUConfig.shaftSpawnPopupColor
        // Campfire popup style copied raw; the tick and scale clamps are applied later by
        // applyDraft.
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
        // Corpse popup templates and colours; their timings and position are constructor arguments
        // above.
        corpsePopupCorpsesText = JMUConfig.corpsePopupCorpsesText
        corpsePopupMayhemText = JMUConfig.corpsePopupMayhemText
        corpsePopupEventText = JMUConfig.corpsePopupEventText
        corpsePopupCorpsesColor = JMUConfig.corpsePopupCorpsesColor
        corpsePopupMayhemColor = JMUConfig.corpsePopupMayhemColor
        corpsePopupEventColor = JMUConfig.corpsePopupEventColor
        // Griefer popup title and colours are the last body properties copied.
        grieferPopupTitleText = JMUConfig.grieferPopupTitleText
        grieferPopupTitleColor = JMUConfig.grieferPopupTitleColor
        grieferPopupNamesColor = JMUConfig.grieferPopupNamesColor
    }

    /**
     * Resets the given draft in place rather than returning a new Draft, so the caller's reference
     * keeps pointing at the reset object.
     */
    fun resetDraftToDefaults(target: Draft) {
        // The highlight color survives a reset to defaults
        val gemstoneHighlightColor = target.gemstoneHighlightColor
        // A fresh Draft() supplies the defaults; fillFrom copies its lists and sets, so the target
        // keeps no reference to the temporary instance.
        target.fillFrom(Draft())
        // Writes the saved colour back last; swapping this with the fillFrom call would leave the
        // default colour in place.
        target.gemstoneHighlightColor = gemstoneHighlightColor
    }

    // Copies the values of a Draft into the stored settings, clamping some and falling back to
    // defaults for blank texts.
    fun applyDraft(draft: Draft) {
        // Fields are assigned one after another with no rollback; the detector and key-binding
        // calls at the end run only after every field holds its new value.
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
        // Popup tick clamps match load(): fade-in and fade-out 0..100, stay 0..200, so a draft
        // stay of 240 is stored as 200.
        littlefootPopupFadeInTicks = draft.littlefootPopupFadeInTicks.coerceIn(0, 100)
        littlefootPopupStayTicks = draft.littlefootPopupStayTicks.coerceIn(0, 200)
        littlefootPopupFadeOutTicks = draft.littlefootPopupFadeOutTicks.coerceIn(0, 100)
        littlefootPopupX = draft.littlefootPopupX
        littlefootPopupY = draft.littlefootPopupY
        // Scale clamp 0.6..2.5, so a draft scale of 0.2 is stored as 0.6 and 3.1 as 2.5.
        littlefootPopupScale = draft.littlefootPopupScale.coerceIn(0.6f, 2.5f)
        // ifBlank also catches whitespace, so a text of three spaces is stored as "Littlefoot!".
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
        // Normalized against StatsHudLineKeys.ALL, and the result is copied into a new MutableList
        // so later edits to the draft's list cannot reach the live one.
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
        // Clamp matches load(): 0..2000 ms.
        shaftWarperWarpDelayMs = draft.shaftWarperWarpDelayMs.coerceIn(0, 2000)
        // Copied into a new set so the draft and the live config never share one set object.
        shaftWarperMessageEvents = draft.shaftWarperMessageEvents.toMutableSet()
        mineshaftAutoEnterEnabled = draft.mineshaftAutoEnterEnabled
        // 0..10 ticks, as in load().
        mineshaftAutoEnterDelayTicks = draft.mineshaftAutoEnterDelayTicks.coerceIn(0, 10)
        gemstoneProfitTrackerEnabled = draft.gemstoneProfitTrackerEnabled
        gemstoneProfitStatsX = draft.gemstoneProfitStatsX
        gemstoneProfitStatsY = draft.gemstoneProfitStatsY
        gemstoneProfitHudScale = draft.gemstoneProfitHudScale.coerceIn(0.6f, 2.5f)
        gemstoneProfitTimeoutSeconds = draft.gemstoneProfitTimeoutSeconds
        // Turns the draft's Boolean back into the enum: true gives RESET and false gives PAUSE.
        gemstoneProfitTimeoutAction = if (draft.gemstoneProfitTimeoutActionIsReset) TimeoutAction.RESET else TimeoutAction.PAUSE
        gemstoneProfitShowTitle = draft.gemstoneProfitShowTitle
        gemstoneProfitShowUptime = draft.gemstoneProfitShowUptime
        gemstoneProfitShowFlawlessPerHour = draft.gemstoneProfitShowFlawlessPerHour
        gemstoneProfitShowCoinsPerHour = draft.gemstoneProfitShowCoinsPerHour
        // Normalized against GemstoneProfitLineKeys.ALL, as on load and save.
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
        // Same normalization createDraft applied on the way out, so a draft edited into an
        // unnormalized order is corrected here.
        summaryLineOrder = normalizedJasperSummaryOrder(draft.summaryLineOrder).toMutableList()
        autoSavePB = draft.autoSavePB
        printToChat = draft.printToChat
        printToParty = draft.printToParty
        maxSavedRuns = draft.maxSavedRuns
        // The four shaft-type sets are copied, not shared, so later edits to the draft do not
        // alter these.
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
        // Blank templates fall back to the private DEFAULT_ constants, which hold the same text as
        // load()'s literals.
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
        // 32..512, as in load().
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
        // Only two outcomes: true gives SELL_OFFER and false gives INSTANT_SELL; gem quality on
        // the next line follows the same pattern with FLAWLESS and FINE.
        gemstoneProfitPriceType = if (draft.gemstoneProfitPriceTypeIsSellOffer) PriceType.SELL_OFFER else PriceType.INSTANT_SELL
        gemstoneProfitGemQuality = if (draft.gemstoneProfitGemQualityIsFlawless) GemQuality.FLAWLESS else GemQuality.FINE
        nowPlayingHudEnabled = draft.nowPlayingHudEnabled
        nowPlayingHudX = draft.nowPlayingHudX
        nowPlayingHudY = draft.nowPlayingHudY
        nowPlayingHudScale = draft.nowPlayingHudScale
        nowPlayingIcyTheme = draft.nowPlayingIcyTheme
        // Blank key names fall back to the defaults written in the field initializers, so the
        // binding sync at the end gets a non-blank name for every key.
        nowPlayingControlKey = draft.nowPlayingControlKey.ifBlank { "key.keyboard.unknown" }
        openConfigKey = draft.openConfigKey.ifBlank { "key.keyboard.right.shift" }
        routeManagerKey = draft.routeManagerKey.ifBlank { "key.keyboard.unknown" }
        nowPlayingDisplayMode = draft.nowPlayingDisplayMode
        quickWarpEnabled = draft.quickWarpEnabled
        quickWarpKey = draft.quickWarpKey.ifBlank { "key.keyboard.f7" }
        quickWarp2Key = draft.quickWarp2Key.ifBlank { "key.keyboard.f8" }
        quickWarp2AutoStartEnabled = draft.quickWarp2AutoStartEnabled
        quickWarp2AutoStartDelayMs = draft.quickWarp2AutoStartDelayMs.coerceIn(0, 3000)
        // 50..2000 ms, matching load().
        quickWarpRotationMs = draft.quickWarpRotationMs.coerceIn(50, 2000)
        // Each slot is clamped to 1..9 on its own.
        quickWarpEtherwarpSlot = draft.quickWarpEtherwarpSlot.coerceIn(1, 9)
        quickWarpFishingRodSlot = draft.quickWarpFishingRodSlot.coerceIn(1, 9)
        quickWarpDrillSlot = draft.quickWarpDrillSlot.coerceIn(1, 9)
        quickWarpPickobulusSwapDelayMs = draft.quickWarpPickobulusSwapDelayMs.coerceIn(5, 250)
        freecamEnabled = draft.freecamEnabled
        freecamKey = draft.freecamKey.ifBlank { "key.keyboard.f6" }
        guiEditorKey = draft.guiEditorKey.ifBlank { "key.keyboard.unknown" }
        // 0.05..2.0 for both freecam speeds.
        freecamSpeed = draft.freecamSpeed.coerceIn(0.05, 2.0)
        freecamVerticalSpeed = draft.freecamVerticalSpeed.coerceIn(0.05, 2.0)
        playerNametagsEnabled = draft.playerNametagsEnabled
        playerNametagsOutlinePlayers = draft.playerNametagsOutlinePlayers
        playerNametagsOutlineColor = draft.playerNametagsOutlineColor
        playerNametagsShowArmor = draft.playerNametagsShowArmor
        playerNametagsShowHeldItem = draft.playerNametagsShowHeldItem
        playerNametagsShowDistance = draft.playerNametagsShowDistance
        // Range 16..250, scale 0.6..3.5 and minimum distance 0..50, the same bounds load() uses.
        playerNametagsRange = draft.playerNametagsRange.coerceIn(16.0, 250.0)
        playerNametagsScale = draft.playerNametagsScale.coerceIn(0.6, 3.5)
        playerNametagsMinDistance = draft.playerNametagsMinDistance.coerceIn(0.0, 50.0)
        pickobulusCheckerEnabled = draft.pickobulusCheckerEnabled
        pickobulusCheckerHideHud = draft.pickobulusCheckerHideHud
        // 10..200, as in load().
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
        // Names go through normalizeMinecraftPlayerNames before storage, as on load and save.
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
        // Runs after nowPlayingHudEnabled has its new value, so the detector is started or stopped
        // to match the applied draft; start() or stop() is called on every apply, whether or not
        // the flag changed.
        if (nowPlayingHudEnabled) {
            NowPlayingDetector.start()
        } else {
            NowPlayingDetector.stop()
        }
        // Last step, after all key-name fields are assigned, so the bindings sync from the applied
        // values.
        JMUMod.syncConfigurableKeyBindings()
    }

    /**
     * Fills the live fields from config.json. A missing file is created from the current values
     * and nothing is read; otherwise each setting is read with a fallback to its current value, so
     * keys absent from a file keep their initializer defaults. Failures inside the try are logged
     * and leave the fields assigned so far in place. It does not go through applyDraft, so
     * NowPlayingDetector and key bindings are not touched here.
     */
    fun load() {
        // On a missing file save() writes the in-memory values, which are the initializer defaults
        // unless something set them earlier, and load() returns without parsing.
        if (!Files.exists(configFile)) { save(); return }
        try {
            // A top-level value that is not a JSON object fails getAsJsonObject with an exception
            // and ends in the catch below, leaving every field as it was.
            val j = JsonParser.parseString(Files.readString(configFile)).asJsonObject ?: return

            // bool() and the other helpers catch their own errors, so a missing key or a value of
            // the wrong type keeps the current value and the load continues with the next key.
            enabled = bool(j, "enabled", enabled)
            currentWaypointColor = int_(j, "currentWaypointColor", currentWaypointColor)
            previousWaypointColor = int_(j, "previousWaypointColor", previousWaypointColor)
            nextWaypointColor = int_(j, "nextWaypointColor", nextWaypointColor)
            nextCount = int_(j, "nextCount", nextCount)
            blockOutlineThickness = int_(j, "blockOutlineThickness", blockOutlineThickness)
            fillBlock = bool(j, "fillBlock", fillBlock)
            // Float read without a clamp on the waypoint range.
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
            // Clamped after reading, so a hand-edited file cannot push popup timing past 0..100 or
            // 0..200; applyDraft applies the same limits.
            littlefootPopupFadeInTicks = int_(j, "littlefootPopupFadeInTicks", littlefootPopupFadeInTicks).coerceIn(0, 100)
            littlefootPopupStayTicks = int_(j, "littlefootPopupStayTicks", littlefootPopupStayTicks).coerceIn(0, 200)
            littlefootPopupFadeOutTicks = int_(j, "littlefootPopupFadeOutTicks", littlefootPopupFadeOutTicks).coerceIn(0, 100)
            littlefootPopupX = int_(j, "littlefootPopupX", littlefootPopupX)
            littlefootPopupY = int_(j, "littlefootPopupY", littlefootPopupY)
            // Popup scales use plain coerceIn(0.6f, 2.5f) here, while the HUD scales further down
            // go through safeHudScale.
            littlefootPopupScale = float_(j, "littlefootPopupScale", littlefootPopupScale).coerceIn(0.6f, 2.5f)
            // ifBlank catches both an empty stored string and one made only of spaces.
            littlefootPopupText = string(j, "littlefootPopupText", littlefootPopupText).ifBlank { "Littlefoot!" }
            littlefootPopupColor = int_(j, "littlefootPopupColor", littlefootPopupColor)

            gemstoneHighlight = bool(j, "gemstoneHighlight", gemstoneHighlight)
            gemstoneHighlightColor = int_(j, "gemstoneHighlightColor", gemstoneHighlightColor)
            gemstoneHighlightThickness = int_(j, "gemstoneHighlightThickness", gemstoneHighlightThickness)
            highlightAllBlocks = bool(j, "highlightAllBlocks", highlightAllBlocks)
            // Read as a plain int with no clamp.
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
            // stringList keeps the current order if the key is missing or not an array, and
            // normalizedHudOrder then reconciles the result with StatsHudLineKeys.ALL.
            statsHudLineOrder = normalizedHudOrder(stringList(j, "statsHudLineOrder", statsHudLineOrder), StatsHudLineKeys.ALL).toMutableList()

            campfireSchedulingEnabled = bool(j, "campfireSchedulingEnabled", campfireSchedulingEnabled)
            defaultCampfireCount = int_(j, "defaultCampfireCount", defaultCampfireCount)
            coldResOverride = int_(j, "coldResOverride", coldResOverride)
            avoidBuffDelaySeconds = int_(j, "avoidBuffDelaySeconds", avoidBuffDelaySeconds)
            avoidAbilities = bool(j, "avoidAbilities", avoidAbilities)
            earlyStartWindowSeconds = int_(j, "earlyStartWindowSeconds", earlyStartWindowSeconds)
            // Double via double_, no clamp.
            placementSafetyMargin = double_(j, "placementSafetyMargin", placementSafetyMargin)
            popupEnabled = bool(j, "popupEnabled", popupEnabled)
            popupSoundEnabled = bool(j, "popupSoundEnabled", popupSoundEnabled)
            campfirePopupFadeInTicks = int_(j, "campfirePopupFadeInTicks", campfirePopupFadeInTicks).coerceIn(0, 100)
            campfirePopupStayTicks = int_(j, "campfirePopupStayTicks", campfirePopupStayTicks).coerceIn(0, 200)
            campfirePopupFadeOutTicks = int_(j, "campfirePopupFadeOutTicks", campfirePopupFadeOutTicks).coerceIn(0, 100)
            campfirePopupX = int_(j, "campfirePopupX", campfirePopupX)
            campfirePopupY = int_(j, "campfirePopupY", campfirePopupY)
            campfirePopupScale = float_(j, "campfirePopupScale", campfirePopupScale).coerceIn(0.6f, 2.5f)
            // These literals repeat the DEFAULT_CAMPFIRE_POPUP_* constants used by applyDraft;
            // both have to change together for the two paths to agree.
            campfirePopupCountdownText = string(j, "campfirePopupCountdownText", campfirePopupCountdownText).ifBlank { "{seconds}" }
            campfirePopupFinalText = string(j, "campfirePopupFinalText", campfirePopupFinalText).ifBlank { "CAMP!!" }
            campfirePopupCountdownColor = int_(j, "campfirePopupCountdownColor", campfirePopupCountdownColor)
            campfirePopupFinalColor = int_(j, "campfirePopupFinalColor", campfirePopupFinalColor)

            jasperPBEnabled = bool(j, "jasperPBEnabled", jasperPBEnabled)
            autoSavePB = bool(j, "autoSavePB", autoSavePB)
            printToChat = bool(j, "printToChat", printToChat)
            printToParty = bool(j, "printToParty", printToParty)
            // Read as is, with no bound.
            maxSavedRuns = int_(j, "maxSavedRuns", maxSavedRuns)
            frontLoaded = bool(j, "frontLoaded", frontLoaded)
            trackAllShaftSummaries = bool(j, "trackAllShaftSummaries", trackAllShaftSummaries)
            showBuffsInSummary = bool(j, "showBuffsInSummary", showBuffsInSummary)
            trackEfficiencyInSummary = bool(j, "trackEfficiencyInSummary", trackEfficiencyInSummary)
            efficiencyPauseSeconds = int_(j, "efficiencyPauseSeconds", efficiencyPauseSeconds)
            summaryRateUsesMiningStart = bool(j, "summaryRateUsesMiningStart", summaryRateUsesMiningStart)
            // Computed first with the current order as fallback, then replaced below when the key
            // is absent.
            summaryLineOrder = normalizedJasperSummaryOrder(stringList(j, "summaryLineOrder", summaryLineOrder)).toMutableList()
            // When the file has no such key the order is rebuilt from DEFAULT instead of kept from
            // memory.
            if (!j.has("summaryLineOrder")) {
                summaryLineOrder = JasperSummaryLineKeys.DEFAULT.toMutableList()
                // Depends on showBuffsInSummary having been read earlier in this method; with it
                // true, a file lacking the key gets DEFAULT followed by every BUFF_MODULES entry.
                if (showBuffsInSummary) summaryLineOrder.addAll(JasperSummaryLineKeys.BUFF_MODULES)
            }
            // getAsJsonArray gives null for a missing key, so ?.let leaves the set unchanged.
            // These array reads run outside the typed helpers, so any exception they raise reaches
            // the outer catch and the keys after them are not read.
            j.getAsJsonArray("summaryShaftTypes")?.let { summaryShaftTypes = it.mapNotNull { e -> e.asString }.toMutableSet() }
            j.getAsJsonArray("savedShaftTypes")?.let { savedShaftTypes = it.mapNotNull { e -> e.asString }.toMutableSet() }
            j.getAsJsonArray("ranksBy")?.let { ranksBy = it.mapNotNull { e -> e.asString }.toMutableSet() }
            j.getAsJsonArray("appliedRanksBy")?.let { appliedRanksBy = it.mapNotNull { e -> e.asString }.toMutableSet() }

            gemstoneProfitTrackerEnabled = bool(j, "gemstoneProfitTrackerEnabled", gemstoneProfitTrackerEnabled)
            gemstoneProfitStatsX = int_(j, "gemstoneProfitStatsX", gemstoneProfitStatsX)
            gemstoneProfitStatsY = int_(j, "gemstoneProfitStatsY", gemstoneProfitStatsY)
            // valueOf throws on an unknown name and the inline catch keeps the current value; a
            // missing key also keeps it.
            gemstoneProfitPriceType = try { if (j.has("gemstoneProfitPriceType")) PriceType.valueOf(j.get("gemstoneProfitPriceType").asString) else gemstoneProfitPriceType } catch (e: Exception) { gemstoneProfitPriceType }
            gemstoneProfitTimeoutSeconds = int_(j, "gemstoneProfitTimeoutSeconds", gemstoneProfitTimeoutSeconds)
            gemstoneProfitGemQuality = try { if (j.has("gemstoneProfitGemQuality")) GemQuality.valueOf(j.get("gemstoneProfitGemQuality").asString) else gemstoneProfitGemQuality } catch (e: Exception) { gemstoneProfitGemQuality }
            gemstoneProfitTimeoutAction = try { if (j.has("gemstoneProfitTimeoutAction")) TimeoutAction.valueOf(j.get("gemstoneProfitTimeoutAction").asString) else gemstoneProfitTimeoutAction } catch (e: Exception) { gemstoneProfitTimeoutAction }
            gemstoneProfitShowTitle = bool(j, "gemstoneProfitShowTitle", gemstoneProfitShowTitle)
            gemstoneProfitShowUptime = bool(j, "gemstoneProfitShowUptime", gemstoneProfitShowUptime)
            gemstoneProfitShowFlawlessPerHour = bool(j, "gemstoneProfitShowFlawlessPerHour", gemstoneProfitShowFlawlessPerHour)
            gemstoneProfitShowCoinsPerHour = bool(j, "gemstoneProfitShowCoinsPerHour", gemstoneProfitShowCoinsPerHour)
            // Normalized against GemstoneProfitLineKeys.ALL, as in applyDraft and save.
            gemstoneProfitLineOrder = normalizedHudOrder(stringList(j, "gemstoneProfitLineOrder", gemstoneProfitLineOrder), GemstoneProfitLineKeys.ALL).toMutableList()

            markLobbiesEnabled = bool(j, "markLobbiesEnabled", markLobbiesEnabled)
            markViaScoreboard = bool(j, "markViaScoreboard", markViaScoreboard)
            // Auto-warp limits read as plain ints; the target id below keeps a blank value.
            autoWarpMaxDay = int_(j, "autoWarpMaxDay", autoWarpMaxDay)
            autoWarpMaxPlayers = int_(j, "autoWarpMaxPlayers", autoWarpMaxPlayers)
            autoWarpNewLobby = bool(j, "autoWarpNewLobby", autoWarpNewLobby)
            autoWarpTargetId = string(j, "autoWarpTargetId", autoWarpTargetId)
            partyTransferCommand = bool(j, "partyTransferCommand", partyTransferCommand)
            shaftWarperAutoPtmeOnEnter = bool(j, "shaftWarperAutoPtmeOnEnter", shaftWarperAutoPtmeOnEnter)
            shaftWarperAutoWarpOnEnter = bool(j, "shaftWarperAutoWarpOnEnter", shaftWarperAutoWarpOnEnter)
            shaftWarperAutoSendMessage = bool(j, "shaftWarperAutoSendMessage", shaftWarperAutoSendMessage)
            // 0..2000 ms, matching applyDraft.
            shaftWarperWarpDelayMs = int_(j, "shaftWarperWarpDelayMs", shaftWarperWarpDelayMs).coerceIn(0, 2000)
            mineshaftAutoEnterEnabled = bool(j, "mineshaftAutoEnterEnabled", mineshaftAutoEnterEnabled)
            // 0..10 ticks, matching applyDraft.
            mineshaftAutoEnterDelayTicks = int_(j, "mineshaftAutoEnterDelayTicks", mineshaftAutoEnterDelayTicks).coerceIn(0, 10)
            // Like the shaft-type sets, replaced only when the key holds an array.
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
            // Corpse popup timings take the shared tick clamps.
            corpsePopupFadeInTicks = int_(j, "corpsePopupFadeInTicks", corpsePopupFadeInTicks).coerceIn(0, 100)
            corpsePopupStayTicks = int_(j, "corpsePopupStayTicks", corpsePopupStayTicks).coerceIn(0, 200)
            corpsePopupFadeOutTicks = int_(j, "corpsePopupFadeOutTicks", corpsePopupFadeOutTicks).coerceIn(0, 100)
            corpsePopupX = int_(j, "corpsePopupX", corpsePopupX)
            corpsePopupY = int_(j, "corpsePopupY", corpsePopupY)
            corpsePopupScale = float_(j, "corpsePopupScale", corpsePopupScale).coerceIn(0.6f, 2.5f)
            // Literals repeat the DEFAULT_CORPSE_POPUP_* constants used by applyDraft.
            corpsePopupCorpsesText = string(j, "corpsePopupCorpsesText", corpsePopupCorpsesText).ifBlank { "{lapis} Lapis" }
            corpsePopupMayhemText = string(j, "corpsePopupMayhemText", corpsePopupMayhemText).ifBlank { "Mayhem: {mayhem}" }
            corpsePopupEventText = string(j, "corpsePopupEventText", corpsePopupEventText).ifBlank { "{event}" }
            corpsePopupCorpsesColor = int_(j, "corpsePopupCorpsesColor", corpsePopupCorpsesColor)
            corpsePopupMayhemColor = int_(j, "corpsePopupMayhemColor", corpsePopupMayhemColor)
            corpsePopupEventColor = int_(j, "corpsePopupEventColor", corpsePopupEventColor)
            showLastShaftSpawnPopup = bool(j, "showLastShaftSpawnPopup", showLastShaftSpawnPopup)
            // Shaft spawn popup timings take the shared tick clamps.
            shaftSpawnPopupFadeInTicks = int_(j, "shaftSpawnPopupFadeInTicks", shaftSpawnPopupFadeInTicks).coerceIn(0, 100)
            shaftSpawnPopupStayTicks = int_(j, "shaftSpawnPopupStayTicks", shaftSpawnPopupStayTicks).coerceIn(0, 200)
            shaftSpawnPopupFadeOutTicks = int_(j, "shaftSpawnPopupFadeOutTicks", shaftSpawnPopupFadeOutTicks).coerceIn(0, 100)
            shaftSpawnPopupX = int_(j, "shaftSpawnPopupX", shaftSpawnPopupX)
            shaftSpawnPopupY = int_(j, "shaftSpawnPopupY", shaftSpawnPopupY)
            shaftSpawnPopupScale = float_(j, "shaftSpawnPopupScale", shaftSpawnPopupScale).coerceIn(0.6f, 2.5f)
            // Literal repeats DEFAULT_SHAFT_SPAWN_POPUP_TEXT.
            shaftSpawnPopupText = string(j, "shaftSpawnPopupText", shaftSpawnPopupText).ifBlank { "Mineshaft Spawned in {seconds}s" }
            shaftSpawnPopupColor = int_(j, "shaftSpawnPopupColor", shaftSpawnPopupColor)
            showLastShaftSpawnHud = bool(j, "showLastShaftSpawnHud", showLastShaftSpawnHud)

            trackLastLobbyEnabled = bool(j, "trackLastLobbyEnabled", trackLastLobbyEnabled)
            // Last-lobby popup timings take the shared tick clamps.
            trackLastLobbyPopupFadeInTicks = int_(j, "trackLastLobbyPopupFadeInTicks", trackLastLobbyPopupFadeInTicks).coerceIn(0, 100)
            trackLastLobbyPopupStayTicks = int_(j, "trackLastLobbyPopupStayTicks", trackLastLobbyPopupStayTicks).coerceIn(0, 200)
            trackLastLobbyPopupFadeOutTicks = int_(j, "trackLastLobbyPopupFadeOutTicks", trackLastLobbyPopupFadeOutTicks).coerceIn(0, 100)
            trackLastLobbyPopupX = int_(j, "trackLastLobbyPopupX", trackLastLobbyPopupX)
            trackLastLobbyPopupY = int_(j, "trackLastLobbyPopupY", trackLastLobbyPopupY)
            trackLastLobbyPopupScale = float_(j, "trackLastLobbyPopupScale", trackLastLobbyPopupScale).coerceIn(0.6f, 2.5f)
            // Literal repeats DEFAULT_LAST_LOBBY_POPUP_TEXT.
            trackLastLobbyPopupText = string(j, "trackLastLobbyPopupText", trackLastLobbyPopupText).ifBlank { "SAME LOBBY!" }
            trackLastLobbyPopupColor = int_(j, "trackLastLobbyPopupColor", trackLastLobbyPopupColor)
            trackLastLobbyPrintToChat = bool(j, "trackLastLobbyPrintToChat", trackLastLobbyPrintToChat)

            mayhemHudEnabled = bool(j, "mayhemHudEnabled", mayhemHudEnabled)
            mayhemHudX = int_(j, "mayhemHudX", mayhemHudX)
            // The mayhem HUD scale is not read here but with the other HUD scales below through
            // sc.
            mayhemHudY = int_(j, "mayhemHudY", mayhemHudY)

            // The older single setting drives both the popup and the HUD
            if (j.has("showLastShaftSpawnTime")) {
                // Runs after both newer flags were read, so when the older key is present it
                // decides both; a file with "showLastShaftSpawnTime": true and
                // "showLastShaftSpawnHud": false ends with both flags true.
                val old = bool(j, "showLastShaftSpawnTime", false)
                showLastShaftSpawnPopup = old
                showLastShaftSpawnHud = old
                // Only when the file has no explicit stay time; a stored one, already clamped
                // above, is kept.
                if (!j.has("shaftSpawnPopupStayTicks")) shaftSpawnPopupStayTicks = 60
            }

            stopwatchEnabled = bool(j, "stopwatchEnabled", stopwatchEnabled)
            stopwatchX = int_(j, "stopwatchX", stopwatchX)
            stopwatchY = int_(j, "stopwatchY", stopwatchY)
            // Read as Long through long_, default 0.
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
            // Same try-and-keep pattern; j["wispRadiusMode"] is JsonObject.get called through
            // Kotlin's index operator.
            wispRadiusMode = try { 
                if (j.has("wispRadiusMode")) WispRadiusMode.valueOf(j["wispRadiusMode"].asString) else wispRadiusMode
            } catch (e: Exception) { wispRadiusMode }
            deployableRenderMode = try {
                if (j.has("deployableRenderMode")) DeployableRenderMode.valueOf(j["deployableRenderMode"].asString) else deployableRenderMode
            } catch (e: Exception) { deployableRenderMode }
            // 32..512, matching applyDraft.
            maxActiveDeployableMarkers = int_(j, "maxActiveDeployableMarkers", maxActiveDeployableMarkers).coerceIn(32, 512)
            debugDeployableScan = bool(j, "debugDeployableScan", debugDeployableScan)
            // Wisp popup timings take the shared tick clamps.
            wispPopupFadeInTicks = int_(j, "wispPopupFadeInTicks", wispPopupFadeInTicks).coerceIn(0, 100)
            wispPopupStayTicks = int_(j, "wispPopupStayTicks", wispPopupStayTicks).coerceIn(0, 200)
            wispPopupFadeOutTicks = int_(j, "wispPopupFadeOutTicks", wispPopupFadeOutTicks).coerceIn(0, 100)
            wispPopupX = int_(j, "wispPopupX", wispPopupX)
            wispPopupY = int_(j, "wispPopupY", wispPopupY)
            wispPopupScale = float_(j, "wispPopupScale", wispPopupScale).coerceIn(0.6f, 2.5f)
            // Literals repeat the DEFAULT_WISP_POPUP_* constants.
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
            // Ability popup timings take the shared tick clamps.
            abilityPopupFadeInTicks = int_(j, "abilityPopupFadeInTicks", abilityPopupFadeInTicks).coerceIn(0, 100)
            abilityPopupStayTicks = int_(j, "abilityPopupStayTicks", abilityPopupStayTicks).coerceIn(0, 200)
            abilityPopupFadeOutTicks = int_(j, "abilityPopupFadeOutTicks", abilityPopupFadeOutTicks).coerceIn(0, 100)
            abilityPopupX = int_(j, "abilityPopupX", abilityPopupX)
            abilityPopupY = int_(j, "abilityPopupY", abilityPopupY)
            abilityPopupScale = float_(j, "abilityPopupScale", abilityPopupScale).coerceIn(0.6f, 2.5f)
            // Literals repeat the DEFAULT_ABILITY_POPUP_* constants.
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
            // Read as a string and kept even when blank.
            lastSkymallPerkName = string(j, "lastSkymallPerkName", lastSkymallPerkName)
            lastSkymallPerkUntilMs = long_(j, "lastSkymallPerkUntilMs", lastSkymallPerkUntilMs)

            // Same try-and-keep enum read as the other modes.
            pristineDisplayMode = try { if (j.has("pristineDisplayMode")) PristineDisplayMode.valueOf(j["pristineDisplayMode"].asString) else pristineDisplayMode } catch (e: Exception) { pristineDisplayMode }
            pristineHudX = int_(j, "pristineHudX", pristineHudX)
            pristineHudY = int_(j, "pristineHudY", pristineHudY)

            // Local lambda so every HUD scale below gets the same NaN check and clamp;
            // sc(Float.NaN) gives 1 and sc(4f) gives 2.5.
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
            // Uses the same NaN check and clamp as the other HUD scales.
            nowPlayingHudScale = sc(float_(j, "nowPlayingHudScale", nowPlayingHudScale))
            nowPlayingIcyTheme = bool(j, "nowPlayingIcyTheme", nowPlayingIcyTheme)
            // Blank key names fall back to the same defaults applyDraft uses.
            nowPlayingControlKey = string(j, "nowPlayingControlKey", nowPlayingControlKey).ifBlank { "key.keyboard.unknown" }
            openConfigKey = string(j, "openConfigKey", openConfigKey).ifBlank { "key.keyboard.right.shift" }
            routeManagerKey = string(j, "routeManagerKey", routeManagerKey).ifBlank { "key.keyboard.unknown" }
            // Unknown names keep the current display mode.
            nowPlayingDisplayMode = try { if (j.has("nowPlayingDisplayMode")) NowPlayingDisplayMode.valueOf(j["nowPlayingDisplayMode"].asString) else nowPlayingDisplayMode } catch (e: Exception) { nowPlayingDisplayMode }

            quickWarpEnabled = bool(j, "quickWarpEnabled", quickWarpEnabled)
            quickWarpKey = string(j, "quickWarpKey", quickWarpKey).ifBlank { "key.keyboard.f7" }
            quickWarp2Key = string(j, "quickWarp2Key", quickWarp2Key).ifBlank { "key.keyboard.f8" }
            quickWarp2AutoStartEnabled = bool(j, "quickWarp2AutoStartEnabled", quickWarp2AutoStartEnabled)
            // Quick-warp clamps match applyDraft: 0..3000 ms, 50..2000 ms, slots 1..9 and swap
            // delay 5..250 ms.
            quickWarp2AutoStartDelayMs = int_(j, "quickWarp2AutoStartDelayMs", quickWarp2AutoStartDelayMs).coerceIn(0, 3000)
            quickWarpRotationMs = int_(j, "quickWarpRotationMs", quickWarpRotationMs).coerceIn(50, 2000)
            quickWarpEtherwarpSlot = int_(j, "quickWarpEtherwarpSlot", quickWarpEtherwarpSlot).coerceIn(1, 9)
            quickWarpFishingRodSlot = int_(j, "quickWarpFishingRodSlot", quickWarpFishingRodSlot).coerceIn(1, 9)
            quickWarpDrillSlot = int_(j, "quickWarpDrillSlot", quickWarpDrillSlot).coerceIn(1, 9)
            quickWarpPickobulusSwapDelayMs = int_(j, "quickWarpPickobulusSwapDelayMs", quickWarpPickobulusSwapDelayMs).coerceIn(5, 250)
            freecamEnabled = bool(j, "freecamEnabled", freecamEnabled)
            // Blank freecam and editor key names fall back to their initializer defaults.
            freecamKey = string(j, "freecamKey", freecamKey).ifBlank { "key.keyboard.f6" }
            guiEditorKey = string(j, "guiEditorKey", guiEditorKey).ifBlank { "key.keyboard.unknown" }
            // 0.05..2.0, matching applyDraft.
            freecamSpeed = double_(j, "freecamSpeed", freecamSpeed).coerceIn(0.05, 2.0)
            freecamVerticalSpeed = double_(j, "freecamVerticalSpeed", freecamVerticalSpeed).coerceIn(0.05, 2.0)
            playerNametagsEnabled = bool(j, "playerNametagsEnabled", playerNametagsEnabled)
            playerNametagsOutlinePlayers = bool(j, "playerNametagsOutlinePlayers", playerNametagsOutlinePlayers)
            playerNametagsOutlineColor = int_(j, "playerNametagsOutlineColor", playerNametagsOutlineColor)
            playerNametagsShowArmor = bool(j, "playerNametagsShowArmor", playerNametagsShowArmor)
            playerNametagsShowHeldItem = bool(j, "playerNametagsShowHeldItem", playerNametagsShowHeldItem)
            playerNametagsShowDistance = bool(j, "playerNametagsShowDistance", playerNametagsShowDistance)
            // 16..250, 0.6..3.5 and 0..50, as in applyDraft.
            playerNametagsRange = double_(j, "playerNametagsRange", playerNametagsRange).coerceIn(16.0, 250.0)
            playerNametagsScale = double_(j, "playerNametagsScale", playerNametagsScale).coerceIn(0.6, 3.5)
            playerNametagsMinDistance = double_(j, "playerNametagsMinDistance", playerNametagsMinDistance).coerceIn(0.0, 50.0)
            pickobulusCheckerEnabled = bool(j, "pickobulusCheckerEnabled", pickobulusCheckerEnabled)
            pickobulusCheckerHideHud = bool(j, "pickobulusCheckerHideHud", pickobulusCheckerHideHud)
            // 10..200 for the interval, 1..20 for the waypoint number and columns.
            pickobulusCheckerScanInterval = int_(j, "pickobulusCheckerScanInterval", pickobulusCheckerScanInterval).coerceIn(10, 200)
            pickobulusWaypointOneAlternate = bool(j, "pickobulusWaypointOneAlternate", pickobulusWaypointOneAlternate)
            pickobulusCheckerPrintAirWaypoint = bool(j, "pickobulusCheckerPrintAirWaypoint", pickobulusCheckerPrintAirWaypoint)
            pickobulusCheckerPrintAirWaypointNumber = int_(j, "pickobulusCheckerPrintAirWaypointNumber", pickobulusCheckerPrintAirWaypointNumber).coerceIn(1, 20)
            pickobulusCheckerColumns = int_(j, "pickobulusCheckerColumns", pickobulusCheckerColumns).coerceIn(1, 20)
            pickobulusCheckerHudX = int_(j, "pickobulusCheckerHudX", pickobulusCheckerHudX)
            pickobulusCheckerHudY = int_(j, "pickobulusCheckerHudY", pickobulusCheckerHudY)
            // Uses sc, unlike the popup scales, which take plain coerceIn.
            pickobulusCheckerHudScale = sc(float_(j, "pickobulusCheckerHudScale", pickobulusCheckerHudScale))
            crystalHollowsEdgeScannerEnabled = bool(j, "crystalHollowsEdgeScannerEnabled", crystalHollowsEdgeScannerEnabled)
            crystalHollowsEdgeTraceLine = bool(j, "crystalHollowsEdgeTraceLine", crystalHollowsEdgeTraceLine)
            crystalHollowsEdgeGoldenDragon = bool(j, "crystalHollowsEdgeGoldenDragon", crystalHollowsEdgeGoldenDragon)
            crystalHollowsEdgeGrotto = bool(j, "crystalHollowsEdgeGrotto", crystalHollowsEdgeGrotto)
            mineshaftPortalLocatorEnabled = bool(j, "mineshaftPortalLocatorEnabled", mineshaftPortalLocatorEnabled)
            lapisCorpseRadarEnabled = bool(j, "lapisCorpseRadarEnabled", lapisCorpseRadarEnabled)
            trackGriefersEnabled = bool(j, "trackGriefersEnabled", trackGriefersEnabled)
            // stringList skips non-primitive entries before the names are normalized.
            trackedGrieferNames = normalizeMinecraftPlayerNames(stringList(j, "trackedGrieferNames", trackedGrieferNames)).toMutableList()
            trackGriefersPrintChat = bool(j, "trackGriefersPrintChat", trackGriefersPrintChat)
            trackGriefersPopupEnabled = bool(j, "trackGriefersPopupEnabled", trackGriefersPopupEnabled)
            grieferPopupShowTitle = bool(j, "grieferPopupShowTitle", grieferPopupShowTitle)
            grieferPopupShowNames = bool(j, "grieferPopupShowNames", grieferPopupShowNames)
            // Griefer popup timings take the shared tick clamps.
            grieferPopupFadeInTicks = int_(j, "grieferPopupFadeInTicks", grieferPopupFadeInTicks).coerceIn(0, 100)
            grieferPopupStayTicks = int_(j, "grieferPopupStayTicks", grieferPopupStayTicks).coerceIn(0, 200)
            grieferPopupFadeOutTicks = int_(j, "grieferPopupFadeOutTicks", grieferPopupFadeOutTicks).coerceIn(0, 100)
            grieferPopupX = int_(j, "grieferPopupX", grieferPopupX)
            grieferPopupY = int_(j, "grieferPopupY", grieferPopupY)
            grieferPopupScale = float_(j, "grieferPopupScale", grieferPopupScale).coerceIn(0.6f, 2.5f)
            // Literal repeats DEFAULT_GRIEFER_POPUP_TITLE_TEXT.
            grieferPopupTitleText = string(j, "grieferPopupTitleText", grieferPopupTitleText).ifBlank { "{title}" }
            grieferPopupTitleColor = int_(j, "grieferPopupTitleColor", grieferPopupTitleColor)
            grieferPopupNamesColor = int_(j, "grieferPopupNamesColor", grieferPopupNamesColor)

            // A custom shared ability scale carries over to the separate cooldown and duration HUDs
            if (abilityHudScale != 1.0f && abilityCooldownHudScale == 1.0f && abilityDurationHudScale == 1.0f) {
                // Runs last, after all three scales were read and clamped. Example: a file with
                // abilityHudScale 1.5 and neither separate scale changed from 1.0 ends with both
                // at 1.5; if either separate scale is 1.2, nothing is copied.
                abilityCooldownHudScale = abilityHudScale
                abilityDurationHudScale = abilityHudScale
            }
        } catch (e: Exception) {
            // Any exception that escapes the per-key helpers lands here; it is logged and the
            // fields already assigned keep their new values.
            JMUMod.LOGGER.error("Failed to load config", e)
        }
    }

    /**
     * Writes every live field to config.json, replacing the file. Line orders are written
     * normalized, sets as sorted lists and enums by name(). Errors are logged rather than thrown,
     * so callers get no signal of a failed write.
     */
    fun save() {
        try {
            // Makes sure the config directory exists; createDirectories does nothing when it
            // already does.
            Files.createDirectories(configFile.parent)
            // Built fresh each time, so keys not written here drop out of the file, including the
            // older "showLastShaftSpawnTime" that load() migrates.
            val j = JsonObject()
            j.addProperty("enabled", enabled)
            j.addProperty("currentWaypointColor", currentWaypointColor)
            j.addProperty("previousWaypointColor", previousWaypointColor)
            j.addProperty("nextWaypointColor", nextWaypointColor)
            j.addProperty("nextCount", nextCount)
            j.addProperty("blockOutlineThickness", blockOutlineThickness)
            j.addProperty("fillBlock", fillBlock)
            // Floats and doubles are added as JSON numbers and come back through float_ or
            // double_.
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
            // Values are written as held in memory, which after load() or applyDraft() are already
            // clamped.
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
            // Written in normalized form against StatsHudLineKeys.ALL.
            j.add("statsHudLineOrder", GSON.toJsonTree(normalizedHudOrder(statsHudLineOrder, StatsHudLineKeys.ALL)))
            j.addProperty("campfireSchedulingEnabled", campfireSchedulingEnabled)
            j.addProperty("defaultCampfireCount", defaultCampfireCount)
            j.addProperty("coldResOverride", coldResOverride)
            j.addProperty("avoidBuffDelaySeconds", avoidBuffDelaySeconds)
            j.addProperty("avoidAbilities", avoidAbilities)
            j.addProperty("earlyStartWindowSeconds", earlyStartWindowSeconds)
            j.addProperty("placementSafetyMargin", placementSafetyMargin)
            j.addProperty("popupEnabled", popupEnabled)
            j.addProperty("popupSoundEnabled", popupSoundEnabled)
            j.addProperty("campfirePopupFadeInTicks", campfirePopupFadeInTicks)
            j.addProperty("campfirePopupStayTicks", campfirePopupStayTicks)
            j.addProperty("campfirePopupFadeOutTicks", campfirePopupFadeOutTicks)
            j.addProperty("campfirePopupX", campfirePopupX)
            j.addProperty("campfirePopupY", campfirePopupY)
            j.addProperty("campfirePopupScale", campfirePopupScale)
            // Templates are written as held; the blank fallbacks happen on the reading side.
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
            // Entries whose base id from baseSummaryModuleId is not in JasperSummaryLineKeys.ALL
            // are dropped before writing; the live list itself is not changed.
            j.add("summaryLineOrder", GSON.toJsonTree(summaryLineOrder.filter { baseSummaryModuleId(it) in JasperSummaryLineKeys.ALL }))
            // Sorted copies give a stable order in the file for sets whose iteration order is not
            // fixed.
            j.add("summaryShaftTypes", GSON.toJsonTree(summaryShaftTypes.toList().sorted()))
            j.add("savedShaftTypes", GSON.toJsonTree(savedShaftTypes.toList().sorted()))
            j.add("ranksBy", GSON.toJsonTree(ranksBy.toList().sorted()))
            j.add("appliedRanksBy", GSON.toJsonTree(appliedRanksBy.toList().sorted()))
            j.addProperty("gemstoneProfitTrackerEnabled", gemstoneProfitTrackerEnabled)
            j.addProperty("gemstoneProfitStatsX", gemstoneProfitStatsX)
            j.addProperty("gemstoneProfitStatsY", gemstoneProfitStatsY)
            // Enums go out as name(), which load() turns back with valueOf.
            j.addProperty("gemstoneProfitPriceType", gemstoneProfitPriceType.name)
            j.addProperty("gemstoneProfitTimeoutSeconds", gemstoneProfitTimeoutSeconds)
            j.addProperty("gemstoneProfitTimeoutAction", gemstoneProfitTimeoutAction.name)
            j.addProperty("gemstoneProfitGemQuality", gemstoneProfitGemQuality.name)
            j.addProperty("gemstoneProfitShowTitle", gemstoneProfitShowTitle)
            j.addProperty("gemstoneProfitShowUptime", gemstoneProfitShowUptime)
            j.addProperty("gemstoneProfitShowFlawlessPerHour", gemstoneProfitShowFlawlessPerHour)
            j.addProperty("gemstoneProfitShowCoinsPerHour", gemstoneProfitShowCoinsPerHour)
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
            // Sorted like the shaft-type sets.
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
            // Written next to the other mayhem HUD fields, while load() reads it in its HUD-scale
            // block.
            j.addProperty("mayhemHudScale", mayhemHudScale)
            j.addProperty("stopwatchEnabled", stopwatchEnabled)
            j.addProperty("stopwatchX", stopwatchX)
            j.addProperty("stopwatchY", stopwatchY)
            // Long properties are written as JSON numbers and read back with long_.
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
            // Written by name for the valueOf reads in load().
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
            // abilityHudScale is saved even though Draft does not carry it, so the value load()
            // migrates stays in the file.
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
            // Key names are written as plain strings.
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
            // Written as held; load() clamps them again on the way back.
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
            // Saved through normalizeMinecraftPlayerNames, so the file holds the normalized list
            // even if the live list was set directly.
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
            // Files.writeString replaces the whole file with the pretty-printed JSON.
            Files.writeString(configFile, GSON.toJson(j))
        } catch (e: Exception) {
            // Logged and swallowed; no exception reaches the caller.
            JMUMod.LOGGER.error("Failed to save config", e)
        }
    }

    /**
     * A JSON string or number is read through Boolean.parseBoolean instead of throwing, so "true"
     * gives true but 1 or "yes" gives false; null and objects throw and fall back to the default.
     */
    private fun bool(j: JsonObject, key: String, default: Boolean): Boolean =
        try { if (j.has(key)) j.get(key).asBoolean else default } catch (_: Exception) { default }

    /**
     * Numbers are truncated toward zero, so 3.7 reads as 3; a numeric string such as "12" parses,
     * while "abc" or null fall back to the default.
     */
    private fun int_(j: JsonObject, key: String, default: Int): Int =
        try { if (j.has(key)) j.get(key).asInt else default } catch (_: Exception) { default }

    /**
     * Same rules as int_, for a Long.
     */
    private fun long_(j: JsonObject, key: String, default: Long): Long =
        try { if (j.has(key)) j.get(key).asLong else default } catch (_: Exception) { default }

    /**
     * A string value goes through Float.parseFloat, so "NaN" reads as NaN; coerceIn keeps NaN, and
     * safeHudScale catches it for HUD scales.
     */
    private fun float_(j: JsonObject, key: String, default: Float): Float =
        try { if (j.has(key)) j.get(key).asFloat else default } catch (_: Exception) { default }

    /**
     * Same rules as float_, for a Double.
     */
    private fun double_(j: JsonObject, key: String, default: Double): Double =
        try { if (j.has(key)) j.get(key).asDouble else default } catch (_: Exception) { default }

    /**
     * asString on a number or Boolean returns its text, so a key holding 5 reads as "5"; objects
     * and null fall back to the default.
     */
    private fun string(j: JsonObject, key: String, default: String): String =
        try { if (j.has(key)) j.get(key).asString else default } catch (_: Exception) { default }

    // Non-primitive array entries are skipped.
    private fun stringList(j: JsonObject, key: String, default: List<String>): List<String> =
        try {
            // A missing key returns the default; a value that is not an array makes getAsJsonArray
            // throw a ClassCastException, which the catch also turns into the default.
            if (!j.has(key)) default
            else j.getAsJsonArray(key)?.mapNotNull { if (it.isJsonPrimitive) it.asString else null }?.toList() ?: default
        } catch (_: Exception) { default }

    /**
     * The reified type parameter lets the body name E::class.java, so one helper parses any enum
     * by name with the same missing-key and unknown-name fallback as the inline try blocks in
     * load().
     */
    private inline fun <reified E : Enum<E>> enum_(j: JsonObject, key: String, default: E): E =
        try { if (j.has(key)) java.lang.Enum.valueOf(E::class.java, j.get(key).asString) else default } catch (_: Exception) { default }

    /**
     * The single 0.6..2.5 range used by safeHudScale; 2.6 gives 2.5.
     */
    private fun clampScale(s: Float): Float = s.coerceIn(0.6f, 2.5f)

    // A NaN scale from the file falls back to 1; others take the 0.6..2.5 clamp.
    private fun Float.safeHudScale(): Float = if (isNaN()) 1f else clampScale(this)

    // Holds a value for every setting; the popup styles in the body start at their defaults.
    class Draft(
		var enabled: Boolean = true,
		var autoLoadByLobby: Boolean = true,
		var performanceHudEnabled: Boolean = true,
		var performanceHudBorderless: Boolean = false,
		var muteCorpses: Boolean = true,
		var gemMiningSpeed: Int = 0,
		var efficiencyResetDelay: Int = 5,
		var blueCheese: Boolean = false,
		var efficiencyHudX: Int = 10,
		var efficiencyHudY: Int = 82,
		var efficiencyHudScale: Float = 1f,
		var statsHudX: Int = 10,
		var statsHudY: Int = 100,
		var statsHudScale: Float = 1f,
		var showEfficiency: Boolean = true,
		var showAvgSpawnTime: Boolean = true,
		var showShaftsPerHour: Boolean = true,
		var showShaftCount: Boolean = true,
		var statsHudLineOrder: List<String> = StatsHudLineKeys.ALL.toMutableList(),
		var partyTransferCommand: Boolean = true,
		var markLobbiesEnabled: Boolean = true,
		var markViaScoreboard: Boolean = true,
		var autoWarpMaxDay: Int = 0,
		var autoWarpMaxPlayers: Int = 0,
		var autoWarpNewLobby: Boolean = false,
		var autoWarpTargetId: String = "",
		var shaftWarperAutoPtmeOnEnter: Boolean = false,
		var shaftWarperAutoWarpOnEnter: Boolean = false,
		var shaftWarperAutoSendMessage: Boolean = false,
		var shaftWarperWarpDelayMs: Int = 500,
		var shaftWarperMessageEvents: Set<String> = mutableSetOf(),
		var mineshaftAutoEnterEnabled: Boolean = false,
		var mineshaftAutoEnterDelayTicks: Int = 2,
		var gemstoneProfitTrackerEnabled: Boolean = true,
		var gemstoneProfitStatsX: Int = 10,
		var gemstoneProfitStatsY: Int = 150,
		var gemstoneProfitHudScale: Float = 1f,
		var gemstoneProfitTimeoutSeconds: Int = 15,
		var gemstoneProfitTimeoutActionIsReset: Boolean = true,
		var gemstoneProfitShowUptime: Boolean = true,
		var gemstoneProfitShowFlawlessPerHour: Boolean = true,
		var gemstoneProfitShowCoinsPerHour: Boolean = true,
		var gemstoneProfitLineOrder: List<String> = GemstoneProfitLineKeys.ALL.toMutableList(),
		var currentWaypointColor: Int = Color(85, 255, 85, 153).rgb,
		var previousWaypointColor: Int = Color(85, 85, 255, 153).rgb,
		var nextWaypointColor: Int = Color(255, 255, 85, 153).rgb,
		var showAll: Boolean = false,
		var showAllWaypointColor: Int = Color(0, 255, 0, 102).rgb,
		var nextCount: Int = 2,
		var waypointRange: Float = 3f,
		var fillBlock: Boolean = false,
		var blockOutlineThickness: Int = 3,
		var traceLine: Boolean = true,
		var traceLineColor: Int = Color(85, 255, 85, 255).rgb,
		var traceLineThickness: Int = 3,
		var showName: Boolean = true,
		var showDistance: Boolean = true,
		var setupMode: Boolean = false,
		var setupModeLineColor: Int = Color(255, 0, 0, 102).rgb,
		var setupModeColor: Int = Color(255, 0, 0, 102).rgb,
		var setupModeRange: Float = 16f,
		var setupModeLineThickness: Int = 1,
		var sneakingDuringRoute: Boolean = true,
		var printLoadedLinkedRoutes: Boolean = true,
		var jasperPBEnabled: Boolean = true,
		var frontLoaded: Boolean = false,
		var trackAllShaftSummaries: Boolean = true,
		var showBuffsInSummary: Boolean = false,
		var trackEfficiencyInSummary: Boolean = true,
		var efficiencyPauseSeconds: Int = 15,
		var summaryRateUsesMiningStart: Boolean = false,
		var summaryLineOrder: List<String> = JasperSummaryLineKeys.DEFAULT.toMutableList(),
		var summaryShaftTypes: Set<String> = ShaftPbType.defaultSummaryKeys().toMutableSet(),
		var savedShaftTypes: Set<String> = ShaftPbType.defaultSavedKeys().toMutableSet(),
		var ranksBy: Set<String> = mutableSetOf(),
		var appliedRanksBy: Set<String> = mutableSetOf(),
		var autoSavePB: Boolean = true,
		var printToChat: Boolean = true,
		var printToParty: Boolean = false,
		var maxSavedRuns: Int = 100,
		var campfireSchedulingEnabled: Boolean = true,
		var defaultCampfireCount: Int = 1,
		var popupEnabled: Boolean = true,
		var popupSoundEnabled: Boolean = true,
		var coldResOverride: Int = 0,
		var avoidAbilities: Boolean = true,
		var avoidBuffDelaySeconds: Int = 20,
		var earlyStartWindowSeconds: Int = 2,
		var placementSafetyMargin: Double = 3.0,
		var stopwatchEnabled: Boolean = false,
		var stopwatchX: Int = 10,
		var stopwatchY: Int = 50,
		var stopwatchTime: Long = 0L,
		var stopwatchRunning: Boolean = false,
		var stopwatchHudScale: Float = 1f,
		var timerEnabled: Boolean = false,
		var timerX: Int = 10,
		var timerY: Int = 70,
		var timerTime: Long = 0L,
		var timerRunning: Boolean = false,
		var timerHudScale: Float = 1f,
		var timerEndVisible: Boolean = true,
		var enableWispTimer: Boolean = true,
		var wispHudEnabled: Boolean = true,
		var showPlaceReminder: Boolean = true,
		var debugWispDetection: Boolean = false,
		var wispRadiusMode: WispRadiusMode = WispRadiusMode.OFF,
		var deployableRenderMode: DeployableRenderMode = DeployableRenderMode.SPHERE_2,
		var maxActiveDeployableMarkers: Int = 64,
		var debugDeployableScan: Boolean = false,
		var performanceHudX: Int = 10,
		var performanceHudY: Int = 10,
		var performanceHudScale: Float = 1f,
		var enableAbilityCooldownHud: Boolean = true,
		var abilityHudX: Int = 10,
		var abilityHudY: Int = 120,
		var abilityCooldownHudScale: Float = 1f,
		var showAbilityDurationHud: Boolean = true,
		var abilityDurationHudX: Int = 10,
		var abilityDurationHudY: Int = 140,
		var abilityDurationHudScale: Float = 1f,
		var abilityNoPopup: Boolean = false,
		var flowstateHudEnabled: Boolean = false,
		var flowstateShowStacks: Boolean = true,
		var flowstateHudX: Int = 10,
		var flowstateHudY: Int = 160,
		var flowstateHudScale: Float = 1f,
		var skymallHudEnabled: Boolean = false,
		var skymallHudX: Int = 10,
		var skymallHudY: Int = 180,
		var skymallHudScale: Float = 1f,
		var precisionMinerHelperEnabled: Boolean = false,
		var pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL,
		var pristineHudX: Int = 10,
		var pristineHudY: Int = 200,
		var pristineHudScale: Float = 1f,
		var lastSkymallPerkName: String = "",
		var lastSkymallPerkUntilMs: Long = 0L,
		var gemstoneHighlight: Boolean = false,
		var gemstoneHighlightColor: Int = Color(255, 0, 2, 180).rgb,
		var gemstoneHighlightThickness: Int = 6,
		var highlightAllBlocks: Boolean = false,
		var renderHitboxesInShafts: Boolean = false,
		var corpseNotifier: Boolean = true,
		var littlefootHighlightEnabled: Boolean = true,
		var littlefootDetectionEnabled: Boolean = true,
		var littlefootShowPopup: Boolean = true,
		var littlefootPrintMessage: Boolean = false,
		var campfireSoundEnabled: Boolean = true,
		var abilitySoundEnabled: Boolean = true,
		var wispSoundEnabled: Boolean = true,
		var corpsePopupShowCorpses: Boolean = true,
		var corpsePopupShowMayhem: Boolean = true,
		var corpsePopupShowEvent: Boolean = true,
		var corpsePopupFadeInTicks: Int = 4,
		var corpsePopupStayTicks: Int = 40,
		var corpsePopupFadeOutTicks: Int = 16,
		var corpsePopupX: Int = -1,
		var corpsePopupY: Int = -1,
		var corpsePopupScale: Float = 1f,
		var showLastShaftSpawnPopup: Boolean = true,
		var shaftSpawnPopupFadeInTicks: Int = 4,
		var shaftSpawnPopupStayTicks: Int = 60,
		var shaftSpawnPopupFadeOutTicks: Int = 16,
		var shaftSpawnPopupX: Int = -1,
		var shaftSpawnPopupY: Int = -1,
		var shaftSpawnPopupScale: Float = 1f,
		var showLastShaftSpawnHud: Boolean = false,
		var mayhemHudEnabled: Boolean = false,
		var mayhemHudX: Int = 10,
		var mayhemHudY: Int = 120,
		var mayhemHudScale: Float = 1f,
		var gemstoneProfitPriceTypeIsSellOffer: Boolean = true,
		var gemstoneProfitGemQualityIsFlawless: Boolean = true,
		var nowPlayingHudEnabled: Boolean = false,
		var nowPlayingHudX: Int = 10,
		var nowPlayingHudY: Int = 250,
		var nowPlayingHudScale: Float = 1f,
		var nowPlayingIcyTheme: Boolean = true,
		var nowPlayingControlKey: String = "key.keyboard.unknown",
		var openConfigKey: String = "key.keyboard.right.shift",
		var routeManagerKey: String = "key.keyboard.unknown",
		var nowPlayingDisplayMode: NowPlayingDisplayMode = NowPlayingDisplayMode.NORMAL,
		var quickWarpEnabled: Boolean = false,
		var quickWarpKey: String = "key.keyboard.f7",
		var quickWarp2Key: String = "key.keyboard.f8",
		var quickWarp2AutoStartEnabled: Boolean = false,
		var quickWarp2AutoStartDelayMs: Int = 250,
		var quickWarpRotationMs: Int = 350,
		var quickWarpEtherwarpSlot: Int = 1,
		var quickWarpFishingRodSlot: Int = 2,
		var quickWarpDrillSlot: Int = 3,
		var quickWarpPickobulusSwapDelayMs: Int = 150,
		var freecamEnabled: Boolean = false,
		var freecamKey: String = "key.keyboard.f6",
		var guiEditorKey: String = "key.keyboard.unknown",
		var freecamSpeed: Double = 0.18,
		var freecamVerticalSpeed: Double = 0.18,
		var playerNametagsEnabled: Boolean = false,
		var playerNametagsOutlinePlayers: Boolean = false,
		var playerNametagsOutlineColor: Int = Color(0x7C, 0xCB, 0xFF, 255).rgb,
		var playerNametagsShowArmor: Boolean = true,
		var playerNametagsShowHeldItem: Boolean = true,
		var playerNametagsShowDistance: Boolean = true,
		var playerNametagsRange: Double = 128.0,
		var playerNametagsScale: Double = 1.0,
		var playerNametagsMinDistance: Double = 5.0,
		var pickobulusCheckerEnabled: Boolean = false,
		var pickobulusCheckerHideHud: Boolean = false,
		var pickobulusCheckerScanInterval: Int = 50,
		var pickobulusWaypointOneAlternate: Boolean = false,
		var pickobulusCheckerPrintAirWaypoint: Boolean = false,
		var pickobulusCheckerPrintAirWaypointNumber: Int = 1,
		var pickobulusCheckerColumns: Int = 7,
		var pickobulusCheckerHudX: Int = 12,
		var pickobulusCheckerHudY: Int = 92,
		var pickobulusCheckerHudScale: Float = 1f,
		var crystalHollowsEdgeScannerEnabled: Boolean = false,
		var crystalHollowsEdgeTraceLine: Boolean = true,
		var crystalHollowsEdgeGoldenDragon: Boolean = true,
		var crystalHollowsEdgeGrotto: Boolean = true,
		var mineshaftPortalLocatorEnabled: Boolean = true,
		var lapisCorpseRadarEnabled: Boolean = false,
		var trackGriefersEnabled: Boolean = false,
		var trackedGrieferNames: List<String> = mutableListOf(),
		var trackGriefersPrintChat: Boolean = true,
		var trackGriefersPopupEnabled: Boolean = true,
		var grieferPopupShowTitle: Boolean = true,
		var grieferPopupShowNames: Boolean = true,
		var grieferPopupFadeInTicks: Int = 5,
		var grieferPopupStayTicks: Int = 60,
		var grieferPopupFadeOutTicks: Int = 10,
		var grieferPopupX: Int = -1,
		var grieferPopupY: Int = -1,
		var grieferPopupScale: Float = 1f,
    ) {
        // Body properties rather than constructor parameters; createDraft sets them in its apply
        // block and fillFrom copies them, so a setting added here needs both places updated.
        var littlefootPopupFadeInTicks: Int = 5
        var littlefootPopupStayTicks: Int = 30
        var littlefootPopupFadeOutTicks: Int = 5
        var littlefootPopupX: Int = -1
        var littlefootPopupY: Int = -1
        var littlefootPopupScale: Float = 1f
        var littlefootPopupText: String = "Littlefoot!"
        var littlefootPopupColor: Int = 0xFFFFFFFF.toInt()
        // Last-lobby popup style, with the same initial values as the matching live fields.
        var trackLastLobbyPopupFadeInTicks: Int = 5
        var trackLastLobbyPopupStayTicks: Int = 50
        var trackLastLobbyPopupFadeOutTicks: Int = 10
        var trackLastLobbyPopupX: Int = -1
        var trackLastLobbyPopupY: Int = -1
        var trackLastLobbyPopupScale: Float = 1f
        var trackLastLobbyPopupText: String = "SAME LOBBY!"
        var trackLastLobbyPopupColor: Int = 0xFFFF3333.toInt()
        // Shaft spawn popup text and colour; the rest of that popup is in the constructor list.
        var shaftSpawnPopupText: String = "Mineshaft Spawned in {seconds}s"
        var shaftSpawnPopupColor: Int = 0xFF79C8FF.toInt()
        // Campfire popup style; the texts match the DEFAULT_CAMPFIRE_POPUP_* constants.
        var campfirePopupFadeInTicks: Int = 4
        var campfirePopupStayTicks: Int = 40
        var campfirePopupFadeOutTicks: Int = 10
        var campfirePopupX: Int = -1
        var campfirePopupY: Int = -1
        var campfirePopupScale: Float = 1f
        var campfirePopupCountdownText: String = "{seconds}"
        var campfirePopupFinalText: String = "CAMP!!"
        var campfirePopupCountdownColor: Int = 0xFFFFAA00.toInt()
        var campfirePopupFinalColor: Int = 0xFFFF5555.toInt()
        // Ability popup style, initial values equal to the live defaults.
        var abilityPopupFadeInTicks: Int = 4
        var abilityPopupStayTicks: Int = 40
        var abilityPopupFadeOutTicks: Int = 10
        var abilityPopupX: Int = -1
        var abilityPopupY: Int = -1
        var abilityPopupScale: Float = 1f
        var abilityPopupCountdownText: String = "{seconds}"
        var abilityPopupFinalText: String = "Ability Ready!"
        var abilityPopupCountdownColor: Int = 0xFFFFAA00.toInt()
        var abilityPopupFinalColor: Int = 0xFFFFD700.toInt()
        // Wisp popup style, initial values equal to the live defaults.
        var wispPopupFadeInTicks: Int = 4
        var wispPopupStayTicks: Int = 40
        var wispPopupFadeOutTicks: Int = 10
        var wispPopupX: Int = -1
        var wispPopupY: Int = -1
        var wispPopupScale: Float = 1f
        var wispPopupCountdownText: String = "WISP {seconds}"
        var wispPopupFinalText: String = "Place!"
        var wispPopupCountdownColor: Int = 0xFF88DCFF.toInt()
        var wispPopupFinalColor: Int = 0xFF55FFFF.toInt()
        // Corpse popup templates; applyDraft swaps a blank one for its DEFAULT_CORPSE_POPUP_*
        // constant.
        var corpsePopupCorpsesText: String = "{lapis} Lapis"
        var corpsePopupMayhemText: String = "Mayhem: {mayhem}"
        var corpsePopupEventText: String = "{event}"
        // Griefer popup title template and colours.
        var grieferPopupTitleText: String = "{title}"
        var grieferPopupTitleColor: Int = 0xFFFF5555.toInt()
        var grieferPopupNamesColor: Int = 0xFFFFFFFF.toInt()
        // Title toggles for two HUDs, kept here rather than in the constructor list.
        var showStatsHudTitle: Boolean = true
        var gemstoneProfitShowTitle: Boolean = true
        // Declared without a type, so Kotlin infers Boolean here and Int for the three colours
        // after it.
        var trackLastLobbyEnabled = false
        var trackLastLobbyPrintToChat = false
        // Colour defaults of 0, matching the live corpse popup colour fields.
        var corpsePopupCorpsesColor = 0
        var corpsePopupMayhemColor = 0
        var corpsePopupEventColor = 0

        // Copies every setting from another draft; collections are copied, not shared.
        fun fillFrom(other: Draft) {
            // Assignment order does not matter because no property depends on another;
            // resetDraftToDefaults counts on this covering every property, body ones included, for
            // a full reset.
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
            // toMutableList gives the target its own list, so editing one draft's order never
            // shows up in the other.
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
            // Same per-draft copy for sets.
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
            // The four shaft-type sets each get a fresh copy.
            summaryShaftTypes = other.summaryShaftTypes.toMutableSet()
            savedShaftTypes = other.savedShaftTypes.toMutableSet()
            ranksBy = other.ranksBy.toMutableSet()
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
            // Names are copied as they stand; normalization happens only in applyDraft.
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

        // Lists the constructor properties by name for logging; the body properties such as the
        // popup styles are not printed.
        override fun toString(): String {
            return "Draft(enabled=$enabled, autoLoadByLobby=$autoLoadByLobby, performanceHudEnabled=$performanceHudEnabled, performanceHudBorderless=$performanceHudBorderless, muteCorpses=$muteCorpses, gemMiningSpeed=$gemMiningSpeed, efficiencyResetDelay=$efficiencyResetDelay, blueCheese=$blueCheese, efficiencyHudX=$efficiencyHudX, efficiencyHudY=$efficiencyHudY, efficiencyHudScale=$efficiencyHudScale, statsHudX=$statsHudX, statsHudY=$statsHudY, statsHudScale=$statsHudScale, showEfficiency=$showEfficiency, showAvgSpawnTime=$showAvgSpawnTime, showShaftsPerHour=$showShaftsPerHour, showShaftCount=$showShaftCount, statsHudLineOrder=$statsHudLineOrder, partyTransferCommand=$partyTransferCommand, markLobbiesEnabled=$markLobbiesEnabled, markViaScoreboard=$markViaScoreboard, autoWarpMaxDay=$autoWarpMaxDay, autoWarpMaxPlayers=$autoWarpMaxPlayers, autoWarpNewLobby=$autoWarpNewLobby, autoWarpTargetId=$autoWarpTargetId, shaftWarperAutoPtmeOnEnter=$shaftWarperAutoPtmeOnEnter, shaftWarperAutoWarpOnEnter=$shaftWarperAutoWarpOnEnter, shaftWarperAutoSendMessage=$shaftWarperAutoSendMessage, shaftWarperWarpDelayMs=$shaftWarperWarpDelayMs, shaftWarperMessageEvents=$shaftWarperMessageEvents, mineshaftAutoEnterEnabled=$mineshaftAutoEnterEnabled, mineshaftAutoEnterDelayTicks=$mineshaftAutoEnterDelayTicks, gemstoneProfitTrackerEnabled=$gemstoneProfitTrackerEnabled, gemstoneProfitStatsX=$gemstoneProfitStatsX, gemstoneProfitStatsY=$gemstoneProfitStatsY, gemstoneProfitHudScale=$gemstoneProfitHudScale, gemstoneProfitTimeoutSeconds=$gemstoneProfitTimeoutSeconds, gemstoneProfitTimeoutActionIsReset=$gemstoneProfitTimeoutActionIsReset, gemstoneProfitShowUptime=$gemstoneProfitShowUptime, gemstoneProfitShowFlawlessPerHour=$gemstoneProfitShowFlawlessPerHour, gemstoneProfitShowCoinsPerHour=$gemstoneProfitShowCoinsPerHour, gemstoneProfitLineOrder=$gemstoneProfitLineOrder, currentWaypointColor=$currentWaypointColor, previousWaypointColor=$previousWaypointColor, nextWaypointColor=$nextWaypointColor, showAll=$showAll, showAllWaypointColor=$showAllWaypointColor, nextCount=$nextCount, waypointRange=$waypointRange, fillBlock=$fillBlock, blockOutlineThickness=$blockOutlineThickness, traceLine=$traceLine, traceLineColor=$traceLineColor, traceLineThickness=$traceLineThickness, showName=$showName, showDistance=$showDistance, setupMode=$setupMode, setupModeLineColor=$setupModeLineColor, setupModeColor=$setupModeColor, setupModeRange=$setupModeRange, setupModeLineThickness=$setupModeLineThickness, sneakingDuringRoute=$sneakingDuringRoute, printLoadedLinkedRoutes=$printLoadedLinkedRoutes, jasperPBEnabled=$jasperPBEnabled, frontLoaded=$frontLoaded, trackAllShaftSummaries=$trackAllShaftSummaries, showBuffsInSummary=$showBuffsInSummary, trackEfficiencyInSummary=$trackEfficiencyInSummary, efficiencyPauseSeconds=$efficiencyPauseSeconds, summaryRateUsesMiningStart=$summaryRateUsesMiningStart, summaryLineOrder=$summaryLineOrder, summaryShaftTypes=$summaryShaftTypes, savedShaftTypes=$savedShaftTypes, ranksBy=$ranksBy, appliedRanksBy=$appliedRanksBy, autoSavePB=$autoSavePB, printToChat=$printToChat, printToParty=$printToParty, maxSavedRuns=$maxSavedRuns, campfireSchedulingEnabled=$campfireSchedulingEnabled, defaultCampfireCount=$defaultCampfireCount, popupEnabled=$popupEnabled, popupSoundEnabled=$popupSoundEnabled, coldResOverride=$coldResOverride, avoidAbilities=$avoidAbilities, avoidBuffDelaySeconds=$avoidBuffDelaySeconds, earlyStartWindowSeconds=$earlyStartWindowSeconds, placementSafetyMargin=$placementSafetyMargin, stopwatchEnabled=$stopwatchEnabled, stopwatchX=$stopwatchX, stopwatchY=$stopwatchY, stopwatchTime=$stopwatchTime, stopwatchRunning=$stopwatchRunning, stopwatchHudScale=$stopwatchHudScale, timerEnabled=$timerEnabled, timerX=$timerX, timerY=$timerY, timerTime=$timerTime, timerRunning=$timerRunning, timerHudScale=$timerHudScale, timerEndVisible=$timerEndVisible, enableWispTimer=$enableWispTimer, wispHudEnabled=$wispHudEnabled, showPlaceReminder=$showPlaceReminder, debugWispDetection=$debugWispDetection, wispRadiusMode=$wispRadiusMode, deployableRenderMode=$deployableRenderMode, maxActiveDeployableMarkers=$maxActiveDeployableMarkers, debugDeployableScan=$debugDeployableScan, performanceHudX=$performanceHudX, performanceHudY=$performanceHudY, performanceHudScale=$performanceHudScale, enableAbilityCooldownHud=$enableAbilityCooldownHud, abilityHudX=$abilityHudX, abilityHudY=$abilityHudY, abilityCooldownHudScale=$abilityCooldownHudScale, showAbilityDurationHud=$showAbilityDurationHud, abilityDurationHudX=$abilityDurationHudX, abilityDurationHudY=$abilityDurationHudY, abilityDurationHudScale=$abilityDurationHudScale, abilityNoPopup=$abilityNoPopup, flowstateHudEnabled=$flowstateHudEnabled, flowstateShowStacks=$flowstateShowStacks, flowstateHudX=$flowstateHudX, flowstateHudY=$flowstateHudY, flowstateHudScale=$flowstateHudScale, skymallHudEnabled=$skymallHudEnabled, skymallHudX=$skymallHudX, skymallHudY=$skymallHudY, skymallHudScale=$skymallHudScale, precisionMinerHelperEnabled=$precisionMinerHelperEnabled, pristineDisplayMode=$pristineDisplayMode, pristineHudX=$pristineHudX, pristineHudY=$pristineHudY, pristineHudScale=$pristineHudScale, lastSkymallPerkName=$lastSkymallPerkName, lastSkymallPerkUntilMs=$lastSkymallPerkUntilMs, gemstoneHighlight=$gemstoneHighlight, gemstoneHighlightColor=$gemstoneHighlightColor, gemstoneHighlightThickness=$gemstoneHighlightThickness, highlightAllBlocks=$highlightAllBlocks, renderHitboxesInShafts=$renderHitboxesInShafts, corpseNotifier=$corpseNotifier, littlefootHighlightEnabled=$littlefootHighlightEnabled, littlefootDetectionEnabled=$littlefootDetectionEnabled, littlefootShowPopup=$littlefootShowPopup, littlefootPrintMessage=$littlefootPrintMessage, campfireSoundEnabled=$campfireSoundEnabled, abilitySoundEnabled=$abilitySoundEnabled, wispSoundEnabled=$wispSoundEnabled, corpsePopupShowCorpses=$corpsePopupShowCorpses, corpsePopupShowMayhem=$corpsePopupShowMayhem, corpsePopupShowEvent=$corpsePopupShowEvent, corpsePopupFadeInTicks=$corpsePopupFadeInTicks, corpsePopupStayTicks=$corpsePopupStayTicks, corpsePopupFadeOutTicks=$corpsePopupFadeOutTicks, corpsePopupX=$corpsePopupX, corpsePopupY=$corpsePopupY, corpsePopupScale=$corpsePopupScale, showLastShaftSpawnPopup=$showLastShaftSpawnPopup, shaftSpawnPopupFadeInTicks=$shaftSpawnPopupFadeInTicks, shaftSpawnPopupStayTicks=$shaftSpawnPopupStayTicks, shaftSpawnPopupFadeOutTicks=$shaftSpawnPopupFadeOutTicks, shaftSpawnPopupX=$shaftSpawnPopupX, shaftSpawnPopupY=$shaftSpawnPopupY, shaftSpawnPopupScale=$shaftSpawnPopupScale, showLastShaftSpawnHud=$showLastShaftSpawnHud, mayhemHudEnabled=$mayhemHudEnabled, mayhemHudX=$mayhemHudX, mayhemHudY=$mayhemHudY, mayhemHudScale=$mayhemHudScale, gemstoneProfitPriceTypeIsSellOffer=$gemstoneProfitPriceTypeIsSellOffer, gemstoneProfitGemQualityIsFlawless=$gemstoneProfitGemQualityIsFlawless, nowPlayingHudEnabled=$nowPlayingHudEnabled, nowPlayingHudX=$nowPlayingHudX, nowPlayingHudY=$nowPlayingHudY, nowPlayingHudScale=$nowPlayingHudScale, nowPlayingIcyTheme=$nowPlayingIcyTheme, nowPlayingControlKey=$nowPlayingControlKey, openConfigKey=$openConfigKey, routeManagerKey=$routeManagerKey, nowPlayingDisplayMode=$nowPlayingDisplayMode, quickWarpEnabled=$quickWarpEnabled, quickWarpKey=$quickWarpKey, quickWarp2Key=$quickWarp2Key, quickWarp2AutoStartEnabled=$quickWarp2AutoStartEnabled, quickWarp2AutoStartDelayMs=$quickWarp2AutoStartDelayMs, quickWarpRotationMs=$quickWarpRotationMs, quickWarpEtherwarpSlot=$quickWarpEtherwarpSlot, quickWarpFishingRodSlot=$quickWarpFishingRodSlot, quickWarpDrillSlot=$quickWarpDrillSlot, quickWarpPickobulusSwapDelayMs=$quickWarpPickobulusSwapDelayMs, freecamEnabled=$freecamEnabled, freecamKey=$freecamKey, guiEditorKey=$guiEditorKey, freecamSpeed=$freecamSpeed, freecamVerticalSpeed=$freecamVerticalSpeed, playerNametagsEnabled=$playerNametagsEnabled, playerNametagsOutlinePlayers=$playerNametagsOutlinePlayers, playerNametagsOutlineColor=$playerNametagsOutlineColor, playerNametagsShowArmor=$playerNametagsShowArmor, playerNametagsShowHeldItem=$playerNametagsShowHeldItem, playerNametagsShowDistance=$playerNametagsShowDistance, playerNametagsRange=$playerNametagsRange, playerNametagsScale=$playerNametagsScale, playerNametagsMinDistance=$playerNametagsMinDistance, pickobulusCheckerEnabled=$pickobulusCheckerEnabled, pickobulusCheckerHideHud=$pickobulusCheckerHideHud, pickobulusCheckerScanInterval=$pickobulusCheckerScanInterval, pickobulusWaypointOneAlternate=$pickobulusWaypointOneAlternate, pickobulusCheckerPrintAirWaypoint=$pickobulusCheckerPrintAirWaypoint, pickobulusCheckerPrintAirWaypointNumber=$pickobulusCheckerPrintAirWaypointNumber, pickobulusCheckerColumns=$pickobulusCheckerColumns, pickobulusCheckerHudX=$pickobulusCheckerHudX, pickobulusCheckerHudY=$pickobulusCheckerHudY, pickobulusCheckerHudScale=$pickobulusCheckerHudScale, crystalHollowsEdgeScannerEnabled=$crystalHollowsEdgeScannerEnabled, crystalHollowsEdgeTraceLine=$crystalHollowsEdgeTraceLine, crystalHollowsEdgeGoldenDragon=$crystalHollowsEdgeGoldenDragon, crystalHollowsEdgeGrotto=$crystalHollowsEdgeGrotto, mineshaftPortalLocatorEnabled=$mineshaftPortalLocatorEnabled, lapisCorpseRadarEnabled=$lapisCorpseRadarEnabled, trackGriefersEnabled=$trackGriefersEnabled, trackedGrieferNames=$trackedGrieferNames, trackGriefersPrintChat=$trackGriefersPrintChat, trackGriefersPopupEnabled=$trackGriefersPopupEnabled, grieferPopupShowTitle=$grieferPopupShowTitle, grieferPopupShowNames=$grieferPopupShowNames, grieferPopupFadeInTicks=$grieferPopupFadeInTicks, grieferPopupStayTicks=$grieferPopupStayTicks, grieferPopupFadeOutTicks=$grieferPopupFadeOutTicks, grieferPopupX=$grieferPopupX, grieferPopupY=$grieferPopupY, grieferPopupScale=$grieferPopupScale)"
        }

        // Combines field hashes in the 31 * result + h pattern, in constructor order. Float and
        // Double hash their bit patterns, which agrees with equals comparing those fields by
        // compareTo.
        override fun hashCode(): Int {
            // Seeded from the first property.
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
            // Float.hashCode uses the bit pattern, so 0.0f and -0.0f hash differently, just as
            // compareTo in equals tells them apart.
            result = 31 * result + efficiencyHudScale.hashCode()
            result = 31 * result + statsHudX.hashCode()
            result = 31 * result + statsHudY.hashCode()
            result = 31 * result + statsHudScale.hashCode()
            result = 31 * result + showEfficiency.hashCode()
            result = 31 * result + showAvgSpawnTime.hashCode()
            result = 31 * result + showShaftsPerHour.hashCode()
            result = 31 * result + showShaftCount.hashCode()
            // List.hashCode depends on element order, so two drafts with the same lines in another
            // order hash differently.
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
            // Set.hashCode sums element hashes, so iteration order does not affect it.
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

        // Compares property by property; Float and Double fields use compareTo, which treats NaN
        // as equal to NaN and 0.0 as different from -0.0, so equals agrees with hashCode for those
        // values.
        override fun equals(other: Any?): Boolean {
            // Same-instance shortcut.
            if (this === other) return true
            // Any non-Draft, including null, is unequal.
            if (other !is Draft) return false
            // One combined condition stops at the first differing property; lists compare by
            // element order and sets by content.
            if (
                enabled != other.enabled ||
                autoLoadByLobby != other.autoLoadByLobby ||
                performanceHudEnabled != other.performanceHudEnabled ||
                performanceHudBorderless != other.performanceHudBorderless ||
                muteCorpses != other.muteCorpses ||
                gemMiningSpeed != other.gemMiningSpeed ||
                efficiencyResetDelay != other.efficiencyResetDelay ||
                blueCheese != other.blueCheese ||
                efficiencyHudX != other.efficiencyHudX ||
                efficiencyHudY != other.efficiencyHudY ||
                efficiencyHudScale.compareTo(other.efficiencyHudScale) != 0 ||
                statsHudX != other.statsHudX ||
                statsHudY != other.statsHudY ||
                statsHudScale.compareTo(other.statsHudScale) != 0 ||
                showEfficiency != other.showEfficiency ||
                showAvgSpawnTime != other.showAvgSpawnTime ||
                showShaftsPerHour != other.showShaftsPerHour ||
                showShaftCount != other.showShaftCount ||
                statsHudLineOrder != other.statsHudLineOrder ||
                partyTransferCommand != other.partyTransferCommand ||
                markLobbiesEnabled != other.markLobbiesEnabled ||
                markViaScoreboard != other.markViaScoreboard ||
                autoWarpMaxDay != other.autoWarpMaxDay ||
                autoWarpMaxPlayers != other.autoWarpMaxPlayers ||
                autoWarpNewLobby != other.autoWarpNewLobby ||
                autoWarpTargetId != other.autoWarpTargetId ||
                shaftWarperAutoPtmeOnEnter != other.shaftWarperAutoPtmeOnEnter ||
                shaftWarperAutoWarpOnEnter != other.shaftWarperAutoWarpOnEnter ||
                shaftWarperAutoSendMessage != other.shaftWarperAutoSendMessage ||
                shaftWarperWarpDelayMs != other.shaftWarperWarpDelayMs ||
                shaftWarperMessageEvents != other.shaftWarperMessageEvents ||
                mineshaftAutoEnterEnabled != other.mineshaftAutoEnterEnabled ||
                mineshaftAutoEnterDelayTicks != other.mineshaftAutoEnterDelayTicks ||
                gemstoneProfitTrackerEnabled != other.gemstoneProfitTrackerEnabled ||
                gemstoneProfitStatsX != other.gemstoneProfitStatsX ||
                gemstoneProfitStatsY != other.gemstoneProfitStatsY ||
                gemstoneProfitHudScale.compareTo(other.gemstoneProfitHudScale) != 0 ||
                gemstoneProfitTimeoutSeconds != other.gemstoneProfitTimeoutSeconds ||
                gemstoneProfitTimeoutActionIsReset != other.gemstoneProfitTimeoutActionIsReset ||
                gemstoneProfitShowUptime != other.gemstoneProfitShowUptime ||
                gemstoneProfitShowFlawlessPerHour != other.gemstoneProfitShowFlawlessPerHour ||
                gemstoneProfitShowCoinsPerHour != other.gemstoneProfitShowCoinsPerHour ||
                gemstoneProfitLineOrder != other.gemstoneProfitLineOrder ||
                currentWaypointColor != other.currentWaypointColor ||
                previousWaypointColor != other.previousWaypointColor ||
                nextWaypointColor != other.nextWaypointColor ||
                showAll != other.showAll ||
                showAllWaypointColor != other.showAllWaypointColor ||
                nextCount != other.nextCount ||
                waypointRange.compareTo(other.waypointRange) != 0 ||
                fillBlock != other.fillBlock ||
                blockOutlineThickness != other.blockOutlineThickness ||
                traceLine != other.traceLine ||
                traceLineColor != other.traceLineColor ||
                traceLineThickness != other.traceLineThickness ||
                showName != other.showName ||
                showDistance != other.showDistance ||
                setupMode != other.setupMode ||
                setupModeLineColor != other.setupModeLineColor ||
                setupModeColor != other.setupModeColor ||
                setupModeRange.compareTo(other.setupModeRange) != 0 ||
                setupModeLineThickness != other.setupModeLineThickness ||
                sneakingDuringRoute != other.sneakingDuringRoute ||
                printLoadedLinkedRoutes != other.printLoadedLinkedRoutes ||
                jasperPBEnabled != other.jasperPBEnabled ||
                frontLoaded != other.frontLoaded ||
                trackAllShaftSummaries != other.trackAllShaftSummaries ||
                showBuffsInSummary != other.showBuffsInSummary ||
                trackEfficiencyInSummary != other.trackEfficiencyInSummary ||
                efficiencyPauseSeconds != other.efficiencyPauseSeconds ||
                summaryRateUsesMiningStart != other.summaryRateUsesMiningStart ||
                summaryLineOrder != other.summaryLineOrder ||
                summaryShaftTypes != other.summaryShaftTypes ||
                savedShaftTypes != other.savedShaftTypes ||
                ranksBy != other.ranksBy ||
                appliedRanksBy != other.appliedRanksBy ||
                autoSavePB != other.autoSavePB ||
                printToChat != other.printToChat ||
                printToParty != other.printToParty ||
                maxSavedRuns != other.maxSavedRuns ||
                campfireSchedulingEnabled != other.campfireSchedulingEnabled ||
                defaultCampfireCount != other.defaultCampfireCount ||
                popupEnabled != other.popupEnabled ||
                popupSoundEnabled != other.popupSoundEnabled ||
                coldResOverride != other.coldResOverride ||
                avoidAbilities != other.avoidAbilities ||
                avoidBuffDelaySeconds != other.avoidBuffDelaySeconds ||
                earlyStartWindowSeconds != other.earlyStartWindowSeconds ||
                placementSafetyMargin.compareTo(other.placementSafetyMargin) != 0 ||
                stopwatchEnabled != other.stopwatchEnabled ||
                stopwatchX != other.stopwatchX ||
                stopwatchY != other.stopwatchY ||
                stopwatchTime != other.stopwatchTime ||
                stopwatchRunning != other.stopwatchRunning ||
                stopwatchHudScale.compareTo(other.stopwatchHudScale) != 0 ||
                timerEnabled != other.timerEnabled ||
                timerX != other.timerX ||
                timerY != other.timerY ||
                timerTime != other.timerTime ||
                timerRunning != other.timerRunning ||
                timerHudScale.compareTo(other.timerHudScale) != 0 ||
                timerEndVisible != other.timerEndVisible ||
                enableWispTimer != other.enableWispTimer ||
                wispHudEnabled != other.wispHudEnabled ||
                showPlaceReminder != other.showPlaceReminder ||
                debugWispDetection != other.debugWispDetection ||
                wispRadiusMode != other.wispRadiusMode ||
                deployableRenderMode != other.deployableRenderMode ||
                maxActiveDeployableMarkers != other.maxActiveDeployableMarkers ||
                debugDeployableScan != other.debugDeployableScan ||
                performanceHudX != other.performanceHudX ||
                performanceHudY != other.performanceHudY ||
                performanceHudScale.compareTo(other.performanceHudScale) != 0 ||
                enableAbilityCooldownHud != other.enableAbilityCooldownHud ||
                abilityHudX != other.abilityHudX ||
                abilityHudY != other.abilityHudY ||
                abilityCooldownHudScale.compareTo(other.abilityCooldownHudScale) != 0 ||
                showAbilityDurationHud != other.showAbilityDurationHud ||
                abilityDurationHudX != other.abilityDurationHudX ||
                abilityDurationHudY != other.abilityDurationHudY ||
                abilityDurationHudScale.compareTo(other.abilityDurationHudScale) != 0 ||
                abilityNoPopup != other.abilityNoPopup ||
                flowstateHudEnabled != other.flowstateHudEnabled ||
                flowstateShowStacks != other.flowstateShowStacks ||
                flowstateHudX != other.flowstateHudX ||
                flowstateHudY != other.flowstateHudY ||
                flowstateHudScale.compareTo(other.flowstateHudScale) != 0 ||
                skymallHudEnabled != other.skymallHudEnabled ||
                skymallHudX != other.skymallHudX ||
                skymallHudY != other.skymallHudY ||
                skymallHudScale.compareTo(other.skymallHudScale) != 0 ||
                precisionMinerHelperEnabled != other.precisionMinerHelperEnabled ||
                pristineDisplayMode != other.pristineDisplayMode ||
                pristineHudX != other.pristineHudX ||
                pristineHudY != other.pristineHudY ||
                pristineHudScale.compareTo(other.pristineHudScale) != 0 ||
                lastSkymallPerkName != other.lastSkymallPerkName ||
                lastSkymallPerkUntilMs != other.lastSkymallPerkUntilMs ||
                gemstoneHighlight != other.gemstoneHighlight ||
                gemstoneHighlightColor != other.gemstoneHighlightColor ||
                gemstoneHighlightThickness != other.gemstoneHighlightThickness ||
                highlightAllBlocks != other.highlightAllBlocks ||
                renderHitboxesInShafts != other.renderHitboxesInShafts ||
                corpseNotifier != other.corpseNotifier ||
                littlefootHighlightEnabled != other.littlefootHighlightEnabled ||
                littlefootDetectionEnabled != other.littlefootDetectionEnabled ||
                littlefootShowPopup != other.littlefootShowPopup ||
                littlefootPrintMessage != other.littlefootPrintMessage ||
                campfireSoundEnabled != other.campfireSoundEnabled ||
                abilitySoundEnabled != other.abilitySoundEnabled ||
                wispSoundEnabled != other.wispSoundEnabled ||
                corpsePopupShowCorpses != other.corpsePopupShowCorpses ||
                corpsePopupShowMayhem != other.corpsePopupShowMayhem ||
                corpsePopupShowEvent != other.corpsePopupShowEvent ||
                corpsePopupFadeInTicks != other.corpsePopupFadeInTicks ||
                corpsePopupStayTicks != other.corpsePopupStayTicks ||
                corpsePopupFadeOutTicks != other.corpsePopupFadeOutTicks ||
                corpsePopupX != other.corpsePopupX ||
                corpsePopupY != other.corpsePopupY ||
                corpsePopupScale.compareTo(other.corpsePopupScale) != 0 ||
                showLastShaftSpawnPopup != other.showLastShaftSpawnPopup ||
                shaftSpawnPopupFadeInTicks != other.shaftSpawnPopupFadeInTicks ||
                shaftSpawnPopupStayTicks != other.shaftSpawnPopupStayTicks ||
                shaftSpawnPopupFadeOutTicks != other.shaftSpawnPopupFadeOutTicks ||
                shaftSpawnPopupX != other.shaftSpawnPopupX ||
                shaftSpawnPopupY != other.shaftSpawnPopupY ||
                shaftSpawnPopupScale.compareTo(other.shaftSpawnPopupScale) != 0 ||
                showLastShaftSpawnHud != other.showLastShaftSpawnHud ||
                mayhemHudEnabled != other.mayhemHudEnabled ||
                mayhemHudX != other.mayhemHudX ||
                mayhemHudY != other.mayhemHudY ||
                mayhemHudScale.compareTo(other.mayhemHudScale) != 0 ||
                gemstoneProfitPriceTypeIsSellOffer != other.gemstoneProfitPriceTypeIsSellOffer ||
                gemstoneProfitGemQualityIsFlawless != other.gemstoneProfitGemQualityIsFlawless ||
                nowPlayingHudEnabled != other.nowPlayingHudEnabled ||
                nowPlayingHudX != other.nowPlayingHudX ||
                nowPlayingHudY != other.nowPlayingHudY ||
                nowPlayingHudScale.compareTo(other.nowPlayingHudScale) != 0 ||
                nowPlayingIcyTheme != other.nowPlayingIcyTheme ||
                nowPlayingControlKey != other.nowPlayingControlKey ||
                openConfigKey != other.openConfigKey ||
                routeManagerKey != other.routeManagerKey ||
                nowPlayingDisplayMode != other.nowPlayingDisplayMode ||
                quickWarpEnabled != other.quickWarpEnabled ||
                quickWarpKey != other.quickWarpKey ||
                quickWarp2Key != other.quickWarp2Key ||
                quickWarp2AutoStartEnabled != other.quickWarp2AutoStartEnabled ||
                quickWarp2AutoStartDelayMs != other.quickWarp2AutoStartDelayMs ||
                quickWarpRotationMs != other.quickWarpRotationMs ||
                quickWarpEtherwarpSlot != other.quickWarpEtherwarpSlot ||
                quickWarpFishingRodSlot != other.quickWarpFishingRodSlot ||
                quickWarpDrillSlot != other.quickWarpDrillSlot ||
                quickWarpPickobulusSwapDelayMs != other.quickWarpPickobulusSwapDelayMs ||
                freecamEnabled != other.freecamEnabled ||
                freecamKey != other.freecamKey ||
                guiEditorKey != other.guiEditorKey ||
                freecamSpeed.compareTo(other.freecamSpeed) != 0 ||
                freecamVerticalSpeed.compareTo(other.freecamVerticalSpeed) != 0 ||
                playerNametagsEnabled != other.playerNametagsEnabled ||
                playerNametagsOutlinePlayers != other.playerNametagsOutlinePlayers ||
                playerNametagsOutlineColor != other.playerNametagsOutlineColor ||
                playerNametagsShowArmor != other.playerNametagsShowArmor ||
                playerNametagsShowHeldItem != other.playerNametagsShowHeldItem ||
                playerNametagsShowDistance != other.playerNametagsShowDistance ||
                playerNametagsRange.compareTo(other.playerNametagsRange) != 0 ||
                playerNametagsScale.compareTo(other.playerNametagsScale) != 0 ||
                playerNametagsMinDistance.compareTo(other.playerNametagsMinDistance) != 0 ||
                pickobulusCheckerEnabled != other.pickobulusCheckerEnabled ||
                pickobulusCheckerHideHud != other.pickobulusCheckerHideHud ||
                pickobulusCheckerScanInterval != other.pickobulusCheckerScanInterval ||
                pickobulusWaypointOneAlternate != other.pickobulusWaypointOneAlternate ||
                pickobulusCheckerPrintAirWaypoint != other.pickobulusCheckerPrintAirWaypoint ||
                pickobulusCheckerPrintAirWaypointNumber != other.pickobulusCheckerPrintAirWaypointNumber ||
                pickobulusCheckerColumns != other.pickobulusCheckerColumns ||
                pickobulusCheckerHudX != other.pickobulusCheckerHudX ||
                pickobulusCheckerHudY != other.pickobulusCheckerHudY ||
                pickobulusCheckerHudScale.compareTo(other.pickobulusCheckerHudScale) != 0 ||
                crystalHollowsEdgeScannerEnabled != other.crystalHollowsEdgeScannerEnabled ||
                crystalHollowsEdgeTraceLine != other.crystalHollowsEdgeTraceLine ||
                crystalHollowsEdgeGoldenDragon != other.crystalHollowsEdgeGoldenDragon ||
                crystalHollowsEdgeGrotto != other.crystalHollowsEdgeGrotto ||
                mineshaftPortalLocatorEnabled != other.mineshaftPortalLocatorEnabled ||
                lapisCorpseRadarEnabled != other.lapisCorpseRadarEnabled ||
                trackGriefersEnabled != other.trackGriefersEnabled ||
                trackedGrieferNames != other.trackedGrieferNames ||
                trackGriefersPrintChat != other.trackGriefersPrintChat ||
                trackGriefersPopupEnabled != other.trackGriefersPopupEnabled ||
                grieferPopupShowTitle != other.grieferPopupShowTitle ||
                grieferPopupShowNames != other.grieferPopupShowNames ||
                grieferPopupFadeInTicks != other.grieferPopupFadeInTicks ||
                grieferPopupStayTicks != other.grieferPopupStayTicks ||
                grieferPopupFadeOutTicks != other.grieferPopupFadeOutTicks ||
                grieferPopupX != other.grieferPopupX ||
                grieferPopupY != other.grieferPopupY ||
                grieferPopupScale.compareTo(other.grieferPopupScale) != 0
            ) return false
            // Reached only when every compared property matched.
            return true
        }
    }
}
