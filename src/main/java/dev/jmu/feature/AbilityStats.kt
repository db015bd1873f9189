/*
 * Holds an ability's cooldown in whole seconds and an optional duration.
 */
package dev.jmu.feature

data class AbilityStats(val cooldownSec: Int, val durationSec: Int?)
