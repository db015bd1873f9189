/*
 * Checks the auto-enter helpers: the target menu title, the top container's slot count, the entry
 * item, the bound on the delay, and the entry timing windows.
 */
package dev.jmu.feature.mineshaftautoenter

import net.minecraft.Item
import net.minecraft.class_1799
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class MineshaftAutoEnterSupportTest {
    @Test
    fun thePickaxeInTheTopOfTheGlaciteMineshaftMenuIsTheEntry() {
        assertTrue(MineshaftAutoEnterSupport.isTargetMenu("glacite mineshaft"))
        assertFalse(MineshaftAutoEnterSupport.isTargetMenu("Mineshaft Stats"))
        // For 63 slots the result is 63 - 36 = 27. A count of 20 gives 0 rather than a negative
        // number.
        assertEquals(27, MineshaftAutoEnterSupport.topContainerSlotCount(63))
        assertEquals(0, MineshaftAutoEnterSupport.topContainerSlotCount(20))
        assertTrue(MineshaftAutoEnterSupport.isEnterItem(class_1799(Item.of("diamond_pickaxe"), 1)))
        assertFalse(MineshaftAutoEnterSupport.isEnterItem(class_1799(Item.of("stone"), 1)))
        assertFalse(MineshaftAutoEnterSupport.isEnterItem(class_1799(Item.of("diamond_pickaxe"), 0)))
        // The delay is clamped to 0..10 ticks.
        assertEquals(10, MineshaftAutoEnterSupport.normalizedDelayTicks(15))
        assertEquals(0, MineshaftAutoEnterSupport.normalizedDelayTicks(-3))
    }

    @Test
    fun entriesHoldAThirtySecondCooldownAndCountOncePerFiveSeconds() {
        // The cooldown runs 30,000 ms from the last entry. With 20,000 ms elapsed (21,000 -
        // 1,000), 10,000 ms remain, and a last entry of 0 means no cooldown.
        assertEquals(10_000L, MineshaftAutoEnterSupport.remainingEntryCooldownMs(1_000L, 21_000L))
        assertEquals(0L, MineshaftAutoEnterSupport.remainingEntryCooldownMs(0L, 21_000L))
        // An entry is recorded only when more than 5,000 ms have passed. A pending click stays
        // valid up to 30,000 ms inclusive, and never when its start is 0.
        assertFalse(MineshaftAutoEnterSupport.shouldRecordMineshaftEntry(10_000L, 15_000L))
        assertTrue(MineshaftAutoEnterSupport.shouldRecordMineshaftEntry(10_000L, 15_001L))
        assertTrue(MineshaftAutoEnterSupport.isPendingMineshaftEntryClickValid(1_000L, 31_000L))
        assertFalse(MineshaftAutoEnterSupport.isPendingMineshaftEntryClickValid(1_000L, 31_001L))
        assertFalse(MineshaftAutoEnterSupport.isPendingMineshaftEntryClickValid(0L, 1_000L))
    }
}
