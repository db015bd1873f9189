package dev.jmu.feature.campfire

/**
 * Timestamped scoreboard cold reading used for measured [dev.jmu.feature.ColdCalculator] calibration.
 *
 * @property t Shaft elapsed time in seconds when sampled.
 * @property cold Cold value scraped from the scoreboard.
 */
data class ColdSample(val t: Double, val cold: Int)
