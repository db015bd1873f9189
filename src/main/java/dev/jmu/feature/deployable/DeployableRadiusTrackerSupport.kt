/*
 * Provides the tracker's timing and cap constants and its pure helpers: whether the visualizer is
 * on, which types render in mineshafts, and how far to scan. It also maps a skull texture value to
 * a lantern type. That mapping runs getSkullTextureHash first and then lanternTypeFromHash against
 * the state's table.
 */
package dev.jmu.feature.deployable

import dev.jmu.config.model.WispRadiusMode
import dev.jmu.feature.DeployableRadiusTracker
import java.nio.charset.StandardCharsets
import java.util.Base64

object DeployableRadiusTrackerSupport {
    const val SCAN_INTERVAL_TICKS = 20
    const val STALE_TTL_TICKS = 40L
    const val OWN_PLACEMENT_TTL_TICKS = 6000L
    const val DEBUG_LOG_INTERVAL_MS = 60_000L
    const val MAX_MARKERS_HARD_CAP = 512

    fun isVisualizerEnabled(mode: WispRadiusMode): Boolean = mode != WispRadiusMode.OFF

    /**
     * In mineshafts, wisp markers are hidden; everything else renders.
     */
    fun shouldRenderType(type: DeployableRadiusTracker.LanternType, inMineshaft: Boolean): Boolean =
        !inMineshaft || type != DeployableRadiusTracker.LanternType.WISP

    /**
     * The setting is clamped to 32..512, so 10 gives 32.0, 100 gives 100.0 and 1000 gives 512.0.
     */
    fun scanRadius(maxActiveDeployableMarkers: Int): Double =
        maxActiveDeployableMarkers.coerceIn(32, MAX_MARKERS_HARD_CAP).toDouble()

    /**
     * Invalid Base64 or any other decode error returns null instead of throwing, and so does a
     * decoded value with no texture URL. A matched hash is lowercased to fit the table keys.
     */
    fun getSkullTextureHash(base64: String, regex: Regex): String? {
        return try {
            val decoded = String(Base64.getDecoder().decode(base64), StandardCharsets.UTF_8)
            val match = regex.find(decoded) ?: return null
            match.groupValues[1].lowercase()
        } catch (e: Exception) {
            null
        }
    }

    fun lanternTypeFromHash(
        hash: String,
        hashToType: Map<String, DeployableRadiusTracker.LanternType>,
    ): DeployableRadiusTracker.LanternType? =
        hashToType[hash.lowercase()]
}
