/*
 * Sorts each registered feature into per-hook lists once, then sends each client event to the
 * matching list in registration order. A feature implementing several hook interfaces lands in
 * every matching list and in the full list used by initializeAll. Tick, HUD, world and outline
 * calls are timed by HotPathProfiler under a prefix plus the feature id. Connection events and
 * initialization are not timed.
 */
package dev.jmu.app.feature

import dev.jmu.app.JmuServices
import dev.jmu.util.HotPathProfiler
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.minecraft.class_12074
import net.minecraft.class_310
import net.minecraft.class_332

class FeatureRegistry(private val services: JmuServices) {
    private val features = mutableListOf<JmuFeature>()
    private val tickFeatures = mutableListOf<TickFeature>()
    private val hudFeatures = mutableListOf<HudFeature>()
    private val worldRenderFeatures = mutableListOf<WorldRenderFeature>()
    private val blockOutlineFeatures = mutableListOf<BlockOutlineFeature>()
    private val connectionAwareFeatures = mutableListOf<ConnectionAwareFeature>()

    /**
     * Registering one instance twice adds it twice to each matching list, so its callbacks run
     * twice; features registered after initializeAll are not initialized by that call.
     */
    fun register(feature: JmuFeature) {
        features += feature
        if (feature is TickFeature) {
            tickFeatures += feature
        }
        if (feature is HudFeature) {
            hudFeatures += feature
        }
        if (feature is WorldRenderFeature) {
            worldRenderFeatures += feature
        }
        if (feature is BlockOutlineFeature) {
            blockOutlineFeatures += feature
        }
        if (feature is ConnectionAwareFeature) {
            connectionAwareFeatures += feature
        }
    }

    fun registerAll(vararg featureList: JmuFeature) {
        featureList.forEach(::register)
    }

    fun initializeAll() {
        features.forEach { it.initialize(services) }
    }

    fun onEndClientTick(client: class_310) {
        tickFeatures.forEach { feature ->
            HotPathProfiler.measure("tick:${feature.id}") {
                feature.onEndClientTick(client, services)
            }
        }
    }

    fun onHudRender(guiGraphics: class_332) {
        hudFeatures.forEach { feature ->
            HotPathProfiler.measure("hud:${feature.id}") {
                feature.onHudRender(guiGraphics, services)
            }
        }
    }

    fun onWorldRender(context: WorldRenderContext) {
        worldRenderFeatures.forEach { feature ->
            HotPathProfiler.measure("world:${feature.id}") {
                feature.onWorldRender(context, services)
            }
        }
    }

    /**
     * Returns true at the first feature that handles the outline and skips the rest; with no
     * outline features it returns false. Example: A returns false, B returns true, C is never
     * called, result true.
     */
    fun onBeforeBlockOutline(context: WorldRenderContext, outlineRenderState: class_12074): Boolean {
        var blocked = false
        for (feature in blockOutlineFeatures) {
            // The value returned by measure decides whether the loop stops.
            val handled = HotPathProfiler.measure("outline:${feature.id}") {
                feature.onBeforeBlockOutline(context, outlineRenderState, services)
            }
            if (handled) {
                blocked = true
                break
            }
        }
        return blocked
    }

    fun onJoin() {
        connectionAwareFeatures.forEach { it.onJoin(services) }
    }

    fun onDisconnect() {
        connectionAwareFeatures.forEach { it.onDisconnect(services) }
    }

    fun onClientStopping() {
        connectionAwareFeatures.forEach { it.onClientStopping(services) }
    }
}
