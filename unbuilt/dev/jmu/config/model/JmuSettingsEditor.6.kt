package dev.jmu.config.model

// Reads and writes single settings fields; every write replaces the whole settings
// object with a copy in which only the affected campfire or timer section changed.
class JmuSettingsEditor(private var settings: JmuSettings) {

    /**
     * Out-of-range scales are clamped to 0.6..2.5 rather than rejected, so 3.0 is stored as 2.5
     * and 0.1 as 0.6.
     */
    fun setCampfirePopupScale(value: Float) {
        updateCampfire { it.copy(campfirePopupScale = value.coerceIn(0.6f, 2.5f)) }
    }

    /**
     * A blank or whitespace-only value is replaced with "{seconds}", so the countdown text is
     * never stored blank.
     */
    var campfirePopupCountdownText: String
        get() = settings.campfire.campfirePopupCountdownText
        set(value) = updateCampfire { it.copy(campfirePopupCountdownText = value.ifBlank { "{seconds}" }) }

    /**
     * A blank value falls back to "CAMP!!", so the final popup text is never stored blank.
     */
    var campfirePopupFinalText: String
        get() = settings.campfire.campfirePopupFinalText
        set(value) = updateCampfire { it.copy(campfirePopupFinalText = value.ifBlank { "CAMP!!" }) }

    var campfirePopupCountdownColor: Int
        get() = settings.campfire.campfirePopupCountdownColor
        set(value) = updateCampfire { it.copy(campfirePopupCountdownColor = value) }

    var campfirePopupFinalColor: Int
        get() = settings.campfire.campfirePopupFinalColor
        set(value) = updateCampfire { it.copy(campfirePopupFinalColor = value) }

    var coldResOverride: Int
        get() = settings.campfire.coldResOverride
        set(value) = updateCampfire { it.copy(coldResOverride = value) }

    var avoidAbilities: Boolean
        get() = settings.campfire.avoidAbilities
        set(value) = updateCampfire { it.copy(avoidAbilities = value) }

    /**
     * Unlike the popup scale, this and the following numeric setters store the value unchanged,
     * including zero and negative values.
     */
    var avoidBuffDelaySeconds: Int
        get() = settings.campfire.avoidBuffDelaySeconds
        set(value) = updateCampfire { it.copy(avoidBuffDelaySeconds = value) }

    var earlyStartWindowSeconds: Int
        get() = settings.campfire.earlyStartWindowSeconds
        set(value) = updateCampfire { it.copy(earlyStartWindowSeconds = value) }

    var placementSafetyMargin: Double
        get() = settings.campfire.placementSafetyMargin
        set(value) = updateCampfire { it.copy(placementSafetyMargin = value) }

    var campfireSoundEnabled: Boolean
        get() = settings.campfire.campfireSoundEnabled
        set(value) = updateCampfire { it.copy(campfireSoundEnabled = value) }

    var abilitySoundEnabled: Boolean
        get() = settings.campfire.abilitySoundEnabled
        set(value) = updateCampfire { it.copy(abilitySoundEnabled = value) }

    var stopwatchEnabled: Boolean
        get() = settings.timers.stopwatchEnabled
        set(value) = updateTimers { it.copy(stopwatchEnabled = value) }

    var timerEnabled: Boolean
        get() = settings.timers.timerEnabled
        set(value) = updateTimers { it.copy(timerEnabled = value) }

    var timerEndVisible: Boolean
        get() = settings.timers.timerEndVisible
        set(value) = updateTimers { it.copy(timerEndVisible = value) }

    var stopwatchX: Int
        get() = settings.timers.stopwatchX
        set(value) = updateTimers { it.copy(stopwatchX = value) }

    var stopwatchY: Int
        get() = settings.timers.stopwatchY
        set(value) = updateTimers { it.copy(stopwatchY = value) }

    var stopwatchTime: Long
        get() = settings.timers.stopwatchTime
        set(value) = updateTimers { it.copy(stopwatchTime = value) }

    var stopwatchRunning: Boolean
        get() = settings.timers.stopwatchRunning
        set(value) = updateTimers { it.copy(stopwatchRunning = value) }

    var stopwatchHudScale: Float
        get() = settings.timers.stopwatchHudScale
        set(value) = updateTimers { it.copy(stopwatchHudScale = value) }

    /**
     * Read-only here: no setter exists, so this editor cannot change timerX while stopwatchX and
     * stopwatchY can be changed.
     */
    val timerX: Int
        get() = settings.timers.timerX

}
