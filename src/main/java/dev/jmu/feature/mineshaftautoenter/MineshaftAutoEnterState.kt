/*
 * Mutable fields shared by the controller's callbacks; a timestamp of zero means none is recorded,
 * and -1 or Long.MAX_VALUE means no active menu.
 */
package dev.jmu.feature.mineshaftautoenter

/**
 * Runtime-only state for mineshaft auto-click behavior.
 */
class MineshaftAutoEnterState {
    var initialized: Boolean = false
    var tickCounter: Long = 0L
    var activeContainerId: Int = -1
    var scheduledClickTick: Long = Long.MAX_VALUE
    var clickedActiveMenu: Boolean = false
    var pendingMineshaftEntryClickAtMs: Long = 0L
    var lastMineshaftEntryAtMs: Long = 0L
}
