/*
 * Turns game tablist and scoreboard text into cold-resistance estimates and a campfire placement
 * schedule, keeping all progress in a shared mutable CampfireState. The scrape functions fill the
 * state from GameSnapshot lines. updateMeasuredColdRes keeps a rolling history of cold readings
 * and derives a rate-based resistance estimate. resolveEffectiveColdRes picks one resistance
 * value, and maybeReplan feeds it to ColdCalculator and stores the resulting schedule. Times
 * passed as tNow are seconds since state.shaftEntryTime, so maybeReplan needs scrapeScoreboard to
 * have set a 0..100 cold first.
 */
package dev.jmu.feature.campfire

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.CampfireSettings
import dev.jmu.feature.ColdCalculator
import dev.jmu.util.NormalizedTextParsers

/**
 * Parsing, sampling, planning, and resistance-estimation helpers for campfires.
 *
 * Every function operates on a [CampfireState] and [CampfireSettings] passed in
 * rather than owning state of its own.
 */
object CampfireSupport {
    /**
     * shaftEntryTime is wall-clock milliseconds, so a 90500 ms difference yields 90.5 seconds.
     */
    fun getTimeInShaftSeconds(state: CampfireState): Double {
        return (System.currentTimeMillis() - state.shaftEntryTime) / 1000.0
    }

    /** Resets every field that is tied to a single shaft run. */
    fun resetShaftRuntimeState(state: CampfireState) {
        state.sessionCampfiresUsed = 0
        state.currentScoreboardCold = -1
        state.cachedColdRes = 0

        state.crTabEma = null
        state.crMeasuredEma = null
        // NEGATIVE_INFINITY makes every "now minus last" age infinite, so the first freshness or
        // throttle check after a reset treats the value as stale or due.
        state.lastMeasuredUpdateTimeSeconds = Double.NEGATIVE_INFINITY
        state.lastCalibrationLogTimeSeconds = Double.NEGATIVE_INFINITY
        state.coldSamples.clear()
        state.lastSampleTimeSeconds = Double.NEGATIVE_INFINITY
        state.lastSampleCold = -1
        state.lastSeenCold = -1

        state.lastCampfireTimeSeconds = Double.NEGATIVE_INFINITY
        state.pendingPlacementAttempt = false
        state.pendingPlacementTimeSeconds = Double.NEGATIVE_INFINITY
        state.lastPlacementAttemptTimeSeconds = Double.NEGATIVE_INFINITY
        state.lastCountdownPingSecond = -1

        // Clearing the plan here leaves planComputed false, so the next maybeReplan builds a fresh
        // schedule.
        clearPlan(state)
    }

    /**
     * Setting lastPlannedCrEff to null forces crChangedMaterially to true on the next maybeReplan.
     */
    fun clearPlan(state: CampfireState) {
        state.scheduleTimes = emptyList()
        state.scheduleThresholds = emptyList()
        state.predictedDeathTimeSeconds = Double.NaN
        state.nextPlacementIndex = 0
        state.planComputed = false
        state.lastPlannedCrEff = null
        state.lastCountdownPingSecond = -1
    }

    /**
     * Reads ability availability and the tablist cold-resistance figure. The
     * tablist CR is smoothed with an EMA.
     */
    fun scrapeTablist(state: CampfireState, snapshot: GameSnapshot) {
        // Every matching tab line contributes a value in 0..300, and the combined list goes to
        // robustTabColdRes.
        val crValues = NormalizedTextParsers.collectMatchingInts(
            snapshot.tabLines,
            listOf(coldTabRegex),
            allowedRange = 0..300,
        )
        // Only the first line containing "Ability" that yields a time or "Ready" sets the
        // cooldown; later such lines are ignored.
        var foundAb = false
        val now = System.currentTimeMillis()

        for (clean in snapshot.tabLines) {
            if (!foundAb && clean.contains("Ability", ignoreCase = true)) {
                val match = abilityRegex.find(clean)
                if (match != null) {
                    // A minutes:seconds match like "1:05" gives 65 seconds; otherwise group 3
                    // holds bare seconds, so "12s" gives 12.
                    val seconds = if (match.groupValues[1].isNotEmpty()) {
                        val m = match.groupValues[1].toIntOrNull() ?: 0
                        val s = match.groupValues[2].toIntOrNull() ?: 0
                        m * 60 + s
                    } else {
                        match.groupValues[3].toIntOrNull() ?: 0
                    }
                    // Stored as a wall-clock end in milliseconds, so 65 seconds becomes now +
                    // 65000.
                    state.abilityCooldownEndTimestamp = now + (seconds * 1000L)
                    foundAb = true
                } else if (clean.contains("Ready", ignoreCase = true)) {
                    state.abilityCooldownEndTimestamp = now
                    foundAb = true
                }
            }
        }

        // With no matches, cachedColdRes and the EMA keep their previous values.
        if (crValues.isNotEmpty()) {
            val tabValue = robustTabColdRes(crValues)
            state.cachedColdRes = tabValue.toInt()
            // With alpha 0.2, a previous EMA of 100 and a new reading of 110 give 102.
            state.crTabEma = ema(state.crTabEma, tabValue, 0.2)
        }
    }

    fun scrapeScoreboard(state: CampfireState, snapshot: GameSnapshot) {
        val parsedCold = NormalizedTextParsers.firstMatchingInt(
            snapshot.scoreboardLines,
            scoreboardColdRegexes.toList(),
            allowedRange = 0..100,
        )
        // When no line matches, the last good scoreboard value is kept.
        if (parsedCold != null) {
            state.currentScoreboardCold = parsedCold
        }
    }

    /**
     * Records a cold-sample and, when enough history is available, derives a
     * cold-resistance estimate that is blended into the running EMA. Samples
     * are dropped when Cold decreases or age out of the 60-second window.
     */
    fun updateMeasuredColdRes(state: CampfireState, tNow: Double, coldNow: Int) {
        // Out-of-range readings return early without touching lastSeenCold.
        if (coldNow !in 0..100) return

        // The rate estimate assumes cold only rises, so any drop starts a new history.
        if (state.lastSeenCold >= 0 && coldNow < state.lastSeenCold) {
            state.coldSamples.clear()
            state.lastSampleTimeSeconds = Double.NEGATIVE_INFINITY
            state.lastSampleCold = -1
        }

        val minSampleSpacingSeconds = 1.0
        // A sample is stored when the value changes or at least one second has passed since the
        // last stored sample.
        val shouldSample = coldNow != state.lastSampleCold || (tNow - state.lastSampleTimeSeconds) >= minSampleSpacingSeconds
        if (shouldSample) {
            state.coldSamples.addLast(ColdSample(tNow, coldNow))
            state.lastSampleTimeSeconds = tNow
            state.lastSampleCold = coldNow
        }

        val windowSeconds = 60.0
        // Keeps only the last 60 seconds, so the rate below reflects recent behaviour.
        while (state.coldSamples.isNotEmpty() && (tNow - state.coldSamples.first().t) > windowSeconds) {
            state.coldSamples.removeFirst()
        }

        val minCold = 2
        val minDt = 10.0
        val oldest = state.coldSamples.firstOrNull()
        if (oldest != null) {
            val dCold = coldNow - oldest.cold
            val dt = tNow - oldest.t
            // Requires at least a 2-point rise over at least 10 seconds, so a single increment
            // over a short span gives no estimate.
            if (dCold >= minCold && dt >= minDt) {
                val rate = dCold / dt
                if (rate > 0.0) {
                    val tMid = (tNow + oldest.t) * 0.5
                    // The divisor is taken at the window's midpoint time.
                    val divisor = ColdCalculator.divisorForTime(tMid)
                    val intervalAt5 = 1.0 / rate
                    val baseTime = intervalAt5 * divisor
                    // Example: oldest cold 10 at t=100 and cold 14 at t=130 give rate 4/30, or 7.5
                    // s per point. With a divisor of 1.0, baseTime is 7.5 and crEst = 100 * (7.5/5
                    // - 1) = 50.
                    val crEst = (100.0 * ((baseTime / 5.0) - 1.0)).coerceIn(0.0, 300.0)

                    val alphaMeasured = 0.15
                    // The slower alpha (0.15 vs 0.2 for the tablist) damps jumps between
                    // successive window estimates.
                    state.crMeasuredEma = ema(state.crMeasuredEma, crEst, alphaMeasured)
                    state.lastMeasuredUpdateTimeSeconds = tNow
                }
            }
        }

        state.lastSeenCold = coldNow
    }

    /**
     * Chooses the cold-resistance value used for planning, preferring a manual
     * override, then a fresh measured EMA (blended with the tablist EMA when
     * available), then the tablist EMA, then a stale measured EMA, then the
     * most recently cached scrape value.
     */
    fun resolveEffectiveColdRes(state: CampfireState, tNow: Double, settings: CampfireSettings): Double {
        val override = settings.coldResOverride
        // Only a positive override applies; zero or negative falls through to the estimates.
        if (override > 0) return override.coerceIn(0, 300).toDouble()

        val tab = state.crTabEma
        val measured = state.crMeasuredEma
        val measuredAge = tNow - state.lastMeasuredUpdateTimeSeconds
        // A measured EMA counts as fresh only if updated within 20 seconds; after a reset its age
        // is infinite.
        val measuredFresh = (measured != null) && (measuredAge <= 20.0)

        val merged = when {
            // The result moves a quarter of the way toward the tablist value, so measured 80 and
            // tab 100 give 85.
            measuredFresh && tab != null -> lerp(measured, tab, 0.25)
            measuredFresh -> measured
            tab != null -> tab
            measured != null -> measured
            else -> state.cachedColdRes.toDouble()
        }
        return merged.coerceIn(0.0, 300.0)
    }

    fun maybeLogCalibration(state: CampfireState, tNow: Double, crEff: Double) {
        // Logs at most once every 10 seconds.
        if (tNow - state.lastCalibrationLogTimeSeconds < 10.0) return
        state.lastCalibrationLogTimeSeconds = tNow

        val tabStr = state.crTabEma?.let { String.format("%.2f", it) } ?: "n/a"
        val measuredStr = state.crMeasuredEma?.let { String.format("%.2f", it) } ?: "n/a"

        JMUMod.LOGGER.debug(
            "CampfireManager: CR tabEma=" + tabStr + " measuredEma=" + measuredStr + " eff=" +
                String.format("%.2f", crEff) + " cold=" + state.currentScoreboardCold
        )
    }

    /**
     * Recomputes the placement plan when it is missing or when effective CR
     * drifts materially.
     */
    fun maybeReplan(state: CampfireState, tNow: Double, crEff: Double, settings: CampfireSettings) {
        val coldNow = state.currentScoreboardCold
        // After a reset, cold is -1, so no plan is made until the scoreboard yields a reading.
        if (coldNow !in 0..100) return

        // Floored at zero so overcounted usage never produces a negative campfire count.
        val campfiresLeft = (state.currentCampfireCount - state.sessionCampfiresUsed).coerceAtLeast(0)
        if (campfiresLeft == 0) {
            clearPlan(state)
            return
        }

        val hasCrData = crEff > 0.0 || settings.coldResOverride != 0 || state.crTabEma != null || state.crMeasuredEma != null
        if (!hasCrData) {
            // Setting 0.0 marks that the plan was already cleared, so the message and clear happen
            // once per wait rather than on every call.
            if (state.lastPlannedCrEff != 0.0) {
                JMUMod.LOGGER.debug("CampfireManager: Waiting for cold resistance data before checking plan...")
                clearPlan(state)
                state.lastPlannedCrEff = 0.0
            }
            return
        }

        val shouldComputePlan = !state.planComputed
        // Drift must exceed 2.0: a plan made at 50 is redone at 52.5 but not at 51.5.
        val crChangedMaterially = (state.lastPlannedCrEff?.let { kotlin.math.abs(crEff - it) > 2.0 } ?: true)

        if (shouldComputePlan || crChangedMaterially) {
            val proposed = ColdCalculator.planPlacementThresholds(
                desiredCampfires = campfiresLeft,
                coldRes = crEff,
                tNow = tNow,
                coldNow = coldNow.toDouble(),
                safetyMarginSeconds = settings.placementSafetyMargin.coerceAtLeast(0.0),
            )

            // When an existing plan is redone for drift, a proposal whose first placement falls
            // inside the campfire cooldown is dropped and the old schedule kept.
            if (!shouldComputePlan && crChangedMaterially && !replanRespectsCooldown(state, proposed, tNow)) {
                return
            }

            val earlyOffset = settings.earlyStartWindowSeconds.coerceAtLeast(0).toDouble()
            // Each time moves earlier by the offset but never before now: 200 minus 15 with tNow
            // 190 becomes 190.
            val timesWithEarly = proposed.placementTimes.map { (it - earlyOffset).coerceAtLeast(tNow) }

            val avoidAbilities = settings.avoidAbilities
            val abilityEnd = state.abilityCooldownEndTimestamp
            val avoidBuffDelay = settings.avoidBuffDelaySeconds.coerceAtLeast(0).toDouble()

            val adjustedTimes = if (avoidAbilities) {
                timesWithEarly.map { t ->
                    val wallTime = state.shaftEntryTime + (t * 1000.0).toLong()
                    val abilityEndRel = (abilityEnd - state.shaftEntryTime) / 1000.0
                    // A placement within avoidBuffDelay seconds on either side of the ability end
                    // moves to that delay before the end, never before now. Example: end at shaft
                    // time 120, delay 5, placement 122 becomes 115. abilityEnd of 0 skips this.
                    if (abilityEnd > 0 && wallTime > (abilityEnd - (avoidBuffDelay * 1000).toLong()) && wallTime < (abilityEnd + (avoidBuffDelay * 1000).toLong())) {
                        (abilityEndRel - avoidBuffDelay).coerceAtLeast(tNow)
                    } else t
                }
            } else timesWithEarly

            state.scheduleTimes = adjustedTimes
            state.scheduleThresholds = proposed.coldThresholds
            state.predictedDeathTimeSeconds = proposed.predictedDeathTime
            // A new schedule starts consumption from its first entry.
            state.nextPlacementIndex = 0
            state.planComputed = true
            state.lastPlannedCrEff = crEff

            val schedulePreview = state.scheduleTimes.zip(state.scheduleThresholds).joinToString(", ") {
                (t, cold) -> "t=" + String.format("%.1f", t) + "s@cold=" + cold
            }
            JMUMod.LOGGER.debug(
                "CampfireManager: plan crEff=" + String.format("%.2f", crEff) +
                    " death=" + String.format("%.1f", state.predictedDeathTimeSeconds) +
                    "s placements=[" + schedulePreview.ifEmpty { "none" } + "]"
            )
            // The calculator may fit fewer placements than remaining campfires before the
            // predicted death time.
            if (proposed.feasibleCampfires < campfiresLeft) {
                JMUMod.LOGGER.warn(
                    "CampfireManager: only " + proposed.feasibleCampfires + "/" + campfiresLeft +
                        " campfires are feasible before predicted death (cooldown constrained)."
                )
            }
        }
    }

    /**
     * Returns true when the 300-second cooldown since the last campfire has passed, when the plan
     * is empty, or when its first placement is at or after the allowed time. Example: last
     * campfire at 100 and first placement at 399.9 give false. The 1e-6 tolerance absorbs
     * floating-point error.
     */
    fun replanRespectsCooldown(state: CampfireState, plan: ColdCalculator.PlacementPlan, tNow: Double): Boolean {
        val campfireCooldownSeconds = 300.0
        val nextAllowed = state.lastCampfireTimeSeconds + campfireCooldownSeconds
        if (tNow >= nextAllowed) return true
        val firstPlacement = plan.placementTimes.firstOrNull() ?: return true
        return firstPlacement + 1e-6 >= nextAllowed
    }

    /**
     * Captures one to three digits following "Cold", optionally followed by "Resistance" or "Res".
     */
    private val coldTabRegex = Regex("Cold\\s*(?:Resistance|Res)?\\D*(\\d{1,3})", RegexOption.IGNORE_CASE)
    private val scoreboardColdRegexes = arrayOf(
        Regex("Cold\\D*(\\d{1,3})", RegexOption.IGNORE_CASE),
        Regex("(\\d{1,3})\\s*\\u2744")
    )
    /**
     * Group 1 and 2 hold minutes:seconds; group 3 holds plain seconds with an optional "s".
     */
    private val abilityRegex = Regex("(\\d+):(\\d+)|(\\d+)s?", RegexOption.IGNORE_CASE)

    fun ema(previous: Double?, next: Double, alpha: Double): Double {
        // With no previous value, the first reading seeds the average unchanged.
        val p = previous ?: return next
        return lerp(p, next, alpha)
    }

    fun lerp(a: Double, b: Double, alpha: Double): Double = a + (b - a) * alpha

    /**
     * scrapeTablist calls this only with a non-empty list. With three or more values, it averages
     * those within 30 of the median: [40, 42, 200] has median 42 and gives 41. With two values it
     * returns their midpoint, so [40, 200] gives 120.
     */
    fun robustTabColdRes(values: List<Int>): Double {
        val sorted = values.sorted()
        val median = if (sorted.size % 2 == 1) {
            sorted[sorted.size / 2].toDouble()
        } else {
            val mid = sorted.size / 2
            (sorted[mid - 1] + sorted[mid]) / 2.0
        }
        if (sorted.size < 3) return median
        val filtered = sorted.filter { kotlin.math.abs(it - median) <= 30.0 }
        return if (filtered.isNotEmpty()) filtered.sum().toDouble() / filtered.size.toDouble() else median
    }
}
