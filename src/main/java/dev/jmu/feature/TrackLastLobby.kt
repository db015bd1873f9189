/*
 * Connects the last-lobby tracker to client ticks, HUD rendering and join and disconnect events.
 * All logic and drawing are passed to TrackLastLobbyController and TrackLastLobbyHud, which share
 * one TrackLastLobbyState. bindSettings must run before init, because init gives the controller
 * the provider lambdas as they are at that moment.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.config.model.QolSettings
import dev.jmu.feature.lastlobby.TrackLastLobbyController
import dev.jmu.feature.lastlobby.TrackLastLobbyHud
import dev.jmu.feature.lastlobby.TrackLastLobbyState

import net.minecraft.class_310
import net.minecraft.class_332

object TrackLastLobby {
    private val state = TrackLastLobbyState()
    private var settingsProvider: () -> QolSettings = { QolSettings() }
    /**
     * Before binding, the snapshot provider returns GameSnapshot.EMPTY.
     */
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }
    private var initialized = false

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.qol }
        snapshotProvider = { services.snapshots.current }
    }

    fun init() {
        // Only the first call reaches the controller's init, so later calls cannot set it up
        // again.
        if (initialized) return
        initialized = true
        TrackLastLobbyController.init(state, settingsProvider, snapshotProvider)
    }

    fun onEndClientTick(client: class_310) {
        TrackLastLobbyController.tick(state, client, settingsProvider(), snapshotProvider())
    }

    fun render(guiGraphics: class_332) {
        TrackLastLobbyHud.render(state, guiGraphics, settingsProvider())
    }

    fun reset() {
        TrackLastLobbyController.reset(state)
    }

    fun onJoin() {
        TrackLastLobbyController.onJoin(state, settingsProvider())
    }

    fun onDisconnect() {
        TrackLastLobbyController.onDisconnect(state)
    }

    fun debugSnapshot(): List<String> {
        // A non-positive trackedAtMs counts as never stored; for example, a value stored 65400 ms
        // ago shows as "65s ago" because the division truncates.
        val trackedAt = state.trackedAtMs.takeIf { it > 0L }
        val trackedAge = trackedAt?.let {
            "${(System.currentTimeMillis() - it) / 1000}s ago"
        } ?: "never"
        // Null IDs are shown as "none" so each line always has a value.
        return listOf(
            "Current Lobby: ${state.currentLobbyId ?: "none"}",
            "Pending Server: ${state.pendingServerId ?: "none"}",
            "Last Portal Lobby: ${state.trackedLobbyId ?: "none"}",
            "Last Portal Stored: $trackedAge",
            "Warned Lobby: ${state.warnedLobbyId ?: "none"}",
            "Scoreboard Lookup Ticks: ${state.scoreboardLookupTicksRemaining}",
            "Print To Chat: ${state.printToChat}"
        )
    }
}
