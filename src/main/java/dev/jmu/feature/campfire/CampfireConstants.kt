/*
 * Fixed timing, sampling and smoothing values for campfire scheduling, with the controller
 * applying the 300-second cooldown from the last confirmed placement.
 */
package dev.jmu.feature.campfire

object CampfireConstants {
    const val CAMPFIRE_COOLDOWN_SECONDS = 300.0
    const val SAMPLE_WINDOW_SECONDS = 60.0
    const val SAMPLE_MIN_DT_SECONDS = 10.0
    const val SAMPLE_MIN_DC = 2
    const val MEASURED_ALPHA = 0.15
    const val TAB_ALPHA = 0.2
    const val MEASURED_FRESH_SECONDS = 20.0
    const val REPLAN_CR_DELTA = 2.0
    const val PLAN_LOG_INTERVAL_SECONDS = 10.0
}
