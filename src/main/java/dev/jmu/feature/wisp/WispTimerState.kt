/*
 * Plain mutable holder for wisp timer, mana, chat, input and world-time tracking values, each with
 * a starting default and no logic of its own.
 */
package dev.jmu.feature.wisp

class WispTimerState {
    var wispEndTick: Double = 0.0
    var wispFallbackEndMs: Long = 0L
    var pendingUse: PendingUse? = null
    var lastCooldownActive = false
    /**
     * Starts at -1, as does lastKnownMaxMana, before any mana value has been stored.
     */
    var lastKnownMana = -1
    var lastKnownMaxMana = -1
    var lastConfirmedReason = ""
    var wasEnabledLastTick = false
    var isHandlingChatMessage = false
    var placeReminderUntilMs = 0L
    /**
     * Starts at -1, so it differs from any second value zero or above.
     */
    var lastCountdownPingSecond = -1
    var popupPreviewUntilMs = 0L
    var lastPlacementAttemptMs = 0L
    var wasUseKeyDown = false
    var lastWorldTimeTicks = 0L
    var lastTimeUpdateArrivedMs = 0L
    var ticksPerSecondEma = 20.0
    var nextAttemptId = 1L
    var lastPendingTraceAtMs = 0L
    var wispTraceEnabled = false
}
