/*
 * Writes vertex data for a flat outlined ring, a flat filled disc and a filled sphere around a
 * center point. Sine and cosine tables are built once in init. The public draw methods read those
 * tables and pass coordinates to three private emitters that write into the caller's buffer. The
 * code treats field_1352, field_1351 and field_1350 of a center as x, y and z.
 */
package dev.jmu.feature.deployable

import dev.jmu.compat.mc.McCompat
import net.minecraft.class_243
import net.minecraft.class_4587
import net.minecraft.class_4588
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

object DeployableRadiusGeometry {
    private const val segments = 96
    private const val sphereLatSegments = 20
    private const val sphereLongSegments = 36

    /**
     * Each table holds segments + 1 entries so index i + 1 is valid for the last segment; entry 96
     * is the 2π point, which lands back on entry 0 and closes the ring.
     */
    private val unitCircleX = DoubleArray(segments + 1)
    private val unitCircleZ = DoubleArray(segments + 1)
    private val sphereLatSin = DoubleArray(sphereLatSegments + 1)
    private val sphereLatCos = DoubleArray(sphereLatSegments + 1)
    private val sphereLongCos = DoubleArray(sphereLongSegments + 1)
    private val sphereLongSin = DoubleArray(sphereLongSegments + 1)

    init {
        for (i in 0..segments) {
            val angle = 2.0 * PI * i / segments
            unitCircleX[i] = cos(angle)
            unitCircleZ[i] = sin(angle)
        }
        // Latitude runs from -π/2 at index 0 to π/2 at index 20 in 9-degree steps, so sin gives
        // the height fraction from bottom pole to top and cos gives the band radius fraction,
        // which is near zero at both poles.
        for (i in 0..sphereLatSegments) {
            val t = i.toDouble() / sphereLatSegments.toDouble()
            val phi = -PI / 2.0 + PI * t
            sphereLatSin[i] = sin(phi)
            sphereLatCos[i] = cos(phi)
        }
        for (j in 0..sphereLongSegments) {
            val theta = 2.0 * PI * j / sphereLongSegments
            sphereLongCos[j] = cos(theta)
            sphereLongSin[j] = sin(theta)
        }
    }

    fun drawRing(
        buffer: class_4588,
        matrix: class_4587.class_4665,
        center: class_243,
        yOffset: Double,
        radius: Double,
        r: Int,
        g: Int,
        b: Int,
        a: Int,
        lineWidth: Float = 1.5f,
    ) {
        // One shared height keeps the ring flat; with yOffset 0.05 a center at y 64 draws the ring
        // at 64.05.
        val y = (center.field_1351 + yOffset).toFloat()
        for (i in 0 until segments) {
            val x1 = (center.field_1352 + unitCircleX[i] * radius).toFloat()
            val z1 = (center.field_1350 + unitCircleZ[i] * radius).toFloat()
            val x2 = (center.field_1352 + unitCircleX[i + 1] * radius).toFloat()
            val z2 = (center.field_1350 + unitCircleZ[i + 1] * radius).toFloat()
            // Each of the 96 segments becomes its own two-vertex line from angle i to i + 1,
            // giving 192 vertices per ring.
            addLine(buffer, matrix, x1, y, z1, x2, y, z2, r, g, b, a, lineWidth)
        }
    }

    fun drawFilledDisc(
        buffer: class_4588,
        matrix: class_4587.class_4665,
        center: class_243,
        yOffset: Double,
        radius: Double,
        r: Int,
        g: Int,
        b: Int,
        a: Int,
    ) {
        val cx = center.field_1352.toFloat()
        val cy = (center.field_1351 + yOffset).toFloat()
        val cz = center.field_1350.toFloat()
        for (i in 0 until segments) {
            val x1 = (center.field_1352 + unitCircleX[i] * radius).toFloat()
            val z1 = (center.field_1350 + unitCircleZ[i] * radius).toFloat()
            val x2 = (center.field_1352 + unitCircleX[i + 1] * radius).toFloat()
            val z2 = (center.field_1350 + unitCircleZ[i + 1] * radius).toFloat()
            // Each wedge fans from the center to two adjacent rim points, giving 96 wedges and 384
            // vertices per disc.
            addTriangleAsQuad(buffer, matrix, cx, cy, cz, x1, cy, z1, x2, cy, z2, r, g, b, a)
        }
    }

    fun drawFilledSphere(
        buffer: class_4588,
        matrix: class_4587.class_4665,
        center: class_243,
        radius: Double,
        r: Int,
        g: Int,
        b: Int,
        a: Int,
    ) {
        // Unlike the ring and disc, the sphere takes no y offset and sits exactly on center.
        val cx = center.field_1352
        val cy = center.field_1351
        val cz = center.field_1350

        for (lat in 0 until sphereLatSegments) {
            val y1 = cy + sphereLatSin[lat] * radius
            val y2 = cy + sphereLatSin[lat + 1] * radius
            // With radius 30, band index 10 has radius 30 at height cy, while index 0 collapses to
            // a point at cy - 30.
            val ringRadius1 = sphereLatCos[lat] * radius
            val ringRadius2 = sphereLatCos[lat + 1] * radius

            for (lon in 0 until sphereLongSegments) {
                val x11 = (cx + sphereLongCos[lon] * ringRadius1).toFloat()
                val z11 = (cz + sphereLongSin[lon] * ringRadius1).toFloat()

                val x12 = (cx + sphereLongCos[lon + 1] * ringRadius1).toFloat()
                val z12 = (cz + sphereLongSin[lon + 1] * ringRadius1).toFloat()

                val x21 = (cx + sphereLongCos[lon] * ringRadius2).toFloat()
                val z21 = (cz + sphereLongSin[lon] * ringRadius2).toFloat()

                val x22 = (cx + sphereLongCos[lon + 1] * ringRadius2).toFloat()
                val z22 = (cz + sphereLongSin[lon + 1] * ringRadius2).toFloat()

                // Corners go (lat, lon), (lat + 1, lon), (lat + 1, lon + 1), (lat, lon + 1),
                // walking the cell's edge in one direction; 20 bands times 36 steps give 720 quads
                // per sphere.
                addQuad(
                    buffer,
                    matrix,
                    x11, y1.toFloat(), z11,
                    x21, y2.toFloat(), z21,
                    x22, y2.toFloat(), z22,
                    x12, y1.toFloat(), z12,
                    r, g, b, a,
                )
            }
        }
    }

    private fun addLine(
        buffer: class_4588,
        matrix: class_4587.class_4665,
        x1: Float,
        y1: Float,
        z1: Float,
        x2: Float,
        y2: Float,
        z2: Float,
        r: Int,
        g: Int,
        b: Int,
        a: Int,
        lineWidth: Float = 1.5f,
    ) {
        val dx = x2 - x1
        val dy = y2 - y1
        val dz = z2 - z1
        // Clamping the length to 1e-6 keeps a zero-length segment from dividing by zero, so it
        // gets a zero normal instead of NaN.
        val len = kotlin.math.sqrt(dx * dx + dy * dy + dz * dz).coerceAtLeast(1.0e-6f)
        val nx = dx / len
        val ny = dy / len
        val nz = dz / len
        // Both endpoints carry the same unit direction as their normal, and each finished vertex
        // goes to McCompat.lineVertex with lineWidth.
        McCompat.lineVertex(
            buffer.method_56824(matrix, x1, y1, z1).method_1336(r, g, b, a).method_60831(matrix, nx, ny, nz),
            lineWidth,
        )
        McCompat.lineVertex(
            buffer.method_56824(matrix, x2, y2, z2).method_1336(r, g, b, a).method_60831(matrix, nx, ny, nz),
            lineWidth,
        )
    }

    private fun addTriangleAsQuad(
        buffer: class_4588,
        matrix: class_4587.class_4665,
        x1: Float,
        y1: Float,
        z1: Float,
        x2: Float,
        y2: Float,
        z2: Float,
        x3: Float,
        y3: Float,
        z3: Float,
        r: Int,
        g: Int,
        b: Int,
        a: Int,
    ) {
        buffer.method_56824(matrix, x1, y1, z1).method_1336(r, g, b, a)
        buffer.method_56824(matrix, x2, y2, z2).method_1336(r, g, b, a)
        buffer.method_56824(matrix, x3, y3, z3).method_1336(r, g, b, a)
        // Repeating the first corner gives the triangle four vertices, the same count addQuad
        // writes, so in a four-vertex layout one edge collapses and the triangle remains.
        buffer.method_56824(matrix, x1, y1, z1).method_1336(r, g, b, a)
    }

    private fun addQuad(
        buffer: class_4588,
        matrix: class_4587.class_4665,
        x1: Float,
        y1: Float,
        z1: Float,
        x2: Float,
        y2: Float,
        z2: Float,
        x3: Float,
        y3: Float,
        z3: Float,
        x4: Float,
        y4: Float,
        z4: Float,
        r: Int,
        g: Int,
        b: Int,
        a: Int,
    ) {
        // Unlike addLine, no normal is written here; the chain takes only the matrix, position and
        // color.
        buffer.method_56824(matrix, x1, y1, z1).method_1336(r, g, b, a)
        buffer.method_56824(matrix, x2, y2, z2).method_1336(r, g, b, a)
        buffer.method_56824(matrix, x3, y3, z3).method_1336(r, g, b, a)
        buffer.method_56824(matrix, x4, y4, z4).method_1336(r, g, b, a)
    }
}
