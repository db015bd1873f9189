/*
 * Tracks the pickaxe ability for the client by wiring Fabric chat, tick, connection and HUD
 * events, plus server-type changes, into PickaxeAbilityController and PickaxeAbilityHud, all
 * acting on one shared PickaxeAbilityState. Settings come through provider lambdas that return
 * default objects until bindSettings swaps in readers of the live settings, so bindSettings should
 * run before events arrive. Every provider is called again on each use, so later settings changes
 * reach the next message, frame or query without re-registration. The remaining public methods
 * forward to PickaxeAbilitySupport or read the state directly.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.pickaxeability.PickaxeAbilityController
import dev.jmu.feature.pickaxeability.PickaxeAbilityHud
import dev.jmu.feature.pickaxeability.PickaxeAbilityState
import dev.jmu.feature.pickaxeability.PickaxeAbilitySupport
import dev.jmu.gui.GuiMoveScreen

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_332

/**
 * Facade for the pickaxe-ability system.
 *
 * The real logic lives under [dev.jmu.feature.pickaxeability].
 */
object PickaxeAbilityTracker {

    private val state = PickaxeAbilityState()
    /**
     * Replaced by bindSettings; until then each call builds a fresh default PerformanceSettings.
     */
    private var performanceSettingsProvider: () -> PerformanceSettings = { PerformanceSettings() }
    private var campfireSettingsProvider: () -> CampfireSettings = { CampfireSettings() }

    /**
     * Only the lambdas are swapped, so calling this before or after init both work.
     */
    fun bindSettings(services: JmuServices) {
        performanceSettingsProvider = { services.settings.current.performance }
        campfireSettingsProvider = { services.settings.current.campfire }
    }

    fun addCastListener(listener: (AbilityCastSnapshot) -> Unit) {
        state.castListeners.add(listener)
    }

    /**
     * The flag lives in the shared state, so a second init call returns before registering a
     * duplicate set of handlers.
     */
    fun init() {
        if (state.initialized) return
        state.initialized = true

        // Only the plain string of each game message is passed, and performance settings are read
        // per message.
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            PickaxeAbilityController.onChatMessage(
                state = state,
                rawText = message.string,
                settings = performanceSettingsProvider(),
            )
        }

        // The pet-state tracker is ticked from here; PickaxePetStateTracker registers no tick
        // handler of its own.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            PickaxePetStateTracker.onTick(client)
        }

        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            PickaxeAbilityController.onJoin(state)
        }

        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            PickaxeAbilityController.onDisconnect(state)
        }

        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            if (GuiMoveScreen.isEditing()) return@register
            renderLive(guiGraphics)
        }

        // Any non-null server type counts as entering the mineshaft, and null counts as leaving
        // it.
        ServerIdDetector.listeners.add { currentType ->
            if (currentType != null) {
                PickaxeAbilityController.onMineshaftEntered(state)
            } else {
                PickaxeAbilityController.onMineshaftLeft(state)
            }
        }
    }

    fun renderLive(guiGraphics: class_332) {
        PickaxeAbilityHud.render(
            state = state,
            guiGraphics = guiGraphics,
            performanceSettings = performanceSettingsProvider(),
            campfireSettings = campfireSettingsProvider(),
        )
    }

    /**
     * Visibility is recomputed from the current state and settings on each call, not cached.
     */
    fun isCooldownHudActive(): Boolean = PickaxeAbilityHud.visibility(
        state = state,
        performanceSettings = performanceSettingsProvider(),
        campfireSettings = campfireSettingsProvider(),
    ).cooldownTextVisible

    fun isDurationHudActive(): Boolean = PickaxeAbilityHud.visibility(
        state = state,
        performanceSettings = performanceSettingsProvider(),
        campfireSettings = campfireSettingsProvider(),
    ).durationTextVisible

    fun getCooldownRemainingMs(): Long = PickaxeAbilitySupport.getCooldownRemainingMs(state)

    /**
     * Overwrites whatever cooldown the state currently holds with the given remaining time.
     */
    fun forceSetRemainingCooldownMs(newRemainingMs: Long) {
        PickaxeAbilitySupport.forceSetRemainingCooldownMs(state, newRemainingMs)
    }

    fun applySkymallCooldownInference() {
        PickaxeAbilitySupport.applySkymallCooldownInference(state)
    }

    fun getCurrentCast(): AbilityCastSnapshot? = state.currentCast

    fun timeSinceLastCastMs(): Long = PickaxeAbilitySupport.timeSinceLastCastMs(state)

    /**
     * Records a snapshot in the shared state each time a right click is reported here.
     */
    fun onRightClick() {
        PickaxeAbilitySupport.captureRightClickSnapshot(state)
    }
}
