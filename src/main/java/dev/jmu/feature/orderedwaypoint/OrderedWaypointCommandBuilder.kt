/*
 * Builds the client-side /jmu subcommand tree with Brigadier. attach hangs one literal node per
 * feature onto a root that the caller supplies, and each private builder returns a new literal
 * with its argument children. Every executes block reads its arguments, hands off to
 * OrderedWaypointCommandActions and returns 1, which is Brigadier's success count; no state is
 * kept here. Tab completions are read from OrderedWaypointCommandActions.routeNames and
 * OrderedWaypointCommandSupport.supportedExportFormats each time they are requested. Several
 * literals have both an argument child and their own executes, so the bare command runs with a
 * default value.
 */
package dev.jmu.feature.orderedwaypoint

import com.mojang.brigadier.arguments.IntegerArgumentType
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import dev.jmu.JMUMod
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource

// all /jmu command nodes in one place
object OrderedWaypointCommandBuilder {
    fun attach(root: LiteralArgumentBuilder<FabricClientCommandSource>) {
        JMUMod.LOGGER.info("Attaching subcommands to /jmu root...")
        // Each then() adds the child to root and returns root itself, so the chain's result can be
        // dropped. The caller must build and register root only after attach returns, because
        // children added after build() are not part of the built tree.
        root
            .then(loadCommand())
            .then(unloadCommand())
            .then(skipCommand())
            .then(skipToCommand())
            .then(unskipCommand())
            .then(saveCommand())
            .then(eraseCommand())
            .then(exportCommand())
            .then(addCommand())
            .then(deleteCommand())
            .then(debugTabCommand())
            .then(setupModeCommand())
            .then(toggleCommand())
            .then(routesCommand())
            .then(clearLobbiesCommand())
    }

    /**
     * greedyString takes the rest of the input line, so a route name with spaces such as "my
     * route" arrives whole. For that reason it has to stay the last argument on this path.
     */
    private fun loadCommand(): LiteralArgumentBuilder<FabricClientCommandSource> = ClientCommandManager.literal("load")
        .then(
            ClientCommandManager.argument("name", StringArgumentType.greedyString())
                .suggests { _, builder ->
                    for (name in OrderedWaypointCommandActions.routeNames()) builder.suggest(name)
                    // The names are fetched again on every completion request, so routes saved
                    // since startup are offered without registering the command again.
                    builder.buildFuture()
                }
                // /jmu load <name> — load a named route from storage
                .executes { ctx ->
                    val name = StringArgumentType.getString(ctx, "name")
                    OrderedWaypointCommandActions.loadRoute(name)
                    1
                },
        )
        // /jmu load — load route from clipboard
        .executes {
            OrderedWaypointCommandActions.loadFromClipboard()
            1
        }

    private fun unloadCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("unload")
            .executes {
                OrderedWaypointCommandActions.unload()
                1
            }

    /**
     * integer(1) rejects 0 and negative amounts while parsing, so skip only ever receives an
     * amount of at least 1. The bare form below passes 1.
     */
    private fun skipCommand(): LiteralArgumentBuilder<FabricClientCommandSource> = ClientCommandManager.literal("skip")
        .then(
            ClientCommandManager.argument("amount", IntegerArgumentType.integer(1))
                // /jmu skip <amount>
                .executes { ctx ->
                    OrderedWaypointCommandActions.skip(IntegerArgumentType.getInteger(ctx, "amount"))
                    1
                },
        )
        // /jmu skip — advance one waypoint
        .executes {
            OrderedWaypointCommandActions.skip(1)
            1
        }

    /**
     * The literal has no executes of its own, so a bare /jmu skipto is rejected as incomplete and
     * a number of at least 1 is required.
     */
    private fun skipToCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("skipto")
            .then(
                ClientCommandManager.argument("number", IntegerArgumentType.integer(1))
                    .executes { ctx ->
                        OrderedWaypointCommandActions.skipTo(IntegerArgumentType.getInteger(ctx, "number"))
                        1
                    },
            )

    /**
     * Mirrors skip: an explicit amount must be at least 1, and the bare /jmu unskip passes 1.
     */
    private fun unskipCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("unskip")
            .then(
                ClientCommandManager.argument("amount", IntegerArgumentType.integer(1))
                    .executes { ctx ->
                        OrderedWaypointCommandActions.unskip(IntegerArgumentType.getInteger(ctx, "amount"))
                        1
                    },
            )
            .executes {
                OrderedWaypointCommandActions.unskip(1)
                1
            }

    /**
     * A name is required here because the literal has no executes. It is greedy, so spaces are
     * kept, and unlike load and erase it offers no suggestions.
     */
    private fun saveCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("save")
            .then(
                ClientCommandManager.argument("name", StringArgumentType.greedyString())
                    // /jmu save <name>
                    .executes { ctx ->
                        val name = StringArgumentType.getString(ctx, "name")
                        OrderedWaypointCommandActions.save(name)
                        1
                    },
            )

    /**
     * Offers the same stored route names as load, and is greedy for the same reason.
     */
    private fun eraseCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("erase")
            .then(
                ClientCommandManager.argument("name", StringArgumentType.greedyString())
                    .suggests { _, builder ->
                        for (name in OrderedWaypointCommandActions.routeNames()) builder.suggest(name)
                        builder.buildFuture()
                    }
                    // /jmu erase <name>
                    .executes { ctx ->
                        val name = StringArgumentType.getString(ctx, "name")
                        OrderedWaypointCommandActions.erase(name)
                        1
                    },
            )

    /**
     * word() stops at the first space. The suggested formats are only hints, because any single
     * word is accepted and passed on. OrderedWaypointCommandSupport.exportRoute lowercases it and
     * returns null for names it does not know.
     */
    private fun exportCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("export")
            .then(
                ClientCommandManager.argument("format", StringArgumentType.word())
                    .suggests { _, builder ->
                        for (format in OrderedWaypointCommandSupport.supportedExportFormats()) {
                            builder.suggest(
                                format,
                            )
                        }
                        builder.buildFuture()
                    }
                    // /jmu export <format>
                    .executes { ctx ->
                        val fmt = StringArgumentType.getString(ctx, "format")
                        OrderedWaypointCommandActions.export(fmt)
                        1
                    },
            )
            .executes {
                OrderedWaypointCommandActions.export("coleweight") // /jmu export — export in coleweight format
                1
            }

    /**
     * Only the lower bound is enforced at parse time. The upper bound depends on the size of the
     * current route, which OrderedWaypointCommandSupport.isValidInsertPosition allows up to size +
     * 1.
     */
    private fun addCommand(): LiteralArgumentBuilder<FabricClientCommandSource> = ClientCommandManager.literal("add")
        .then(
            ClientCommandManager.argument("number", IntegerArgumentType.integer(1))
                // /jmu add <number> — insert waypoint at position
                .executes { ctx ->
                    OrderedWaypointCommandActions.add(IntegerArgumentType.getInteger(ctx, "number"))
                    1
                },
        )

    /**
     * As with add, only the minimum of 1 is checked here. The valid range 1..size is expressed by
     * OrderedWaypointCommandSupport.isValidDeletePosition.
     */
    private fun deleteCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("delete")
            .then(
                ClientCommandManager.argument("number", IntegerArgumentType.integer(1))
                    // /jmu delete <number> — remove waypoint at position
                    .executes { ctx ->
                        OrderedWaypointCommandActions.delete(IntegerArgumentType.getInteger(ctx, "number"))
                        1
                    },
            )

    /**
     * Hands the client from the client command source to the action, since this command takes no
     * arguments to work from.
     */
    private fun debugTabCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("debugtab")
            .executes { ctx ->
                val client = ctx.source.client
                OrderedWaypointCommandActions.debugTab(client)
                1
            }

    /**
     * The value is parsed as a plain word, so "true" and "false" below are only suggestions and
     * any other word still reaches executes.
     */
    private fun setupModeCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("setupmode")
            .then(
                ClientCommandManager.argument("enable", StringArgumentType.word())
                    .suggests { _, builder ->
                        for (option in listOf("true", "false")) {
                            builder.suggest(
                                option,
                            )
                        }
                        builder.buildFuture()
                    }
                    // /jmu setupmode <true|false>
                    .executes { ctx ->
                        val enable = StringArgumentType.getString(ctx, "enable").toBooleanStrictOrNull() ?: true
                        // toBooleanStrictOrNull matches only exactly "true" or "false". Anything
                        // else, such as "TRUE" or "yes", becomes null and falls back to true,
                        // which enables setup mode.
                        OrderedWaypointCommandActions.toggleSetupMode(enable)
                        1
                    },
            ).executes {
                // Reads the current state and passes its opposite, so repeated bare /jmu setupmode
                // calls alternate between on and off.
                OrderedWaypointCommandActions.toggleSetupMode(!OrderedWaypointCommandActions.currentSetupMode()) // /jmu setupmode — toggle setup mode
                1
            }

    private fun toggleCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("toggle")
            .executes {
                // Takes no argument: unlike setupmode, there is no form that sets an explicit
                // value.
                OrderedWaypointCommandActions.toggleEnabled()
                1
            }

    private fun routesCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("routes")
            .executes {
                // Listing takes no input. Route names for completion come separately from
                // routeNames.
                OrderedWaypointCommandActions.listRoutes()
                1
            }

    private fun clearLobbiesCommand(): LiteralArgumentBuilder<FabricClientCommandSource> =
        ClientCommandManager.literal("clearlobbies")
            .executes {
                // A single literal with no arguments, so any extra text after it is rejected by
                // the parser.
                OrderedWaypointCommandActions.clearLobbies()
                1
            }
}
