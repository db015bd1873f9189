/*
 * Holds one rectangle of the HUD to be masked, with padding on each side, while a screen from a
 * fixed set is open. Callers publish the region through the setRect overloads, which all end in
 * the ten-argument form, or drop it with clear. Readers call activeRectForHud or
 * isActiveForCurrentScreen, which yield nothing unless a rectangle is set and the open screen's
 * simple class name is in the supported set. The state sits in volatile fields and an atomic
 * reference.
 */
package dev.jmu.render

import java.util.concurrent.atomic.AtomicReference

import net.minecraft.class_310
import net.minecraft.class_332

object HudOcclusionMask {
    /**
     * Right and bottom are one past the last covered column and row, so x=5 with w=100 gives
     * right=105.
     */
    data class Rect(
        val x: Int,
        val y: Int,
        val w: Int,
        val h: Int,
    ) {
        val right: Int get() = x + w
        val bottom: Int get() = y + h
    }

    @Volatile
    private var active: Boolean = false

    /**
     * Null means no mask; setRect writes it after the other fields, and clear resets it to null.
     */
    private val rectRef = AtomicReference<Rect?>(null)

    @Volatile
    private var scaledWidth: Int = 0

    @Volatile
    private var scaledHeight: Int = 0

    @Volatile
    private var maskPaddingLeftPx: Int = 0

    @Volatile
    private var maskPaddingTopPx: Int = 0

    @Volatile
    private var maskPaddingRightPx: Int = 0

    @Volatile
    private var maskPaddingBottomPx: Int = 0

    @JvmField
    var debugOutlineEnabled: Boolean = false

    @JvmField
    var debugRestoreOverlayEnabled: Boolean = false

    // Screens are matched by their simple class name.
    private val supportedScreens = setOf(
        "JMUConfigScreen2",
        "JMUStandaloneConfigScreen",
        "RouteManagerScreen2",
        "RouteEditorScreen2",
        "JasperPBHistoryScreen2",
    )

    @JvmStatic
    fun setRect(x: Int, y: Int, w: Int, h: Int) {
        val mc = class_310.method_1551()
        // Takes the viewport size from the client's current window and uses no padding.
        setRect(x, y, w, h, mc.method_22683().method_4486(), mc.method_22683().method_4502(), 0)
    }

    @JvmStatic
    fun setRect(x: Int, y: Int, w: Int, h: Int, screenScaledWidth: Int, screenScaledHeight: Int) {
        setRect(x, y, w, h, screenScaledWidth, screenScaledHeight, 0)
    }

    @JvmStatic
    fun setRect(x: Int, y: Int, w: Int, h: Int, screenScaledWidth: Int, screenScaledHeight: Int, maskPadding: Int) {
        setRect(x, y, w, h, screenScaledWidth, screenScaledHeight, maskPadding, maskPadding, maskPadding, maskPadding)
    }

    @JvmStatic
    fun setRect(
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        screenScaledWidth: Int,
        screenScaledHeight: Int,
        maskPaddingLeft: Int,
        maskPaddingTop: Int,
        maskPaddingRight: Int,
        maskPaddingBottom: Int,
    ) {
        // An empty rectangle disables the mask.
        if (w <= 0 || h <= 0) {
            clear()
            return
        }
        active = true
        // Negative sizes and paddings are clamped to zero, so padding can only grow the rectangle,
        // never shrink it.
        scaledWidth = screenScaledWidth.coerceAtLeast(0)
        scaledHeight = screenScaledHeight.coerceAtLeast(0)
        maskPaddingLeftPx = maskPaddingLeft.coerceAtLeast(0)
        maskPaddingTopPx = maskPaddingTop.coerceAtLeast(0)
        maskPaddingRightPx = maskPaddingRight.coerceAtLeast(0)
        maskPaddingBottomPx = maskPaddingBottom.coerceAtLeast(0)
        rectRef.set(Rect(x, y, w, h))
    }

    @JvmStatic
    fun clear() {
        active = false
        scaledWidth = 0
        scaledHeight = 0
        maskPaddingLeftPx = 0
        maskPaddingTopPx = 0
        maskPaddingRightPx = 0
        maskPaddingBottomPx = 0
        rectRef.set(null)
    }

    /** Returns the padded mask rectangle clamped to the given GUI size, or null if nothing is masked. */
    @JvmStatic
    fun activeRectForHud(guiW: Int, guiH: Int): Rect? {
        if (!active || !isSupportedScreenOpen()) return null
        val maskRect = rectRef.get() ?: return null
        // Padding widens each side, then each edge is clamped into the GUI: a rect at 5,10 of
        // 100x50 with padding 4 in a 320x240 GUI gives x1=1, y1=6, x2=109, y2=64, so 108x58, while
        // a rectangle wholly off-screen collapses to zero width and yields null.
        val x1 = (maskRect.x - maskPaddingLeftPx).coerceIn(0, guiW)
        val y1 = (maskRect.y - maskPaddingTopPx).coerceIn(0, guiH)
        val x2 = (maskRect.right + maskPaddingRightPx).coerceIn(0, guiW)
        val y2 = (maskRect.bottom + maskPaddingBottomPx).coerceIn(0, guiH)
        val w = x2 - x1
        val h = y2 - y1
        if (w <= 0 || h <= 0) return null
        return Rect(x1, y1, w, h)
    }

    @JvmStatic
    fun isActiveForCurrentScreen(): Boolean = active && rectRef.get() != null && isSupportedScreenOpen()

    @JvmStatic
    fun scaledViewportWidth(): Int = scaledWidth

    @JvmStatic
    fun scaledViewportHeight(): Int = scaledHeight

    private fun isSupportedScreenOpen(): Boolean {
        // With no screen open nothing is masked, and because only the simple name is compared, a
        // class with one of these names in any package qualifies.
        val screen = class_310.method_1551().field_1755 ?: return false
        return screen.javaClass.simpleName in supportedScreens
    }

    @JvmStatic
    fun drawDebugOutline(guiGraphics: class_332) {
        // Outlines only the padded, clamped rectangle that activeRectForHud returns, so nothing is
        // drawn while the mask is inactive.
        if (!debugOutlineEnabled) return
        val mc = class_310.method_1551()
        val r = activeRectForHud(mc.method_22683().method_4486(), mc.method_22683().method_4502()) ?: return
        val c = 0xFFFF00FF.toInt()
        // The four calls paint one-pixel strips along the top, bottom, left and right edges,
        // inside the rectangle's bounds.
        guiGraphics.method_25294(r.x, r.y, r.right, r.y + 1, c)
        guiGraphics.method_25294(r.x, r.bottom - 1, r.right, r.bottom, c)
        guiGraphics.method_25294(r.x, r.y, r.x + 1, r.bottom, c)
        guiGraphics.method_25294(r.right - 1, r.y, r.right, r.bottom, c)
    }
}
