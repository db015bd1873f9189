/*
 * Holds immutable stopwatch and timer HUD settings: each has an on flag, a screen position, a
 * stored time, a running flag and a scale, plus one toggle for drawing hitboxes in shafts.
 */
package dev.jmu.config.model

/**
 * By default both HUDs sit at x 10, with the timer at y 70 below the stopwatch at y 50. Both start
 * off, stopped, at time zero and scale 1.0.
 */
data class TimerSettings(
    val stopwatchEnabled: Boolean = false,
    val stopwatchX: Int = 10,
    val stopwatchY: Int = 50,
    val stopwatchTime: Long = 0L,
    val stopwatchRunning: Boolean = false,
    val stopwatchHudScale: Float = 1.0f,

    val timerEnabled: Boolean = false,
    val timerX: Int = 10,
    val timerY: Int = 70,
    val timerTime: Long = 0L,
    val timerRunning: Boolean = false,
    val timerHudScale: Float = 1.0f,
    val timerEndVisible: Boolean = true,

    val renderHitboxesInShafts: Boolean = false
)
