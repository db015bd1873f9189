/*
 * Holds the mutable gemstone tracking data for a session: money totals, rolling-window values,
 * pause and message timestamps, pending per-gem totals and reconciliation samples. Callers read
 * and change the fields directly.
 */
package dev.jmu.feature.gemstone

class GemstoneTrackerState {
    var sessionStarted = false
    var sessionProfit = 0.0
    var sessionFines = 0.0
    var rollingProfit = 0.0
    var rollingFlawlessEquivalent = 0.0
    var rollingStart = 0L
    var isPaused = false
    var lastPristineType: String? = null
    var lastPristineTime = 0L
    var lastSackMessageTime = 0L
    var pausedAt = 0L

    var pendingCorpseLootSackCount = 0
    var corpseLootWindowUntilMs = 0L
    val pendingGemTotalsByGem = mutableMapOf<String, PendingGemTotals>()
    val reconciliationSamples = mutableListOf<Pair<Double, Double>>()

    /**
     * Each per-gem entry has the same four totals as the outer class's profit, fines and rolling
     * fields.
     */
    data class PendingGemTotals(
        var sessionProfit: Double = 0.0,
        var sessionFines: Double = 0.0,
        var rollingProfit: Double = 0.0,
        var rollingFlawlessEquivalent: Double = 0.0
    )
}
