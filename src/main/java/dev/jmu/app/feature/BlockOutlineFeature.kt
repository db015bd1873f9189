package dev.jmu.app.feature

import dev.jmu.app.JmuServices
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.minecraft.class_12074

/**
 * Feature that hooks into the block outline rendering in the world.
 *
 * [FeatureRegistry] stops asking further features as soon as one of them
 * returns `true` from [onBeforeBlockOutline].
 */
interface BlockOutlineFeature : JmuFeature {
    /**
     * Return true to claim the outline. Features registered later are then not asked, and the
     * registry returns true.
     */
    fun onBeforeBlockOutline(
        context: WorldRenderContext,
        outlineRenderState: class_12074,
        services: JmuServices,
    ): Boolean = false
}
