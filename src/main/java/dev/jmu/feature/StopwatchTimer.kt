/*
 * Keeps the stopwatch and countdown timer running and on screen, with timer values read from and
 * written back to the config store through the bound services. init registers a client tick
 * handler that advances StopwatchTimerController and a HUD callback that draws StopwatchTimerHud.
 * Every change goes through the same callback: the controller supplies a transform of
 * TimerSettings, which is applied to the stored config before the settings cache is refreshed.
 * bindServices must run before init or any other call.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.TimerSettings
import dev.jmu.feature.stopwatch.StopwatchTimerController
import dev.jmu.feature.stopwatch.StopwatchTimerHud
import dev.jmu.feature.stopwatch.StopwatchTimerState
import dev.jmu.feature.stopwatch.StopwatchTimerSupport
import dev.jmu.gui.GuiMoveScreen

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_332

object StopwatchTimer {
    private val state = StopwatchTimerState()
    /**
     * lateinit, so reaching services before bindServices throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var services: JmuServices

    fun bindServices(services: JmuServices) {
        this.services = services
    }

    private fun settings(): TimerSettings = services.settings.current.timers

    fun isStopwatchActive(): Boolean = settings().stopwatchRunning

    fun isTimerActive(): Boolean {
        val s = settings()
        // Visibility is decided by StopwatchTimerSupport from four fields: enabled, running,
        // remaining time and whether the end stays visible.
        return StopwatchTimerSupport.shouldRenderTimer(
            s.timerEnabled, s.timerRunning, s.timerTime, s.timerEndVisible
        )
    }

    fun init() {
        // Ticks are skipped while client.field_1724 is null, so the controller only advances when
        // it is set.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (client.field_1724 == null) return@register
            StopwatchTimerController.onTick(state, settings()) { transform ->
                services.configStore.update { current -> current.copy(timers = transform(current.timers)) }
                // The refresh must follow the update so that the next settings() call returns the
                // value just written and not the cached one.
                services.settings.refresh(services.configStore)
            }
        }

        // Skipped while GuiMoveScreen is editing, so the live HUD is not drawn during layout
        // editing.
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            if (GuiMoveScreen.isEditing()) return@register
            renderLive(guiGraphics)
        }
    }

    fun renderLive(guiGraphics: class_332) {
        StopwatchTimerHud.render(guiGraphics, settings())
    }

    fun setStopwatch(seconds: Long) {
        StopwatchTimerController.setStopwatch(state, seconds) { transform ->
            services.configStore.update { current -> current.copy(timers = transform(current.timers)) }
            services.settings.refresh(services.configStore)
        }
    }

    fun resetStopwatch() {
        StopwatchTimerController.resetStopwatch(state) { transform ->
            services.configStore.update { current -> current.copy(timers = transform(current.timers)) }
            services.settings.refresh(services.configStore)
        }
    }

    fun toggleStopwatchPause() {
        // Unlike the other setters, this passes the current settings rather than the local state.
        StopwatchTimerController.toggleStopwatchPause(settings()) { transform ->
            services.configStore.update { current -> current.copy(timers = transform(current.timers)) }
            services.settings.refresh(services.configStore)
        }
    }

    fun setTimer(seconds: Long) {
        StopwatchTimerController.setTimer(state, seconds) { transform ->
            services.configStore.update { current -> current.copy(timers = transform(current.timers)) }
            services.settings.refresh(services.configStore)
        }
    }
}
