/*
 * Optional world-render hook for features; the default body ignores both its context and its
 * services.
 */
package dev.jmu.app.feature

import dev.jmu.app.JmuServices

interface WorldRenderFeature : JmuFeature {
    fun onWorldRender(
        context: net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext,
        services: JmuServices,
    ) = Unit
}
