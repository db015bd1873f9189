/*
 * Tests RouteManager's naming, copying and index rules against a JSON repository in a temporary
 * directory.
 */
package dev.jmu.data

import dev.jmu.route.JsonRouteRepository
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path

class RouteManagerTest {
    @TempDir
    lateinit var dir: Path

    /**
     * Builds waypoints at the given x values, y 64 and z 0, with names and numbers counting from
     * 1.
     */
    private fun route(name: String, vararg xs: Int) =
        WaypointRoute(name = name, waypoints = xs.mapIndexed { i, x -> WaypointData(x, 64, 0, "${i + 1}", i + 1) }.toMutableList())

    /**
     * Points the manager at a new repository on the same file and reloads it, so assertions after
     * it see only what was written to disk.
     */
    private fun reopen() {
        RouteManager.configureRepository(JsonRouteRepository(dir.resolve("routes.json")))
        RouteManager.load()
    }

    @BeforeEach
    fun emptyStore() {
        reopen()
        RouteManager.unloadRoute()
    }

    @Test
    fun saveReplacesByNameIgnoringCaseAndEraseUnloads() {
        RouteManager.saveRoute("Loop", route("x", 1, 2))
        RouteManager.saveRoute("LOOP", route("y", 3))
        reopen()
        assertEquals(listOf("LOOP"), RouteManager.getRouteNames())
        assertEquals(1, RouteManager.routes.single().waypoints.size)

        assertTrue(RouteManager.loadRoute("loop"))
        assertTrue(RouteManager.eraseRoute("Loop"))
        assertNull(RouteManager.getActiveRoute())
        assertFalse(RouteManager.eraseRoute("Loop"))
        reopen()
        assertTrue(RouteManager.routes.isEmpty())
    }

    @Test
    fun loadingCopiesRoutesAndSkipsRepeatedUnknownAndHiddenNames() {
        RouteManager.saveRoute("A", route("A", 1, 2))
        RouteManager.saveRoute("Pickobulus Waypoints", route("P", 3))
        assertEquals(1, RouteManager.loadRoutes(listOf("a", "A", "missing", "Pickobulus Waypoints")))
        RouteManager.getActiveRoute()!!.waypoints.clear()
        assertEquals(2, RouteManager.getRouteByName("A")!!.waypoints.size)
    }

    @Test
    fun indexWrapsBothWays() {
        RouteManager.loadRouteDirect(route("R", 1, 2, 3, 4, 5))
        RouteManager.setIndex(-1)
        assertEquals(4, RouteManager.currentIndex)
        RouteManager.incrementIndex(3)
        assertEquals(2, RouteManager.currentIndex)
    }
}
