/*
 * Checks ColdCalculator's cold model. It covers a divisor that steps up with elapsed time, the
 * seconds between cold increases, the cold forecast at a later time, and a plan of when to place
 * campfires.
 */
package dev.jmu.feature

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ColdCalculatorTest {
    @Test
    fun coldRisesFasterAtEachHundredFiftySecondStage() {
        // Negative time gives divisor 1.0, 150 s gives 1.25 and 500 s gives 1.725.
        assertEquals(1.0, ColdCalculator.divisorForTime(-5.0))
        assertEquals(1.25, ColdCalculator.divisorForTime(150.0), 1e-9)
        assertEquals(1.725, ColdCalculator.divisorForTime(500.0), 1e-9)
        // With cold resistance 50, the interval falls from 7.5 s at time 0 to 5.0 s at 300 s, a
        // ratio of 1.5.
        assertEquals(7.5, ColdCalculator.intervalSeconds(coldRes = 50.0, timeSeconds = 0.0), 1e-9)
        assertEquals(5.0, ColdCalculator.intervalSeconds(coldRes = 50.0, timeSeconds = 300.0), 1e-9)
        // From cold 20 at time 0 with no resistance, the forecast cold at 50 s is 30.
        assertEquals(30.0, ColdCalculator.coldAtTimeFromNow(tTarget = 50.0, coldRes = 0.0, tNow = 0.0, coldNow = 20.0), 1e-9)
    }

    @Test
    fun placementsSplitTheColdLeftAndKeepTheCampfireCooldown() {
        // Cold 20 with three campfires aims at 40, 60 and 80; 60 and 80 come within 300 s of 40.
        val plan = ColdCalculator.planPlacementThresholds(desiredCampfires = 3, coldRes = 0.0, tNow = 0.0, coldNow = 20.0)
        // Only the 40 threshold is kept. Its placement time is 100 s, so one campfire is feasible.
        assertEquals(listOf(40), plan.coldThresholds)
        assertEquals(100.0, plan.placementTimes.single(), 1e-9)
        assertEquals(1, plan.feasibleCampfires)
        assertTrue(plan.predictedDeathTime > 300.0)

        // Cold already at 100 puts death at tNow, 12, and leaves no placements.
        val none = ColdCalculator.planPlacementThresholds(desiredCampfires = 2, coldRes = 0.0, tNow = 12.0, coldNow = 100.0)
        assertEquals(12.0, none.predictedDeathTime)
        assertTrue(none.placementTimes.isEmpty())
    }
}
