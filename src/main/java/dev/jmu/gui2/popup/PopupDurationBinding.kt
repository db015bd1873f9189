package dev.jmu.gui2.popup

/**
 * Live **binding** of a popup's durations to getter/setter functions.
 *
 * Interface exposed to the UI: get/set/reset per field + reset-all, so the UI does not need to know
 * where the values are stored.
 */
class PopupDurationBinding(
    val id: PopupDurationId,
    val label: String,
    /** Static default values, used by [reset] and [resetAll]. */
    private val defaults: PopupDurationDefaults,
    private val fadeIn: () -> Int,
    private val setFadeIn: (Int) -> Unit,
    private val stay: () -> Int,
    private val setStay: (Int) -> Unit,
    private val fadeOut: () -> Int,
    private val setFadeOut: (Int) -> Unit,
) {
    fun get(field: PopupDurationField): Int =
        when (field) {
            PopupDurationField.FADE_IN -> fadeIn()
            PopupDurationField.STAY -> stay()
            PopupDurationField.FADE_OUT -> fadeOut()
        }

    fun set(
        field: PopupDurationField,
        value: Int,
    ) {
        // Values are clamped to [0, field.maxValue] before any setter sees them. Values from
        // reset() are clamped the same way.
        val v = value.coerceIn(0, field.maxValue)
        when (field) {
            PopupDurationField.FADE_IN -> setFadeIn(v)
            PopupDurationField.STAY -> setStay(v)
            PopupDurationField.FADE_OUT -> setFadeOut(v)
        }
    }

    fun reset(field: PopupDurationField) {
        set(field, defaults.get(field))
    }

    fun resetAll() {
        // Every field is reset, including any entry added to PopupDurationField later.
        for (field in PopupDurationField.entries) reset(field)
    }
}
