/*
 * Hosts the route manager as a layout tree (a Center around a ConstrainedBox around a
 * RouteManagerRootComponent), built in method_25426 and rebuilt on draw if missing. Each draw dims
 * the whole screen, resets the box caps, lays the tree out over the full screen, then ticks and
 * renders it. Input goes to the root first and reaches the base class only when the root declines.
 * Draw and method_25393 push the centred panel rectangle from computePanelRect to
 * HudOcclusionMask; method_25419 and method_25432 clear it.
 */
package dev.jmu.gui2

import dev.jmu.gui2.components.RouteManagerRootComponent
import dev.jmu.gui2.layout.Center
import dev.jmu.gui2.layout.ConstrainedBox
import dev.jmu.gui2.layout.LayoutNode
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.render.HudOcclusionMask

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

class RouteManagerScreen2(private val parent: class_437? = null) : class_437(class_2561.method_43470("Route Manager")) {
    companion object {
        /**
         * Shared across instances, so reopening the screen starts on the last selected route; the
         * panel's callback writes it and building the tree reads it.
         */
        private var sessionSelectedRouteName: String? = null
    }

    /**
     * root is laid out and gets input; constrainedRoot is kept apart so draw can change its maxima
     * in place.
     */
    private var root: LayoutNode? = null
    private var constrainedRoot: ConstrainedBox? = null

    /**
     * Applied when the tree is built and restored only in method_25419; method_25432 does not
     * restore it.
     */
    private val guiScaleLock = GuiScaleLock(2)
    /**
     * All four paddings stay zero in this class and are passed as the mask paddings on every push.
     */
    private var hudHolePadLeftPx: Int = 0
    private var hudHolePadTopPx: Int = 0
    private var hudHolePadRightPx: Int = 0
    private var hudHolePadBottomPx: Int = 0


    override fun method_25426() {
        super.method_25426()
        guiScaleLock.apply(field_22787)

        val panel = RouteManagerRootComponent(
            font = field_22793,
            onBack = { method_25419() },
            initialSelectedRouteName = sessionSelectedRouteName,
            onSelectedRouteChanged = { n -> sessionSelectedRouteName = n },
        )

        // These 960x540 caps last only until the first draw replaces them with 750x480; the -40
        // keeps a margin, and coerceAtLeast(1) keeps the cap positive on tiny screens.
        val preferredW = 960
        val preferredH = 540

        val baseMaxW = preferredW.coerceAtMost((field_22789 - 40).coerceAtLeast(1))
        val baseMaxH = preferredH.coerceAtMost((field_22790 - 40).coerceAtLeast(1))

        val cb = ConstrainedBox(baseMaxW, baseMaxH, minW = 520, minH = 340, child = panel)
        constrainedRoot = cb
        root = Center(cb)
    }

    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, deltaTicks: Float) {
        // no-op
    }

    override fun method_57734(context: class_332) {
        // no-op (disable vanilla blur)
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, deltaTicks: Float) {
        val panelRect = this.computePanelRect()
        HudOcclusionMask.setRect(
            panelRect.x, panelRect.y, panelRect.w, panelRect.h,
            this.field_22789, this.field_22790,
            maskPaddingLeft = hudHolePadLeftPx,
            maskPaddingTop = hudHolePadTopPx,
            maskPaddingRight = hudHolePadRightPx,
            maskPaddingBottom = hudHolePadBottomPx
        )

        // Full-screen dim only (no blur pass).
        Gui2RenderProc.drawBackgroundDim(context, w = this.field_22789, h = this.field_22790)

        // Panel
        if (root == null) method_25426()
        // Reassigned every frame with the same caps as computePanelRect, so the box follows
        // resizes.
        constrainedRoot?.maxW = 750.coerceAtMost((this.field_22789 - 40).coerceAtLeast(1))
        constrainedRoot?.maxH = 480.coerceAtMost((this.field_22790 - 40).coerceAtLeast(1))

        val r = root ?: return
        // Layout runs before tick and render, so both see this frame's positions.
        r.layout(Rect(0, 0, field_22789, field_22790))
        r.tick(mouseX, mouseY, deltaTicks)
        r.render(context, mouseX, mouseY, deltaTicks)
    }

    override fun method_25393() {
        super.method_25393()
        val panelRect = this.computePanelRect()
        HudOcclusionMask.setRect(
            panelRect.x, panelRect.y, panelRect.w, panelRect.h,
            this.field_22789, this.field_22790,
            maskPaddingLeft = hudHolePadLeftPx,
            maskPaddingTop = hudHolePadTopPx,
            maskPaddingRight = hudHolePadRightPx,
            maskPaddingBottom = hudHolePadBottomPx
        )
    }
    /**
     * Every input override here follows one pattern: a true result from the root consumes the
     * event, otherwise the base handler runs.
     */
    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val r = root
        if (r != null && r.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())) return true
        return super.method_25402(click, doubled)
    }

    override fun method_25406(event: class_11909): Boolean {
        val r = root
        if (r != null && r.mouseReleased(event.comp_4798(), event.comp_4799(), event.method_74245())) return true
        return super.method_25406(event)
    }

    override fun method_25403(click: class_11909, offsetX: Double, offsetY: Double): Boolean {
        val r = root
        if (r != null && r.mouseDragged(click.comp_4798(), click.comp_4799(), click.method_74245(), offsetX, offsetY)) return true
        return super.method_25403(click, offsetX, offsetY)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        val r = root
        if (r != null && r.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount)) return true
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        val r = root
        if (r != null && r.keyPressed(keyEvent)) return true
        return super.method_25404(keyEvent)
    }

    override fun method_25400(characterEvent: class_11905): Boolean {
        val r = root
        if (r != null && r.charTyped(characterEvent)) return true
        return super.method_25400(characterEvent)
    }

    /**
     * Clears the mask and restores the scale before switching to parent, which may be null; the
     * base close is not called.
     */
    override fun method_25419() {
        HudOcclusionMask.clear()
        val mc = field_22787
        guiScaleLock.restore(mc)
        mc?.method_1507(parent)
    }

    override fun method_25432() {
        HudOcclusionMask.clear()
        super.method_25432()
    }

    /**
     * Sizes the panel without running layout: caps at 750x480 less 40, floors at 520x340, then
     * clamps to the screen. On 800x450 this gives w 750, h 410 at 25,20; on 500x300 the floors
     * give 520x340, clamped to 500x300 at 0,0.
     */
    private fun computePanelRect(): Rect {
        val preferredW = 750
        val preferredH = 480

        val baseMaxW = preferredW.coerceAtMost((field_22789 - 40).coerceAtLeast(1))
        val baseMaxH = preferredH.coerceAtMost((field_22790 - 40).coerceAtLeast(1))

        val w = baseMaxW.coerceAtLeast(520).coerceAtMost(field_22789)
        val h = baseMaxH.coerceAtLeast(340).coerceAtMost(field_22790)
        val x = (field_22789 - w) / 2
        val y = (field_22790 - h) / 2
        return Rect(x, y, w, h)
    }

}
