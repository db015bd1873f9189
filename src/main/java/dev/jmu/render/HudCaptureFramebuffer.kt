/*
 * Keeps one off-screen colour target, sized to the framebuffer, and moves colour data with Blaze3D
 * texture-to-texture copies for the HUD capture. ensureSize has to run before captureMainColor,
 * which returns null until a target exists and copies the size that ensureSize stored.
 * restoreHoleRect uses toPixelRect, which goes through clampToViewport, to turn a scaled top-left
 * rect into a bottom-left framebuffer rect. It then copies that region from one framebuffer's
 * colour texture into another's. The only shared state is the target and its stored width and
 * height.
 */
package dev.jmu.render

import com.mojang.blaze3d.systems.CommandEncoder
import com.mojang.blaze3d.systems.RenderSystem

import dev.jmu.compat.mc.McCompat

import kotlin.math.ceil
import kotlin.math.floor

import net.minecraft.class_276
import net.minecraft.class_6367

/**
 * Own main-color capture target for the HUD capture.
 *
 * Only the colour attachment is copied; the depth buffer is never touched.
 */
object HudCaptureFramebuffer {
    /**
     * Kept across calls and replaced only when ensureSize sees a different size.
     */
    private var target: class_6367? = null
    private var targetWidth = 0
    private var targetHeight = 0

    data class PixelRect(val x: Int, val y: Int, val w: Int, val h: Int)

    @JvmStatic
    fun ensureSize(framebufferWidth: Int, framebufferHeight: Int): class_6367? {
        /**
         * A zero or negative size returns null and leaves the current target as it is.
         */
        if (framebufferWidth <= 0 || framebufferHeight <= 0) return null
        RenderSystem.assertOnRenderThread()

        /**
         * A size change calls method_1238 on the old target before a new one is built at the new
         * size.
         */
        if (target == null || targetWidth != framebufferWidth || targetHeight != framebufferHeight) {
            target?.method_1238()
            target = McCompat.createHudCaptureTarget("JMU HUD Capture", framebufferWidth, framebufferHeight)
            targetWidth = framebufferWidth
            targetHeight = framebufferHeight
        }
        return target
    }

    @JvmStatic
    fun captureMainColor(encoder: CommandEncoder, sourceMain: class_276): class_6367? {
        val dst = target ?: return null

        val srcColor = sourceMain.method_30277() ?: return null
        val dstColor = dst.method_30277() ?: return null

        // Copies from the origin using the size stored by ensureSize, so the source should match
        // the last size passed to ensureSize.
        encoder.copyTextureToTexture(
            srcColor, dstColor, 0,
            0, 0,
            0, 0,
            targetWidth, targetHeight
        )
        return dst
    }

    /**
     * Copies the hole rect (scaled, top-left y-down coordinates) from the colour
     * target of [snapshot] into the colour target of [destination].
     *
     * With a positive [bottomLeftCornerRadiusScaled] the bottom band of that
     * radius (converted to framebuffer pixels) is left untouched and only the
     * part above it is copied.
     */
    @JvmStatic
    fun restoreHoleRect(
        encoder: CommandEncoder,
        snapshot: class_276,
        destination: class_276,
        holeRectScaled: HudOcclusionMask.Rect,
        scaledWidth: Int,
        scaledHeight: Int,
        framebufferWidth: Int,
        framebufferHeight: Int,
        bottomLeftCornerRadiusScaled: Int = 0
    ) {
        val srcColor = snapshot.method_30277() ?: return
        val dstColor = destination.method_30277() ?: return
        // Zero sizes are rejected here because they are divisors in the scaling below.
        if (scaledWidth <= 0 || scaledHeight <= 0 || framebufferWidth <= 0 || framebufferHeight <= 0) return

        val clampedHole = clampToViewport(holeRectScaled, scaledWidth, scaledHeight) ?: return
        val px = toPixelRect(clampedHole, scaledWidth, scaledHeight, framebufferWidth, framebufferHeight) ?: return
        RenderSystem.assertOnRenderThread()

        // Corner radius in framebuffer pixels, never larger than the rect itself.
        val rPx = if (bottomLeftCornerRadiusScaled > 0) {
            // Example: radius 4 with framebuffer 1920x1080 over scaled 960x540 gives rPxX = rPxY =
            // 8; a 200x6 pixel rect then caps the radius at 6.
            val rPxX = ceil(bottomLeftCornerRadiusScaled.toDouble() * framebufferWidth / scaledWidth).toInt()
            val rPxY = ceil(bottomLeftCornerRadiusScaled.toDouble() * framebufferHeight / scaledHeight).toInt()
            minOf(rPxX, rPxY, px.w, px.h).coerceAtLeast(0)
        } else {
            0
        }

        if (rPx <= 0) {
            encoder.copyTextureToTexture(
                srcColor, dstColor, 0,
                px.x, px.y, px.x, px.y, px.w, px.h
            )
        } else {
            // Framebuffer y is bottom-up, so skipping rPx rows leaves the bottom band out.
            val topH = px.h - rPx
            // When the radius covers the whole height, nothing is copied.
            if (topH > 0) {
                encoder.copyTextureToTexture(
                    srcColor, dstColor, 0,
                    px.x, px.y + rPx, px.x, px.y + rPx, px.w, topH
                )
            }
        }
    }

    @JvmStatic
    fun toPixelRect(
        holeRectScaled: HudOcclusionMask.Rect,
        scaledWidth: Int,
        scaledHeight: Int,
        framebufferWidth: Int,
        framebufferHeight: Int
    ): PixelRect? {
        if (scaledWidth <= 0 || scaledHeight <= 0 || framebufferWidth <= 0 || framebufferHeight <= 0) return null

        val clamped = clampToViewport(holeRectScaled, scaledWidth, scaledHeight) ?: return null

        // Example: scaled 960x540, framebuffer 1920x1080, rect (10,20,100,50) gives x0=20, x1=220,
        // yTop0=40, yTop1=140. x rounds outward through floor and ceil, while both y edges use
        // floor.
        var x0 = floor(clamped.x.toDouble() * framebufferWidth / scaledWidth).toInt()
        var x1 = ceil((clamped.x + clamped.w).toDouble() * framebufferWidth / scaledWidth).toInt()
        var yTop0 = floor(clamped.y.toDouble() * framebufferHeight / scaledHeight).toInt()
        var yTop1 = floor((clamped.y + clamped.h).toDouble() * framebufferHeight / scaledHeight).toInt()

        // Clamping keeps rounding from reaching past the framebuffer edges.
        x0 = x0.coerceIn(0, framebufferWidth)
        x1 = x1.coerceIn(0, framebufferWidth)
        yTop0 = yTop0.coerceIn(0, framebufferHeight)
        yTop1 = yTop1.coerceIn(0, framebufferHeight)

        val w = (x1 - x0).coerceAtLeast(0)
        val h = (yTop1 - yTop0).coerceAtLeast(0)
        if (w <= 0 || h <= 0) return null

        // Input rect is top-left(y-down); Blaze3D copy regions are bottom-left.
        val y0 = framebufferHeight - yTop1
        // In the example, y0 = 1080 - 140 = 940, so the result is PixelRect(20, 940, 200, 100).
        return PixelRect(x0, y0, w, h)
    }

    /**
     * Clamps each edge into the viewport, so a rect that is partly off-screen is cut down; a rect
     * that is fully off-screen or empty gives null.
     */
    private fun clampToViewport(rect: HudOcclusionMask.Rect, sw: Int, sh: Int): HudOcclusionMask.Rect? {
        val x0 = rect.x.coerceIn(0, sw)
        val y0 = rect.y.coerceIn(0, sh)
        val x1 = rect.right.coerceIn(0, sw)
        val y1 = rect.bottom.coerceIn(0, sh)
        val w = x1 - x0
        val h = y1 - y0
        if (w <= 0 || h <= 0) return null
        return HudOcclusionMask.Rect(x0, y0, w, h)
    }
}
