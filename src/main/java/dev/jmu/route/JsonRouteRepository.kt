/*
 * Stores all waypoint routes as one pretty-printed JSON array, reading or rewriting the whole file
 * on each call. A missing, unreadable or malformed file loads as an empty list, and save failures
 * from I/O are only logged, when a logger is given.
 */
package dev.jmu.route

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import dev.jmu.data.WaypointRoute
import org.slf4j.Logger
import java.io.IOException
import java.lang.reflect.Type
import java.nio.file.Files
import java.nio.file.Path

/**
 * Route storage backed by JSON file.
 */
class JsonRouteRepository(private val routesFile: Path, private val logger: Logger? = null) : RouteRepository {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * A generic list type, so Gson builds WaypointRoute elements instead of untyped maps.
     */
    private val routesType: Type = object : TypeToken<List<WaypointRoute>>() {}.type

    override fun loadAll(): List<WaypointRoute> {
        if (!Files.exists(routesFile)) {
            return ArrayList()
        }
        return try {
            val json: String = Files.readString(routesFile)
            // A JSON null or an empty file gives null here, so the result falls back to an empty
            // list.
            val loaded: List<WaypointRoute>? = gson.fromJson(json, routesType)
            loaded?.map { sanitize(it) } ?: ArrayList()
        } catch (e: Exception) {
            logger?.error("Failed to load routes", e)
            ArrayList()
        }
    }

    override fun saveAll(routes: List<WaypointRoute>) {
        try {
            routesFile.parent?.let { Files.createDirectories(it) }
            Files.writeString(routesFile, gson.toJson(routes))
        } catch (e: IOException) {
            logger?.error("Failed to save routes", e)
        }
    }

    /**
     * Mutates the route in place, so later code can rely on non-null lists even when the JSON
     * omitted them.
     */
    private fun sanitize(route: WaypointRoute): WaypointRoute {
        if (route.assignedMineshafts == null) {
            route.assignedMineshafts = ArrayList()
        }
        if (route.assignedIslands == null) {
            route.assignedIslands = ArrayList()
        }
        if (route.lobbyIds == null) {
            route.lobbyIds = ArrayList()
        }
        if (route.waypoints == null) {
            route.waypoints = ArrayList()
        }
        return route
    }
}
