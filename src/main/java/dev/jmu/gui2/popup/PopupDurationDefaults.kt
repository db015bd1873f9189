package dev.jmu.gui2.popup

/** Default in / stay / out tick triple for one popup. */
data class PopupDurationDefaults(
    val fadeIn: Int,
    val stay: Int,
    val fadeOut: Int,
) {
    /**
     * Picks the default for one field; exhaustive over PopupDurationField.
     */
    fun get(field: PopupDurationField): Int = when (field) {
        PopupDurationField.FADE_IN -> fadeIn
        PopupDurationField.STAY -> stay
        PopupDurationField.FADE_OUT -> fadeOut
    }
}
