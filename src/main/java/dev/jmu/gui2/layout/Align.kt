package dev.jmu.gui2.layout

/** Horizontal or vertical alignment for a child node within its parent's bounds. */
enum class Align {
    /** Left (horizontal) / Top (vertical). */
    START,
    /** Centered along the axis. */
    CENTER,
    /** Right (horizontal) / Bottom (vertical). */
    END,
    /** Stretch to fill. */
    FILL
}
