package dev.jmu.feature.mineshaft

/** Mutable per-session state for the Mineshaft spawn timer. */
internal class MineshaftSpawnTimerState {
    var inGlaciteTunnels = false

    /** Wall-clock time when the first shaft of the current session actually spawned. */
    var sessionTimerStart = 0L

    /** Number of shafts actually observed this session. */
    var spawnsInSession = 0

    /** Sum, in seconds, of every observed shaft spawn duration this session. */
    var totalSpawnTimeInSession = 0L

    var islandEnterTime = 0L
    var shaftCount = 0
    var currentCycleStart = 0L
    /**
     * Zero means no spawn has been recorded, which disables duplicate suppression.
     */
    var lastSpawnAtMs = 0L
    /**
     * A negative value means no spawn yet and keeps the popup hidden.
     */
    var lastSpawnDuration = -1.0
    var popupTimer = 0
    var popupTotalTicks = 0

    /** Listeners notified (with no arguments) every time a shaft spawn is recorded. */
    val spawnListeners = mutableListOf<() -> Unit>()
}
