/*
 * Provides the geometry and colour helpers for GemstoneHighlightRender and keeps no state. Inputs
 * are camera-relative, so a point's length is its distance from the camera. buildEdgeFrame turns
 * an edge into two perpendicular offsets, scaled by halfWidthForEdge, and applyDepthBias shifts an
 * edge away from a reference point.
 */
package dev.jmu.feature.gemstone

import kotlin.math.max
import kotlin.math.sqrt
import kotlin.math.tan

import net.minecraft.class_243
import net.minecraft.class_2504
import net.minecraft.class_2506

object GemstoneHighlightSupport {
    /**
     * aOffset and bOffset are half-width vectors perpendicular to the edge and to each other;
     * adding and subtracting them at start and end gives the quad corners.
     */
    data class EdgeFrame(
        val start: class_243,
        val end: class_243,
        val aOffset: class_243,
        val bOffset: class_243,
    )

    /**
     * Only a zero alpha byte is replaced; any nonzero alpha, even 0x01, is kept as given.
     */
    fun ensureVisibleArgb(colorInt: Int): Int = if ((colorInt ushr 24) == 0) colorInt or (0xFF shl 24) else colorInt

    fun isGemstoneBlock(block: Any): Boolean = block is class_2504 || block is class_2506

    /**
     * One pixel spans 2*d*tan(fov/2)/height world units at distance d. For example, d 10, fov 70
     * degrees and height 1000 give about 0.014, and thickness 2 gives half-width 0.014; d is
     * floored at 0.1 and the result at 0.0015.
     */
    fun halfWidthForEdge(mid: class_243, thicknessPx: Float, fovRadians: Double, framebufferHeight: Int): Double {
        val midDist = max(0.1, mid.method_1033())
        val worldUnitsPerPixel = 2.0 * midDist * tan(fovRadians * 0.5) / framebufferHeight.toDouble()
        return max(0.0015, worldUnitsPerPixel * thicknessPx.toDouble() * 0.5)
    }

    fun buildEdgeFrame(start: class_243, end: class_243, thicknessPx: Float, fovRadians: Double, framebufferHeight: Int): EdgeFrame? {
        val edge = end.method_1020(start)
        val edgeLenSq = edge.method_1027()
        // Edges shorter than about 1e-5 have no direction and yield null.
        if (edgeLenSq <= 1.0e-10) return null

        val edgeLen = sqrt(edgeLenSq)
        val edgeDir = edge.method_1021(1.0 / edgeLen)
        val mid = start.method_1019(end).method_1021(0.5)
        val halfWidth = halfWidthForEdge(mid, thicknessPx, fovRadians, framebufferHeight)

        // The camera sits at the origin, so the midpoint gives the view direction; at the origin
        // itself +z is used.
        val viewDir = if (mid.method_1027() > 1.0e-10) mid.method_1029() else class_243(0.0, 0.0, 1.0)
        // The cross product with the view direction is perpendicular to both; for an edge parallel
        // to the view it falls back to the y axis, then the x axis.
        var normalA = edgeDir.method_1036(viewDir)
        if (normalA.method_1027() <= 1.0e-10) normalA = edgeDir.method_1036(class_243(0.0, 1.0, 0.0))
        if (normalA.method_1027() <= 1.0e-10) normalA = edgeDir.method_1036(class_243(1.0, 0.0, 0.0))
        if (normalA.method_1027() <= 1.0e-10) return null
        normalA = normalA.method_1029()

        var normalB = edgeDir.method_1036(normalA)
        if (normalB.method_1027() <= 1.0e-10) return null
        normalB = normalB.method_1029()

        return EdgeFrame(
            start = start,
            end = end,
            aOffset = normalA.method_1021(halfWidth),
            bOffset = normalB.method_1021(halfWidth),
        )
    }

    /**
     * Shifts both ends by 0.004 along the direction from blockCenter to the edge midpoint, e.g.
     * offset (0, 0.5, -0.5) gives about (0, 0.0028, -0.0028). If the midpoint equals blockCenter,
     * the shift points away from the camera, and at the origin the edge is returned unchanged.
     */
    fun applyDepthBias(start: class_243, end: class_243, blockCenter: class_243): Pair<class_243, class_243> {
        val edgeMid = start.method_1019(end).method_1021(0.5)
        var outward = edgeMid.method_1020(blockCenter)
        if (outward.method_1027() <= 1.0e-10) outward = edgeMid
        if (outward.method_1027() <= 1.0e-10) return start to end

        val outwardUnit = outward.method_1029()
        val depthBias = outwardUnit.method_1021(0.004)
        return start.method_1019(depthBias) to end.method_1019(depthBias)
    }
}
