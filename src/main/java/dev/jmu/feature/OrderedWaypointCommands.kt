/*
 * Entry point for ordered waypoint commands: bindServices hands the service container to the
 * command actions, and attachSubcommands adds the subcommands onto a Brigadier root builder
 * supplied by the caller.
 */
package dev.jmu.feature

import com.mojang.brigadier.builder.LiteralArgumentBuilder

import dev.jmu.app.JmuServices
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandActions
import dev.jmu.feature.orderedwaypoint.OrderedWaypointCommandBuilder

import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource

object OrderedWaypointCommands {
    fun bindServices(services: JmuServices) {
        OrderedWaypointCommandActions.bindServices(services)
    }

    fun attachSubcommands(root: LiteralArgumentBuilder<FabricClientCommandSource>) {
        OrderedWaypointCommandBuilder.attach(root)
    }
}
