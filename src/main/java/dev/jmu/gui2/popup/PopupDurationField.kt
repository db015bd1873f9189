package dev.jmu.gui2.popup

/** One of the three tick durations of a popup. */
enum class PopupDurationField(
    val longLabel: String,
    val shortLabel: String,
    val maxValue: Int,
) {
    /**
     * maxValue caps each duration; stay allows twice the fade limit.
     */
    FADE_IN("Fade In", "In", 100),
    STAY("Stay", "Stay", 200),
    FADE_OUT("Fade Out", "Out", 100),
}
