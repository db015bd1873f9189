/*
 * Pins how time arguments are parsed into seconds and how seconds are formatted back.
 */
package dev.jmu.command

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class JmuCommandSupportTest {
    @Test
    fun timeArgumentsTakeOneUnitAndFormatWithoutSecondsPastAnHour() {
        // Exactly one unit is read, and a bare number counts as seconds; "1h30m" and "soon" both
        // give 0.
        assertEquals(listOf(7200L, 5400L, 45L, 45L, 0L, 0L), listOf("2h", "90m", "45s", " 45 ", "1h30m", "soon").map(JmuCommandSupport::parseTime))
        // 3725 s is 1h 2m 5s, and the 5s is dropped past an hour.
        assertEquals(listOf("1h 2m", "2m 5s"), listOf(3725L, 125L).map(JmuCommandSupport::formatTime))
    }
}
