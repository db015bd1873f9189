/*
 * Per-tick counters the controller changes, kept apart from saved settings.
 */
package dev.jmu.feature.stopwatch

class StopwatchTimerState {
    var tickCounter: Int = 0
    var titleShown: Boolean = false
}
