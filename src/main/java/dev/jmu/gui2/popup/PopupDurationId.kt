package dev.jmu.gui2.popup

/** One editable popup timing group. */
enum class PopupDurationId {
    /**
     * rows() adds each explicitly, in this order, rather than iterating entries.
     */
    SHAFT_SPAWN,
    CORPSE,
    GRIEFER,
    LAST_LOBBY,
    LITTLEFOOT,
    CAMPFIRE,
    PICKAXE_ABILITY,
    WISP,
}
