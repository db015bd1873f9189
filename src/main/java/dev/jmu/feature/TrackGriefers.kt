/*
 * Watches the current lobby for player names on a tracked list and announces each new match. Each
 * tick, onEndClientTick reads the QoL settings, collects lobby players as a key-to-display-name
 * map, and lets GrieferTrackerController report newly detected keys. Matches go to chat, to a
 * popup countdown stored in the shared state, or both, and GrieferTrackerHud draws that popup
 * every HUD frame. Turning the feature off, having no player, joining and disconnecting all clear
 * the state.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.QolSettings
import dev.jmu.feature.griefer.GrieferTrackerController
import dev.jmu.feature.griefer.GrieferTrackerHud
import dev.jmu.feature.griefer.GrieferTrackerState
import dev.jmu.feature.griefer.GrieferTrackerSupport
import dev.jmu.gui.GuiMoveScreen
import dev.jmu.util.JmuChat

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_124
import net.minecraft.class_310
import net.minecraft.class_332

object TrackGriefers {
    private val state = GrieferTrackerState()
    /**
     * Until bindSettings runs, this provider yields default QolSettings, so ticks and renders
     * still work.
     */
    private var settingsProvider: () -> QolSettings = { QolSettings() }
    private var initialized = false

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.qol }
    }

    fun init() {
        // This guard registers the HUD callback once, so repeated init calls do not draw the popup
        // twice per frame.
        if (initialized) return
        initialized = true

        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            if (GuiMoveScreen.isEditing()) return@register
            renderLive(guiGraphics)
        }
    }

    fun onEndClientTick(client: class_310) {
        val settings = settingsProvider()
        if (!settings.trackGriefersEnabled) {
            reset()
            return
        }

        // The countdown drops by one on each enabled tick and stops at zero.
        if (state.popupTicks > 0) {
            state.popupTicks--
        }

        // With no player there is no lobby to compare, so the tracking state is cleared.
        val player = client.field_1724 ?: run {
            reset()
            return
        }

        val currentPlayers = GrieferTrackerSupport.currentLobbyPlayers(client)
        val detected = GrieferTrackerController.tick(
            state,
            player.field_6012,
            settings.trackedGrieferNames,
            currentPlayers.keys
        )

        if (detected.isNotEmpty()) {
            // A detected key with no display name in the map is shown as the raw key.
            val displayNames = detected.map { currentPlayers[it] ?: it }
            if (settings.trackGriefersPrintChat) {
                for (displayName in displayNames) {
                    JmuChat.sendPrefixed(
                        "Tracked griefer detected: $displayName",
                        class_124.field_1061
                    )
                }
            }
            if (settings.trackGriefersPopupEnabled) {
                // For example, fade times of 10 and 10 with a stay of 40 give 60 ticks; if all
                // three are zero, the total is raised to 1 below.
                val totalTicks = settings.grieferPopupFadeInTicks +
                    settings.grieferPopupStayTicks +
                    settings.grieferPopupFadeOutTicks
                state.displayNames = displayNames
                state.popupTotalTicks = totalTicks.coerceAtLeast(1)
                // A new detection restarts the countdown and replaces the names of any popup
                // already showing.
                state.popupTicks = state.popupTotalTicks
            }
        }
    }

    fun renderLive(guiGraphics: class_332) {
        GrieferTrackerHud.render(state, guiGraphics, settingsProvider())
    }

    fun onJoin() {
        reset()
    }

    fun onDisconnect() {
        reset()
    }

    /**
     * Clears the controller's tracking data and the popup fields; popupTicks set to 0 hides the
     * popup.
     */
    fun reset() {
        GrieferTrackerController.reset(state)
        state.displayNames = emptyList()
        state.popupTicks = 0
        state.popupTotalTicks = 0
    }
}
