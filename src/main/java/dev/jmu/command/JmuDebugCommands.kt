/*
 * Adds a "debug" branch to a caller-supplied command root, with sub-branches for jasper,
 * littlefoot, popup, profile, replay, shaft (holding particles) and last. Each command calls into
 * a feature object and then confirms in chat. Confirmations take one of three routes: the command
 * source's sendFeedback, McCompat.sendClientMessage to the player reference when it is present, or
 * ClientChatCompat.send. Replay and profiler starts go through private helpers that turn the
 * returned result enum into a message. Every executes block returns 1.
 */
package dev.jmu.command

import com.mojang.brigadier.builder.LiteralArgumentBuilder

import dev.jmu.compat.mc.McCompat
import dev.jmu.feature.JasperPBManager
import dev.jmu.feature.LittlefootDetector
import dev.jmu.feature.MineshaftPortalLocator
import dev.jmu.feature.PopupDebugPreview
import dev.jmu.feature.TrackLastLobby
import dev.jmu.replay.JmuReplayRecorder
import dev.jmu.replay.ReplayFeature
import dev.jmu.util.ClientChatCompat
import dev.jmu.util.HotPathProfiler
import dev.jmu.util.JmuChat

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource
import net.minecraft.class_124
import net.minecraft.class_310

object JmuDebugCommands {

    /**
     * All nodes are created first, then given their children, then hung under debugNode, and only
     * at the end is debugNode attached to root. This works through Brigadier builders, so root
     * must still be unbuilt when this runs for the debug branch to appear in the registered tree.
     */
    fun attachDebugCommands(root: LiteralArgumentBuilder<FabricClientCommandSource>) {
        val debugNode = ClientCommandManager.literal("debug")
        val jasperNode = ClientCommandManager.literal("jasper")
        val littlefootNode = ClientCommandManager.literal("littlefoot")
        val profileNode = ClientCommandManager.literal("profile")
        val popupNode = ClientCommandManager.literal("popup")
        val replayNode = ClientCommandManager.literal("replay")
        val shaftNode = ClientCommandManager.literal("shaft")
        val particleNode = ClientCommandManager.literal("particles")
        val lastNode = ClientCommandManager.literal("last")

        jasperNode.then(
            ClientCommandManager.literal("start").executes {
                JasperPBManager.debugStartShaft()
                // The jasper action has already run by this point. If the player reference read
                // through class_310.method_1551().field_1724 is null, the command still succeeds,
                // but no confirmation is shown.
                class_310.method_1551().field_1724?.let { player ->
                    McCompat.sendClientMessage(
                        player,
                        JmuChat.prefixed("Debug jasper shaft started. All gem types count toward fines.", class_124.field_1075),
                        false
                    )
                }
                1
            }
        )
        jasperNode.then(
            ClientCommandManager.literal("end").executes {
                JasperPBManager.debugEndShaft()
                class_310.method_1551().field_1724?.let { player ->
                    McCompat.sendClientMessage(
                        player,
                        JmuChat.prefixed("Debug jasper shaft ended.", class_124.field_1075),
                        false
                    )
                }
                1
            }
        )
        jasperNode.then(
            ClientCommandManager.literal("pretend").executes {
                JasperPBManager.debugPretendShaft()
                class_310.method_1551().field_1724?.let { player ->
                    McCompat.sendClientMessage(
                        player,
                        JmuChat.prefixed("Pretending the current shaft is Jasper. Corpse loot chat will count toward lapis.", class_124.field_1075),
                        false
                    )
                }
                1
            }
        )
        jasperNode.then(
            ClientCommandManager.literal("snapshot").executes {
                // The player is read once, but the snapshot is built even when the player is null.
                // Its lines are then dropped one by one, and each line is sent exactly as
                // returned, with no prefix added.
                val player = class_310.method_1551().field_1724
                JasperPBManager.debugSnapshot().forEach { line ->
                    player?.let { McCompat.sendClientMessage(it, line, false) }
                }
                1
            }
        )

        // littlefoot has no children, so the bare literal is the whole command. Its confirmation
        // goes through ClientChatCompat rather than the player or the command source.
        littlefootNode.executes {
                LittlefootDetector.debugShowPopup()
                ClientChatCompat.send(JmuChat.prefixed("Littlefoot popup preview started.", class_124.field_1075))
                1
            }

        // particles has three separate paths: "start" calls startManualCapture(true), "dump"
        // prints the summary, and the bare literal calls a different method, startDebugCapture.
        particleNode.then(ClientCommandManager.literal("start").executes {
            MineshaftPortalLocator.startManualCapture(true)
            1
        })
        particleNode.then(ClientCommandManager.literal("dump").executes {
            MineshaftPortalLocator.dumpDebugSummary()
            1
        })
        particleNode.executes {
            MineshaftPortalLocator.startDebugCapture()
            1
        }
        // particles can only be reached as "shaft particles". shaftNode has no executes of its
        // own, so a bare "shaft" is not a runnable command.
        shaftNode.then(particleNode)
        
        // Add popup commands to main debug tree (not under shaft)
        PopupDebugPreview.Popup.entries.forEach { popup ->
            popupNode.then(
                ClientCommandManager.literal(popup.command).executes { context ->
                    PopupDebugPreview.show(popup)
                    context.source.sendFeedback(JmuChat.prefixed("${popup.label} popup preview started.", class_124.field_1075))
                    1
                }
            )
        }
        replayNode.then(
            ClientCommandManager.literal("status").executes { context ->
                context.source.sendFeedback(JmuChat.prefixed(JmuReplayRecorder.status(), class_124.field_1075))
                1
            }
        )
        replayNode.then(
            ClientCommandManager.literal("stop").executes { context ->
                val result = JmuReplayRecorder.stop()
                // A null result from stop means no recording was running. Otherwise the result
                // carries the event count and the saved file, which are shown to the user.
                if (result == null) {
                    context.source.sendFeedback(JmuChat.prefixed("Replay recorder is already off.", class_124.field_1075))
                } else {
                    context.source.sendFeedback(JmuChat.prefixed("Replay saved (${result.eventCount} events): ${result.file}", class_124.field_1075))
                }
                1
            }
        )
        // The start subtree, with its feature profiles, is built in a separate helper.
        replayNode.then(buildReplayStartNode())


        // A bare "profile" only reports status; it does not change the profiler.
        profileNode.executes { context ->
            context.source.sendFeedback(JmuChat.prefixed(HotPathProfiler.status(), class_124.field_1075))
            1
        }
        profileNode.then(
            ClientCommandManager.literal("start").executes { context ->
                startProfile(context.source, sampleEvery = 1)
                1
            }
        )
        profileNode.then(
            ClientCommandManager.literal("sample4").executes { context ->
                startProfile(context.source, sampleEvery = 4)
                1
            }
        )
        profileNode.then(
            ClientCommandManager.literal("sample8").executes { context ->
                startProfile(context.source, sampleEvery = 8)
                1
            }
        )
        profileNode.then(
            ClientCommandManager.literal("stop").executes { context ->
                val wasActive = HotPathProfiler.stop()
                context.source.sendFeedback(
                    JmuChat.prefixed(
                        if (wasActive) "Hot-path profiler stopped." else "Hot-path profiler was already off.",
                        class_124.field_1075
                    )
                )
                1
            }
        )
        profileNode.then(
            ClientCommandManager.literal("reset").executes { context ->
                HotPathProfiler.reset()
                context.source.sendFeedback(JmuChat.prefixed("Hot-path profiler stats reset.", class_124.field_1075))
                1
            }
        )
        profileNode.then(
            ClientCommandManager.literal("dump").executes { context ->
                HotPathProfiler.summaryLines().forEach { line ->
                    context.source.sendFeedback(JmuChat.prefixed(line, class_124.field_1075))
                }
                1
            }
        )
        // Sends a header first and then each snapshot line in a second style. As with jasper,
        // nothing is shown when the player reference is null.
        lastNode.executes {
                val lines = TrackLastLobby.debugSnapshot()
                class_310.method_1551().field_1724?.let { player ->
                        McCompat.sendClientMessage(player, JmuChat.prefixed("Last Lobby Debug", class_124.field_1075), false)
                        lines.forEach { line -> McCompat.sendClientMessage(player, JmuChat.prefixed(line, class_124.field_1080), false) }
                }
                1
        }

        debugNode.then(jasperNode)
        debugNode.then(littlefootNode)
        debugNode.then(popupNode)
        debugNode.then(profileNode)
        debugNode.then(replayNode)
        debugNode.then(shaftNode)
        debugNode.then(lastNode)

        root.then(debugNode)
    }

    /**
     * A bare "start" records the full RECORDABLE set, which is the same thing as "start all".
     */
    private fun buildReplayStartNode(): LiteralArgumentBuilder<FabricClientCommandSource> {
        val startNode = ClientCommandManager.literal("start")
        startNode.executes { context ->
            startReplay(context.source, ReplayFeature.RECORDABLE)
            1
        }
        startNode.then(replayProfileNode("wisp", setOf(ReplayFeature.WISP)))
        startNode.then(replayProfileNode("gemstone", setOf(ReplayFeature.GEMSTONE)))
        startNode.then(replayProfileNode("mineshaft", setOf(ReplayFeature.MINESHAFT_PORTAL)))
        // "mining" combines the three single-feature profiles listed just above it.
        startNode.then(replayProfileNode("mining", setOf(ReplayFeature.WISP, ReplayFeature.GEMSTONE, ReplayFeature.MINESHAFT_PORTAL)))
        startNode.then(replayProfileNode("all", ReplayFeature.RECORDABLE))
        return startNode
    }

    private fun replayProfileNode(name: String, features: Set<ReplayFeature>): LiteralArgumentBuilder<FabricClientCommandSource> {
        return ClientCommandManager.literal(name).executes { context ->
            startReplay(context.source, features)
            1
        }
    }

    /**
     * Starts the recorder and reports the outcome. ALREADY_ACTIVE leaves the current recording as
     * it is, so the feature set cannot be switched without stopping first.
     */
    private fun startReplay(source: FabricClientCommandSource, features: Set<ReplayFeature>) {
        val result = JmuReplayRecorder.start(features)
        // Builds the label from lowercased enum names in the set's iteration order. For example,
        // setOf(WISP, GEMSTONE) becomes "wisp, gemstone".
        val featureLabel = features.joinToString(", ") { it.name.lowercase() }
        when (result) {
            JmuReplayRecorder.StartResult.STARTED -> {
                source.sendFeedback(JmuChat.prefixed("Replay recorder armed for $featureLabel.", class_124.field_1075))
            }

            JmuReplayRecorder.StartResult.ALREADY_ACTIVE -> {
                source.sendFeedback(
                    JmuChat.prefixed("Replay recorder is already active. Stop it first or check status.", class_124.field_1075)
                )
            }
        }
    }

    /**
     * If the profiler is already running, start does not restart it: it returns UPDATED and only
     * the sampling interval changes. The message tells the user which of the two happened.
     */
    private fun startProfile(source: FabricClientCommandSource, sampleEvery: Int) {
        val result = HotPathProfiler.start(sampleEvery)
        source.sendFeedback(
            JmuChat.prefixed(
                when (result) {
                    HotPathProfiler.StartResult.STARTED -> "Hot-path profiler started (sampleEvery=$sampleEvery)."
                    HotPathProfiler.StartResult.UPDATED -> "Hot-path profiler already active; sampleEvery updated to $sampleEvery."
                },
                class_124.field_1075
            )
        )
    }
}
