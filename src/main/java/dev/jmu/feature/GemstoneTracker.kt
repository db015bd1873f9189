/*
 * Keeps one GemstoneTrackerState for the whole client and exposes its fields as properties that
 * read and write that object directly. Non-overlay chat messages from both the normal and the
 * canceled game-message events are first recorded for replay and then passed to
 * GemstoneTrackerController. Each call also passes the wisp settings as they are at that moment.
 * The session methods forward the same state object to the controller. Until bindSettings runs,
 * the controller receives a default WispSettings.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.gemstone.GemstoneTrackerController
import dev.jmu.feature.gemstone.GemstoneTrackerState
import dev.jmu.replay.JmuReplayRecorder
import kotlin.math.roundToLong
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents

/**
 * Exposes the gemstone tracker state and forwards chat messages and session actions
 * to [GemstoneTrackerController].
 */
object GemstoneTracker {
    private val state = GemstoneTrackerState()
    /**
     * The fallback builds a fresh default WispSettings on every call and stays in use until
     * bindSettings replaces it.
     */
    private var wispSettingsProvider: () -> WispSettings = {
        WispSettings()
    }

    fun bindSettings(services: JmuServices) {
        // The lambda reads services.settings.current on every invocation, so a settings change
        // applies to the next message without rebinding.
        wispSettingsProvider = { services.settings.current.wisp }
    }

    /**
     * The state keeps profit as a Double, but this property reads it rounded with roundToLong, so
     * 1234.5 reads as 1235. Assigning a value drops any fraction that was held.
     */
    var sessionProfit: Long
        get() = state.sessionProfit.roundToLong()
        set(value) { state.sessionProfit = value.toDouble() }
    var sessionFines: Double
        get() = state.sessionFines
        set(value) { state.sessionFines = value }
    var rollingProfit: Long
        get() = state.rollingProfit.roundToLong()
        set(value) { state.rollingProfit = value.toDouble() }
    var rollingFlawlessEquivalent: Double
        get() = state.rollingFlawlessEquivalent
        set(value) { state.rollingFlawlessEquivalent = value }
    var rollingStart: Long
        get() = state.rollingStart
        set(value) { state.rollingStart = value }
    var isPaused: Boolean
        get() = state.isPaused
        set(value) { state.isPaused = value }
    var lastPristineTime: Long
        get() = state.lastPristineTime
        set(value) { state.lastPristineTime = value }
    val lastSackMessageTime: Long
        get() = state.lastSackMessageTime
    var pausedAt: Long
        get() = state.pausedAt
        set(value) { state.pausedAt = value }

    fun init() {
        // Overlay messages are skipped in both handlers.
        ClientReceiveMessageEvents.GAME.register { message, overlay ->
            if (!overlay) {
                // The source tag lets the replay tell which event delivered the message, and
                // recording happens before the controller processes it.
                JmuReplayRecorder.recordGemstoneMessage("game", message)
                GemstoneTrackerController.processMessage(state, message, wispSettingsProvider())
            }
        }
        ClientReceiveMessageEvents.GAME_CANCELED.register { message, overlay ->
            if (!overlay) {
                JmuReplayRecorder.recordGemstoneMessage("game_canceled", message)
                GemstoneTrackerController.processMessage(state, message, wispSettingsProvider())
            }
        }
    }

    fun startSession() = GemstoneTrackerController.startSession(state)

    fun resetRolling() = GemstoneTrackerController.resetRolling(state)

    fun endSession() = GemstoneTrackerController.endSession(state)

    fun fullCleanup() = GemstoneTrackerController.fullCleanup(state)

    fun noteCorpseLootDetected() = GemstoneTrackerController.noteCorpseLootDetected(state)

    fun estimatedSessionFines(): Pair<Double, Boolean> =
        GemstoneTrackerController.estimateUnreconciledFines(state)
}
