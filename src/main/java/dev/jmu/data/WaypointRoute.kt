/*
 * Describes a named, editable route of waypoints, with lists of assigned mineshafts, islands and
 * lobby IDs, and nullable override flags for showing the route. Every property is a var, and the
 * lists are mutable, so copies must be made deliberately.
 */
package dev.jmu.data

data class WaypointRoute(
    var name: String = "Untitled",
    var island: IslandType = IslandType.UNKNOWN,
    var waypoints: MutableList<WaypointData> = mutableListOf(),
    var ordered: Boolean = true,
    var enabled: Boolean = true,
    var assignedMineshafts: MutableList<MineshaftType> = mutableListOf(),
    var assignedIslands: MutableList<SkyBlockArea> = mutableListOf(),
    var lobbyIds: MutableList<String> = mutableListOf(),
    var overrideShowAll: Boolean? = null,
    var overrideFillBlock: Boolean? = null,
    var overrideTraceLine: Boolean? = null,
    var overrideShowName: Boolean? = null,
    var overrideShowDistance: Boolean? = null,
) {
    /**
     * The data-class copy() would share the same list objects with the original, so this builds
     * new lists for every list field and copies each waypoint. Edits to the copy's lists then
     * leave the original route unchanged.
     */
    fun deepCopy(): WaypointRoute = WaypointRoute(
        name = name,
        island = island,
        waypoints = waypoints.map { it.copy() }.toMutableList(),
        ordered = ordered,
        enabled = enabled,
        assignedMineshafts = assignedMineshafts.toMutableList(),
        assignedIslands = assignedIslands.toMutableList(),
        lobbyIds = lobbyIds.toMutableList(),
        overrideShowAll = overrideShowAll,
        overrideFillBlock = overrideFillBlock,
        overrideTraceLine = overrideTraceLine,
        overrideShowName = overrideShowName,
        overrideShowDistance = overrideShowDistance,
    )
}
