package dev.jmu.config.model

/** How the pristine build identifier is displayed. */
enum class PristineDisplayMode {
    /** Full title. */
    NORMAL,

    /** Single short tag. */
    COMPACT,

    /** Hidden. */
    HIDDEN,

    /** Hidden like [HIDDEN]; shown in a separate GUI instead. */
    SEPARATE_GUI,
}
