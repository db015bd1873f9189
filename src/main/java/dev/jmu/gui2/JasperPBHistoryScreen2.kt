/*
 * Hosts a paged history panel at a GUI scale locked to 2. method_25426 builds a
 * JasperPBHistoryRootComponent, wraps it in a ConstrainedBox and a Center, and each method_25394
 * call resizes, lays out, ticks and renders that tree. The input overrides offer each event to the
 * tree first and fall back to the superclass. Both method_25394 and method_25393 publish the panel
 * rect to HudOcclusionMask. method_25419 and method_25432 clear it, and method_25419 also shows
 * the parent before restoring the scale.
 */
package dev.jmu.gui2

import dev.jmu.gui2.components.JasperPBHistoryRootComponent
import dev.jmu.gui2.layout.LayoutNode
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.render.HudOcclusionMask
import kotlin.math.min
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * parent is handed as is to method_1507 when the screen closes, including when it is null.
 */
class JasperPBHistoryScreen2(
    private val parent: class_437? = null,
) : class_437(class_2561.method_43470("Mineshaft PB History")) {

    private var root: LayoutNode? = null
    /**
     * A reference is kept next to root so method_25394 can change the box limits without
     * rebuilding the tree.
     */
    private var constrainedRoot: dev.jmu.gui2.layout.ConstrainedBox? = null

    private val guiScaleLock = GuiScaleLock(targetScale = 2)

    /**
     * The page outlives each rebuild: method_25426 seeds the new component from it and
     * onPageChanged writes back, so a re-init keeps the current page.
     */
    private var currentPage = 0

    /**
     * Set by method_25419 so any later method_25426 call skips applying the scale lock again.
     */
    private var closing: Boolean = false

    // HUD hole padding (screen px)
    private var hudHolePadLeftPx: Int = 0
    private var hudHolePadTopPx: Int = 0
    private var hudHolePadRightPx: Int = 0
    private var hudHolePadBottomPx: Int = 0

    override fun method_25426() {
        super.method_25426()
        if (!closing) guiScaleLock.apply(client = this.field_22787)

        val root = JasperPBHistoryRootComponent(
            font = this.field_22793,
            onBack = { this.method_25419() },
            initialPage = currentPage,
            onPageChanged = { p -> currentPage = p },
        )

        // Max size is the screen minus a 40 px margin, capped at 750x480 and never below 1. For
        // example, a 600 px wide screen gives maxW = min(750, 560) = 560.
        val constrained = dev.jmu.gui2.layout.ConstrainedBox(
            maxW = min(750, this.field_22789 - 40).coerceAtLeast(1),
            maxH = min(480, this.field_22790 - 40).coerceAtLeast(1),
            minW = 420,
            minH = 300,
            child = root,
        )
        constrainedRoot = constrained
        this.root = dev.jmu.gui2.layout.Center(constrained)
    }

    override fun method_57734(ctx: class_332) {
        // no vanilla background
    }

    override fun method_25420(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // no dimming
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val r = computePanelRect()
        // Sends the predicted panel rect and the padding, with the current scaled screen size, to
        // the mask on every frame.
        HudOcclusionMask.setRect(
            x = r.x,
            y = r.y,
            w = r.w,
            h = r.h,
            screenScaledWidth = this.field_22789,
            screenScaledHeight = this.field_22790,
            maskPaddingLeft = hudHolePadLeftPx,
            maskPaddingTop = hudHolePadTopPx,
            maskPaddingRight = hudHolePadRightPx,
            maskPaddingBottom = hudHolePadBottomPx,
        )

        Gui2RenderProc.drawBackgroundDim(ctx, this.field_22789, this.field_22790)

        // Builds the tree on demand if method_25426 has not produced one yet.
        if (root == null) method_25426()

        // The limits are recomputed every frame, so a change in screen size updates the box
        // without rebuilding the tree.
        constrainedRoot?.maxW = min(750, (this.field_22789 - 40).coerceAtLeast(1))
        constrainedRoot?.maxH = min(480, (this.field_22790 - 40).coerceAtLeast(1))

        // Layout runs on the full screen rect before tick and render in the same frame.
        root?.layout(dev.jmu.gui2.layout.Rect(0, 0, this.field_22789, this.field_22790))
        root?.tick(mouseX, mouseY, delta)
        root?.render(ctx, mouseX, mouseY, delta)
    }

    override fun method_25393() {
        super.method_25393()

        // Repeats the mask update from method_25394, so the rect is also refreshed on this
        // callback.
        val r = computePanelRect()
        HudOcclusionMask.setRect(
            x = r.x,
            y = r.y,
            w = r.w,
            h = r.h,
            screenScaledWidth = this.field_22789,
            screenScaledHeight = this.field_22790,
            maskPaddingLeft = hudHolePadLeftPx,
            maskPaddingTop = hudHolePadTopPx,
            maskPaddingRight = hudHolePadRightPx,
            maskPaddingBottom = hudHolePadBottomPx,
        )
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        // The tree gets the first chance at the click, and only an unhandled click reaches the
        // superclass; the release, drag, scroll and key overrides below follow the same pattern.
        val r = root
        if (r != null) {
            val handled = r.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())
            if (handled) return true
        }
        return super.method_25402(click, doubled)
    }

    override fun method_25406(event: class_11909): Boolean {
        val r = root
        if (r != null) {
            val handled = r.mouseReleased(event.comp_4798(), event.comp_4799(), event.method_74245())
            if (handled) return true
        }
        return super.method_25406(event)
    }

    override fun method_25403(click: class_11909, dragX: Double, dragY: Double): Boolean {
        val r = root
        if (r != null) {
            val handled = r.mouseDragged(click.comp_4798(), click.comp_4799(), click.method_74245(), dragX, dragY)
            if (handled) return true
        }
        return super.method_25403(click, dragX, dragY)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, hAmt: Double, vAmt: Double): Boolean {
        val r = root
        if (r != null) {
            val handled = r.mouseScrolled(mouseX, mouseY, hAmt, vAmt)
            if (handled) return true
        }
        return super.method_25401(mouseX, mouseY, hAmt, vAmt)
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        val r = root
        if (r != null) {
            val handled = r.keyPressed(keyEvent)
            if (handled) return true
        }
        return super.method_25404(keyEvent)
    }

    override fun method_25419() {
        // The flag is set first, so a method_25426 call from here on does not lock the scale
        // again.
        closing = true
        HudOcclusionMask.clear()

        // With no client, it falls back to the superclass close and leaves the scale lock as it
        // is.
        val mc: class_310 = this.field_22787 ?: run {
            super.method_25419()
            return
        }

        // The parent is shown first, and the scale is restored afterwards on the same client.
        mc.method_1507(parent)
        guiScaleLock.restore(client = mc)
    }

    override fun method_25432() {
        // The mask is cleared on this callback too, independently of method_25419.
        HudOcclusionMask.clear()
        super.method_25432()
    }

    /**
     * Predicts the panel bounds from the same limits given to the ConstrainedBox, clamps them to
     * the screen and centers them. For example, a 480x360 screen gives 440x320 at (20, 20). A 400
     * px wide screen gives 360, raised to 420, then capped to 400, so x = 0.
     */
    private fun computePanelRect(): dev.jmu.gui2.layout.Rect {
        val maxPanelW = min(750, (this.field_22789 - 40).coerceAtLeast(1))
        val maxPanelH = min(480, (this.field_22790 - 40).coerceAtLeast(1))
        val panelW = maxPanelW.coerceAtLeast(420).coerceAtMost(this.field_22789)
        val panelH = maxPanelH.coerceAtLeast(300).coerceAtMost(this.field_22790)
        val x = (this.field_22789 - panelW) / 2
        val y = (this.field_22790 - panelH) / 2
        return dev.jmu.gui2.layout.Rect(x, y, panelW, panelH)
    }
}
