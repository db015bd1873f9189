/*
 * Pure helpers for time text and one-second timer steps, shared by the controller and the HUD.
 */
package dev.jmu.feature.stopwatch

object StopwatchTimerSupport {
    fun formatTime(seconds: Long): String {
        val h = seconds / 3600
        val m = (seconds % 3600) / 60
        val s = seconds % 60
        // Past an hour seconds are dropped: 3725 gives "1h 2m", while 125 gives "2m 5s".
        return if (h > 0) {
            String.format("%dh %dm", h, m)
        } else {
            String.format("%dm %ds", m, s)
        }
    }

    fun shouldRenderTimer(
        timerEnabled: Boolean,
        timerRunning: Boolean,
        timerTime: Long,
        timerEndVisible: Boolean
    ): Boolean = timerEnabled && (timerRunning || timerTime > 0L || timerEndVisible)

    fun advanceTimer(
        timerRunning: Boolean,
        timerTime: Long,
        titleShown: Boolean
    ): TimerAdvanceResult {
        // A paused timer keeps its time and never asks for the title.
        if (!timerRunning) return TimerAdvanceResult(timerTime, false, false)
        return if (timerTime > 0L) {
            TimerAdvanceResult(timerTime - 1L, true, false)
        } else {
            // At zero the timer stops, and the title is asked for only if not yet shown.
            TimerAdvanceResult(0L, false, !titleShown)
        }
    }

    data class TimerAdvanceResult(
        val newTime: Long,
        val running: Boolean,
        val shouldShowTitle: Boolean
    )
}
