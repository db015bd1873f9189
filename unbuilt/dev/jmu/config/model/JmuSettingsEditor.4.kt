package dev.jmu.config.model

/**
 * Editable view over one JmuSettings value. Every setter builds a new snapshot with copy() and
 * swaps it in, so readers never see a half-updated section.
 */
class JmuSettingsEditor {
    /**
     * Starts from the defaults of JmuSettings(). Only the setters below replace it.
     */
    private var settings: JmuSettings = JmuSettings()

    var gemstoneProfitShowTitle: Boolean
        get() = settings.general.gemstoneProfitShowTitle
        set(value) {
            // Copy the general section first, then the outer settings. Every other general field
            // and the whole waypoints section carry over unchanged. Assigning a fresh section
            // object here would reset its other fields to their defaults.
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowTitle = value))
        }

    var gemstoneProfitShowUptime: Boolean
        get() = settings.general.gemstoneProfitShowUptime
        set(value) {
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowUptime = value))
        }

    var gemstoneProfitShowFlawlessPerHour: Boolean
        get() = settings.general.gemstoneProfitShowFlawlessPerHour
        set(value) {
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowFlawlessPerHour = value))
        }

    var gemstoneProfitShowCoinsPerHour: Boolean
        get() = settings.general.gemstoneProfitShowCoinsPerHour
        set(value) {
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowCoinsPerHour = value))
        }

    var gemstoneProfitLineOrder: List<String>
        get() = settings.general.gemstoneProfitLineOrder
        set(value) {
            // The line order is not stored as given. It passes through normalizedHudOrder against
            // GemstoneProfitLineKeys.ALL, so reading it back can return a different list from the
            // one assigned.
            settings = settings.copy(
                general = settings.general.copy(
                    gemstoneProfitLineOrder = normalizedHudOrder(value, GemstoneProfitLineKeys.ALL)
                )
            )
        }

    var currentWaypointColor: Int
        get() = settings.waypoints.currentWaypointColor
        set(value) {
            // Waypoint setters follow the same two-level copy as the general ones, so changing one
            // colour leaves every other waypoint option as it was.
            settings = settings.copy(waypoints = settings.waypoints.copy(currentWaypointColor = value))
        }

    var previousWaypointColor: Int
        get() = settings.waypoints.previousWaypointColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(previousWaypointColor = value))
        }

    var nextWaypointColor: Int
        get() = settings.waypoints.nextWaypointColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(nextWaypointColor = value))
        }

    var showAll: Boolean
        get() = settings.waypoints.showAll
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showAll = value))
        }

    var showAllWaypointColor: Int
        get() = settings.waypoints.showAllWaypointColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showAllWaypointColor = value))
        }

    var nextCount: Int
        get() = settings.waypoints.nextCount
        set(value) {
            // Stored exactly as given, with no clamping here. The same holds for the range,
            // thickness and colour setters.
            settings = settings.copy(waypoints = settings.waypoints.copy(nextCount = value))
        }

    var waypointRange: Float
        get() = settings.waypoints.waypointRange
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(waypointRange = value))
        }

    var fillBlock: Boolean
        get() = settings.waypoints.fillBlock
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(fillBlock = value))
        }

    var blockOutlineThickness: Int
        get() = settings.waypoints.blockOutlineThickness
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(blockOutlineThickness = value))
        }

    var traceLine: Boolean
        get() = settings.waypoints.traceLine
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(traceLine = value))
        }

    var traceLineColor: Int
        get() = settings.waypoints.traceLineColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(traceLineColor = value))
        }

    var traceLineThickness: Int
        get() = settings.waypoints.traceLineThickness
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(traceLineThickness = value))
        }

    var showName: Boolean
        get() = settings.waypoints.showName
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showName = value))
        }

    var showDistance: Boolean
        get() = settings.waypoints.showDistance
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showDistance = value))
        }

    var setupMode: Boolean
        get() = settings.waypoints.setupMode
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupMode = value))
        }

    var setupModeLineColor: Int
        get() = settings.waypoints.setupModeLineColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeLineColor = value))
        }

    var setupModeColor: Int
        get() = settings.waypoints.setupModeColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeColor = value))
        }

    var setupModeRange: Float
        get() = settings.waypoints.setupModeRange
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeRange = value))
        }

    var setupModeLineThickness: Int
        get() = settings.waypoints.setupModeLineThickness
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeLineThickness = value))
        }

    var sneakingDuringRoute: Boolean
        get() = settings.waypoints.sneakingDuringRoute
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(sneakingDuringRoute = value))
        }
}
