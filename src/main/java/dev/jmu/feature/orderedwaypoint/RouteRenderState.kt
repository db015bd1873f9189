/*
 * Holds one route's ordered draw list and the last reached waypoint index.
 */
package dev.jmu.feature.orderedwaypoint

class RouteRenderState {
    val renderWaypoints = mutableListOf<Int>()
    var lastCloser = 0
}
