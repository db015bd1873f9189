/*
 * Checks LittlefootSupport.isLittlefoot on class_1657 players built from a GameProfile. A fixed
 * UUID matches whatever the name. Otherwise the name matches after trimming spaces and ignoring
 * case, and a longer name such as Littlefoot2 does not.
 */
package dev.jmu.feature

import java.util.UUID
import net.minecraft.GameProfile
import net.minecraft.class_1657
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class LittlefootSupportTest {
    private fun player(uuid: UUID, name: String) = class_1657(null, GameProfile(uuid, name))

    @Test
    fun littlefootIsKnownByUuidOrByNameInAnyCase() {
        assertTrue(LittlefootSupport.isLittlefoot(player(UUID.fromString("d79e2198-3ccc-27fd-98b8-6c2781406a96"), "Renamed")))
        assertTrue(LittlefootSupport.isLittlefoot(player(UUID.randomUUID(), " littlefoot ")))
        assertFalse(LittlefootSupport.isLittlefoot(player(UUID.randomUUID(), "Littlefoot2")))
    }
}
