/*
 * Calls CampfireSupport directly on a CampfireState. It checks how the effective cold resistance
 * is chosen from override, measurement and tab, and when maybeReplan builds its lists of cold
 * thresholds and times.
 */
package dev.jmu.feature.campfire

import dev.jmu.config.model.CampfireSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CampfireSupportTest {
    @Test
    fun theOverrideBeatsAFreshMeasurementWhichBeatsTheTab() {
        val state = CampfireState().apply {
            crTabEma = 30.0
            crMeasuredEma = 50.0
            lastMeasuredUpdateTimeSeconds = 95.0
        }
        // An override of 40 wins, even though a fresh measurement is present.
        assertEquals(40.0, CampfireSupport.resolveEffectiveColdRes(state, 100.0, CampfireSettings(coldResOverride = 40)))
        // At time 100 the measurement taken at 95 counts as fresh. The result 45 lies between the
        // tab's 30 and the measured 50, nearer the measurement.
        assertEquals(45.0, CampfireSupport.resolveEffectiveColdRes(state, 100.0, CampfireSettings()))
        // At time 200 the same measurement is 105 s old, so only the tab's 30 is used.
        assertEquals(30.0, CampfireSupport.resolveEffectiveColdRes(state, 200.0, CampfireSettings()))
        // Tab values far from the median are dropped before averaging.
        assertEquals(41.0, CampfireSupport.robustTabColdRes(listOf(40, 42, 200)))
    }

    @Test
    fun aPlanIsMadeOnceColdResistanceIsKnown() {
        val state = CampfireState().apply { currentScoreboardCold = 80 }
        // The default state holds no tab reading, so a cold resistance of 0 here counts as unknown
        // and no plan is made.
        CampfireSupport.maybeReplan(state, 0.0, 0.0, CampfireSettings())
        assertFalse(state.planComputed)

        // Cold resistance 100 gives 10 s per cold, so cold 90 comes at 100 s; the default early
        // window starts it 2 s sooner.
        CampfireSupport.maybeReplan(state, 0.0, 100.0, CampfireSettings())
        assertEquals(listOf(90), state.scheduleThresholds)
        assertEquals(98.0, state.scheduleTimes.single(), 1e-9)

        // A tab list that reads 0 is known cold resistance, so a plan is made at 0.
        val noResistance = CampfireState().apply { currentScoreboardCold = 80; crTabEma = 0.0 }
        CampfireSupport.maybeReplan(noResistance, 0.0, 0.0, CampfireSettings())
        assertTrue(noResistance.planComputed)
    }
}
