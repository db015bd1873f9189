/*
 * Decides from a server-reported cooldown total whether a cooldown buff is active; it keeps no
 * state, and init does nothing.
 */
package dev.jmu.feature

import kotlin.math.abs

object TablistCooldownInferrer {
    private const val MAX_SKYMALL_DIFF_MS = 3_500L
    private const val REQUIRED_CONFIDENCE_MARGIN_MS = 1_500L
    private const val REQUIRED_REDUCTION_RATIO = 0.15

    fun init() = Unit

    // True when the server's total is clearly closer to the buffed (80%) total than to the unbuffed one.
    internal fun shouldInferCooldownBuff(serverTotalCooldown: Long, unbuffedTotalMs: Long): Boolean {
        val skymallExpectedTotalMs = Math.rint(unbuffedTotalMs * 0.8).toLong()
        val diffFromSkymall = abs(serverTotalCooldown - skymallExpectedTotalMs)
        val diffFromUnbuffed = abs(serverTotalCooldown - unbuffedTotalMs)
        val requiredReductionMs = Math.rint(unbuffedTotalMs * REQUIRED_REDUCTION_RATIO).toLong().coerceAtLeast(REQUIRED_CONFIDENCE_MARGIN_MS)
        // With unbuffed 10000, the expected total is 8000 and the required cut is 1500; a server
        // value of 8200 passes (200 + 1500 < 1800), while 8600 fails (cut 1400).
        return diffFromSkymall <= MAX_SKYMALL_DIFF_MS &&
            unbuffedTotalMs > serverTotalCooldown &&
            unbuffedTotalMs - serverTotalCooldown >= requiredReductionMs &&
            diffFromSkymall + REQUIRED_CONFIDENCE_MARGIN_MS < diffFromUnbuffed
    }
}
