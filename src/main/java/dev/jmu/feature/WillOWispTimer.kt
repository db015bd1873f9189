/*
 * Routes client ticks, game chat, connection events, server-id changes, server time updates and
 * right-click attempts into one shared WispTimerState through WispTimerController and
 * WispTimerSupport, and draws that state through WispTimerHud. Settings and the game snapshot come
 * from provider lambdas that return defaults until bindSettings swaps in live lookups, so
 * bindSettings must run before the registered callbacks fire for user settings to apply. init
 * registers every callback and the "/jmu wisp" and "/jmu wisptrace" client commands. Chat, server
 * time and right-clicks are also handed to JmuReplayRecorder.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.TimerSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.data.MineshaftType
import dev.jmu.feature.wisp.WispTimerController
import dev.jmu.feature.wisp.WispTimerHud
import dev.jmu.feature.wisp.WispTimerState
import dev.jmu.feature.wisp.WispTimerSupport
import dev.jmu.gui.GuiMoveScreen
import dev.jmu.replay.JmuReplayRecorder
import dev.jmu.replay.ReplayFeature
import dev.jmu.util.JmuChat

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

object WillOWispTimer {
    /**
     * One state object shared by every callback below; it is reset only through clearState on
     * join, disconnect or a null server id.
     */
    private val state = WispTimerState()
    /**
     * Until bindSettings runs, each call builds a fresh default settings object.
     */
    private var timerSettingsProvider: () -> TimerSettings = { TimerSettings() }
    private var wispSettingsProvider: () -> WispSettings = { WispSettings() }
    private var campfireSettingsProvider: () -> CampfireSettings = { CampfireSettings() }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    /**
     * The lambdas capture services and read current on every call, so later settings or snapshot
     * changes are seen without rebinding.
     */
    fun bindSettings(services: JmuServices) {
        timerSettingsProvider = { services.settings.current.timers }
        wispSettingsProvider = { services.settings.current.wisp }
        campfireSettingsProvider = { services.settings.current.campfire }
        snapshotProvider = { services.snapshots.current }
    }

    fun init() {
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            WispTimerController.onTick(state, client, wispSettingsProvider(), snapshotProvider())
        }

        ClientReceiveMessageEvents.GAME.register { message, _ ->
            JmuReplayRecorder.recordWispChat(message.string)
            val cfg = wispSettingsProvider()
            // Returning here skips only this message; the listener stays registered.
            if (!WispTimerSupport.isWispTrackingEnabled(cfg)) return@register
            WispTimerController.handleChat(state, message.string, cfg)
            WispTimerSupport.updateManaFromText(message.string, state)
        }

        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            dispatcher.register(
                ClientCommandManager.literal("jmu")
                    .then(ClientCommandManager.literal("wisp").executes { ctx ->
                        WispTimerHud.startPopupPreviewCountdown(state, 5_000L)
                        ctx.source.sendFeedback(JmuChat.prefixed("Wisp popup preview started (5s).", class_124.field_1075))
                        // Each command branch returns 1 as its command result.
                        1
                    })
                    .then(ClientCommandManager.literal("wisptrace")
                        .then(ClientCommandManager.literal("on").executes { ctx ->
                            state.wispTraceEnabled = true
                            ctx.source.sendFeedback(JmuChat.prefixed("Wisp trace enabled.", class_124.field_1075))
                            1
                        })
                        .then(ClientCommandManager.literal("off").executes { ctx ->
                            state.wispTraceEnabled = false
                            ctx.source.sendFeedback(JmuChat.prefixed("Wisp trace disabled.", class_124.field_1075))
                            1
                        })
                        .executes { ctx ->
                            val msg = JmuChat.prefixed("Wisp trace is ", class_124.field_1075)
                                .method_10852(class_2561.method_43470(if (state.wispTraceEnabled) "ON" else "OFF").method_27692(if (state.wispTraceEnabled) class_124.field_1060 else class_124.field_1061))
                                .method_10852(class_2561.method_43470(".").method_27692(class_124.field_1075))
                            ctx.source.sendFeedback(msg)
                            1
                        }
                    )
            )
        }

        ClientPlayConnectionEvents.JOIN.register { _, _, _ -> WispTimerController.clearState(state, "join") }
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ -> WispTimerController.clearState(state, "disconnect") }
        // Only a change to a null mineshaft type clears state; see onServerIdChanged.
        ServerIdDetector.listeners.add { onServerIdChanged(it) }

        HudRenderCallback.EVENT.register { graphics, _ ->
            if (GuiMoveScreen.isEditing()) return@register
            renderLive(graphics)
        }
    }

    fun renderLive(guiGraphics: class_332) {
        WispTimerHud.renderHud(state, guiGraphics, timerSettingsProvider(), wispSettingsProvider(), campfireSettingsProvider())
    }

    /**
     * Uses wall-clock milliseconds, so it is true only while the HUD is enabled and more than zero
     * wisp ticks remain at this moment.
     */
    fun isHudActive(): Boolean {
        val now = System.currentTimeMillis()
        val cfg = wispSettingsProvider()
        return cfg.hudEnabled && WispTimerSupport.remainingWispTicks(state, now) > 0.0
    }

    fun onServerTimeUpdate(worldTimeTicks: Long) {
        // The time is recorded before the controller sees it, matching the chat handler's order.
        JmuReplayRecorder.recordWispServerTime(worldTimeTicks)
        WispTimerController.onServerTimeUpdate(state, worldTimeTicks)
    }

    fun onRightClickAttempt() {
        // The held item is inspected only for replay recording; the controller call at the end
        // runs either way.
        if (JmuReplayRecorder.isRecording(ReplayFeature.WISP)) {
            val player = class_310.method_1551().field_1724
            // Prefer the main hand, then the offhand; anything else counts as no wisp held
            val stack = player?.let {
                if (WispTimerSupport.isWillOWispStack(it.method_6047())) it.method_6047()
                else if (WispTimerSupport.isWillOWispStack(it.method_6079())) it.method_6079()
                else class_1799.field_8037
            } ?: class_1799.field_8037
            // An empty stack means no player or no wisp in either hand, so nothing is recorded. A
            // non-empty stack implies a non-null player, so the player position argument is never
            // null here.
            if (!stack.method_7960()) {
                val skyblockId = WispTimerSupport.readExtraAttributesId(stack)
                val itemName = stack.method_7964().string
                JmuReplayRecorder.recordWispRightClick(snapshotProvider(), skyblockId, itemName, player?.method_73189())
            }
        }
        // Settings and snapshot are read fresh for each attempt.
        WispTimerController.onRightClickAttempt(state, wispSettingsProvider(), snapshotProvider())
    }

    /**
     * Thin delegate to WispTimerSupport, shared with the held-item check in onRightClickAttempt.
     */
    fun isWillOWispStack(stack: class_1799): Boolean = WispTimerSupport.isWillOWispStack(stack)

    fun isHoldingWillOWisp(): Boolean = WispTimerSupport.isHoldingWillOWisp()

    private fun onServerIdChanged(type: MineshaftType?) {
        // Non-null types leave the timer running; only losing the server id resets it.
        if (type == null) {
            WispTimerController.clearState(state, "server-id-null")
        }
    }
}
