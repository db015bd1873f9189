/*
 * Position and chip size of one metric, as computed by buildLayout.
 */
package dev.jmu.feature.performance

data class PerformanceItemLayout(
    val metric: PerformanceMetric,
    val labelX: Float,
    val chipX: Float,
    val chipW: Float,
    val chipH: Float
)
