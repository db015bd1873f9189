/*
 * Hook for HUD drawing; the default body draws nothing.
 */
package dev.jmu.app.feature

import dev.jmu.app.JmuServices
import net.minecraft.class_332

interface HudFeature : JmuFeature {
    fun onHudRender(guiGraphics: class_332, services: JmuServices) {}
}
