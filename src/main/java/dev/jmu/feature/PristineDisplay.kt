/*
 * Hooks the pristine display feature into Fabric's chat and HUD events once, with a single state
 * object shared by both handlers. Settings are read through a provider on every event, so a mode
 * change takes effect right away. Until bindSettings is called, the provider returns default
 * performance settings.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.config.model.PristineDisplayMode
import dev.jmu.feature.pristine.PristineDisplayController
import dev.jmu.feature.pristine.PristineDisplayHud
import dev.jmu.feature.pristine.PristineDisplayState
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback

/**
 * Pristine display entrypoint.
 *
 * Keeps runtime wiring here; message handling and rendering live in feature.pristine types.
 */
object PristineDisplay {
    private var initialized = false
    private var settingsProvider: () -> PerformanceSettings = { PerformanceSettings() }
    private val runtime = PristineDisplayState()

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.performance }
    }

    fun init() {
        // This guard stops repeated init calls from registering the handlers twice.
        if (initialized) return
        initialized = true

        ClientReceiveMessageEvents.ALLOW_GAME.register { message, overlay ->
            if (overlay) return@register true
            val settings = settingsProvider()
            if (settings.pristineDisplayMode == PristineDisplayMode.NORMAL) return@register true
            PristineDisplayController.onGameMessage(runtime, message, settings)
        }

        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            val settings = settingsProvider()
            if (settings.pristineDisplayMode == PristineDisplayMode.SEPARATE_GUI) {
                PristineDisplayHud.render(runtime, guiGraphics, settings)
            }
        }
    }

    fun resetCompact() {
        PristineDisplayController.resetCompact(runtime)
    }
}
