package dev.jmu.config.model

/**
 * Getters read the current settings, so a read after a set returns the clamped or fallback value.
 */
class JmuSettingsEditor internal constructor(
    @PublishedApi internal var settings: JmuSettings,
) {
    /**
     * Griefer popup values are stored without clamping, unlike the track-last-lobby timings and
     * scale.
     */
    var grieferPopupFadeInTicks: Int
        get() = settings.qol.grieferPopupFadeInTicks
        set(value) { updateQol { it.copy(grieferPopupFadeInTicks = value) } }

    var grieferPopupStayTicks: Int
        get() = settings.qol.grieferPopupStayTicks
        set(value) { updateQol { it.copy(grieferPopupStayTicks = value) } }

    var grieferPopupFadeOutTicks: Int
        get() = settings.qol.grieferPopupFadeOutTicks
        set(value) { updateQol { it.copy(grieferPopupFadeOutTicks = value) } }

    var grieferPopupX: Int
        get() = settings.qol.grieferPopupX
        set(value) { updateQol { it.copy(grieferPopupX = value) } }

    var grieferPopupY: Int
        get() = settings.qol.grieferPopupY
        set(value) { updateQol { it.copy(grieferPopupY = value) } }

    var grieferPopupScale: Float
        get() = settings.qol.grieferPopupScale
        set(value) { updateQol { it.copy(grieferPopupScale = value) } }

    /**
     * A blank or whitespace-only title is stored as "{title}", so the title is never saved empty.
     */
    var grieferPopupTitleText: String
        get() = settings.qol.grieferPopupTitleText
        set(value) { updateQol { it.copy(grieferPopupTitleText = value.ifBlank { "{title}" }) } }

    var grieferPopupTitleColor: Int
        get() = settings.qol.grieferPopupTitleColor
        set(value) { updateQol { it.copy(grieferPopupTitleColor = value) } }

    var grieferPopupNamesColor: Int
        get() = settings.qol.grieferPopupNamesColor
        set(value) { updateQol { it.copy(grieferPopupNamesColor = value) } }

    var trackLastLobbyEnabled: Boolean
        get() = settings.qol.trackLastLobbyEnabled
        set(value) { updateQol { it.copy(trackLastLobbyEnabled = value) } }

    /**
     * Clamped to 0..100 ticks, so 150 is stored as 100 and -5 as 0.
     */
    var trackLastLobbyPopupFadeInTicks: Int
        get() = settings.qol.trackLastLobbyPopupFadeInTicks
        set(value) { updateQol { it.copy(trackLastLobbyPopupFadeInTicks = value.coerceIn(0, 100)) } }

    /**
     * Stay time allows up to 200 ticks, twice the fade limits.
     */
    var trackLastLobbyPopupStayTicks: Int
        get() = settings.qol.trackLastLobbyPopupStayTicks
        set(value) { updateQol { it.copy(trackLastLobbyPopupStayTicks = value.coerceIn(0, 200)) } }

    var trackLastLobbyPopupFadeOutTicks: Int
        get() = settings.qol.trackLastLobbyPopupFadeOutTicks
        set(value) { updateQol { it.copy(trackLastLobbyPopupFadeOutTicks = value.coerceIn(0, 100)) } }

    var trackLastLobbyPopupX: Int
        get() = settings.qol.trackLastLobbyPopupX
        set(value) { updateQol { it.copy(trackLastLobbyPopupX = value) } }

    var trackLastLobbyPopupY: Int
        get() = settings.qol.trackLastLobbyPopupY
        set(value) { updateQol { it.copy(trackLastLobbyPopupY = value) } }

    /**
     * Clamped to 0.6..2.5, so 3.0 is stored as 2.5 and 0.1 as 0.6.
     */
    var trackLastLobbyPopupScale: Float
        get() = settings.qol.trackLastLobbyPopupScale
        set(value) { updateQol { it.copy(trackLastLobbyPopupScale = value.coerceIn(0.6f, 2.5f)) } }

    /**
     * Blank text falls back to "SAME LOBBY!".
     */
    var trackLastLobbyPopupText: String
        get() = settings.qol.trackLastLobbyPopupText
        set(value) { updateQol { it.copy(trackLastLobbyPopupText = value.ifBlank { "SAME LOBBY!" }) } }

    /**
     * Read-only here; this editor has no setter for this colour.
     */
    val trackLastLobbyPopupColor: Int
        get() = settings.qol.trackLastLobbyPopupColor
}
