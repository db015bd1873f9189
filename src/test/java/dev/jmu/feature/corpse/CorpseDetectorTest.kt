/*
 * Checks two CorpseDetectorSupport parsers: one reads the Mayhem perk from a chat or tab line, the
 * other the event name shown in the corpse popup.
 */
package dev.jmu.feature.corpse

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class CorpseDetectorTest {
    @Test
    fun mayhemPerksAndEventsAreReadFromTheirLines() {
        assertEquals("Mining Fortune", CorpseDetectorSupport.extractMayhemPerk("MAYHEM! Your shaft rolled Mining Fortune"))
        // The tab form "Mayhem: ..." works too, and the perk "Scrap Chance" is given as
        // "Suspicious Scrap".
        assertEquals("Suspicious Scrap", CorpseDetectorSupport.extractMayhemPerk("Mayhem: Scrap Chance"))
        // A perk name without either prefix gives null.
        assertNull(CorpseDetectorSupport.extractMayhemPerk("Mining Fortune II"))
        // Spaces are collapsed and trimmed and the case is rewritten. Events outside the popup set
        // give null.
        assertEquals("Gone with the Wind", CorpseDetectorSupport.normalizePopupEvent("gone  with the WIND "))
        assertNull(CorpseDetectorSupport.normalizePopupEvent("Year of the Seal"))
        assertNull(CorpseDetectorSupport.normalizePopupEvent("Mining Fiesta"))
    }
}
