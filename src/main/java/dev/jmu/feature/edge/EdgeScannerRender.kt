/*
 * Draws the scanner's results each frame. Each highlighted position in a client-loaded chunk
 * becomes twelve camera-relative line segments in one shared line buffer, and that batch is
 * flushed when the consumer source allows it. Trace lines to the closest dragon and grotto spots
 * are then drawn if enabled. EdgeScannerState is only read here, never changed;
 * addRelativeBlockOutline builds each box and addOutlineLine writes the vertices of each edge.
 */
package dev.jmu.feature.edge

import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.config.model.WaypointSettings
import dev.jmu.util.RenderUtils
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext
import net.minecraft.class_2338
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4588
import net.minecraft.class_4597
import java.awt.Color

object EdgeScannerRender {
    fun render(
        state: EdgeScannerState,
        context: WorldRenderContext,
        settings: ExperimentalSettings,
        waypointSettings: WaypointSettings
    ) {
        // This early exit comes before the trace-line code, so no trace lines are drawn either
        // when the setting is off or there are no highlights; a null field_1687 also ends the
        // frame's drawing.
        if (!settings.crystalHollowsEdgeScannerEnabled || state.flattenedHighlights.isEmpty()) {
            return
        }

        val mc = class_310.method_1551()
        val level = mc.field_1687 ?: return
        val cameraPos = McCompat.cameraPosition(context.gameRenderer().method_19418())
        val pose = McCompat.worldPose(context)
        val renderType = McCompat.secondaryBlockOutlineRenderType()
        val consumers = McCompat.worldConsumers(context)
        val buffer = consumers.method_73477(renderType)
        // Block x and z become chunk coordinates via shr 4, an arithmetic shift that floors, so x
        // = -17 maps to chunk -2, not -1.
        state.flattenedHighlights.forEach { entry ->
            // Only outline blocks whose chunk is loaded on the client
            if (level.method_8393(entry.pos.method_10263() shr 4, entry.pos.method_10260() shr 4)) {
                addRelativeBlockOutline(
                    matrix = pose,
                    buffer = buffer,
                    pos = entry.pos,
                    cameraPos = cameraPos,
                    color = entry.type.color
                )
            }
        }
        // Only a class_4597.class_4598 source is flushed here, with the same 2.0f width the
        // vertices use; other consumer types get no flush call from this method.
        if (consumers is class_4597.class_4598) {
            McCompat.endLineBatch(consumers, renderType, 2.0f)
        }

        if (settings.crystalHollowsEdgeTraceLine) {
            val partialTicks = mc.method_61966().method_60637(true)
            state.closestDragonSpot?.let {
                // Targets the block centre by adding 0.5 on each axis, so a spot at (10, 64, -3)
                // aims at (10.5, 64.5, -2.5).
                RenderUtils.drawLineToEye(cameraPos, class_243(it.method_10263() + 0.5, it.method_10264() + 0.5, it.method_10260() + 0.5), MarkerType.DRAGON.color, partialTicks, waypointSettings.traceLineThickness.toFloat())
            }
            state.closestGrottoSpot?.let {
                RenderUtils.drawLineToEye(cameraPos, class_243(it.method_10263() + 0.5, it.method_10264() + 0.5, it.method_10260() + 0.5), MarkerType.GROTTO.color, partialTicks, waypointSettings.traceLineThickness.toFloat())
            }
        }
    }

    private fun addRelativeBlockOutline(
        matrix: class_4587.class_4665,
        buffer: class_4588,
        pos: class_2338,
        cameraPos: class_243,
        color: Color
    ) {
        val pad = 0.002f
        // The camera is subtracted in double before narrowing to float, so vertex values stay
        // small and precise far from the origin; the pad grows the box 0.002 per side, e.g. block
        // x 10 and camera x 9.5 give minX 0.498 and maxX 1.502.
        val minX = (pos.method_10263() - cameraPos.field_1352).toFloat() - pad
        val minY = (pos.method_10264() - cameraPos.field_1351).toFloat() - pad
        val minZ = (pos.method_10260() - cameraPos.field_1350).toFloat() - pad
        val maxX = minX + 1f + pad * 2f
        val maxY = minY + 1f + pad * 2f
        val maxZ = minZ + 1f + pad * 2f
        val r = color.red
        val g = color.green
        val b = color.blue
        val a = color.alpha

        // Four bottom edges, then four vertical edges, then four top edges: twelve separate
        // two-vertex segments.
        addOutlineLine(buffer, matrix, r, g, b, a, minX, minY, minZ, maxX, minY, minZ)
        addOutlineLine(buffer, matrix, r, g, b, a, minX, minY, minZ, minX, minY, maxZ)
        addOutlineLine(buffer, matrix, r, g, b, a, maxX, minY, minZ, maxX, minY, maxZ)
        addOutlineLine(buffer, matrix, r, g, b, a, minX, minY, maxZ, maxX, minY, maxZ)

        addOutlineLine(buffer, matrix, r, g, b, a, minX, minY, minZ, minX, maxY, minZ)
        addOutlineLine(buffer, matrix, r, g, b, a, maxX, minY, minZ, maxX, maxY, minZ)
        addOutlineLine(buffer, matrix, r, g, b, a, minX, minY, maxZ, minX, maxY, maxZ)
        addOutlineLine(buffer, matrix, r, g, b, a, maxX, minY, maxZ, maxX, maxY, maxZ)

        addOutlineLine(buffer, matrix, r, g, b, a, minX, maxY, minZ, maxX, maxY, minZ)
        addOutlineLine(buffer, matrix, r, g, b, a, minX, maxY, minZ, minX, maxY, maxZ)
        addOutlineLine(buffer, matrix, r, g, b, a, maxX, maxY, minZ, maxX, maxY, maxZ)
        addOutlineLine(buffer, matrix, r, g, b, a, minX, maxY, maxZ, maxX, maxY, maxZ)
    }

    private fun addOutlineLine(
        buffer: class_4588,
        matrix: class_4587.class_4665,
        r: Int,
        g: Int,
        b: Int,
        a: Int,
        x1: Float,
        y1: Float,
        z1: Float,
        x2: Float,
        y2: Float,
        z2: Float
    ) {
        // Both vertices carry the segment's unit direction as their normal, so an x edge of length
        // 1.004 gives (1, 0, 0); a zero-length segment gets (0, 1, 0) rather than dividing by
        // zero.
        val dx = x2 - x1
        val dy = y2 - y1
        val dz = z2 - z1
        val len = kotlin.math.sqrt(dx * dx + dy * dy + dz * dz)
        val nx = if (len > 0f) dx / len else 0f
        val ny = if (len > 0f) dy / len else 1f
        val nz = if (len > 0f) dz / len else 0f
        McCompat.lineVertex(buffer.method_56824(matrix, x1, y1, z1).method_1336(r, g, b, a).method_60831(matrix, nx, ny, nz), 2.0f)
        McCompat.lineVertex(buffer.method_56824(matrix, x2, y2, z2).method_1336(r, g, b, a).method_60831(matrix, nx, ny, nz), 2.0f)
    }
}
