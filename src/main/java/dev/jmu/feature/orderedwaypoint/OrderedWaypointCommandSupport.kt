/*
 * Stateless route helpers for the commands: an empty route, the nearest waypoint, export text, and
 * 1-based insert and delete that edit the route's list in place once the matching isValid check
 * has passed.
 */
package dev.jmu.feature.orderedwaypoint

import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import dev.jmu.util.FormatConverter

// command-facing helpers
object OrderedWaypointCommandSupport {
    fun supportedExportFormats(): List<String> = listOf("coleweight", "skytils")

    fun createNewRoute(): WaypointRoute =
        WaypointRoute(name = "New Route", waypoints = mutableListOf(), enabled = true)

    /**
     * Squared distance keeps the same ordering without a square root. The result is null for an
     * empty route, and the lowest index wins ties.
     */
    fun closestWaypointIndex(route: WaypointRoute, x: Double, y: Double, z: Double): Int? =
        route.waypoints.indices.minByOrNull { idx -> route.waypoints[idx].distanceSqTo(x, y, z) }

    fun exportRoute(route: WaypointRoute, format: String): String? = when (format.lowercase()) {
        "coleweight" -> FormatConverter.exportColeweight(route)
        "skytils" -> FormatConverter.exportSkytils(listOf(route))
        else -> null
    }

    /**
     * For a route of size 3, positions 1..4 are valid, and 4 appends.
     */
    fun isValidInsertPosition(route: WaypointRoute, number: Int): Boolean = number in 1..route.waypoints.size + 1

    fun isValidDeletePosition(route: WaypointRoute, number: Int): Boolean = number in 1..route.waypoints.size

    // shifts later waypoint numbers up when inserting instead of appending
    fun insertWaypoint(route: WaypointRoute, number: Int, waypoint: WaypointData) {
        if (number == route.waypoints.size + 1) {
            route.waypoints.add(waypoint)
            return
        }

        // Each later waypoint gets number+1 and that number as its name. Inserting at 2 into 1,2,3
        // gives 1,3,4, then the new waypoint fills index 1 with whatever number it was given.
        for (index in number - 1 until route.waypoints.size) {
            val existing = route.waypoints[index]
            val renamed = existing.copy(name = (existing.number + 1).toString(), number = existing.number + 1)
            route.waypoints[index] = renamed
        }
        route.waypoints.add(number - 1, waypoint)
    }

    fun deleteWaypoint(route: WaypointRoute, number: Int) {
        // The removed waypoint is renumbered too. Deleting 2 from 1,2,3 gives 1,1,2, and removeAt
        // then leaves 1,2.
        for (index in number - 1 until route.waypoints.size) {
            val existing = route.waypoints[index]
            val renamed = existing.copy(name = (existing.number - 1).toString(), number = existing.number - 1)
            route.waypoints[index] = renamed
        }
        route.waypoints.removeAt(number - 1)
    }
}
