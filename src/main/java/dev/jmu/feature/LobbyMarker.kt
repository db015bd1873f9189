/*
 * Tracks which lobbies the player has already been in by reading a lobby id from the scoreboard
 * shortly after a server transfer. A game chat message starting with "Sending to server" opens a
 * 100-tick lookup window. While the window is open and both markLobbiesEnabled and
 * markViaScoreboard are on, the tick listener scans the snapshot's scoreboard lines every fifth
 * tick. A lobby id not seen before is added to visitedLobbies. A repeat id triggers a red warning
 * in chat. All state lives in this object's fields, shared by the two listeners and clearLobbies.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.GeneralSettings
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import java.util.regex.Pattern

/**
 * Marks previously visited lobbies by reading the lobby id from the scoreboard
 * for a short while after a server transfer message.
 */
object LobbyMarker {

    /**
     * Last lobby id read from the scoreboard; a scan that finds the same id again changes nothing
     * and leaves the window open.
     */
    private var currentLobby: String? = null
    /**
     * Lobby the warning was last shown for, so a lobby is not warned about twice in a row.
     */
    private var lastNotifiedLobby: String? = null

    /**
     * Matches an id at the very end of a trimmed line: m or M, digits, then letters, or "mini",
     * digits, then letters; for example "Server m45AB" yields "m45AB".
     */
    private val LOBBY_PATTERN = Pattern.compile("([mM]\\d+[A-Za-z]+|mini\\d+[A-Za-z]+)$")

    /**
     * Defaults are used until bindSettings replaces them with the live settings and snapshot
     * sources.
     */
    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
        snapshotProvider = { services.snapshots.current }
    }

    /**
     * Exact, case-sensitive lookup against ids stored as the pattern captured them.
     */
    fun hasVisited(serverId: String): Boolean = visitedLobbies.contains(serverId)

    fun init() {
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            val text = message.string.trim()
            if (text.startsWith("Sending to server", ignoreCase = true)) {
                // Re-arms the window to the full 100 ticks even if one is already running.
                scoreboardLookupTicksRemaining = SCOREBOARD_LOOKUP_WINDOW_TICKS
            }
        }

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (!settingsProvider().markLobbiesEnabled) return@register
            // The countdown only runs while marking is enabled, so turning marking off pauses an
            // open window rather than ending it.
            if (scoreboardLookupTicksRemaining > 0) {
                scoreboardLookupTicksRemaining--
            }

            if (settingsProvider().markViaScoreboard) {
                // tickCounter is not reset here, so it carries over between windows. With a
                // counter of 0, checks fall on ticks 5, 10, … 95, about 19 in total.
                if (scoreboardLookupTicksRemaining <= 0) return@register
                tickCounter++
                if (tickCounter >= SCOREBOARD_LOOKUP_INTERVAL_TICKS) {
                    tickCounter = 0
                    checkScoreboard(client)
                }
            }
        }
    }

    private var tickCounter = 0
    private var scoreboardLookupTicksRemaining = 0

    /**
     * Only the first scoreboard line that matches is used. Finding a new lobby closes the window,
     * so later scans wait for the next transfer.
     */
    private fun checkScoreboard(client: class_310) {
        for (line in snapshotProvider().scoreboardLines) {
            val m = LOBBY_PATTERN.matcher(line.trim())
            if (m.find()) {
                val lobby = m.group(1)
                if (lobby != currentLobby) {
                    currentLobby = lobby
                    scoreboardLookupTicksRemaining = 0
                    if (visitedLobbies.contains(lobby)) {
                        if (lastNotifiedLobby != lobby) {
                            client.field_1724?.let { player ->
                                McCompat.sendClientMessage(
                                    player,
                                    class_2561.method_43470("You've been in this lobby!").method_27692(class_124.field_1061),
                                    false
                                )
                            }
                            lastNotifiedLobby = lobby
                        }
                    } else {
                        // First sighting: remember the lobby and clear the notified marker so a
                        // later revisit can warn again.
                        visitedLobbies.add(lobby)
                        lastNotifiedLobby = null
                    }
                }
                break
            }
        }
    }

    /**
     * In-memory and private, so its contents last only until clearLobbies or the end of the
     * process.
     */
    private val visitedLobbies = mutableSetOf<String>()

    /**
     * Resets lobby history and the window but not tickCounter. The confirmation line appears only
     * if field_1724 is present.
     */
    fun clearLobbies() {
        visitedLobbies.clear()
        currentLobby = null
        lastNotifiedLobby = null
        scoreboardLookupTicksRemaining = 0
        class_310.method_1551().field_1724?.let { player ->
            McCompat.sendClientMessage(
                player,
                class_2561.method_43470("Cleared visited lobbies list.").method_27692(class_124.field_1060),
                false
            )
        }
    }

    /**
     * The window's length in client ticks.
     */
    private const val SCOREBOARD_LOOKUP_WINDOW_TICKS = 100
    /**
     * How many ticks pass between scans inside the window.
     */
    private const val SCOREBOARD_LOOKUP_INTERVAL_TICKS = 5
}
