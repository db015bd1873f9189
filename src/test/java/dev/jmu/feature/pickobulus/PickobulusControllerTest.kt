package dev.jmu.feature.pickobulus

import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_638
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PickobulusControllerTest {
    @Test
    fun waypointsAreAirSolidOrUnknownOutsideSimulationRangeAndHiddenOnesAreSkipped() {
        val level = class_638().apply { simulationDistance = 2 }
        level.blocks[class_2338(3, 64, 0)] = class_2248.of("stone").state
        level.blocks[class_2338(100, 64, 0)] = class_2248.of("stone").state
        val route = WaypointRoute(
            waypoints = mutableListOf(
                WaypointData(1, 64, 0, number = 1),
                WaypointData(2, 64, 0, number = 2, hidden = true),
                WaypointData(3, 64, 0, number = 0),
                WaypointData(100, 64, 0, number = 4),
            ),
        )
        assertEquals(
            listOf(
                PickobulusEntry(1, PickobulusBlockState.AIR),
                PickobulusEntry(3, PickobulusBlockState.SOLID),
                PickobulusEntry(4, PickobulusBlockState.UNKNOWN),
            ),
            PickobulusController.scanEntries(route, level, playerChunkX = 0, playerChunkZ = 0),
        )
    }
}
