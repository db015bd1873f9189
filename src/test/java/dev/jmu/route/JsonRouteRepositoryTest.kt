/*
 * Saves routes through JsonRouteRepository into a temporary dir and loads them back. It also
 * checks loading when the file is missing, unreadable or full of nulls.
 */
package dev.jmu.route

import dev.jmu.data.IslandType
import dev.jmu.data.MineshaftType
import dev.jmu.data.SkyBlockArea
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class JsonRouteRepositoryTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun savedRoutesLoadBackUnchanged() {
        // The jmu folder does not exist yet, so saveAll has to create it for the load to succeed.
        val repository = JsonRouteRepository(dir.resolve("jmu/routes.json"))
        val routes = listOf(
            WaypointRoute(
                name = "Jasper loop",
                island = IslandType.GLACITE_MINESHAFT,
                waypoints = mutableListOf(WaypointData(1, 2, 3, "1", 1), WaypointData(-4, 70, 9, "Gate", 2, hidden = true)),
                assignedMineshafts = mutableListOf(MineshaftType.JASP_1),
                assignedIslands = mutableListOf(SkyBlockArea.GLACITE_TUNNELS),
                lobbyIds = mutableListOf("m12AB"),
                overrideTraceLine = false,
            ),
            WaypointRoute(name = "Empty"),
        )
        // The route built from a name alone checks that default fields and empty lists survive the
        // round trip too.
        repository.saveAll(routes)
        assertEquals(routes, repository.loadAll())
    }

    @Test
    fun missingBrokenOrNullListFilesLoadSafely() {
        val file = dir.resolve("routes.json")
        val repository = JsonRouteRepository(file)
        // A missing file and text that is not JSON both load as an empty list.
        assertEquals(emptyList<WaypointRoute>(), repository.loadAll())
        Files.writeString(file, "not json")
        assertEquals(emptyList<WaypointRoute>(), repository.loadAll())
        Files.writeString(file, """[{"name":"Old","waypoints":null,"assignedMineshafts":null,"assignedIslands":null,"lobbyIds":null}]""")
        // Null lists load as empty ones, so the route equals a default route named Old.
        assertEquals(listOf(WaypointRoute(name = "Old")), repository.loadAll())
    }
}
