/*
 * Draws a coloured outline with a fixed on-screen thickness over the block held in
 * outlineRenderState, but only when gemstone highlighting is on. onBlockOutline filters by the
 * settings and the block class, then picks the first non-empty shape. It converts each edge of
 * that shape to camera-relative coordinates and, in highlightAllBlocks mode, shifts the edge
 * through GemstoneHighlightSupport.applyDepthBias. drawThickEdge then gets two perpendicular
 * offsets from GemstoneHighlightSupport.buildEdgeFrame and sends two crossing quads to one buffer
 * through addQuad. The render type is flushed at the end only for a class_4597.class_4598 consumer
 * source.
 */
package dev.jmu.feature.gemstone

import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.PerformanceSettings

import java.awt.Color

import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.minecraft.class_12074
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597

object GemstoneHighlightRender {
    /**
     * Returns false without drawing when the setting is off, there is no world, the block is
     * filtered out or the chosen shape is empty; it returns true after emitting every edge.
     */
    fun onBlockOutline(context: WorldRenderContext, outlineRenderState: class_12074, settings: PerformanceSettings): Boolean {
        if (!settings.gemstoneHighlight) {
            return false
        }

        val mc = class_310.method_1551()
        val world = mc.field_1687 ?: return false
        val blockPos = outlineRenderState.comp_4932()
        val blockState = world.method_8320(blockPos)
        val block = blockState.method_26204()
        val isGemstone = GemstoneHighlightSupport.isGemstoneBlock(block)
        // With highlightAllBlocks on, every block passes; otherwise only instances of the two
        // gemstone block classes do.
        if (!isGemstone && !settings.highlightAllBlocks) {
            return false
        }
        // A colour whose alpha byte is zero is made opaque first, e.g. 0x00FF0000 becomes
        // 0xFFFF0000; Color(..., true) then reads alpha from the top byte.
        val color = Color(GemstoneHighlightSupport.ensureVisibleArgb(settings.gemstoneHighlightColor), true)

        // Prefer the interaction shape, then the collision shape, then the outline shape.
        val interactionShape = outlineRenderState.comp_4938()
        val collisionShape = outlineRenderState.comp_4936()
        val outlineShape = outlineRenderState.comp_4935()
        // Null or empty interaction and collision shapes fall through to the outline shape, which
        // may itself be empty and is caught just below.
        val shape = when {
            interactionShape != null && !interactionShape.method_1110() -> interactionShape
            collisionShape != null && !collisionShape.method_1110() -> collisionShape
            else -> outlineShape
        }
        if (shape.method_1110()) {
            return false
        }

        val mainCamera = mc.field_1773.method_19418()
        val cameraPos = McCompat.cameraPosition(mainCamera)
        val renderType = McCompat.debugQuadsRenderType()
        val consumers = McCompat.worldConsumers(context)
        val buffer = consumers.method_73477(renderType)
        val pose = McCompat.worldPose(context)
        // Thickness is clamped to at least 1 pixel and height to at least 1, so the per-pixel size
        // computed later never divides by zero.
        val thicknessPx = settings.gemstoneHighlightThickness.coerceAtLeast(1).toFloat()
        val fovRadians = Math.toRadians(mc.field_1690.method_41808().method_41753().toDouble())
        val framebufferHeight = mc.method_22683().method_4506().coerceAtLeast(1)
        // The block centre is camera-relative like the edge points and serves only as the
        // reference for the depth bias.
        val blockCenter = class_243(
            blockPos.method_10263() + 0.5 - cameraPos.field_1352,
            blockPos.method_10264() + 0.5 - cameraPos.field_1351,
            blockPos.method_10260() + 0.5 - cameraPos.field_1350,
        )

        // Each edge arrives as two corners in block-local units; adding the block position and
        // subtracting the camera gives camera-relative points, e.g. block x 10, x1 0.0, camera x
        // 10.5 gives -0.5.
        shape.method_1104 { x1, y1, z1, x2, y2, z2 ->
            val rawStart = class_243(
                blockPos.method_10263() + x1 - cameraPos.field_1352,
                blockPos.method_10264() + y1 - cameraPos.field_1351,
                blockPos.method_10260() + z1 - cameraPos.field_1350,
            )
            val rawEnd = class_243(
                blockPos.method_10263() + x2 - cameraPos.field_1352,
                blockPos.method_10264() + y2 - cameraPos.field_1351,
                blockPos.method_10260() + z2 - cameraPos.field_1350,
            )
            val (start, end) = if (settings.highlightAllBlocks) {
                GemstoneHighlightSupport.applyDepthBias(rawStart, rawEnd, blockCenter)
            } else {
                rawStart to rawEnd
            }
            drawThickEdge(buffer, pose, start, end, thicknessPx, fovRadians, framebufferHeight, color)
        }

        // Only this consumer type is flushed here; any other type is left to whatever draws it
        // later.
        if (consumers is class_4597.class_4598) {
            consumers.method_22994(renderType)
        }
        return true
    }

    /**
     * Emits two quads that cross at right angles along the edge, so the line keeps visible width
     * when one quad is seen edge-on; a degenerate edge, where the frame is null, draws nothing.
     */
    private fun drawThickEdge(buffer: class_4588, pose: class_4587.class_4665, start: class_243, end: class_243, thicknessPx: Float, fovRadians: Double, framebufferHeight: Int, color: Color) {
        val frame = GemstoneHighlightSupport.buildEdgeFrame(start, end, thicknessPx, fovRadians, framebufferHeight) ?: return
        val aPlus = frame.start.method_1019(frame.aOffset)
        val aMinus = frame.start.method_1020(frame.aOffset)
        val aEndPlus = frame.end.method_1019(frame.aOffset)
        val aEndMinus = frame.end.method_1020(frame.aOffset)
        addQuad(buffer, pose, aPlus, aMinus, aEndMinus, aEndPlus, color)

        val bPlus = frame.start.method_1019(frame.bOffset)
        val bMinus = frame.start.method_1020(frame.bOffset)
        val bEndPlus = frame.end.method_1019(frame.bOffset)
        val bEndMinus = frame.end.method_1020(frame.bOffset)
        addQuad(buffer, pose, bPlus, bMinus, bEndMinus, bEndPlus, color)
    }

    /**
     * Vertices go plus-start, minus-start, minus-end, plus-end, walking around the rectangle so
     * the quad does not fold over itself.
     */
    private fun addQuad(buffer: class_4588, pose: class_4587.class_4665, p1: class_243, p2: class_243, p3: class_243, p4: class_243, color: Color) {
        buffer.method_56824(pose, p1.field_1352.toFloat(), p1.field_1351.toFloat(), p1.field_1350.toFloat()).method_1336(color.red, color.green, color.blue, color.alpha)
        buffer.method_56824(pose, p2.field_1352.toFloat(), p2.field_1351.toFloat(), p2.field_1350.toFloat()).method_1336(color.red, color.green, color.blue, color.alpha)
        buffer.method_56824(pose, p3.field_1352.toFloat(), p3.field_1351.toFloat(), p3.field_1350.toFloat()).method_1336(color.red, color.green, color.blue, color.alpha)
        buffer.method_56824(pose, p4.field_1352.toFloat(), p4.field_1351.toFloat(), p4.field_1350.toFloat()).method_1336(color.red, color.green, color.blue, color.alpha)
    }
}
