/*
 * Checks the Sky Mall helpers: a buff from chat only with the New buff wording, reroll lines, the
 * time until midnight from the sidebar clock, and the buff read from the Heart of the Mountain
 * menu lore.
 */
package dev.jmu.feature.skymall

import dev.jmu.feature.SkymallBuff
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class SkymallTest {
    @Test
    fun chatNamesABuffOnlyWithSkymallWordingAndRerollsClearIt() {
        assertTrue(PickaxeSkymallStateSupport.detectBuffLine("New buff! Gain +100 ⸕ Mining Speed.")!!.startsNewSkyBlockDay)
        assertNull(PickaxeSkymallStateSupport.detectBuff("Gain +100 Mining Speed"))
        assertTrue(PickaxeSkymallStateSupport.isSkymallRerollLine("Your Sky Mall buff was rerolled!"))
        assertFalse(PickaxeSkymallStateSupport.isSkymallRerollLine("Sky Mall reroll: 20% ability cooldown"))
        // At 12:00am the time until the next midnight is 1,200,000 ms, which is 20 minutes.
        assertEquals(1_200_000L, PickaxeSkymallStateSupport.parseScoreboard(listOf("12:00am"), false).msUntilMidnight)
    }

    @Test
    fun theHeartOfTheMountainMenuIsRescannedAfterTenSecondsAndReadsUnderItsHeader() {
        // The buff is read from the line under the Your Current Effect header.
        val lore = listOf("§bSky Mall", "Every SkyBlock day you get a buff.", "", "§aYour Current Effect:", "Gain §a+15% §fmore Powder", "", "Mining Speed")
        assertEquals(SkymallBuff.MORE_POWDER, SkymallMenuScannerSupport.detectBuff(lore)?.buff)
        // A rescan needs 10,000 ms since the last scan, so 15,000 - 5,000 passes and 14,999 -
        // 5,000 does not.
        assertTrue(SkymallMenuScannerSupport.shouldScan(5_000L, 15_000L, "§8Heart of the Mountain"))
        assertFalse(SkymallMenuScannerSupport.shouldScan(5_000L, 14_999L, "Heart of the Mountain"))
    }
}
