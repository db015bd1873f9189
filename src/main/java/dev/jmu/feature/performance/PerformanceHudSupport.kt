/*
 * Estimates TPS, FPS and ping for a HUD panel and positions the panel's entries, keeping all
 * mutable data in the PerformanceHudState passed to each call. Server time updates turn game-time
 * progress into a TPS estimate. Client ticks blend that estimate with their own tick rate into a
 * rolling 50-sample history. Frame calls feed a 30-sample FPS history, and ping is re-read at most
 * every 100 ms from one of three sources. buildPerformanceMetrics turns this state into labelled,
 * coloured strings, buildLayout places them left to right, and clearHistory restores every field
 * to its "no sample" value.
 */
package dev.jmu.feature.performance

import dev.jmu.mixin.ClientPacketListenerAccessor
import dev.jmu.mixin.PingDebugMonitorAccessor
import dev.jmu.mixin.PlayerTabOverlayAccessor
import net.minecraft.class_310
import net.minecraft.class_327
import java.util.Locale
import kotlin.math.roundToInt

object PerformanceHudSupport {
    const val TPS_HISTORY_SIZE = 50
    const val FPS_HISTORY_SIZE = 30
    private const val LIVE_SAMPLE_INTERVAL_MS = 100L
    private const val TPS_STALE_MS = 2500L

    private const val METRIC_GAP = 10f
    private const val PANEL_PAD_X = 10f
    private const val PANEL_PAD_Y = 6f
    private const val VALUE_CHIP_PAD_X = 4

    /**
     * Divides the game-time advance by the wall-clock seconds between two updates, so 40 ticks
     * over 2.0 s gives 20. After clearHistory the first call only records a baseline, and a zero
     * or negative tick delta keeps the previous estimate.
     */
    fun onServerTimeUpdate(state: PerformanceHudState, gameTime: Long) {
        val now = System.nanoTime()
        if (state.lastServerGameTime >= 0 && state.lastServerSampleNanos > 0) {
            val tickDelta = gameTime - state.lastServerGameTime
            val elapsedSeconds = (now - state.lastServerSampleNanos) / 1_000_000_000.0
            if (tickDelta > 0 && elapsedSeconds > 0.0) {
                val instantaneousTps = (tickDelta / elapsedSeconds).toFloat()
                state.lastServerTpsEstimate = instantaneousTps.coerceIn(0f, 20f)
            }
        }

        state.lastServerGameTime = gameTime
        state.lastServerSampleNanos = now
    }

    /**
     * The first tick after a reset only stores a timestamp, because it has nothing to measure
     * against.
     */
    fun onClientTick(state: PerformanceHudState) {
        val now = System.nanoTime()
        if (state.lastClientTickNanos == 0L) {
            state.lastClientTickNanos = now
            return
        }

        val deltaMs = (now - state.lastClientTickNanos) / 1_000_000.0
        state.lastClientTickNanos = now
        // The timestamp has already advanced, so a pause or spike longer than 250 ms is skipped,
        // and the next tick measures from the current one.
        if (deltaMs <= 0.0 || deltaMs > 250.0) return

        // A 50 ms gap gives 20; a 40 ms gap would give 25 and is clamped to 20.
        val clientInstantTps = (1000.0 / deltaMs).toFloat().coerceIn(0f, 20f)
        // While the last server sample is at most 2500 ms old, the server estimate carries 82% of
        // the weight. For example, server 18 and client 20 give 14.76 + 3.6 = 18.36.
        val blended = if (isTpsFresh(state)) {
            (state.lastServerTpsEstimate * 0.82f + clientInstantTps * 0.18f).coerceIn(0f, 20f)
        } else {
            clientInstantTps
        }
        updateTps(state, blended)
    }

    /**
     * Falls back from the rolling average (if it was updated within 5 s) to a fresh server
     * estimate, then to 20. Every path returns a value between 1 and 20.
     */
    fun getEstimatedServerTpsForTimers(state: PerformanceHudState): Float {
        val nowMs = System.currentTimeMillis()
        return if (state.tpsHistory.isNotEmpty() && nowMs - state.lastTpsUpdate <= 5000L) {
            averageTps(state).coerceIn(1f, 20f)
        } else if (isTpsFresh(state)) {
            state.lastServerTpsEstimate.coerceIn(1f, 20f)
        } else {
            20f
        }
    }

    fun buildPerformanceMetrics(state: PerformanceHudState): List<PerformanceMetric> {
        val now = System.currentTimeMillis()
        // lastTpsUpdate is 0 after a reset, so TPS shows "N/A" until the first client tick records
        // a sample.
        val displayTps = if (now - state.lastTpsUpdate > 5000L) 0f else averageTps(state)

        // A negative cachedFps is shown as 0.
        val fpsValue = state.cachedFps.coerceAtLeast(0).toString()
        val pingValue = if (state.cachedPing < 0) "N/A" else "${state.cachedPing}ms"
        // displayTps is always 0 when the data is stale, so this reduces to the 5-second staleness
        // check.
        val tpsValue = if (displayTps <= 0f && now - state.lastTpsUpdate > 5000L) {
            "N/A"
        } else {
            String.format(Locale.US, "%.2f", displayTps)
        }

        return arrayListOf(
            PerformanceMetric("FPS", fpsValue, getFpsColor(state.cachedFps)),
            PerformanceMetric("Ping", pingValue, getPingColor(state.cachedPing)),
            PerformanceMetric("TPS", tpsValue, getTpsColor(displayTps))
        )
    }

    fun buildSkymallMetrics(buffName: String, timeStr: String): List<PerformanceMetric> {
        return arrayListOf(
            PerformanceMetric("Skymall", buffName, 0xFFFFAA00.toInt()),
            PerformanceMetric("Time", timeStr, 0xFF55FF55.toInt())
        )
    }

    /**
     * Case-insensitive. It matches the word "ping", up to 10 non-digit characters, then 1–4 digits
     * followed by "ms"; "Ping: 85ms" yields 85.
     */
    private val tabPingRegex = Regex("(?i)\\bping\\b[^\\d]{0,10}(\\d{1,4})\\s*ms\\b")

    /**
     * Returns -1 when nothing matches or the digits fail to parse.
     */
    fun extractPingFromTabText(text: String): Int {
        val match = tabPingRegex.find(text) ?: return -1
        return match.groupValues.getOrNull(1)?.toIntOrNull() ?: -1
    }

    fun previewMetrics(): List<PerformanceMetric> = arrayListOf(
        PerformanceMetric("FPS", "136", getFpsColor(136)),
        PerformanceMetric("Ping", "132ms", getPingColor(132)),
        PerformanceMetric("TPS", "19.66", getTpsColor(19.66f))
    )

    /**
     * Passes font.field_2000 as the line height and font.method_1727 as the text measurer to the
     * overload below.
     */
    fun buildLayout(font: class_327, metrics: List<PerformanceMetric>): PerformancePanelLayout =
        buildLayout(metrics, font.field_2000) { font.method_1727(it) }

    /**
     * Each item is its label, a 4px gap, then a value chip padded by 4px on both sides. Example:
     * line height 9, measurer giving 6 px per character, label "FPS" (18) and value "60" (12).
     * This gives labelX 10, chipX 32, chipW 20 and chipH 11, and a single-item panel of 62 x 21.
     */
    internal fun buildLayout(
        metrics: List<PerformanceMetric>,
        lineHeight: Int,
        measureText: (String) -> Int
    ): PerformancePanelLayout {
        val lineH = lineHeight
        val valuePadX = VALUE_CHIP_PAD_X * 2f

        var x = PANEL_PAD_X
        val items = ArrayList<PerformanceItemLayout>(metrics.size)
        metrics.forEachIndexed { index, metric ->
            val labelW = measureText(metric.label).toFloat()
            val valueW = measureText(metric.value).toFloat()
            val chipH = lineH + 2f
            val chipW = valueW + valuePadX

            val labelX = x
            val chipX = x + labelW + 4f
            items.add(
                PerformanceItemLayout(
                    metric = metric,
                    labelX = labelX,
                    chipX = chipX,
                    chipW = chipW,
                    chipH = chipH
                )
            )
            x = chipX + chipW
            // The gap goes only between items, so the right padding matches the left.
            if (index < metrics.lastIndex) {
                x += METRIC_GAP
            }
        }

        val panelW = x + PANEL_PAD_X
        val panelH = lineH + PANEL_PAD_Y * 2f

        return PerformancePanelLayout(
            width = panelW,
            height = panelH,
            padY = PANEL_PAD_Y,
            items = items
        )
    }

    /**
     * Flattens the layout into one string with every coordinate rounded to an integer.
     */
    internal fun layoutSnapshot(
        metrics: List<PerformanceMetric>,
        lineHeight: Int,
        measureText: (String) -> Int
    ): String {
        val layout = buildLayout(metrics, lineHeight, measureText)
        val itemSnapshots = layout.items.joinToString(separator = "|") { item ->
            "${item.metric.label}:${item.metric.value}@${item.labelX.roundToInt()},${item.chipX.roundToInt()},${item.chipW.roundToInt()},${item.chipH.roundToInt()}"
        }
        return "panel=${layout.width.roundToInt()}x${layout.height.roundToInt()} padY=${layout.padY.roundToInt()} items=$itemSnapshots"
    }

    fun updateFrameAndPing(state: PerformanceHudState, mc: class_310) {
        updateFrameStats(state)
        updatePingSample(state, mc)
    }

    fun updateFrameStats(state: PerformanceHudState) {
        updateFpsFromFrame(state)
    }

    fun updatePingSample(state: PerformanceHudState, mc: class_310) {
        updateLiveStats(state, mc)
    }

    /**
     * Goes through the throttled refresh, so the value returned may be up to 100 ms old.
     */
    fun getEstimatedPingMs(state: PerformanceHudState, mc: class_310): Int {
        updatePingSample(state, mc)
        return state.cachedPing
    }

    /**
     * Uses the same sentinels the update methods test for: 0 for timestamps, -1 for game time and
     * ping, and 20 for the server estimate.
     */
    fun clearHistory(state: PerformanceHudState) {
        state.tpsHistory.clear()
        state.fpsHistory.clear()
        state.cachedFps = 0
        state.cachedPing = -1
        state.lastLiveSample = 0L
        state.lastFrameTimeNanos = 0L
        state.lastClientTickNanos = 0L
        state.lastServerGameTime = -1L
        state.lastServerSampleNanos = 0L
        state.lastServerTpsEstimate = 20f
        state.lastTpsUpdate = 0L
        state.lastKeepAliveTime = 0L
    }

    fun onKeepAlive(state: PerformanceHudState) {
        state.lastKeepAliveTime = System.currentTimeMillis()
    }

    /**
     * An empty history reads as 20, not 0.
     */
    private fun averageTps(state: PerformanceHudState): Float =
        if (state.tpsHistory.isEmpty()) 20f else averageHistory(state.tpsHistory)

    private fun updateLiveStats(state: PerformanceHudState, mc: class_310) {
        val now = System.currentTimeMillis()
        // Limits re-reading of ping to once per LIVE_SAMPLE_INTERVAL_MS.
        if (now - state.lastLiveSample < LIVE_SAMPLE_INTERVAL_MS) return
        state.cachedPing = resolvePing(mc)
        state.lastLiveSample = now
    }

    private fun resolvePing(mc: class_310): Int {
        val player = mc.field_1724
        // A missing player, connection or entry leaves playerInfoPing at -1.
        val entry = player?.let { mc.method_1562()?.method_2871(it.method_5667()) }
        val playerInfoPing = entry?.method_2959() ?: -1
        val tabPing = readPingFromTab(mc)
        val debugPing = readPingFromPingMonitor(mc)

        // Prefer the Tab-reported ping.
        if (tabPing >= 2) return tabPing
        if (debugPing >= 2) return debugPing

        // Values of 0/1 are only used when no source reports more.
        if (playerInfoPing >= 2) return playerInfoPing

        // Reached only when no source reports 2 or more; for example tab -1, monitor 1 and entry 0
        // give 1, so 0 or 1 still beats -1.
        return maxOf(tabPing, debugPing, playerInfoPing)
    }

    private fun readPingFromTab(mc: class_310): Int {
        val tabRaw = mc.field_1705.method_1750()
        val tab = tabRaw as? PlayerTabOverlayAccessor ?: return -1
        val header = tab.header?.getString().orEmpty()
        val footer = tab.footer?.getString().orEmpty()
        // Header and footer are searched as one text, so a match in the header takes precedence
        // over one in the footer.
        val headerPing = extractPingFromTabText("$header\n$footer")
        return headerPing
    }

    private fun readPingFromPingMonitor(mc: class_310): Int {
        val connection = mc.method_1562() ?: return -1
        if (connection !is ClientPacketListenerAccessor) return -1
        val monitor = connection.pingDebugMonitor
        monitor?.method_53486()
        val accessor = monitor as? PingDebugMonitorAccessor ?: return -1
        val logger = accessor.delayTimer
        val size = logger.method_56663()
        if (size <= 0) return -1
        // Averages up to the 12 newest entries. With 5 entries, all 5 are used; the result is
        // rounded and floored at 0.
        val sample = minOf(12, size)
        var sum = 0L
        for (i in size - sample until size) sum += logger.method_56659(i)
        return (sum.toDouble() / sample.toDouble()).roundToInt().coerceAtLeast(0)
    }

    private fun isTpsFresh(state: PerformanceHudState): Boolean {
        // 0 means no server sample has arrived since the last reset.
        if (state.lastServerSampleNanos == 0L) return false
        val ageMs = (System.nanoTime() - state.lastServerSampleNanos) / 1_000_000L
        return ageMs <= TPS_STALE_MS
    }

    private fun updateFpsFromFrame(state: PerformanceHudState) {
        val now = System.nanoTime()
        if (state.lastFrameTimeNanos != 0L) {
            val frameDelta = now - state.lastFrameTimeNanos
            if (frameDelta > 0) {
                // A 16,666,667 ns frame gives 60 FPS; extremely short frames are capped at 1000.
                val frameFps = (1_000_000_000.0 / frameDelta).toFloat().coerceIn(0f, 1000f)
                state.fpsHistory.addLast(frameFps)
                // Keeps the 30 newest frames; the displayed FPS is their rounded mean.
                if (state.fpsHistory.size > FPS_HISTORY_SIZE) state.fpsHistory.removeFirst()
                state.cachedFps = averageHistory(state.fpsHistory).roundToInt()
            }
        }
        state.lastFrameTimeNanos = now
    }

    private fun updateTps(state: PerformanceHudState, newTps: Float) {
        state.tpsHistory.addLast(newTps)
        // Keeps the 50 newest samples and stamps the wall-clock time that the 5-second staleness
        // checks read.
        if (state.tpsHistory.size > TPS_HISTORY_SIZE) state.tpsHistory.removeFirst()
        state.lastTpsUpdate = System.currentTimeMillis()
    }

    private fun averageHistory(values: Iterable<Float>): Float {
        var total = 0f
        var count = 0
        for (value in values) {
            total += value
            count++
        }
        // Empty input gives 0.
        return if (count > 0) total / count else 0f
    }

    /**
     * Three tiers: at least 120, at least 60, and below 60.
     */
    private fun getFpsColor(fps: Int): Int = when {
        fps >= 120 -> 0xFF55FF55.toInt()
        fps >= 60 -> 0xFFFFFF55.toInt()
        else -> 0xFFFF5555.toInt()
    }

    /**
     * A negative ping (no data) gets its own colour; otherwise the tiers are at most 70, at most
     * 140, and above 140.
     */
    private fun getPingColor(ping: Int): Int = when {
        ping < 0 -> 0xFFAAAAAA.toInt()
        ping <= 70 -> 0xFF55FF55.toInt()
        ping <= 140 -> 0xFFFFFF55.toInt()
        else -> 0xFFFF5555.toInt()
    }

    /**
     * Three tiers: at least 19.5, at least 17, and below 17.
     */
    private fun getTpsColor(tps: Float): Int = when {
        tps >= 19.5f -> 0xFF55FF55.toInt()
        tps >= 17.0f -> 0xFFFFFF55.toInt()
        else -> 0xFFFF5555.toInt()
    }
}
