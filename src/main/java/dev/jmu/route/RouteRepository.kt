package dev.jmu.route

import dev.jmu.data.WaypointRoute

/**
 * Storage contract for route waypoint definitions.
 */
interface RouteRepository {
    fun loadAll(): List<WaypointRoute>

    /**
     * The JSON implementation rewrites the whole file with exactly this list.
     */
    fun saveAll(routes: List<WaypointRoute>)
}
