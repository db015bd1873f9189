/*
 * Connects the auto-warp logic to client events. init registers an end-of-tick handler and a
 * game-message handler, and each passes the shared runtime state and the current general settings
 * to AutoWarperController. start, stop and toggle forward to the same controller with that
 * runtime. Until bindSettings is called, every call gets default GeneralSettings.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.autowarper.AutoWarperController
import dev.jmu.feature.autowarper.AutoWarperState

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents

/**
 * Drives the auto-warp state machine from client ticks and game messages.
 */
object AutoWarper {
	private val runtime = AutoWarperState()
	/**
	 * Called again on each event, so changes to settings take effect without registering the
	 * handlers again.
	 */
	private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }

	val state: State
		get() = runtime.state

	fun bindSettings(services: JmuServices) {
		settingsProvider = { services.settings.current.general }
	}

	/**
	 * Each call adds another pair of listeners, and each pair runs on every event, so call this
	 * once.
	 */
	fun init() {
		ClientTickEvents.END_CLIENT_TICK.register { client ->
			AutoWarperController.onTick(runtime, client, settingsProvider())
		}
		ClientReceiveMessageEvents.GAME.register { message, _ ->
			AutoWarperController.onGameMessage(runtime, message.string, settingsProvider())
		}
	}

	enum class State {
		IDLE, WARPING_HUB, WARPING_CN, CHECKING, RETRY_WAIT, DELAY
	}

	fun start() {
		AutoWarperController.start(runtime, settingsProvider())
	}

	fun stop(reason: String) {
		AutoWarperController.stop(runtime, reason)
	}

	fun toggle() {
		AutoWarperController.toggle(runtime, settingsProvider())
	}
}
