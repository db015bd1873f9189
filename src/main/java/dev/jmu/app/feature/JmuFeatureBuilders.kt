/*
 * Turns lambdas into feature objects, so a caller can declare a feature with an id and one
 * callback instead of writing a class. Each builder returns a new anonymous object that stores the
 * given id and passes its one hook's arguments straight to the captured lambda. Whatever the
 * lambda returns is returned unchanged. No state is shared between the objects beyond what each
 * lambda itself captures, so every call gives an independent feature.
 */
package dev.jmu.app.feature

import dev.jmu.app.JmuServices

fun initFeature(
    id: String,
    block: () -> Unit,
): JmuFeature = object : JmuFeature {
    override val id: String = id
    override fun initialize(services: JmuServices) = block()
}

fun initServiceFeature(
    id: String,
    block: (JmuServices) -> Unit,
): JmuFeature = object : JmuFeature {
    override val id: String = id
    override fun initialize(services: JmuServices) = block(services)
}

fun tickFeature(
    id: String,
    block: (net.minecraft.class_310, JmuServices) -> Unit,
): TickFeature = object : TickFeature {
    override val id: String = id
    override fun onEndClientTick(client: net.minecraft.class_310, services: JmuServices) = block(client, services)
}

fun worldRenderFeature(
    id: String,
    block: (net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext, JmuServices) -> Unit,
): WorldRenderFeature = object : WorldRenderFeature {
    override val id: String = id
    override fun onWorldRender(
        context: net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext,
        services: JmuServices,
    ) = block(context, services)
}

fun blockOutlineFeature(
    id: String,
    block: (net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext, net.minecraft.class_12074, JmuServices) -> Boolean,
): BlockOutlineFeature = object : BlockOutlineFeature {
    override val id: String = id
    override fun onBeforeBlockOutline(
        context: net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext,
        outlineRenderState: net.minecraft.class_12074,
        services: JmuServices,
    ): Boolean = block(context, outlineRenderState, services)
}

fun hudFeature(
    id: String,
    block: (net.minecraft.class_332, JmuServices) -> Unit,
): HudFeature = object : HudFeature {
    override val id: String = id
    override fun onHudRender(guiGraphics: net.minecraft.class_332, services: JmuServices) = block(guiGraphics, services)
}

/**
 * Each of the three hooks defaults to an empty lambda, so a caller passes only the events it cares
 * about.
 */
fun connectionFeature(
    id: String,
    onJoin: (JmuServices) -> Unit = {},
    onDisconnect: (JmuServices) -> Unit = {},
    onClientStopping: (JmuServices) -> Unit = {},
): ConnectionAwareFeature = object : ConnectionAwareFeature {
    override val id: String = id
    override fun onJoin(services: JmuServices) = onJoin(services)
    override fun onDisconnect(services: JmuServices) = onDisconnect(services)
    override fun onClientStopping(services: JmuServices) = onClientStopping(services)
}
