/*
 * Routes client events (incoming game messages, block attacks, end-of-tick calls and block update
 * packets) into one shared EfficiencyTrackerState through EfficiencyTrackerController. Every
 * handler reads settings from a provider at the moment the event fires. Until bindSettings runs,
 * the providers return a fresh GeneralSettings and GameSnapshot.EMPTY. init resets the state and
 * then registers the listeners. Block attacks and block updates are also passed on to
 * JasperPBManager after the controller has handled them.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.efficiency.EfficiencyTrackerController
import dev.jmu.feature.efficiency.EfficiencyTrackerState

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.event.player.AttackBlockCallback
import net.minecraft.class_1269
import net.minecraft.class_2338
import net.minecraft.class_2680
import net.minecraft.class_310

object EfficiencyTracker {

    /**
     * The one mutable state that every handler passes to the controller; efficiency and isTracking
     * read their values from it.
     */
    private val runtime = EfficiencyTrackerState()
    /**
     * A provider is called on each event rather than read once and kept, so settings changes after
     * bindSettings take effect at the next event.
     */
    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    val efficiency: Float get() = runtime.efficiency
    fun isTracking(): Boolean = runtime.isTracking

    /**
     * The lambdas look up services.settings.current and services.snapshots.current on every call,
     * not when binding happens.
     */
    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
        snapshotProvider = { services.snapshots.current }
    }

    fun init() {
        // Clears the state before any listener is registered; calling init again registers another
        // copy of both listeners.
        EfficiencyTrackerController.reset(runtime)

        ClientReceiveMessageEvents.GAME.register { message, _ ->
            EfficiencyTrackerController.onGameMessage(
                state = runtime,
                raw = message.string,
                settings = settingsProvider(),
            )
        }

        AttackBlockCallback.EVENT.register { _, world, _, pos, _ ->
            if (world.method_8608()) {
                val attackedState = world.method_8320(pos)
                EfficiencyTrackerController.onAttackBlock(
                    state = runtime,
                    blockState = attackedState,
                    pos = pos,
                    settings = settingsProvider(),
                )
                // The block state is read a second time after the controller has run, and that
                // result is what JasperPBManager receives.
                val observedState = world.method_8320(pos)
                JasperPBManager.onEfficiencyAttackBlock(observedState, pos)
                JasperPBManager.notifyMiningActivity()
            }
            // This same constant is returned whether or not the world check passed.
            class_1269.field_5811
        }
    }

    fun onEndClientTick(client: class_310) {
        EfficiencyTrackerController.onTick(
            state = runtime,
            client = client,
            settings = settingsProvider(),
            snapshot = snapshotProvider(),
        )
    }

    fun onBlockUpdatePacket(pos: class_2338, newState: class_2680) {
        EfficiencyTrackerController.onBlockUpdatePacket(
            state = runtime,
            pos = pos,
            newState = newState,
            settings = settingsProvider(),
        )
        // Called after the controller, with the same position and state from the packet.
        JasperPBManager.onEfficiencyBlockUpdate(pos, newState)
    }
}
