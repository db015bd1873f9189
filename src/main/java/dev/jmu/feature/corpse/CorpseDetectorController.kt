/*
 * Drives corpse detection across a mineshaft visit by updating a shared CorpseDetectorState.
 * Entering a shaft clears earlier results and starts a scan window. Each tick then reads the tab
 * list while that window lasts and counts down the popup timer. The first scan that finds any
 * corpse copies the detected values into the display fields and starts the popup, once per visit.
 * Chat messages can set the Mayhem perk at any time, and leaving the shaft clears everything,
 * which also ends any popup still showing.
 */
package dev.jmu.feature.corpse

import dev.jmu.JMUMod
import dev.jmu.config.model.WispSettings
import dev.jmu.data.MineshaftType
import net.minecraft.class_310

object CorpseDetectorController {
    /**
     * Resets the scan and all detected and display values, but leaves displayTicks and
     * displayTotalTicks as they are.
     */
    fun onEnterShaft(state: CorpseDetectorState, mineshaftType: MineshaftType) {
        state.scanTicks = CorpseDetectorSupport.SCAN_DURATION_TICKS
        state.displayCounts = null
        state.displayMayhemPerk = null
        state.displayEvent = null
        state.detectedCounts = null
        state.mayhemPerk = null
        state.activeEvent = null
        state.popupShown = false
        JMUMod.LOGGER.info("CorpseDetector: Started scanning for 10s (Mineshaft: ${mineshaftType.displayName})")
    }

    fun onLeaveShaft(state: CorpseDetectorState) {
        state.scanTicks = 0
        state.displayTicks = 0
        state.displayTotalTicks = 0
        state.displayCounts = null
        state.displayMayhemPerk = null
        state.displayEvent = null
        state.detectedCounts = null
        state.mayhemPerk = null
        state.activeEvent = null
        state.popupShown = false
    }

    fun onGameMessage(state: CorpseDetectorState, text: String, wisp: WispSettings) {
        CorpseDetectorSupport.extractMayhemPerk(text)?.let { perk ->
            state.mayhemPerk = perk
            JMUMod.LOGGER.info("Detected Mayhem Perk: $perk")
        }
    }

    /**
     * The scan check runs on each of the SCAN_DURATION_TICKS ticks after entry, which is 200 with
     * the shown value.
     */
    fun onTick(state: CorpseDetectorState, client: class_310, wisp: WispSettings) {
        if (state.scanTicks > 0) {
            state.scanTicks--
            checkTabList(state, client, wisp)
        }
        if (state.displayTicks > 0) {
            state.displayTicks--
        }
    }

    private fun checkTabList(state: CorpseDetectorState, client: class_310, wisp: WispSettings) {
        val snapshot = CorpseDetectorSupport.parseTabState(client)

        // A perk or event is only overwritten by a non-null reading, so a value seen once stays
        // until the next enter or leave.
        if (snapshot.mayhemPerk != null) {
            state.mayhemPerk = snapshot.mayhemPerk
        }

        if (snapshot.event != null) {
            state.activeEvent = snapshot.event
        }

        // Counts are compared by data-class equality, so only changes are stored and logged, and
        // an all-zero result is stored but not logged.
        if (state.detectedCounts != snapshot.counts) {
            state.detectedCounts = snapshot.counts
            if (snapshot.counts.total() > 0) {
                JMUMod.LOGGER.info("Corpses detected: {}", snapshot.counts)
            }
        }

        // Perk and event are updated above first, so the popup captures values found in this same
        // scan.
        if (!state.popupShown && snapshot.counts.total() > 0) {
            showPopup(state, wisp)
            state.popupShown = true
        }
    }

    private fun showPopup(state: CorpseDetectorState, wisp: WispSettings) {
        state.displayCounts = state.detectedCounts
        state.displayMayhemPerk = state.mayhemPerk
        state.displayEvent = state.activeEvent
        // The floor of 1 keeps the timer running even when all three settings are 0.
        val totalTicks = (wisp.corpsePopupFadeInTicks + wisp.corpsePopupStayTicks + wisp.corpsePopupFadeOutTicks)
            .coerceAtLeast(1)
        state.displayTotalTicks = totalTicks
        state.displayTicks = totalTicks
    }
}
