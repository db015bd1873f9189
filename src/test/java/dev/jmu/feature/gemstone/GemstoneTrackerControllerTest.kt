/*
 * Feeds chat messages to GemstoneTrackerController. A PRISTINE drop adds an immediate estimate in
 * Fines. A [Sacks] message replaces that estimate with real counts, whether it comes as a hover
 * list, a one-liner or an inline "Added:" form. The ratio of sack count to estimate then scales
 * later pending estimates, and a corpse loot batch is kept out of that ratio. Pausing and
 * resetting the rolling window are checked too.
 */
package dev.jmu.feature.gemstone

import dev.jmu.config.model.WispSettings
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_2583
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class GemstoneTrackerControllerTest {
    private val pristine = class_2561.method_43470("PRISTINE! You found ❈ Flawed Jade Gemstone x80!")

    /**
     * Builds the sack summary line, with the itemized list carried in its hover event.
     */
    private fun sacks(hover: String) = class_2561.method_43470("[Sacks] +6,480 items. (Last 30s.)")
        .method_27696(class_2583.field_24360.withHoverEvent(class_2568.class_10613(class_2561.method_43470(hover))))

    @Test
    fun pristineCountsAtOnceUntilTheSackHoverReplacesItAndLaterEstimatesAreScaled() {
        val state = GemstoneTrackerState()
        GemstoneTrackerController.startSession(state)
        GemstoneTrackerController.processMessage(state, pristine, WispSettings())
        // 80 Flawed are one Fine.
        assertEquals(1.0 to true, GemstoneTrackerController.estimateUnreconciledFines(state))

        GemstoneTrackerController.processMessage(
            state,
            sacks("Added items:\n  +80 Flawed Jade Gemstone (Gemstones Sack)\n  +6,400 Rough Jade Gemstone (Gemstones Sack)"),
            WispSettings(),
        )
        // 2.0 fits 80 Flawed as one Fine plus 6,400 Rough as another, at 80 Rough to a Flawed. The
        // false marks the total as counted, not estimated.
        assertEquals(2.0 to false, GemstoneTrackerController.estimateUnreconciledFines(state))
        // Handling a sack also stamps lastSackMessageTime.
        assertTrue(state.lastSackMessageTime > 0L)

        // The sack held twice the PRISTINE estimate, so the next pending Fine counts as two.
        GemstoneTrackerController.processMessage(state, pristine, WispSettings())
        // 4.0 is the counted 2 plus the new pending 1, doubled.
        assertEquals(4.0 to true, GemstoneTrackerController.estimateUnreconciledFines(state))
    }

    @Test
    fun oneLineAndInlineSackFormsCountAndACorpseLootBatchIsNoSample() {
        val state = GemstoneTrackerState()
        GemstoneTrackerController.startSession(state)
        // Marking corpse loot before the drop keeps this batch from setting the scale.
        GemstoneTrackerController.noteCorpseLootDetected(state)
        GemstoneTrackerController.processMessage(state, pristine, WispSettings())
        GemstoneTrackerController.processMessage(state, class_2561.method_43470("[Sacks] +160 Flawed Jade Gemstone"), WispSettings())
        // 160 Flawed is 2 Fines, which replaces the PRISTINE estimate of 1.
        assertEquals(2.0, state.sessionFines, 1e-9)

        GemstoneTrackerController.processMessage(state, class_2561.method_43470("[Sacks] Added: +2 Fine Jade Gemstone (Gemstones Sack)"), WispSettings())
        // The inline form adds 2 Fines directly.
        assertEquals(4.0, state.sessionFines, 1e-9)
        GemstoneTrackerController.processMessage(state, pristine, WispSettings())
        // 5.0 is the 4 counted plus the new pending 1, unscaled. The corpse batch set no ratio,
        // although its sack held twice the estimate.
        assertEquals(5.0 to true, GemstoneTrackerController.estimateUnreconciledFines(state))
    }

    @Test
    fun aPausedUptimeResumesWithoutTheIdleTimeAndAResetKeepsLaterSacksWhole() {
        val state = GemstoneTrackerState()
        // The window started at 1,000 and has been paused for 10 s.
        state.rollingStart = 1_000L
        state.isPaused = true
        state.pausedAt = System.currentTimeMillis() - 10_000L
        GemstoneTrackerController.processMessage(state, pristine, WispSettings())
        assertFalse(state.isPaused)
        // A message resumes the window and moves rollingStart forward by the paused 10,000 ms. The
        // extra 500 allows for time spent in the test.
        assertTrue(state.rollingStart in 11_000L..11_500L)

        GemstoneTrackerController.resetRolling(state)
        GemstoneTrackerController.processMessage(state, sacks("Added items:\n  +80 Flawed Jade Gemstone (Gemstones Sack)"), WispSettings())
        // 0.0125 is one Fine divided by 80, so the sack after the reset counts in full.
        assertEquals(0.0125, state.rollingFlawlessEquivalent, 1e-9)
    }
}
