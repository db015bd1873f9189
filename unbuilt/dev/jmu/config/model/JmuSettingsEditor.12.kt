package dev.jmu.config.model

/**
 * Every setter swaps the held settings for a new copy instead of changing them in place, so each
 * getter reads the value written by the most recent setter.
 */
class JmuSettingsEditor(settings: JmuSettings) {
    private var settings: JmuSettings = settings

    var nowPlayingControlKey: String
        get() = settings.experimental.nowPlayingControlKey
        set(value) = updateExperimental { copy(nowPlayingControlKey = value) }

    var openConfigKey: String
        get() = settings.experimental.openConfigKey
        set(value) = updateExperimental { copy(openConfigKey = value) }

    var routeManagerKey: String
        get() = settings.experimental.routeManagerKey
        set(value) = updateExperimental { copy(routeManagerKey = value) }

    var quickWarpEnabled: Boolean
        get() = settings.experimental.quickWarpEnabled
        set(value) = updateExperimental { copy(quickWarpEnabled = value) }

    var quickWarpKey: String
        get() = settings.experimental.quickWarpKey
        set(value) = updateExperimental { copy(quickWarpKey = value) }

    var quickWarp2Key: String
        get() = settings.experimental.quickWarp2Key
        set(value) = updateExperimental { copy(quickWarp2Key = value) }

    var quickWarp2AutoStartEnabled: Boolean
        get() = settings.experimental.quickWarp2AutoStartEnabled
        set(value) = updateExperimental { copy(quickWarp2AutoStartEnabled = value) }

    /**
     * Values are stored as given: no range check here, so zero or negative delays pass through
     * unchanged.
     */
    var quickWarp2AutoStartDelayMs: Int
        get() = settings.experimental.quickWarp2AutoStartDelayMs
        set(value) = updateExperimental { copy(quickWarp2AutoStartDelayMs = value) }

    var quickWarpRotationMs: Int
        get() = settings.experimental.quickWarpRotationMs
        set(value) = updateExperimental { copy(quickWarpRotationMs = value) }

    /**
     * Slot numbers are stored unchecked; any bounds must be enforced where they are used.
     */
    var quickWarpEtherwarpSlot: Int
        get() = settings.experimental.quickWarpEtherwarpSlot
        set(value) = updateExperimental { copy(quickWarpEtherwarpSlot = value) }

    var quickWarpFishingRodSlot: Int
        get() = settings.experimental.quickWarpFishingRodSlot
        set(value) = updateExperimental { copy(quickWarpFishingRodSlot = value) }

    var quickWarpDrillSlot: Int
        get() = settings.experimental.quickWarpDrillSlot
        set(value) = updateExperimental { copy(quickWarpDrillSlot = value) }

    var quickWarpPickobulusSwapDelayMs: Int
        get() = settings.experimental.quickWarpPickobulusSwapDelayMs
        set(value) = updateExperimental { copy(quickWarpPickobulusSwapDelayMs = value) }

    var freecamEnabled: Boolean
        get() = settings.experimental.freecamEnabled
        set(value) = updateExperimental { copy(freecamEnabled = value) }

    var freecamKey: String
        get() = settings.experimental.freecamKey
        set(value) = updateExperimental { copy(freecamKey = value) }

    var freecamSpeed: Double
        get() = settings.experimental.freecamSpeed
        set(value) = updateExperimental { copy(freecamSpeed = value) }

    var guiEditorKey: String
        get() = settings.experimental.guiEditorKey
        set(value) = updateExperimental { copy(guiEditorKey = value) }

    // Replaces only the experimental section, keeping every other section of the settings.
    private inline fun updateExperimental(transform: ExperimentalSettings.() -> ExperimentalSettings) {
        // Each write copies the experimental section and then the whole settings, so setting
        // several fields costs one pair of copies per field.
        settings = settings.copy(experimental = settings.experimental.transform())
    }
}
