/*
 * One HUD entry, holding its label, its formatted value string and its display colour.
 */
package dev.jmu.feature.performance

data class PerformanceMetric(
    val label: String,
    val value: String,
    val color: Int
)
