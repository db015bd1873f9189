/*
 * Checks the pure helpers behind the pristine display: parsing the drop message, merging repeated
 * drops into one chat line, and the HUD entry's fade and slide.
 */
package dev.jmu.feature.pristine

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PristineDisplaySupportTest {
    @Test
    fun pristineMessagesParseWithTheirFormattingStripped() {
        // Colour codes are stripped before parsing and 1,234 is read as 1234. Without the
        // PRISTINE! prefix nothing parses.
        val parsed = PristineDisplaySupport.parsePristineMessage("§d§lPRISTINE! §r§fYou found §a❈ Flawed Amber Gemstone §ex1,234!")
        assertEquals(PristineDisplaySupport.ParsedPristineMessage("Flawed", "Amber", 1234), parsed)
        assertNull(PristineDisplaySupport.parsePristineMessage("You found Flawed Amber Gemstone x2!"))
    }

    @Test
    fun dropsWithinThirtySecondsMergeIntoOneCountedLine() {
        // 25,000 ms between drops is inside 30 s, so the count goes from 2 to 3 and the old line
        // is removed. Drops exactly 30,000 ms apart start a fresh count of 1.
        val merged = PristineDisplaySupport.nextCompactUpdate(lastPristineTime = 10_000L, compactCount = 2, now = 35_000L)
        assertEquals(3, merged.newCount)
        assertTrue(merged.shouldRemovePrevious)
        val fresh = PristineDisplaySupport.nextCompactUpdate(lastPristineTime = 10_000L, compactCount = 2, now = 40_000L)
        assertEquals(1, fresh.newCount)
        assertFalse(fresh.shouldRemovePrevious)

        assertEquals("PRISTINE! You found Flawed Jade Gemstone x2! (x3)", PristineDisplaySupport.buildCompactLine("Flawed", "Jade", 2, 3).string)
        assertEquals("PRISTINE! You found Flawed Jade Gemstone x2!", PristineDisplaySupport.buildCompactLine("Flawed", "Jade", 2, 1).string)
        // Counts over 99 show as (x99+), and a count of 1 adds no suffix.
        assertTrue(PristineDisplaySupport.buildCompactLine("Flawed", "Jade", 2, 150).string.endsWith("(x99+)"))
    }

    @Test
    fun hudEntriesSlideInAndFadeOverTheirLastTwoSeconds() {
        // Alpha falls from 1 at 6,000 ms to 0.5 at 7,000 ms and is 0 by 9,000 ms. The slide starts
        // at an offset of 30 and reaches 0 by 250 ms.
        assertEquals(1f, PristineDisplaySupport.hudAlpha(6_000L))
        assertEquals(0.5f, PristineDisplaySupport.hudAlpha(7_000L))
        assertEquals(0f, PristineDisplaySupport.hudAlpha(9_000L))
        assertEquals(30, PristineDisplaySupport.hudSlideOffset(0L))
        assertEquals(0, PristineDisplaySupport.hudSlideOffset(250L))
    }
}
