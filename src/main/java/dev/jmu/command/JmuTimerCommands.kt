/*
 * Adds "stopwatch" and "timer" branches to a caller-supplied command root. Each bare literal
 * prints a usage list. "set" takes the rest of the input as a time string, parses it with
 * JmuCommandSupport.parseTime and passes the value to StopwatchTimer. "show" formats the value
 * read from the settings provider. Because the provider is a function, it is called each time
 * "show" runs, so the displayed value reflects the settings at that moment, not at registration.
 */
package dev.jmu.command

import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder

import dev.jmu.config.model.TimerSettings
import dev.jmu.feature.StopwatchTimer
import dev.jmu.util.ClientChatCompat
import dev.jmu.util.JmuChat

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.class_124

object JmuTimerCommands {

    fun attachStopwatchCommands(
        root: LiteralArgumentBuilder<FabricClientCommandSource>,
        timerSettingsProvider: () -> TimerSettings
    ) {
        val stopwatchNode = ClientCommandManager.literal("stopwatch")
        // Prints a usage list only; it lists the four stopwatch subcommands registered below.
        stopwatchNode.executes {
            JmuChat.sendPrefixed("Stopwatch Commands:", class_124.field_1080, prefixColor = class_124.field_1065)
            ClientChatCompat.send(JmuChat.line("/jmu stopwatch set <time>", class_124.field_1080))
            ClientChatCompat.send(JmuChat.line("/jmu stopwatch show", class_124.field_1080))
            ClientChatCompat.send(JmuChat.line("/jmu stopwatch pause", class_124.field_1080))
            ClientChatCompat.send(JmuChat.line("/jmu stopwatch reset", class_124.field_1080))
            1
        }
        stopwatchNode.then(
            ClientCommandManager.literal("set").then(
                ClientCommandManager.argument("time", StringArgumentType.greedyString()).executes { context ->
                    StopwatchTimer.setStopwatch(JmuCommandSupport.parseTime(StringArgumentType.getString(context, "time")))
                    1
                }
            )
        )
        stopwatchNode.then(
            ClientCommandManager.literal("reset").executes {
                StopwatchTimer.resetStopwatch()
                1
            }
        )
        stopwatchNode.then(
            ClientCommandManager.literal("pause").executes {
                // Toggles the pause state, so the same command both pauses and resumes the
                // stopwatch.
                StopwatchTimer.toggleStopwatchPause()
                1
            }
        )
        stopwatchNode.then(
            ClientCommandManager.literal("show").executes {
                JmuChat.sendPrefixed(
                    JmuCommandSupport.formatTime(timerSettingsProvider().stopwatchTime),
                    class_124.field_1075,
                    prefixColor = class_124.field_1065
                )
                1
            }
        )

        root.then(stopwatchNode)
    }

    /**
     * Builds the same pattern as the stopwatch branch, but with only "set" and "show"; the timer
     * has no reset or pause command here.
     */
    fun attachTimerCommands(
        root: LiteralArgumentBuilder<FabricClientCommandSource>,
        timerSettingsProvider: () -> TimerSettings
    ) {
        val timerNode = ClientCommandManager.literal("timer")
        timerNode.executes {
            JmuChat.sendPrefixed("Timer Commands:", class_124.field_1080, prefixColor = class_124.field_1065)
            ClientChatCompat.send(JmuChat.line("/jmu timer set <time>", class_124.field_1080))
            ClientChatCompat.send(JmuChat.line("/jmu timer show", class_124.field_1080))
            1
        }
        timerNode.then(
            ClientCommandManager.literal("set").then(
                ClientCommandManager.argument("time", StringArgumentType.greedyString()).executes { context ->
                    StopwatchTimer.setTimer(JmuCommandSupport.parseTime(StringArgumentType.getString(context, "time")))
                    1
                }
            )
        )
        timerNode.then(
            ClientCommandManager.literal("show").executes {
                JmuChat.sendPrefixed(
                    JmuCommandSupport.formatTime(timerSettingsProvider().timerTime),
                    class_124.field_1075,
                    prefixColor = class_124.field_1065
                )
                1
            }
        )

        root.then(timerNode)
    }
}
