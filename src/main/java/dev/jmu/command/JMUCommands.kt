/*
 * Builds the client command trees "jmu", "j" and "jeff", each of which opens the config menu when
 * run bare and carries the same set of subcommands: history, gui, waypoints, stopwatch, timer and
 * debug. It then adds "J", "JMU" and "JEFF" roots that redirect into the "jmu" node. Timer
 * settings reach the timer commands through a provider lambda that bindServices can replace, and
 * tick passes per-tick work on to the screen openers.
 */
package dev.jmu.command

import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import dev.jmu.JMUMod
import dev.jmu.app.JmuServices
import dev.jmu.client.gui.JMUConfigScreenOpener
import dev.jmu.config.model.TimerSettings
import dev.jmu.feature.OrderedWaypointCommands
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource

object JMUCommands {
    /**
     * Defaults to fresh TimerSettings so the timer commands work without bound services. register
     * passes the lambda object itself, so bindServices must run before register, or the attached
     * commands keep this default.
     */
    private var timerSettingsProvider: () -> TimerSettings = {
        TimerSettings()
    }

    /**
     * Builds a new builder on every call, so each root gets its own child node. The command only
     * queues the screen, and returns 1 as Brigadier's success count.
     */
    private fun historySub(): LiteralArgumentBuilder<FabricClientCommandSource> {
        return ClientCommandManager.literal("history").executes {
            JmuCommandSupport.openJasperHistory()
            1
        }
    }

    private fun guiSub(): LiteralArgumentBuilder<FabricClientCommandSource> {
        return ClientCommandManager.literal("gui").executes {
            JmuCommandSupport.openGuiEditor()
            1
        }
    }

    /**
     * The new lambda reads services.settings.current on each call, so timer commands see later
     * settings changes rather than a snapshot.
     */
    fun bindServices(services: JmuServices) {
        timerSettingsProvider = {
            services.settings.current.timers
        }
    }

    fun register(dispatcher: CommandDispatcher<FabricClientCommandSource>) {
        JMUMod.LOGGER.info("Registering JMUCommands...")

        val mainCommand =
                ClientCommandManager.literal("jmu").executes {
                    JmuCommandSupport.openConfigMenu()
                    1
                }

        val jCommand =
                ClientCommandManager.literal("j").executes {
                    JmuCommandSupport.openConfigMenu()
                    1
                }

        val jeffCommand =
                ClientCommandManager.literal("jeff").executes {
                    JmuCommandSupport.openConfigMenu()
                    1
                }

        // Every child has to be attached before dispatcher.register, because Brigadier builds the
        // node tree from the builder at that moment.
        mainCommand.then(historySub())
        mainCommand.then(guiSub())

        jCommand.then(historySub())
        jCommand.then(guiSub())

        jeffCommand.then(historySub())
        jeffCommand.then(guiSub())

        OrderedWaypointCommands.attachSubcommands(mainCommand)
        OrderedWaypointCommands.attachSubcommands(jCommand)
        OrderedWaypointCommands.attachSubcommands(jeffCommand)

        JmuTimerCommands.attachStopwatchCommands(mainCommand, timerSettingsProvider)
        JmuTimerCommands.attachStopwatchCommands(jCommand, timerSettingsProvider)
        JmuTimerCommands.attachStopwatchCommands(jeffCommand, timerSettingsProvider)
        JmuTimerCommands.attachTimerCommands(mainCommand, timerSettingsProvider)
        JmuTimerCommands.attachTimerCommands(jCommand, timerSettingsProvider)
        JmuTimerCommands.attachTimerCommands(jeffCommand, timerSettingsProvider)

        JmuDebugCommands.attachDebugCommands(mainCommand)
        JmuDebugCommands.attachDebugCommands(jCommand)
        JmuDebugCommands.attachDebugCommands(jeffCommand)

        dispatcher.register(mainCommand)
        dispatcher.register(jCommand)
        dispatcher.register(jeffCommand)

        // Keep this node: the uppercase aliases below forward only to the "jmu" tree, since
        // Brigadier literals are case-sensitive. It is the node in the root, which the features'
        // own "jmu" registrations join.
        val commandNode = dispatcher.root.getChild("jmu")
        // Bare, each alias opens the config menu. With more arguments it redirects into the "jmu"
        // node, so "JMU history" runs the same history subcommand.
        for (alias in listOf("J", "JMU", "JEFF")) {
            dispatcher.register(ClientCommandManager.literal(alias).executes {
                JmuCommandSupport.openConfigMenu()
                1
            }.redirect(commandNode))
        }

        JMUMod.LOGGER.info("JMUCommands registered successfully")
    }

    /**
     * Meant to run once per client tick; queued screen requests only take effect through these
     * calls.
     */
    fun tick() {
        JmuCommandSupport.tick()
        JMUConfigScreenOpener.tick()
    }
}
