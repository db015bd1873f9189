/*
 * Runs a timed warp loop that is driven by client ticks and chat messages. start enters DELAY with
 * zero delay, so the next onTick sends the warp command and moves to CHECKING. After 2 seconds in
 * CHECKING, onTick either stops when conditions hold, or switches the target between HUB and CN
 * and waits a random delay before warping again. A "Couldn't warp you!" message moves to
 * RETRY_WAIT, and a "Sending to server" message restarts the CHECKING timer. All timing uses
 * stateStartTime and delayDuration on the shared state.
 */
package dev.jmu.feature.autowarper

import dev.jmu.JMUMod
import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.AutoWarper
import dev.jmu.util.JmuChat
import net.minecraft.class_124
import net.minecraft.class_310

/**
 * Central logic for starting, stopping and ticking the Auto Warper state machine.
 *
 * All methods operate on an [AutoWarperState] instance.
 */
object AutoWarperController {

    fun start(state: AutoWarperState, settings: GeneralSettings) {
        // Calling start while running stops the loop instead of restarting it.
        if (state.state != AutoWarper.State.IDLE) {
            stop(state, "Already running!")
            return
        }

        state.state = AutoWarper.State.DELAY
        state.stateStartTime = System.currentTimeMillis()
        // A zero delay makes the first tick warp at once.
        state.delayDuration = 0L
        state.nextTarget = "HUB"

        val client = class_310.method_1551()
        state.startServerId = AutoWarperSupport.getCurrentServerId(client)

        JMUMod.LOGGER.info("[AutoWarper] Started. Start Lobby: ${state.startServerId}")
        JmuChat.sendLine("Auto Warper Started!", class_124.field_1060)
    }

    fun stop(state: AutoWarperState, reason: String) {
        // Only the state is reset; the other fields keep their values until start overwrites them.
        state.state = AutoWarper.State.IDLE
        JmuChat.sendLine("Auto Warper Stopped: $reason", class_124.field_1061)
    }

    fun toggle(state: AutoWarperState, settings: GeneralSettings) {
        if (state.state == AutoWarper.State.IDLE) {
            start(state, settings)
        } else {
            stop(state, "Toggled off")
        }
    }

    // Game message handling
    fun onGameMessage(state: AutoWarperState, text: String, settings: GeneralSettings) {
        if (state.state == AutoWarper.State.IDLE) return

        // The two checks are not exclusive, so a message matching both ends in CHECKING.
        if (text.contains("Couldn't warp you!")) {
            scheduleRetry(state)
        }

        // If sending to server is detected, switch to CHECKING (grace period)
        if (text.startsWith("Sending to server")) {
            // Resetting the time restarts the 2 second wait.
            state.state = AutoWarper.State.CHECKING
            state.stateStartTime = System.currentTimeMillis()
        }
    }

    // Main Loop (Client Ticks)
    fun onTick(state: AutoWarperState, client: class_310, settings: GeneralSettings) {
        if (state.state == AutoWarper.State.IDLE) return

        val now = System.currentTimeMillis()

        when (state.state) {
            AutoWarper.State.DELAY -> {
                // DELAY and RETRY_WAIT use the same elapsed-time test, and both end in
                // performWarp.
                if (now - state.stateStartTime >= state.delayDuration) {
                    performWarp(state, client)
                }
            }
            AutoWarper.State.RETRY_WAIT -> {
                if (now - state.stateStartTime >= state.delayDuration) {
                    performWarp(state, client, true)
                }
            }
            AutoWarper.State.CHECKING -> {
                // Wait 2 seconds before checking
                if (now - state.stateStartTime < 2000L) return

                // If either client field is null, nothing changes and the check repeats on the
                // next tick.
                if (client.field_1724 != null && client.field_1687 != null) {
                    if (AutoWarperSupport.checkConditions(state, client, settings)) {
                        stop(state, "Conditions met!")
                    } else {
                        // Wrong place, move to next
                        scheduleNextWarp(state)
                    }
                }
            }
            else -> {}
        }
    }

    private fun scheduleNextWarp(state: AutoWarperState) {
        // HUB becomes CN; any other value becomes HUB.
        state.nextTarget = if (state.nextTarget == "HUB") "CN" else "HUB"

        state.state = AutoWarper.State.DELAY
        state.stateStartTime = System.currentTimeMillis()
        state.delayDuration = AutoWarperSupport.nextDelayMs()
    }

    private fun scheduleRetry(state: AutoWarperState) {
        state.state = AutoWarper.State.RETRY_WAIT
        state.stateStartTime = System.currentTimeMillis()
        state.delayDuration = AutoWarperSupport.nextRetryDelayMs()
    }

    private fun performWarp(state: AutoWarperState, client: class_310, retry: Boolean = false) {
        val command = AutoWarperSupport.currentWarpCommand(state.nextTarget)

        // The first character of the command is dropped. If either field in the chain is null, no
        // command is sent, but the state still moves to CHECKING.
        client.field_1724?.field_3944?.method_45730(command.substring(1))
        state.state = AutoWarper.State.CHECKING
        state.stateStartTime = System.currentTimeMillis()
    }
}
