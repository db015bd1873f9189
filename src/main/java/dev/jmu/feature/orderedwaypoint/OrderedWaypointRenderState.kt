/*
 * Holds per-route render state across frames, keyed by route name.
 */
package dev.jmu.feature.orderedwaypoint

class OrderedWaypointRenderState {
    val routes = mutableMapOf<String, RouteRenderState>()
}
