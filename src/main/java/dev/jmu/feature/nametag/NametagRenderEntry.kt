/*
 * Holds a tracked target with its projected screen position and scale.
 */
package dev.jmu.feature.nametag

import dev.jmu.feature.PlayerTargetTracker

internal data class NametagRenderEntry(
    val target: PlayerTargetTracker.Target,
    val screenX: Float,
    val screenY: Float,
    val scale: Float
)
