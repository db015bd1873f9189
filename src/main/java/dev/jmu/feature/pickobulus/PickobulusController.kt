/*
 * tick runs once per client tick and does nothing but clear the state while the checker is off.
 * pollScoreboard decides from the sidebar whether the player is in the target region. Leaving the
 * region clears the entries only after a grace period. Inside the region, a scan runs when the
 * cooldown reaches zero or the route's signature changes; scanEntries then reads each visible
 * waypoint's block. The results replace state.entries, set routeChoice and may trigger the
 * air-waypoint notice. onJoin and onDisconnect reset the state in full.
 */
package dev.jmu.feature.pickobulus

import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointRoute
import kotlin.math.abs
import net.minecraft.class_2338
import net.minecraft.class_310
import net.minecraft.class_638

/**
 * Per-tick driver of the Pickobulus checker: polls the sidebar for the target region, rescans the
 * route's waypoint blocks when the route changes or the scan interval runs out, and keeps the HUD
 * entries, route choice and air-waypoint notice up to date.
 */
object PickobulusController {

    fun tick(state: PickobulusState, client: class_310, routeName: String, settings: ExperimentalSettings) {
        if (!settings.pickobulusCheckerEnabled) {
            if (state.inTargetRegion || state.entries.isNotEmpty()) PickobulusSupport.clearActiveState(state)
            return
        }
        // With no world or player loaded, the tick changes nothing, not even cooldowns.
        val level = client.field_1687 ?: return
        val player = client.field_1724 ?: return

        pollScoreboard(state, level)
        if (!state.inTargetRegion) {
            // Entries stay for the grace period so a brief sidebar gap does not blank the HUD.
            if (state.entries.isNotEmpty() && ++state.outsideRegionTicks >= PickobulusSupport.OUTSIDE_REGION_GRACE_TICKS) {
                PickobulusSupport.clearActiveState(state)
            }
            return
        }

        // The route is only read here; ensureRouteExists, which may save it, runs once a scan is due.
        if (state.scanCooldown > 0) state.scanCooldown--
        val signature = RouteManager.routes.find { it.name.equals(routeName, ignoreCase = true) }?.let(PickobulusSupport::routeSignature)
        if (state.scanCooldown > 0 && (signature == null || signature == state.lastRouteSignature)) return
        // The scan always uses the route returned here, and its signature is stored so an
        // unchanged route does not trigger a rescan.
        val route = PickobulusSupport.ensureRouteExists(routeName)
        state.lastRouteSignature = PickobulusSupport.routeSignature(route)
        state.scanCooldown = settings.pickobulusCheckerScanInterval

        // shr 4 turns block coordinates into chunk coordinates, also for negatives: x = −1 gives
        // chunk −1 and x = 31 gives chunk 1.
        val entries = scanEntries(route, level, player.method_31477() shr 4, player.method_31479() shr 4)
        state.entries.clear()
        state.entries.addAll(entries)
        state.routeChoice = PickobulusSupport.resolveRouteChoice(entries, settings)
        // The notice counts as resolved only when the watched waypoint exists and its block was
        // actually read.
        val watched = entries.firstOrNull { it.number == settings.pickobulusCheckerPrintAirWaypointNumber }
        PickobulusSupport.maybeNotifyRenderedAirWaypoints(
            state,
            resolved = watched != null && watched.state != PickobulusBlockState.UNKNOWN,
            entries = entries,
            settings = settings,
        )
    }

    fun onJoin(state: PickobulusState) = PickobulusSupport.reset(state)

    fun onDisconnect(state: PickobulusState) = PickobulusSupport.reset(state)

    /**
     * Inside the region or during warmup the sidebar is read every tick; otherwise once the idle
     * cooldown runs out.
     */
    private fun pollScoreboard(state: PickobulusState, level: class_638) {
        if (state.scoreboardWarmupTicks > 0) state.scoreboardWarmupTicks--
        if (!PickobulusSupport.shouldPollScoreboard(state)) {
            // While polling is not due, only the idle cooldown counts down; the region flag keeps
            // its last value.
            state.scoreboardPollCooldown--
            return
        }
        val detected = PickobulusSupport.sidebarShowsTargetRegion(level)
        if (detected != state.inTargetRegion) {
            state.inTargetRegion = detected
            state.outsideRegionTicks = 0
        }
        // The next interval is chosen after the region flag is updated, so a change of region
        // applies at once.
        state.scoreboardPollCooldown = PickobulusSupport.currentPollInterval(state)
    }

    /**
     * Same numbering and range rules as PickobulusSupport.debugWaypointLines: hidden waypoints are
     * skipped, and a block is read only when its chunk is loaded and within simulation distance.
     */
    internal fun scanEntries(route: WaypointRoute, level: class_638, playerChunkX: Int, playerChunkZ: Int): List<PickobulusEntry> {
        // The simulation distance is never taken as below 2 chunks.
        val simulationDistance = level.method_39024().coerceAtLeast(2)
        val entries = mutableListOf<PickobulusEntry>()
        route.waypoints.forEachIndexed { index, waypoint ->
            if (waypoint.hidden) return@forEachIndexed
            // A number of 0 or less falls back to the position in the list. Hidden waypoints still
            // take up a position, so the numbering stays stable.
            val number = waypoint.number.takeIf { it > 0 } ?: (index + 1)
            val chunkX = waypoint.x shr 4
            val chunkZ = waypoint.z shr 4
            // Uses the larger of the two chunk offsets. Example: player chunk (0, 0) and waypoint
            // chunk (3, −2) give 3, which is UNKNOWN when the simulation distance is 2.
            val inSimulationRange = maxOf(abs(chunkX - playerChunkX), abs(chunkZ - playerChunkZ)) <= simulationDistance
            val blockState = when {
                // The range test comes first, so blocks outside simulation range are never read
                // even when their chunk is loaded.
                !inSimulationRange || !level.method_8393(chunkX, chunkZ) -> PickobulusBlockState.UNKNOWN
                level.method_8320(class_2338(waypoint.x, waypoint.y, waypoint.z)).method_26215() -> PickobulusBlockState.AIR
                else -> PickobulusBlockState.SOLID
            }
            entries += PickobulusEntry(number, blockState)
        }
        return entries
    }
}
