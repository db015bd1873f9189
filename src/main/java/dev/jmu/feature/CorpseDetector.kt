/*
 * Feeds shaft entry and exit, game chat, end-of-tick updates and HUD rendering into
 * CorpseDetectorController and CorpseDetectorHud, all sharing one CorpseDetectorState. Settings
 * are read through provider lambdas on every event, so bindSettings may run before or after init,
 * and later settings changes apply at the next event. Read-only getters expose parts of that state
 * to other features.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.corpse.CorpseDetectorController
import dev.jmu.feature.corpse.CorpseDetectorHud
import dev.jmu.feature.corpse.CorpseDetectorState
import dev.jmu.feature.corpse.CorpseDetectorSupport
import dev.jmu.gui.GuiMoveScreen

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310

/**
 * Wires shaft changes, chat, ticks and HUD rendering to the corpse detector controller,
 * and exposes its current state.
 */
object CorpseDetector {
    private val state = CorpseDetectorState()

    /**
     * Until bindSettings replaces them, these providers build fresh default settings objects on
     * each call.
     */
    private var generalSettingsProvider: () -> GeneralSettings = { GeneralSettings() }
    private var wispSettingsProvider: () -> WispSettings = { WispSettings() }

    fun bindSettings(services: JmuServices) {
        generalSettingsProvider = { services.settings.current.general }
        wispSettingsProvider = { services.settings.current.wisp }
    }

    fun init() {
        // A non-null value from ServerIdDetector counts as entering a shaft, and null as leaving
        // it.
        ServerIdDetector.listeners.add { ms ->
            if (ms != null) CorpseDetectorController.onEnterShaft(state, ms)
            else CorpseDetectorController.onLeaveShaft(state)
        }

        ClientReceiveMessageEvents.GAME.register { message, _ ->
            CorpseDetectorController.onGameMessage(state, message.string, wispSettingsProvider())
        }

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            CorpseDetectorController.onTick(state, client, wispSettingsProvider())
        }

        HudRenderCallback.EVENT.register { graphics, _ ->
            if (GuiMoveScreen.isEditing()) return@register
            CorpseDetectorHud.render(state, graphics, generalSettingsProvider(), wispSettingsProvider())
        }
    }

    fun getMayhemPerk(): String? = state.mayhemPerk
    /**
     * Returns -1 when no counts have been detected yet, so callers can tell that apart from a real
     * zero.
     */
    fun getLapisCount(): Int = state.detectedCounts?.lapis ?: -1
    fun getActiveEvent(): String? = state.activeEvent
    fun isPopupShowing(): Boolean = state.displayTicks > 0

    fun dumpTabList(client: class_310) = CorpseDetectorSupport.dumpTabList(client)
}
