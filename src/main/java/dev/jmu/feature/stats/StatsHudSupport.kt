/*
 * Works out when a break away from shaft mining begins, when the shaft stats become stale and
 * whether the stats HUD should show, and builds its labeled lines. A caller passes each snapshot
 * to nextBreakStartedAt, keeps the returned time, and feeds it back on the next call and into
 * shouldReset. Both line builders walk the same configured key order, so the preview and the live
 * HUD list their lines in the same sequence.
 */
package dev.jmu.feature.stats

import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.WispSettings
import dev.jmu.config.model.normalizedHudOrder

object StatsHudSupport {
    // A break runs while shaft stats exist but the player is neither on the stats island
    // nor in a mineshaft; keeps the earlier start time if one was already recorded.
    fun nextBreakStartedAt(
        snapshot: StatsHudSnapshot,
        previousBreakStartedAtMs: Long,
        nowMs: Long
    ): Long {
        // Returning 0 clears the break marker, so shouldReset sees no break and the next
        // qualifying call starts a fresh break.
        if (!snapshot.hasShaftStats || snapshot.onStatsIsland || snapshot.inMineshaft) return 0L
        // Example: the first call away, with previous 0 and nowMs 5000, returns 5000; later calls
        // keep returning 5000 until the player returns.
        return previousBreakStartedAtMs.takeIf { it > 0L } ?: nowMs
    }

    // Stats go stale once a break has lasted at least STALE_RESET_MS.
    fun shouldReset(snapshot: StatsHudSnapshot, breakStartedAtMs: Long, nowMs: Long): Boolean =
        snapshot.hasShaftStats &&
            breakStartedAtMs > 0L &&
            nowMs - breakStartedAtMs >= STALE_RESET_MS

    /**
     * The HUD needs both a valid location and at least one counted shaft, so a zero count hides it
     * even inside a mineshaft.
     */
    fun shouldRender(snapshot: StatsHudSnapshot): Boolean =
        (snapshot.onStatsIsland || snapshot.inMineshaft) && snapshot.shaftCount > 0

    /**
     * Each key yields at most one line, gated by its own toggle; unknown keys and disabled toggles
     * drop out through mapNotNull, so the list can be empty. Values keep one decimal, e.g.
     * shaftsPerHour 14.96 shows as "15.0".
     */
    fun buildLines(
        snapshot: StatsHudSnapshot,
        general: GeneralSettings,
        wisp: WispSettings
    ): List<StatsHudLine> =
        orderedKeys(general).mapNotNull { key ->
            when (key) {
                "shaft_count" ->
                    if (general.showShaftCount) StatsHudLine("Shafts: ", snapshot.shaftCount.toString()) else null

                "shafts_per_hour" ->
                    if (general.showShaftsPerHour) StatsHudLine("Shafts/Hr: ", "%.1f".format(snapshot.shaftsPerHour)) else null

                "avg_spawn" ->
                    if (general.showAvgSpawnTime) StatsHudLine("Avg Spawn: ", "%.1fs".format(snapshot.avgSpawnTime)) else null

                // Hidden while no spawn duration has been measured (negative value).
                "last_spawn" ->
                    if (wisp.showLastShaftSpawnHud && snapshot.lastSpawnDuration >= 0.0)
                        StatsHudLine("Last Spawn: ", "%.1fs".format(snapshot.lastSpawnDuration))
                    else null

                else -> null
            }
        }

    /**
     * Uses the same keys and toggles as buildLines but fixed sample values, so the layout can be
     * shown without a snapshot; the last spawn line here ignores whether a duration was measured.
     */
    fun buildPreviewLines(
        general: GeneralSettings,
        wisp: WispSettings
    ): List<StatsHudLine> =
        orderedKeys(general).mapNotNull { key ->
            when (key) {
                "shaft_count" ->
                    if (general.showShaftCount) StatsHudLine("Shafts: ", "3") else null

                "shafts_per_hour" ->
                    if (general.showShaftsPerHour) StatsHudLine("Shafts/Hr: ", "15.0") else null

                "avg_spawn" ->
                    if (general.showAvgSpawnTime) StatsHudLine("Avg Spawn: ", "2.5s") else null

                "last_spawn" ->
                    if (wisp.showLastShaftSpawnHud) StatsHudLine("Last Spawn: ", "2.1s") else null

                else -> null
            }
        }

    /**
     * Ten minutes: 10 * 60 * 1000 = 600000 ms.
     */
    const val STALE_RESET_MS = 10 * 60 * 1000L

    /**
     * The saved order and the full key list both go to normalizedHudOrder, whose result decides
     * which keys are tried and in what order.
     */
    private fun orderedKeys(general: GeneralSettings): List<String> =
        normalizedHudOrder(general.statsHudLineOrder, StatsHudLineKeys.ALL)
}
