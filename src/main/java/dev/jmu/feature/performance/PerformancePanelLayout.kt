/*
 * Immutable size, vertical padding and item layouts for the performance panel.
 */
package dev.jmu.feature.performance

data class PerformancePanelLayout(
    val width: Float,
    val height: Float,
    val padY: Float,
    val items: List<PerformanceItemLayout>,
)
