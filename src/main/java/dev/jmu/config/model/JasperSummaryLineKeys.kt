package dev.jmu.config.model

/**
 * Stable keys for [JasperSettings.summaryLineOrder].
 */
object JasperSummaryLineKeys {
    /**
     * Saved line orders hold these string values, so renaming a value stops existing lists from
     * matching it.
     */
    const val FINES = "fines"
    const val RANK = "rank"
    const val MONEY = "money"
    const val TIME = "time"
    const val OFFSET = "offset"
    const val EFFICIENCY = "efficiency"
    const val CORPSES = "corpses"
    const val CAMPFIRES = "campfires"
    const val FRONT_LOADED = "front_loaded"
    const val MAYHEM = "mayhem"
    const val SKYMALL = "skymall"
    const val EVENT = "event"
    const val BUFFS = "buffs"

    /**
     * The four content modules that render their own buff section.
     */
    val BUFF_MODULES = listOf(
        FRONT_LOADED,
        MAYHEM,
        SKYMALL,
        EVENT,
    )
    /**
     * Holds every plain key except [BUFFS], with the buff modules last. [OFFSET] appears once,
     * unsuffixed, while [DEFAULT] uses it twice as "offset:1" and "offset:2".
     */
    val ALL = listOf(
        FINES,
        RANK,
        MONEY,
        TIME,
        OFFSET,
        EFFICIENCY,
        CORPSES,
        CAMPFIRES,
    ) + BUFF_MODULES

    /** Default line order: 1st offset right after fines, 2nd after time. */
    val DEFAULT = listOf(
        FINES,
        "$OFFSET:1",
        RANK,
        MONEY,
        TIME,
        "$OFFSET:2",
        EFFICIENCY,
        CORPSES,
        CAMPFIRES,
    )
}
