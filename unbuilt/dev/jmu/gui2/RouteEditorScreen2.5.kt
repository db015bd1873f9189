package dev.jmu.gui2

import dev.jmu.data.QuickWarpStepType
import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import dev.jmu.render.HudOcclusionMask
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_437
import org.lwjgl.glfw.GLFW
import kotlin.math.roundToInt

class RouteEditorScreen2(
    private val parent: class_437?,
    routeRef: WaypointRoute,
) : class_437(class_2561.method_43473()) {

    /**
     * Each row has four text boxes. On quick-warp rows whose step uses a stored rotation, X, Y and
     * Z edit yaw, pitch and roll instead of coordinates.
     */
    private enum class FieldKind { NUMBER, X, Y, Z }

    private val guiScaleLock = GuiScaleLock()
    private var closing = false
    private var originalRoute: WaypointRoute? = routeRef
    /**
     * All edits go to this deep copy. The original route changes only in saveChanges, so
     * discarding needs no rollback.
     */
    private var workingRoute: WaypointRoute? = routeRef.deepCopy()
    private val drafts = mutableListOf<RowDraft>()
    private var dirty = false
    private var showDiscardConfirm = false
    private var scrollY = 0.0
    private var maxScroll = 0.0
    private var draggingScrollbar = false
    private var scrollbarGrabOffset = 0.0

    private val rowHeight = 26
    private var focusedField: FieldRef? = null

    private fun handleScrollbarClick(mouseX: Double, mouseY: Double, layout: Layout): Boolean {
        if (!isIn(mouseX, mouseY, layout.scrollbarX, layout.scrollbarY, layout.scrollbarW, layout.scrollbarH)) return false
        // The click is still consumed when the list fits, but no drag starts.
        if (maxScroll <= 0.0) return true
        // thumb size follows the visible share of the list, never smaller than 24
        val thumbH = ((layout.viewportH.toDouble() * layout.viewportH) / (drafts.size * rowHeight).coerceAtLeast(1))
            .coerceAtLeast(24.0).roundToInt()
        // This is at least 1 so the drag handler never divides by zero. For example, with
        // viewportH 200, scrollbarH 200 and 20 rows (520 px), thumbH is 77 and the range is 123.
        val thumbRange = (layout.scrollbarH - thumbH).coerceAtLeast(1)
        val thumbY = layout.scrollbarY + ((scrollY / maxScroll) * thumbRange).roundToInt()
        draggingScrollbar = true
        // Clamped so the thumb keeps the same offset under the cursor while dragging.
        scrollbarGrabOffset = (mouseY - thumbY).coerceIn(0.0, thumbH.toDouble())
        return true
    }

    private fun handleListClick(mouseX: Double, mouseY: Double, layout: Layout): Boolean {
        if (!isIn(mouseX, mouseY, layout.viewportX, layout.viewportY, layout.viewportW, layout.viewportH)) return false
        val route = workingRoute ?: return false
        // The row comes from content-space Y. For example, (100 - 40 + 52) / 26 = 4.3, which
        // truncates to row 4.
        val row = ((mouseY - layout.viewportY + scrollY) / rowHeight).toInt()
        // A click below the last row commits the pending edit and drops focus.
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
                // Re-clicking the focused box does not commit, so a half-typed position number is
                // not applied early.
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
            // This commits before indices shift, because drafts and waypoints must stay
            // index-aligned.
            commitFocusedField()
            route.waypoints.removeAt(row)
            drafts.removeAt(row)
            renumberWaypoints(route)
            adjustFocusedAfterDelete(row)
            dirty = true
            return true
        }

        commitFocusedField()
        focusedField = null
        return true
    }

    /**
     * Focus on the deleted row is cleared. Focus on later rows moves up one to follow its
     * waypoint.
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

    override fun method_25403(click: class_11909, dragX: Double, dragY: Double): Boolean {
        if (draggingScrollbar && maxScroll > 0.0) {
            val layout = computeLayout()
            val thumbH = ((layout.viewportH.toDouble() * layout.viewportH) / (drafts.size * rowHeight).coerceAtLeast(1))
                .coerceAtLeast(24.0).roundToInt()
            val thumbRange = (layout.scrollbarH - thumbH).coerceAtLeast(1)
            // The thumb top is clamped to its track, then mapped to 0..1 of maxScroll. For
            // example, 61.5 of 123 gives t = 0.5.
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

    override fun method_25406(event: class_11909): Boolean {
        draggingScrollbar = false
        return super.method_25406(event)
    }

    override fun method_25401(mouseX: Double, mouseY: Double, hAmt: Double, vAmt: Double): Boolean {
        val layout = computeLayout()
        if (showDiscardConfirm) return true
        // The scroll area includes the scrollbar and an 8 px gap. Each wheel step moves 22 px.
        if (isIn(mouseX, mouseY, layout.viewportX, layout.viewportY, layout.viewportW + layout.scrollbarW + 8, layout.viewportH)) {
            scrollY = (scrollY - vAmt * 22).coerceIn(0.0, maxScroll)
            return true
        }
        return super.method_25401(mouseX, mouseY, hAmt, vAmt)
    }

    override fun method_25404(event: class_11908): Boolean {
        // While the discard prompt is open, every key is swallowed and Escape only closes the
        // prompt.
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
                GLFW.GLFW_KEY_MINUS, GLFW.GLFW_KEY_KP_SUBTRACT -> {
                    if (tryAppendFocusedFieldText("-")) return true
                }
                // A comma is entered as "." so either decimal key works.
                GLFW.GLFW_KEY_PERIOD, GLFW.GLFW_KEY_KP_DECIMAL, GLFW.GLFW_KEY_COMMA -> {
                    if (tryAppendFocusedFieldText(".")) return true
                }
            }
            // While a field is focused, every other key is consumed here and never reaches the
            // parent handler.
            return true
        }

        return super.method_25404(event)
    }

    override fun method_25400(characterEvent: class_11905): Boolean {
        if (showDiscardConfirm) return true
        val field = focusedField ?: return super.method_25400(characterEvent)

        if (!characterEvent.method_74227()) return true
        val text = characterEvent.method_74226()
        // Only single-character input is appended. Once a field has focus, every character event
        // is consumed.
        if (text.length != 1) return true
        if (!tryAppendFocusedFieldText(text)) return true
        return true
    }

    override fun method_25419() {
        requestBack()
    }

    private fun requestBack() {
        if (dirty) {
            // The pending draft is committed first so the dirty state is final before asking.
            commitFocusedField()
            showDiscardConfirm = true
        } else {
            closeNow()
        }
    }

    private fun closeNow() {
        closing = true
        HudOcclusionMask.clear()
        val client = field_22787
        client?.method_1507(parent)
        guiScaleLock.restore(client)
    }

    override fun method_25432() {
        HudOcclusionMask.clear()
        super.method_25432()
    }

    /**
     * Values are written into the original object instead of replacing it. Lists are copied so
     * later edits do not leak into the saved route.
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
        // Starts a fresh working copy so the next edits are isolated again.
        workingRoute = target.deepCopy()
        rebuildDrafts()
    }

    private fun addWaypoint() {
        val route = workingRoute ?: return
        // Numbers stay 1-based and contiguous, so a new waypoint is always last.
        val nextNumber = route.waypoints.size + 1
        route.waypoints.add(
            WaypointData(
                x = 0,
                y = 0,
                z = 0,
                number = nextNumber,
                hidden = false,
                stepType = if (isQuickWarpRoute()) QuickWarpStepType.ETHERWARP else null
            )
        )
        drafts.add(draftForWaypoint(route.waypoints.last()))
        dirty = true
        // Jumps to the bottom so the new row is visible. For example, 10 rows (260 px) in a 200 px
        // viewport give maxScroll 60.
        val layout = computeLayout()
        val contentHeight = drafts.size * rowHeight
        maxScroll = maxOf(0.0, (contentHeight - layout.viewportH).toDouble())
        scrollY = maxScroll
    }

    private fun addPickobulus() {
        val route = workingRoute ?: return
        val nextNumber = route.waypoints.size + 1
        // Takes the player's current yaw and pitch. Without a player, both are 0.
        val player = field_22787?.field_1724
        route.waypoints.add(
            WaypointData(
                x = 0,
                y = 0,
                z = 0,
                number = nextNumber,
                hidden = false,
                stepType = QuickWarpStepType.PICKOBULUS,
                yaw = player?.method_36454() ?: 0.0f,
                pitch = player?.method_36455() ?: 0.0f,
                roll = 0.0f
            )
        )
        drafts.add(draftForWaypoint(route.waypoints.last()))
        dirty = true
        val layout = computeLayout()
        val contentHeight = drafts.size * rowHeight
        maxScroll = maxOf(0.0, (contentHeight - layout.viewportH).toDouble())
        scrollY = maxScroll
    }

    private fun rebuildDrafts() {
        drafts.clear()
        val route = workingRoute ?: return
        route.waypoints.forEach { wp -> drafts += draftForWaypoint(wp) }
    }

    private fun getDraftText(row: Int, kind: FieldKind): String {
        val draft = drafts.getOrNull(row) ?: return ""
        return when (kind) {
            FieldKind.NUMBER -> draft.number
            FieldKind.X -> draft.x
            FieldKind.Y -> draft.y
            FieldKind.Z -> draft.z
        }
    }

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
        // Coordinates apply while typing. NUMBER waits for a commit because applying it reorders
        // rows, so typing "12" would already move the row at "1".
        if (kind != FieldKind.NUMBER) applyField(row, kind)
    }

    private fun commitFocusedField() {
        val field = focusedField ?: return
        applyField(field.row, field.kind)
    }

    private fun applyField(row: Int, kind: FieldKind) {
        val route = workingRoute ?: return
        // Drafts and waypoints share indices, so the same row guard covers both.
        if (row !in route.waypoints.indices) return
        val wp = route.waypoints[row]
        val raw = getDraftText(row, kind)

        if (kind == FieldKind.NUMBER) {
            // Unparsable text, such as "" or "-", leaves the route unchanged.
            val parsed = raw.toIntOrNull() ?: return
            // Out-of-range positions are clamped. With 5 rows, 9 moves the row to last, and 0 or a
            // negative number moves it to first.
            val targetIndex = parsed.coerceIn(1, route.waypoints.size) - 1
            if (targetIndex != row) {
                val moved = route.waypoints.removeAt(row)
                val movedDraft = drafts.removeAt(row)
                route.waypoints.add(targetIndex, moved)
                drafts.add(targetIndex, movedDraft)
                // Focus follows the moved row.
                focusedField = focusedField?.copy(row = targetIndex)
            }
            renumberWaypoints(route)
            dirty = true
            return
        }

        val updated = when {
            // Rotation values are floats. Pitch is limited to -90..90 and roll to 0 or more.
            wp.normalizedQuickWarpStepType().usesStoredRotation() && isQuickWarpRoute() -> {
                val parsed = raw.toFloatOrNull() ?: return
                when (kind) {
                    FieldKind.NUMBER -> wp
                    FieldKind.X -> wp.copy(yaw = parsed)
                    FieldKind.Y -> wp.copy(pitch = parsed.coerceIn(-90.0f, 90.0f))
                    FieldKind.Z -> wp.copy(roll = parsed.coerceAtLeast(0.0f))
                }
            }
            else -> {
                // Coordinates must be integers. Partial input such as "-" keeps the previous
                // value.
                val parsed = raw.toIntOrNull() ?: return
                when (kind) {
                    FieldKind.NUMBER -> wp
                    FieldKind.X -> wp.copy(x = parsed)
                    FieldKind.Y -> wp.copy(y = parsed)
                    FieldKind.Z -> wp.copy(z = parsed)
                }
            }
        }
        // The waypoint is replaced only when a value actually changed.
        if (updated != wp) {
            route.waypoints[row] = updated
            dirty = true
        }
    }

    private fun renumberWaypoints(route: WaypointRoute) {
        val size = route.waypoints.size
        for (i in 0 until size) {
            route.waypoints[i] = route.waypoints[i].copy(number = i + 1)
            // The guard allows drafts to be shorter than the waypoint list.
            if (i in drafts.indices) drafts[i].number = (i + 1).toString()
        }
    }

}
