/*
 * Supplies the scan interval and name normalization for the tracker, and reads lobby players from
 * the client's connection entries, mapping each normalized name to its raw name and leaving out
 * the local player.
 */
package dev.jmu.feature.griefer

import dev.jmu.util.normalizeMinecraftPlayerName
import dev.jmu.util.normalizeMinecraftPlayerNames

import net.minecraft.class_310

object GrieferTrackerSupport {
    const val SCAN_INTERVAL_TICKS: Int = 10

    fun normalizeTrackedPlayers(rawNames: Iterable<String>): Set<String> {
        return normalizeMinecraftPlayerNames(rawNames).toSet()
    }

    fun currentLobbyPlayers(client: class_310): Map<String, String> {
        val connection = client.method_1562() ?: return emptyMap()
        val localName = client.field_1724?.method_7334()?.name()?.let(::normalizeMinecraftPlayerName)
        val players = LinkedHashMap<String, String>(connection.method_2880().size)
        for (entry in connection.method_2880()) {
            // Entries with a null name, or one that normalizes to null, are skipped.
            val rawName = entry.method_2966().name() ?: continue
            val normalized = normalizeMinecraftPlayerName(rawName) ?: continue
            // Skip the local player
            if (normalized == localName) {
                continue
            }
            // A later entry with the same normalized name replaces the raw name.
            players[normalized] = rawName
        }
        return players
    }
}
