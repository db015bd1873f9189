/*
 * Connects client events to MineshaftSpawnTimerController and MineshaftSpawnTimerHud, which all
 * act on one shared MineshaftSpawnTimerState. Joining a server clears the region flag and forces
 * tracking to restart. Each tick counts down the popup timer, and every 20th tick of field_6012
 * rechecks the region from the snapshot. Game messages are examined only while inGlaciteTunnels is
 * set; each one is stripped of formatting and, if it is a portal spawn message, passed to
 * onMineshaftSpawn. The getters expose session statistics computed by MineshaftSpawnTimerSupport
 * from the same state.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.mineshaft.MineshaftSpawnTimerController
import dev.jmu.feature.mineshaft.MineshaftSpawnTimerHud
import dev.jmu.feature.mineshaft.MineshaftSpawnTimerState
import dev.jmu.feature.mineshaft.MineshaftSpawnTimerSupport
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_124
import net.minecraft.class_310

/**
 * Mineshaft spawn timer.
 *
 * Tracks mineshaft portal spawns for session averages, shafts/hour
 * and the Glacite Tunnels spawn popup.
 */
object MineshaftSpawnTimer {

    /**
     * The single state shared by every listener, the getters and reset.
     */
    private val runtime = MineshaftSpawnTimerState()
    /**
     * Defaults stay in use until bindSettings is called.
     */
    private var wispSettingsProvider: () -> WispSettings = { WispSettings() }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    fun bindSettings(services: JmuServices) {
        wispSettingsProvider = { services.settings.current.wisp }
        snapshotProvider = { services.snapshots.current }
    }

    /**
     * Listeners are appended to runtime.spawnListeners, and nothing here removes them.
     */
    fun addSpawnListener(listener: () -> Unit) {
        runtime.spawnListeners.add(listener)
    }

    /**
     * Computed from the session's spawn count and its total spawn time.
     */
    fun getAvgSpawnTime(): Double =
        MineshaftSpawnTimerSupport.averageSpawnTime(
            spawnsInSession = runtime.spawnsInSession,
            totalSpawnTimeInSession = runtime.totalSpawnTimeInSession,
        )

    /**
     * Computed from the session's spawn count and the time the session timer started.
     */
    fun getShaftsPerHour(): Double =
        MineshaftSpawnTimerSupport.shaftsPerHour(
            spawnsInSession = runtime.spawnsInSession,
            sessionTimerStart = runtime.sessionTimerStart,
        )

    fun getShaftCount(): Int = runtime.shaftCount

    fun getLastSpawnDuration(): Double = runtime.lastSpawnDuration

    fun getLastSpawnAtMs(): Long = runtime.lastSpawnAtMs

    fun isInGlaciteRegion(): Boolean = runtime.inGlaciteTunnels

    fun init() {
        // Each join starts outside the Glacite region until checkRegion says otherwise, and
        // restarts tracking with force = true.
        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            runtime.inGlaciteTunnels = false
            MineshaftSpawnTimerController.startTracking(runtime, class_310.method_1551(), force = true)
        }

        // The popup countdown runs every tick, whether or not field_1724 is present.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            if (runtime.popupTimer > 0) runtime.popupTimer--

            if (client.field_1724 != null && client.field_1724!!.field_6012 % 20 == 0) {
                // Runs only when field_1724 exists and its field_6012 is a multiple of 20,
                // limiting region checks to one tick in twenty.
                MineshaftSpawnTimerController.checkRegion(runtime, snapshotProvider())
            }
        }

        ClientReceiveMessageEvents.GAME.register { message, _ ->
            if (!runtime.inGlaciteTunnels) return@register
            // Matches on the text without formatting, falling back to the raw string when
            // method_539 returns null.
            val rawMessage = class_124.method_539(message.string) ?: message.string
            if (MineshaftSpawnTimerSupport.isMineshaftPortalSpawnMessage(rawMessage)) {
                MineshaftSpawnTimerController.onMineshaftSpawn(runtime, wispSettingsProvider())
            }
        }

        HudRenderCallback.EVENT.register { drawContext, _ ->
            MineshaftSpawnTimerHud.renderPopup(runtime, drawContext, wispSettingsProvider())
        }

        // Registers the client command "jmu debug mineshaft". It returns 1, Brigadier's success
        // result.
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            dispatcher.register(
                ClientCommandManager.literal("jmu")
                    .then(
                        ClientCommandManager.literal("debug")
                            .then(
                                ClientCommandManager.literal("mineshaft")
                                    .executes {
                                        // Same forced restart as on join.
                                        MineshaftSpawnTimerController.startTracking(runtime, class_310.method_1551(), force = true)
                                        1
                                    }
                            )
                    )
            )
        }
    }

    /**
     * showMessage defaults to true; both the flag and the client are passed through to the
     * controller's reset.
     */
    fun reset(showMessage: Boolean = true) {
        MineshaftSpawnTimerController.reset(runtime, class_310.method_1551(), showMessage)
    }
}
