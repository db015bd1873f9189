/*
 * Holds one label and value text pair for a profit HUD line.
 */
package dev.jmu.feature.gemstone

data class GemstoneProfitHudLine(
    val label: String,
    val value: String,
)
