/*
 * Keeps one nametag state for the object's lifetime and passes it, with the draw context and
 * settings, to the nametag renderer on each render call.
 */
package dev.jmu.feature

import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.feature.nametag.PlayerNametagRender
import dev.jmu.feature.nametag.PlayerNametagState
import net.minecraft.class_332

object PlayerNametagOverlay {
    private val state = PlayerNametagState()

    fun init() = Unit

    fun render(guiGraphics: class_332, settings: ExperimentalSettings) {
        PlayerNametagRender.render(state, guiGraphics, settings)
    }
}
