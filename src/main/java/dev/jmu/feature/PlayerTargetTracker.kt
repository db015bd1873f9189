/*
 * Scans the client's loaded players on a throttled schedule and keeps those that pass visibility,
 * identity and distance filters, as a list of targets plus a UUID set for fast lookups. tick
 * rebuilds both together, so targets and isTracked always reflect the last completed scan. clear
 * empties both and resets the tick marker, so the next allowed tick scans again. targets returns
 * the internal list itself, which each scan refills in place.
 */
package dev.jmu.feature

import dev.jmu.config.model.ExperimentalSettings
import java.util.UUID
import kotlin.math.sqrt
import net.minecraft.class_1934
import net.minecraft.class_310
import net.minecraft.class_640
import net.minecraft.class_742

object PlayerTargetTracker {
    data class Target(
        val player: class_742,
        val playerInfo: class_640?,
        val distance: Double,
        val isLittlefoot: Boolean
    )

    private val trackedTargets = mutableListOf<Target>()
    private val trackedIds = mutableSetOf<UUID>()
    private var lastUpdateTick = -1

    fun tick(settings: ExperimentalSettings) {
        val minecraft = class_310.method_1551()
        val level = minecraft.field_1687
        val localPlayer = minecraft.field_1724
        val connection = minecraft.method_1562()

        if ((!settings.playerNametagsEnabled && !settings.playerNametagsOutlinePlayers) || level == null || localPlayer == null || connection == null) {
            clear()
            return
        }

        val tick = localPlayer.field_6012
        // With nametags on, a scan runs every 2nd tick, otherwise every 3rd. lastUpdateTick
        // prevents a second scan for the same tick value.
        val refreshInterval = if (settings.playerNametagsEnabled) 2 else 3
        if (lastUpdateTick == tick || (tick % refreshInterval) != 0) {
            return
        }
        lastUpdateTick = tick

        val nextTargets = ArrayList<Target>(level.method_18456().size)
        // Squared bounds let players be compared without a square root per player. For example, a
        // range of 64 gives 4096.
        val maxDistanceSquared = settings.playerNametagsRange * settings.playerNametagsRange
        val minDistanceSquared = settings.playerNametagsMinDistance * settings.playerNametagsMinDistance

        for (player in level.method_18456()) {
            if (player === localPlayer || !player.method_5805() || player.method_5767() || player.method_7325()) {
                continue
            }

            val isLittlefoot = LittlefootSupport.isLittlefoot(player)

            val playerInfo = connection.method_2871(player.method_5667())
            // Littlefoot players skip the player-info and identity checks, so their target may
            // hold a null playerInfo.
            if (!isLittlefoot && (playerInfo == null || !isLikelyRealPlayer(player, playerInfo))) {
                continue
            }

            val distanceSquared = player.method_5858(localPlayer)
            if (distanceSquared > maxDistanceSquared) {
                continue
            }
            // A minimum distance of zero or less turns the lower bound off.
            if (settings.playerNametagsMinDistance > 0.0 && distanceSquared < minDistanceSquared) {
                continue
            }

            nextTargets += Target(
                player = player,
                playerInfo = playerInfo,
                distance = sqrt(distanceSquared),
                isLittlefoot = isLittlefoot
            )
        }

        trackedTargets.clear()
        trackedTargets.addAll(nextTargets)
        trackedIds.clear()
        nextTargets.forEach { trackedIds.add(it.player.method_5667()) }
    }

    fun targets(): List<Target> = trackedTargets

    fun hasTrackedTargets(): Boolean = trackedTargets.isNotEmpty()

    fun isTracked(uuid: UUID): Boolean = trackedIds.contains(uuid)

    fun clear() {
        trackedTargets.clear()
        trackedIds.clear()
        lastUpdateTick = -1
    }

    private fun isLikelyRealPlayer(player: class_742, playerInfo: class_640): Boolean {
        val version = try {
            // A UUID whose version cannot be read is treated as version 4 and so still passes this
            // check.
            player.method_5667().version()
        } catch (_: Throwable) {
            4
        }
        return version == 4 && playerInfo.method_2958() != class_1934.field_28045
    }
}
