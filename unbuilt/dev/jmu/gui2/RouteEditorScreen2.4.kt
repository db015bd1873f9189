package dev.jmu.gui2

import dev.jmu.data.QuickWarpStepType
import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.render.HudOcclusionMask
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW
import kotlin.math.roundToInt

class RouteEditorScreen2 : class_437(class_2561.method_43473()) {
    private var hudHolePadLeftPx = 0
    private var hudHolePadTopPx = 0
    private var hudHolePadRightPx = 0
    private var hudHolePadBottomPx = 0
    private val drafts: MutableList<RowDraft> = ArrayList()
    private var dirty = false
    private var scrollY = 0.0
    private var maxScroll = 0.0
    private var draggingScrollbar = false
    private val rowHeight = 22
    private var focusedField: FieldRef? = null
    private var showDiscardConfirm = false
    /**
     * Stored as x, y, width, height.
     */
    private var confirmDiscardBounds = IntArray(4)
    private var confirmCancelBounds = IntArray(4)

    private enum class FieldKind { NUMBER, X, Y, Z }

    // Keeps the HUD occlusion hole in sync with the editor panel.
    override fun method_25393() {
        super.method_25393()
        // Layout is recomputed every tick so the occlusion hole follows window resizes.
        val l = computeLayout()
        HudOcclusionMask.setRect(
            l.panelX, l.panelY, l.panelW, l.panelH, field_22789, field_22790,
            hudHolePadLeftPx, hudHolePadTopPx, hudHolePadRightPx, hudHolePadBottomPx
        )
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val mx = click.comp_4798()
        val my = click.comp_4799()
        // Only the left button is handled here; other buttons go to the base screen.
        if (click.method_74245() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return super.method_25402(click, doubled)

        val l = computeLayout()

        // While the confirm popup is open, every left click is consumed. Clicks outside its two
        // buttons do nothing.
        if (showDiscardConfirm) {
            if (isIn(mx, my, confirmDiscardBounds[0], confirmDiscardBounds[1], confirmDiscardBounds[2], confirmDiscardBounds[3])) {
                showDiscardConfirm = false
                // Cleared before closing so the discarded edits no longer count as unsaved.
                dirty = false
                closeNow()
                return true
            }
            if (isIn(mx, my, confirmCancelBounds[0], confirmCancelBounds[1], confirmCancelBounds[2], confirmCancelBounds[3])) {
                showDiscardConfirm = false
                return true
            }
            return true
        }

        if (isIn(mx, my, l.backX, l.backY, l.backW, l.backH)) {
            requestBack()
            return true
        }
        if (isIn(mx, my, l.saveX, l.saveY, l.saveW, l.saveH)) {
            saveChanges()
            return true
        }
        if (isIn(mx, my, l.addX, l.addY, l.addW, l.addH)) {
            // The text being typed is committed into its draft before the row list changes.
            commitFocusedField()
            addWaypoint()
            return true
        }
        if (isQuickWarpRoute() && isIn(mx, my, l.addPickobulusX, l.addPickobulusY, l.addPickobulusW, l.addPickobulusH)) {
            // Same as Add: the focused value is committed before a row is appended.
            commitFocusedField()
            addPickobulus()
            return true
        }

        // The scrollbar is tested before the list so its area is never treated as a row click.
        if (handleScrollbarClick(mx, my, l)) return true
        if (handleListClick(mx, my, l)) return true

        // Clicking blank panel space drops text-field focus (commits the value).
        commitFocusedField()
        focusedField = null
        return true
    }

    // ---------------------------------------------------------------------
    // Rendering
    // ---------------------------------------------------------------------

    private fun drawEditorPanel(ctx: class_332, l: Layout) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, l.panelX.toFloat(), l.panelY.toFloat(), l.panelW.toFloat(), l.panelH.toFloat(), 16f,
            0xF7132036.toInt(), 0xF70A111F.toInt(), 0xCC3F638A.toInt(), 1f,
            0x26244A78, 8f, 0f, 0f, 0.7f
        )
        RenderPrimitives.filledRoundedRect(ctx, (l.panelX + 10).toFloat(), (l.panelY + 10).toFloat(), (l.panelW - 20).toFloat(), 1f, 0f, 0x506EA8D8)
    }

    private fun drawListPanel(ctx: class_332, l: Layout) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, l.listX.toFloat(), l.listY.toFloat(), l.listW.toFloat(), l.listH.toFloat(), 12f,
            0xE0101B2D.toInt(), 0xD80A111F.toInt(), 0x88476A96.toInt(), 1f,
            0x18152A44, 4f, 0f, 0f, 0.7f
        )
    }

    private fun drawSecondaryButton(ctx: class_332, label: String, x: Int, y: Int, w: Int, h: Int, hover: Boolean) {
        // Hover works as a 0 or 1 lerp factor, so each color is one end of its pair.
        val h01 = if (hover) 1f else 0f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x.toFloat(), y.toFloat(), w.toFloat(), h.toFloat(), 10f,
            lerpColor(0xD01A2A44.toInt(), 0xEA253E5F.toInt(), h01),
            lerpColor(0xC0101B2D.toInt(), 0xDD172A42.toInt(), h01),
            lerpColor(0x88476A96.toInt(), 0xCC6EA8D8.toInt(), h01),
            1f, 0, 0f, 0f, 0f, 0.7f
        )
    }

    private fun drawHeader(ctx: class_332, l: Layout) {
        val y = l.headerY
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, (l.listX + 6).toFloat(), (y - 7).toFloat(), (l.listW - 18).toFloat(), 21f, 6f,
            0xB21A2A44.toInt(), 0x99101B2D.toInt(), 0x55476A96.toInt(), 1f,
            0x00000000, 0f, 0f, 0f, 0.7f
        )
        val font = field_22793
        Gui2Text.draw(ctx, font, "Show", l.viewportX + 10, y, 0xFF94A3B8.toInt())
        // Quick-warp routes add a Type column and shift the number columns right. X/Y/Z also hold
        // yaw, pitch and a rand value.
        if (isQuickWarpRoute()) {
            Gui2Text.draw(ctx, font, "Type", l.viewportX + 34, y, 0xFF94A3B8.toInt())
            Gui2Text.draw(ctx, font, "#", l.viewportX + 96, y, 0xFF94A3B8.toInt())
            Gui2Text.draw(ctx, font, "X / Yaw", l.viewportX + 142, y, 0xFF94A3B8.toInt())
            Gui2Text.draw(ctx, font, "Y / Pitch", l.viewportX + 232, y, 0xFF94A3B8.toInt())
            Gui2Text.draw(ctx, font, "Z / Rand", l.viewportX + 324, y, 0xFF94A3B8.toInt())
        } else {
            Gui2Text.draw(ctx, font, "#", l.viewportX + 56, y, 0xFF94A3B8.toInt())
            Gui2Text.draw(ctx, font, "X", l.viewportX + 120, y, 0xFF94A3B8.toInt())
            Gui2Text.draw(ctx, font, "Y", l.viewportX + 210, y, 0xFF94A3B8.toInt())
            Gui2Text.draw(ctx, font, "Z", l.viewportX + 300, y, 0xFF94A3B8.toInt())
        }
        Gui2Text.draw(ctx, font, "Del", l.viewportX + l.viewportW - 28, y, 0xFF94A3B8.toInt())
    }

    private fun drawRow(
        ctx: class_332,
        l: Layout,
        row: Int,
        rowY: Int,
        mouseX: Int,
        mouseY: Int,
        route: WaypointRoute
    ) {
        val hovered = isIn(mouseX, mouseY, l.viewportX, rowY, l.viewportW, rowHeight)
        val rowBg = when {
            hovered -> 0x30345E88
            // Alternate rows are striped by index, and hover takes priority over the stripe.
            row % 2 == 0 -> 0x181A2A44
            else -> 0x0D101B2D
        }
        // One px wider on each side of the viewport, and one px shorter than rowHeight, leaving a
        // gap between rows.
        RenderPrimitives.filledRoundedRect(ctx, (l.viewportX - 1).toFloat(), rowY.toFloat(), (l.viewportW + 2).toFloat(), (rowHeight - 1).toFloat(), 5f, rowBg)

        // row must be a valid index into route.waypoints.
        val waypoint = route.waypoints[row]
        val checkX = l.viewportX + 10
        val checkY = rowY + 4
        // The box is ticked when the waypoint is not hidden.
        drawCheck(ctx, checkX, checkY, !waypoint.hidden)

        if (isQuickWarpRoute()) {
            val r = stepTypeRect(l, rowY)
            val hover = isIn(mouseX, mouseY, r[0], r[1], r[2], r[3])
            drawStepTypeBadge(ctx, r[0], r[1], waypoint.normalizedQuickWarpStepType(), hover)
        }

        drawField(ctx, l, row, FieldKind.NUMBER, rowY, mouseX, mouseY)
        drawField(ctx, l, row, FieldKind.X, rowY, mouseX, mouseY)
        drawField(ctx, l, row, FieldKind.Y, rowY, mouseX, mouseY)
        drawField(ctx, l, row, FieldKind.Z, rowY, mouseX, mouseY)

        val delX = l.viewportX + l.viewportW - 22
        val delHover = isIn(mouseX, mouseY, delX - 2, rowY + 3, 16, 16)
        val font = field_22793
        Gui2Text.draw(ctx, font, "X", delX + 2, rowY + 4, if (delHover) 0xFFFF6666.toInt() else 0xFF94A3B8.toInt())
    }

    private fun drawCheck(ctx: class_332, x: Int, y: Int, checked: Boolean) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x.toFloat(), y.toFloat(), 14f, 14f, 3f,
            if (checked) 0xFF1F4E78.toInt() else 0xFF0C1220.toInt(),
            if (checked) 0xFF173758.toInt() else 0xFF0A0F1A.toInt(),
            if (checked) 0xCC6EA8D8.toInt() else 0xFF2A4A78.toInt(),
            1f, 0, 0f, 0f, 0f, 0.7f
        )
        if (checked) Gui2Text.draw(ctx, field_22793, "v", x + 4, y + 2, 0xFF_FFFFFF.toInt())
    }

    private fun drawStepTypeBadge(ctx: class_332, x: Int, y: Int, stepType: QuickWarpStepType, hovered: Boolean) {
        val pair = when (stepType) {
            QuickWarpStepType.ETHERWARP -> Pair(0x334A80EF.toInt(), "Warp")
            QuickWarpStepType.FAST -> Pair(0x33F97316.toInt(), "Fast")
            QuickWarpStepType.EXACT -> Pair(0x338B5CF6.toInt(), "Exact")
            QuickWarpStepType.PICKOBULUS -> Pair(0x3377C36A.toInt(), "Picko")
        }
        val fill = pair.first
        val label = pair.second
        RenderPrimitives.drawRoundedPanel(
            ctx, x.toFloat(), y.toFloat(), 48f, 16f, 5f,
            if (hovered) fill or 0x22000000 else fill,
            0xB8476996.toInt(), 1f, 0, 0f, 0f, 0f, 0.7f
        )
        Gui2Text.drawCentered(ctx, field_22793, label, x + 24, y + 4, 0xFFE2E8F0.toInt())
    }

    // ---------------------------------------------------------------------
    // Fields
    // ---------------------------------------------------------------------

    private fun drawField(ctx: class_332, l: Layout, row: Int, kind: FieldKind, rowY: Int, mouseX: Int, mouseY: Int) {
        val r = fieldRect(l, rowY, kind)
        // A field is focused when focusedField names this row and kind.
        val focused = focusedField == FieldRef(row, kind)
        val hover = isIn(mouseX, mouseY, r[0], r[1], r[2], r[3])
        val border = when {
            focused -> 0xFF60A5FA.toInt()
            hover -> 0xFF2A4A78.toInt()
            else -> 0xB8476996.toInt()
        }
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, r[0].toFloat(), r[1].toFloat(), r[2].toFloat(), r[3].toFloat(), 5f,
            if (focused) 0xE0173B63.toInt() else 0xD0101B2D.toInt(),
            if (focused) 0xD0112744.toInt() else 0xB00B1220.toInt(),
            border, 1f, 0, 0f, 0f, 0f, 0.7f
        )
        var text = getDraftText(row, kind)
        if (focused) {
            // The time is split into 450 ms phases, and the cursor shows on even phases: 450 ms
            // on, 450 ms off.
            val blink = System.currentTimeMillis() / 450L
            if (blink % 2L == 0L) text += "|"
        }
        Gui2Text.draw(ctx, field_22793, text, r[0] + 4, r[1] + 4, 0xFFE2E8F0.toInt())
    }

    // ---------------------------------------------------------------------
    // Scrollbar
    // ---------------------------------------------------------------------

    private fun drawScrollbar(ctx: class_332, l: Layout, mouseX: Int, mouseY: Int) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, l.scrollbarX.toFloat(), l.scrollbarY.toFloat(), l.scrollbarW.toFloat(), l.scrollbarH.toFloat(), 5f,
            0xC0101B2D.toInt(), 0xAA0B1220.toInt(), 0x66476A96.toInt(),
            1f, 0, 0f, 0f, 0f, 0.7f
        )
        // When all rows fit there is nothing to scroll, so only the track is drawn.
        if (maxScroll <= 0.0) return

        // Thumb length is viewport height times the visible share of the content, at least 24 px.
        // Example: a 220 px viewport over 20 rows (440 px) gives 220 * 220 / 440 = 110 px. The
        // divisor is held at 1 or more so an empty list cannot divide by zero.
        val thumbH = (l.viewportH.toDouble() * l.viewportH / (drafts.size * rowHeight).coerceAtLeast(1)).coerceAtLeast(24.0).roundToInt()
        // Held at 1 or more so a thumb as tall as the track still gets a usable range.
        val trackRange = (l.scrollbarH - thumbH).coerceAtLeast(1)
        // Maps scrollY from 0..maxScroll onto 0..trackRange. maxScroll is positive here because of
        // the early return above.
        val thumbY = l.scrollbarY + ((scrollY / maxScroll) * trackRange).roundToInt()
        val hovered = isIn(mouseX, mouseY, l.scrollbarX, thumbY, l.scrollbarW, thumbH)
        val color = when {
            draggingScrollbar -> 0xFF78B8F0.toInt()
            hovered -> 0xFF5A94CC.toInt()
            else -> 0xFF345D86.toInt()
        }
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, (l.scrollbarX + 1).toFloat(), thumbY.toFloat(), (l.scrollbarW - 2).toFloat(), thumbH.toFloat(), 4f,
            color, 0xFF1F4268.toInt(), 0x00000000, 0f, 0,
            0f, 0f, 0f, 0.7f
        )
    }

    // ---------------------------------------------------------------------
    // Discard confirm popup
    // ---------------------------------------------------------------------

    private fun drawDiscardPopup(ctx: class_332, l: Layout, mouseX: Int, mouseY: Int) {
        val modalW = 280
        val modalH = 108
        // The popup is centered on the editor panel, not the window. Integer division may leave it
        // one px off center.
        val mx = l.panelX + (l.panelW - modalW) / 2
        val my = l.panelY + (l.panelH - modalH) / 2

        RenderPrimitives.drawRoundedPanelGradient(
            ctx, mx.toFloat(), my.toFloat(), modalW.toFloat(), modalH.toFloat(), 14f,
            0xE013243A.toInt(), 0xDA091321.toInt(), 0xB84F7EA8.toInt(), 1f,
            0x20275A8A, 6f, 0f, 0f, 0.7f
        )

        val font = field_22793
        Gui2Text.drawCentered(ctx, font, "Don't save changes?", mx + modalW / 2, my + 18, 0xFFFF_FFFF.toInt())
        Gui2Text.drawCentered(ctx, font, "You have unsaved edits.", mx + modalW / 2, my + 34, 0xFF94A3B8.toInt())

        val btnW = 104
        val btnH = 24
        val gap = 16
        // Two 104 px buttons and a 16 px gap come to 224 px. With a 280 px popup they start at mx
        // + 28.
        val totalW = btnW * 2 + gap
        val startX = mx + (modalW - totalW) / 2
        // The button row sits 16 px above the popup bottom, at my + 108 - 24 - 16 = my + 68.
        val btnY = my + modalH - btnH - 16

        // The confirm button rectangles are only set while the popup draws, and the click handler
        // reads them. A click relies on the popup having been drawn at least once.
        confirmDiscardBounds = intArrayOf(startX, btnY, btnW, btnH)
        confirmCancelBounds = intArrayOf(startX + btnW + gap, btnY, btnW, btnH)

        val discardHover = isIn(mouseX, mouseY, confirmDiscardBounds[0], confirmDiscardBounds[1], confirmDiscardBounds[2], confirmDiscardBounds[3])
        val cancelHover = isIn(mouseX, mouseY, confirmCancelBounds[0], confirmCancelBounds[1], confirmCancelBounds[2], confirmCancelBounds[3])

        drawDiscardConfirmButton(ctx, confirmDiscardBounds[0], confirmDiscardBounds[1], confirmDiscardBounds[2], confirmDiscardBounds[3], discardHover)
        drawCancelConfirmButton(ctx, confirmCancelBounds[0], confirmCancelBounds[1], confirmCancelBounds[2], confirmCancelBounds[3], cancelHover)

        // The label is centered vertically inside the button from the font height.
        Gui2Text.drawCentered(ctx, font, "Cancel", confirmCancelBounds[0] + confirmCancelBounds[2] / 2, confirmCancelBounds[1] + (btnH - font.field_2000) / 2, 0xFFE2E8F0.toInt())
    }

}
