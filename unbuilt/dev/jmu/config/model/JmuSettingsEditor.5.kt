package dev.jmu.config.model

import kotlin.collections.toMutableSet
import kotlin.collections.toSet
import kotlin.ranges.coerceIn

/**
 * Getters and setters that read and update the waypoint, jasper and campfire settings,
 * each setter copying the settings with one value changed.
 */
class JmuSettingsEditor internal constructor(private var settings: JmuSettings) {
    var printLoadedLinkedRoutes: Boolean
        get() = settings.waypoints.printLoadedLinkedRoutes
        set(value) { settings = settings.copy(waypoints = settings.waypoints.copy(printLoadedLinkedRoutes = value)) }
    var jasperPBEnabled: Boolean
        get() = settings.jasper.enabled
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(enabled = value)) }
    var frontLoaded: Boolean
        get() = settings.jasper.frontLoaded
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(frontLoaded = value)) }
    var trackAllShaftSummaries: Boolean
        get() = settings.jasper.trackAllShaftSummaries
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(trackAllShaftSummaries = value)) }
    var showBuffsInSummary: Boolean
        get() = settings.jasper.showBuffsInSummary
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(showBuffsInSummary = value)) }
    var trackEfficiencyInSummary: Boolean
        get() = settings.jasper.trackEfficiencyInSummary
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(trackEfficiencyInSummary = value)) }
    var efficiencyPauseSeconds: Int
        get() = settings.jasper.efficiencyPauseSeconds
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(efficiencyPauseSeconds = value)) }
    var summaryRateUsesMiningStart: Boolean
        get() = settings.jasper.summaryRateUsesMiningStart
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(summaryRateUsesMiningStart = value)) }
    fun getSummaryLineOrder(): List<String> = settings.jasper.summaryLineOrder
    /**
     * The stored order is the normalized form of the given list, so the getter may return a
     * different list than the one passed here.
     */
    fun setSummaryLineOrder(value: List<String>) {
        settings = settings.copy(jasper = settings.jasper.copy(summaryLineOrder = value.normalizedJasperSummaryOrder()))
    }
    var autoSavePB: Boolean
        get() = settings.jasper.autoSave
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(autoSave = value)) }
    var printToChat: Boolean
        get() = settings.jasper.printToChat
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(printToChat = value)) }
    var printToParty: Boolean
        get() = settings.jasper.printToParty
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(printToParty = value)) }
    /**
     * Stored exactly as given, with no clamping like the popup tick setters apply.
     */
    var maxSavedRuns: Int
        get() = settings.jasper.maxSavedRuns
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(maxSavedRuns = value)) }
    /**
     * The getter returns a fresh mutable copy, so adding to or removing from it changes nothing
     * until the set is assigned back; the setter also stores its own copy.
     */
    var summaryShaftTypes: MutableSet<String>
        get() = settings.jasper.summaryShaftTypes.toMutableSet()
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(summaryShaftTypes = value.toSet())) }
    var savedShaftTypes: MutableSet<String>
        get() = settings.jasper.savedShaftTypes.toMutableSet()
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(savedShaftTypes = value.toSet())) }
    var campfireSchedulingEnabled: Boolean
        get() = settings.campfire.schedulingEnabled
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(schedulingEnabled = value)) }
    var defaultCampfireCount: Int
        get() = settings.campfire.defaultCount
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(defaultCount = value)) }
    var popupEnabled: Boolean
        get() = settings.campfire.popupEnabled
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(popupEnabled = value)) }
    var popupSoundEnabled: Boolean
        get() = settings.campfire.popupSoundEnabled
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(popupSoundEnabled = value)) }

    /**
     * Values outside 0..100 are clamped rather than rejected: 150 is stored as 100 and -5 as 0.
     */
    var campfirePopupFadeInTicks: Int
        get() = settings.campfire.campfirePopupFadeInTicks
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupFadeInTicks = value.coerceIn(0, 100))) }

    /**
     * Clamped to 0..200, twice the range of the fade-in and fade-out settings: 250 is stored as
     * 200.
     */
    var campfirePopupStayTicks: Int
        get() = settings.campfire.campfirePopupStayTicks
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupStayTicks = value.coerceIn(0, 200))) }

    var campfirePopupFadeOutTicks: Int
        get() = settings.campfire.campfirePopupFadeOutTicks
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupFadeOutTicks = value.coerceIn(0, 100))) }

    var campfirePopupX: Int
        get() = settings.campfire.campfirePopupX
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupX = value)) }

    var campfirePopupY: Int
        get() = settings.campfire.campfirePopupY
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupY = value)) }

    /**
     * The editor offers no setter, so the scale can only be read here.
     */
    val campfirePopupScale: Float
        get() = settings.campfire.campfirePopupScale

}
