package dev.jmu.config.model

// Property accessors that read and update the general settings through copies of the settings.
class JmuSettingsEditor(private var settings: JmuSettings) {
    var partyTransferCommand: Boolean
        get() = settings.general.partyTransferCommand
        set(value) {
            // Each setter builds a new general section with one field changed, then a new settings
            // object holding it. Every other field keeps its current value, and the earlier
            // settings object is left as it was.
            settings = settings.copy(
                general = settings.general.copy(partyTransferCommand = value),
            )
        }

    var markLobbiesEnabled: Boolean
        get() = settings.general.markLobbiesEnabled
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(markLobbiesEnabled = value),
            )
        }

    var markViaScoreboard: Boolean
        get() = settings.general.markViaScoreboard
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(markViaScoreboard = value),
            )
        }

    /**
     * Int values are stored exactly as given, with no clamping here, so zero or negative numbers
     * pass straight into the settings.
     */
    var autoWarpMaxDay: Int
        get() = settings.general.autoWarpMaxDay
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpMaxDay = value),
            )
        }

    var autoWarpMaxPlayers: Int
        get() = settings.general.autoWarpMaxPlayers
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpMaxPlayers = value),
            )
        }

    var autoWarpNewLobby: Boolean
        get() = settings.general.autoWarpNewLobby
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpNewLobby = value),
            )
        }

    var autoWarpTargetId: String
        get() = settings.general.autoWarpTargetId
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpTargetId = value),
            )
        }

    var shaftWarperAutoPtmeOnEnter: Boolean
        get() = settings.general.shaftWarperAutoPtmeOnEnter
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperAutoPtmeOnEnter = value),
            )
        }

    var shaftWarperAutoWarpOnEnter: Boolean
        get() = settings.general.shaftWarperAutoWarpOnEnter
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperAutoWarpOnEnter = value),
            )
        }

    var shaftWarperAutoSendMessage: Boolean
        get() = settings.general.shaftWarperAutoSendMessage
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperAutoSendMessage = value),
            )
        }

    /**
     * The name marks this as milliseconds, while the mineshaft delay below counts ticks. The
     * setter does not convert between the two.
     */
    var shaftWarperWarpDelayMs: Int
        get() = settings.general.shaftWarperWarpDelayMs
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperWarpDelayMs = value),
            )
        }

    /**
     * The getter returns a new mutable copy, so adding to or removing from it leaves the stored
     * settings unchanged until the set is assigned back. The setter stores its own copy made with
     * toSet, so later changes to the caller's set do not reach the settings.
     */
    var shaftWarperMessageEvents: Set<String>
        get() = settings.general.shaftWarperMessageEvents.toMutableSet()
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperMessageEvents = value.toSet()),
            )
        }

    var mineshaftAutoEnterEnabled: Boolean
        get() = settings.general.mineshaftAutoEnterEnabled
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(mineshaftAutoEnterEnabled = value),
            )
        }

    var mineshaftAutoEnterDelayTicks: Int
        get() = settings.general.mineshaftAutoEnterDelayTicks
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(mineshaftAutoEnterDelayTicks = value),
            )
        }

    var gemstoneProfitTrackerEnabled: Boolean
        get() = settings.general.gemstoneProfitTrackerEnabled
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitTrackerEnabled = value),
            )
        }

    var gemstoneProfitStatsX: Int
        get() = settings.general.gemstoneProfitStatsX
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitStatsX = value),
            )
        }

    var gemstoneProfitStatsY: Int
        get() = settings.general.gemstoneProfitStatsY
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitStatsY = value),
            )
        }

    /**
     * The scale is stored as given, with no lower or upper bound applied here.
     */
    var gemstoneProfitHudScale: Float
        get() = settings.general.gemstoneProfitHudScale
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitHudScale = value),
            )
        }

    var gemstoneProfitTimeoutSeconds: Int
        get() = settings.general.gemstoneProfitTimeoutSeconds
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitTimeoutSeconds = value),
            )
        }

    var gemstoneProfitTimeoutActionIsReset: Boolean
        get() = settings.general.gemstoneProfitTimeoutActionIsReset
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitTimeoutActionIsReset = value),
            )
        }

    /**
     * This value has no setter, so this editor can only read it.
     */
    val gemstoneProfitShowTitle: Boolean
        get() = settings.general.gemstoneProfitShowTitle

}
