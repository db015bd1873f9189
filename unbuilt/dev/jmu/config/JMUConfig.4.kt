package dev.jmu.config

/**
 * One process-wide instance. Every field is a public mutable property with no synchronization, so
 * a write is visible to all code that reads it.
 */
object JMUConfig {

    // ── Shaft Spawn Popup ──────────────────────────────
    var shaftSpawnPopupY: Int = -1
    var shaftSpawnPopupScale: Float = 1.0f
    var shaftSpawnPopupText: String = "Mineshaft Spawned in {seconds}s"
    /**
     * This hex literal is above Int.MAX_VALUE, so Kotlin types it as Long. toInt() keeps the low
     * 32 bits, which gives a negative Int whose high byte is 0xFF.
     */
    var shaftSpawnPopupColor: Int = 0xFF79C8FF.toInt()
    var showLastShaftSpawnHud: Boolean = false

    // ── Track Last Lobby ───────────────────────────────
    /** Whether the last-lobby tracker runs at all. */
    var trackLastLobbyEnabled = false
    /**
     * With these defaults the three phases add up to 5 + 50 + 10 = 65 ticks.
     */
    var trackLastLobbyPopupFadeInTicks: Int = 5
    var trackLastLobbyPopupStayTicks: Int = 50
    var trackLastLobbyPopupFadeOutTicks: Int = 10
    var trackLastLobbyPopupX: Int = -1
    var trackLastLobbyPopupY: Int = -1
    var trackLastLobbyPopupScale: Float = 1.0f
    var trackLastLobbyPopupText: String = "SAME LOBBY!"
    var trackLastLobbyPopupColor: Int = 0xFFFF3333.toInt()
    var trackLastLobbyPrintToChat: Boolean = false

    // ── Mayhem ─────────────────────────────────────────
    var mayhemHudEnabled = false
    var mayhemHudX: Int = 10
    var mayhemHudY: Int = 120
    var mayhemHudScale: Float = 1.0f

    // ── Auto Warp ──────────────────────────────────────
    var autoWarpMaxDay: Int = 0
    var autoWarpMaxPlayers: Int = 0
    var autoWarpNewLobby: Boolean = false
    var autoWarpTargetId: String = ""
    var partyTransferCommand: Boolean = true

    // ── Shaft Warper ───────────────────────────────────
    var shaftWarperAutoPtmeOnEnter: Boolean = false
    var shaftWarperAutoWarpOnEnter: Boolean = false
    var shaftWarperAutoSendMessage: Boolean = false
    var shaftWarperWarpDelayMs: Int = 500
    /**
     * mutableSetOf() returns a LinkedHashSet, so iteration keeps insertion order and adding the
     * same string twice has no effect. It starts empty.
     */
    var shaftWarperMessageEvents: MutableSet<String> = mutableSetOf()

    var mineshaftAutoEnterEnabled: Boolean = false
    var mineshaftAutoEnterDelayTicks: Int = 2

    // ── Stopwatch ──────────────────────────────────────
    var stopwatchEnabled: Boolean = false
    var stopwatchX: Int = 10
    var stopwatchY: Int = 50
    var stopwatchTime: Long = 0
    var stopwatchRunning: Boolean = false

    // ── Timer ──────────────────────────────────────────
    var timerEnabled: Boolean = false
    var timerX: Int = 10
    var timerY: Int = 70
    var timerTime: Long = 0
    var timerRunning: Boolean = false
    var timerEndVisible: Boolean = true

    // ── WispTimer ──────────────────────────────────────
    var enableWispTimer: Boolean = true
    var wispHudEnabled: Boolean = true
    var showPlaceReminder: Boolean = true
    var debugWispDetection: Boolean = false

    // ── Wisp Radius ───────────────────────────────────
    var wispRadiusMode = WispRadiusMode.OFF

    enum class WispRadiusMode {
        OFF,
        YOU_ONLY,
        EVERYONE
    }

    // ── Deployable Markers ───────────────────────────────────
    var deployableRenderMode: DeployableRenderMode = DeployableRenderMode.SPHERE_2

    enum class DeployableRenderMode {
        RING,
        HIGHLIGHT,
        SPHERE,
        SPHERE_2
    }

    var maxActiveDeployableMarkers: Int = 64
    var debugDeployableScan: Boolean = false

    // ── Wisp Popup ─────────────────────────────────────
    var wispPopupFadeInTicks: Int = 4
    var wispPopupStayTicks: Int = 40
    var wispPopupFadeOutTicks: Int = 10
    var wispPopupX: Int = -1
    var wispPopupY: Int = -1
    var wispPopupScale: Float = 1.0f
    var wispPopupCountdownText: String = "WISP {seconds}"
    var wispPopupFinalText: String = "Place!"
    var wispPopupCountdownColor: Int = 0xFF88DCFF.toInt()
    var wispPopupFinalColor: Int = 0xFF55FFFF.toInt()

    // ── Performance HUD ────────────────────────────────
    var performanceHudEnabled = true
    var performanceHudBorderless = false
    var performanceHudX: Int = 10
}
