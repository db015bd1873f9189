/*
 * Holds per-player smoothed nametag scales that persist across render frames.
 */
package dev.jmu.feature.nametag

import java.util.UUID

class PlayerNametagState {
    val smoothedScales = mutableMapOf<UUID, Float>()
}
