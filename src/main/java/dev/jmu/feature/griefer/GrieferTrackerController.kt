/*
 * Turns each tick's set of present player names into one-time alerts for tracked players, keeping
 * all progress in a GrieferTrackerState. An empty tracked list resets everything, while a changed
 * list clears visibility, keeps announcements only for still-tracked names and forces an immediate
 * scan.
 */
package dev.jmu.feature.griefer

object GrieferTrackerController {
    fun tick(
        state: GrieferTrackerState,
        tickCount: Int,
        trackedPlayers: Iterable<String>,
        currentPlayers: Set<String>,
    ): List<String> {
        val tracked = GrieferTrackerSupport.normalizeTrackedPlayers(trackedPlayers)
        if (tracked.isEmpty()) {
            reset(state)
            return emptyList()
        }

        if (tracked != state.trackedPlayersCache) {
            state.trackedPlayersCache = tracked
            state.visiblePlayers.clear()
            state.announcedPlayers.retainAll(tracked)
            // Zero makes the interval check below pass on this same tick.
            state.nextScanTick = 0
        }

        if (tickCount < state.nextScanTick) {
            return emptyList()
        }
        state.nextScanTick = tickCount + GrieferTrackerSupport.SCAN_INTERVAL_TICKS

        // Example: visible {a, b} and current {b, c} give {c}; names announced earlier stay silent
        // even after leaving and returning.
        val newlyVisible = currentPlayers.minus(state.visiblePlayers)
        state.visiblePlayers.clear()
        state.visiblePlayers.addAll(currentPlayers)

        if (newlyVisible.isEmpty()) {
            return emptyList()
        }

        val detected = newlyVisible
            .filter { it in tracked && it !in state.announcedPlayers }
            .sorted()
        state.announcedPlayers.addAll(detected)
        return detected
    }

    fun reset(state: GrieferTrackerState) {
        state.visiblePlayers.clear()
        state.announcedPlayers.clear()
        state.trackedPlayersCache = emptySet()
        state.nextScanTick = 0
    }
}
