/*
 * Runs the stopwatch and countdown timer from game ticks and from command-style calls. All changes
 * go through updateSettings, which takes a transform from old settings to new, so the clock values
 * live in TimerSettings while StopwatchTimerState holds only the tick counter and the done-title
 * flag. onTick must be called once per game tick; every twentieth call advances both clocks by one
 * second.
 */
package dev.jmu.feature.stopwatch

import dev.jmu.config.model.TimerSettings
import dev.jmu.util.JmuChat
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310

object StopwatchTimerController {
    fun onTick(state: StopwatchTimerState, settings: TimerSettings, updateSettings: ((TimerSettings) -> TimerSettings) -> Unit) {
        state.tickCounter++
        if (state.tickCounter >= 20) {
            state.tickCounter = 0
            onSecond(state, settings, updateSettings)
        }
    }

    fun setStopwatch(
        state: StopwatchTimerState,
        seconds: Long,
        updateSettings: ((TimerSettings) -> TimerSettings) -> Unit
    ) {
        updateSettings {
            it.copy(stopwatchEnabled = true, stopwatchTime = seconds, stopwatchRunning = true)
        }
        sendChat("Set stopwatch to ${StopwatchTimerSupport.formatTime(seconds)}")
    }

    fun resetStopwatch(
        state: StopwatchTimerState,
        updateSettings: ((TimerSettings) -> TimerSettings) -> Unit
    ) {
        updateSettings {
            // Resetting leaves the stopwatch running from zero rather than stopped.
            it.copy(stopwatchEnabled = true, stopwatchTime = 0L, stopwatchRunning = true)
        }
        sendChat("Reset stopwatch.")
    }

    fun toggleStopwatchPause(
        settings: TimerSettings,
        updateSettings: ((TimerSettings) -> TimerSettings) -> Unit
    ) {
        // The new value comes from the settings passed in, so the chat message matches what is
        // written.
        val nextRunning = !settings.stopwatchRunning
        updateSettings { it.copy(stopwatchRunning = nextRunning) }
        sendChat(if (nextRunning) "Resumed stopwatch." else "Paused stopwatch.")
    }

    fun setTimer(
        state: StopwatchTimerState,
        seconds: Long,
        updateSettings: ((TimerSettings) -> TimerSettings) -> Unit
    ) {
        // Clearing the flag lets the done title fire again when this new countdown reaches zero.
        state.titleShown = false
        updateSettings {
            it.copy(timerEnabled = true, timerTime = seconds, timerRunning = true)
        }
        sendChat("Set timer to ${StopwatchTimerSupport.formatTime(seconds)}")
    }

    private fun onSecond(
        state: StopwatchTimerState,
        settings: TimerSettings,
        updateSettings: ((TimerSettings) -> TimerSettings) -> Unit
    ) {
        // The stopwatch counts up only while running; paused, it keeps its value.
        val nextStopwatchTime =
            if (settings.stopwatchRunning) settings.stopwatchTime + 1L else settings.stopwatchTime
        val timerResult = StopwatchTimerSupport.advanceTimer(
            timerRunning = settings.timerRunning,
            timerTime = settings.timerTime,
            titleShown = state.titleShown
        )

        // Both clocks are written in one update built from the settings given to onTick.
        updateSettings {
            it.copy(
                stopwatchTime = nextStopwatchTime,
                timerTime = timerResult.newTime,
                timerRunning = timerResult.running
            )
        }

        if (timerResult.shouldShowTitle) {
            showTitle("Timer done")
            // Once set, advanceTimer stops asking for the title, so it appears only once per
            // countdown.
            state.titleShown = true
        }
    }

    private fun showTitle(text: String) {
        val mc = class_310.method_1551()
        // The colored text and then an empty text are handed to the in-game HUD.
        mc.field_1705.method_34004(class_2561.method_43470(text).method_27692(class_124.field_1075))
        mc.field_1705.method_34002(class_2561.method_43473())
    }

    private fun sendChat(msg: String) {
        JmuChat.sendPrefixed(msg, class_124.field_1075, prefixColor = class_124.field_1065)
    }
}
