/*
 * Each constant gives the tick interval at which scheduled work runs.
 */
package dev.jmu.app

enum class Cadence(val intervalTicks: Int) {
    EVERY_TICK(1),
    EVERY_5_TICKS(5),
    EVERY_20_TICKS(20)
}
