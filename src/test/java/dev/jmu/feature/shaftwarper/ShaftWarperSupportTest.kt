/*
 * Checks how ShaftWarperSupport builds event keys for shaft types, tests them against the selected
 * message events, and holds back repeated ability and spawn messages.
 */
package dev.jmu.feature.shaftwarper

import dev.jmu.config.model.GeneralSettings
import dev.jmu.data.MineshaftType
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ShaftWarperSupportTest {
    @Test
    fun partyMessagesFollowTheSelectedEventsAndAreNotRepeatedWithin200Ms() {
        val key = ShaftWarperSupport.eventKeyForShaft(MineshaftType.JASP_1)
        assertEquals("entered_type:jasp_1", key)
        assertTrue(ShaftWarperSupport.isMessageEventEnabled(key, GeneralSettings(shaftWarperMessageEvents = setOf(key))))
        assertFalse(ShaftWarperSupport.isMessageEventEnabled("spawned_shaft", GeneralSettings(shaftWarperMessageEvents = setOf(key))))

        // An ability repeat is held back only for the same name, ignoring case, within 150 ms
        // here. A spawn repeat is held back below 200 ms, so 199 ms is held back and 200 ms is
        // not.
        assertTrue(ShaftWarperSupport.shouldSuppressAbilityMessage("Pickobulus", 1_000L, "pickobulus", 1_150L))
        assertFalse(ShaftWarperSupport.shouldSuppressAbilityMessage("Pickobulus", 1_000L, "Mining Speed Boost", 1_150L))
        assertFalse(ShaftWarperSupport.shouldSuppressSpawnMessage(1_000L, 1_200L))
        assertTrue(ShaftWarperSupport.shouldSuppressSpawnMessage(1_000L, 1_199L))
    }
}
