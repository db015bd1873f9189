/*
 * Keeps one shared CampfireState and wires it into client commands, mineshaft entry and exit,
 * per-tick updates, HUD drawing and chat parsing, leaving all decisions to CampfireController and
 * CampfireHud. Settings and game snapshots come through provider lambdas that each hook calls at
 * event time. Until bindSettings runs they return default CampfireSettings and GameSnapshot.EMPTY.
 * Because the providers are read lazily, bindSettings may be called before or after init.
 */
package dev.jmu.feature

import com.mojang.brigadier.arguments.IntegerArgumentType
import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.config.model.CampfireSettings
import dev.jmu.data.MineshaftType
import dev.jmu.feature.campfire.CampfireController
import dev.jmu.feature.campfire.CampfireHud
import dev.jmu.feature.campfire.CampfireState
import dev.jmu.util.JmuChat
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.argument
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager.literal
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_124
import net.minecraft.class_2561

object CampfireManager {
    /**
     * The single state object that every hook registered in init reads and changes.
     */
    private val state = CampfireState()

    /**
     * The lambdas re-read services on each call, so settings changes take effect without calling
     * bindSettings again.
     */
    private var settingsProvider: () -> CampfireSettings = { CampfireSettings() }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    fun bindSettings(services: JmuServices) {
        this.settingsProvider = { services.settings.current.campfire }
        this.snapshotProvider = { services.snapshots.current }
    }

    val sessionCampfiresUsed: Int
        get() = state.sessionCampfiresUsed

    fun init() {
        // Registers "/jmu camp toggle" and "/jmu camp <count>". Brigadier rejects counts outside
        // 1..4 before the executor runs.
        ClientCommandRegistrationCallback.EVENT.register { dispatcher, _ ->
            dispatcher.register(
                literal("jmu").then(
                    literal("camp")
                        .then(literal("toggle").executes { ctx ->
                            val enabled = CampfireController.toggleScheduler(state)
                            // Reports the status that toggleScheduler returned, so the chat reply
                            // matches the new state.
                            ctx.source.sendFeedback(
                                JmuChat.prefixed("Campfire Scheduler: ", class_124.field_1075)
                                    .method_10852(
                                        class_2561.method_43470(if (enabled) "ENABLED" else "DISABLED")
                                            .method_27692(if (enabled) class_124.field_1060 else class_124.field_1061)
                                    )
                            )
                            // A return value of 1 tells Brigadier the command succeeded.
                            1
                        })
                        .then(
                            argument("count", IntegerArgumentType.integer(1, 4)).executes { ctx ->
                                val count = IntegerArgumentType.getInteger(ctx, "count")
                                // The reply says the count applies to the current shaft. How long
                                // it is kept is decided inside CampfireController.
                                CampfireController.setCampfireCount(state, count)
                                ctx.source.sendFeedback(
                                    JmuChat.prefixed("Campfire count set to $count for this shaft.", class_124.field_1060)
                                )
                                1
                            }
                        )
                )
            )
        }

        // A non-null type means the player is in a mineshaft, and null means they left. Settings
        // are read at the moment of entry and passed to enterShaft.
        ServerIdDetector.listeners.add { type: MineshaftType? ->
            if (type != null) {
                CampfireController.enterShaft(state, settingsProvider())
            } else {
                CampfireController.leaveShaft(state)
            }
        }

        // Runs on every client tick, even outside a shaft. Any check on whether to act is left to
        // the controller.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            CampfireController.tick(state, client, settingsProvider(), snapshotProvider())
        }

        // Draws the HUD only while the player is in a shaft and the scheduler is enabled for that
        // shaft.
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
                if (state.inShaft && state.schedulerEnabledForThisShaft) {
                    CampfireHud.render(state, guiGraphics, settingsProvider())
                }
            }

        // Chat lines are ignored outside a shaft. Matching is a case-insensitive substring check.
        // The confirmation text is tested first, so a line that also matches the denial pattern
        // counts as a confirmation.
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            if (!state.inShaft) return@register
            val text = message.string
            if (text.contains("You placed a Campfire", ignoreCase = true)) {
                CampfireController.onPlacementConfirmed(state)
            } else if (text.contains("cannot place", ignoreCase = true) && text.contains("campfire", ignoreCase = true)) {
                CampfireController.onPlacementDenied(state)
            }
        }
    }
}
