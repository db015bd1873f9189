/*
 * Pure helpers that find visible waypoints, skipping hidden ones and wrapping around the route,
 * and apply the distance rules for advancing.
 */
package dev.jmu.feature.orderedwaypoint

import dev.jmu.data.WaypointData

object OrderedWaypointRenderSupport {
    fun shouldRenderName(
        showName: Boolean,
        setupMode: Boolean,
        showAll: Boolean,
        nextCount: Int,
        renderIndex: Int,
    ): Boolean {
        // Names show for the previous, current and next positions, or for every drawn entry in
        // setup or showAll mode.
        return showName && (setupMode || showAll || renderIndex in 0..(1 + nextCount))
    }

    fun isVisibleWaypointIndex(waypoints: List<WaypointData>, index: Int): Boolean {
        return index in waypoints.indices && !waypoints[index].hidden
    }

    fun nextVisibleIndex(waypoints: List<WaypointData>, startIndex: Int): Int? {
        if (waypoints.isEmpty()) return null
        // Offsets 1 to size with floorMod wrap the search and check startIndex itself last; with 5
        // waypoints and start 4, the first candidate is 0.
        for (offset in 1..waypoints.size) {
            val index = Math.floorMod(startIndex + offset, waypoints.size)
            if (!waypoints[index].hidden) return index
        }
        return null
    }

    fun previousVisibleIndex(waypoints: List<WaypointData>, startIndex: Int): Int? {
        if (waypoints.isEmpty()) return null
        for (offset in 1..waypoints.size) {
            // With 5 waypoints and start 0, the first candidate is floorMod(-1, 5) = 4.
            val index = Math.floorMod(startIndex - offset, waypoints.size)
            if (!waypoints[index].hidden) return index
        }
        return null
    }

    fun ensureVisibleCurrentIndex(waypoints: List<WaypointData>, currentIndex: Int): Int {
        if (waypoints.isEmpty()) return currentIndex
        if (isVisibleWaypointIndex(waypoints, currentIndex)) return currentIndex
        // Starting from currentIndex - 1 makes currentIndex the first candidate, so a hidden or
        // out-of-range index moves forward: index 7 on 5 waypoints becomes 2 if that one is
        // visible.
        return nextVisibleIndex(waypoints, currentIndex - 1) ?: currentIndex
    }

    fun shouldAdvanceImmediately(
        lastCloser: Int,
        currentIndex: Int,
        distanceToCurrent: Double,
        distanceToNext: Double,
        waypointRange: Double,
    ): Boolean {
        return lastCloser == currentIndex && distanceToCurrent > distanceToNext && distanceToNext < waypointRange
    }

    fun updateLastCloser(
        lastCloser: Int,
        currentIndex: Int,
        distanceToCurrent: Double,
        waypointRange: Double,
    ): Int {
        return if (distanceToCurrent < waypointRange) currentIndex else lastCloser
    }
}
