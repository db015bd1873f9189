package dev.jmu.config.model

import dev.jmu.data.ShaftPbType

/**
 * Every property has a default, so a no-argument instance is the full default configuration. Being
 * a data class, it is changed with copy() rather than mutated. Shaft types are held as config-key
 * strings rather than [ShaftPbType] values. The default [summaryLineOrder] lists no buff modules
 * and uses suffixed offset entries, so it is not a subset of [JasperSummaryLineKeys.ALL].
 */
data class JasperSettings(
    val enabled: Boolean = true,

    /**
     * Front-loaded mode: show per-drill data when the run starts, before the
     * next crank arrives.
     */
    val frontLoaded: Boolean = false,

    /**
     * If true, the run-summary block tracks completion and price of every
     * shaft the player gathered; shafts without prior data are counted as
     * "Other shafts".
     */
    val trackAllShaftSummaries: Boolean = true,

    /**
     * If true, the run-summary block includes a `Buffs:` line listing the buff
     * procs seen this run. Off by default.
     */
    val showBuffsInSummary: Boolean = false,

    /**
     * If true, the run-summary block includes an efficiency line. Default on.
     */
    val trackEfficiencyInSummary: Boolean = true,

    /**
     * Inactivity-pause threshold (seconds). Any gap between two consecutive
     * mining events longer than this counts as paused time and is subtracted
     * from the mining segment. Default 15s.
     */
    val efficiencyPauseSeconds: Int = 15,

    /**
     * If true, the summary's rates use the full mining segment as the
     * denominator instead of the post-shaft window. Default off.
     */
    val summaryRateUsesMiningStart: Boolean = false,

    /**
     * Order of per-run summary lines. Default keeps fines first and money
     * after rank.
     */
    val summaryLineOrder: List<String> = JasperSummaryLineKeys.DEFAULT,

    val autoSave: Boolean = true,

    /**
     * Print a one-line run summary to chat. On by default; [printToParty]
     * sends it to party chat.
     */
    val printToChat: Boolean = true,
    val printToParty: Boolean = false,

    val maxSavedRuns: Int = 100,

    /**
     * Shaft types tracked in the run-summary block, stored as config-key
     * strings. Empty = no shafts counted. Defaults from
     * [ShaftPbType.defaultSummaryKeys].
     */
    val summaryShaftTypes: Set<String> = ShaftPbType.defaultSummaryKeys(),

    /**
     * Shaft types whose data is saved, independent of [summaryShaftTypes].
     * Defaults to [ShaftPbType.defaultSavedKeys].
     */
    val savedShaftTypes: Set<String> = ShaftPbType.defaultSavedKeys(),

    /**
     * User-selected ranks. Empty = unset. [appliedRanksBy] is a separately
     * stored copy that is only updated when the selection is applied.
     */
    val ranksBy: Set<String> = emptySet(),
    val appliedRanksBy: Set<String> = emptySet(),
)
