package dev.jmu.config.model

/**
 * Edits a JmuSettings value one field at a time, and every setter reassigns the whole settings
 * value.
 */
class JmuSettingsEditor(initial: JmuSettings) {

    private var settings = initial

    var timerX: Int
        get() = settings.timers.timerX
        set(value) {
            // The inner copy keeps the other timer fields and the outer copy keeps the wisp group,
            // so one write changes exactly one field.
            settings = settings.copy(timers = settings.timers.copy(timerX = value))
        }

    var timerY: Int
        get() = settings.timers.timerY
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerY = value))
        }

    var timerTime: Long
        get() = settings.timers.timerTime
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerTime = value))
        }

    var timerRunning: Boolean
        get() = settings.timers.timerRunning
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerRunning = value))
        }

    var timerHudScale: Float
        get() = settings.timers.timerHudScale
        set(value) {
            // Stored unclamped, so any Float, including zero or negative, is kept.
            settings = settings.copy(timers = settings.timers.copy(timerHudScale = value))
        }

    var renderHitboxesInShafts: Boolean
        get() = settings.timers.renderHitboxesInShafts
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(renderHitboxesInShafts = value))
        }

    var enableWispTimer: Boolean
        get() = settings.wisp.enableTimer
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(enableTimer = value))
        }

    var wispHudEnabled: Boolean
        get() = settings.wisp.hudEnabled
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(hudEnabled = value))
        }

    var showPlaceReminder: Boolean
        get() = settings.wisp.showPlaceReminder
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(showPlaceReminder = value))
        }

    var debugWispDetection: Boolean
        get() = settings.wisp.debugDetection
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(debugDetection = value))
        }

    var maxActiveDeployableMarkers: Int
        get() = settings.wisp.maxActiveMarkers
        set(value) {
            // Stored as given with no range check, so zero or negative counts pass through
            // unchanged.
            settings = settings.copy(wisp = settings.wisp.copy(maxActiveMarkers = value))
        }

    var debugDeployableScan: Boolean
        get() = settings.wisp.debugDeployableScan
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(debugDeployableScan = value))
        }

    var wispSoundEnabled: Boolean
        get() = settings.wisp.wispSoundEnabled
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(wispSoundEnabled = value))
        }

    var corpsePopupShowCorpses: Boolean
        get() = settings.wisp.corpsePopupShowCorpses
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupShowCorpses = value))
        }

    var corpsePopupShowMayhem: Boolean
        get() = settings.wisp.corpsePopupShowMayhem
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupShowMayhem = value))
        }

    var corpsePopupShowEvent: Boolean
        get() = settings.wisp.corpsePopupShowEvent
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupShowEvent = value))
        }

    // Fade/stay are stored as ticks and clamped on write.
    var corpsePopupFadeInTicks: Int
        get() = settings.wisp.corpsePopupFadeInTicks
        set(value) {
            // Out-of-range input is silently replaced, not rejected: 150 is stored as 100 and -5
            // as 0.
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupFadeInTicks = value.coerceIn(0, 100)))
        }

    var corpsePopupStayTicks: Int
        get() = settings.wisp.corpsePopupStayTicks
        set(value) {
            // Stay allows twice the fade range, so 250 is stored as 200.
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupStayTicks = value.coerceIn(0, 200)))
        }

    var corpsePopupFadeOutTicks: Int
        get() = settings.wisp.corpsePopupFadeOutTicks
        set(value) {
            // Same 0..100 bound as fade-in.
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupFadeOutTicks = value.coerceIn(0, 100)))
        }

    /**
     * Read-only here, unlike every other property, so it keeps whatever the initial settings held.
     */
    val corpsePopupX: Int
        get() = settings.wisp.corpsePopupX

}
