/*
 * Checks DirectionalHudSupport.projectToViewPlane. It splits a target's offset from the viewer
 * into right and forward parts by yaw and ignores the height difference.
 */
package dev.jmu.feature

import net.minecraft.class_243
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class DirectionalHudSupportTest {
    @Test
    fun targetsProjectOntoTheViewPlaneIgnoringHeight() {
        val origin = class_243(0.0, 64.0, 0.0)
        val ahead = DirectionalHudSupport.projectToViewPlane(origin, class_243(0.0, 80.0, 10.0), 0f)!!
        assertEquals(0.0, ahead.right, 1e-9)
        assertEquals(10.0, ahead.forward, 1e-9)
        // distance is horizontal only, 10, even though the target is 16 higher.
        assertEquals(10.0, ahead.distance, 1e-9)
        // Facing south (yaw 0), east (+x) is on the left.
        assertEquals(-10.0, DirectionalHudSupport.projectToViewPlane(origin, class_243(10.0, 64.0, 0.0), 0f)!!.right, 1e-9)
        // At yaw 90, a target on the −x side lies straight ahead.
        assertEquals(10.0, DirectionalHudSupport.projectToViewPlane(origin, class_243(-10.0, 64.0, 0.0), 90f)!!.forward, 1e-9)
        // A target only 0.005 away horizontally gives null, even though it is 6 higher.
        assertNull(DirectionalHudSupport.projectToViewPlane(origin, class_243(0.005, 70.0, 0.0), 0f))
    }
}
