package dev.jmu.config.model

import kotlin.ranges.coerceIn

// Corpse popup and shaft spawn popup properties, each read from and written back into the wisp settings.
@Suppress("MemberVisibilityCanBePrivate")
class JmuSettingsEditor {
    /**
     * Setters never change settings in place: each one copies wisp with one field changed, copies
     * settings around it, and reassigns the field.
     */
    private var settings: JmuSettings = JmuSettings()

    var corpsePopupX: Int
        get() = settings.wisp.corpsePopupX
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupX = value)) }

    var corpsePopupY: Int
        get() = settings.wisp.corpsePopupY
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupY = value)) }

    /**
     * Out-of-range scales are clamped, not rejected: 3.0 is stored as 2.5 and 0.1 as 0.6.
     */
    var corpsePopupScale: Float
        get() = settings.wisp.corpsePopupScale
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupScale = value.coerceIn(0.6f, 2.5f))) }

    /**
     * Blank or whitespace-only input falls back to a default template, so the three popup texts
     * are never stored blank.
     */
    var corpsePopupCorpsesText: String
        get() = settings.wisp.corpsePopupCorpsesText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupCorpsesText = value.ifBlank { "{lapis} Lapis" })) }

    var corpsePopupMayhemText: String
        get() = settings.wisp.corpsePopupMayhemText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupMayhemText = value.ifBlank { "Mayhem: {mayhem}" })) }

    var corpsePopupEventText: String
        get() = settings.wisp.corpsePopupEventText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupEventText = value.ifBlank { "{event}" })) }

    var corpsePopupCorpsesColor: Int
        get() = settings.wisp.corpsePopupCorpsesColor
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupCorpsesColor = value)) }

    var corpsePopupMayhemColor: Int
        get() = settings.wisp.corpsePopupMayhemColor
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupMayhemColor = value)) }

    var corpsePopupEventColor: Int
        get() = settings.wisp.corpsePopupEventColor
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupEventColor = value)) }

    var showLastShaftSpawnPopup: Boolean
        get() = settings.wisp.showLastShaftSpawnPopup
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(showLastShaftSpawnPopup = value)) }

    /**
     * Negative tick counts become 0; fade-in and fade-out cap at 100 and stay at 200, so one popup
     * lasts at most 400 ticks.
     */
    var shaftSpawnPopupFadeInTicks: Int
        get() = settings.wisp.shaftSpawnPopupFadeInTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupFadeInTicks = value.coerceIn(0, 100))) }

    var shaftSpawnPopupStayTicks: Int
        get() = settings.wisp.shaftSpawnPopupStayTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupStayTicks = value.coerceIn(0, 200))) }

    var shaftSpawnPopupFadeOutTicks: Int
        get() = settings.wisp.shaftSpawnPopupFadeOutTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupFadeOutTicks = value.coerceIn(0, 100))) }

    /**
     * This editor gives no setter for it.
     */
    val shaftSpawnPopupX: Int
        get() = settings.wisp.shaftSpawnPopupX
}
