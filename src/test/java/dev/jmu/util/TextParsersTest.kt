/*
 * Checks NormalizedTextParsers and the player-name helpers against small inputs whose expected
 * outputs are worked out by hand.
 */
package dev.jmu.util

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class TextParsersTest {
    @Test
    fun normalizeTextDropsCodesMojibakeAndExtrasThenCollapsesSpaces() {
        // The §b code, the escaped pair after the no-break space, the ❄ given as an extra literal
        // and the outer spaces all go, leaving single spaces.
        assertEquals(
            "Cold: 12 left",
            NormalizedTextParsers.normalizeText(
                " §bCold:\u00A0\u00c3\u201a 12❄  left ",
                extraLiteralRemovals = listOf("❄"),
                extraRegexRemovals = listOf(Regex("^\\s*")),
            ),
        )
    }

    @Test
    fun outOfRangeValueDropsTheLineWhenCollectingButNotWhenFindingTheFirst() {
        val lines = listOf("Cold: 500", "Cold: 50", "Mana: 7", "nothing")
        val regexes = listOf(Regex("Cold: (\\d+)"), Regex("(\\d+)"))
        // Cold: 500 is out of range, so that line gives nothing. Cold: 50 gives 50, Mana: 7 falls
        // through to the second regex, and nothing matches neither regex.
        assertEquals(listOf(50, 7), NormalizedTextParsers.collectMatchingInts(lines, regexes, 0..300))
        assertEquals(500, NormalizedTextParsers.firstMatchingInt(lines, regexes))
        // With a range, 500 is skipped and the next line's 50 comes first. No line has a value in
        // 1000..2000.
        assertEquals(50, NormalizedTextParsers.firstMatchingInt(lines, regexes, 0..300))
        assertNull(NormalizedTextParsers.firstMatchingInt(lines, regexes, 1000..2000))
    }

    @Test
    fun playerNamesAreTrimmedCheckedLowercasedAndDeduplicated() {
        assertEquals("steve_1", normalizeMinecraftPlayerName(" §aSteve_1, "))
        assertNull(normalizeMinecraftPlayerName("[MVP+] Steve"))
        assertNull(normalizeMinecraftPlayerName("ThisNameIsTooLong"))
        // STEVE repeats steve once lowercased and is dropped. The entry with a space and the empty
        // entry are rejected, and alex; loses its semicolon.
        assertEquals(listOf("steve", "alex"), normalizeMinecraftPlayerNames(listOf("Steve", "alex;", "STEVE", "two words", "")))
    }
}
