/*
 * Forwards world-change and world-render events to the render controller, together with one state
 * object held for the object's lifetime; camera position, partial tick and settings come in with
 * each frame and are not stored here.
 */
package dev.jmu.feature

import dev.jmu.config.model.WaypointSettings
import dev.jmu.feature.orderedwaypoint.OrderedWaypointRenderController
import dev.jmu.feature.orderedwaypoint.OrderedWaypointRenderState

import net.minecraft.class_243

/**
 * Renders ordered waypoints.
 */
object OrderedWaypointRenderer {

    private val state = OrderedWaypointRenderState()

    fun onWorldChange() {
        OrderedWaypointRenderController.onWorldChange(state)
    }

    fun onRenderWorld(cameraPos: class_243, partialTick: Float, settings: WaypointSettings) {
        OrderedWaypointRenderController.onRenderWorld(state, cameraPos, partialTick, settings)
    }
}
