/*
 * Draws each active route's waypoints in the world every frame, and moves each route's current
 * index forward as the player reaches waypoints. onRenderWorld keeps one RouteRenderState per
 * route name and merges per-route overrides into the settings. It then calls renderRoute, which
 * first has decideWaypoints fill an ordered list of waypoint indices and then draws blocks, labels
 * and lines from that list. Text is drawn by one flush after all routes. onWorldChange resets
 * every route's index and clears the kept state.
 */
package dev.jmu.feature.orderedwaypoint

import dev.jmu.config.model.WaypointSettings
import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import dev.jmu.util.RenderUtils
import net.minecraft.class_243
import net.minecraft.class_310
import java.awt.Color

object OrderedWaypointRenderController {

    fun onRenderWorld(state: OrderedWaypointRenderState, cameraPos: class_243, partialTick: Float, settings: WaypointSettings) {
        // When no route is active it returns before pruning kept state or flushing text.
        val loadedRoutes = RouteManager.activeRouteStates()
        if (loadedRoutes.isEmpty()) return

        // Drops kept state for routes that are no longer loaded, so a route that comes back under
        // the same name starts with a fresh lastCloser and draw list.
        state.routes.keys.removeIf { it !in loadedRoutes.map { loaded -> loaded.route.name }.toSet() }

        for ((routeIndex, loadedRoute) in loadedRoutes.withIndex()) {
            val route = loadedRoute.route
            if (route.waypoints.isEmpty()) continue
            val routeState = state.routes.getOrPut(route.name) { RouteRenderState() }
            // Only the first active route may draw a trace line, so the other routes never draw
            // their own line to the eye.
            val effectiveSettings = effectiveSettings(settings, route, allowTraceLine = routeIndex == 0)
            renderRoute(loadedRoute, routeState, cameraPos, partialTick, effectiveSettings)
        }

        // Called once, after every route has queued its labels.
        RenderUtils.flushTextRendering(cameraPos)
    }

    private fun renderRoute(loadedRoute: RouteManager.LoadedRouteState, state: RouteRenderState, cameraPos: class_243, partialTick: Float, settings: WaypointSettings) {
        val route = loadedRoute.route
        // Rebuilds state.renderWaypoints for this frame and may advance the route's current index;
        // an empty list means nothing of this route is drawn.
        decideWaypoints(loadedRoute, state, settings)

        val waypoints = route.waypoints

        for (i in 0 until state.renderWaypoints.size) {
            val wpIndex = state.renderWaypoints[i]
            if (wpIndex >= waypoints.size) continue
            val wp = waypoints[wpIndex]

            // Colour follows the position in renderWaypoints, not the waypoint index: 0 is
            // previous, 1 is current, 2 through 1+nextCount are the next ones, and later positions
            // were appended in setup mode; with nextCount 3, positions 2 to 4 get
            // nextWaypointColor and 5 onward get setupModeColor.
            val wpColor = if (!settings.showAll) {
                when (i) {
                    0 -> Color(settings.previousWaypointColor, true)
                    1 -> Color(settings.currentWaypointColor, true)
                    else -> if (i in 2..(1 + settings.nextCount)) {
                        Color(settings.nextWaypointColor, true)
                    } else {
                        Color(settings.setupModeColor, true)
                    }
                }
            } else {
                Color(settings.showAllWaypointColor, true)
            }

            // The block sits at the integer coordinates, while the labels below add 0.5 on x and z
            // to centre them over it.
            val blockPos = class_243(wp.x.toDouble(), wp.y.toDouble(), wp.z.toDouble())
            if (settings.fillBlock) {
                RenderUtils.drawFilledBlock(cameraPos, blockPos, wpColor)
            } else {
                RenderUtils.drawBlockOutline(cameraPos, blockPos, wpColor, settings.blockOutlineThickness.toFloat())
            }

            if (OrderedWaypointRenderSupport.shouldRenderName(settings.showName, settings.setupMode, settings.showAll, settings.nextCount, i)) {
                RenderUtils.drawWorldText(cameraPos, class_243(wp.x + 0.5, wp.y + 2.5, wp.z + 0.5), "§f${wp.number}")
            }

            if (settings.showDistance) {
                val player = class_310.method_1551().field_1724
                if (player != null) {
                    val dist = wp.distanceTo(player.method_23317(), player.method_23318(), player.method_23321())
                    // One decimal, so a distance of 12.345 shows as "12.3 m", half a block below
                    // the number label.
                    val distStr = String.format("%.1f", dist) + " m"
                    RenderUtils.drawWorldText(cameraPos, class_243(wp.x + 0.5, wp.y + 2.0, wp.z + 0.5), "§f$distStr")
                }
            }
        }

        if (settings.traceLine && !settings.showAll && !settings.setupMode && state.renderWaypoints.size >= 2) {
            // Exactly two entries means previous and current, which happens when the previous and
            // next waypoints are the same one and the duplicate was skipped; on a route of two
            // visible waypoints, position 0 is then the next target, while otherwise position 2
            // holds it.
            val traceWpIndex = if (state.renderWaypoints.size == 2) state.renderWaypoints[0] else state.renderWaypoints[2]
            if (traceWpIndex < waypoints.size) {
                val traceWp = waypoints[traceWpIndex]
                // Aims a quarter block above the waypoint block's base, centred on x and z.
                val target = class_243(traceWp.x + 0.5, traceWp.y + 0.25, traceWp.z + 0.5)
                RenderUtils.drawLineToEye(cameraPos, target, Color(settings.traceLineColor, true), partialTick, settings.traceLineThickness.toFloat())
            }
        }

        // Runs from where the eye would be when standing on the current waypoint to the centre of
        // the next one.
        if (settings.setupMode && !settings.showAll && state.renderWaypoints.size >= 3) {
            val currentWpIndex = state.renderWaypoints[1]
            val nextWpIndex = state.renderWaypoints[2]
            if (currentWpIndex < waypoints.size && nextWpIndex < waypoints.size) {
                val currentWp = waypoints[currentWpIndex]
                val nextWp = waypoints[nextWpIndex]
                // Eye height above the block top, lower while sneaking
                val eyeOffset = if (settings.sneakingDuringRoute) 1.54 else 1.62
                val startPos = class_243(currentWp.x + 0.5, currentWp.y + 1.0 + eyeOffset, currentWp.z + 0.5)
                val endPos = class_243(nextWp.x + 0.5, nextWp.y + 0.5, nextWp.z + 0.5)
                RenderUtils.drawLine(cameraPos, startPos, endPos, Color(settings.setupModeLineColor, true), settings.setupModeLineThickness.toFloat())
            }
        }
    }

    /**
     * Sets each active route back to index 0 and discards the kept state, so lastCloser and the
     * draw lists start over; if index 0 is hidden, decideWaypoints moves it to a visible waypoint
     * on the next frame.
     */
    fun onWorldChange(state: OrderedWaypointRenderState) {
        for (loadedRoute in RouteManager.activeRouteStates()) {
            RouteManager.setIndex(loadedRoute, 0)
        }
        state.routes.clear()
    }

    private fun decideWaypoints(loadedRoute: RouteManager.LoadedRouteState, state: RouteRenderState, settings: WaypointSettings) {
        state.renderWaypoints.clear()
        val route = loadedRoute.route
        val waypoints = route.waypoints
        // Leaves the list empty when the route has no waypoints or every waypoint is hidden.
        if (waypoints.isEmpty()) return
        if (waypoints.none { !it.hidden }) return

        // Moves the stored index onto a visible waypoint before use; i is read back from
        // loadedRoute after this.
        val visibleCurrentIndex = OrderedWaypointRenderSupport.ensureVisibleCurrentIndex(waypoints, loadedRoute.currentIndex)
        if (visibleCurrentIndex != loadedRoute.currentIndex) {
            RouteManager.setIndex(loadedRoute, visibleCurrentIndex)
        }

        val i = loadedRoute.currentIndex
        // Without a player the list is still empty here, so nothing is drawn this frame.
        val player = class_310.method_1551().field_1724 ?: return
        // Entries go in as previous, current, next and further next, and the contains checks keep
        // duplicates out, so on short routes the later positions shift down.
        val previousIndex = OrderedWaypointRenderSupport.previousVisibleIndex(waypoints, i) ?: i

        if (!state.renderWaypoints.contains(previousIndex)) state.renderWaypoints.add(previousIndex)
        val current: WaypointData? = waypoints.getOrNull(i)
        var currentDist = Double.POSITIVE_INFINITY
        if (current != null && !current.hidden) {
            currentDist = current.distanceTo(player.method_23317(), player.method_23318(), player.method_23321())
            if (!state.renderWaypoints.contains(i)) state.renderWaypoints.add(i)
        }

        val nextIndex = OrderedWaypointRenderSupport.nextVisibleIndex(waypoints, i) ?: i
        val next = waypoints[nextIndex]
        val nextDist = next.distanceTo(player.method_23317(), player.method_23318(), player.method_23321())
        if (!state.renderWaypoints.contains(nextIndex)) state.renderWaypoints.add(nextIndex)

        var last = nextIndex
        // Walks nextCount minus 1 further visible waypoints, wrapping at the route's end; with six
        // visible waypoints, current 2 and nextCount 3, the list becomes [1, 2, 3, 4, 5].
        for (ni in 1 until settings.nextCount) {
            last = OrderedWaypointRenderSupport.nextVisibleIndex(waypoints, last) ?: last
            if (!state.renderWaypoints.contains(last)) state.renderWaypoints.add(last)
        }

        // If the player last reached this current waypoint and is now nearer the next one, which
        // is in range, the index advances. The method then returns before lastCloser is updated
        // and before any setup or showAll waypoints are added.
        if (OrderedWaypointRenderSupport.shouldAdvanceImmediately(state.lastCloser, i, currentDist, nextDist, settings.waypointRange.toDouble())) {
            RouteManager.setIndex(loadedRoute, nextIndex)
            return
        }

        state.lastCloser = OrderedWaypointRenderSupport.updateLastCloser(state.lastCloser, i, currentDist, settings.waypointRange.toDouble())

        // Coming within range of the next waypoint advances the index even if the current one was
        // never reached. The list built above still follows the old index until the next frame.
        if (nextDist < settings.waypointRange) {
            RouteManager.setIndex(loadedRoute, nextIndex)
        }

        // Appends the remaining visible waypoints after the route window: all of them with
        // showAll, or only those within setupModeRange in setup mode.
        if (settings.setupMode || settings.showAll) {
            for (wpIdx in 0 until waypoints.size) {
                val wp = waypoints[wpIdx]
                if (wp.hidden) continue
                if (wpIdx in state.renderWaypoints) continue
                if (settings.showAll) {
                    state.renderWaypoints.add(wpIdx)
                } else if (settings.setupMode) {
                    if (wp.distanceTo(player.method_23317(), player.method_23318(), player.method_23321()) < settings.setupModeRange) {
                        state.renderWaypoints.add(wpIdx)
                    }
                }
            }
        }
    }

    /**
     * Each non-null route override replaces the global value, and traceLine is forced off unless
     * this route is allowed to draw it.
     */
    private fun effectiveSettings(settings: WaypointSettings, route: WaypointRoute, allowTraceLine: Boolean): WaypointSettings = settings.copy(
        showAll = route.overrideShowAll ?: settings.showAll,
        fillBlock = route.overrideFillBlock ?: settings.fillBlock,
        traceLine = if (allowTraceLine) route.overrideTraceLine ?: settings.traceLine else false,
        showName = route.overrideShowName ?: settings.showName,
        showDistance = route.overrideShowDistance ?: settings.showDistance,
    )
}
