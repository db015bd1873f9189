/*
 * Models cold as rising one point per interval. The interval is 5 s × (1 + coldRes/100), divided
 * by a multiplier that grows with each 150 s stage. coldAtTimeFromNow and timeToReachCold step one
 * point at a time and interpolate the last partial interval. planPlacementThresholds uses
 * timeToReachCold to find the death time at cold 100 and the arrival times at evenly spaced
 * thresholds. It then drops any arrival less than 300 s after the previous one it kept.
 */
package dev.jmu.feature

import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt

object ColdCalculator {
    private const val PHASE_DURATION = 150.0
    private const val BASE_INTERVAL_SECONDS = 5.0
    private const val CAMPFIRE_COOLDOWN_SECONDS = 5.0 * 60.0
    private const val DEFAULT_DEATH_SEARCH_CAP_SECONDS = 2000.0

    /**
     * Example multipliers: stage 0 (t<150) gives 1.0, stage 1 gives 1.25, stage 2 gives 1.5, stage
     * 3 gives 1.725, and stage 4 gives 1.5×1.15²≈1.98. Negative times are clamped to stage 0.
     */
    fun divisorForTime(timeSeconds: Double): Double {
        val stage = floor(timeSeconds / PHASE_DURATION).toInt().coerceAtLeast(0)
        var mult = 1.0
        if (stage >= 1) mult *= 1.25
        if (stage >= 2) mult *= 1.20
        if (stage >= 3) mult *= 1.15.pow((stage - 2).toDouble())
        return mult
    }

    /**
     * With coldRes 20, the interval is 6 s at t=0 and 4 s at t=300 (stage 2).
     */
    fun intervalSeconds(coldRes: Double, timeSeconds: Double): Double {
        val base = BASE_INTERVAL_SECONDS * (1.0 + coldRes / 100.0)
        return base / divisorForTime(timeSeconds)
    }

    /**
     * The rate in points per second. For example, a 6 s interval gives about 0.167.
     */
    fun predRate(coldRes: Double, timeSeconds: Double): Double = 1.0 / intervalSeconds(coldRes, timeSeconds)

    fun coldAtTimeFromNow(tTarget: Double, coldRes: Double, tNow: Double, coldNow: Double): Double {
        if (tTarget <= tNow) return coldNow
        var t = tNow
        var cold = coldNow
        var guard = 0
        while (t < tTarget && guard < 200_000) {
            // The interval is taken at the start of each step. A step that crosses a stage
            // boundary therefore keeps the earlier, slower rate.
            val interval = intervalSeconds(coldRes, t).coerceAtLeast(0.001)
            if (t + interval >= tTarget) {
                // Adds the fraction of the final interval. With coldRes 0, tNow 0 and tTarget 12,
                // two full steps reach t=10 and cold 2, then 2/5 is added for a result of 2.4.
                cold += (tTarget - t) / interval
                return cold
            }
            t += interval
            cold += 1.0
            guard++
        }
        return cold
    }

    fun timeToReachCold(
        targetCold: Double,
        coldRes: Double,
        tNow: Double,
        coldNow: Double,
        maxTime: Double = tNow + DEFAULT_DEATH_SEARCH_CAP_SECONDS
    ): Double {
        if (coldNow >= targetCold) return tNow
        var t = tNow
        var cold = coldNow
        var guard = 0
        while (t < maxTime && guard < 200_000) {
            val interval = intervalSeconds(coldRes, t).coerceAtLeast(0.001)
            // Interpolates the last point. Example: with coldRes 0 and target 2.5 from cold 0, the
            // loop reaches t=10 with cold 2, then returns 10+5×0.5=12.5.
            if (cold + 1.0 >= targetCold) {
                val remaining = (targetCold - cold).coerceAtLeast(0.0)
                return t + interval * remaining
            }
            if (t + interval >= maxTime) break
            t += interval
            cold += 1.0
            guard++
        }
        // Returned when maxTime or the 200 000-step guard is reached before the target.
        return Double.POSITIVE_INFINITY
    }

    data class PlacementPlan(
        val predictedDeathTime: Double,
        val placementTimes: List<Double>,
        val coldThresholds: List<Int>,
        val feasibleCampfires: Int
    )

    fun planPlacementThresholds(
        desiredCampfires: Int,
        coldRes: Double,
        tNow: Double,
        coldNow: Double,
        deathSearchCapSeconds: Double = DEFAULT_DEATH_SEARCH_CAP_SECONDS,
        safetyMarginSeconds: Double = 0.0
    ): PlacementPlan {
        data class Candidate(val cold: Int, val time: Double)

        val desired = desiredCampfires.coerceAtLeast(0)
        /**
         * An empty plan has its predicted death time at tNow.
         */
        if (desired == 0 || coldNow >= 100.0) {
            return PlacementPlan(tNow, emptyList(), emptyList(), 0)
        }

        val capTime = tNow + deathSearchCapSeconds
        val deathTime = timeToReachCold(100.0, coldRes, tNow, coldNow, capTime)
        /**
         * If death is not reached within the search cap, the cap time stands in as the death time.
         */
        val rawDeathTime = deathTime.takeIf { it.isFinite() } ?: capTime
        val safeDeathTime = rawDeathTime - safetyMarginSeconds.coerceAtLeast(0.0)

        val span = (100.0 - coldNow).coerceAtLeast(0.0)
        /**
         * Example: coldNow 40 with 2 desired campfires gives a span of 60, a step of 20, and
         * thresholds 60 and 80.
         */
        val step = span / (desired + 1).toDouble()

        val feasibleItems = mutableListOf<Candidate>()
        for (i in 1..desired) {
            val targetCold = (coldNow + step * i).coerceIn(0.0, 99.0)
            val arrivalTime = timeToReachCold(targetCold, coldRes, tNow, coldNow, capTime)
            // Skips any threshold reached after the margin-reduced death time. The plan can
            // therefore hold fewer entries than desired.
            if (!arrivalTime.isFinite() || arrivalTime > safeDeathTime) continue
            feasibleItems += Candidate(cold = targetCold.roundToInt().coerceIn(0, 99), time = arrivalTime)
        }

        val chargeCooldownSeconds = CAMPFIRE_COOLDOWN_SECONDS
        val filteredItems = mutableListOf<Candidate>()
        var lastAccepted = Double.NEGATIVE_INFINITY
        for (c in feasibleItems) {
            // The first candidate is always kept, because lastAccepted starts at negative
            // infinity. Each later one needs at least 300 s after the last kept one.
            if (c.time >= lastAccepted + chargeCooldownSeconds) {
                filteredItems += c
                lastAccepted = c.time
            }
        }

        val plannedTimes = filteredItems.map { it.time }
        val plannedThresholds = filteredItems.map { it.cold }

        /**
         * predictedDeathTime is the death time before the safety margin is subtracted.
         * feasibleCampfires counts only the entries that survived the cooldown filter.
         */
        return PlacementPlan(
            predictedDeathTime = rawDeathTime,
            placementTimes = plannedTimes,
            coldThresholds = plannedThresholds,
            feasibleCampfires = plannedTimes.size
        )
    }
}
