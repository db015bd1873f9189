/*
 * Tracks a mineshaft run as a state machine held in JasperPbState: startShaft moves IDLE to
 * IN_SHAFT, and startCounting moves it to COUNTING once the tablist shows no lapis corpse left or
 * mining is reported. endShaft then parks the run in PENDING_FINALIZE until the [Sacks] messages
 * settle, and finalizeShaft builds, prints, saves or pops up the run. An extrapolated, saved run
 * then waits in AWAITING_CORRECTION for late sack data before every field resets. onTick must be
 * called every client tick to advance the two waiting states, and it relies on the session and
 * last sack message time shared through GemstoneTracker.
 */
package dev.jmu.feature.jasperpb

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.JasperSettings
import dev.jmu.data.JasperRun
import dev.jmu.data.MineshaftType
import dev.jmu.feature.GemstoneTracker
import dev.jmu.feature.corpse.CorpseDetectorSupport
import dev.jmu.gui.JasperRunPopup
import dev.jmu.util.JmuChat

import net.minecraft.class_124
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_310

object JasperPbController {
    /**
     * Fallback wait after an end request when no sack message arrives at all.
     */
    private const val FINAL_SACK_HARD_TIMEOUT_MS = 2500L
    /**
     * How long sack messages must stay silent before their totals are taken as final.
     */
    private const val FINAL_SACK_QUIET_PERIOD_MS = 400L
    /**
     * How long a saved, extrapolated run waits for a late sack message to correct its fines.
     */
    private const val CORRECTION_TIMEOUT_MS = 35_000L

    fun onTick(
        state: JasperPbState,
        client: class_310,
        generalSettings: GeneralSettings,
        settings: JasperSettings,
        campfireSettings: CampfireSettings,
        snapshot: GameSnapshot,
    ) {
        ShaftEfficiencyTracker.onTick(state.efficiencyState, client, generalSettings, settings, snapshot)

        // The two waiting states are handled before the enabled check, so a run that has already
        // ended still finalizes or settles after the feature is switched off.
        if (state.state == JasperPbRunState.PENDING_FINALIZE) {
            if (shouldFinalizePendingRun(state)) finalizeShaft(state, client, settings, generalSettings, campfireSettings)
            return
        }
        if (state.state == JasperPbRunState.AWAITING_CORRECTION) {
            checkCorrection(state, settings)
            return
        }
        if (!settings.enabled) return

        val player = client.field_1724 ?: return
        // Throttles tablist scraping to ticks where player.field_6012 is a multiple of 20.
        if (player.field_6012 % 20 != 0) return

        if (state.state == JasperPbRunState.IDLE) return

        JasperPbSupport.scrapeTablist(state, snapshot)
        // A count of 0 means the tablist showed no lapis corpse; -1 means unknown, so counting
        // does not start from an unread tablist.
        if (state.state == JasperPbRunState.IN_SHAFT && state.liveLapisCount == 0) startCounting(state)
    }

    fun notifyMiningActivity(state: JasperPbState) {
        // Mining activity starts counting even while lapis corpses may remain.
        if (state.state == JasperPbRunState.IN_SHAFT) startCounting(state)
    }

    fun startShaft(state: JasperPbState, type: MineshaftType, client: class_310) {
        // An unsettled correction is dropped, keeping the estimate, so the new shaft can start
        // from IDLE.
        if (state.state == JasperPbRunState.AWAITING_CORRECTION) {
            JMUMod.LOGGER.info("JasperPBManager: New shaft entered while AWAITING_CORRECTION. Accepting estimate.")
            fullCleanupShaftState(state)
        }
        // Any other active state makes re-entry a no-op, so entering again mid-run does not reset
        // its timers.
        if (state.state != JasperPbRunState.IDLE) return

        JMUMod.LOGGER.info("JasperPBManager: Entered ${type.displayName}. Monitoring for start.")
        state.state = JasperPbRunState.IN_SHAFT
        state.currentMineshaft = type
        state.shaftEntryTime = System.currentTimeMillis()
        // -1 marks both counts as unknown; onCorpseLootMessage raises initialLapisCount from here
        // with maxOf.
        state.initialLapisCount = -1
        state.liveLapisCount = -1
        state.lootedCorpseCount = 0
        state.detectedMayhem = false
        state.detectedSkyMall = false
        state.skymallPerk = null
        state.mayhemPerk = null
        state.detectedEvent = null
        ShaftEfficiencyTracker.reset(state.efficiencyState)
        GemstoneTracker.startSession()
        // Counting starts later, once the tablist shows no lapis corpse left or mining begins.
    }

    fun endShaft(
        state: JasperPbState,
        completedSuccessfully: Boolean,
        client: class_310,
        settings: JasperSettings,
        generalSettings: GeneralSettings,
        campfireSettings: CampfireSettings,
        transitioning: Boolean = false,
    ) {
        // Already in PENDING_FINALIZE: a transition forces finalization now; otherwise it waits
        // for the same quiet check as onTick.
        if (state.state == JasperPbRunState.IDLE) return
        if (state.state == JasperPbRunState.PENDING_FINALIZE) {
            if (transitioning || shouldFinalizePendingRun(state)) finalizeShaft(state, client, settings, generalSettings, campfireSettings)
            return
        }
        // A counting run waits in PENDING_FINALIZE for a final sack message, unless it is
        // transitioning, which finalizes it at once. Either way the end time is stamped now so the
        // duration excludes the wait.
        if (state.state == JasperPbRunState.COUNTING) {
            // scheduleFinalize returns Unit, so this returns from endShaft after parking the run.
            if (!transitioning) return scheduleFinalize(state, !completedSuccessfully)
            state.pendingRunEndAt = System.currentTimeMillis()
            state.pendingFinalizeRequestedAt = state.pendingRunEndAt
            state.pendingPremature = !completedSuccessfully
            finalizeShaft(state, client, settings, generalSettings, campfireSettings)
            return
        }
        // Reached from IN_SHAFT, where counting never started; it resets to IDLE without a summary
        // and without GemstoneTracker.fullCleanup.
        cleanupShaftState(state)
    }

    fun printToParty(run: JasperRun, settings: JasperSettings) {
        forcePrintToParty(run, settings)
    }

    fun forcePrintToParty(run: JasperRun, settings: JasperSettings) {
        // Nothing is sent if field_1724 or field_3944 is null; the text is "pc " followed by the
        // built party message.
        class_310.method_1551().field_1724?.field_3944?.method_45730("pc ${JasperPbSupport.buildPartyMessage(run, settings)}")
    }

    private fun startCounting(state: JasperPbState) {
        // Only an IN_SHAFT run can start, so repeated mining notifications or tablist reads do not
        // restart the clock.
        if (state.state != JasperPbRunState.IN_SHAFT) return
        JMUMod.LOGGER.info("JasperPBManager: Lapis Corpses cleared. Counting Started.")
        state.state = JasperPbRunState.COUNTING
        state.sessionStartTime = System.currentTimeMillis()
        state.isTracking = true
        // Starts a new GemstoneTracker session here, so only gems gathered after counting begins
        // count toward the run.
        GemstoneTracker.startSession()
        JmuChat.sendPrefixed("Shaft Run Started! GL!", class_124.field_1060, true)
    }

    private fun scheduleFinalize(state: JasperPbState, premature: Boolean) {
        state.state = JasperPbRunState.PENDING_FINALIZE
        state.pendingFinalizeRequestedAt = System.currentTimeMillis()
        // The run end is fixed at request time, so waiting for sacks does not add to the duration.
        state.pendingRunEndAt = state.pendingFinalizeRequestedAt
        state.pendingPremature = premature
        JMUMod.LOGGER.info("JasperPBManager: Shaft ended. Waiting up to {}ms for a final [Sacks] packet.", FINAL_SACK_HARD_TIMEOUT_MS)
    }

    // Finalize once sack messages have gone quiet, or after the hard timeout if none arrived.
    private fun shouldFinalizePendingRun(state: JasperPbState): Boolean {
        val now = System.currentTimeMillis()
        val lastSackMessage = GemstoneTracker.lastSackMessageTime
        // Example: end requested at 1000 ms and a sack message at 1300 ms gives finalization from
        // 1700 ms; with no message after 1000 ms it happens from 3500 ms.
        return if (lastSackMessage > state.pendingFinalizeRequestedAt) {
            now - lastSackMessage >= FINAL_SACK_QUIET_PERIOD_MS
        } else {
            now - state.pendingFinalizeRequestedAt >= FINAL_SACK_HARD_TIMEOUT_MS
        }
    }

    private fun finalizeShaft(
        state: JasperPbState,
        client: class_310,
        settings: JasperSettings,
        generalSettings: GeneralSettings,
        campfireSettings: CampfireSettings,
    ) {
        if (state.state == JasperPbRunState.COUNTING || state.state == JasperPbRunState.PENDING_FINALIZE) {
            // A pendingRunEndAt of 0 means no end was stamped, so the current time is used.
            val endTime = state.pendingRunEndAt.takeIf { it > 0L } ?: System.currentTimeMillis()
            // Integer division truncates to whole seconds, e.g. start 10000 and end 95500 give 85.
            val duration = (endTime - state.sessionStartTime) / 1000
            val (estimatedFines, wasExtrapolated) = GemstoneTracker.estimatedSessionFines()
            val run = JasperPbSupport.createRun(state, duration, settings, estimatedFines)
            val minedGemstone = ShaftEfficiencyTracker.hasMinedGemstone(state.efficiencyState)
            // Summary and saving both require a mined gemstone block, so a shaft with no mining
            // leaves no record.
            val shouldPrintSummary = minedGemstone && JasperPbSupport.shouldPrintSummary(run, settings)
            val shouldSaveRun = minedGemstone && JasperPbSupport.shouldSaveRun(run, settings)
            // The popup only offers runs that autoSave did not store, and only if they have fines
            // or are debug snapshots.
            val shouldShowPopup = shouldSaveRun && !settings.autoSave && campfireSettings.popupEnabled &&
                (run.finesCount > 0.0 || JasperPbSupport.isDebugSnapshot(run))

            JMUMod.LOGGER.info("JasperPBManager: Run Ended. Profit: ${run.estimatedProfit}, Fines: ${run.finesCount} (extrapolated=$wasExtrapolated)")
            if (!minedGemstone) {
                JMUMod.LOGGER.info("JasperPBManager: Summary suppressed because no gemstone blocks were mined in the shaft.")
            }

            if (settings.printToChat && shouldPrintSummary) JasperPbSupport.printRunToChat(state.history, run, settings)

            if (settings.autoSave && shouldSaveRun) {
                state.history.add(run)
                JasperPbPersistence.saveRuns(state, settings)
            } else if (shouldShowPopup) {
                // The screen is opened through client.execute, not directly from this call.
                client.execute { client.method_1507(JasperRunPopup(run)) }
            }

            if (settings.printToParty && shouldPrintSummary) printToParty(run, settings)

            // An extrapolated estimate that was kept stays open for correction and skips the full
            // cleanup below, leaving the GemstoneTracker session and pendingFinalizeRequestedAt in
            // place for checkCorrection.
            if (wasExtrapolated && shouldSaveRun) {
                state.awaitingCorrectionRun = run
                state.awaitingCorrectionEstimatedFines = estimatedFines
                state.awaitingCorrectionDeadline = System.currentTimeMillis() + CORRECTION_TIMEOUT_MS
                state.state = JasperPbRunState.AWAITING_CORRECTION
                state.isTracking = false
                JMUMod.LOGGER.info("JasperPBManager: Entering AWAITING_CORRECTION. Deadline in ${CORRECTION_TIMEOUT_MS}ms.")
                return
            }
        }
        fullCleanupShaftState(state)
    }

    private fun checkCorrection(state: JasperPbState, settings: JasperSettings) {
        val now = System.currentTimeMillis()
        val lastSack = GemstoneTracker.lastSackMessageTime
        // Any sack message after the original end request counts as the correction.
        if (lastSack > state.pendingFinalizeRequestedAt) {
            // A late sack message arrived; wait for it to settle before applying.
            if (now - lastSack >= FINAL_SACK_QUIET_PERIOD_MS) {
                applyCorrectedFines(state, settings)
            }
            return
        }
        // Without such a message, the estimate stands once the deadline passes.
        if (now >= state.awaitingCorrectionDeadline) {
            JMUMod.LOGGER.info("JasperPBManager: AWAITING_CORRECTION timed out. Keeping estimated fines.")
            fullCleanupShaftState(state)
        }
    }

    private fun applyCorrectedFines(state: JasperPbState, settings: JasperSettings) {
        // No stored run means nothing can be corrected, so the state is simply reset.
        val run = state.awaitingCorrectionRun ?: run {
            fullCleanupShaftState(state)
            return
        }
        val correctedFines = GemstoneTracker.sessionFines
        val estimatedFines = state.awaitingCorrectionEstimatedFines
        val delta = correctedFines - estimatedFines
        JMUMod.LOGGER.info("JasperPBManager: Correction received. estimated=$estimatedFines corrected=$correctedFines delta=$delta")

        // Differences up to 0.05 fines are ignored.
        if (kotlin.math.abs(delta) > 0.05) {
            // The entry is matched by timestamp and the exact estimated fines, so it is only found
            // if the run was stored unchanged after finalization.
            val idx = state.history.indexOfFirst { it.timestamp == run.timestamp && it.finesCount == estimatedFines }
            if (idx >= 0) {
                // Profit is recomputed as fines times 80 and truncated, e.g. 12.5 fines give 1000.
                state.history[idx] = run.copy(estimatedProfit = (correctedFines * 80).toLong(), finesCount = correctedFines)
                JasperPbPersistence.saveRuns(state, settings)
                JMUMod.LOGGER.info("JasperPBManager: History entry updated at index $idx.")
            }
            val oldFinesStr = String.format("%.1f", estimatedFines)
            val newFinesStr = String.format("%.1f", correctedFines)
            // Chat is patched only when the one-decimal text changes, e.g. 12.46 and 12.52 both
            // show "12.5", so a 0.06 delta updates history but not chat.
            if (oldFinesStr != newFinesStr) JasperPbSupport.patchChatSummaryFines(oldFinesStr, newFinesStr)
        }

        fullCleanupShaftState(state)
    }

    /**
     * Returns to IDLE but keeps the correction fields and does not call
     * GemstoneTracker.fullCleanup.
     */
    private fun cleanupShaftState(state: JasperPbState) {
        state.state = JasperPbRunState.IDLE
        state.isTracking = false
        state.currentMineshaft = null
        state.lootedCorpseCount = 0
        state.pendingFinalizeRequestedAt = 0L
        state.pendingRunEndAt = 0L
        state.pendingPremature = false
        ShaftEfficiencyTracker.reset(state.efficiencyState)
        GemstoneTracker.endSession()
    }

    /**
     * Clears the correction fields and then does the basic reset, followed by
     * GemstoneTracker.fullCleanup.
     */
    private fun fullCleanupShaftState(state: JasperPbState) {
        state.awaitingCorrectionRun = null
        state.awaitingCorrectionDeadline = 0L
        state.awaitingCorrectionEstimatedFines = 0.0
        cleanupShaftState(state)
        GemstoneTracker.fullCleanup()
    }

    fun onCorpseLootMessage(state: JasperPbState, rawText: String) {
        if (!shouldTrackCorpseLoot(state)) return
        val normalized = rawText.trim()
        // Messages that CorpseDetectorSupport does not recognize as corpse loot are ignored.
        CorpseDetectorSupport.extractCorpseLootType(normalized) ?: return
        state.lootedCorpseCount += 1
        // The initial count is never lower than what has been looted, e.g. -1 becomes 1 on the
        // first loot.
        state.initialLapisCount = maxOf(state.initialLapisCount, state.lootedCorpseCount)
        GemstoneTracker.noteCorpseLootDetected()
        JMUMod.LOGGER.info("JasperPBManager: Counted corpse loot chat '{}' (total looted: {})", normalized, state.lootedCorpseCount)
    }

    private fun shouldTrackCorpseLoot(state: JasperPbState): Boolean {
        if (state.state == JasperPbRunState.IDLE) return false
        // Loot counts in any non-idle state if pretendJasper is set or a mineshaft type is
        // recorded.
        return state.pretendJasper || state.currentMineshaft != null
    }

    fun onEfficiencyGameMessage(state: JasperPbState, rawText: String, generalSettings: GeneralSettings, settings: JasperSettings) {
        // Efficiency tracking works on state.efficiencyState, which startShaft and
        // cleanupShaftState reset.
        ShaftEfficiencyTracker.onGameMessage(state.efficiencyState, rawText, generalSettings, settings)
    }

    fun onEfficiencyAttackBlock(state: JasperPbState, blockState: class_2680, pos: class_2338, settings: JasperSettings) {
        ShaftEfficiencyTracker.onAttackBlock(state.efficiencyState, blockState, pos, settings)
    }

    fun onEfficiencyBlockUpdate(state: JasperPbState, pos: class_2338, newState: class_2680, settings: JasperSettings) {
        ShaftEfficiencyTracker.onBlockUpdatePacket(state.efficiencyState, pos, newState, settings)
    }
}
