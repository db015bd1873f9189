/*
 * Schedules and triggers campfire use while the player is in a shaft, with every bit of progress
 * kept in the CampfireState passed in. enterShaft prepares that state. After that, each tick
 * scrapes the tab list and scoreboard, updates the cold-resistance estimate, replans if needed and
 * may attempt a placement. A placement attempt only marks itself pending. Outside callers must
 * report the outcome through onPlacementConfirmed or onPlacementDenied, and only confirmation
 * advances the schedule.
 */
package dev.jmu.feature.campfire

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.CampfireSettings
import dev.jmu.util.JmuChat
import net.minecraft.class_124
import net.minecraft.class_1268
import net.minecraft.class_310

object CampfireController {

    /**
     * tick does nothing until this sets inShaft. The schedulingEnabled setting is copied per
     * shaft, so toggleScheduler changes only the copy.
     */
    fun enterShaft(state: CampfireState, settings: CampfireSettings) {
        state.inShaft = true
        state.shaftEntryTime = System.currentTimeMillis()
        state.schedulerEnabledForThisShaft = settings.schedulingEnabled
        // Each entry resets the count to the default, discarding any setCampfireCount value from
        // an earlier shaft.
        state.currentCampfireCount = settings.defaultCount
        CampfireSupport.resetShaftRuntimeState(state)
        JMUMod.LOGGER.debug("CampfireManager: Entered shaft. schedulerEnabled=${state.schedulerEnabledForThisShaft}")
    }

    fun leaveShaft(state: CampfireState) {
        state.inShaft = false
        CampfireSupport.clearPlan(state)
    }

    fun tick(state: CampfireState, client: class_310, settings: CampfireSettings, snapshot: GameSnapshot) {
        if (!state.inShaft) return
        if (!settings.schedulingEnabled) return
        if (!state.schedulerEnabledForThisShaft) return

        val player = client.field_1724 ?: return
        val tNow = CampfireSupport.getTimeInShaftSeconds(state)

        // With field_6012 at 40 both scrapes run, and at 45 only the scoreboard scrape runs.
        if (player.field_6012 % 20 == 0) CampfireSupport.scrapeTablist(state, snapshot)
        if (player.field_6012 % 5 == 0) CampfireSupport.scrapeScoreboard(state, snapshot)

        val scoreboardCold = state.currentScoreboardCold
        // A cold value outside 0..100 skips the measurement update but still lets the plan logic
        // below run.
        if (scoreboardCold in 0..100) CampfireSupport.updateMeasuredColdRes(state, tNow, state.currentScoreboardCold)

        val cr = CampfireSupport.resolveEffectiveColdRes(state, tNow, settings)
        CampfireSupport.maybeLogCalibration(state, tNow, cr)
        CampfireSupport.maybeReplan(state, tNow, cr, settings)
        maybeTriggerPlacement(state, client, tNow, settings)
    }

    fun onPlacementConfirmed(state: CampfireState) {
        state.sessionCampfiresUsed++
        state.lastCampfireTimeSeconds = CampfireSupport.getTimeInShaftSeconds(state)
        state.pendingPlacementAttempt = false
        state.pendingPlacementTimeSeconds = Double.NEGATIVE_INFINITY
        // The index never passes scheduleTimes.size, so extra confirmations cannot push it
        // further.
        if (state.nextPlacementIndex < state.scheduleTimes.size) state.nextPlacementIndex++
        JMUMod.LOGGER.debug("CampfireManager: Campfire placement confirmed at t=${String.format("%.1f", state.lastCampfireTimeSeconds)}s used=${state.sessionCampfiresUsed}/${state.currentCampfireCount} next=${state.nextPlacementIndex}")
    }

    /**
     * Clears only the pending flag, leaving the cooldown anchor and index unchanged, so another
     * attempt may follow after the one-second spacing.
     */
    fun onPlacementDenied(state: CampfireState) {
        state.pendingPlacementAttempt = false
    }

    /**
     * Clearing planComputed blocks placement until maybeReplan computes a new plan.
     */
    fun setCampfireCount(state: CampfireState, count: Int) {
        state.currentCampfireCount = count
        state.planComputed = false
    }

    fun toggleScheduler(state: CampfireState): Boolean {
        state.schedulerEnabledForThisShaft = !state.schedulerEnabledForThisShaft
        return state.schedulerEnabledForThisShaft
    }

    /**
     * The gates run in order: a computed plan, a remaining schedule entry, a valid cold reading,
     * the cooldown, a due condition, the 3 s pending window and then the 1 s spacing.
     */
    private fun maybeTriggerPlacement(
        state: CampfireState,
        client: class_310,
        tNow: Double,
        settings: CampfireSettings
    ) {
        if (!state.planComputed) return
        if (state.nextPlacementIndex >= state.scheduleThresholds.size) return

        val scoreboardCold = state.currentScoreboardCold
        if (scoreboardCold !in 0..100) return

        val targetTime = state.scheduleTimes[state.nextPlacementIndex]
        val thresh = state.scheduleThresholds[state.nextPlacementIndex]

        // A campfire confirmed at 100 s allows the next one at 400 s.
        val cooldownReadyAt = state.lastCampfireTimeSeconds + CampfireConstants.CAMPFIRE_COOLDOWN_SECONDS
        if (tNow < cooldownReadyAt) return

        // Either condition is enough: with a threshold of 60, a cold value of 62 fires before the
        // target time.
        val thresholdHit = scoreboardCold >= thresh
        val timeHit = tNow >= targetTime
        if (!thresholdHit && !timeHit) return

        // An unconfirmed click suppresses retries for 3 s, and after that attempts resume.
        if (state.pendingPlacementAttempt && (tNow - state.pendingPlacementTimeSeconds) < 3.0) return
        if ((tNow - state.lastPlacementAttemptTimeSeconds) < 1.0) return
        // The time is stored before clicking, so failed clicks are also limited to one per second.
        state.lastPlacementAttemptTimeSeconds = tNow

        val clicked = placeCampfire(client)
        if (clicked) {
            state.pendingPlacementAttempt = true
            state.pendingPlacementTimeSeconds = tNow
            JMUMod.LOGGER.debug("CampfireManager: placement triggered at t=${String.format("%.1f", tNow)}s cold=$scoreboardCold threshold=$thresh")
        } else {
            // When neither hand's result passes method_23665, the player gets a chat alert
            // instead, repeated at most once per second.
            JmuChat.sendPrefixed("Campfire due now!", class_124.field_1061, true)
        }
    }

    /**
     * Tries the main hand and then the off hand, and returns false if the player or field_1761 is
     * null.
     */
    private fun placeCampfire(client: class_310): Boolean {
        val player = client.field_1724 ?: return false
        val interactionManager = client.field_1761 ?: return false
        val mainResult = interactionManager.method_2919(player, class_1268.field_5808)
        if (mainResult.method_23665()) return true
        val offResult = interactionManager.method_2919(player, class_1268.field_5810)
        return offResult.method_23665()
    }
}
