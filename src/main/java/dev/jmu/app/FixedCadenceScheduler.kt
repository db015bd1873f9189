/*
 * Counts ticks; a cadence is due whenever the count is a multiple of its interval.
 */
package dev.jmu.app

class FixedCadenceScheduler {
    private var tick = 0L
    fun getTick(): Long = tick
    fun advance(): Long {
        tick++
        return tick
    }

    fun isDue(cadence: Cadence): Boolean = tick % cadence.intervalTicks == 0L
    fun reset() {
        tick = 0L
    }
}
