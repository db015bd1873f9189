/*
 * Runs a countdown that restarts whenever a block the player was aiming at with a qualifying held
 * tool is confirmed broken by a block update, and draws it on the HUD. Each client tick, while the
 * attack key is held, the targeted block is recorded as a short-lived candidate.
 * onBlockUpdatePacket matches incoming updates against those candidates to restart the window.
 * render reads the same shared state to show the time left and a colour that shifts as it runs
 * down, and a zeroed timer stays visible for a hold period after the window lapses.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.config.store.LegacyConfigStore
import java.awt.Color
import java.util.Locale
import kotlin.collections.ArrayDeque
import net.minecraft.class_1268
import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_239
import net.minecraft.class_2680
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3965

object FlowstateTracker {

    /**
     * A recorded aim at a block: the packed position used to match updates, the state seen when
     * first aimed at, and a deadline that later aims push back.
     */
    private data class BlockCandidate(
        val packedPos: Long,
        val initialState: class_2680,
        var expiresAtMs: Long
    )

    // ── Constants ─────────────────────────────────────────────────────────────

    private const val BREAK_TIMEOUT_MS = 10_000L
    /**
     * After the 10 s window ends, the "0.0s" timer stays visible for this long.
     */
    private const val ZERO_HOLD_MS = 5_000L
    /**
     * A candidate lapses 600 ms after the last tick that aimed at it, so a later update at that
     * position is not counted as a break.
     */
    private const val CANDIDATE_TTL_MS = 600L
    /**
     * Cap on remembered candidates; markCandidate drops the oldest entries first to stay within
     * it.
     */
    private const val MAX_CANDIDATES = 24

    // ── Settings binding ──────────────────────────────────────────────────────

    private var settingsProvider: () -> PerformanceSettings = { PerformanceSettings() }

    /**
     * Until this is called, settingsProvider returns a default PerformanceSettings. Afterwards
     * every call reads the services' current settings, so isFeatureActive sees changes without
     * rebinding.
     */
    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.performance }
    }

    private class FlowstateState {
        val recentCandidates: ArrayDeque<BlockCandidate> = ArrayDeque()
        var lastSuccessfulBreakMs: Long = 0L
        var zeroHoldUntilMs: Long = 0L
        /**
         * Last held stack seen, compared each tick so the two tool flags below are only recomputed
         * when it changes.
         */
        var cachedHeldStack: class_1799 = class_1799.field_8037
        var cachedMiningTool: Boolean = false
        var cachedFlowstateTool: Boolean = false
    }

    private val state = FlowstateState()

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    fun init() = reset()

    fun reset() {
        state.recentCandidates.clear()
        state.lastSuccessfulBreakMs = 0L
        state.zeroHoldUntilMs = 0L
        state.cachedHeldStack = class_1799.field_8037
        state.cachedMiningTool = false
        state.cachedFlowstateTool = false
    }

    // ── Events ────────────────────────────────────────────────────────────────

    fun onEndClientTick(client: class_310) {
        if (!isFeatureActive()) {
            // Resets only when something is set, so an inactive feature does not redo the reset
            // every tick.
            if (state.recentCandidates.isNotEmpty() || state.lastSuccessfulBreakMs != 0L || state.zeroHoldUntilMs != 0L) reset()
            return
        }

        val player = client.field_1724 ?: run { reset(); return }
        refreshHeldToolCache(player.method_5998(class_1268.field_5808))
        val now = System.currentTimeMillis()
        pruneExpiredCandidates(now)

        // Once the break window lapses, keep showing the zeroed timer for a short while.
        if (state.lastSuccessfulBreakMs > 0L && now - state.lastSuccessfulBreakMs >= BREAK_TIMEOUT_MS) {
            // Zeroing the break time makes this branch run once per window. For example, a break
            // at t=1000 reaches this at t>=11000 and holds the zero display until 16000.
            state.lastSuccessfulBreakMs = 0L
            state.zeroHoldUntilMs = now + ZERO_HOLD_MS
        }

        // The timeout handling above still runs without a qualifying tool; only candidate
        // collection needs one.
        if (!state.cachedFlowstateTool) return

        val attackPressed = client.field_1690.field_1886.method_1434()
        if (!attackPressed) return

        val hitResult = client.field_1765
        if (hitResult?.method_17783() == class_239.class_240.field_1332) {
            val blockHit = hitResult as class_3965
            val blockState = player.method_73183().method_8320(blockHit.method_17777())
            if (blockState.method_26215()) return
            val pos = blockHit.method_17777()
            // Aiming at the same block on later ticks only extends its deadline and never adds a
            // duplicate.
            markCandidate(pos, blockState, now + CANDIDATE_TTL_MS)
        }
    }

    fun onBlockUpdatePacket(pos: class_2338, newState: class_2680) {
        if (!isFeatureActive()) return
        val now = System.currentTimeMillis()
        pruneExpiredCandidates(now)

        val iterator = state.recentCandidates.iterator()
        while (iterator.hasNext()) {
            val candidate = iterator.next()
            if (candidate.packedPos != pos.method_10063()) continue
            if (!didBreak(candidate.initialState, newState)) continue

            // The matched candidate is removed so a second update for the same position is not
            // counted again, and the scan stops at the first match.
            iterator.remove()
            state.lastSuccessfulBreakMs = now
            // Cancels any zero hold, because a live window is visible on its own.
            state.zeroHoldUntilMs = 0L
            return
        }
    }

    // ── Rendering ─────────────────────────────────────────────────────────────

    fun render(guiGraphics: class_332) {
        val settings = LegacyConfigStore.currentSettings().performance
        if (!settings.flowstateHudEnabled) return
        if (!MiningIslandTracker.isOnMiningIsland()) return

        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        refreshHeldToolCache(player.method_5998(class_1268.field_5808))
        val now = System.currentTimeMillis()
        // With a qualifying tool the timer draws even with no break yet, showing "0.0s".
        if (!state.cachedFlowstateTool && !isCountdownVisible(now)) return
        val font = mc.field_1772

        val remainingMs = getRemainingBreakWindowMs(now)
        val timerText = String.format(Locale.US, "%.1fs", remainingMs / 1000.0)
        val timerColor = getTimerColor(remainingMs)

        val pose = guiGraphics.method_51448()
        // The HUD factor is multiplied by the user scale clamped to [0.6, 2.5]. The 0.01 floor
        // keeps the divisions below away from zero.
        val appliedScale = (HudScaleCap.factor(mc) * settings.flowstateHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
        if (appliedScale != 1f) pose.scale(appliedScale, appliedScale)
        // The configured position is divided by the scale because the pose is scaled too. For
        // example, X=100 at scale 2 is drawn at 50 and lands at 100 on screen.
        val x = (settings.flowstateHudX / appliedScale).toInt()
        val y = (settings.flowstateHudY / appliedScale).toInt()

        val prefix = "Flowstate: "
        guiGraphics.method_51433(font, prefix, x, y, 0xFFD7D7D7.toInt(), true)
        guiGraphics.method_51433(font, timerText, x + font.method_1727(prefix), y, timerColor, true)
        // Reverses the earlier scale by its inverse so later drawing on the same pose is
        // unaffected.
        if (appliedScale != 1f) pose.scale(1f / appliedScale, 1f / appliedScale)
    }

    /**
     * Fixed sample text showing a full window.
     */
    fun previewLines(): List<String> = listOf("Flowstate: 10.0s")

    // ── Internals ─────────────────────────────────────────────────────────────

    private fun isFeatureActive(): Boolean {
        val settings = settingsProvider()
        return settings.flowstateHudEnabled && MiningIslandTracker.isOnMiningIsland()
    }

    /**
     * Unlike render, this does not consult the held tool, only whether the countdown or the zero
     * hold is showing.
     */
    fun isActivelyRendering(): Boolean {
        if (!isFeatureActive()) return false
        return isCountdownVisible(System.currentTimeMillis())
    }

    private fun refreshHeldToolCache(stack: class_1799) {
        // When method_31577 reports the cached and current stacks match, the cached flags stand.
        if (class_1799.method_31577(state.cachedHeldStack, stack)) return
        state.cachedHeldStack = stack.method_7972()
        state.cachedMiningTool = MiningToolSupport.isMiningTool(stack)
        // The flowstate flag requires both a mining tool and the "ultimate_flowstate" extra
        // attribute enchantment.
        state.cachedFlowstateTool = state.cachedMiningTool &&
            MiningToolSupport.hasExtraAttributeEnchantment(stack, "ultimate_flowstate")
    }

    private fun pruneExpiredCandidates(now: Long) {
        // Pops from the front only while the head has expired, stopping at the first live entry.
        while (state.recentCandidates.isNotEmpty() && state.recentCandidates.first().expiresAtMs <= now) {
            state.recentCandidates.removeFirst()
        }
    }

    private fun markCandidate(pos: class_2338, blockState: class_2680, expiresAtMs: Long) {
        val packed = pos.method_10063()
        // A known position keeps its original state, so the break test compares against the state
        // first seen there.
        val existing = state.recentCandidates.firstOrNull { it.packedPos == packed }
        if (existing != null) {
            existing.expiresAtMs = expiresAtMs
            return
        }

        // At the cap of 24, adding a 25th new position first drops the oldest entry.
        while (state.recentCandidates.size >= MAX_CANDIDATES) {
            state.recentCandidates.removeFirst()
        }
        state.recentCandidates.addLast(BlockCandidate(packed, blockState, expiresAtMs))
    }

    private fun didBreak(oldState: class_2680, newState: class_2680): Boolean {
        // Any new state that passes method_26215, the test the tick uses to skip targets, counts
        // as a break. Otherwise only a change of method_26204 counts, so a property-only change
        // does not.
        if (newState.method_26215()) return true
        if (oldState == newState) return false
        return oldState.method_26204() != newState.method_26204()
    }

    private fun getRemainingBreakWindowMs(nowMs: Long): Long {
        val lastBreakMs = state.lastSuccessfulBreakMs
        if (lastBreakMs <= 0L) return 0L
        // For example, a break at 1000 with now at 4500 leaves 6500 ms. The clamp keeps the result
        // within [0, 10000] even if the clock moves backwards.
        return (BREAK_TIMEOUT_MS - (nowMs - lastBreakMs)).coerceIn(0L, BREAK_TIMEOUT_MS)
    }

    private fun isCountdownVisible(nowMs: Long): Boolean {
        return getRemainingBreakWindowMs(nowMs) > 0L || nowMs < state.zeroHoldUntilMs
    }

    private fun getTimerColor(remainingMs: Long): Int {
        // For example, 5.5 s falls in the third branch with progress (7 - 5.5) / 3 = 0.5, halfway
        // between its two colours; 1 s or less gives the last colour.
        val remainingSeconds = remainingMs.coerceIn(0L, BREAK_TIMEOUT_MS).toDouble() / 1000.0
        return when {
            remainingSeconds >= 10.0 -> 0xFF55FF55.toInt()
            remainingSeconds >= 7.0 -> blend(0xFF55FF55.toInt(), 0xFFFFFF55.toInt(), ((10.0 - remainingSeconds) / 3.0).toFloat())
            remainingSeconds >= 4.0 -> blend(0xFFFFFF55.toInt(), 0xFFFFAA00.toInt(), ((7.0 - remainingSeconds) / 3.0).toFloat())
            remainingSeconds > 1.0 -> blend(0xFFFFAA00.toInt(), 0xFFFF5555.toInt(), ((4.0 - remainingSeconds) / 3.0).toFloat())
            else -> 0xFFFF5555.toInt()
        }
    }

    /**
     * Interpolates each channel linearly with progress clamped to [0, 1] and truncates to Int. For
     * example, a channel going from 100 to 200 at t=0.25 becomes 125.
     */
    private fun blend(start: Int, end: Int, progress: Float): Int {
        val t = progress.coerceIn(0f, 1f)
        val startColor = Color(start, true)
        val endColor = Color(end, true)
        val red = (startColor.red + ((endColor.red - startColor.red) * t)).toInt()
        val green = (startColor.green + ((endColor.green - startColor.green) * t)).toInt()
        val blue = (startColor.blue + ((endColor.blue - startColor.blue) * t)).toInt()
        val alpha = (startColor.alpha + ((endColor.alpha - startColor.alpha) * t)).toInt()
        // Color.rgb packs alpha, red, green and blue into one Int.
        return Color(red, green, blue, alpha).rgb
    }
}
