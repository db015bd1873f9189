/*
 * Polls the scoreboard snapshot every 20 client ticks to work out which mineshaft type and which
 * island the player is in, and keeps the loaded routes in step with them. When the mineshaft
 * changes and auto-loading is on, it loads the enabled routes assigned to the new type, unloads
 * them on leaving, and notifies listeners. When the island changes while no mineshaft is detected,
 * it swaps the island-linked routes. The auto-loaded names are kept in two sets so that only those
 * routes are unloaded later. Until bindSettings runs, freshly built default settings and an empty
 * snapshot are used.
 */
package dev.jmu.feature

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.WaypointSettings
import dev.jmu.data.MineshaftType
import dev.jmu.data.RouteManager
import dev.jmu.data.SkyBlockArea

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310

/**
 * Detects the current mineshaft type (or island) from the scoreboard and auto-loads
 * routes that are linked to that mineshaft/island.
 */
object ServerIdDetector {
    /**
     * Set only by check, and null when no scoreboard line matches any mineshaft type.
     */
    var currentMineshaft: MineshaftType? = null
        private set

    var currentIsland: SkyBlockArea? = null
        private set

    /**
     * Counts end-of-tick callbacks and goes from 20 back to 0, so check runs once per 20 ticks.
     */
    private var tickCounter = 0
    /**
     * Each provider is called afresh on every use, so once bound, later settings edits take effect
     * without rebinding.
     */
    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }
    private var waypointSettingsProvider: () -> WaypointSettings = { WaypointSettings() }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }
    /**
     * Holds the names recorded by the last mineshaft auto-load that loaded anything; the linked
     * set drops duplicate names and keeps their order. Island names are kept in their own set, so
     * leaving a mineshaft does not unload island routes, and the other way round.
     */
    private val autoLoadedRouteNames = linkedSetOf<String>()
    private val autoLoadedIslandRouteNames = linkedSetOf<String>()

    /**
     * Longest IDs come first, so when several types match one line, the one with the longest
     * scoreboardId wins. Equal lengths keep declaration order because the sort is stable.
     */
    private val sortedMineshafts =
        MineshaftType.entries.sortedByDescending { it.scoreboardId.length }

    /**
     * Each listener is called with the new mineshaft, or null on leaving, after routes have been
     * loaded or unloaded for that change. They are called only when the value changes.
     */
    val listeners = mutableListOf<(MineshaftType?) -> Unit>()

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
        waypointSettingsProvider = { services.settings.current.waypoints }
        snapshotProvider = { services.snapshots.current }
    }

    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            tickCounter++
            if (tickCounter >= 20) {
                tickCounter = 0
                check(client)
            }
        }
    }

    private fun check(client: class_310) {
        // Until field_1724 is set, nothing is detected and both current values keep their last
        // state.
        if (client.field_1724 == null) return

        val snapshot = snapshotProvider()
        val detected = detectMineshaft(snapshot)
        // Read once per check and shared by both the mineshaft and island branches.
        val settings = settingsProvider()
        if (detected != currentMineshaft) {
            val prev = currentMineshaft
            currentMineshaft = detected
            if (detected != null) {
                JMUMod.LOGGER.info("Detected Mineshaft: ${detected.displayName} (ID: ${detected.scoreboardId})")
                if (settings.enabled && settings.autoLoadByLobby) {
                    autoLoadRouteForMineshaft(detected, client)
                }
            } else if (prev != null) {
                JMUMod.LOGGER.info("Left mineshaft")
                maybeUnloadAutoLoadedRoute()
            }
            listeners.forEach { it(detected) }
        }

        val detectedIsland = SkyBlockArea.detectFromScoreboard(snapshot.scoreboardLines)
        if (detectedIsland != currentIsland) {
            val prevIsland = currentIsland
            currentIsland = detectedIsland

            // Island routes load only while outside a mineshaft, judged by this tick's detection.
            // For example, moving from island A to island B with no mineshaft unloads A's
            // auto-loaded names and then loads B's. Entering a mineshaft or losing the island
            // unloads only when an island was known before.
            if (detectedIsland != null && detected == null) {
                maybeUnloadAutoLoadedIslandRoute()
                if (settings.enabled && settings.autoLoadByLobby) {
                    autoLoadRouteForIsland(detectedIsland, client)
                }
            } else if (prevIsland != null) {
                maybeUnloadAutoLoadedIslandRoute()
            }
        }
    }

    private fun autoLoadRouteForMineshaft(type: MineshaftType, client: class_310) {
        val mineshaftRoutes =
            RouteManager.routes.filter {
                // A route qualifies only if it is enabled and linked to this type, and its name is
                // what RouteManager loads by.
                type in it.assignedMineshafts && it.enabled
            }

        if (mineshaftRoutes.isEmpty()) return

        val routeNames = mineshaftRoutes.map { it.name }
        // When the count is zero, the recorded names stay as before and no message is shown.
        // Otherwise every requested name is recorded, not only those counted as loaded.
        val loadedCount = RouteManager.loadRoutes(routeNames)

        if (loadedCount > 0) {
            autoLoadedRouteNames.clear()
            autoLoadedRouteNames.addAll(routeNames)

            showAutoLoadedRouteMessage(client, routeNames, type.displayName)
        }
    }

    private fun autoLoadRouteForIsland(area: SkyBlockArea, client: class_310) {
        val islandRoutes =
            RouteManager.routes.filter {
                // Follows the same flow as the mineshaft case, but is keyed by assignedIslands and
                // recorded in the island set.
                area in it.assignedIslands && it.enabled
            }

        if (islandRoutes.isEmpty()) return

        val routeNames = islandRoutes.map { it.name }
        val loadedCount = RouteManager.loadRoutes(routeNames)

        if (loadedCount > 0) {
            autoLoadedIslandRouteNames.clear()
            autoLoadedIslandRouteNames.addAll(routeNames)

            showAutoLoadedRouteMessage(client, routeNames, area.displayName)
        }
    }

    private fun showAutoLoadedRouteMessage(
        client: class_310,
        routeNames: List<String>,
        targetName: String,
    ) {
        // Read on each message, so the printLoadedLinkedRoutes toggle applies at once.
        val printEnabled = waypointSettingsProvider().printLoadedLinkedRoutes

        if (!printEnabled) return

        val routeLabel = routeNames.joinToString(", ")

        // For names [A, B] and target X this builds "[JMU] Auto-loaded routes: A, B for X"; the
        // singular word is used when exactly one name is given.
        val message =
            class_2561
                .method_43470("[JMU] ")
                .method_27692(class_124.field_1060)
                .method_10852(
                    class_2561
                        .method_43470(
                            if (routeNames.size == 1) {
                                "Auto-loaded route: "
                            } else {
                                "Auto-loaded routes: "
                            },
                        ).method_27692(class_124.field_1060),
                ).method_10852(class_2561.method_43470(routeLabel).method_27692(class_124.field_1075))
                .method_10852(class_2561.method_43470(" for ").method_27692(class_124.field_1060))
                .method_10852(class_2561.method_43470(targetName).method_27692(class_124.field_1054))

        // The message is skipped silently if field_1724 has become null.
        client.field_1724?.let { McCompat.sendClientMessage(it, message, false) }
    }

    private fun maybeUnloadAutoLoadedRoute() {
        // Called even when the set is empty. The set is cleared afterwards, so a second leave
        // finds nothing to unload.
        RouteManager.unloadRoutes(autoLoadedRouteNames)
        autoLoadedRouteNames.clear()
    }

    private fun maybeUnloadAutoLoadedIslandRoute() {
        RouteManager.unloadRoutes(autoLoadedIslandRouteNames)
        autoLoadedIslandRouteNames.clear()
    }

    private fun detectMineshaft(snapshot: GameSnapshot): MineshaftType? {
        // Line order comes first: the first line with any match decides, and within one line the
        // longest ID is tried first.
        for (cleanText in snapshot.scoreboardLines) {
            for (ms in sortedMineshafts) {
                if (ms.matchesScoreboardText(cleanText)) return ms
            }
        }

        return null
    }
}
