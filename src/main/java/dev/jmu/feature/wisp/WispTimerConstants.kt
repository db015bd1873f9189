/*
 * Holds the timing windows, radii and thresholds for wisp tracking, plus the item ids treated as
 * wisps. The three duration values agree with each other: 6000 ticks at 20 ticks per second is 300
 * seconds, or 300,000 ms.
 */
package dev.jmu.feature.wisp

internal object WispTimerConstants {
    const val WISP_DURATION_TICKS = 6000.0
    const val WISP_DURATION_SECONDS = 300.0
    const val WISP_DURATION_MS_FALLBACK = 300_000L
    const val PENDING_WINDOW_MS = 5_000L
    const val MANA_CHECK_WINDOW_MS = 3_000L
    const val COOLDOWN_CHAT_WINDOW_MS = 5_000L
    const val CHAT_CONFIRM_WINDOW_MS = 6_000L
    const val STAND_RADIUS = 6.0
    const val PLACE_REMINDER_DURATION_MS = 5_000L
    const val COOLDOWN_REFRESH_DELTA = 0.01f
    const val COOLDOWN_REFRESH_MIN_PERCENT = 0.5f
    const val TICK_RATE_EMA_ALPHA = 0.2
    const val MAX_INTERPOLATION_AHEAD_TICKS = 40.0
    const val HUGE_WORLD_TIME_JUMP_TICKS = 500L

    /**
     * Any item id outside this set is not treated as a wisp.
     */
    val supportedWispIds = setOf(
        "WILL_O_WISP",
        "GLACITE_LANTERN",
        "TITANIUM_LANTERN",
        "MITHRIL_LANTERN",
        "LANTERN",
    )
}
