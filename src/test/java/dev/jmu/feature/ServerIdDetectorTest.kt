/*
 * Wires ServerIdDetector to real JmuServices, a RouteManager backed by routes.json in a JUnit
 * temporary directory, and a client with a level and a player. The test then drives it by changing
 * the sidebar lines. It checks that the detected island and mineshaft follow the sidebar, that
 * routes linked to them load while the previous ones unload, and that listeners hear each
 * mineshaft change, including the change back to null.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.store.LegacyConfigStore
import dev.jmu.data.MineshaftType
import dev.jmu.data.RouteManager
import dev.jmu.data.SkyBlockArea
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import dev.jmu.integration.DefaultOnlineServices
import dev.jmu.route.JsonRouteRepository
import net.minecraft.GameProfile
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_746
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import java.util.UUID

class ServerIdDetectorTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun sidebarGivesIslandAndMineshaftAndSwapsTheirLinkedRoutes() {
        val services = JmuServices(
            configStore = LegacyConfigStore,
            routeRepository = JsonRouteRepository(dir.resolve("routes.json")),
            onlineServices = DefaultOnlineServices(),
        )
        // Points RouteManager at the temporary file, loads it and unloads, so no route is active
        // before the checks.
        RouteManager.configureRepository(services.routeRepository)
        RouteManager.load()
        RouteManager.unloadRoute()
        val point = mutableListOf(WaypointData(1, 2, 3, "1", 1))
        RouteManager.saveRoute("Base", WaypointRoute(waypoints = point, assignedIslands = mutableListOf(SkyBlockArea.GLACITE_TUNNELS)))
        RouteManager.saveRoute("Jasper", WaypointRoute(waypoints = point, assignedMineshafts = mutableListOf(MineshaftType.JASP_1)))
        // Off links to JASP_1 but is disabled, so it never appears among the active routes.
        RouteManager.saveRoute("Off", WaypointRoute(waypoints = point, enabled = false, assignedMineshafts = mutableListOf(MineshaftType.JASP_1)))

        val client = class_310.method_1551()
        val level = class_638()
        client.field_1687 = level
        client.field_1724 = class_746(level, GameProfile(UUID.randomUUID(), "Steve"), null)
        // Collects every mineshaft value sent to listeners. The last check expects only JASP_1
        // then null, though each sidebar runs 20 ticks, so listeners hear changes, not every tick.
        val seen = mutableListOf<MineshaftType?>()
        ServerIdDetector.listeners += { seen += it }
        ServerIdDetector.bindSettings(services)
        ServerIdDetector.init()
        // Sets the sidebar lines and captures a snapshot through the services. It then runs 20
        // client ticks so the detector reads the new lines.
        fun showSidebar(vararg lines: String) {
            level.scoreboard.setSidebar(class_2561.method_43470("SKYBLOCK"), lines.toList())
            services.snapshots.capture(client, services.clock)
            repeat(20) { client.tick() }
        }

        // Dwarven Base Camp maps to Glacite Tunnels and loads Base.
        showSidebar("01/15/26 m12AB", "⏣ Dwarven Base Camp")
        assertEquals(SkyBlockArea.GLACITE_TUNNELS, ServerIdDetector.currentIsland)
        assertEquals(listOf("Base"), RouteManager.activeRoutes.map { it.name })

        // A new island with no routes of its own unloads the last island's routes.
        showSidebar("⏣ Village")
        assertEquals(emptyList<String>(), RouteManager.activeRoutes.map { it.name })

        // The shaft id in lower case gives JASP_1. Jasper replaces Base, and Off stays out.
        showSidebar("01/15/26 mini12A jasp_1", "⏣ Dwarven Base Camp")
        assertEquals(MineshaftType.JASP_1, ServerIdDetector.currentMineshaft)
        assertEquals(listOf("Jasper"), RouteManager.activeRoutes.map { it.name })

        showSidebar("⏣ Village")
        // Leaving for Village clears the shaft, sets the island to HUB and unloads Jasper.
        assertEquals(listOf(null, SkyBlockArea.HUB), listOf(ServerIdDetector.currentMineshaft, ServerIdDetector.currentIsland))
        assertEquals(emptyList<String>(), RouteManager.activeRoutes.map { it.name })
        assertEquals(listOf(MineshaftType.JASP_1, null), seen)
    }
}
