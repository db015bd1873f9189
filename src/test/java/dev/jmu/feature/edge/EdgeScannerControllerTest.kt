/*
 * Drives EdgeScannerController.tick against a small stub level while the sidebar sets the server
 * and region. Checks that found highlights outlive a walk out of the target region, and that none
 * are left after the server changes.
 */
package dev.jmu.feature.edge

import dev.jmu.config.model.ExperimentalSettings
import java.util.UUID
import net.minecraft.GameProfile
import net.minecraft.class_2246
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_746
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

class EdgeScannerControllerTest {
    private val client = class_310.method_1551()
    private val settings = ExperimentalSettings(crystalHollowsEdgeScannerEnabled = true)
    private val state = EdgeScannerState()
    private lateinit var level: class_638

    @BeforeEach
    fun smallWorld() {
        // The level spans y 100 to 115 with simulation distance 2, which keeps the scanned area
        // small; the player stands at 8, 105, 8.
        level = class_638().apply { simulationDistance = 2; bottomY = 100; height = 16 }
        client.field_1687 = level
        client.field_1724 = class_746(level, GameProfile(UUID.randomUUID(), "Me"), null).apply { x = 8.0; y = 105.0; z = 8.0 }
    }

    /**
     * The sidebar title is "SKYBLOCK". Its lines carry the server code after the date and the
     * region after "⏣".
     */
    private fun sidebar(vararg lines: String) = level.scoreboard.setSidebar(class_2561.method_43470("SKYBLOCK"), lines.toList())
    private fun place(block: class_2248, x: Int, y: Int, z: Int) { level.blocks[class_2338(x, y, z)] = block.state }
    private fun tick(times: Int, with: ExperimentalSettings = settings) = repeat(times) { EdgeScannerController.tick(state, client, with) }

    @Test
    fun markersStayWhenWalkingOutOfTheRegionAndANewServerClearsThem() {
        // One block of class_2246.field_9979 sits at 1, 101, 1, inside the level and near the
        // player.
        place(class_2246.field_9979, 1, 101, 1)
        sidebar("01/15/26 m12AB", "⏣ Jungle")
        tick(3)
        sidebar("01/15/26 m12AB", "⏣ Magma Fields")
        // Jungle is scanned for three ticks, then Magma Fields for 25. Leaving clears
        // inTargetRegion, but the one highlight stays.
        tick(25)
        assertFalse(state.inTargetRegion)
        assertEquals(1, state.flattenedHighlights.size)

        level.blocks.clear()
        // The world is emptied and the server code changes from m12AB to m99ZZ. After 20 ticks no
        // highlight is left and dragonMessageSent reads false.
        sidebar("01/15/26 m99ZZ", "⏣ Jungle")
        tick(20)
        assertTrue(state.flattenedHighlights.isEmpty())
        assertFalse(state.dragonMessageSent)
    }
}
