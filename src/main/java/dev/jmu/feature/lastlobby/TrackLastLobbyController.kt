/*
 * Tracks which lobby the client is in and shows a popup when it comes back to the lobby where the
 * last mineshaft spawn was recorded. A chat line containing "Sending to server" stores a pending
 * id, which the next tick applies as the current lobby. Failing that, the scoreboard is polled
 * every few ticks while the lobby is unknown or a lookup window is still open. A mineshaft spawn
 * listener marks the current lobby as tracked. Every method reads and writes one shared
 * TrackLastLobbyState, whose popupTicks the HUD counts on to draw.
 */
package dev.jmu.feature.lastlobby

import dev.jmu.app.GameSnapshot
import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.QolSettings
import dev.jmu.feature.MineshaftSpawnTimer
import dev.jmu.util.JmuChat
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_124
import net.minecraft.class_310

object TrackLastLobbyController {
    /**
     * Length of the lookup window, in ticks, armed when a server-switch chat line arrives.
     */
    private const val SCOREBOARD_LOOKUP_WINDOW_TICKS = 100
    private const val SCOREBOARD_LOOKUP_INTERVAL_TICKS = 5

    fun init(
        state: TrackLastLobbyState,
        settingsProvider: () -> QolSettings,
        snapshotProvider: () -> GameSnapshot
    ) {
        // The handler only stores the id and arms the window, and tick applies it; for example
        // "Sending to server m12AB" stores "m12AB".
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            val text = message.string.trim()
            val nextServerId = TrackLastLobbySupport.extractServerIdFromMessage(text)
            if (nextServerId != null) {
                state.pendingServerId = nextServerId
                state.scoreboardLookupTicksRemaining = SCOREBOARD_LOOKUP_WINDOW_TICKS
                // Zeroing the cooldown lets the next poll run at once instead of waiting out an
                // earlier interval.
                state.pollCooldownTicks = 0
            }
        }

        // Settings and snapshot are fetched through the providers when each spawn fires, so the
        // listener sees current values rather than those at init.
        MineshaftSpawnTimer.addSpawnListener {
            onMineshaftSpawn(state, settingsProvider(), snapshotProvider())
        }
    }

    fun tick(
        state: TrackLastLobbyState,
        client: class_310,
        settings: QolSettings,
        snapshot: GameSnapshot
    ) {
        // When disabled or either client field is null, a running popup is cut off, while a
        // pending id is kept for a later tick.
        if (!settings.trackLastLobbyEnabled || client.field_1724 == null || client.field_1687 == null) {
            state.popupTicks = 0
            return
        }

        state.printToChat = settings.trackLastLobbyPrintToChat
        if (state.popupTicks > 0) {
            state.popupTicks--
        }

        // The pending id is consumed once, and chat prints only on a real change; the warning
        // check still runs for an unchanged id, and warnedLobbyId keeps it from repeating.
        val nextServerId = state.pendingServerId
        if (nextServerId != null) {
            state.pendingServerId = null
            state.scoreboardLookupTicksRemaining = 0
            state.pollCooldownTicks = 0
            if (nextServerId != state.currentLobbyId) {
                state.currentLobbyId = nextServerId
                if (state.printToChat) {
                    client.field_1724?.let {
                        McCompat.sendClientMessage(
                            it,
                            JmuChat.prefixed("Lobby: $nextServerId", class_124.field_1080),
                            false
                        )
                    }
                }
            }
            warnIfReturningToTrackedLobby(state, settings, nextServerId)
        }

        updateCurrentLobbyFromScoreboard(state, settings, snapshot)
    }

    fun onJoin(state: TrackLastLobbyState, settings: QolSettings) {
        preserveTrackedLobby(state, settings)
    }

    fun onDisconnect(state: TrackLastLobbyState) {
        resetTransientState(state)
    }

    /**
     * Unlike onDisconnect, this also forgets the current lobby and the tracked lobby with its
     * timestamp.
     */
    fun reset(state: TrackLastLobbyState) {
        state.currentLobbyId = null
        state.trackedLobbyId = null
        state.trackedAtMs = 0L
        resetTransientState(state)
    }

    /**
     * The pending id is read before resetTransientState clears it, so a switch message seen before
     * joining still sets the lobby and can warn; warnedLobbyId is cleared first, so the warning
     * can fire again.
     */
    private fun preserveTrackedLobby(state: TrackLastLobbyState, settings: QolSettings) {
        val nextLobbyId = state.pendingServerId
        resetTransientState(state)
        if (nextLobbyId != null) {
            state.currentLobbyId = nextLobbyId
            if (settings.trackLastLobbyEnabled) {
                warnIfReturningToTrackedLobby(state, settings, nextLobbyId)
            }
        }
    }

    /**
     * Leaves currentLobbyId, trackedLobbyId and trackedAtMs untouched, so tracking survives a
     * disconnect.
     */
    private fun resetTransientState(state: TrackLastLobbyState) {
        state.pendingServerId = null
        state.warnedLobbyId = null
        state.scoreboardLookupTicksRemaining = 0
        state.pollCooldownTicks = 0
        state.popupTicks = 0
        state.popupTotalTicks = 0
        state.printToChat = false
    }

    /**
     * The lobby comes from currentLobbyId or else a scoreboard scan, and with neither it returns
     * with nothing changed; clearing warnedLobbyId lets the next return warn.
     */
    internal fun recordMineshaftSpawn(
        state: TrackLastLobbyState,
        settings: QolSettings,
        snapshot: GameSnapshot,
        now: Long
    ) {
        if (!settings.trackLastLobbyEnabled) return

        val lobbyId = state.currentLobbyId ?: TrackLastLobbySupport.detectLobbyId(snapshot.scoreboardLines) ?: return
        state.currentLobbyId = lobbyId
        state.trackedLobbyId = lobbyId
        state.trackedAtMs = now
        state.warnedLobbyId = null
    }

    private fun onMineshaftSpawn(
        state: TrackLastLobbyState,
        settings: QolSettings,
        snapshot: GameSnapshot
    ) {
        recordMineshaftSpawn(state, settings, snapshot, System.currentTimeMillis())
    }

    private fun updateCurrentLobbyFromScoreboard(
        state: TrackLastLobbyState,
        settings: QolSettings,
        snapshot: GameSnapshot
    ) {
        // The window counts down on every tick, cooldown ticks included.
        if (state.scoreboardLookupTicksRemaining > 0) {
            state.scoreboardLookupTicksRemaining--
        }
        // After a poll sets the cooldown to 5, the next five ticks count it down and return, so
        // polls land every sixth tick.
        if (state.pollCooldownTicks > 0) {
            state.pollCooldownTicks--
            return
        }
        // Only poll the scoreboard while the lobby is unknown or shortly after a server switch.
        if (state.currentLobbyId != null && state.scoreboardLookupTicksRemaining <= 0) {
            return
        }

        // The cooldown is set before the scan, so a scan that finds nothing still waits a full
        // interval.
        state.pollCooldownTicks = SCOREBOARD_LOOKUP_INTERVAL_TICKS
        val lobbyId = TrackLastLobbySupport.detectLobbyId(snapshot.scoreboardLines) ?: return
        if (lobbyId != state.currentLobbyId) {
            state.currentLobbyId = lobbyId
            if (state.printToChat) {
                class_310.method_1551().field_1724?.let {
                    McCompat.sendClientMessage(
                        it,
                        JmuChat.prefixed("Lobby: $lobbyId", class_124.field_1080),
                        false
                    )
                }
            }
        }
    }

    private fun warnIfReturningToTrackedLobby(
        state: TrackLastLobbyState,
        settings: QolSettings,
        lobbyId: String
    ) {
        // Entering any other lobby clears warnedLobbyId, so a later return to the tracked lobby
        // warns again.
        if (state.trackedLobbyId != lobbyId) {
            state.warnedLobbyId = null
            return
        }
        if (state.warnedLobbyId == lobbyId) return

        showPopup(state, settings)
        state.warnedLobbyId = lobbyId
    }

    private fun showPopup(state: TrackLastLobbyState, settings: QolSettings) {
        // For fade-in 10, stay 40 and fade-out 10 the popup lasts 60 ticks; a total of zero or
        // less becomes 1.
        val totalTicks = (
            settings.trackLastLobbyPopupFadeInTicks +
                settings.trackLastLobbyPopupStayTicks +
                settings.trackLastLobbyPopupFadeOutTicks
            ).coerceAtLeast(1)
        state.popupTotalTicks = totalTicks
        state.popupTicks = totalTicks
    }
}
