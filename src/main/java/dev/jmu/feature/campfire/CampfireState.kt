package dev.jmu.feature.campfire

import java.util.ArrayDeque

class CampfireState {
    // --- Shaft Tracking ---
    var shaftEntryTime: Long = 0
    var inShaft: Boolean = false
    var schedulerEnabledForThisShaft: Boolean = true
    var currentCampfireCount: Int = 1
    var cachedColdRes: Int = 0
    /**
     * -1 means no cold value read yet, and the HUD will not call for placement.
     */
    var currentScoreboardCold: Int = -1

    // --- Ability Tracking ---
    var abilityCooldownEndTimestamp: Long = 0L

    // --- Tabcr-First Measured Estimator ---
    // Fast feedforward model estimate (CR_tab style).
    var crTabEma: Double? = null
    // Correction estimate driven by observed cold samples.
    var crMeasuredEma: Double? = null
    /**
     * Negative infinity makes any elapsed-time check treat these events as long past.
     */
    var lastMeasuredUpdateTimeSeconds: Double = Double.NEGATIVE_INFINITY
    var lastCalibrationLogTimeSeconds: Double = Double.NEGATIVE_INFINITY

    // --- Cold Rate Tracking ---
    val coldSamples: ArrayDeque<ColdSample> = ArrayDeque()
    var lastSampleTimeSeconds: Double = Double.NEGATIVE_INFINITY
    var lastSampleCold: Int = -1
    var lastSeenCold: Int = -1

    // --- Scheduler State ---
    var scheduleTimes: List<Double> = emptyList()
    var scheduleThresholds: List<Int> = emptyList()
    var predictedDeathTimeSeconds: Double = Double.NaN
    /**
     * Gates the HUD. nextPlacementIndex indexes both scheduleTimes and scheduleThresholds.
     */
    var planComputed: Boolean = false
    var nextPlacementIndex: Int = 0
    var lastPlannedCrEff: Double? = null

    // --- Cooldown/Execution ---
    var lastCampfireTimeSeconds: Double = Double.NEGATIVE_INFINITY
    var pendingPlacementAttempt: Boolean = false
    var pendingPlacementTimeSeconds: Double = Double.NEGATIVE_INFINITY
    var lastPlacementAttemptTimeSeconds: Double = Double.NEGATIVE_INFINITY
    /**
     * -1 means no ping this approach. Otherwise it holds the last bucket played, 1..5.
     */
    var lastCountdownPingSecond: Int = -1

    // Campfires used in the current session
    var sessionCampfiresUsed: Int = 0
}
