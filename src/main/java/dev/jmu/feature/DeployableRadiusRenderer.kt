/*
 * Forwards the in-world radius drawing at a camera position and the mist overlay on the GUI to
 * DeployableRadiusRender, passing the wisp settings through unchanged.
 */
package dev.jmu.feature

import dev.jmu.config.model.WispSettings
import dev.jmu.feature.deployable.DeployableRadiusRender

import net.minecraft.class_243
import net.minecraft.class_332

object DeployableRadiusRenderer {

    fun render(cameraPos: class_243, settings: WispSettings) = DeployableRadiusRender.render(cameraPos, settings)

    fun renderMistOverlay(guiGraphics: class_332, settings: WispSettings) =
        DeployableRadiusRender.renderMistOverlay(guiGraphics, settings)
}
