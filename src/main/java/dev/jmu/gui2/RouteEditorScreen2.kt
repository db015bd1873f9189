/*
 * Edits one named waypoint route in a scrolling table and writes it back only when saved. Init
 * looks the route up through RouteManager and edits a deep copy, while drafts keeps one editable
 * text row per waypoint at the same index, so every add, delete, move and type change updates both
 * lists together. Clicks focus a cell and keys append filtered characters; coordinate and rotation
 * cells are parsed into the copy as they are typed, while the number cell is applied on commit and
 * may reorder rows. Saving copies the working route's fields onto the stored route, and leaving
 * with unsaved edits raises a discard popup that the three clipped render passes draw around.
 */
package dev.jmu.gui2

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.data.QuickWarpStepType
import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.render.HudOcclusionMask
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sqrt
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW

/**
 * parent is shown again when the editor closes. routeName is used both for the RouteManager lookup
 * and, through VariantCompat, to decide whether the Type badge column, the rotation headers and
 * the Add Pickobulus button appear.
 */
class RouteEditorScreen2(
    private val parent: class_437?,
    private val routeName: String,
) : class_437(class_2561.method_43470("Route Editor")) {

    /**
     * These four paddings are passed with the panel rectangle to HudOcclusionMask on every render
     * and every tick.
     */
    private var hudHolePadLeftPx: Int = 0
    private var hudHolePadTopPx: Int = 0
    private var hudHolePadRightPx: Int = 0
    private var hudHolePadBottomPx: Int = 0
    /**
     * The lock is applied in init and restored in closeNow, so the GUI scale is held for as long
     * as this editor is open.
     */
    private val guiScaleLock: GuiScaleLock = GuiScaleLock()

    /**
     * closeNow sets this before it switches screens, so any later init skips reapplying the scale
     * lock and does not undo the restore.
     */
    private var closing: Boolean = false

    /**
     * This is the route object held by RouteManager; saveChanges is the only place that writes to
     * it.
     */
    private var originalRoute: WaypointRoute? = null

    /**
     * This deep copy is edited in place. It stays null until init finds the route, and while it is
     * null render draws only the dim background and list clicks are ignored.
     */
    private var workingRoute: WaypointRoute? = null

    /**
     * Each draft holds the raw strings shown in a row, aligned by index with
     * workingRoute.waypoints. A draft may differ from the stored value until its text parses.
     */
    private val drafts: MutableList<RowDraft> = mutableListOf()

    /**
     * Any edit sets this, and it is cleared on save or discard. It decides whether Back closes at
     * once or opens the popup.
     */
    private var dirty: Boolean = false
    private var showDiscardConfirm: Boolean = false
    /**
     * scrollY is the list's pixel offset and is kept within 0..maxScroll. maxScroll is the content
     * height minus the viewport height, and it is recomputed every frame and after a row is added.
     */
    private var scrollY: Double = 0.0
    private var maxScroll: Double = 0.0
    private var draggingScrollbar: Boolean = false
    /**
     * This is the distance from the thumb top to the grab point, clamped to the thumb height, so
     * dragging moves the thumb relative to where it was grabbed.
     */
    private var scrollbarGrabOffset: Double = 0.0

    /**
     * This single height drives row placement, hit testing and content height; for example, 20
     * rows give 480 px.
     */
    private val rowHeight = 24

    // --- Inline cell editing --------------------------------------------------
    private var focusedField: FieldRef? = null

    /**
     * The text is kept raw so that partial input such as "-" or "12." can be shown. On
     * stored-rotation rows, x, y and z hold yaw, pitch and randomization.
     */
    private data class RowDraft(
        var number: String,
        var x: String,
        var y: String,
        var z: String,
    )

    /**
     * Each row has four text boxes. On quick-warp rows whose step uses a stored rotation, X, Y and
     * Z edit yaw, pitch and randomization instead of coordinates.
     */
    private enum class FieldKind { NUMBER, X, Y, Z }

    /**
     * Focus is tracked by row index, so it must be shifted whenever rows are moved or removed; see
     * applyField and adjustFocusedAfterDelete.
     */
    private data class FieldRef(val row: Int, val kind: FieldKind)

    /**
     * This is the popup area that clipped drawing leaves out, together with its corner radius.
     */
    private data class RoundedExcludeRect(val rect: Rect, val radius: Int)

    /**
     * Each array holds x, y, w and h. drawDiscardPopup writes them every frame and the click
     * handler reads them; before the popup's first frame they have zero size and match no click.
     */
    private var confirmDiscardBounds = intArrayOf(0, 0, 0, 0)
    private var confirmCancelBounds = intArrayOf(0, 0, 0, 0)

    private companion object {
        const val BACK_LABEL = "Back"
        const val DELETE_LABEL = "X"
        const val CHECK_LABEL = "v"
    }

    /**
     * Every value is an absolute scaled-pixel position or size. computeLayout rebuilds the layout
     * from the current screen size on each use, so a resize reflows everything without any cached
     * state.
     */
    private data class Layout(
        val panelX: Int,
        val panelY: Int,
        val panelW: Int,
        val panelH: Int,
        val listX: Int,
        val listY: Int,
        val listW: Int,
        val listH: Int,
        val headerY: Int,
        val viewportX: Int,
        val viewportY: Int,
        val viewportW: Int,
        val viewportH: Int,
        val scrollbarX: Int,
        val scrollbarY: Int,
        val scrollbarW: Int,
        val scrollbarH: Int,
        val backX: Int,
        val backY: Int,
        val backW: Int,
        val backH: Int,
        val addX: Int,
        val addY: Int,
        val addW: Int,
        val addH: Int,
        val addPickobulusX: Int,
        val addPickobulusY: Int,
        val addPickobulusW: Int,
        val addPickobulusH: Int,
        val saveX: Int,
        val saveY: Int,
        val saveW: Int,
        val saveH: Int,
        val titleX: Int,
        val titleY: Int
    )

    /**
     * The scale lock is applied first. Only the first call loads the route, and if no route has
     * that name the screen closes straight away.
     */
    override fun method_25426() {
        super.method_25426()
        if (!closing) guiScaleLock.apply(this.field_22787)
        // Later init calls, such as after a resize, keep the existing working copy and its edits.
        if (workingRoute != null) return
        originalRoute = RouteManager.getRouteByName(routeName)
        if (originalRoute == null) {
            closeNow()
            return
        }
        // Edits go to a copy so the stored route stays untouched until saved
        workingRoute = originalRoute?.deepCopy()
        rebuildDrafts()
    }

    // Intentionally empty: the default screen background is not drawn
    override fun method_25420(
        ctx: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float
    ) {
    }

    // Intentionally empty: the default background blur is not applied
    override fun method_57734(ctx: class_332) {
    }

    /**
     * Drawing runs back to front: panel and list backgrounds, then buttons, title and header, then
     * visible rows, then the scrollbar. Each clipped pass leaves out the discard popup, which is
     * drawn last on top.
     */
    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val l = computeLayout()
        HudOcclusionMask.setRect(
            x = l.panelX,
            y = l.panelY,
            w = l.panelW,
            h = l.panelH,
            screenScaledWidth = field_22789,
            screenScaledHeight = field_22790,
            maskPaddingLeft = hudHolePadLeftPx,
            maskPaddingTop = hudHolePadTopPx,
            maskPaddingRight = hudHolePadRightPx,
            maskPaddingBottom = hudHolePadBottomPx,
        )

        Gui2RenderProc.drawBackgroundDim(ctx, field_22789, field_22790)

        // Without a working copy nothing further is drawn; the occlusion rectangle and the dim are
        // already in place.
        val route = workingRoute ?: return
        val discardExcludeRect = discardPopupExcludeRect(l)

        drawEditorPanel(ctx, l)
        drawListPanel(ctx, l)

        // Footer buttons, title and header, clipped around the discard popup.
        renderClippedExcludingRect(ctx, l.panelX, l.panelY, l.panelW, l.panelH, discardExcludeRect) {
            val backHover = isIn(mouseX, mouseY, l.backX, l.backY, l.backW, l.backH)
            val addHover = isIn(mouseX, mouseY, l.addX, l.addY, l.addW, l.addH)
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

        // Refreshing maxScroll here pulls scrollY back into range after a delete or a resize. For
        // example, 30 rows in a 380 px viewport give 720 - 380 = 340.
        val contentHeight = drafts.size * rowHeight
        maxScroll = max(0.0, (contentHeight - l.viewportH).toDouble())
        scrollY = scrollY.coerceIn(0.0, maxScroll)

        // Only rows that overlap the viewport are drawn.
        renderClippedExcludingRect(ctx, l.viewportX, l.viewportY, l.viewportW, l.viewportH, discardExcludeRect) {
            for (row in drafts.indices) {
                // A row is drawn if any part of it reaches the viewport. With scrollY 30, row 1
                // starts 6 px above the top and is drawn partly, cut off by the scissor.
                val rowY = l.viewportY + row * rowHeight - scrollY.roundToInt()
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

    // Keeps the HUD occlusion hole in sync with the editor panel.
    override fun method_25393() {
        // The tick repeats the render's mask update, so the hole follows the panel even between
        // frames.
        super.method_25393()
        val l = computeLayout()
        HudOcclusionMask.setRect(
            l.panelX, l.panelY, l.panelW, l.panelH, field_22789, field_22790,
            hudHolePadLeftPx, hudHolePadTopPx, hudHolePadRightPx, hudHolePadBottomPx
        )
    }

    /**
     * Only left clicks are handled here; other buttons go to the base screen.
     */
    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val mx = click.comp_4798()
        val my = click.comp_4799()
        if (click.method_74245() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return super.method_25402(click, doubled)

        val l = computeLayout()

        // While the popup is open every click is consumed, so the editor underneath cannot change.
        if (showDiscardConfirm) {
            if (isIn(mx, my, confirmDiscardBounds[0], confirmDiscardBounds[1], confirmDiscardBounds[2], confirmDiscardBounds[3])) {
                showDiscardConfirm = false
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

        // The checks run in a fixed order: buttons, then the scrollbar, then the list. An
        // overlapping area goes to the first match.
        if (isIn(mx, my, l.backX, l.backY, l.backW, l.backH)) {
            requestBack()
            return true
        }
        if (isIn(mx, my, l.saveX, l.saveY, l.saveW, l.saveH)) {
            saveChanges()
            return true
        }
        if (isIn(mx, my, l.addX, l.addY, l.addW, l.addH)) {
            // The focused cell is committed first so that its typed value is applied before the
            // list grows.
            commitFocusedField()
            addWaypoint()
            return true
        }
        if (isQuickWarpRoute() && isIn(mx, my, l.addPickobulusX, l.addPickobulusY, l.addPickobulusW, l.addPickobulusH)) {
            commitFocusedField()
            addPickobulus()
            return true
        }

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
        // This draws a 1 px line inset 10 px from the panel's top, left and right edges.
        RenderPrimitives.filledRoundedRect(ctx, (l.panelX + 10).toFloat(), (l.panelY + 10).toFloat(), (l.panelW - 20).toFloat(), 1f, 0f, 0x506EA8D8)
    }

    private fun drawListPanel(ctx: class_332, l: Layout) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, l.listX.toFloat(), l.listY.toFloat(), l.listW.toFloat(), l.listH.toFloat(), 12f,
            0xE0101B2D.toInt(), 0xD80A111F.toInt(), 0x88476A96.toInt(), 1f,
            0x18152A44, 4f, 0f, 0f, 0.7f
        )
    }

    /**
     * lerpColor gets t as 0 or 1, so hovering swaps each colour wholly to its second value. The
     * caller draws the label.
     */
    private fun drawSecondaryButton(ctx: class_332, label: String, x: Int, y: Int, w: Int, h: Int, hover: Boolean) {
        val h01 = if (hover) 1f else 0f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x.toFloat(), y.toFloat(), w.toFloat(), h.toFloat(), 10f,
            lerpColor(0xD01A2A44.toInt(), 0xEA253E5F.toInt(), h01),
            lerpColor(0xC0101B2D.toInt(), 0xDD172A42.toInt(), h01),
            lerpColor(0x88476A96.toInt(), 0xCC6EA8D8.toInt(), h01),
            1f, 0, 0f, 0f, 0f, 0.7f
        )
    }

    /**
     * Column labels sit near the left edges of the matching fieldRect boxes. On quick-warp routes
     * they move right to make room for the Type badge column.
     */
    private fun drawHeader(ctx: class_332, l: Layout) {
        val y = l.headerY
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, (l.listX + 6).toFloat(), (y - 7).toFloat(), (l.listW - 18).toFloat(), 21f, 6f,
            0xB21A2A44.toInt(), 0x99101B2D.toInt(), 0x55476A96.toInt(), 1f,
            0x00000000, 0f, 0f, 0f, 0.7f
        )
        val font = field_22793
        Gui2Text.draw(ctx, font, "Show", l.viewportX + 10, y, 0xFF94A3B8.toInt())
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

    /**
     * row indexes both drafts and route.waypoints. The checkbox, badge, field and delete
     * rectangles drawn here match the ones handleListClick tests.
     */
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
        // Hover wins over the alternating even/odd stripe.
        val rowBg = when {
            hovered -> 0x30345E88
            row % 2 == 0 -> 0x181A2A44
            else -> 0x0D101B2D
        }
        RenderPrimitives.filledRoundedRect(ctx, (l.viewportX - 1).toFloat(), rowY.toFloat(), (l.viewportW + 2).toFloat(), (rowHeight - 1).toFloat(), 5f, rowBg)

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

        // The delete hit box starts 2 px left of the glyph and is 16 px square, the same box
        // handleListClick checks.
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

    /**
     * The when is exhaustive over QuickWarpStepType, so a new step type needs a fill and a label
     * here. The badge is 48x16, matching stepTypeRect.
     */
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
            // The caret shows while currentTimeMillis / 450 is even, so it turns on and off every
            // 450 ms.
            val blink = System.currentTimeMillis() / 450L
            if (blink % 2L == 0L) text += "|"
        }
        Gui2Text.draw(ctx, field_22793, text, r[0] + 4, r[1] + 4, 0xFFE2E8F0.toInt())
    }

    // ---------------------------------------------------------------------
    // Scrollbar
    // ---------------------------------------------------------------------
    private fun drawScrollbar(ctx: class_332, l: Layout, mouseX: Int, mouseY: Int) {
        // The track is always drawn; the thumb is drawn only when there is something to scroll.
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, l.scrollbarX.toFloat(), l.scrollbarY.toFloat(), l.scrollbarW.toFloat(), l.scrollbarH.toFloat(), 5f,
            0xC0101B2D.toInt(), 0xAA0B1220.toInt(), 0x66476A96.toInt(),
            1f, 0, 0f, 0f, 0f, 0.7f
        )
        if (maxScroll <= 0.0) return

        // The thumb takes the visible share of the track, with a minimum of 24. For example, a 380
        // px viewport over 40 rows (960 px) gives 380 * 380 / 960 = 150.
        val thumbH = (l.viewportH.toDouble() * l.viewportH / (drafts.size * rowHeight).coerceAtLeast(1)).coerceAtLeast(24.0).roundToInt()
        val trackRange = (l.scrollbarH - thumbH).coerceAtLeast(1)
        // The thumb offset maps scrollY / maxScroll onto the free track. At scrollY 290 of 580
        // with 380 - 150 = 230 px free, the thumb sits 115 px down.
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
        // The 280x108 box centred in the panel must stay in step with discardPopupExcludeRect,
        // which clips the rest of the UI around it.
        val modalW = 280
        val modalH = 108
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
        val totalW = btnW * 2 + gap
        val startX = mx + (modalW - totalW) / 2
        val btnY = my + modalH - btnH - 16

        // Only the Cancel label is drawn below; drawDiscardConfirmButton draws its own "Don't
        // Save" label.
        confirmDiscardBounds = intArrayOf(startX, btnY, btnW, btnH)
        confirmCancelBounds = intArrayOf(startX + btnW + gap, btnY, btnW, btnH)

        val discardHover = isIn(mouseX, mouseY, confirmDiscardBounds[0], confirmDiscardBounds[1], confirmDiscardBounds[2], confirmDiscardBounds[3])
        val cancelHover = isIn(mouseX, mouseY, confirmCancelBounds[0], confirmCancelBounds[1], confirmCancelBounds[2], confirmCancelBounds[3])

        drawDiscardConfirmButton(ctx, confirmDiscardBounds[0], confirmDiscardBounds[1], confirmDiscardBounds[2], confirmDiscardBounds[3], discardHover)
        drawCancelConfirmButton(ctx, confirmCancelBounds[0], confirmCancelBounds[1], confirmCancelBounds[2], confirmCancelBounds[3], cancelHover)

        Gui2Text.drawCentered(ctx, font, "Cancel", confirmCancelBounds[0] + confirmCancelBounds[2] / 2, confirmCancelBounds[1] + (btnH - font.field_2000) / 2, 0xFFE2E8F0.toInt())
    }

    /**
     * A click anywhere in the track is consumed, but a drag starts only when scrolling is
     * possible. The thumb does not jump on click: the grab offset is clamped to 0..thumbH, so a
     * click below the thumb makes the next drag put the thumb's bottom at the mouse.
     */
    private fun handleScrollbarClick(mouseX: Double, mouseY: Double, layout: Layout): Boolean {
        if (!isIn(mouseX, mouseY, layout.scrollbarX, layout.scrollbarY, layout.scrollbarW, layout.scrollbarH)) return false
        if (maxScroll <= 0.0) return true
        // thumb size follows the visible share of the list, never smaller than 24
        val thumbH = ((layout.viewportH.toDouble() * layout.viewportH) / (drafts.size * rowHeight).coerceAtLeast(1))
            .coerceAtLeast(24.0).roundToInt()
        val thumbRange = (layout.scrollbarH - thumbH).coerceAtLeast(1)
        val thumbY = layout.scrollbarY + ((scrollY / maxScroll) * thumbRange).roundToInt()
        draggingScrollbar = true
        scrollbarGrabOffset = (mouseY - thumbY).coerceIn(0.0, thumbH.toDouble())
        return true
    }

    /**
     * The row comes from the mouse's depth into the content. With scrollY 30, a click 50 px below
     * the viewport top gives (50 + 30) / 24 = 3.
     */
    private fun handleListClick(mouseX: Double, mouseY: Double, layout: Layout): Boolean {
        if (!isIn(mouseX, mouseY, layout.viewportX, layout.viewportY, layout.viewportW, layout.viewportH)) return false
        val route = workingRoute ?: return false
        val row = ((mouseY - layout.viewportY + scrollY) / rowHeight).toInt()
        // A click below the last row only commits and drops focus.
        if (row !in drafts.indices) {
            commitFocusedField()
            focusedField = null
            return true
        }
        val rowY = layout.viewportY + row * rowHeight - scrollY.roundToInt()

        // checkbox
        val checkX = layout.viewportX + 10
        if (isIn(mouseX, mouseY, checkX, rowY + 4, 14, 14)) {
            commitFocusedField()
            // The waypoint is replaced through copy rather than changed in place. The draft is
            // left alone because hidden has no text cell.
            route.waypoints[row] = route.waypoints[row].copy(hidden = !route.waypoints[row].hidden)
            dirty = true
            return true
        }

        if (isQuickWarpRoute()) {
            val badgeRect = stepTypeRect(layout, rowY)
            if (isIn(mouseX, mouseY, badgeRect[0], badgeRect[1], badgeRect[2], badgeRect[3])) {
                commitFocusedField()
                cycleWaypointType(row)
                return true
            }
        }

        // field boxes
        val fields = FieldKind.entries
        for (kind in fields) {
            val rect = fieldRect(layout, rowY, kind)
            if (isIn(mouseX, mouseY, rect[0], rect[1], rect[2], rect[3])) {
                // Clicking the already focused cell keeps its text as it is; moving to another
                // cell commits the old one first.
                if (focusedField != FieldRef(row, kind)) {
                    commitFocusedField()
                }
                focusedField = FieldRef(row, kind)
                return true
            }
        }

        // delete
        val trashX = layout.viewportX + layout.viewportW - 22
        if (isIn(mouseX, mouseY, trashX - 2, rowY + 3, 16, 16)) {
            // The draft is captured before the commit because committing a number cell can move
            // rows, and the identity search then finds where this row ended up. For example, with
            // 5 rows, row 0 focused with "5" typed and delete clicked on row 2, the old row 2 ends
            // up at index 1.
            val targetDraft = drafts[row]
            commitFocusedField()
            val index = drafts.indexOfFirst { it === targetDraft }
            route.waypoints.removeAt(index)
            drafts.removeAt(index)
            // Numbers are rewritten so they stay 1..n after the gap.
            renumberWaypoints(route)
            adjustFocusedAfterDelete(index)
            dirty = true
            return true
        }

        commitFocusedField()
        focusedField = null
        return true
    }

    /**
     * Focus on the removed row is dropped, and focus below it moves up one. Deleting row 2 turns
     * focus on row 5 into focus on row 4.
     */
    private fun adjustFocusedAfterDelete(row: Int) {
        focusedField = focusedField?.let {
            when {
                it.row == row -> null
                it.row > row -> it.copy(row = it.row - 1)
                else -> it
            }
        }
    }

    /**
     * This is active only after handleScrollbarClick and maps the thumb-top position back to
     * scrollY. With a 230 px free track and the thumb top 115 px down, t is 0.5 and scrollY
     * becomes 290 of 580.
     */
    override fun method_25403(click: class_11909, dragX: Double, dragY: Double): Boolean {
        if (draggingScrollbar && maxScroll > 0.0) {
            val layout = computeLayout()
            val thumbH = ((layout.viewportH.toDouble() * layout.viewportH) / (drafts.size * rowHeight).coerceAtLeast(1))
                .coerceAtLeast(24.0).roundToInt()
            val thumbRange = (layout.scrollbarH - thumbH).coerceAtLeast(1)
            val targetY = (click.comp_4799() - scrollbarGrabOffset).coerceIn(
                layout.scrollbarY.toDouble(),
                (layout.scrollbarY + thumbRange).toDouble()
            )
            val t = ((targetY - layout.scrollbarY) / thumbRange).coerceIn(0.0, 1.0)
            scrollY = t * maxScroll
            return true
        }
        return super.method_25403(click, dragX, dragY)
    }

    /**
     * Any release ends a scrollbar drag, wherever it happens.
     */
    override fun method_25406(event: class_11909): Boolean {
        draggingScrollbar = false
        return super.method_25406(event)
    }

    /**
     * The popup swallows wheel input. The hit area reaches past the viewport by the scrollbar
     * width plus 8 px so the wheel also works over the scrollbar. Each unit of vAmt moves 22 px,
     * and positive values scroll toward the top.
     */
    override fun method_25401(mouseX: Double, mouseY: Double, hAmt: Double, vAmt: Double): Boolean {
        val layout = computeLayout()
        if (showDiscardConfirm) return true
        if (isIn(mouseX, mouseY, layout.viewportX, layout.viewportY, layout.viewportW + layout.scrollbarW + 8, layout.viewportH)) {
            scrollY = (scrollY - vAmt * 22).coerceIn(0.0, maxScroll)
            return true
        }
        return super.method_25401(mouseX, mouseY, hAmt, vAmt)
    }

    /**
     * With the popup open, Escape closes only the popup and every other key is consumed. Otherwise
     * Escape asks to go back. While a cell is focused every key is consumed, and digits arrive
     * through the character handler instead.
     */
    override fun method_25404(event: class_11908): Boolean {
        if (showDiscardConfirm) {
            if (event.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
                showDiscardConfirm = false
                return true
            }
            return true
        }
        if (event.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            requestBack()
            return true
        }

        val field = focusedField
        if (field != null) {
            when (event.comp_4795()) {
                // Removing a character re-parses coordinate and rotation cells at once. An empty
                // cell or a lone "-" fails to parse, so the waypoint keeps its last value.
                GLFW.GLFW_KEY_BACKSPACE -> {
                    val current = getDraftText(field.row, field.kind)
                    if (current.isNotEmpty()) setDraftText(field.row, field.kind, current.dropLast(1))
                    return true
                }
                GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                    commitFocusedField()
                    focusedField = null
                    return true
                }
                // Minus and decimal keys are handled here as well. If a character event for the
                // same key follows, the filter rejects a second "-" because the cell is no longer
                // empty, and a second "." because one is already present.
                GLFW.GLFW_KEY_MINUS, GLFW.GLFW_KEY_KP_SUBTRACT -> {
                    if (tryAppendFocusedFieldText("-")) return true
                }
                GLFW.GLFW_KEY_PERIOD, GLFW.GLFW_KEY_KP_DECIMAL, GLFW.GLFW_KEY_COMMA -> {
                    if (tryAppendFocusedFieldText(".")) return true
                }
            }
            return true
        }

        return super.method_25404(event)
    }

    /**
     * Input is used only while a cell is focused and only when it is a single character. Rejected
     * characters are still consumed so the base screen never sees them.
     */
    override fun method_25400(characterEvent: class_11905): Boolean {
        if (showDiscardConfirm) return true
        val field = focusedField ?: return super.method_25400(characterEvent)

        if (!characterEvent.method_74227()) return true
        val text = characterEvent.method_74226()
        if (text.length != 1) return true
        if (!tryAppendFocusedFieldText(text)) return true
        return true
    }

    /**
     * A close request goes through requestBack, so unsaved edits raise the popup instead of being
     * lost.
     */
    override fun method_25419() {
        requestBack()
    }

    /**
     * The focused cell is committed before the popup opens, so "Don't Save" discards every typed
     * value together.
     */
    private fun requestBack() {
        if (dirty) {
            commitFocusedField()
            showDiscardConfirm = true
        } else {
            closeNow()
        }
    }

    /**
     * The steps run in order: mark closing, clear the mask, show the parent, and then restore the
     * scale that init locked.
     */
    private fun closeNow() {
        closing = true
        HudOcclusionMask.clear()
        val client = field_22787
        client?.method_1507(parent)
        guiScaleLock.restore(client)
    }

    /**
     * The mask is also cleared when the screen is removed by any other path.
     */
    override fun method_25432() {
        HudOcclusionMask.clear()
        super.method_25432()
    }

    /**
     * Fields are copied onto the stored route object instead of replacing it, so any holder of
     * that object sees the saved values. The assigned-mineshaft list, the lobby-id list and the
     * waypoint list are each newly built, so later edits to the working copy cannot reach them.
     */
    private fun saveChanges() {
        commitFocusedField()
        val source = workingRoute ?: return
        val target = originalRoute ?: return
        target.island = source.island
        target.ordered = source.ordered
        target.enabled = source.enabled
        target.assignedMineshafts = source.assignedMineshafts.toMutableList()
        target.lobbyIds = source.lobbyIds.toMutableList()
        target.waypoints = source.waypoints.map { it.copy() }.toMutableList()
        RouteManager.save()
        dirty = false
        // A fresh deep copy and rebuilt drafts reset every cell to exactly what was stored; for
        // example, a leftover "-" shows the saved value again.
        workingRoute = target.deepCopy()
        rebuildDrafts()
    }

    /**
     * A new row starts at 0, 0, 0 with the next number, and quick-warp routes give it the
     * ETHERWARP step. maxScroll is computed here before jumping to the bottom; without that,
     * scrollY would be clamped to the old maximum and the new row could stay out of view.
     */
    private fun addWaypoint() {
        val route = workingRoute ?: return
        val nextNumber = route.waypoints.size + 1
        route.waypoints.add(
            WaypointData(
                x = 0,
                y = 0,
                z = 0,
                number = nextNumber,
                hidden = false,
                quickWarpStepType = if (isQuickWarpRoute()) QuickWarpStepType.ETHERWARP else null
            )
        )
        drafts.add(draftForWaypoint(route.waypoints.last()))
        dirty = true
        val layout = computeLayout()
        val contentHeight = drafts.size * rowHeight
        maxScroll = maxOf(0.0, (contentHeight - layout.viewportH).toDouble())
        scrollY = maxScroll
    }

    /**
     * The stored rotation comes from the player's current yaw and pitch, or 0 when no player
     * exists, and randomization starts at 0. Scrolling then follows the same rule as addWaypoint.
     */
    private fun addPickobulus() {
        val route = workingRoute ?: return
        val nextNumber = route.waypoints.size + 1
        val player = field_22787?.field_1724
        route.waypoints.add(
            WaypointData(
                x = 0,
                y = 0,
                z = 0,
                number = nextNumber,
                hidden = false,
                quickWarpStepType = QuickWarpStepType.PICKOBULUS,
                quickWarpYaw = player?.method_36454() ?: 0.0f,
                quickWarpPitch = player?.method_36455() ?: 0.0f,
                quickWarpRandomization = 0.0f
            )
        )
        drafts.add(draftForWaypoint(route.waypoints.last()))
        dirty = true
        val layout = computeLayout()
        val contentHeight = drafts.size * rowHeight
        maxScroll = maxOf(0.0, (contentHeight - layout.viewportH).toDouble())
        scrollY = maxScroll
    }

    /**
     * One draft is built per waypoint in list order, which keeps the index alignment that every
     * other method relies on.
     */
    private fun rebuildDrafts() {
        drafts.clear()
        val route = workingRoute ?: return
        route.waypoints.forEach { wp -> drafts += draftForWaypoint(wp) }
    }

    private fun getDraftText(row: Int, kind: FieldKind): String {
        // An out-of-range row reads as an empty string instead of throwing.
        val draft = drafts.getOrNull(row) ?: return ""
        return when (kind) {
            FieldKind.NUMBER -> draft.number
            FieldKind.X -> draft.x
            FieldKind.Y -> draft.y
            FieldKind.Z -> draft.z
        }
    }

    /**
     * Every keystroke marks the route dirty. Coordinate and rotation cells are parsed into the
     * waypoint at once, but the number cell waits for commit; applying it per keystroke would move
     * the row after the "1" of "12".
     */
    private fun setDraftText(row: Int, kind: FieldKind, value: String) {
        if (row !in drafts.indices) return
        val draft = drafts[row]
        when (kind) {
            FieldKind.NUMBER -> draft.number = value
            FieldKind.X -> draft.x = value
            FieldKind.Y -> draft.y = value
            FieldKind.Z -> draft.z = value
        }
        dirty = true
        if (kind != FieldKind.NUMBER) applyField(row, kind)
    }

    private fun commitFocusedField() {
        val field = focusedField ?: return
        applyField(field.row, field.kind)
    }

    /**
     * Text that does not parse leaves both the waypoint and the typed draft unchanged.
     */
    private fun applyField(row: Int, kind: FieldKind) {
        val route = workingRoute ?: return
        if (row !in route.waypoints.indices) return
        val wp = route.waypoints[row]
        val raw = getDraftText(row, kind)

        if (kind == FieldKind.NUMBER) {
            val parsed = raw.toIntOrNull() ?: return
            // The parsed number is clamped to 1..size. With 5 rows, "7" moves the row to index 4,
            // and "0" or "-3" move it to index 0.
            val targetIndex = parsed.coerceIn(1, route.waypoints.size) - 1
            if (targetIndex != row) {
                val moved = route.waypoints.removeAt(row)
                val movedDraft = drafts.removeAt(row)
                route.waypoints.add(targetIndex, moved)
                drafts.add(targetIndex, movedDraft)
                // Focus follows the moved row so that further typing edits the same waypoint.
                focusedField = focusedField?.copy(row = targetIndex)
            }
            renumberWaypoints(route)
            dirty = true
            return
        }

        val updated = when {
            // Rotation values are floats. Pitch is limited to -90..90 and randomization to 0 or more.
            wp.normalizedQuickWarpStepType().usesStoredRotation() && isQuickWarpRoute() -> {
                val parsed = raw.toFloatOrNull() ?: return
                when (kind) {
                    // NUMBER has already returned above; this arm only keeps the when exhaustive.
                    FieldKind.NUMBER -> wp
                    FieldKind.X -> wp.copy(quickWarpYaw = parsed)
                    FieldKind.Y -> wp.copy(quickWarpPitch = parsed.coerceIn(-90.0f, 90.0f))
                    FieldKind.Z -> wp.copy(quickWarpRandomization = parsed.coerceAtLeast(0.0f))
                }
            }
            else -> {
                val parsed = raw.toIntOrNull() ?: return
                when (kind) {
                    FieldKind.NUMBER -> wp
                    FieldKind.X -> wp.copy(x = parsed)
                    FieldKind.Y -> wp.copy(y = parsed)
                    FieldKind.Z -> wp.copy(z = parsed)
                }
            }
        }
        // Data class equality skips the write and the dirty flag when the parsed value equals the
        // stored one.
        if (updated != wp) {
            route.waypoints[row] = updated
            dirty = true
        }
    }

    /**
     * Numbers are rewritten from list order as 1..n, and the number text in each draft follows,
     * which replaces any text in a number cell that never parsed.
     */
    private fun renumberWaypoints(route: WaypointRoute) {
        val size = route.waypoints.size
        for (i in 0 until size) {
            route.waypoints[i] = route.waypoints[i].copy(number = i + 1)
            if (i in drafts.indices) drafts[i].number = (i + 1).toString()
        }
    }

    /**
     * Unlike drawSecondaryButton, this button draws its own centred label. Hovering blends every
     * colour fully to its second value.
     */
    private fun drawPrimaryButton(ctx: class_332, label: String, x: Int, y: Int, w: Int, h: Int, hovered: Boolean) {
        val ht = if (hovered) 1f else 0f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 10f,
            lerpColor(0xFF1F5F8F.toInt(), 0xFF2D8BD0.toInt(), ht),
            lerpColor(0xFF173E6A.toInt(), 0xFF1F6CA8.toInt(), ht),
            lerpColor(0xCC62B6FF.toInt(), 0xEE9AD8FF.toInt(), ht),
            1f, if (hovered) 0x2438BDF8 else 0, if (hovered) 4f else 0f, 0f, 0f, 0.7f
        )
        Gui2Text.drawCentered(ctx, field_22793, label, x + w / 2, y + (h - field_22793.field_2000) / 2, 0xFFFFFFFF.toInt())
    }

    /**
     * This follows the same hover-blend pattern as the confirm buttons but uses a tighter 6 px
     * corner radius.
     */
    private fun drawDangerButton(ctx: class_332, label: String, x: Int, y: Int, w: Int, h: Int, hovered: Boolean) {
        val ht = if (hovered) 1f else 0f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 6f,
            lerpColor(0xFF39212B.toInt(), 0xFF513044.toInt(), ht),
            lerpColor(0xFF251722.toInt(), 0xFF352133.toInt(), ht),
            lerpColor(0xAA8A5266.toInt(), 0xCCB88399.toInt(), ht),
            1f, feather = 0.7f
        )
        Gui2Text.drawCentered(ctx, field_22793, label, x + w / 2, y + (h - field_22793.field_2000) / 2, 0xFFFFFFFF.toInt())
    }

    /**
     * Drawing and clicking share these rectangles, measured from the viewport's left edge.
     * Quick-warp rows move the X, Y and Z boxes 26 to 28 px right and narrow the number box to
     * make room for the badge.
     */
    private fun fieldRect(l: Layout, rowY: Int, kind: FieldKind): IntArray {
        val fy = rowY + 2
        if (isQuickWarpRoute()) {
            return when (kind) {
                FieldKind.NUMBER -> intArrayOf(l.viewportX + 84, fy, 44, 19)
                FieldKind.X -> intArrayOf(l.viewportX + 136, fy, 84, 19)
                FieldKind.Y -> intArrayOf(l.viewportX + 226, fy, 84, 19)
                FieldKind.Z -> intArrayOf(l.viewportX + 318, fy, 84, 19)
            }
        }
        return when (kind) {
            FieldKind.NUMBER -> intArrayOf(l.viewportX + 44, fy, 58, 19)
            FieldKind.X -> intArrayOf(l.viewportX + 110, fy, 84, 19)
            FieldKind.Y -> intArrayOf(l.viewportX + 200, fy, 84, 19)
            FieldKind.Z -> intArrayOf(l.viewportX + 290, fy, 84, 19)
        }
    }

    /**
     * Panels are capped at 750x480 and keep a 20 px margin on smaller screens. For example, a
     * 480x270 scaled screen gives a 440x230 panel at 20, 20.
     */
    private fun computeLayout(): Layout {
        val panelMaxW = 750
        val panelMaxH = 480
        val panelW = min(panelMaxW, (field_22789 - 40).coerceAtLeast(1))
        val panelH = min(panelMaxH, (field_22790 - 40).coerceAtLeast(1))
        val panelX = (field_22789 - panelW) / 2
        val panelY = (field_22790 - panelH) / 2

        val pad = 16
        val topH = 24
        val backW = 68
        val addW = 130
        val savedW = 116
        val addPickobulusW = if (isQuickWarpRoute()) 146 else 0
        val gap = 8

        val backX = panelX + pad
        val backY = panelY + pad
        val backH = topH

        val saveX = panelX + panelW - pad - savedW
        val saveY = panelY + pad
        val saveH = topH

        // Buttons are placed right to left from Save. On quick-warp routes the order is New
        // Waypoint, gap, Add Pickobulus, gap, Save; elsewhere the Pickobulus slot has zero width
        // at saveX.
        val addLocationX = if (isQuickWarpRoute()) saveX - gap - addPickobulusW - gap - addW else saveX - gap - addW
        val addLocationY = saveY
        val addLocationHeight = topH

        val addPickobulusX = if (isQuickWarpRoute()) saveX - gap - addPickobulusW else saveX
        val addPickobulusY = saveY
        val addPickobulusHeight = topH

        val listX = panelX + pad
        val listY = panelY + pad + topH + 12
        val listW = panelW - pad * 2
        // The list fills the rest of the panel below the button row, leaving a bottom padding
        // equal to pad.
        val listH = panelH - (listY - panelY) - pad

        val headerY = listY + 10
        val viewportX = listX + 8
        val viewportY = listY + 28
        val viewportW = listW - 26
        // The viewport is inset inside the list to leave room for the header above and the
        // scrollbar to its right.
        val viewportH = listH - 36

        val scrollbarW = 10
        val scrollbarX = viewportX + viewportW + 6
        val scrollbarY = viewportY
        val scrollbarH = viewportH

        return Layout(
            panelX, panelY, panelW, panelH,
            listX, listY, listW, listH,
            headerY,
            viewportX, viewportY, viewportW, viewportH,
            scrollbarX, scrollbarY, scrollbarW, scrollbarH,
            backX, backY, backW, backH,
            addLocationX, addLocationY, addW, addLocationHeight,
            addPickobulusX, addPickobulusY, addPickobulusW, addPickobulusHeight,
            saveX, saveY, savedW, saveH,
            panelX + panelW / 2, panelY + pad + 2
        )
    }

    /**
     * The test is half-open, so a point on the right or bottom edge is outside. The Double
     * overload serves input events and the Int overload serves hover checks during render.
     */
    private fun isIn(mx: Double, my: Double, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h

    private fun isIn(mx: Int, my: Int, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h

    private fun drawDiscardConfirmButton(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hovered: Boolean) {
        val ht = if (hovered) 1f else 0f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 10f,
            lerpColor(0xFF4A2632.toInt(), 0xFF6A3344.toInt(), ht),
            lerpColor(0xFF301A23.toInt(), 0xFF462531.toInt(), ht),
            lerpColor(0xAA8A5266.toInt(), 0xDDB88399.toInt(), ht),
            1f, feather = 0.7f
        )
        Gui2Text.drawCentered(ctx, field_22793, "Don't Save", x + w / 2, y + (h - field_22793.field_2000) / 2, 0xFFFFFFFF.toInt())
    }

    private fun drawCancelConfirmButton(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hovered: Boolean) {
        val ht = if (hovered) 1f else 0f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 10f,
            lerpColor(0xD01A2A44.toInt(), 0xEA253E5F.toInt(), ht),
            lerpColor(0xC0101B2D.toInt(), 0xDD172A42.toInt(), ht),
            lerpColor(0x88476A96.toInt(), 0xCC6EA8D8.toInt(), ht),
            1f, feather = 0.7f
        )
    }

    /**
     * These numbers must match drawDiscardPopup, or clipping would leave gaps or cover the popup's
     * edges.
     */
    private fun discardPopupExcludeRect(l: Layout): RoundedExcludeRect? {
        if (!showDiscardConfirm) return null
        val modalW = 280
        val modalH = 108
        val mx = l.panelX + (l.panelW - modalW) / 2
        val my = l.panelY + (l.panelH - modalH) / 2
        return RoundedExcludeRect(Rect(mx, my, modalW, modalH), 14)
    }

    // Draws inside the given area through scissor segments that leave out the rounded exclude rect,
    // approximating its corners with horizontal bands.
    private fun renderClippedExcludingRect(ctx: class_332, x: Int, y: Int, w: Int, h: Int, excludeRect: RoundedExcludeRect?, draw: () -> Unit) {
        // Every non-empty strip calls draw again with the whole content. With the popup's 14 px
        // radius (8 bands) that is up to 36 calls, so draw should produce the same output each
        // time.
        if (w <= 0 || h <= 0) return
        val right = x + w
        val bottom = y + h

        // With no popup there is a single scissor over the whole area.
        if (excludeRect == null) {
            ctx.method_44379(x, y, right, bottom)
            draw()
            ctx.method_44380()
            return
        }

        val excludeRectValue = excludeRect.rect
        val exX1 = max(x, excludeRectValue.x)
        val exY1 = max(y, excludeRectValue.y)
        val exX2 = min(right, excludeRectValue.right()) // exclusive
        val exY2 = min(bottom, excludeRectValue.bottom()) // exclusive

        // When the popup does not overlap this area, nothing needs excluding.
        if (exX1 >= exX2 || exY1 >= exY2) {
            drawScissorSegment(ctx, x, y, w, h, draw)
            return
        }

        // The radius is capped at half of the clipped overlap, so a popup cut by this area's edge
        // still gets bands that fit.
        val radius = excludeRect.radius.coerceAtLeast(0).coerceAtMost((exX2 - exX1) / 2).coerceAtMost((exY2 - exY1) / 2)

        // This is the full-width strip above the excluded region.
        drawScissorSegment(ctx, x, y, w, exY1 - y, draw)

        if (radius <= 0) {
            drawScissorSegment(ctx, x, exY1, exX1 - x, exY2 - exY1, draw)
            drawScissorSegment(ctx, exX2, exY1, right - exX2, exY2 - exY1, draw)
        } else {
            // The band count follows the radius, limited to 4..8; a radius of 14 gives 8 bands.
            val bandCount = radius.coerceIn(4, 8)

            for (i in 0 until bandCount) {
                // The bands split the rounded height with integer steps. For a radius of 14 and 8
                // bands, the boundaries fall at 0, 1, 3, 5, 7, 8, 10, 12 and 14.
                val yTop = exY1 + (radius * i) / bandCount
                val yBot = exY1 + (radius * (i + 1)) / bandCount
                // The side strips reach into the excluded rectangle by the inset to fill its
                // transparent corner. The inset shrinks toward the straight edge: 9 px in the top
                // band and 0 in the eighth.
                val ins = roundedCornerInset(radius, i, bandCount)

                // Before exclude in this band.
                val leftX2 = exX1 + ins
                drawScissorSegment(ctx, x, yTop, leftX2 - x, yBot - yTop, draw)
                // After exclude in this band.
                val rightX1 = exX2 - ins
                drawScissorSegment(ctx, rightX1, yTop, right - rightX1, yBot - yTop, draw)
            }

            // ---- Middle blocks beside the exclude rect (below top-rounded region and above bottom-rounded region) ----
            val midY1 = exY1 + radius
            val midY2 = exY2 - radius
            drawScissorSegment(ctx, x, midY1, exX1 - x, midY2 - midY1, draw)

            drawScissorSegment(ctx, exX2, midY1, right - exX2, midY2 - midY1, draw)

            for (i in 0 until bandCount) {
                val yTop = exY2 - radius + (radius * i) / bandCount
                val yBot = exY2 - radius + (radius * (i + 1)) / bandCount
                // The index is mirrored so the bottom corners narrow in reverse order to the top
                // ones.
                val ins = roundedCornerInset(radius, bandCount - 1 - i, bandCount)

                val leftX2 = exX1 + ins
                drawScissorSegment(ctx, x, yTop, leftX2 - x, yBot - yTop, draw)

                val rightX1 = exX2 - ins
                drawScissorSegment(ctx, rightX1, yTop, right - rightX1, yBot - yTop, draw)
            }
        }

        // This is the full-width strip below the excluded region.
        drawScissorSegment(ctx, x, exY2, w, bottom - exY2, draw)
    }

    private fun drawScissorSegment(ctx: class_332, x: Int, y: Int, w: Int, h: Int, draw: () -> Unit) {
        // Zero-height bands and strips are skipped, such as a band whose two integer bounds
        // coincide.
        if (w <= 0 || h <= 0) return
        ctx.method_44379(x, y, x + w, y + h)
        draw()
        ctx.method_44380()
    }

    // Runs [draw] in scissor strips to the left and right of a rounded rectangle, following its corners.
    private inline fun drawRoundedScissorBands(
        ctx: class_332,
        clipLeft: Int,
        clipRight: Int,
        exTop: Int,
        exBottom: Int,
        exLeft: Int,
        exRight: Int,
        radiusPx: Int,
        draw: () -> Unit
    ) {
        // This applies the same banding as renderClippedExcludingRect, but takes explicit clip and
        // exclusion edges and checks each strip's size inline instead of calling
        // drawScissorSegment.
        val r = radiusPx.coerceAtLeast(0).coerceAtMost((exRight - exLeft) / 2).coerceAtMost((exBottom - exTop) / 2)
        if (r <= 0) {
            if (exLeft > clipLeft && exBottom > exTop) {
                ctx.method_44379(clipLeft, exTop, exLeft, exBottom)
                draw()
                ctx.method_44380()
            }

            if (clipRight > exRight && exBottom > exTop) {
                ctx.method_44379(exRight, exTop, clipRight, exBottom)
                draw()
                ctx.method_44380()
            }
            return
        }
        // For radius r, the band count is limited to 4..8, as in renderClippedExcludingRect.
        val bands = r.coerceIn(4, 8)

        for (i in 0 until bands) {
            val y1 = exTop + i * r / bands
            val y2 = exTop + (i + 1) * r / bands
            val inset = roundedCornerInset(r, i, bands)

            if (exLeft + inset > clipLeft && y2 > y1) {
                ctx.method_44379(clipLeft, y1, exLeft + inset, y2)
                draw()
                ctx.method_44380()
            }

            if (clipRight > exRight - inset && y2 > y1) {
                ctx.method_44379(exRight - inset, y1, clipRight, y2)
                draw()
                ctx.method_44380()
            }
        }

        val middleTop = exTop + r
        val middleBottom = exBottom - r
        if (exLeft > clipLeft && middleBottom > middleTop) {
            ctx.method_44379(clipLeft, middleTop, exLeft, middleBottom)
            draw()
            ctx.method_44380()
        }

        if (clipRight > exRight && middleBottom > middleTop) {
            ctx.method_44379(exRight, middleTop, clipRight, middleBottom)
            draw()
            ctx.method_44380()
        }

        for (i in 0 until bands) {
            val y1 = exBottom - r + i * r / bands
            val y2 = exBottom - r + (i + 1) * r / bands
            val inset = roundedCornerInset(r, bands - 1 - i, bands)

            if (exLeft + inset > clipLeft && y2 > y1) {
                ctx.method_44379(clipLeft, y1, exLeft + inset, y2)
                draw()
                ctx.method_44380()
            }

            if (clipRight > exRight - inset && y2 > y1) {
                ctx.method_44379(exRight - inset, y1, clipRight, y2)
                draw()
                ctx.method_44380()
            }
        }
    }

    /**
     * The inset is measured at each band's vertical centre on a quarter circle. For radius 14 and
     * 8 bands, band 0 has centre 0.875 and dy 13.125, so the circle x is sqrt(196 - 172.27), about
     * 4.87, and the inset truncates to 9.
     */
    private fun roundedCornerInset(radius: Int, bandIndex: Int, bandCount: Int): Int {
        if (radius <= 0 || bandCount <= 0) return 0
        val bandCenterT = (bandIndex + 0.5f) / bandCount.toFloat()
        val y = bandCenterT * radius
        val dy = radius - y
        val xOffset = sqrt((radius * radius - dy * dy).coerceAtLeast(0f))
        return (radius - xOffset).toInt().coerceIn(0, radius)
    }

    /**
     * Each ARGB channel is interpolated separately and truncated, with t clamped to 0..1. For
     * example, a channel going from 100 to 200 at t 0.5 becomes 150.
     */
    private fun lerpColor(a: Int, b: Int, t: Float): Int {
        val clamped = t.coerceIn(0f, 1f)
        val aA = (a ushr 24) and 0xFF; val aR = (a ushr 16) and 0xFF
        val aG = (a ushr 8) and 0xFF;  val aB = a and 0xFF
        val bA = (b ushr 24) and 0xFF; val bR = (b ushr 16) and 0xFF
        val bG = (b ushr 8) and 0xFF;  val bB = b and 0xFF
        val rA = (aA + (bA - aA) * clamped).toInt()
        val rR = (aR + (bR - aR) * clamped).toInt()
        val rG = (aG + (bG - aG) * clamped).toInt()
        val rB = (aB + (bB - aB) * clamped).toInt()
        return (rA shl 24) or (rR shl 16) or (rG shl 8) or rB
    }

    private fun isQuickWarpRoute(): Boolean = VariantCompat.isQuickWarpRoute(routeName)

    /**
     * An out-of-range row, or a missing working copy, counts as a coordinate row.
     */
    private fun isStoredRotationRow(row: Int): Boolean {
        val route = workingRoute ?: return false
        return row in route.waypoints.indices && route.waypoints[row].normalizedQuickWarpStepType().usesStoredRotation()
    }

    /**
     * A comma becomes a decimal point. Digits are always accepted, "-" only into an empty cell,
     * and "." only into a rotation row's X, Y or Z cell that has none yet. For example, "12"
     * accepts "3", and "" accepts "-", but "-1" rejects a second "-".
     */
    private fun tryAppendFocusedFieldText(text: String): Boolean {
        val field = focusedField ?: return false
        if (text.length != 1) return false
        val normalized = if (text == ",") "." else text
        val current = getDraftText(field.row, field.kind)
        val ch = normalized[0]
        val canAppendDecimal = field.kind != FieldKind.NUMBER && isStoredRotationRow(field.row) && ch == '.' && '.' !in current
        if (!ch.isDigit() && !(ch == '-' && current.isEmpty()) && !canAppendDecimal) {
            return false
        }
        setDraftText(field.row, field.kind, current + normalized)
        return true
    }

    /**
     * This cycles the row's step type with next and resets the row's draft, because the X, Y and Z
     * cells may switch between coordinates and rotation.
     */
    private fun cycleWaypointType(row: Int) {
        val route = workingRoute ?: return
        if (row !in route.waypoints.indices) return

        val current = route.waypoints[row]
        val nextType = current.normalizedQuickWarpStepType().next()
        val player = field_22787?.field_1724
        // The rotation is seeded from the player only when yaw, pitch and randomization are all 0,
        // so a rotation set earlier survives cycling.
        val shouldInitializeStoredRotation = nextType.usesStoredRotation()
            && current.quickWarpYaw == 0f
            && current.quickWarpPitch == 0f
            && current.quickWarpRandomization == 0f
        // An EXACT step with an all-zero position takes the player's block position, and only when
        // a player exists.
        val shouldSeedPositionAnchor =
            nextType == QuickWarpStepType.EXACT &&
                current.x == 0 &&
                current.y == 0 &&
                current.z == 0 &&
                player != null

        var updated = if (shouldInitializeStoredRotation) {
            current.copy(
                quickWarpStepType = nextType,
                quickWarpYaw = player?.method_36454() ?: 0f,
                quickWarpPitch = player?.method_36455() ?: 0f
            )
        } else {
            current.copy(quickWarpStepType = nextType)
        }

        if (shouldSeedPositionAnchor) {
            updated = updated.copy(
                x = player.method_31477(),
                y = player.method_31478(),
                z = player.method_31479()
            )
        }
        route.waypoints[row] = updated
        // The draft is rebuilt and focus on this row dropped so no cell keeps text in the old
        // meaning.
        drafts[row] = draftForWaypoint(updated)
        if (focusedField?.row == row) {
            focusedField = null
        }
        dirty = true
    }

    /**
     * Rotation values are shown only on quick-warp routes whose step type uses a stored rotation;
     * every other row shows integer coordinates.
     */
    private fun draftForWaypoint(wp: WaypointData): RowDraft =
        if (isQuickWarpRoute() && wp.normalizedQuickWarpStepType().usesStoredRotation()) {
            RowDraft(wp.number.toString(), formatStepValue(wp.quickWarpYaw), formatStepValue(wp.quickWarpPitch), formatStepValue(wp.quickWarpRandomization))
        } else {
            RowDraft(wp.number.toString(), wp.x.toString(), wp.y.toString(), wp.z.toString())
        }

    /**
     * Values are rounded half up to two decimals, and trailing zeros are trimmed. For example,
     * 12.345 becomes "12.35", 1.5 becomes "1.5" through "1.50", and 90.0 becomes "90". Locale.US
     * keeps the decimal point a dot, which the parser needs.
     */
    private fun formatStepValue(value: Float): String {
        val rounded = (value * 100f).roundToInt() / 100f
        return if (rounded == rounded.toInt().toFloat()) rounded.toInt().toString()
        else String.format(Locale.US, "%.2f", rounded).trimEnd('0').trimEnd('.')
    }

    /**
     * The badge sits in the column between the checkbox and the number box, 3 px below the row
     * top, and is 48x16 like the drawn badge.
     */
    private fun stepTypeRect(l: Layout, rowY: Int): IntArray = intArrayOf(l.viewportX + 32, rowY + 3, 48, 16)
}
