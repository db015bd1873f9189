/*
 * Checks the controller's run lifecycle: starting a shaft only puts the state in IN_SHAFT, mining
 * activity moves it to COUNTING, and ending the shaft while moving on returns it to IDLE with
 * tracking off. The end helper always passes a failed completion and default settings, so only the
 * transitioning flag varies between calls.
 */
package dev.jmu.feature.jasperpb

import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.JasperSettings
import dev.jmu.data.MineshaftType
import net.minecraft.class_310
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Test

class JasperPbControllerTest {
    private val client = class_310.method_1551()
    private val settings = JasperSettings()

    private fun end(state: JasperPbState, transitioning: Boolean) = JasperPbController.endShaft(
        state, completedSuccessfully = false, client = client, settings = settings,
        generalSettings = GeneralSettings(), campfireSettings = CampfireSettings(), transitioning = transitioning,
    )

    @Test
    fun `moving straight to another shaft ends the run at once so the next can start`() {
        val state = JasperPbState()
        JasperPbController.startShaft(state, MineshaftType.JASP_1, client)
        // Entering only waits for the start; the first mining starts the count.
        assertEquals(JasperPbRunState.IN_SHAFT, state.state)
        JasperPbController.notifyMiningActivity(state)
        assertEquals(JasperPbRunState.COUNTING, state.state)
        // The test expects IDLE and no tracking straight after this call, not on a later update.
        end(state, transitioning = true)
        assertEquals(JasperPbRunState.IDLE, state.state)
        assertFalse(state.isTracking)
    }
}
