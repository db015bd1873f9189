/*
 * Checks how a CorpseType is found from a loot chat message, a tab label and a helmet id. It also
 * checks that CorpseCounts.total sums its fields.
 */
package dev.jmu.feature.corpse

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class CorpseTypeTest {
    @Test
    fun lootMessagesTabLabelsAndHelmetsNameTheirCorpse() {
        // Loot messages are trimmed and compared without regard to case.
        assertEquals(CorpseType.LAPIS, CorpseType.fromLootMessage("  lapis corpse loot! "))
        assertEquals(CorpseType.VANGUARD, CorpseType.fromLootMessage("VANGUARD CORPSE LOOT!"))
        // Any text after "CORPSE LOOT!" gives null.
        assertNull(CorpseType.fromLootMessage("LAPIS CORPSE LOOT! x2"))

        assertEquals(CorpseType.UMBER, CorpseType.fromTabLabel("umber"))
        // Tab labels are not trimmed, so the leading space fails; helmet ids below are trimmed.
        assertNull(CorpseType.fromTabLabel(" Umber"))

        assertEquals(CorpseType.UMBER, CorpseType.fromHelmetId(" yog_helmet"))
        assertNull(CorpseType.fromHelmetId("DIAMOND_HELMET"))
        assertEquals(3, CorpseCounts(lapis = 2, tungsten = 1).total())
    }
}
