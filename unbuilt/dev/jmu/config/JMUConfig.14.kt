package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import java.awt.Color

/**
 * Settings storage for JMU.
 */
object JMUConfig {
    // ── Module ────────────────────────────────────────────────────────────────
    private var enabled                 = true

    // ── Colors ────────────────────────────────────────────────────────────────
    private var currentWaypointColor    = Color(85,  255, 85,  153).rgb
    /**
     * Color(...).rgb packs the channels into one ARGB Int. An alpha of 153 out of 255 is 60%
     * opacity, the same as the current and next waypoint colors.
     */
    private var previousWaypointColor   = Color(85,  85,  255, 153).rgb
    private var nextWaypointColor       = Color(255, 255, 85,  153).rgb

    // ── Waypoint rendering ────────────────────────────────────────────────────
    private var nextCount               = 2
    private var waypointRange           = 3.0f
    private var showAll                 = false
    /**
     * An alpha of 102 gives 40% opacity (102 / 255 = 0.4), fainter than the 60% route colors.
     */
    private var showAllWaypointColor    = Color(0,   255, 0,   102).rgb

    // ── Behaviour ─────────────────────────────────────────────────────────────
    private var autoLoadByLobby         = true
    private var muteCorpses             = true
    private var gemMiningSpeed          = 0
    private var efficiencyResetDelay  = 5
    private var blueCheese              = false

    private var statsHudX               = 10
    private var statsHudY               = 100
    private var efficiencyHudX          = 10
    /**
     * The efficiency HUD starts 18 units above the stats HUD (100 - 82), with both at the same x
     * of 10.
     */
    private var efficiencyHudY          = 82
    private var showAvgSpawnTime        = true
    private var showEfficiency          = true
    private var showShaftsPerHour       = true
    private var showShaftCount          = true
    /**
     * toMutableList() gives a fresh copy, so reordering lines here never changes
     * StatsHudLineKeys.ALL, and the default keeps every key in its listed order.
     */
    private var statsHudLineOrder: MutableList<String> =
        StatsHudLineKeys.ALL.toMutableList()
    private var gemstoneProfitTrackerEnabled      = true
    private var gemstoneProfitStatsX              = 10
    /**
     * The profit HUD starts 50 units below the stats HUD (150 - 100) at the same x.
     */
    private var gemstoneProfitStatsY              = 150
    private var gemstoneProfitTimeoutSeconds      = 15
    private var gemstoneProfitShowUptime          = true
    private var gemstoneProfitShowFlawlessPerHour = true
    private var gemstoneProfitShowCoinsPerHour    = true
    /**
     * This is a separate copy of GemstoneProfitLineKeys.ALL, so the shared default list stays
     * untouched when the user reorders lines.
     */
    private var gemstoneProfitLineOrder: MutableList<String> =
        GemstoneProfitLineKeys.ALL.toMutableList()
    private var markLobbiesEnabled              = true
    private var markViaScoreboard               = true
    private var autoWarpMaxDay                  = 0
    private var autoWarpMaxPlayers              = 0
    private var autoWarpNewLobby                = false
    private var autoWarpTargetId                = ""

    private var partyTransferCommand            = true

    // ── Shaft / mineshaft warper ──────────────────────────────────────────────
    private var shaftWarperAutoPtmeOnEnter      = false
    private var shaftWarperAutoWarpOnEnter      = false
    private var shaftWarperAutoSendMessage       = false
    private var shaftWarperWarpDelayMs           = 500
    /**
     * This starts empty, so no event is selected until the user picks one.
     */
    private var shaftWarperMessageEvents: MutableSet<String> = mutableSetOf()
    private var mineshaftAutoEnterEnabled = false
    private var mineshaftAutoEnterDelayTicks = 2
    private var performanceHudEnabled = true
    private var performanceHudBorderless = false
    /**
     * A scale of 1.0f draws the HUD at its natural size; the stats and efficiency HUDs use the
     * same default.
     */
    private var gemstoneProfitHudScale = 1.0f
    private var statsHudScale = 1.0f
    private var efficiencyHudScale = 1.0f

    // ─────────────────────────────────────────────────────────────────────────
    // Editable snapshot of the settings
    // ─────────────────────────────────────────────────────────────────────────

    class Draft(
        var enabled: Boolean,
        var autoLoadByLobby: Boolean,
        var performanceHudEnabled: Boolean,
        var performanceHudBorderless: Boolean,
        var muteCorpses: Boolean,
        var gemMiningSpeed: Int,
        var efficiencyResetDelay: Int,
        var blueCheese: Boolean,
        var efficiencyHudX: Int,
        var efficiencyHudY: Int,
        var efficiencyHudScale: Float,
        var statsHudX: Int,
        var statsHudY: Int,
        var statsHudScale: Float,
        var showEfficiency: Boolean,
        var showAvgSpawnTime: Boolean,
        var showShaftsPerHour: Boolean,
        var showShaftCount: Boolean,
        var statsHudLineOrder: List<String>,
        var partyTransferCommand: Boolean,
        var markLobbiesEnabled: Boolean,
        var markViaScoreboard: Boolean,
        var autoWarpMaxDay: Int,
        var autoWarpMaxPlayers: Int,
        var autoWarpNewLobby: Boolean,
        var autoWarpTargetId: String,
        var shaftWarperAutoPtmeOnEnter: Boolean,
        var shaftWarperAutoWarpOnEnter: Boolean,
        var shaftWarperAutoSendMessage: Boolean,
        var shaftWarperWarpDelayMs: Int,
        var shaftWarperMessageEvents: Set<String>,
        var mineshaftAutoEnterEnabled: Boolean,
        var mineshaftAutoEnterDelayTicks: Int,
        var gemstoneProfitTrackerEnabled: Boolean,
        var gemstoneProfitStatsX: Int,
        var gemstoneProfitStatsY: Int,
        var gemstoneProfitHudScale: Float,
        var gemstoneProfitTimeoutSeconds: Int,
        var gemstoneProfitTimeoutActionIsReset: Boolean,
        var gemstoneProfitShowUptime: Boolean,
        var gemstoneProfitShowFlawlessPerHour: Boolean,
        var gemstoneProfitShowCoinsPerHour: Boolean,
        var gemstoneProfitLineOrder: List<String>,
        var currentWaypointColor: Int,
        var previousWaypointColor: Int,
        var nextWaypointColor: Int,
        var showAll: Boolean,
        var showAllWaypointColor: Int,
        var nextCount: Int,
        var waypointRange: Float,
        var fillBlock: Boolean,
        var blockOutlineThickness: Int,
        var traceLine: Boolean,
        var traceLineColor: Int,
        var traceLineThickness: Int,
        var showName: Boolean,
        var showDistance: Boolean,
        var setupMode: Boolean,
        var setupModeLineColor: Int,
        var setupModeColor: Int,
        var setupModeRange: Float,
        var setupModeLineThickness: Int,
        var sneakingDuringRoute: Boolean,
        var printLoadedLinkedRoutes: Boolean,
        var jasperPBEnabled: Boolean,
        var frontLoaded: Boolean
    )
}
