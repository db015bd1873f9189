package dev.jmu.config.model

// Each setter replaces the held settings with a copy in which one field of a nested settings group changed.
class JmuSettingsEditor internal constructor(initial: JmuSettings) {
    /**
     * Every setter swaps this reference for a fresh copy, so the object passed in as initial keeps
     * its values. Each setter reads the current settings first, so consecutive changes to the same
     * group all survive. Fields outside the changed group carry over unchanged.
     */
    private var settings: JmuSettings = initial

    // ── Skymall HUD ──────────────────────────────────────────────────────────
    /** Y position of the Skymall HUD. */
    var skymallHudY: Int
        get() = settings.performance.skymallHudY
        set(v) { settings = settings.copy(performance = settings.performance.copy(skymallHudY = v)) }

    /** Scale factor for the Skymall HUD. */
    var skymallHudScale: Float
        get() = settings.performance.skymallHudScale
        set(v) { settings = settings.copy(performance = settings.performance.copy(skymallHudScale = v)) }

    // ── Precision miner / Pristine HUD ────────────────────────────────────────
    /** Toggle for the precision-miner helper. */
    var precisionMinerHelperEnabled: Boolean
        get() = settings.performance.precisionMinerHelperEnabled
        set(v) { settings = settings.copy(performance = settings.performance.copy(precisionMinerHelperEnabled = v)) }

    /** X position of the pristine HUD. */
    var pristineHudX: Int
        get() = settings.performance.pristineHudX
        set(v) { settings = settings.copy(performance = settings.performance.copy(pristineHudX = v)) }

    /** Y position of the pristine HUD. */
    var pristineHudY: Int
        get() = settings.performance.pristineHudY
        set(v) { settings = settings.copy(performance = settings.performance.copy(pristineHudY = v)) }

    /** Scale factor for the pristine HUD. */
    var pristineHudScale: Float
        get() = settings.performance.pristineHudScale
        set(v) { settings = settings.copy(performance = settings.performance.copy(pristineHudScale = v)) }

    // ── Skymall state ─────────────────────────────────────────────────────────
    /** Name of the last Skymall perk. */
    var lastSkymallPerkName: String
        get() = settings.performance.lastSkymallPerkName
        set(v) { settings = settings.copy(performance = settings.performance.copy(lastSkymallPerkName = v)) }

    /** Time in milliseconds until which the last Skymall perk lasts. */
    var lastSkymallPerkUntilMs: Long
        get() = settings.performance.lastSkymallPerkUntilMs
        set(v) { settings = settings.copy(performance = settings.performance.copy(lastSkymallPerkUntilMs = v)) }

    // ── Gemstone Highlight ────────────────────────────────────────────────────
    /** Toggle for the gemstone highlight. */
    var gemstoneHighlight: Boolean
        get() = settings.performance.gemstoneHighlight
        set(v) { settings = settings.copy(performance = settings.performance.copy(gemstoneHighlight = v)) }

    /** Color of the gemstone highlight. */
    var gemstoneHighlightColor: Int
        get() = settings.performance.gemstoneHighlightColor
        set(v) { settings = settings.copy(performance = settings.performance.copy(gemstoneHighlightColor = v)) }

    /** Line thickness of the gemstone highlight. */
    var gemstoneHighlightThickness: Int
        get() = settings.performance.gemstoneHighlightThickness
        set(v) { settings = settings.copy(performance = settings.performance.copy(gemstoneHighlightThickness = v)) }

    /** Toggle for highlighting all blocks. */
    var highlightAllBlocks: Boolean
        get() = settings.performance.highlightAllBlocks
        set(v) { settings = settings.copy(performance = settings.performance.copy(highlightAllBlocks = v)) }

    // ── Now Playing HUD ──────────────────────────────────────────────────────
    var nowPlayingHudEnabled: Boolean
        get() = settings.experimental.nowPlayingHudEnabled
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudEnabled = v)) }

    /**
     * These Now Playing fields live in the experimental group, unlike the HUD fields above, which
     * live in performance. A setter that reads or copies the wrong group would overwrite that
     * group's other fields.
     */
    var nowPlayingHudX: Int
        get() = settings.experimental.nowPlayingHudX
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudX = v)) }

    /**
     * Positions are stored as given. Negative or off-screen values are not clamped here.
     */
    var nowPlayingHudY: Int
        get() = settings.experimental.nowPlayingHudY
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudY = v)) }

    /**
     * The scale is stored unchecked, so zero, negative or NaN values pass through to whatever
     * reads it.
     */
    var nowPlayingHudScale: Float
        get() = settings.experimental.nowPlayingHudScale
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudScale = v)) }

    var nowPlayingIcyTheme: Boolean
        get() = settings.experimental.nowPlayingIcyTheme
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingIcyTheme = v)) }

    /**
     * The key is kept as an opaque string. Its format is not checked, so any value, including an
     * empty one, is accepted.
     */
    var nowPlayingControlKey: String
        get() = settings.experimental.nowPlayingControlKey
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingControlKey = v)) }

}
