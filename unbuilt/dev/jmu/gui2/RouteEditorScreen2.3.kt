package dev.jmu.gui2

import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.render.HudOcclusionMask
import net.minecraft.class_332
import net.minecraft.class_437
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Screen for editing the rows of an existing route, with a dirty flag, a scrollable row list and a
 * discard-confirm popup.
 */
class RouteEditorScreen2(
    private val vm: JmuViewModel,
    private val existing: WaypointRoute,
): class_437(null) {

    private var hudHolePadLeftPx = 0
    private var hudHolePadTopPx = 0
    private var hudHolePadRightPx = 0
    private var hudHolePadBottomPx = 0
    private var workingRoute: WaypointRoute? = null
    private val drafts: MutableList<RowDraft>
    private var dirty = false
    private var showDiscardConfirm = false
    private var scrollY = 0.0
    private var maxScroll = 0.0
    private val rowHeight: Int

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val l = computeLayout()
        // Runs every frame before the null check below, so the HUD hole keeps tracking the panel
        // even while no working route exists.
        HudOcclusionMask.setRect(
            x = l.panelX,
            y = l.panelY,
            width = l.panelW,
            height = l.panelH,
            screenW = field_22789,
            screenH = field_22790,
            padLeftPx = hudHolePadLeftPx,
            padTopPx = hudHolePadTopPx,
            padRightPx = hudHolePadRightPx,
            padBottomPx = hudHolePadBottomPx,
        )

        Gui2RenderProc.drawBackgroundDim(ctx, field_22789, field_22790)

        // Without a working route only the dim backdrop is drawn, and the scroll state is left
        // untouched.
        val route = workingRoute ?: return
        // Computed once and shared by every clipped pass, so no layer paints over the popup's area
        // before the popup is drawn.
        val discardExcludeRect = discardPopupExcludeRect(l)

        drawEditorPanel(ctx, l)
        drawListPanel(ctx, l)

        // Footer buttons, title and header, clipped around the discard popup.
        renderClippedExcludingRect(ctx, l.panelX, l.panelY, l.panelW, l.panelH, discardExcludeRect) {
            val backHover = isIn(mouseX, mouseY, l.backX, l.backY, l.backW, l.backH)
            val addHover = isIn(mouseX, mouseY, l.addX, l.addY, l.addW, l.addH)
            // Guarded by the same check as the button, so a hidden button never reports hover.
            val addPickobulusHover = isQuickWarpRoute() && isIn(mouseX, mouseY, l.addPickobulusX, l.addPickobulusY, l.addPickobulusW, l.addPickobulusH)
            val saveHover = isIn(mouseX, mouseY, l.saveX, l.saveY, l.saveW, l.saveH)

            drawSecondaryButton(ctx, "Back", l.backX, l.backY, l.backW, l.backH, backHover)
            Gui2Text.drawCentered(
                ctx,
                field_22793,
                "Back",
                l.backX + l.backW / 2,
                l.backY + (l.backH - field_22793.field_2000) / 2,
                0xFFE2E8F0.toInt(),
            )

            drawSecondaryButton(ctx, "+ New Waypoint", l.addX, l.addY, l.addW, l.addH, addHover)
            Gui2Text.drawCentered(
                ctx,
                field_22793,
                "+ New Waypoint",
                l.addX + l.addW / 2,
                l.addY + (l.addH - field_22793.field_2000) / 2,
                0xFFE2E8F0.toInt(),
            )

            if (isQuickWarpRoute()) {
                drawSecondaryButton(ctx, "+ Add Pickobulus", l.addPickobulusX, l.addPickobulusY, l.addPickobulusW, l.addPickobulusH, addPickobulusHover)
                Gui2Text.drawCentered(
                    ctx,
                    field_22793,
                    "+ Add Pickobulus",
                    l.addPickobulusX + l.addPickobulusW / 2,
                    l.addPickobulusY + (l.addPickobulusH - field_22793.field_2000) / 2,
                    0xFFE2E8F0.toInt(),
                )
            }

            drawPrimaryButton(ctx, "Save Changes", l.saveX, l.saveY, l.saveW, l.saveH, saveHover)

            val titleText = "Edit Route: ${route.name}"
            Gui2Text.drawCentered(ctx, field_22793, titleText, l.titleX, l.titleY, 0xFFFFFFFF.toInt())
            if (dirty) {
                Gui2Text.drawCentered(ctx, field_22793, "Unsaved changes", l.titleX, l.titleY + field_22793.field_2000 + 2, 0xFFFFC266.toInt())
            }

            drawHeader(ctx, l)
        }

        // Recomputed each frame so row removals take effect at once. For example, 12 rows of 20 px
        // in a 180 px viewport give maxScroll 60. Content shorter than the viewport gives 0.
        val contentHeight = drafts.size * rowHeight
        maxScroll = max(0.0, (contentHeight - l.viewportH).toDouble())
        scrollY = scrollY.coerceIn(0.0, maxScroll)

        // Only rows that overlap the viewport are drawn.
        renderClippedExcludingRect(ctx, l.viewportX, l.viewportY, l.viewportW, l.viewportH, discardExcludeRect) {
            for (row in drafts.indices) {
                val rowY = l.viewportY + row * rowHeight - scrollY.roundToInt()
                // Inclusive bounds draw rows that only touch the viewport edge. The clip trims any
                // overhang.
                if (rowY + rowHeight >= l.viewportY && rowY <= l.viewportY + l.viewportH) {
                    drawRow(ctx, l, row, rowY, mouseX, mouseY, route)
                }
            }
        }

        // Draw the scrollbar with the same exclude-aware clipping.
        renderClippedExcludingRect(ctx, l.scrollbarX, l.scrollbarY, l.scrollbarW, l.scrollbarH, discardExcludeRect) {
            drawScrollbar(ctx, l, mouseX, mouseY)
        }

        if (showDiscardConfirm) {
            // Discard popup is drawn last, on top of the editor UI.
            drawDiscardPopup(ctx, l, mouseX, mouseY)
        }
    }

}
