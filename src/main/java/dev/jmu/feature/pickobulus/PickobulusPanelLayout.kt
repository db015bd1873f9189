/*
 * Holds the rows, route choice, padding, row and route spacing, and panel size that buildLayout
 * computes for drawing.
 */
package dev.jmu.feature.pickobulus

internal data class PickobulusPanelLayout(
    val rows: List<List<PickobulusEntry>>,
    val routeChoice: PickobulusRouteChoice?,
    val panelPadX: Float,
    val panelPadTop: Float,
    val panelPadBottom: Float,
    val rowHeight: Float,
    val routeHeight: Float,
    val routeGap: Float,
    val width: Float,
    val height: Float,
)
