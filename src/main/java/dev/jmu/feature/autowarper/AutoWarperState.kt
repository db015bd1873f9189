package dev.jmu.feature.autowarper

import dev.jmu.feature.AutoWarper

/**
 * Mutable state for the Auto Warper feature. Holds the current state-machine position
 * and tracking variables.
 */
class AutoWarperState {
    var state: AutoWarper.State = AutoWarper.State.IDLE
    var stateStartTime: Long = 0L
    var delayDuration: Long = 0L
    /**
     * Only HUB and CN are used, and the controller toggles between them.
     */
    var nextTarget: String = "HUB"
    var startServerId: String = ""
}
