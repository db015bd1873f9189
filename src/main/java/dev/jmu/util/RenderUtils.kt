/*
 * Draws world-space visuals: block outlines, voxel-shape outlines, filled translucent cubes,
 * single lines and floating text labels. Each drawing method gets the client's buffer source, sets
 * up a pose stack (usually a fresh one given the negated camera position), writes vertices into a
 * buffer for one of the JMURenderPipelines types and ends that batch before returning, so no
 * geometry stays pending between calls. Line vertices go through McCompat.lineVertex and line
 * batches end through McCompat.endLineBatch, while the filled cube ends its batch on the buffer
 * source directly. Text works differently: drawWorldText only queues requests, and
 * flushTextRendering later draws and clears them all.
 */
package dev.jmu.util

import dev.jmu.compat.mc.McCompat
import kotlin.math.sqrt
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_265
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_4587
import net.minecraft.class_4588
import org.joml.Matrix4f

object RenderUtils {

    /**
     * One queued label: its world position, the string and a packed ARGB color.
     */
    data class TextRenderRequest(val pos: class_243, val text: String, val color: Int)
    /**
     * Pending labels, filled by drawWorldText and emptied only at the end of flushTextRendering.
     */
    private val queue = mutableListOf<TextRenderRequest>()

    /**
     * Returns the backing list itself rather than a copy, so callers see later adds and the clear
     * done by flushTextRendering.
     */
    val textRenderQueue: List<TextRenderRequest>
        get() = queue

    /**
     * Outlines a one-block cube whose minimum corner is pos, using twelve line segments: four
     * bottom edges, four vertical edges, then four top edges.
     */
    fun drawBlockOutline(
        cameraPos: class_243,
        pos: class_243,
        color: java.awt.Color,
        lineWidth: Float = 3f
    ) {
        val mc = class_310.method_1551()
        val bufferSource = mc.method_22940().method_23000()
        val buf = bufferSource.method_73477(JMURenderPipelines.LINES_XRAY_TYPE)
        val poseStack = class_4587()
        poseStack.method_22903()
        poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350)
        val m = poseStack.method_23760()
        val r = color.red
        val g = color.green
        val b = color.blue
        val a = color.alpha

        // Grows the box by inset on every side, so the outline sits just outside the block faces;
        // for pos.x = 10 this gives minX = 9.998 and maxX = 9.998 + 1 + 0.004 = 11.002.
        val inset = 0.002f
        val minX = pos.field_1352.toFloat() - inset
        val minY = pos.field_1351.toFloat() - inset
        val minZ = pos.field_1350.toFloat() - inset
        val maxX = minX + 1f + inset * 2
        val maxY = minY + 1f + inset * 2
        val maxZ = minZ + 1f + inset * 2

        // Both ends of a segment share one unit direction as their normal, e.g. (0,0,0) to (2,0,0)
        // gives (1,0,0); a zero-length segment falls back to (0,1,0) instead of dividing by zero.
        fun line(x1: Float, y1: Float, z1: Float, x2: Float, y2: Float, z2: Float) {
            val dx = x2 - x1; val dy = y2 - y1; val dz = z2 - z1
            val len = sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat()
            val nx = if (len > 0) dx / len else 0f
            val ny = if (len > 0) dy / len else 1f
            val nz = if (len > 0) dz / len else 0f
            val v1: class_4588 = buf.method_56824(m, x1, y1, z1).method_1336(r, g, b, a).method_60831(m, nx, ny, nz)
            McCompat.lineVertex(v1, lineWidth)
            val v2: class_4588 = buf.method_56824(m, x2, y2, z2).method_1336(r, g, b, a).method_60831(m, nx, ny, nz)
            McCompat.lineVertex(v2, lineWidth)
        }

        line(minX, minY, minZ, maxX, minY, minZ)
        line(minX, minY, minZ, minX, minY, maxZ)
        line(maxX, minY, minZ, maxX, minY, maxZ)
        line(minX, minY, maxZ, maxX, minY, maxZ)
        line(minX, minY, minZ, minX, maxY, minZ)
        line(maxX, minY, minZ, maxX, maxY, minZ)
        line(minX, minY, maxZ, minX, maxY, maxZ)
        line(maxX, minY, maxZ, maxX, maxY, maxZ)
        line(minX, maxY, minZ, maxX, maxY, minZ)
        line(minX, maxY, minZ, minX, maxY, maxZ)
        line(maxX, maxY, minZ, maxX, maxY, maxZ)
        line(minX, maxY, maxZ, maxX, maxY, maxZ)

        // method_22903 and method_22909 are called as a pair, and the batch is ended here so the
        // outline is submitted before the method returns.
        poseStack.method_22909()
        McCompat.endLineBatch(bufferSource, JMURenderPipelines.LINES_XRAY_TYPE, lineWidth)
    }

    /**
     * Outlines every edge that shape reports through method_1104, placed relative to pos, so
     * non-cubic shapes get their true edges instead of a full block.
     */
    fun drawVoxelShapeOutline(
        cameraPos: class_243,
        pos: class_2338,
        shape: class_265,
        color: java.awt.Color,
        lineWidth: Float = 3f,
        matrixStack: class_4587? = null
    ) {
        val mc = class_310.method_1551()
        val bufferSource = mc.method_22940().method_23000()
        val buf = bufferSource.method_73477(JMURenderPipelines.LINES_XRAY_TYPE)
        // When a matrixStack is passed in, its current state is used as-is and cameraPos is not
        // applied; only the internally created stack gets the camera offset.
        val usingExternalMatrixStack = matrixStack != null
        val poseStack = matrixStack ?: class_4587()
        poseStack.method_22903()
        if (!usingExternalMatrixStack) {
            poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350)
        }
        val m = poseStack.method_23760()
        val r = color.red
        val g = color.green
        val b = color.blue
        val a = color.alpha

        // Each edge arrives as six doubles local to the shape and is shifted by the three values
        // read from pos while still in double precision, then converted to float.
        shape.method_1104 { x1, y1, z1, x2, y2, z2 ->
            val fx1 = (pos.method_10263() + x1).toFloat()
            val fy1 = (pos.method_10264() + y1).toFloat()
            val fz1 = (pos.method_10260() + z1).toFloat()
            val fx2 = (pos.method_10263() + x2).toFloat()
            val fy2 = (pos.method_10264() + y2).toFloat()
            val fz2 = (pos.method_10260() + z2).toFloat()

            val dx = fx2 - fx1
            val dy = fy2 - fy1
            val dz = fz2 - fz1
            val len = sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat()
            // Same normal rule as in drawBlockOutline: unit direction of the edge, or (0,1,0) when
            // the edge has zero length.
            val nx = if (len > 0) dx / len else 0f
            val ny = if (len > 0) dy / len else 1f
            val nz = if (len > 0) dz / len else 0f

            val v1: class_4588 = buf.method_56824(m, fx1, fy1, fz1).method_1336(r, g, b, a).method_60831(m, nx, ny, nz)
            McCompat.lineVertex(v1, lineWidth)
            val v2: class_4588 = buf.method_56824(m, fx2, fy2, fz2).method_1336(r, g, b, a).method_60831(m, nx, ny, nz)
            McCompat.lineVertex(v2, lineWidth)
        }

        // Balances the earlier method_22903 call, which matters most when the stack belongs to the
        // caller.
        poseStack.method_22909()
        McCompat.endLineBatch(bufferSource, JMURenderPipelines.LINES_XRAY_TYPE, lineWidth)
    }

    /**
     * Fills a one-block cube at pos with a solid color, writing 24 vertices as six groups of four,
     * one group per face.
     */
    fun drawFilledBlock(
        cameraPos: class_243,
        pos: class_243,
        color: java.awt.Color
    ) {
        val mc = class_310.method_1551()
        val bufferSource = mc.method_22940().method_23000()
        val buf = bufferSource.method_73477(JMURenderPipelines.FILLED_XRAY_TYPE)
        val poseStack = class_4587()
        poseStack.method_22903()
        poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350)
        // Unlike the line methods, this path takes the raw Matrix4f and writes position and color
        // only, with no normal or line width.
        val m: Matrix4f = poseStack.method_23760().method_23761()
        // Color channels are scaled from 0..255 to 0..1 floats, e.g. alpha 128 becomes about
        // 0.502.
        val r = color.red.toFloat() / 255f
        val g = color.green.toFloat() / 255f
        val b = color.blue.toFloat() / 255f
        val a = color.alpha.toFloat() / 255f

        // Same outward inset as drawBlockOutline, so the filled cube and an outline drawn at the
        // same pos cover the same box.
        val inset = 0.002f
        val minX = pos.field_1352.toFloat() - inset
        val minY = pos.field_1351.toFloat() - inset
        val minZ = pos.field_1350.toFloat() - inset
        val maxX = minX + 1f + inset * 2
        val maxY = minY + 1f + inset * 2
        val maxZ = minZ + 1f + inset * 2

        // Groups of four in order: the face at maxZ, the face at minZ, the face at minX, the face
        // at maxX, the face at maxY, then the face at minY.
        buf.method_22918(m, minX, minY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, minY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, maxY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, maxY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, minY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, minY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, maxY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, maxY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, minY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, minY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, maxY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, maxY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, minY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, minY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, maxY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, maxY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, maxY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, maxY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, maxY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, maxY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, minY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, minY, minZ).method_22915(r, g, b, a)
        buf.method_22918(m, maxX, minY, maxZ).method_22915(r, g, b, a)
        buf.method_22918(m, minX, minY, maxZ).method_22915(r, g, b, a)

        poseStack.method_22909()
        // Ends the filled batch straight away on the buffer source rather than through
        // McCompat.endLineBatch.
        bufferSource.method_22994(JMURenderPipelines.FILLED_XRAY_TYPE)
    }

    /**
     * Draws one segment between two world positions using LINES_TYPE rather than the
     * LINES_XRAY_TYPE used by the outline methods.
     */
    fun drawLine(
        cameraPos: class_243,
        from: class_243,
        to: class_243,
        color: java.awt.Color,
        lineWidth: Float = 2f
    ) {
        val mc = class_310.method_1551()
        val bufferSource = mc.method_22940().method_23000()
        val buf = bufferSource.method_73477(JMURenderPipelines.LINES_TYPE)
        val poseStack = class_4587()
        poseStack.method_22903()
        poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350)
        val m = poseStack.method_23760()
        val r = color.red
        val g = color.green
        val b = color.blue
        val a = color.alpha

        val dx = (to.field_1352 - from.field_1352).toFloat()
        val dy = (to.field_1351 - from.field_1351).toFloat()
        val dz = (to.field_1350 - from.field_1350).toFloat()
        val len = sqrt((dx * dx + dy * dy + dz * dz).toDouble()).toFloat()
        // Zero-length input (from equal to to) gets the fallback normal (0,1,0), matching the
        // other line paths.
        val nx = if (len > 0) dx / len else 0f
        val ny = if (len > 0) dy / len else 1f
        val nz = if (len > 0) dz / len else 0f

        val v1: class_4588 = buf.method_56824(m, from.field_1352.toFloat(), from.field_1351.toFloat(), from.field_1350.toFloat()).method_1336(r, g, b, a).method_60831(m, nx, ny, nz)
        McCompat.lineVertex(v1, lineWidth)
        val v2: class_4588 = buf.method_56824(m, to.field_1352.toFloat(), to.field_1351.toFloat(), to.field_1350.toFloat()).method_1336(r, g, b, a).method_60831(m, nx, ny, nz)
        McCompat.lineVertex(v2, lineWidth)

        poseStack.method_22909()
        McCompat.endLineBatch(bufferSource, JMURenderPipelines.LINES_TYPE, lineWidth)
    }

    /**
     * Draws a line to target from a point derived from the player's eyePos and lookVec, with
     * lookVec scaled by 2.0, all sampled at partialTick.
     */
    fun drawLineToEye(
        cameraPos: class_243,
        target: class_243,
        color: java.awt.Color,
        partialTick: Float,
        lineWidth: Float = 3f
    ) {
        // Does nothing when there is no local player.
        val player = class_310.method_1551().field_1724 ?: return
        val eyePos = player.method_5836(partialTick)
        val lookVec = player.method_5828(partialTick)
        val startPos = eyePos.method_1019(lookVec.method_1021(2.0))
        drawLine(cameraPos, startPos, target, color, lineWidth)
    }

    /**
     * Only queues the label, nothing is drawn until flushTextRendering runs; cameraPos is not used
     * here, because placement relative to the camera happens at flush time.
     */
    fun drawWorldText(
        cameraPos: class_243,
        pos: class_243,
        text: String,
        color: Int = 0xFFFFFFFF.toInt()
    ) {
        queue.add(TextRenderRequest(pos, text, color))
    }

    /**
     * Draws every queued label, each on its own pose stack, then empties the queue; drawWorldText
     * must not be called while the loop runs, since the loop walks the same mutable list.
     */
    fun flushTextRendering(cameraPos: class_243) {
        val mc = class_310.method_1551()
        val camera = mc.field_1773.method_19418()
        val font = mc.field_1772

        for (request in textRenderQueue) {
            val poseStack = class_4587()
            val scale = 0.025f
            poseStack.method_22903()
            // The offset is computed as a double difference from cameraPos before it reaches the
            // pose stack.
            poseStack.method_22904(
                request.pos.field_1352 - cameraPos.field_1352,
                request.pos.field_1351 - cameraPos.field_1351,
                request.pos.field_1350 - cameraPos.field_1350
            )
            // Applies the camera's rotation from method_23767 to each label's pose stack.
            poseStack.method_22907(camera.method_23767())
            // The Y component of scale is negated while X and Z keep the same sign.
            poseStack.method_22905(scale, -scale, scale)

            val textWidth = font.method_1727(request.text)
            // Shifts the text left by half its width so it is centered on pos, e.g. a width of 40
            // gives x = -20, so the text spans -20 to 20.
            val x = -textWidth / 2f
            val bufferSource = mc.method_22940().method_23000()
            // Colors given without an alpha channel are drawn fully opaque
            val textColor = if ((request.color and -0x1000000) == 0) request.color or -0x1000000 else request.color
            val bgColor = 0x80000000.toInt()
            font.method_27521(
                request.text, x, 0f, textColor, false,
                poseStack.method_23760().method_23761(), bufferSource,
                class_327.class_6415.field_33994, bgColor, 15728880
            )
            // Ends the buffered text for this label before the next request gets its own pose
            // stack.
            bufferSource.method_22993()
            poseStack.method_22909()
        }
        // Clearing after the loop, not inside it, keeps the iteration over the queue valid while
        // it runs.
        queue.clear()
    }
}
