/*
 * Reads wall-clock milliseconds, so times follow any system clock change.
 */
package dev.jmu.app

/**
 * The [Clock] on system time, used by default in [JmuServices].
 */
object SystemClock : Clock {
    override fun nowMs(): Long = System.currentTimeMillis()
}
