/*
 * Runs on every client tick against a DeployableRadiusTrackerState. It clears the markers when the
 * mode or dimension changes and does nothing while the visualiser is off. Otherwise, every
 * SCAN_INTERVAL_TICKS it scans nearby stands and prunes stale markers. activeLanternsById holds
 * both kinds of marker: scanned stands under their entity id and own placements under negative
 * ids. textureCacheById remembers each stand's lantern type, so a head is parsed only once.
 * Whether a type is drawn depends on being in a mineshaft.
 */
package dev.jmu.feature.deployable

import dev.jmu.JMUMod
import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.WispRadiusMode
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.DeployableRadiusTracker
import dev.jmu.feature.ServerIdDetector
import java.util.UUID
import net.minecraft.class_1304
import net.minecraft.class_1531
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_9334

/**
 * Keeps the deployable markers: own placements reported by the wisp timer, and in Everyone mode
 * the armour stands in range whose skull texture maps to a lantern type. Ticks are the local
 * player's age, so markers are dropped whenever the dimension or the radius mode changes.
 */
object DeployableRadiusTrackerController {

    fun onTick(runtime: DeployableRadiusTrackerState, client: class_310, settings: WispSettings) {
        val level = client.field_1687 ?: return
        val player = client.field_1724 ?: return
        val dimensionKey = McCompat.dimensionKey(level)
        // This check runs before the enabled check, so switching to a mode that turns the
        // visualiser off still drops the markers.
        if (settings.radiusMode != runtime.lastMode || dimensionKey != runtime.lastDimensionKey) {
            clearAll(runtime)
            runtime.lastMode = settings.radiusMode
            runtime.lastDimensionKey = dimensionKey
        }
        val active = isVisualizerEnabled(settings)
        if (!active) {
            // Clears only when the visualiser goes from on to off. While it stays off, each tick
            // costs one flag check.
            if (runtime.wasVisualizerActive) clearAll(runtime)
            runtime.wasVisualizerActive = false
            return
        }
        runtime.wasVisualizerActive = true
        // The counter is incremented before the comparison: with an interval of 10, the scan runs
        // on every 10th enabled tick and the counter goes back to 0.
        if (++runtime.scanTickCounter < DeployableRadiusTrackerSupport.SCAN_INTERVAL_TICKS) return
        runtime.scanTickCounter = 0

        // Marker times use the player's age in ticks, not wall time. A replaced player entity
        // therefore restarts the clock, and prune treats that as expiry.
        val now = player.field_6012.toLong()
        if (settings.radiusMode == WispRadiusMode.EVERYONE) {
            val center = class_243(player.method_23317(), player.method_23318(), player.method_23321())
            val radius = DeployableRadiusTrackerSupport.scanRadius(settings.maxActiveMarkers)
            // Ids of the stands in range on this scan. Cache entries for any other id are dropped
            // after the loop, so the cache only covers stands nearby.
            val seenIds = HashSet<Int>()
            for (entity in level.method_18112()) {
                if (entity !is class_1531) continue
                val pos = class_243(entity.method_23317(), entity.method_23318(), entity.method_23321())
                // Stands beyond the scan radius are neither tracked nor kept in the texture cache.
                if (pos.method_1022(center) > radius) continue
                val id = entity.method_5628()
                seenIds += id
                // A stand with no lantern type is skipped, but its id still counts as seen, so its
                // cached null entry survives.
                val type = lanternTypeOf(runtime, id, entity.method_6118(class_1304.field_6169)) ?: continue
                upsertScanned(runtime, id, entity.method_5667(), pos, type, now)
            }
            runtime.textureCacheById.keys.retainAll(seenIds)
            // Only Everyone-mode scans are counted, yet prune runs in every enabled mode, so own
            // placements still expire.
            runtime.scansThisMinute++
        }
        runtime.lastPruneRemoved = prune(runtime, now)
        if (settings.debugDeployableScan) debugLog(runtime)
    }

    fun clearAll(runtime: DeployableRadiusTrackerState) {
        runtime.activeLanternsById.clear()
        runtime.textureCacheById.clear()
        runtime.scanTickCounter = 0
        runtime.lastPruneRemoved = 0
    }

    /**
     * Own placements get a negative synthetic id, never an entity's, and replace the previous own
     * placement of the same type.
     */
    fun onOwnPlacement(
        runtime: DeployableRadiusTrackerState,
        type: DeployableRadiusTracker.LanternType,
        pos: class_243,
        settings: WispSettings,
    ) {
        if (!isVisualizerEnabled(settings)) return
        // Without a player there is no tick to stamp the marker with, so the placement is ignored.
        val now = class_310.method_1551().field_1724?.field_6012?.toLong() ?: return
        runtime.activeLanternsById.values.removeIf { it.isOwnPlacement && it.type == type }
        // Post-decrement hands out the current value and moves the counter down, so no two own
        // placements share an id.
        val id = runtime.ownSyntheticId--
        runtime.activeLanternsById[id] = DeployableRadiusTracker.LanternMarker(
            entityId = id,
            uuid = UUID.randomUUID(),
            pos = pos,
            type = type,
            lastSeenTick = now,
            isOwnPlacement = true,
            expiresAtTick = now + DeployableRadiusTrackerSupport.OWN_PLACEMENT_TTL_TICKS,
        )
    }

    fun shouldRenderType(type: DeployableRadiusTracker.LanternType): Boolean =
        DeployableRadiusTrackerSupport.shouldRenderType(type, ServerIdDetector.currentMineshaft != null)

    fun isVisualizerEnabled(settings: WispSettings): Boolean =
        DeployableRadiusTrackerSupport.isVisualizerEnabled(settings.radiusMode)

    /**
     * A stand with an empty head slot is not cached, so a head equipped later is still read.
     */
    private fun lanternTypeOf(
        runtime: DeployableRadiusTrackerState,
        entityId: Int,
        head: class_1799,
    ): DeployableRadiusTracker.LanternType? {
        // Uses containsKey rather than a null check, because a stand whose head has no lantern
        // type is cached as null and must not be parsed again.
        if (runtime.textureCacheById.containsKey(entityId)) return runtime.textureCacheById[entityId]
        if (head.method_7960()) return null
        val type = skullTextureValue(head)
            ?.let { DeployableRadiusTrackerSupport.getSkullTextureHash(it, runtime.textureUrlRegex) }
            ?.let { DeployableRadiusTrackerSupport.lanternTypeFromHash(it, runtime.hashToType) }
        runtime.textureCacheById[entityId] = type
        return type
    }

    /**
     * The Base64 "textures" property of the head's profile component, or null when it has none.
     */
    private fun skullTextureValue(head: class_1799): String? =
        head.method_58694(class_9334.field_49617)?.method_73313()?.properties()?.get("textures")?.firstOrNull()?.value()

    /**
     * A scanned stand next to an own placement of the same type takes it over, so one lantern is
     * not drawn twice. New markers stop at the hard cap.
     */
    private fun upsertScanned(
        runtime: DeployableRadiusTrackerState,
        entityId: Int,
        uuid: UUID,
        pos: class_243,
        type: DeployableRadiusTracker.LanternType,
        now: Long,
    ) {
        val existing = runtime.activeLanternsById[entityId]
        if (existing != null) {
            existing.pos = pos
            existing.type = type
            existing.lastSeenTick = now
            return
        }
        // A negative id marks an own placement. The first one of the same type within
        // OWN_MATCH_DISTANCE is taken over.
        val own = runtime.activeLanternsById.values.firstOrNull {
            it.entityId < 0 && it.type == type && it.pos.method_1022(pos) <= OWN_MATCH_DISTANCE
        }
        if (own != null) runtime.activeLanternsById.remove(own.entityId)
        // The cap is checked after the own marker is removed, so a takeover is never refused when
        // the map is full.
        if (runtime.activeLanternsById.size >= DeployableRadiusTrackerSupport.MAX_MARKERS_HARD_CAP) return
        // The stand keeps the own placement's flag and expiry. prune still judges it by its
        // positive id, so it ages out like any scanned marker.
        runtime.activeLanternsById[entityId] = DeployableRadiusTracker.LanternMarker(
            entityId = entityId,
            uuid = uuid,
            pos = pos,
            type = type,
            lastSeenTick = now,
            isOwnPlacement = own != null,
            expiresAtTick = own?.expiresAtTick ?: 0L,
        )
    }

    /**
     * Scanned markers go once unseen for STALE_TTL_TICKS, own placements at their expiry tick. A
     * tick earlier than the marker's (the player entity was replaced) also drops it.
     */
    private fun prune(runtime: DeployableRadiusTrackerState, now: Long): Int {
        val before = runtime.activeLanternsById.size
        runtime.activeLanternsById.values.removeIf { marker ->
            val age = now - marker.lastSeenTick
            when {
                // Example: a marker last seen at tick 500, pruned at tick 120 after a respawn, has
                // age -380 and is removed.
                age < 0 -> true
                // An own placement stamped at tick 1,000 with a TTL of 600 stays until now reaches
                // 1,600, however long ago it was seen.
                marker.entityId < 0 -> now >= marker.expiresAtTick
                else -> age > DeployableRadiusTrackerSupport.STALE_TTL_TICKS
            }
        }
        return before - runtime.activeLanternsById.size
    }

    private fun debugLog(runtime: DeployableRadiusTrackerState) {
        val nowMs = System.currentTimeMillis()
        // Logs at most once per DEBUG_LOG_INTERVAL_MS. scansThisMinute is zeroed only when a line
        // is written, so it counts the scans since the last log.
        if (nowMs - runtime.lastDebugLogMs < DeployableRadiusTrackerSupport.DEBUG_LOG_INTERVAL_MS) return
        JMUMod.LOGGER.info(
            "[JMU-DEPLOYABLE] active={} scansLastMinute={} lastPruneRemoved={} cachedTextures={}",
            runtime.activeLanternsById.size,
            runtime.scansThisMinute,
            runtime.lastPruneRemoved,
            runtime.textureCacheById.size,
        )
        runtime.lastDebugLogMs = nowMs
        runtime.scansThisMinute = 0
    }

    /**
     * Distance in blocks within which a scanned stand replaces an own placement of the same type.
     */
    private const val OWN_MATCH_DISTANCE = 3.0
}
