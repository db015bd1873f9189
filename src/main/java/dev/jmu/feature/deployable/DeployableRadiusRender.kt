/*
 * Draws radius markers for active deployables each frame in the configured mode, and covers the
 * screen when the camera is inside one. render offsets a fresh pose by the negated camera position
 * and gets the filtered, ordered markers from DeployableRadiusSupport. It then writes ring lines,
 * filled discs or filled spheres of radius 30 into the shared buffer source, using colors from
 * DeployableRadiusPalette. Each of the two layers is flushed afterwards only if some marker wrote
 * into it. renderMistOverlay reuses the same marker list and sphere test, and acts only in
 * SPHERE_2 mode.
 */
package dev.jmu.feature.deployable

import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.DeployableRenderMode
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.DeployableRadiusTracker
import dev.jmu.util.JMURenderPipelines
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4587

object DeployableRadiusRender {

    /**
     * Returns early when the visualizer is off or no marker is active, so an empty frame does no
     * pose or buffer work.
     */
    fun render(cameraPos: class_243, settings: WispSettings) {
        if (!DeployableRadiusTracker.isVisualizerEnabled()) return
        if (DeployableRadiusTracker.activeCount() <= 0) return

        val mc = class_310.method_1551()
        val bufferSource = mc.method_22940().method_23000()
        val poseStack = class_4587()
        poseStack.method_22903()
        // Markers are given in world coordinates, and subtracting the camera position here makes
        // them camera-relative: a marker at x=100 with the camera at x=98 ends up 2 units along x.
        poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350)
        val matrix = poseStack.method_23760()

        // These flags record which layer received vertices, so only used layers are flushed below.
        var drewLines = false
        var drewFill = false

        val mode = settings.renderMode
        val sortedMarkers = DeployableRadiusSupport.collectRenderableMarkers()
        for (marker in sortedMarkers) {
            when (mode) {
                DeployableRenderMode.RING -> {
                    val color = DeployableRadiusPalette.ringColorFor(marker.type)
                    val lineBuffer = bufferSource.method_73477(JMURenderPipelines.LINES_XRAY_TYPE)
                    // The 30.0 radius matches the default in isInsideAnySphere, so the drawn size
                    // agrees with the mist check.
                    DeployableRadiusGeometry.drawRing(
                        lineBuffer, matrix, marker.pos,
                        0.05, 30.0,
                        color[0], color[1], color[2], color[3],
                    )
                    drewLines = true
                }

                DeployableRenderMode.HIGHLIGHT -> {
                    val ringColor = DeployableRadiusPalette.ringColorFor(marker.type)
                    val fillColor = DeployableRadiusPalette.highlightColorFor(marker.type)
                    val lineBuffer = bufferSource.method_73477(JMURenderPipelines.LINES_XRAY_TYPE)
                    DeployableRadiusGeometry.drawRing(
                        lineBuffer, matrix, marker.pos,
                        0.05, 30.0,
                        ringColor[0], ringColor[1], ringColor[2], ringColor[3],
                    )
                    drewLines = true
                    // HIGHLIGHT draws the same outline as RING plus a disc on the fill layer with
                    // its own per-type color, so both layers end up used.
                    val fillBuffer = bufferSource.method_73477(JMURenderPipelines.FILLED_XRAY_TYPE)
                    DeployableRadiusGeometry.drawFilledDisc(
                        fillBuffer, matrix, marker.pos,
                        0.08, 30.0,
                        fillColor[0], fillColor[1], fillColor[2], fillColor[3],
                    )
                    drewFill = true
                }

                // SPHERE and SPHERE_2 draw the same sphere here; SPHERE_2 differs only by the
                // overlay from renderMistOverlay.
                DeployableRenderMode.SPHERE, DeployableRenderMode.SPHERE_2 -> {
                    val fillColor = DeployableRadiusPalette.highlightColorFor(marker.type)
                    val fillBuffer = bufferSource.method_73477(JMURenderPipelines.FILLED_XRAY_TYPE)
                    DeployableRadiusGeometry.drawFilledSphere(
                        fillBuffer, matrix, marker.pos,
                        30.0,
                        fillColor[0], fillColor[1], fillColor[2], fillColor[3],
                    )
                    drewFill = true
                }
            }
        }

        // The pose is popped only after every marker has been written with the matrix taken from
        // it.
        poseStack.method_22909()

        // Each layer is flushed only when it was used, so a RING-only frame never touches the fill
        // type.
        if (drewLines) {
            bufferSource.method_22994(JMURenderPipelines.LINES_XRAY_TYPE)
        }
        if (drewFill) {
            bufferSource.method_22994(JMURenderPipelines.FILLED_XRAY_TYPE)
        }
    }

    fun renderMistOverlay(guiGraphics: class_332, settings: WispSettings) {
        if (!DeployableRadiusTracker.isVisualizerEnabled()) return
        if (DeployableRadiusTracker.activeCount() <= 0) return
        // Only SPHERE_2 shows the overlay, and other modes return before any camera lookup.
        if (settings.renderMode != DeployableRenderMode.SPHERE_2) return

        val mc = class_310.method_1551()
        val camera = mc.field_1773.method_19418()
        // This GUI pass receives no camera position, so it reads one from the current camera.
        val cameraPos = McCompat.cameraPosition(camera)
        val markers = DeployableRadiusSupport.collectRenderableMarkers()
        // The markers come from the same filtered collection render uses, so wisps hidden in
        // mineshafts never trigger the overlay.
        if (!DeployableRadiusSupport.isInsideAnySphere(cameraPos, markers)) return

        guiGraphics.method_25294(0, 0, mc.method_22683().method_4486(), mc.method_22683().method_4502(), 0x3328AFFF)
    }
}
