/*
 * Draws translucent white wireframe boxes around world entities, but only when the setting is on
 * and ServerIdDetector reports a current mineshaft. The pose stack is translated by the negative
 * camera position, so vertices end up relative to the camera. For each entity that is not skipped,
 * the bounding box is moved to a position interpolated by the frame delta, and its twelve edges go
 * into one line buffer. All lines are flushed together in a single endLineBatch call with width
 * 1.5.
 */
package dev.jmu.feature

import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.TimerSettings
import dev.jmu.util.JMURenderPipelines

import java.awt.Color

import kotlin.math.sqrt

import net.minecraft.class_1303
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_4587
import net.minecraft.class_4588

object EntityHitboxRenderer {

    /**
     * The alpha of 180 out of 255 makes the lines partly see-through.
     */
    private val HITBOX_COLOR = Color(255, 255, 255, 180)

    fun render(cameraPos: class_243, settings: TimerSettings) {
        if (!settings.renderHitboxesInShafts) return
        if (ServerIdDetector.currentMineshaft == null) return

        val mc = class_310.method_1551()
        val level = mc.field_1687 ?: return
        // Fraction of the way from the previous tick to the current one; for example, 0.25 places
        // an entity a quarter of the way along its last move.
        val delta = mc.method_61966().method_60637(true)

        val bufferSource = mc.method_22940().method_23000()
        val buf: class_4588 = bufferSource.method_73477(JMURenderPipelines.LINES_XRAY_TYPE)
        val poseStack = class_4587()
        poseStack.method_22903()
        // With the camera at (100, 64, -20), a vertex at (101, 65, -20) is drawn at (1, 1, 0).
        poseStack.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350)
        val matrix = poseStack.method_23760()

        for (entity in level.method_18112()) {
            // The entity identical to mc.field_1724 is skipped only when the chained option check
            // also returns true.
            if (entity === mc.field_1724 && mc.field_1690.method_31044().method_31034()) continue
            if (entity is class_1303) continue

            val r = HITBOX_COLOR.red
            val g = HITBOX_COLOR.green
            val b = HITBOX_COLOR.blue
            val a = HITBOX_COLOR.alpha

            // Interpolate between the previous and current tick position
            val x = entity.field_6038 + (entity.method_23317() - entity.field_6038) * delta
            val y = entity.field_5971 + (entity.method_23318() - entity.field_5971) * delta
            val z = entity.field_5989 + (entity.method_23321() - entity.field_5989) * delta
            // Shifts the box by interpolated minus current position; for example, a previous x of
            // 9, a current x of 10 and a delta of 0.5 give x 9.5, so the box moves by -0.5.
            val aabb = entity.method_5829().method_989(-entity.method_23317() + x, -entity.method_23318() + y, -entity.method_23321() + z)

            // x1, y1, z1 and x2, y2, z2 serve as opposite corners, and the twelve calls below join
            // them into a box.
            val x1 = aabb.field_1323.toFloat()
            val y1 = aabb.field_1322.toFloat()
            val z1 = aabb.field_1321.toFloat()
            val x2 = aabb.field_1320.toFloat()
            val y2 = aabb.field_1325.toFloat()
            val z2 = aabb.field_1324.toFloat()

            // The four edges of the face at y1.
            renderLine(r, g, b, a, buf, matrix, x1, y1, z1, x2, y1, z1)
            renderLine(r, g, b, a, buf, matrix, x1, y1, z1, x1, y1, z2)
            renderLine(r, g, b, a, buf, matrix, x2, y1, z1, x2, y1, z2)
            renderLine(r, g, b, a, buf, matrix, x1, y1, z2, x2, y1, z2)

            // The four vertical edges joining y1 to y2.
            renderLine(r, g, b, a, buf, matrix, x1, y1, z1, x1, y2, z1)
            renderLine(r, g, b, a, buf, matrix, x2, y1, z1, x2, y2, z1)
            renderLine(r, g, b, a, buf, matrix, x1, y1, z2, x1, y2, z2)
            renderLine(r, g, b, a, buf, matrix, x2, y1, z2, x2, y2, z2)

            // The four edges of the face at y2.
            renderLine(r, g, b, a, buf, matrix, x1, y2, z1, x2, y2, z1)
            renderLine(r, g, b, a, buf, matrix, x1, y2, z1, x1, y2, z2)
            renderLine(r, g, b, a, buf, matrix, x2, y2, z1, x2, y2, z2)
            renderLine(r, g, b, a, buf, matrix, x1, y2, z2, x2, y2, z2)
        }

        // Pops the pose pushed above; the single flush after the loop draws every entity's lines
        // at once.
        poseStack.method_22909()
        McCompat.endLineBatch(bufferSource, JMURenderPipelines.LINES_XRAY_TYPE, 1.5f)
    }

    /**
     * cr to ca default to the box colour, and every call in this file relies on those defaults.
     */
    private fun renderLine(
        r: Int, g: Int, b: Int, a: Int, buf: class_4588, matrix: class_4587.class_4665,
        x1: Float, y1: Float, z1: Float, x2: Float, y2: Float, z2: Float,
        cr: Int = r, cg: Int = g, cb: Int = b, ca: Int = a,
    ) {
        val dx = x2 - x1
        val dy = y2 - y1
        val dz = z2 - z1
        // The normal is the unit direction of the segment; dx 3, dy 0, dz 4 give a length of 5 and
        // a normal of (0.6, 0, 0.8).
        val len = sqrt(dx * dx + dy * dy + dz * dz)
        val nx = if (len > 0f) dx / len else 0f
        // A zero-length segment falls back to the normal (0, 1, 0), which avoids dividing by zero.
        val ny = if (len > 0f) dy / len else 1f
        val nz = if (len > 0f) dz / len else 0f

        // Both vertices share the same normal, and the 1.5 width passed here matches the width
        // given to endLineBatch.
        val start = buf.method_56824(matrix, x1, y1, z1).method_1336(cr, cg, cb, ca).method_60831(matrix, nx, ny, nz)
        McCompat.lineVertex(start, 1.5f)
        val end = buf.method_56824(matrix, x2, y2, z2).method_1336(cr, cg, cb, ca).method_60831(matrix, nx, ny, nz)
        McCompat.lineVertex(end, 1.5f)
    }
}
