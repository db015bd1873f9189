/*
 * Connects client ticks, game chat and server join and disconnect events to EdgeScannerController,
 * which updates one shared EdgeScannerState. render draws that state in the world using the
 * current experimental and waypoint settings. Settings are fetched through provider lambdas at
 * each call, so values bound by bindSettings are read live rather than captured once.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.config.model.WaypointSettings
import dev.jmu.feature.edge.EdgeScannerController
import dev.jmu.feature.edge.EdgeScannerRender
import dev.jmu.feature.edge.EdgeScannerState

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext

/** Edge scanner bridge: wires tick, chat and connection events to the controller and renders its state. */
object CrystalHollowsEdgeScanner {

    private val state = EdgeScannerState()

    /**
     * Before bindSettings runs, these return fresh default settings objects.
     */
    private var experimentalSettingsProvider: () -> ExperimentalSettings = { ExperimentalSettings() }
    private var waypointSettingsProvider: () -> WaypointSettings = { WaypointSettings() }

    fun bindSettings(services: JmuServices) {
        experimentalSettingsProvider = { services.settings.current.experimental }
        waypointSettingsProvider = { services.settings.current.waypoints }
    }

    fun init() {
        // Only the tick path receives settings; the chat, join and disconnect handlers get just
        // the state.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            EdgeScannerController.tick(state, client, experimentalSettingsProvider())
        }

        ClientReceiveMessageEvents.GAME.register { message, _ ->
            EdgeScannerController.onGameMessage(state, message.string)
        }

        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            EdgeScannerController.onJoin(state)
        }
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            EdgeScannerController.onDisconnect(state)
        }
    }

    /**
     * init does not register this; a caller must invoke it during world rendering.
     */
    fun render(context: WorldRenderContext) {
        EdgeScannerRender.render(state, context, experimentalSettingsProvider(), waypointSettingsProvider())
    }
}
