/*
 * Builds the gemstone profit HUD lines. orderedKeys gets the configured line order, normalized
 * against the allowed keys, and buildLines maps each key to a label and value, skipping keys whose
 * show setting is off. buildPreviewLines sends zeros through the same path. formatNumber and
 * formatTime shorten the rate and duration values.
 */
package dev.jmu.feature.gemstone

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.normalizedHudOrder
import java.util.Locale

object GemstoneProfitHudSupport {
    fun buildLines(
        general: GeneralSettings,
        uptimeMs: Long,
        flawlessPerHour: Double,
        coinsPerHour: Double
    ): List<GemstoneProfitHudLine> {
        // Lines come out in the normalized key order; a hidden or unknown key becomes null and
        // mapNotNull drops it, so the list can be empty.
        return orderedKeys(general).mapNotNull { key ->
            when (key) {
                "flawless_per_hour" -> {
                    if (!general.gemstoneProfitShowFlawlessPerHour) {
                        null
                    } else {
                        GemstoneProfitHudLine("fl/hr: ", String.format(Locale.US, "%.2f", flawlessPerHour))
                    }
                }
                "coins_per_hour" -> {
                    if (!general.gemstoneProfitShowCoinsPerHour) {
                        null
                    } else {
                        GemstoneProfitHudLine("$/hr: ", formatNumber(coinsPerHour))
                    }
                }
                "uptime" -> {
                    if (!general.gemstoneProfitShowUptime) {
                        null
                    } else {
                        GemstoneProfitHudLine("Uptime: ", formatTime(uptimeMs))
                    }
                }
                else -> null
            }
        }
    }

    fun buildPreviewLines(general: GeneralSettings): List<GemstoneProfitHudLine> {
        return buildLines(
            general = general,
            uptimeMs = 0L,
            flawlessPerHour = 0.0,
            coinsPerHour = 0.0
        )
    }

    fun formatNumber(num: Double): String {
        return when {
            // Thresholds are checked from largest to smallest: 2,500,000 gives "2.50M" and 1,500
            // gives "1.5k". Values below 1000, including negatives, are rounded with no suffix.
            num >= 1_000_000_000 -> String.format(Locale.US, "%.2fB", num / 1_000_000_000)
            num >= 1_000_000 -> String.format(Locale.US, "%.2fM", num / 1_000_000)
            num >= 1_000 -> String.format(Locale.US, "%.1fk", num / 1_000)
            else -> String.format(Locale.US, "%.0f", num)
        }
    }

    fun formatTime(ms: Long): String {
        // Integer division drops leftover milliseconds: 3,725,999 ms gives 3725 s, shown as
        // "01:02:05". Hours never wrap, so they can go past 24.
        val totalSeconds = ms / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

    private fun orderedKeys(general: GeneralSettings): List<String> {
        return normalizedHudOrder(
            order = general.gemstoneProfitLineOrder,
            allowed = GemstoneProfitLineKeys.ALL
        )
    }
}
