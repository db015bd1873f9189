/*
 * Turns chat messages into gemstone profit and fine totals, kept both per session and as a rolling
 * figure with its own uptime. A PRISTINE message is valued at once and also recorded per gem in
 * pendingGemTotalsByGem. When a later sack message lists that gem, those pending amounts are
 * subtracted and the sack's real amounts are added. Session totals move only while sessionStarted
 * is true; rolling totals always move. After a corpse-loot notice, the next sack batches in its
 * window still count but are not used as estimate-versus-actual samples.
 */
package dev.jmu.feature.gemstone

import dev.jmu.config.model.WispSettings
import dev.jmu.feature.gemstone.GemstoneTrackerState.PendingGemTotals
import dev.jmu.feature.gemstone.GemstoneTrackerSupport.GemDrop
import dev.jmu.util.BazaarAPI
import dev.jmu.util.NormalizedTextParsers

import net.minecraft.class_124
import net.minecraft.class_2561

/**
 * PRISTINE messages are counted at once and held per gem as pending; the next [Sacks] message
 * that lists the gem takes the estimate back out and counts the sack amounts instead.
 */
object GemstoneTrackerController {
    /**
     * A sack message covers the last 30 s, so loot from a corpse shows up within this window.
     */
    private const val CORPSE_LOOT_WINDOW_MS = 35_000L
    /**
     * The oldest pair is dropped first, so estimateUnreconciledFines works from at most the last
     * 20 comparable sack batches.
     */
    private const val MAX_RECONCILIATION_SAMPLES = 20

    /**
     * profit and fines feed the session totals and the samples; flawlessEquivalent feeds only the
     * rolling totals.
     */
    private data class DropValue(val profit: Double, val fines: Double, val flawlessEquivalent: Double)

    fun processMessage(state: GemstoneTrackerState, message: class_2561, settings: WispSettings) {
        val raw = message.string
        /**
         * If the stripping call returns null, the raw string is used. The trim lets the "[Sacks]"
         * prefix test ignore leading spaces.
         */
        val text = (class_124.method_539(raw) ?: raw).trim()
        val now = System.currentTimeMillis()
        /**
         * PRISTINE is tested first, so a message parsed as PRISTINE is never also read as a sack
         * message.
         */
        val pristine = GemstoneTrackerSupport.parsePristine(text)
        if (pristine != null) {
            onPristine(state, pristine, settings, now)
            return
        }
        if (!text.startsWith("[Sacks]")) return
        // Every sack message counts as one, gems or not, so the shaft run can wait for the last.
        state.lastSackMessageTime = now
        val drops = sackDrops(message, text)
        if (drops.isNotEmpty()) onSackDrops(state, drops, settings, now)
    }

    fun startSession(state: GemstoneTrackerState) {
        // Zeroing the session parts of pending gems means a PRISTINE from before the start
        // subtracts nothing from the new session later. Reconciliation samples are kept across
        // sessions.
        clearSession(state)
        state.sessionStarted = true
    }

    fun endSession(state: GemstoneTrackerState) {
        state.sessionStarted = false
    }

    /**
     * The rolling parts of pending gems stay, so a later sack message still replaces their
     * estimate in the rolling totals.
     */
    fun fullCleanup(state: GemstoneTrackerState) {
        clearSession(state)
        state.sessionStarted = false
        // Also drops any open corpse-loot window, so the next sack batch after cleanup can become
        // a sample.
        state.pendingCorpseLootSackCount = 0
        state.corpseLootWindowUntilMs = 0L
    }

    fun resetRolling(state: GemstoneTrackerState) {
        state.rollingProfit = 0.0
        state.rollingFlawlessEquivalent = 0.0
        // 0 until the next drop, which starts the uptime again.
        state.rollingStart = 0L
        state.isPaused = false
        state.pausedAt = 0L
        // Without this, a later sack message would subtract an estimate that the zeroed rolling
        // totals no longer hold.
        state.pendingGemTotalsByGem.values.forEach {
            it.rollingProfit = 0.0
            it.rollingFlawlessEquivalent = 0.0
        }
    }

    fun noteCorpseLootDetected(state: GemstoneTrackerState) {
        // Each detection lets one sack batch be treated as corpse loot. A new detection pushes the
        // window out to 35 s from now.
        state.pendingCorpseLootSackCount += 1
        state.corpseLootWindowUntilMs = System.currentTimeMillis() + CORPSE_LOOT_WINDOW_MS
    }

    /**
     * Session fines with the pending PRISTINE estimate scaled by how sack totals compared with
     * earlier estimates; true when such an estimate was part of it.
     */
    fun estimateUnreconciledFines(state: GemstoneTrackerState): Pair<Double, Boolean> {
        // Example: sessionFines 100 with 10 still pending, and samples estimating 40 against 30
        // actual. The ratio is 0.75, giving 100 − 10 + 7.5 = 97.5.
        val pendingFines = state.pendingGemTotalsByGem.values.sumOf { it.sessionFines }
        if (pendingFines <= 0.0) return state.sessionFines to false
        val estimated = state.reconciliationSamples.sumOf { it.first }
        val actual = state.reconciliationSamples.sumOf { it.second }
        // With no samples yet, the PRISTINE figures are taken as they are.
        val ratio = if (estimated > 0.0) actual / estimated else 1.0
        return state.sessionFines - pendingFines + pendingFines * ratio to true
    }

    private fun onPristine(state: GemstoneTrackerState, drop: GemDrop, settings: WispSettings, now: Long) {
        state.lastPristineTime = now
        // Holds quality and gem joined by a space, for example "<quality> <gem>".
        state.lastPristineType = "${drop.quality} ${drop.gem}"
        val value = valueOf(drop, settings)
        addTotals(state, value, now)
        // The entry is created even outside a session, so its rolling part can still be replaced
        // later.
        val pending = state.pendingGemTotalsByGem.getOrPut(drop.gem) { PendingGemTotals() }
        if (state.sessionStarted) {
            pending.sessionProfit += value.profit
            pending.sessionFines += value.fines
        }
        pending.rollingProfit += value.profit
        pending.rollingFlawlessEquivalent += value.flawlessEquivalent
    }

    private fun onSackDrops(state: GemstoneTrackerState, drops: List<GemDrop>, settings: WispSettings, now: Long) {
        // Corpse loot sits in the same batch without a PRISTINE message, so such a batch is no
        // sample of how estimates compare with sack totals.
        val corpseLoot = consumeCorpseLootWindow(state, now)
        // Values are computed once per batch and used both for the samples and for the totals
        // added at the end.
        val values = drops.map { it to valueOf(it, settings) }
        // distinct reconciles a gem listed on several lines only once. Gems with no pending
        // PRISTINE give null and are skipped.
        for (gem in drops.map { it.gem }.distinct()) {
            val pending = state.pendingGemTotalsByGem.remove(gem) ?: continue
            state.sessionProfit -= pending.sessionProfit
            state.sessionFines -= pending.sessionFines
            state.rollingProfit -= pending.rollingProfit
            state.rollingFlawlessEquivalent -= pending.rollingFlawlessEquivalent
            // Only a positive session estimate becomes a sample, so zero estimates never enter the
            // ratio's denominator.
            if (!corpseLoot && state.sessionStarted && pending.sessionFines > 0.0) {
                // The actual fines are the sum over every line of this gem in the batch.
                val actualFines = values.filter { it.first.gem == gem }.sumOf { it.second.fines }
                state.reconciliationSamples.add(pending.sessionFines to actualFines)
                if (state.reconciliationSamples.size > MAX_RECONCILIATION_SAMPLES) state.reconciliationSamples.removeAt(0)
            }
        }
        // Sack amounts are added after the estimates are removed. For example, an estimate of 2
        // fines replaced by a sack total of 3 raises sessionFines by a net 1.
        values.forEach { addTotals(state, it.second, now) }
    }

    private fun sackDrops(message: class_2561, text: String): List<GemDrop> {
        // The hover lists the whole batch; the one-line form and inline entries are the fallback.
        val hoverDrops = NormalizedTextParsers.collectHoverTexts(message)
            .flatMap { it.lines() }
            .mapNotNull { GemstoneTrackerSupport.parseSacksHoverLine(it.trim()) }
        if (hoverDrops.isNotEmpty()) return hoverDrops
        // Removed items are no income.
        return GemstoneTrackerSupport.parseSackChanges(text).filter { it.amount > 0 }
    }

    private fun consumeCorpseLootWindow(state: GemstoneTrackerState, now: Long): Boolean {
        // An expired window discards any unused detections before the count is checked.
        if (now > state.corpseLootWindowUntilMs) state.pendingCorpseLootSackCount = 0
        if (state.pendingCorpseLootSackCount <= 0) return false
        state.pendingCorpseLootSackCount -= 1
        return true
    }

    private fun valueOf(drop: GemDrop, settings: WispSettings): DropValue {
        // The price quality follows the setting, but flawlessEquivalent is always computed with
        // useFlawless = true.
        val useFlawless = settings.gemstoneProfitGemQualityIsFlawless
        val priceType = if (settings.gemstoneProfitPriceTypeIsSellOffer) BazaarAPI.PriceType.SELL_OFFER else BazaarAPI.PriceType.INSTANT_SELL
        val productId = GemstoneTrackerSupport.getProductId(drop.gem, GemstoneTrackerSupport.priceQuality(useFlawless))
        val unitPrice = BazaarAPI.getPrice(productId, priceType)
        return DropValue(
            profit = GemstoneTrackerSupport.profitValue(unitPrice, drop.quality, drop.amount, useFlawless),
            fines = GemstoneTrackerSupport.fineEquivalent(drop.quality, drop.amount),
            flawlessEquivalent = GemstoneTrackerSupport.equivalentAmount(drop.quality, drop.amount, useFlawless = true),
        )
    }

    private fun addTotals(state: GemstoneTrackerState, value: DropValue, now: Long) {
        if (state.sessionStarted) {
            state.sessionProfit += value.profit
            state.sessionFines += value.fines
        }
        // The rolling uptime starts with the first drop after a reset.
        if (state.rollingStart == 0L) state.rollingStart = now
        // A paused uptime resumes without the idle time.
        if (state.isPaused) {
            // Example: pausedAt 5000 and a drop at 9000 move rollingStart forward by 4000, so the
            // idle span is left out.
            state.rollingStart += now - state.pausedAt
            state.isPaused = false
            state.pausedAt = 0L
        }
        state.rollingProfit += value.profit
        state.rollingFlawlessEquivalent += value.flawlessEquivalent
    }

    /**
     * Rolling totals and reconciliation samples are left untouched.
     */
    private fun clearSession(state: GemstoneTrackerState) {
        state.sessionProfit = 0.0
        state.sessionFines = 0.0
        state.pendingGemTotalsByGem.values.forEach {
            it.sessionProfit = 0.0
            it.sessionFines = 0.0
        }
    }
}
