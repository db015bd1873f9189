/*
 * Gathers the tracker's active markers that pass its type filter, and tests whether a point lies
 * within a radius of any of them.
 */
package dev.jmu.feature.deployable

import dev.jmu.feature.DeployableRadiusTracker
import net.minecraft.class_243

object DeployableRadiusSupport {

    fun collectRenderableMarkers(): List<DeployableRadiusTracker.LanternMarker> {
        val markers = mutableListOf<DeployableRadiusTracker.LanternMarker>()
        DeployableRadiusTracker.forEachActiveMarker { marker ->
            if (DeployableRadiusTracker.shouldRenderType(marker.type)) {
                markers += marker
            }
        }
        markers.sortByDescending { it.type.ordinal }
        return markers
    }

    fun isInsideAnySphere(
        pos: class_243,
        markers: Iterable<DeployableRadiusTracker.LanternMarker>,
        radius: Double = 30.0,
    ): Boolean = markers.any { marker -> pos.method_1022(marker.pos) <= radius }
}
