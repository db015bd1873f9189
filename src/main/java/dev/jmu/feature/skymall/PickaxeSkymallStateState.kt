/*
 * Mutable Skymall buff, island and timing fields read and written by the controller's methods.
 */
package dev.jmu.feature.skymall

import dev.jmu.feature.SkymallBuff

internal class PickaxeSkymallStateState {
    var activeUntilMs: Long = 0L
    var currentBuff: SkymallBuff? = null
    var isInitialized: Boolean = false
    var tickCounter: Int = 0
    var lastMiningIslandMs: Long = 0L
    /**
     * Twenty minutes until midnight is assumed before the first scoreboard reading.
     */
    var currentMsUntilMidnight: Long = 20 * 60_000L
    var lastScoreboardMsUntilMidnight: Long? = null
    var isCheckingIsland: Boolean = false
    var checkIslandUntilMs: Long = 0L
    var isOnMiningIsland: Boolean = false
    var hideUntilMiningConfirmed: Boolean = false
    var lastChatDetectionMs: Long = 0L
}
