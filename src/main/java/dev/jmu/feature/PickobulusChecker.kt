/*
 * Checks Pickobulus progress against a named waypoint route, driving PickobulusController on each
 * client tick and on join and disconnect. PickobulusSupport handles game messages, and
 * PickobulusHud draws the overlay and a scaled preview. Every handler shares one PickobulusState
 * and reads the experimental settings through a provider that returns defaults until bindSettings
 * runs. init has no guard of its own, so each call registers another full set of handlers. The
 * debug and dump helpers read the same state or route for inspection.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.data.WaypointRoute
import dev.jmu.feature.pickobulus.PickobulusController
import dev.jmu.feature.pickobulus.PickobulusHud
import dev.jmu.feature.pickobulus.PickobulusState
import dev.jmu.feature.pickobulus.PickobulusSupport

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_2561
import net.minecraft.class_332

object PickobulusChecker {
    /**
     * Passed to every route lookup, so all of the code here acts on the same named route.
     */
    const val ROUTE_NAME = "Pickobulus Waypoints"

    private val state = PickobulusState()
    private var settingsProvider: () -> ExperimentalSettings = { ExperimentalSettings() }

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.experimental }
    }

    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            PickobulusController.tick(state, client, ROUTE_NAME, settingsProvider())
        }

        // Unlike the live pickaxe HUD, this draws every frame with no layout-editor check.
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            PickobulusHud.render(state, guiGraphics, settingsProvider())
        }

        // Only the plain string of each game message is passed on.
        ClientReceiveMessageEvents.GAME.register { msg, _ ->
            PickobulusSupport.onGameMessage(state, msg.string)
        }

        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            PickobulusController.onJoin(state)
        }

        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            PickobulusController.onDisconnect(state)
        }
    }

    /**
     * Returns the route with this name, building it through PickobulusSupport when needed.
     */
    fun ensureRouteExists(): WaypointRoute = PickobulusSupport.ensureRouteExists(ROUTE_NAME)

    fun debugStatusLines(): List<class_2561> {
        return PickobulusSupport.debugStatusLines(state, ROUTE_NAME, settingsProvider())
    }

    fun debugWaypointLines(): List<class_2561> {
        return PickobulusSupport.debugWaypointLines(ROUTE_NAME)
    }

    fun dumpParsedScoreboardToLog() {
        PickobulusSupport.dumpParsedScoreboardToLog(state)
    }

    fun dumpWaypointStatesToLog() {
        PickobulusSupport.dumpWaypointStatesToLog(ROUTE_NAME)
    }

    /**
     * Sized from the current settings, so the value can change between calls after a settings
     * update.
     */
    fun previewSize(): Pair<Int, Int> = PickobulusHud.previewSize(settingsProvider())

    /**
     * Draws at the given position and scale using the live settings, without reading the tracked
     * state.
     */
    fun renderPreviewScaled(guiGraphics: class_332, x: Float, y: Float, scale: Float) {
        PickobulusHud.renderPreviewScaled(guiGraphics, x, y, scale, settingsProvider())
    }
}
