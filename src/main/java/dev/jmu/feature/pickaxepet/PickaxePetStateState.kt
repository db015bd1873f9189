/*
 * Holds the last detected pet and when, in epoch milliseconds, it was seen.
 */
package dev.jmu.feature.pickaxepet

import dev.jmu.feature.PickaxePetStateTracker

class PickaxePetStateState {
    var activePet: PickaxePetStateTracker.ActivePet = PickaxePetStateTracker.ActivePet.UNKNOWN
    var lastDetectedAtMs: Long = 0L
}
