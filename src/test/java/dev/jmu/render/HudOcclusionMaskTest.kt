/*
 * Checks when the HUD occlusion mask reports its hole, and where, for a given GUI size.
 */
package dev.jmu.render

import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_437
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class HudOcclusionMaskTest {
    /** The mask matches screens by simple name only. */
    private class RouteManagerScreen2 : class_437(class_2561.method_43470("Routes"))

    @AfterEach
    fun tearDown() {
        /**
         * Resets the shared client screen and the mask so no state leaks into the next test.
         */
        class_310.method_1551().field_1755 = null
        HudOcclusionMask.clear()
    }

    @Test
    fun holeIsPaddedClampedToTheGuiAndOnlyShownUnderTheJmuScreens() {
        HudOcclusionMask.setRect(10, 20, 100, 50, 200, 100, 4, 4, 4, 40)
        // No screen is open, so there is no hole.
        assertNull(HudOcclusionMask.activeRectForHud(200, 100))

        class_310.method_1551().field_1755 = RouteManagerScreen2()
        // 10-4 = 6 and 20-4 = 16, and the width is 100+4+4 = 108. The bottom, 20+50+40 = 110, is
        // cut at the GUI height of 100, leaving a height of 84.
        assertEquals(HudOcclusionMask.Rect(6, 16, 108, 84), HudOcclusionMask.activeRectForHud(200, 100))

        HudOcclusionMask.setRect(10, 20, 0, 50, 200, 100)
        // A zero-width rect gives no hole.
        assertNull(HudOcclusionMask.activeRectForHud(200, 100))
    }
}
