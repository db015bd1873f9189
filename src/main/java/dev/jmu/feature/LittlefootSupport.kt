/*
 * Finds the Littlefoot player among the client world's players. A player matches by a fixed UUID
 * first and otherwise by name. findLittlefoot returns the first match other than the local player,
 * or null when there is no world or no match.
 */
package dev.jmu.feature

import java.util.UUID
import net.minecraft.class_1657
import net.minecraft.class_310
import net.minecraft.class_742

object LittlefootSupport {
    private val LITTLEFOOT_UUID: UUID = UUID.fromString("d79e2198-3ccc-27fd-98b8-6c2781406a96")
    private const val LITTLEFOOT_NAME = "Littlefoot"

    fun findLittlefoot(client: class_310): class_742? {
        val level = client.field_1687 ?: return null
        // The local player is excluded by identity, so the user is never detected even if their
        // name matches.
        return level.method_18456().firstOrNull { it !== client.field_1724 && isLittlefoot(it) }
    }

    // Matches by the fixed UUID or, failing that, by any of the player's names
    fun isLittlefoot(player: class_1657): Boolean {
        if (player.method_5667() == LITTLEFOOT_UUID) return true
        // Names are trimmed and compared ignoring case, and a null display or profile name becomes
        // an empty string, which never matches.
        val scoreboardName = player.method_5820().trim()
        val displayName = player.method_5476()?.string?.trim().orEmpty()
        val profileName = player.method_7334()?.name()?.trim().orEmpty()
        return scoreboardName.equals(LITTLEFOOT_NAME, ignoreCase = true) ||
            displayName.equals(LITTLEFOOT_NAME, ignoreCase = true) ||
            profileName.equals(LITTLEFOOT_NAME, ignoreCase = true)
    }
}
