package dev.jmu.config.model

/** GUI display preset for the Now Playing HUD module. */
enum class NowPlayingDisplayMode {
    /**
     * Declaration order sets each constant's ordinal and its position in entries.
     */
    COMPACT,
    NORMAL,
    LONG,

    /** Vanilla-style hovering title. */
    TITLE,
}
