/*
 * Turns player commands for ordered waypoint routes into calls on RouteManager, the shared
 * waypoint helpers and the client clipboard, and reports each outcome with sendChat or sendError.
 * Most actions first check for an active, non-empty route and stop with an error if there is none.
 * Route state lives in RouteManager, and settings come through two function fields that
 * bindServices replaces. Until bindServices has run, settings reads return defaults and settings
 * writes are skipped, although the toggles still print their confirmation.
 */
package dev.jmu.feature.orderedwaypoint

import dev.jmu.JMUMod
import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.JmuSettings
import dev.jmu.config.model.WaypointSettings
import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import dev.jmu.feature.CorpseDetector
import dev.jmu.feature.LobbyMarker
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandChat.sendChat
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandChat.sendError
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandSupport.closestWaypointIndex
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandSupport.createNewRoute
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandSupport.deleteWaypoint
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandSupport.exportRoute
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandSupport.insertWaypoint
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandSupport.isValidDeletePosition
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandSupport.isValidInsertPosition
import dev.jmu.util.FormatConverter
import net.minecraft.class_310

object OrderedWaypointCommandActions {
    /**
     * Rebinds both settings hooks so later reads and writes go through the live services.
     */
    fun bindServices(services: JmuServices) {
        settingsProvider = {
            services.settings.current.general to services.settings.current.waypoints
        }
        // The store is updated before refresh so that the next settingsProvider call sees the new
        // values.
        settingsUpdater = { transform ->
            services.configStore.update(transform)
            services.settings.refresh(services.configStore)
        }
    }

    // Default settings are used until bindServices supplies the live ones.
    private var settingsProvider: () -> Pair<GeneralSettings, WaypointSettings> = {
        GeneralSettings() to WaypointSettings()
    }
    /**
     * Null until bindServices runs, so the toggles below change nothing before binding.
     */
    private var settingsUpdater: (((JmuSettings) -> JmuSettings) -> Unit)? = null

    fun routeNames(): List<String> = RouteManager.getRouteNames()

    fun currentSetupMode(): Boolean = settingsProvider().second.setupMode

    fun loadRoute(name: String) {
        if (RouteManager.loadRoute(name)) {
            // If the load succeeds but no route is active, the method returns without any message.
            val route = RouteManager.getActiveRoute() ?: return
            sendChat("Loaded route '§b$name§r' with §e${route.waypoints.size}§r waypoints.")
        } else {
            sendError("Route '$name' not found.")
            val routes = routeNames()
            if (routes.isNotEmpty()) sendChat("Available routes: §b${routes.joinToString("§r, §b")}")
        }
    }

    fun loadFromClipboard() {
        // Any exception while reading is logged and treated as null, so it reaches the same
        // blank-clipboard error as empty text.
        val text = try {
            class_310.method_1551().field_1774.method_1460()
        } catch (e: Exception) {
            JMUMod.LOGGER.error("Failed to read clipboard: ${e.message}")
            null
        }

        if (text.isNullOrBlank()) {
            sendError("Clipboard is empty or could not be read.")
            return
        }

        val route = FormatConverter.autoLoad(text)
        if (route == null) {
            sendError("Could not parse waypoints from clipboard. Supported formats: Coleweight, Skytils, Skyblocker.")
            return
        }

        val mc = class_310.method_1551()
        val player = mc.field_1724
        // The nearest waypoint is found only when a player exists and the route has waypoints;
        // otherwise the route keeps the starting index that loadRouteDirect gives it.
        val closestIndex = if (player != null && route.waypoints.isNotEmpty()) {
            closestWaypointIndex(route, player.method_23317(), player.method_23318(), player.method_23321())
        } else {
            null
        }

        RouteManager.loadRouteDirect(route)
        // The index is applied after the route has been made active.
        if (closestIndex != null) {
            RouteManager.setIndex(closestIndex)
        }
        sendChat("Loaded §e${route.waypoints.size}§r waypoints from clipboard.")
    }

    fun unload() {
        RouteManager.unloadRoute()
        sendChat("Unloaded ordered waypoints.")
    }

    fun skip(amount: Int) {
        val route = RouteManager.getActiveRoute()
        if (route == null || route.waypoints.isEmpty()) {
            sendError("No waypoints loaded to skip.")
            return
        }
        RouteManager.incrementIndex(amount)
        // A count above 1 gets a plural, so 1 gives "Skipped 1 waypoint." and 3 gives "Skipped 3
        // waypoints."; 0 or a negative count stays singular.
        sendChat("Skipped $amount ${"waypoint"}${if (amount > 1) "s" else ""}.")
    }

    fun skipTo(number: Int) {
        val route = RouteManager.getActiveRoute()
        if (route == null || route.waypoints.isEmpty()) {
            sendError("No waypoints loaded.")
            return
        }

        // Users count from 1, so with 4 waypoints, 4 maps to index 3 and 5 maps to index 4, which
        // is rejected.
        val newIndex = number - 1
        if (newIndex < 0 || newIndex >= route.waypoints.size) {
            sendError("$number is not between 1 and ${route.waypoints.size}.")
            return
        }

        RouteManager.setIndex(newIndex)
        sendChat("Skipped to waypoint §e$number§r.")
    }

    fun unskip(amount: Int) {
        val route = RouteManager.getActiveRoute()
        if (route == null || route.waypoints.isEmpty()) {
            sendError("No waypoints loaded.")
            return
        }
        // Moves the index backward by reusing incrementIndex with the negated count.
        RouteManager.incrementIndex(-amount)
        sendChat("Unskipped $amount ${"waypoint"}${if (amount > 1) "s" else ""}.")
    }

    fun save(name: String) {
        val route = RouteManager.getActiveRoute()
        // Empty routes are refused, so a saved route always has at least one waypoint.
        if (route == null || route.waypoints.isEmpty()) {
            sendError("No route loaded to save.")
            return
        }
        RouteManager.saveRoute(name, route)
        sendChat("Route saved as '§b$name§r'. Use §e/jmu load $name§r to reload it.")
    }

    fun erase(name: String) {
        if (RouteManager.eraseRoute(name)) {
            sendChat("Route '§b$name§r' deleted.")
        } else {
            sendError("Route '$name' not found.")
        }
    }

    fun export(format: String) {
        val route = RouteManager.getActiveRoute()
        if (route == null || route.waypoints.isEmpty()) {
            sendError("No route loaded to export.")
            return
        }

        val output = exportRoute(route, format)
        // exportRoute returns null for a format it does not handle, which is reported as unknown.
        if (output == null) {
            sendError("Unknown format: $format. Supported: coleweight, skytils")
            return
        }

        // Unlike a clipboard read, a failed write is shown in chat rather than logged.
        try {
            class_310.method_1551().field_1774.method_1455(output)
            sendChat("Route exported to clipboard in §b$format§r format.")
        } catch (e: Exception) {
            sendError("Failed to copy to clipboard: ${e.message}")
        }
    }

    fun add(number: Int) {
        // With no active route, a new one is created and loaded before the player check, so the
        // route exists even if the method returns early below.
        val route = RouteManager.getActiveRoute() ?: createNewRoute().also {
            RouteManager.loadRouteDirect(it)
            sendChat("Created new route.")
        }

        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        val pos = player.method_24515().method_10074()

        // Valid positions run from 1 to size + 1, so with 3 waypoints, 4 appends at the end and 5
        // is rejected.
        if (!isValidInsertPosition(route, number)) {
            sendError("$number is not between 1 and ${route.waypoints.size + 1}.")
            return
        }

        // The new waypoint's label is the position number as a string, and the same number is also
        // passed as its order.
        insertWaypoint(route, number, WaypointData(pos.method_10263(), pos.method_10264(), pos.method_10260(), number.toString(), number))
        sendChat("Inserted waypoint §e$number§r at §b(${pos.method_10263()}, ${pos.method_10264()}, ${pos.method_10260()})§r.")
    }

    fun delete(number: Int) {
        val route = RouteManager.getActiveRoute()
        if (route == null || route.waypoints.isEmpty()) {
            sendError("No waypoints loaded.")
            return
        }

        // Unlike add, deletion allows only existing positions, 1 to size.
        if (!isValidDeletePosition(route, number)) {
            sendError("$number is not between 1 and ${route.waypoints.size}.")
            return
        }

        deleteWaypoint(route, number)
        sendChat("Removed waypoint §e$number§r.")
    }

    fun debugTab(client: class_310) {
        CorpseDetector.dumpTabList(client)
    }

    fun toggleSetupMode(enable: Boolean) {
        // Only the setupMode flag inside the waypoint settings is replaced; the other settings are
        // copied unchanged.
        settingsUpdater?.invoke { current ->
            current.copy(waypoints = current.waypoints.copy(setupMode = enable))
        }
        sendChat("Setup mode: ${if (enable) "§aenabled" else "§cdisabled"}")
    }

    fun toggleEnabled() {
        // The new state is the current enabled flag flipped, read before the update; before
        // binding, the flip is based on the default settings.
        val newState = !settingsProvider().first.enabled
        settingsUpdater?.invoke { current ->
            current.copy(general = current.general.copy(enabled = newState))
        }
        sendChat("Ordered waypoints: ${if (newState) "§aenabled" else "§cdisabled"}")
    }

    fun listRoutes() {
        val routes = RouteManager.routes
        if (routes.isEmpty()) {
            sendChat("No saved routes. Import one with §e/jmu load§r (reads clipboard).")
            return
        }
        sendChat("§b${routes.size}§r saved routes:")
        // The lobby suffix is added only for routes that have lobby ids, for example " [lobbies:
        // a, b]".
        routes.forEachIndexed { _, route ->
            val lobbyInfo = if (route.lobbyIds.isNotEmpty()) {
                " §7[lobbies: ${route.lobbyIds.joinToString(", ")}]"
            } else ""
            sendChat("  §e${route.name}§r - ${route.waypoints.size} waypoints (${route.island.displayName})$lobbyInfo")
        }
    }

    fun clearLobbies() {
        LobbyMarker.clearLobbies()
    }
}
