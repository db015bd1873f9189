/*
 * Holds fixed tuning values and lookup data for the edge scanner: sidebar and tick counts that
 * pace polling and chunk work, one pair of corner positions, an ordered set of six class_2350
 * directions, and two lists of region and travel text.
 */
package dev.jmu.feature.edge

import net.minecraft.class_2338
import net.minecraft.class_2350

object EdgeScannerConstants {
    const val SIDEBAR_LINE_LIMIT = 15
    const val SCOREBOARD_WARMUP_TICKS = 120
    const val IDLE_SCOREBOARD_INTERVAL = 20
    const val ACTIVE_SCOREBOARD_INTERVAL = 5
    const val TRANSFER_CONFIRM_GRACE_POLLS = 10
    const val QUEUE_REFRESH_TICKS = 30
    const val CHUNKS_PER_TICK = 8
    const val ENTRY_BURST_CHUNKS = 24

    /**
     * Corner pair for a box; min is below max on every axis (500 < 524, 106 < 126, 557 < 562).
     */
    val decorativeGrottoMin = class_2338(500, 106, 557)
    val decorativeGrottoMax = class_2338(524, 126, 562)
    val clusterDirections = arrayOf(
        class_2350.field_11043,
        class_2350.field_11035,
        class_2350.field_11034,
        class_2350.field_11039,
        class_2350.field_11036,
        class_2350.field_11033
    )
    val targetRegions = listOf(
        "Crystal Hollows",
        "Crystal Nucleus",
        "Jungle",
        "Precursor Remnants",
        "Goblin Holdout",
        "Mithril Deposits"
    )
    /**
     * All entries are lowercase: the six targetRegions names lowercased, plus three travel
     * phrases.
     */
    val warmupHints = listOf(
        "sending to server",
        "warping",
        "traveling",
        "crystal hollows",
        "crystal nucleus",
        "jungle",
        "precursor remnants",
        "goblin holdout",
        "mithril deposits"
    )
}
