/*
 * Draws and drives a two-panel route manager: a scrollable list of the routes RouteManager reports
 * as visible on the left, and a detail panel for the selected route on the right, with modal
 * pickers for linking mineshafts and islands or for filtering the list by island. render, tick,
 * mouseClicked and mouseScrolled each recompute the same layout from bounds, so their pixel
 * constants must stay equal for hover and clicks to land on what is drawn. The selection is held
 * both as an index into displayedRoutes and as a remembered name. refreshRoutes and
 * applyRememberedSelection turn that name back into an index after the list or the island filter
 * changes. Edits to route fields go straight to RouteManager and are persisted with save or
 * saveRoute.
 */
package dev.jmu.gui2.components

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import dev.jmu.config.JMUConfig
import dev.jmu.data.MineshaftType
import dev.jmu.data.RouteManager
import dev.jmu.data.SkyBlockArea
import dev.jmu.data.WaypointRoute
import dev.jmu.feature.ServerIdDetector
import dev.jmu.gui2.RouteEditorScreen2
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Icons
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.util.FormatConverter
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * GUI2 root component for the Route Manager screen.
 * Left: scrollable list of the visible routes.
 * Right: detail panel for the selected route.
 * [onBack] is called when the user clicks the back button.
 */
class RouteManagerRootComponent(
    private val font: class_327,
    private val onBack: () -> Unit = {},
    initialSelectedRouteName: String? = null,
    private val onSelectedRouteChanged: (String?) -> Unit = {},
) : UiComponent() {

    // ── Route list ────────────────────────────────────────
    // --- View state ---
    // This is an index into displayedRoutes, and -1 means no selection.
    private var selectedIndex = -1
    // Selection kept by name so it survives list rebuilds and filter changes;
    // applyRememberedSelection converts it back to selectedIndex, and the owner learns of changes
    // through onSelectedRouteChanged.
    private var rememberedSelectedRouteName: String? = initialSelectedRouteName
    // Unfiltered copy of RouteManager.visibleRoutes(), rebuilt by refreshRoutes; selectedIndex and
    // deleteConfirmIndex index into this list, not into the filtered or reordered list that is
    // drawn.
    private var displayedRoutes: MutableList<WaypointRoute> = mutableListOf()

    // ── Interaction state ─────────────────────────────────────────────
    // ── Sidebar scroll ────────────────────────────────────
    private var scrollY = 0.0
    // Recomputed by renderRouteList every frame from the content height, so mouseScrolled clamps
    // against the layout of the last drawn frame.
    private var maxScroll = 0

    // Holds selectedIndex after the first Delete click so the second click erases; -1 means not
    // armed.
    private var deleteConfirmIndex = -1
    // Time in milliseconds of the last Copy; the button reads Copied! for 2000 ms after it.
    private var copyNotificationTime = 0L

    // ── Rename mode ───────────────────────────────────────
    // Rename state — true while the route name is being edited
    private var isRenaming = false
    // Text being typed while isRenaming; preloaded with the current name, and charTyped stops
    // appending at 64 characters.
    private var renameBuffer = StringBuilder()

    // ── Picker state ──────────────────────────────────────
    // Mineshaft picker state — when true, shows the picker overlay
    private var isPickingMineshaft = false

    // Island picker state — reused for both assignment and dashboard-filtering.
    private var isPickingIsland = false
    // Decides whether a pick in the island picker assigns the island to the route or sets
    // selectedIslandFilter.
    private var islandPickerPurpose = IslandPickerPurpose.ASSIGN

    // Island the list is narrowed to; null shows every displayed route.
    private var selectedIslandFilter: SkyBlockArea? = null

    // "Show All..." state for pickers — false = primary entries only, true = all
    private var showingAllMineshafts = false
    // Reset to false each time the matching picker is opened from the detail panel.
    private var showingAllIslands = false

    // ── Picker scroll ─────────────────────────────────────
    // Scroll state for mineshaft/island picker dropdowns
    private var pickerScrollY = 0.0
    // Shared by both pickers and set by whichever one was rendered last.
    private var maxPickerScroll = 0
    // Hover blend values, moved by animate in tick and passed as the mix factor to the draw
    // helpers.
    private var backHoverT = 0f
    private var importHoverT = 0f
    private var filterHoverT = 0f
    private var renameHoverT = 0f
    private var loadHoverT = 0f
    private var deleteHoverT = 0f
    private var copyHoverT = 0f
    private var editHoverT = 0f
    private var linkHoverT = 0f
    private var linkIslandHoverT = 0f

    // ── Details scroll ────────────────────────────────────
    private var detailScrollY = 0.0
    // Set in renderDetailPanel from computeDetailContentHeight; mouseScrolled clamps detailScrollY
    // to it.
    private var maxDetailScroll = 0

    // ── Layout constants ──────────────────────────────────
    private val ITEM_H = 46

    // Detail panel button layout constants
    private val BTN_H = 24
    private val BTN_GAP = 6
    // The load toggle is a 22 px square inset 12 px from the list's right edge; see
    // routeToggleRect.
    private val ROUTE_TOGGLE_SIZE = 22
    private val ROUTE_TOGGLE_RIGHT_PAD = 12

    init {
        // Routes are loaded before the first refresh, so the list is filled before the first
        // frame.
        RouteManager.load()
        refreshRoutes()
    }

    // Rebuilds displayedRoutes from RouteManager.visibleRoutes() and then re-derives selectedIndex
    // from the remembered name. If no visible route matches that name, compared
    // case-insensitively, the name is dropped and onSelectedRouteChanged(null) is sent, so the
    // owner stops restoring a route that no longer exists.
    private fun refreshRoutes() {
        displayedRoutes.clear()
        displayedRoutes.addAll(RouteManager.visibleRoutes())
        val remembered = rememberedSelectedRouteName
        if (remembered != null && displayedRoutes.none { it.name.equals(remembered, ignoreCase = true) }) {
            if (RouteManager.visibleRoutes().none { it.name.equals(remembered, ignoreCase = true) }) {
                rememberedSelectedRouteName = null
                onSelectedRouteChanged(null)
            }
        }
        applyRememberedSelection()
    }

    // Maps the remembered name to an index in the unfiltered displayedRoutes, but only if that
    // route also carries the current island filter; otherwise selectedIndex becomes -1 while the
    // name itself is kept. For example, filtering to an island the remembered route is not
    // assigned to empties the detail panel, and clearing the filter brings the same route back
    // selected.
    private fun applyRememberedSelection() {
        selectedIndex = rememberedSelectedRouteName
            ?.let { remembered ->
                displayedRoutes.indexOfFirst {
                        route ->
                    route.name.equals(remembered, ignoreCase = true) &&
                        (selectedIslandFilter == null || selectedIslandFilter in route.assignedIslands)
                }
            }
            ?: -1
    }

    // Sets the remembered name and tells the owner through onSelectedRouteChanged; it does not
    // touch selectedIndex, which callers set themselves.
    private fun rememberSelection(name: String?) {
        rememberedSelectedRouteName = name
        onSelectedRouteChanged(name)
    }

    // Takes all available space; layout only stores the parent bounds, which every later layout
    // calculation here reads.
    override fun measure(availW: Int, availH: Int) = Size(availW, availH)

    override fun layout(parentBounds: Rect) { bounds = parentBounds }

    // Y of the first detail-panel button, below the three header text lines.
    private fun detailButtonStartY(panelY: Int): Int {
        val pad = 12
        // Must match the header rows in renderDetailPanel: pad 12, then the name line plus 6, the
        // stats line plus 3 and the summary line plus 12. With a font.field_2000 of 9, the first
        // button sits at panelY + 60.
        var dy = panelY + pad
        dy += font.field_2000 + 6
        dy += font.field_2000 + 3
        dy += font.field_2000 + 12
        return dy
    }

    // ── Hover animation ───────────────────────────────────────────────────────
    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        // These constants repeat those in render and mouseClicked; from the right edge, the top
        // bar holds the filter square, a 6 px gap, then the 110 px import button.
        val pad  = 16
        val topY = bounds.y + pad
        val topH = 24
        val importW = 110
        val islandFilterSize = 24

        val islandFilterX  = bounds.right() - pad - islandFilterSize
        val importX  = islandFilterX - 6 - importW
        // Each hover value is moved by animate toward 1f while the pointer is over its button and
        // toward 0f otherwise.
        backHoverT   = animate(backHoverT,   if (isIn(mouseX, mouseY, bounds.x + pad, topY, 60, topH)) 1f else 0f)
        importHoverT = animate(importHoverT, if (isIn(mouseX, mouseY, importX, topY, importW, topH)) 1f else 0f)
        filterHoverT = animate(filterHoverT, if (isIn(mouseX, mouseY, islandFilterX, topY, islandFilterSize, topH)) 1f else 0f)

        val sel = selectedIndex
        // With no valid selection the detail buttons are not drawn, so their hover values stay
        // where they were.
        if (sel !in displayedRoutes.indices) return

        val bodyY  = bodyY(topY, topH)
        val listW  = (bounds.w - pad * 3) / 2
        val listX  = bounds.x + pad
        val detailX = listX + listW + pad
        val detailW = bounds.right() - pad - detailX
        val bPad = 12
        val bW = detailW - bPad * 2

        // detailScrollY is subtracted so hover follows the scrolled buttons, as in
        // renderDetailPanel and handleDetailClick.
        var bY = detailButtonStartY(bodyY) - detailScrollY.toInt()
        renameHoverT = animate(renameHoverT, if (isIn(mouseX, mouseY, detailX + bPad, bY, bW, BTN_H)) 1f else 0f)
        bY += BTN_H + BTN_GAP
        loadHoverT   = animate(loadHoverT,   if (isIn(mouseX, mouseY, detailX + bPad, bY, bW, BTN_H)) 1f else 0f)
        bY += BTN_H + BTN_GAP
        deleteHoverT = animate(deleteHoverT, if (isIn(mouseX, mouseY, detailX + bPad, bY, bW, BTN_H)) 1f else 0f)
        bY += BTN_H + BTN_GAP
        copyHoverT   = animate(copyHoverT,   if (isIn(mouseX, mouseY, detailX + bPad, bY, bW, BTN_H)) 1f else 0f)
        bY += BTN_H + BTN_GAP
        editHoverT   = animate(editHoverT,   if (isIn(mouseX, mouseY, detailX + bPad, bY, bW, BTN_H)) 1f else 0f)

        // Skips past the Linked To label: a 12 px gap after Edit plus the label line and 4,
        // matching dy += 12 - BTN_GAP after the button loop in renderDetailPanel.
        val islandTitleY = bY + BTN_H + 12
        bY = islandTitleY + font.field_2000 + 4
        // The two link buttons split one row, halfW each with BTN_GAP between; with bW 200, halfW
        // is 97 and the island button starts 103 px in.
        val halfW = (bW - BTN_GAP) / 2
        linkHoverT = animate(linkHoverT, if (isIn(mouseX, mouseY, detailX + bPad, bY, halfW, BTN_H)) 1f else 0f)
        linkIslandHoverT = animate(linkIslandHoverT, if (isIn(mouseX, mouseY, detailX + bPad + halfW + BTN_GAP, bY, halfW, BTN_H)) 1f else 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        Gui2RenderProc.drawPanel(ctx, bounds.x, bounds.y, bounds.w, bounds.h)
        val pad  = 16
        val topY = bounds.y + pad
        val topH = 24

        // ── Top bar ───────────────────────────────────────────────────────────
        val importW = 110
        val islandFilterSize = 24
        val islandFilterX = bounds.right() - pad - islandFilterSize
        val importX = islandFilterX - 6 - importW
        drawModernActionButton(ctx, bounds.x + pad, topY, 60, topH, backHoverT)
        Gui2Text.drawCentered(ctx, font, "← Back", bounds.x + pad + 30, topY + (topH - font.field_2000) / 2, 0xFFE2E8F0.toInt())
        drawModernActionButton(ctx, importX, topY, importW, topH, importHoverT)
        Gui2Text.drawCentered(ctx, font, "📋 Import Clipboard", importX + importW / 2, topY + (topH - font.field_2000) / 2, 0xFFE2E8F0.toInt())
        drawIslandFilterButton(ctx, islandFilterX, topY, islandFilterSize, topH)

        Gui2Text.drawCentered(ctx, font, "Route Manager", bounds.x + bounds.w / 2, topY + (topH - font.field_2000) / 2, 0xFFFFFFFF.toInt())
        // The active filter's name sits under the title, and the trace-line warning then moves
        // down one text line plus 2, the same extra height bodyY adds.
        if (selectedIslandFilter != null) {
            Gui2Text.drawCentered(
                ctx,
                font,
                selectedIslandFilter!!.displayName,
                bounds.x + bounds.w / 2,
                topY + topH + 1,
                0xFF64748B.toInt(),
            )
        }
        if (hasMultipleTraceLineWarning()) {
            val warningY = topY + topH + if (selectedIslandFilter != null) font.field_2000 + 2 else 1
            val warningColor = 0xFFFFAA55.toInt()
            Gui2Text.drawCentered(ctx, font, "Warning: multiple trace lines", bounds.x + bounds.w / 2, warningY, warningColor)
        }

        // ── Panels ────────────────────────────────────────────────────────────
        val bodyY  = bodyY(topY, topH)
        val bodyH  = bounds.bottom() - pad - bodyY
        // The body splits into two equal columns with 16 px outside and between them: with
        // bounds.w 600, listW is (600 - 48) / 2 = 276, and the detail panel starts 292 px in and
        // is also 276 wide.
        val listW  = (bounds.w - pad * 3) / 2
        val listX  = bounds.x + pad
        val detailX = listX + listW + pad
        val detailW = bounds.right() - pad - detailX
        // Only the island picker yields an exclusion shape; both panels then skip drawing under it
        // through renderClippedExcludingRect.
        val popupExclude = islandPickerExcludeRect()

        renderRouteList(ctx, listX, bodyY, listW, bodyH, mouseX, mouseY, popupExclude)
        renderDetailPanel(ctx, detailX, bodyY, detailW, bodyH, mouseX, mouseY, popupExclude)
        // Pickers are drawn last so they lie over both panels.
        if (isPickingMineshaft) renderMineshaftPicker(ctx, mouseX, mouseY)
        if (isPickingIsland) renderIslandPicker(ctx, mouseX, mouseY)
    }

    // ASSIGN adds the chosen island to the selected route; FILTER sets selectedIslandFilter. The
    // same picker and click handler serve both, differing in list contents and title.
    private enum class IslandPickerPurpose {
        ASSIGN,
        FILTER,
    }

    // ==================== 路线列表 ====================
    private fun renderRouteList(ctx: class_332, x: Int, y: Int, w: Int, h: Int, mouseX: Int, mouseY: Int, excludeRect: RoundedExcludeRect?) {
        // 背景
        drawModernPanelSurface(ctx, x, y, w, h)

        // 路线项列表
        val listTop = y + 6
        val listBottom = y + h - 6
        // Draw order is the linked section first (routes tied to the current mineshaft or island),
        // then the remaining filtered routes; maxScroll is refreshed here each frame from that
        // content height.
        val baseRoutes = filteredDisplayedRoutes()
        val linkedSection = currentLinkedSection()
        val visibleRoutes = orderedRoutes(linkedSection, baseRoutes)
        val contentH = routeListContentHeight(linkedSection, visibleRoutes)
        val viewportH = listBottom - listTop
        maxScroll = (contentH - viewportH).coerceAtLeast(0)

        // 裁剪到列表区域，并避开可选的圆角排除区域
        renderClippedExcludingRect(ctx, x + 4, listTop, w - 8, listBottom - listTop, excludeRect) {
            // Rows start scrollY above the list top; the header and rows are culled when fully
            // outside listTop..listBottom, but iy still advances so later rows keep their
            // positions.
            var iy = listTop - scrollY.toInt()
            // Names already drawn in the linked section are skipped below, so a route sharing a
            // name with a linked route is not listed twice.
            val linkedDwellNames = linkedSection?.routes?.map { it.name }?.toSet().orEmpty()

            if (linkedSection != null) {
                val headerH = linkedSectionHeight(linkedSection)
                if (iy + headerH > listTop && iy < listBottom) {
                    // 联动标题栏边框和背景
                    RenderPrimitives.drawRoundedPanel(ctx, x + 5, iy, w - 10, headerH, 10f,
                        fillArgb = 0x2219A5C9, borderArgb = 0x8847BFE0.toInt(),
                        borderPx = 1f, feather = 0.7f)
                    Gui2Text.draw(ctx, font, linkedSection.title, x + 12, iy + 6, 0xFFFFFFFF.toInt())
                }
                // The 20 px header and the 8 px gap after the section are the values
                // linkedSectionHeight, routeAtListOffset and routeListRowTop also use.
                iy += 20
                for (route in linkedSection.routes) {
                    renderRouteListItem(ctx, route, x, iy, w, listTop, listBottom, mouseX, mouseY)
                    iy += ITEM_H
                }
                iy += 8
            }

            for (route in baseRoutes) {
                if (route.name in linkedDwellNames) continue
                renderRouteListItem(ctx, route, x, iy, w, listTop, listBottom, mouseX, mouseY)
                iy += ITEM_H
            }
        }
    }

    // Draws one route row: background (highlighted when the route is loaded), title, linked summary and load toggle.
    // Rows outside the visible list area are skipped.
    private fun renderRouteListItem(ctx: class_332, route: WaypointRoute, x: Int, y: Int, w: Int, listTop: Int, listBottom: Int, mouseX: Int, mouseY: Int) {
        if (y + ITEM_H <= listTop || y >= listBottom) return

        // Matched by name, not by index, because the drawn list is filtered and reordered while
        // selectedIndex points into displayedRoutes.
        val isSelected = displayedRoutes.getOrNull(selectedIndex)?.name == route.name
        val isHovered = mouseX in x + 6..x + w - 6 && mouseY in y..y + ITEM_H - 2
        val isActive = RouteManager.isRouteLoaded(route.name)
        // 1 for the selected row, 0.5 for a hovered unselected row, 0 otherwise; loaded rows
        // ignore it and use a fixed gradient.
        val hoverT = if (isHovered && !isSelected) 0.5f else if (isSelected) 1.0f else 0f

        val toggleRect = routeToggleRect(x, y, w)
        val toggleHovered = toggleRect.contains(mouseX, mouseY)

        if (isActive) {
            RenderPrimitives.drawRoundedPanelGradient(
                ctx, x + 6, y, w - 12, ITEM_H - 3, 12f,
                0xFF142E1E.toInt(), 0xFF0F2618.toInt(), 0xFF2A8A4A.toInt(),
                1f, 0x5022CC55, 6f, 0f, 0f, 0.7f
            )
        } else {
            drawModernListItem(ctx, x + 6, y, w - 12, ITEM_H - 3, hoverT, isSelected)
        }

        val textRight = toggleRect.x - 8
        // Title and summary end 8 px before the toggle; at least 1 px is kept so truncateText
        // never gets a width of zero or less.
        val textMaxW = (textRight - (x + 14)).coerceAtLeast(1)
        val title = Gui2Text.truncateText(font, route.name, textMaxW)
        val summary = Gui2Text.truncateText(font, linkedSummary(route), textMaxW)
        Gui2Text.draw(ctx, font, title, x + 14, y + 8, 0xFFFFFFFF.toInt())
        Gui2Text.draw(ctx, font, summary, x + 14, y + ITEM_H - font.field_2000 - 8, 0xFF94A3B8.toInt())
        if (isActive) {
            // Drawn 54 px left of the toggle, centred vertically in the 43 px drawn row.
            Gui2Text.draw(ctx, font, "ACTIVE", toggleRect.x - 54, y + (ITEM_H - 3 - font.field_2000) / 2, 0xFF44DD66.toInt())
        }
        drawRouteLoadToggle(ctx, toggleRect, isActive, toggleHovered)
    }

    // Draws the selected route's details. The rows step down in the same order and spacing as
    // handleDetailClick and tick, so clicks and hover land on what is drawn here.
    private fun renderDetailPanel(ctx: class_332, x: Int, y: Int, w: Int, h: Int, mouseX: Int, mouseY: Int, excludeRect: RoundedExcludeRect?) {
        drawModernPanelSurface(ctx, x, y, w, h)
        val route = displayedRoutes.getOrNull(selectedIndex)
        if (route == null) {
            Gui2Text.drawCentered(ctx, font, "Select a route", x + w / 2, y + (h - font.field_2000) / 2, 0xFF64748B.toInt())
            return
        }
        // The clamp runs every frame, so after switching to a shorter route the panel cannot stay
        // scrolled past its new end.
        maxDetailScroll = (computeDetailContentHeight(route, w) - h).coerceAtLeast(0)
        detailScrollY = detailScrollY.coerceIn(0.0, maxDetailScroll.toDouble())
        val pad = 12
        val btnW = w - pad * 2
        val white = 0xFFE2E8F0.toInt()
        val muted = 0xFF94A3B8.toInt()
        renderClippedExcludingRect(ctx, x + 4, y + 4, w - 8, h - 8, excludeRect) {
            var dy = y + pad - detailScrollY.toInt()
            // While renaming, the typed buffer with a trailing underscore replaces the saved name.
            val name = if (isRenaming) "${renameBuffer}_" else route.name
            Gui2Text.draw(ctx, font, Gui2Text.truncateText(font, name, btnW), x + pad, dy, 0xFFFFFFFF.toInt())
            dy += font.field_2000 + 6
            Gui2Text.draw(ctx, font, "${route.waypoints.size} waypoints", x + pad, dy, muted)
            dy += font.field_2000 + 3
            Gui2Text.draw(ctx, font, linkedSummary(route), x + pad, dy, muted)
            dy += font.field_2000 + 12

            val copied = System.currentTimeMillis() - copyNotificationTime < 2000
            // Button order is fixed as Rename, Load, Delete, Copy, Edit; handleDetailClick and
            // tick test the same order, so a reorder here needs the same change there. The confirm
            // label shows only while deleteConfirmIndex equals selectedIndex.
            val buttons = listOf(
                (if (isRenaming) "Save Name" else "Rename") to renameHoverT,
                (if (RouteManager.isRouteLoaded(route.name)) "Unload" else "Load") to loadHoverT,
                (if (deleteConfirmIndex == selectedIndex) "Click Again to Delete" else "Delete") to deleteHoverT,
                (if (copied) "Copied!" else "Copy") to copyHoverT,
                "Edit" to editHoverT,
            )
            for ((label, hoverT) in buttons) {
                drawModernActionButton(ctx, x + pad, dy, btnW, BTN_H, hoverT)
                Gui2Text.drawCentered(ctx, font, label, x + pad + btnW / 2, dy + (BTN_H - font.field_2000) / 2, white)
                dy += BTN_H + BTN_GAP
            }
            // The loop already added one BTN_GAP after Edit; this turns it into a 12 px gap.
            dy += 12 - BTN_GAP

            Gui2Text.draw(ctx, font, "Linked To", x + pad, dy, muted)
            dy += font.field_2000 + 4
            val halfW = (btnW - BTN_GAP) / 2
            drawModernActionButton(ctx, x + pad, dy, halfW, BTN_H, linkHoverT)
            Gui2Text.drawCentered(ctx, font, "+ Mineshaft", x + pad + halfW / 2, dy + (BTN_H - font.field_2000) / 2, white)
            drawModernActionButton(ctx, x + pad + halfW + BTN_GAP, dy, halfW, BTN_H, linkIslandHoverT)
            Gui2Text.drawCentered(ctx, font, "+ Island", x + pad + halfW + BTN_GAP + halfW / 2, dy + (BTN_H - font.field_2000) / 2, white)
            // Matches the BTN_H + 4 step handleDetailClick takes before its removal rows.
            dy += BTN_H + 4
            // One row per assigned mineshaft, then per island, each with the remove mark that
            // handleDetailClick tests at its right end.
            for (linked in route.assignedMineshafts.map { it.displayName } + route.assignedIslands.map { it.displayName }) {
                Gui2Text.draw(ctx, font, linked, x + pad, dy, white)
                Gui2Text.draw(ctx, font, "x", x + w - pad - 12, dy, 0xFFFF6666.toInt())
                dy += font.field_2000 + 2
            }

            dy += 8
            Gui2Text.draw(ctx, font, "Overrides", x + pad, dy, muted)
            dy += font.field_2000 + 4
            // Each override row shows the route's own value if set, else the global JMUConfig
            // value; handleDetailClick steps the same six rows with the same height.
            val global = JMUConfig
            dy = renderToggleRow(ctx, x + pad, dy, btnW, "Show All", route.overrideShowAll, global.showAll, mouseX, mouseY)
            dy = renderToggleRow(ctx, x + pad, dy, btnW, "Fill Block", route.overrideFillBlock, global.fillBlock, mouseX, mouseY)
            dy = renderToggleRow(ctx, x + pad, dy, btnW, "Trace Line", route.overrideTraceLine, global.traceLine, mouseX, mouseY)
            dy = renderToggleRow(ctx, x + pad, dy, btnW, "Show Name", route.overrideShowName, global.showName, mouseX, mouseY)
            dy = renderToggleRow(ctx, x + pad, dy, btnW, "Show Distance", route.overrideShowDistance, global.showDistance, mouseX, mouseY)
            // Enabled passes true as the global value, so it reads Changed exactly when the route
            // is disabled.
            renderToggleRow(ctx, x + pad, dy, btnW, "Enabled", route.enabled, true, mouseX, mouseY)
        }
    }

    // Draws one tri-state row and returns the y of the next row, font.field_2000 + 4 lower. A null
    // routeVal means the route follows globalVal; the row reads Changed only when routeVal is set
    // and differs from globalVal, so a stored value equal to the global still reads Default. The
    // knob sits at the right end when the effective value is true and at the left end when false.
    private fun renderToggleRow(ctx: class_332, x: Int, dy: Int, w: Int, label: String, routeVal: Boolean?, globalVal: Boolean, mouseX: Int, mouseY: Int): Int {
        val rowH = font.field_2000 + 4
        val isHovered = mouseX in x..(x + w) && mouseY in dy..(dy + rowH)
        val actualVal = routeVal ?: globalVal
        
        val textColor = if (isHovered) 0xFFE2E8F0.toInt() else 0xFF94A3B8.toInt()
        val LABEL = "$label: "
        Gui2Text.draw(ctx, font, LABEL, x, dy + 2, textColor)
        
        var stateTextX = x + Gui2Text.width(font, LABEL)
        // Show Override (Orange) vs Default (Muted)
        val isOverridden = routeVal != null && routeVal != globalVal
        if (isOverridden) {
            Gui2Text.draw(ctx, font, "Changed", stateTextX, dy + 2, 0xFFFFAA00.toInt())
        } else {
            Gui2Text.draw(ctx, font, "Default", stateTextX, dy + 2, 0xFFAAAAAA.toInt())
        }
        
        // Draw Toggle Switch
        val toggleW = 24
        val toggleH = 12
        val toggleX = x + w - toggleW
        val toggleY = dy + (rowH - toggleH) / 2
        
        val bgColor = if (actualVal) 0xFF2A8A4A.toInt() else 0xFF8A2A2A.toInt()
        val bgB = if (isHovered) 0xFF888888.toInt() else 0xFF444444.toInt()
        RenderPrimitives.drawRoundedPanelGradient(ctx, toggleX, toggleY, toggleW, toggleH, 6f, bgColor, bgColor, bgB, 1f, shadowRadius = 0.5f)
        
        // Draw Toggle Knob
        val knobSize = 8
        val knobX = if (actualVal) toggleX + toggleW - knobSize - 2 else toggleX + 2
        val knobY = toggleY + 2
        RenderPrimitives.drawRoundedPanelGradient(ctx, knobX, knobY, knobSize, knobSize, 4f, 0xFFFFFFFF.toInt(), 0xFFEEEEEE.toInt(), 0xFFFFFFFF.toInt(), 0f, shadowRadius = 0.5f)

        return dy + font.field_2000 + 4
    }

    // Adds up section heights top to bottom to size the scrollable detail content; only the
    // assigned mineshaft and island counts vary per route, each entry adding font.field_2000 + 2.
    // renderDetailPanel subtracts the panel height and clamps at zero to get maxDetailScroll.
    private fun computeDetailContentHeight(route: WaypointRoute, panelW: Int): Int {
        val pad = 12
        var h = pad
        // Name section
        h += font.field_2000 + 6
        // Stats section
        h += font.field_2000 + 3
        // Button section (Ends after Edit)
        h += font.field_2000 + pad  // Label
        h += (BTN_H + BTN_GAP) * 5  // 5 buttons rows
        // Mineshaft assignment section (Always visible)
        h += 12 // gap from edit
        h += font.field_2000 + 4 // Label
        h += route.assignedMineshafts.size * (font.field_2000 + 2) // Entries
        h += 4 + BTN_H + 12 // selection buttons + gap
        // Island assignment section (Always visible)
        h += font.field_2000 + 4 // Label
        h += route.assignedIslands.size * (font.field_2000 + 2) // Entries
        h += 4 + BTN_H + 12
        // Overrides section - 6 rows
        h += font.field_2000 + 4 // Label
        h += 6 * (font.field_2000 + 4) // toggles
        h += pad
        return h
    }

    // Modal picker: dims the whole component first, then draws a 260 by 340 panel centred in
    // bounds. Rows are 24 px apart and 22 px tall; until showingAllMineshafts is set only primary
    // entries are listed, followed by a Show All... row, hence the extra 28 px of content height.
    private fun renderMineshaftPicker(ctx: class_332, mouseX: Int, mouseY: Int) {
        ctx.method_25294(bounds.x, bounds.y, bounds.right(), bounds.bottom(), 0xAA000000.toInt())
        val pW = 260; val pH = 340
        val pX = bounds.x + (bounds.w - pW) / 2
        val pY = bounds.y + (bounds.h - pH) / 2

        Gui2RenderProc.drawPanel(ctx, pX, pY, pW, pH)
        Gui2Text.drawCentered(ctx, font, "Select Mineshaft", pX + pW / 2, pY + 14, 0xFFFFFFFF.toInt())

        val listTop = pY + 34
        val listHeight = pH - 46
        val items = if (showingAllMineshafts) MineshaftType.entries else MineshaftType.entries.filter { it.isPrimary }
        val contentH = items.size * 24 + (if (!showingAllMineshafts) 28 else 0)
        maxPickerScroll = (contentH - listHeight).coerceAtLeast(0)

        // Rows are clipped to the list area between the 34 px title and a 12 px footer;
        // handleMineshaftPickerClick uses the same listTop and height.
        ctx.method_44379(pX, listTop, pX + pW, listTop + listHeight)

        var iy = listTop - pickerScrollY.toInt()
        for (ms in items) {
            if (iy + 24 > listTop && iy < listTop + listHeight) {
                val isHovered = mouseX in (pX + 8)..(pX + pW - 8) && mouseY in iy..(iy + 22)
                if (isHovered) {
                    Gui2RenderProc.drawCard(ctx, pX + 8, iy, pW - 16, 22, 0.6f)
                }
                Gui2Text.drawCentered(ctx, font, ms.displayName, pX + pW / 2, iy + (22 - font.field_2000) / 2, 0xFFE2E8F0.toInt())
            }
            iy += 24
        }
        // The Show All... row follows the last item and only appears before the list is expanded.
        if (!showingAllMineshafts && iy + 24 > listTop && iy < listTop + listHeight) {
            val isHovered = mouseX in (pX + 40)..(pX + pW - 40) && mouseY in iy..(iy + 22)
            if (isHovered) Gui2RenderProc.drawCard(ctx, pX + 40, iy, pW - 80, 22, 0.5f)
            Gui2Text.drawCentered(ctx, font, "Show All...", pX + pW / 2, iy + (22 - font.field_2000) / 2, 0xFF60A5FA.toInt())
        }
        ctx.method_44380()
    }

    // Shares the mineshaft picker's geometry but draws no dimming backdrop; the panels beneath
    // skip this area through islandPickerExcludeRect. In FILTER mode it lists every SkyBlockArea
    // after an All Islands row and highlights the current filter; in ASSIGN mode it lists
    // primaryIslands until Show All... is chosen.
    private fun renderIslandPicker(ctx: class_332, mouseX: Int, mouseY: Int) {
        val pW = 260; val pH = 340
        val pX = bounds.x + (bounds.w - pW) / 2
        val pY = bounds.y + (bounds.h - pH) / 2
        val filtering = islandPickerPurpose == IslandPickerPurpose.FILTER

        Gui2RenderProc.drawPanel(ctx, pX, pY, pW, pH)
        Gui2Text.drawCentered(ctx, font, if (filtering) "Filter by Island" else "Select Island", pX + pW / 2, pY + 14, 0xFFFFFFFF.toInt())

        val listTop = pY + 34
        val listHeight = pH - 46
        val items = if (filtering) SkyBlockArea.entries
                    else if (showingAllIslands) SkyBlockArea.entries else SkyBlockArea.primaryIslands
        // Extra height is 24 for the All Islands row in FILTER mode, 28 for Show All... in ASSIGN
        // mode before expanding, and none after.
        val contentH = items.size * 24 + (if (filtering) 24 else if (!showingAllIslands) 28 else 0)
        maxPickerScroll = (contentH - listHeight).coerceAtLeast(0)

        ctx.method_44379(pX, listTop, pX + pW, listTop + listHeight)

        var iy = listTop - pickerScrollY.toInt()
        // FILTER mode: leading "All Islands" row, highlighted while no filter is set.
        if (filtering) {
            if (iy + 24 > listTop && iy < listTop + listHeight) {
                val isHovered = mouseX in (pX + 8)..(pX + pW - 8) && mouseY in iy..(iy + 22)
                val isSelected = selectedIslandFilter == null
                if (isHovered || isSelected) drawIslandRowHighlight(ctx, pX + 8, iy, pW - 16, 22, isHovered, isSelected)
                Gui2Text.drawCentered(ctx, font, "All Islands", pX + pW / 2, iy + (22 - font.field_2000) / 2, 0xFF60A5FA.toInt())
            }
            iy += 24
        }
        for (area in items) {
            if (iy + 24 > listTop && iy < listTop + listHeight) {
                val isHovered = mouseX in (pX + 8)..(pX + pW - 8) && mouseY in iy..(iy + 22)
                val isSelected = filtering && selectedIslandFilter == area
                if (isHovered || isSelected) drawIslandRowHighlight(ctx, pX + 8, iy, pW - 16, 22, isHovered, isSelected)
                Gui2Text.drawCentered(ctx, font, area.displayName, pX + pW / 2, iy + (22 - font.field_2000) / 2, 0xFFE2E8F0.toInt())
            }
            iy += 24
        }
        if (!filtering && !showingAllIslands && iy + 24 > listTop && iy < listTop + listHeight) {
            val isHovered = mouseX in (pX + 40)..(pX + pW - 40) && mouseY in iy..(iy + 22)
            if (isHovered) drawIslandRowHighlight(ctx, pX + 40, iy, pW - 80, 22, true, false)
            Gui2Text.drawCentered(ctx, font, "Show All...", pX + pW / 2, iy + (22 - font.field_2000) / 2, 0xFF60A5FA.toInt())
        }
        ctx.method_44380()
    }
    
    // Only button 0 is handled. An open picker is modal and takes every click, even outside its
    // panel, before any top-bar or panel hit test; the rest mirrors the layout in render, so its
    // constants must stay in step.
    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        
        // Top Bar
        val pad = 16
        val topBarY = bounds.y + pad
        val topBarH = 24
        
        if (isPickingMineshaft) {
            return handleMineshaftPickerClick(mouseX, mouseY)
        }

        if (isPickingIsland) {
            return handleIslandPickerClick(mouseX, mouseY)
        }

        // Back Button
        if (isIn(mouseX, mouseY, bounds.x + pad, topBarY, 60, topBarH)) {
            onBack()
            return true
        }

        // Import Button
        val importW = 110
        val settingsSize = 24
        // settingsX and settingsSize give the same square that render draws as the island filter
        // button.
        val settingsX = bounds.right() - pad - settingsSize
        val importX = settingsX - 6 - importW
        if (isIn(mouseX, mouseY, importX, topBarY, importW, topBarH)) {
            importClipboard()
            return true
        }

        // Settings Button (opens the SkyBlock-island filter picker).
        if (isIn(mouseX, mouseY, settingsX, topBarY, settingsSize, topBarH)) {
            // showingAllIslands is left alone because FILTER mode lists every area anyway.
            isPickingIsland = true
            islandPickerPurpose = IslandPickerPurpose.FILTER
            pickerScrollY = 0.0
            return true
        }

        // Body Layout
        val bodyY = bodyY(topBarY, topBarH)
        val bodyH = bounds.bottom() - pad - bodyY
        val listW = (bounds.w - pad * 3) / 2
        
        // Left: Route List
        val listX = bounds.x + pad
        if (isIn(mouseX, mouseY, listX, bodyY, listW, bodyH)) {
            // Turns the click into an offset from the top of the scrolled content: the first row
            // starts 6 px below bodyY and moves up by scrollY.
            val effectiveY = (bodyY + 6) - scrollY
            val route = routeAtListOffset(mouseY - effectiveY)
            if (route != null) {
                // Click the toggle square to load/unload; rest of row selects.
                val rowTop = routeListRowTop(route.name, bodyY + 6)
                if (rowTop != null && routeToggleRect(listX, rowTop, listW).contains(mouseX, mouseY)) {
                    toggleRouteLoaded(route)
                    return true
                }
                val idx = displayedRoutes.indexOfFirst { it.name == route.name }
                // Choosing a different route ends any rename and resets the detail scroll; any row
                // click also disarms a pending delete. Clicks on empty list space are still
                // consumed.
                if (idx >= 0 && selectedIndex != idx) { isRenaming = false; detailScrollY = 0.0 }
                selectedIndex = idx
                if (idx >= 0) rememberSelection(route.name)
                deleteConfirmIndex = -1
            }
            return true
        }

        // Right: Detail Panel
        val detailX = listX + listW + pad
        val detailW = bounds.right() - pad - detailX
        // The detail panel reacts only with a valid selection; clicks elsewhere return false.
        if (selectedIndex in displayedRoutes.indices && isIn(mouseX, mouseY, detailX, bodyY, detailW, bodyH)) {
            return handleDetailClick(mouseX, mouseY, detailX, detailW, bodyY)
        }
        
        return false
    }
    
    // Walks down the detail panel in renderDetailPanel's order, advancing dy by each row's height,
    // and acts on the first control under the pointer; this lines up only while both use the same
    // spacing and the same detailScrollY. Returns false for clicks on gaps and labels.
    private fun handleDetailClick(mouseX: Double, mouseY: Double, x: Int, w: Int, panelY: Int): Boolean {
        val route = displayedRoutes[selectedIndex]
        val pad = 12
        val btnW = w - pad * 2
        var dy = detailButtonStartY(panelY) - detailScrollY.toInt()

        // Rename / Save
        if (isIn(mouseX, mouseY, x + pad, dy, btnW, BTN_H)) {
            // A second click while renaming saves: the trimmed buffer becomes the name only if it
            // is non-blank and different, otherwise rename mode just ends. The first click starts
            // editing with the current name preloaded.
            if (isRenaming) {
                val newName = renameBuffer.toString().trim()
                if (newName.isNotBlank() && newName != route.name) {
                    val oldName = route.name
                    // The route object is renamed in place and saved under the new name; removeIf
                    // then drops other entries still holding the old name, keeping this instance
                    // through the !== identity check. The index is looked up again after
                    // refreshRoutes because the list is rebuilt.
                    route.name = newName
                    RouteManager.saveRoute(newName, route)
                    // Drop the old entry so we don't end up with BOTH "Old Name" and "New Name" left in the menu list.
                    // Only do this if the name actually changed — a re-save with the same name is a no-op for cleanup.
                    if (oldName != newName) {
                        RouteManager.routes.removeIf { it !== route && it.name == oldName }
                        RouteManager.save()
                    }
                    refreshRoutes()
                    rememberSelection(newName)
                    selectedIndex = displayedRoutes.indexOfFirst { it.name == newName }
                }
                isRenaming = false
            } else {
                isRenaming = true
                renameBuffer.clear()
                renameBuffer.append(route.name)
            }
            return true
        }
        dy += BTN_H + BTN_GAP

        // Load / Unload
        if (isIn(mouseX, mouseY, x + pad, dy, btnW, BTN_H)) {
            // Changes only RouteManager's loaded set; nothing is saved here, and the label follows
            // isRouteLoaded on the next frame.
            val isLoaded = RouteManager.isRouteLoaded(route.name)
            if (isLoaded) {
                RouteManager.unloadRoutes(listOf(route.name))
            } else {
                RouteManager.loadRoute(route.name, false)
            }
            return true
        }
        dy += BTN_H + BTN_GAP

        // Delete (with confirm)
        if (isIn(mouseX, mouseY, x + pad, dy, btnW, BTN_H)) {
            // Two clicks are needed: the first arms deleteConfirmIndex at the selected index, and
            // the second erases while it still matches.
            if (deleteConfirmIndex == selectedIndex) {
                RouteManager.eraseRoute(route.name)
                rememberSelection(null)  // selected route gone — clear so it can't reselect by name later
                refreshRoutes()
                selectedIndex = -1
                deleteConfirmIndex = -1
                isRenaming = false
            } else {
                deleteConfirmIndex = selectedIndex
            }
            return true
        }
        dy += BTN_H + BTN_GAP

        // Copy
        if (isIn(mouseX, mouseY, x + pad, dy, btnW, BTN_H)) {
            // The strategy skips no field or class; the route is serialized to pretty-printed JSON
            // with Gson and passed to method_1455, and copyNotificationTime drives the Copied!
            // label.
            val strategy = object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean = false
                override fun shouldSkipClass(clazz: Class<*>): Boolean = false
            }
            val json = GsonBuilder().setPrettyPrinting().addSerializationExclusionStrategy(strategy).create().toJson(route)
            class_310.method_1551().field_1774.method_1455(json)
            copyNotificationTime = System.currentTimeMillis()
            return true
        }
        dy += BTN_H + BTN_GAP

        // Edit — opens the route editor screen.
        if (isIn(mouseX, mouseY, x + pad, dy, btnW, BTN_H)) {
            // The value of field_1755 is handed to RouteEditorScreen2 as returnTo along with the
            // route name, and that screen is opened with method_1507.
            val returnTo: class_437? = class_310.method_1551().field_1755
            class_310.method_1551().method_1507(RouteEditorScreen2(returnTo, route.name))
            return true
        }
        // BTN_H + 12 and then the label line plus 4 reach the link buttons, matching
        // renderDetailPanel.
        dy += BTN_H + 12

        // Stats
        dy += font.field_2000 + 4

        // Assign Mineshaft + Assign Island (side by side)
        val halfW = (btnW - BTN_GAP) / 2
        if (isIn(mouseX, mouseY, x + pad, dy, halfW, BTN_H)) {
            // Opening either picker resets its scroll and collapses it to primary entries.
            isPickingMineshaft = true
            showingAllMineshafts = false
            pickerScrollY = 0.0
            return true
        }
        if (isIn(mouseX, mouseY, x + pad + halfW + BTN_GAP, dy, halfW, BTN_H)) {
            isPickingIsland = true
            islandPickerPurpose = IslandPickerPurpose.ASSIGN
            showingAllIslands = false
            pickerScrollY = 0.0
            return true
        }
        dy += BTN_H + 4

        // Mineshaft removal entries
        for (ms in route.assignedMineshafts.toList()) {
            if (isIn(mouseX, mouseY, x + w - pad - 16, dy, 16, font.field_2000)) {
                route.assignedMineshafts.remove(ms); RouteManager.save(); return true
            }
            dy += font.field_2000 + 2
        }
        // Island removal entries
        for (island in route.assignedIslands.toList()) {
            if (isIn(mouseX, mouseY, x + w - pad - 16, dy, 16, font.field_2000)) {
                route.assignedIslands.remove(island); RouteManager.save(); return true
            }
            dy += font.field_2000 + 2
        }

        // Overrides Section (Tri-state)
        dy += 8 // Padding lower to match draw
        dy += font.field_2000 + 4 // Label
        
        // Each override row cycles through cycleToggleState and is saved at once; the order must
        // match the six renderToggleRow calls.
        val global = JMUConfig
        val rowH = font.field_2000 + 4
        
        if (isIn(mouseX, mouseY, x + pad, dy, w - pad * 2, rowH)) {
            route.overrideShowAll = cycleToggleState(route.overrideShowAll, global.showAll)
            RouteManager.save(); return true
        }
        dy += rowH
        if (isIn(mouseX, mouseY, x + pad, dy, w - pad * 2, rowH)) {
            route.overrideFillBlock = cycleToggleState(route.overrideFillBlock, global.fillBlock)
            RouteManager.save(); return true
        }
        dy += rowH
        if (isIn(mouseX, mouseY, x + pad, dy, w - pad * 2, rowH)) {
            route.overrideTraceLine = cycleToggleState(route.overrideTraceLine, global.traceLine)
            RouteManager.save(); return true
        }
        dy += rowH
        if (isIn(mouseX, mouseY, x + pad, dy, w - pad * 2, rowH)) {
            route.overrideShowName = cycleToggleState(route.overrideShowName, global.showName)
            RouteManager.save(); return true
        }
        dy += rowH
        if (isIn(mouseX, mouseY, x + pad, dy, w - pad * 2, rowH)) {
            route.overrideShowDistance = cycleToggleState(route.overrideShowDistance, global.showDistance)
            RouteManager.save(); return true
        }
        dy += rowH
        // Last row toggles whether the route is enabled.
        if (isIn(mouseX, mouseY, x + pad, dy, w - pad * 2, rowH)) {
            route.enabled = !route.enabled
            RouteManager.save(); return true
        }
        
        return false
    }

    // Flips the effective value and stores null whenever the flipped value equals the global one,
    // so the route goes back to following the config. With global true, null (effective true)
    // becomes false, and the next click gives true, which equals the global and is stored as null;
    // the state thus alternates between null and the opposite of the global.
    private fun cycleToggleState(currentRoute: Boolean?, currentGlobal: Boolean): Boolean? {
        val actual = currentRoute ?: currentGlobal
        val next = !actual

        return if (next == currentGlobal) null else next
    }


    // Mirrors renderMineshaftPicker: a click outside the panel closes the picker, clicks in the 34
    // px header or 12 px footer do nothing, and a row click adds that mineshaft to the selected
    // route if it is not already there, saves, and closes. Every click is consumed.
    private fun handleMineshaftPickerClick(mouseX: Double, mouseY: Double): Boolean {
        val pW  = 260; val pH = 340
        val pX  = bounds.x + (bounds.w - pW) / 2
        val pY  = bounds.y + (bounds.h - pH) / 2

        if (!isIn(mouseX, mouseY, pX, pY, pW, pH)) { isPickingMineshaft = false; return true }

        val headerH = 34; val footerH = 12
        val listTop = pY + headerH; val listH = pH - headerH - footerH

        if (mouseY < listTop || mouseY > listTop + listH) return true   // header/footer dead zones

        // Built the same way as in renderMineshaftPicker so row positions line up with what is
        // drawn.
        val values   = if (showingAllMineshafts) MineshaftType.entries
                       else MineshaftType.entries.filter { it.isPrimary }
        var iy = listTop - pickerScrollY.toInt()

        for (ms in values) {
            if (isIn(mouseX, mouseY, pX + 8, iy, pW - 16, 22)) {
                if (selectedIndex in displayedRoutes.indices) {
                    val r = displayedRoutes[selectedIndex]
                    if (!r.assignedMineshafts.contains(ms)) {
                        r.assignedMineshafts.add(ms); RouteManager.save()
                    }
                }
                isPickingMineshaft = false; return true
            }
            iy += 24
        }

        // "Show more" button below the primary entries
        if (!showingAllMineshafts && isIn(mouseX, mouseY, pX + 40, iy, pW - 80, 22)) {
            showingAllMineshafts = true; pickerScrollY = 0.0; return true
        }
        return true
    }

    // ── Picker: island-type list ──────────────────────────
    private fun handleIslandPickerClick(mouseX: Double, mouseY: Double): Boolean {
        val pW  = 260; val pH = 340
        val pX  = bounds.x + (bounds.w - pW) / 2
        val pY  = bounds.y + (bounds.h - pH) / 2

        if (!isIn(mouseX, mouseY, pX, pY, pW, pH)) { isPickingIsland = false; return true }

        val headerH = 34; val footerH = 12
        val listTop = pY + headerH; val listH = pH - headerH - footerH

        if (mouseY < listTop || mouseY > listTop + listH) return true

        // In FILTER mode the All Islands row clears the filter and an area row sets it; both
        // reapply the remembered selection and reset the list scroll. In ASSIGN mode the area is
        // added to the selected route unless it is already assigned.
        val isPurposeFilter = islandPickerPurpose == IslandPickerPurpose.FILTER
        val values = if (isPurposeFilter) SkyBlockArea.entries
                     else if (showingAllIslands) SkyBlockArea.entries else SkyBlockArea.primaryIslands
        var iy = listTop - pickerScrollY.toInt()

        // "All Islands (Clear Filter)" button for filter mode
        if (isPurposeFilter && isIn(mouseX, mouseY, pX + 8, iy, pW - 16, 22)) {
            selectedIslandFilter = null
            applyRememberedSelection()
            scrollY = 0.0
            isPickingIsland = false; return true
        }
        // Steps past the All Islands row so the area rows line up with the drawn ones.
        if (isPurposeFilter) iy += 24

        for (area in values) {
            if (isIn(mouseX, mouseY, pX + 8, iy, pW - 16, 22)) {
                if (isPurposeFilter) {
                    selectedIslandFilter = area
                    applyRememberedSelection()
                    scrollY = 0.0
                } else {
                    if (selectedIndex in displayedRoutes.indices) {
                        val r = displayedRoutes[selectedIndex]
                        if (!r.assignedIslands.contains(area)) {
                            r.assignedIslands.add(area); RouteManager.save()
                        }
                    }
                }
                isPickingIsland = false; return true
            }
            iy += 24
        }

        // "Show more" button (only in assignment mode)
        if (!isPurposeFilter && !showingAllIslands &&
            isIn(mouseX, mouseY, pX + 40, iy, pW - 80, 22)) {
            showingAllIslands = true; pickerScrollY = 0.0
            return true
        }
        return true
    }

    // ── Scroll ────────────────────────────────────────────
    override fun mouseScrolled(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        // While a picker is open all scrolling goes to it. Each unit of verticalAmount moves 20
        // px, and positive amounts scroll up. Otherwise the detail panel scrolls when the pointer
        // is over it, and the route list scrolls for any other position, the top bar included.
        if (isPickingMineshaft || isPickingIsland) {
            pickerScrollY = (pickerScrollY - verticalAmount * 20).coerceIn(0.0, maxPickerScroll.toDouble())
            return true
        }
        
        val pad = 16
        val topBarY = bounds.y + pad
        val topBarH = 24
        val bodyY = bodyY(topBarY, topBarH)
        val bodyH = bounds.bottom() - pad - bodyY
        val listW = (bounds.w - pad * 3) / 2
        val listX = bounds.x + pad
        val detX  = listX + listW + pad
        val detW  = bounds.right() - pad - detX
        
        if (mouseX >= detX && mouseX < detX + detW && mouseY >= bodyY && mouseY < bodyY + bodyH) {
             detailScrollY = (detailScrollY - verticalAmount * 20).coerceIn(0.0, maxDetailScroll.toDouble())
             return true
        }

        scrollY = (scrollY - verticalAmount * 20).coerceIn(0.0, maxScroll.toDouble())
        return true
    }

    // ── Keyboard ──────────────────────────────────────────
    override fun keyPressed(event: class_11908): Boolean {
        // Rename mode takes every key: 257 and 335 commit the buffer by the same rules as the Save
        // Name button, 256 cancels and keeps the old name, 259 removes the last character, and
        // other keys do nothing.
        if (isRenaming) {
            when (event.comp_4795()) {
                257, 335 -> {
                    if (selectedIndex in displayedRoutes.indices) {
                        val r = displayedRoutes[selectedIndex]
                        val newName = renameBuffer.toString().trim()
                        if (newName.isNotBlank() && newName != r.name) {
                            val oldName = r.name
                            r.name = newName
                            RouteManager.saveRoute(newName, r)
                            if (oldName != newName) {
                                RouteManager.routes.removeIf { it.name == oldName && it !== r }
                                RouteManager.save()
                            }
                            refreshRoutes()
                            rememberSelection(newName)
                            selectedIndex = displayedRoutes.indexOfFirst { it.name == newName }
                        }
                    }
                    isRenaming = false
                    return true
                }
                256 -> { isRenaming = false; return true }
                259 -> { if (renameBuffer.isNotEmpty()) renameBuffer.deleteCharAt(renameBuffer.length - 1); return true }
            }
            return true
        }
        if (isPickingMineshaft || isPickingIsland) {
            // 256 closes whichever picker is open; other keys return false.
            if (event.comp_4795() == 256) { isPickingMineshaft = false; isPickingIsland = false; return true }
        }
        return false
    }

    override fun charTyped(event: class_11905): Boolean {
        if (isRenaming) {
            // Characters are appended only when method_74227 holds and the buffer is shorter than
            // 64, so typing stops adding once it reaches 64.
            if (event.method_74227() && renameBuffer.length < 64) renameBuffer.append(event.method_74226())
            return true
        }
        return false
    }

    // ── Clipboard ─────────────────────────────────────────
    private fun importClipboard() {
        // A failure reading the clipboard counts as empty text, and blank text imports nothing.
        val clipboard = (try { class_310.method_1551().field_1774.method_1460() } catch (t: Exception) { "" })!!
        if (clipboard.isBlank()) return
        // autoLoadAll may return several routes; each is saved under a unique name, and
        // refreshRoutes runs once at the end.
        val list = FormatConverter.autoLoadAll(clipboard)
        if (list.isNotEmpty()) {
            for (route in list) {
                // Ensure unique name derived from clipboard content, or fallback
                val baseName = if (route.name.isBlank() || route.name == "New Route") {
                    var i = 1
                    while (RouteManager.routes.any { it.name == "Route $i" }) i++
                    "Route $i"
                } else {
                    route.name
                }
                
                // A taken name then gets a numeric suffix: importing Ore when Ore and Ore (1)
                // exist yields Ore (2).
                var finalName = baseName
                var i = 1
                while (RouteManager.routes.any { it.name == finalName }) {
                    finalName = "$baseName ($i)"
                    i++
                }
                
                route.name = finalName
                RouteManager.saveRoute(route.name, route)
            }
            refreshRoutes()
        }
    }

    // Body top is 12 px below the top bar, plus one text line and 2 px while the trace-line
    // warning shows; tick, render, mouseClicked and mouseScrolled all call this, so panels and hit
    // tests shift together.
    private fun bodyY(topBarY: Int, topBarH: Int): Int {
        val warningH = if (hasMultipleTraceLineWarning()) font.field_2000 + 2 else 0
        return topBarY + topBarH + 12 + warningH
    }

    // A titled group of routes tied to ServerIdDetector's current mineshaft or island, shown
    // pinned at the top of the list.
    private data class LinkedRouteSection(
        val title: String,
        val routes: List<WaypointRoute>,
    )

    // Mineshaft links win: if any filtered route lists ServerIdDetector.currentMineshaft, that
    // group is returned and the island is not checked. With no match, or with both values null,
    // there is no section.
    private fun currentLinkedSection(): LinkedRouteSection? {
        val baseRoutes = filteredDisplayedRoutes()

        ServerIdDetector.currentMineshaft?.let { mineshaft ->
            val linkedRoutes = baseRoutes.filter { it.assignedMineshafts.contains(mineshaft) }
            if (linkedRoutes.isNotEmpty()) {
                return LinkedRouteSection(mineshaft.displayName, linkedRoutes)
            }
        }

        ServerIdDetector.currentIsland?.let { island ->
            val linkedRoutes = baseRoutes.filter { it.assignedIslands.contains(island) }
            if (linkedRoutes.isNotEmpty()) {
                return LinkedRouteSection(island.displayName, linkedRoutes)
            }
        }

        return null
    }

    // Linked routes first, then the remaining base routes; exclusion is by name, matching how the
    // list is drawn.
    private fun orderedRoutes(
        section: LinkedRouteSection?,
        baseRoutes: List<WaypointRoute> = filteredDisplayedRoutes()
    ): List<WaypointRoute> {
        if (section == null) return baseRoutes

        val linkedNames = section.routes.map { it.name }.toSet()
        return section.routes + baseRoutes.filter { it.name !in linkedNames }
    }

    // With an island filter only routes assigned to that island remain; without one,
    // displayedRoutes is returned as is.
    private fun filteredDisplayedRoutes(): List<WaypointRoute> {
        return selectedIslandFilter?.let { filter ->
            displayedRoutes.filter { it.assignedIslands.contains(filter) }
        } ?: displayedRoutes
    }

    // routes is orderedRoutes output, so subtracting the linked count leaves the regular rows.
    // Five filtered routes with two linked give 20 + 92 + 8 + 3 × 46 = 258.
    private fun routeListContentHeight(section: LinkedRouteSection?, routes: List<WaypointRoute>): Int {
        if (section == null) return routes.size * ITEM_H

        val regularCount = routes.size - section.routes.size
        return linkedSectionHeight(section) + regularCount * ITEM_H
    }

    // 20 px header, one ITEM_H per linked route and an 8 px gap after; renderRouteList and
    // routeListRowTop step by the same values.
    private fun linkedSectionHeight(section: LinkedRouteSection): Int =
        20 + section.routes.size * ITEM_H + 8

    // Turns a pixel offset into a route using the stacking of renderRouteList. With ITEM_H 46 and
    // two linked routes, offset 100 gives linked row 1 (100 - 20 = 80, 80 / 46 = 1); offset 15
    // falls in the header and returns null; offset 130 lies past the 120 px section, leaving 10,
    // which is regular row 0.
    private fun routeAtListOffset(rawOffset: Double): WaypointRoute? {
        val section = currentLinkedSection()
        var offset = rawOffset.toInt()

        if (section != null) {
            val linkedContentOffset = offset - 20
            if (linkedContentOffset in 0 until section.routes.size * ITEM_H) {
                return section.routes.getOrNull(linkedContentOffset / ITEM_H)
            }
            offset -= linkedSectionHeight(section)
        }

        if (offset < 0) return null

        val linkedNames = section?.routes?.map { it.name }?.toSet() ?: emptySet()
        val regularRoutes = filteredDisplayedRoutes().filter { it.name !in linkedNames }
        return regularRoutes.getOrNull(offset / ITEM_H)
    }

    // Returns the on-screen top of the named route's row, scroll included, or null if it is not
    // listed. Linked rows are searched first, so a name in both parts resolves to the linked row.
    private fun routeListRowTop(routeName: String, listTop: Int): Int? {
        val linkedSection = currentLinkedSection()
        var y = listTop - scrollY.toInt()
        val linkedNames = linkedSection?.routes?.map { it.name }?.toSet().orEmpty()
        if (linkedSection != null) {
            y += 20 // section header
            linkedSection.routes.forEach { route ->
                if (route.name == routeName) return y
                y += ITEM_H
            }
            y += 8
        }
        filteredDisplayedRoutes().forEach { route ->
            if (route.name in linkedNames) return@forEach
            if (route.name == routeName) return y
            y += ITEM_H
        }
        return null
    }

    // Centred in the 43 px drawn row: (43 - 22) / 2 = 10 px below the row top, with its right edge
    // ROUTE_TOGGLE_RIGHT_PAD inside the list.
    private fun routeToggleRect(listX: Int, rowY: Int, listW: Int): Rect {
        return Rect(
            x = listX + listW - ROUTE_TOGGLE_RIGHT_PAD - ROUTE_TOGGLE_SIZE,
            y = rowY + ((ITEM_H - 3) - ROUTE_TOGGLE_SIZE) / 2,
            w = ROUTE_TOGGLE_SIZE,
            h = ROUTE_TOGGLE_SIZE
        )
    }

    // Shared background for the list and detail panels, drawn with fixed colours.
    private fun drawModernPanelSurface(ctx: class_332, x: Int, y: Int, w: Int, h: Int) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            x,
            y,
            w,
            h,
            12f,
            -535815379,
            -670428897,
            -2008585578,
            1.0f,
            404040260,
            4f,
            0f,
            0f,
            0.7f
        )
    }

    // Each colour is blended from its resting value to its hovered value by hoverT, so 0.5 gives
    // the midpoint.
    private fun drawModernActionButton(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hoverT: Float) {
        val topColor = Gui2RenderProc.mix(-803591612, -366657953, hoverT)
        val bottomColor = Gui2RenderProc.mix(-1072686291, -585684414, hoverT)
        val borderColor = Gui2RenderProc.mix(-2008585578, -865163048, hoverT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            x,
            y,
            w,
            h,
            10f,
            topColor,
            bottomColor,
            borderColor,
            1.0f,
            feather = 0.7f
        )
    }

    // Selected and unselected rows use separate colour pairs, each blended by hoverT; selected
    // rows also pass borderC and 3f in the trailing slots, where unselected rows pass 0 and 0f.
    private fun drawModernListItem(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hoverT: Float, isSelected: Boolean) {
        val base = if (isSelected) -535154870 else -787406797
        val hover = if (isSelected) -265927576 else -535221694
        val topColor = Gui2RenderProc.mix(base, hover, hoverT)
        
        val base2 = if (isSelected) -804250576 else -1056304095
        val hover2 = if (isSelected) -535484607 else -669900491
        val bottomColor = Gui2RenderProc.mix(base2, hover2, hoverT)
        
        val borderC = if (isSelected) 271014538 else 0
        val borderBase = if (isSelected) -1435588392 else 1480218744
        val borderHover = if (isSelected) -794897153 else -2006280000
        val borderColor = Gui2RenderProc.mix(borderBase, borderHover, hoverT)
        
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            x,
            y,
            w,
            h,
            12f,
            topColor,
            bottomColor,
            borderColor,
            1.0f,
            borderC,
            if (isSelected) 3f else 0f,
            0f,
            0f,
            0.7f
        )
    }

    private fun drawRouteLoadToggle(ctx: class_332, rect: Rect, loaded: Boolean, hovered: Boolean) {
        // Hover here is either 0 or 1, so each part takes one of two fixed colours per state;
        // loaded routes get the pause glyph, others the play glyph.
        val hoverT = if (hovered) 1f else 0f
        val topColor = if (loaded) Gui2RenderProc.mix(-14394315, -13664953, hoverT)
        else Gui2RenderProc.mix(-15124652, -14396813, hoverT)
        val bottomColor = if (loaded) Gui2RenderProc.mix(-15254235, -14656204, hoverT)
        else Gui2RenderProc.mix(-15587782, -15254696, hoverT)
        val borderColor = if (loaded) Gui2RenderProc.mix(-11021446, -7409500, hoverT)
        else Gui2RenderProc.mix(-11897966, -9268304, hoverT)

        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            rect.x,
            rect.y,
            rect.w,
            rect.h,
            6f,
            topColor,
            bottomColor,
            borderColor,
            1.0f,
            if (hovered) 337658976 else 0,
            2f,
            0f,
            0f,
            0.7f
        )
        if (loaded) {
            drawPauseGlyph(ctx, rect)
        } else {
            drawPlayGlyph(ctx, rect)
        }
    }

    private fun drawIslandFilterButton(ctx: class_332, x: Int, y: Int, w: Int, h: Int) {
        // A set filter switches to its own palette and keeps the icon in colour -1; without a
        // filter the icon switches to -1 once filterHoverT passes 0.2.
        val hasFilter = selectedIslandFilter != null
        val hoverT = filterHoverT

        val bgTop = if (hasFilter) Gui2RenderProc.mix(-14791047, -13797968, hoverT)
        else Gui2RenderProc.mix(-535222464, Gui2RenderProc.lighten(-535222464, 0.05f), hoverT)
        val bgBottom = if (hasFilter) Gui2RenderProc.mix(-15255464, -14459507, hoverT)
        else Gui2RenderProc.mix(-669769162, Gui2RenderProc.lighten(-669769162, 0.04f), hoverT)
        val border = if (hasFilter) -8993537 else -1203279466
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            x,
            y,
            w,
            h,
            10f,
            bgTop,
            bgBottom,
            border,
            1.0f,
            feather = 0.7f
        )
        
        val centerX = x + w / 2
        val centerY = y + h / 2
        
        val iconColor = if (hasFilter || hoverT > 0.2f) -1 else -7035976
        Gui2Icons.drawFilter(ctx, centerX - 8, centerY - 8, 16, 16, iconColor)
    }

    // Two bars 3 by 10 px, 2 px apart, centred on the toggle.
    private fun drawPauseGlyph(ctx: class_332, rect: Rect) {
        val cx = rect.x + rect.w / 2
        val cy = rect.y + rect.h / 2
        val color = -1
        RenderPrimitives.filledRoundedRect(ctx, cx - 4, cy - 5, 3f, 10f, 1f, color)
        RenderPrimitives.filledRoundedRect(ctx, cx + 1, cy - 5, 3f, 10f, 1f, color)
    }

    private fun drawPlayGlyph(ctx: class_332, rect: Rect) {
        val cx = rect.x + rect.w / 2
        val cy = rect.y + rect.h / 2
        // The 18 px icon starts 10 px up and left of the centre, so it sits 1 px off centre toward
        // the top left.
        Gui2Icons.drawPlay(ctx, cx - 10, cy - 10, 18, 18, -1)
    }

    // Selected rows get one colour set, with a variant while also hovered; hovered unselected rows
    // get another; with neither flag every colour is 0.
    private fun drawIslandRowHighlight(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hovered: Boolean, selected: Boolean) {
        val top = if (selected) {
            if (hovered) -14000234 else -14463368
        } else if (hovered) {
            -803393203
        } else {
            0
        }
        val bottom = if (selected) {
            if (hovered) -14794137 else -15190446
        } else if (hovered) {
            -1072421830
        } else {
            0
        }
        val border = if (selected) {
            -864040449
        } else if (hovered) {
            -2008585578
        } else {
            0
        }
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            x,
            y,
            w,
            h,
            10f,
            top,
            bottom,
            border,
            1.0f,
            feather = 0.7f
        )
    }

    // Only the island picker produces an exclusion; its 260 by 340 rectangle matches
    // renderIslandPicker, and the 16 px radius rounds the cut corners.
    private fun islandPickerExcludeRect(): RoundedExcludeRect? {
        if (!isPickingIsland) return null
        val pW = 260
        val pH = 340
        val pX = bounds.x + (bounds.w - pW) / 2
        val pY = bounds.y + (bounds.h - pH) / 2
        return RoundedExcludeRect(Rect(pX, pY, pW, pH), 16)
    }

    // Runs draw once per clip piece covering the area minus the rounded exclusion: a strip above
    // it, side strips beside it in banded corner slices, and a strip below. draw is therefore
    // invoked many times per frame and must give the same picture each time. With no exclusion, or
    // one that does not overlap, draw runs once under a single clip.
    private inline fun renderClippedExcludingRect(
        ctx: class_332,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        excludeRect: RoundedExcludeRect?,
        draw: () -> Unit
    ) {
        if (w <= 0 || h <= 0) return
        val right = x + w
        val bottom = y + h
        if (excludeRect == null) {
            ctx.method_44379(x, y, right, bottom)
            draw()
            ctx.method_44380()
            return
        }

        val ex = excludeRect.rect
        val exLeft = max(x, ex.x)
        val exTop = max(y, ex.y)
        val exRight = min(right, ex.right())
        val exBottom = min(bottom, ex.bottom())
        if (exLeft >= exRight || exTop >= exBottom) {
            ctx.method_44379(x, y, right, bottom)
            draw()
            ctx.method_44380()
            return
        }

        // Full-width strip down to where the exclusion starts; a height of zero or less is skipped
        // by drawScissorSegment.
        drawScissorSegment(ctx, x, y, w, exTop - y, draw)
        val radius = excludeRect.radius
            .coerceAtLeast(0)
            .coerceAtMost((exRight - exLeft) / 2)
            .coerceAtMost((exBottom - exTop) / 2)

        if (radius <= 0) {
            drawScissorSegment(ctx, x, exTop, exLeft - x, exBottom - exTop, draw)
            drawScissorSegment(ctx, exRight, exTop, right - exRight, exBottom - exTop, draw)
        } else {
            // Step the side strips in horizontal bands so the excluded corners stay rounded
            val steps = radius.coerceIn(4, 8)
            for (i in 0 until steps) {
                val sliceTop = exTop + radius * i / steps
                val sliceBottom = exTop + radius * (i + 1) / steps
                val inset = roundedCornerInset(radius, i, steps)
                drawScissorSegment(ctx, x, sliceTop, exLeft + inset - x, sliceBottom - sliceTop, draw)
                drawScissorSegment(
                    ctx,
                    exRight - inset,
                    sliceTop,
                    right - (exRight - inset),
                    sliceBottom - sliceTop,
                    draw
                )
            }
            // Straight middle part of both sides, between the top and bottom corner bands.
            drawScissorSegment(ctx, x, exTop + radius, exLeft - x, exBottom - radius - (exTop + radius), draw)
            drawScissorSegment(ctx, exRight, exTop + radius, right - exRight, exBottom - radius - (exTop + radius), draw)
            for (i in 0 until steps) {
                val sliceTop = exBottom - radius + radius * i / steps
                val sliceBottom = exBottom - radius + radius * (i + 1) / steps
                // Insets are taken in reverse order, so the band nearest the bottom edge gets the
                // largest one.
                val inset = roundedCornerInset(radius, steps - 1 - i, steps)
                drawScissorSegment(ctx, x, sliceTop, exLeft + inset - x, sliceBottom - sliceTop, draw)
                drawScissorSegment(
                    ctx,
                    exRight - inset,
                    sliceTop,
                    right - (exRight - inset),
                    sliceBottom - sliceTop,
                    draw
                )
            }
        }
        // Full-width strip below the exclusion.
        drawScissorSegment(ctx, x, exBottom, w, bottom - exBottom, draw)
    }

    private inline fun drawScissorSegment(
        ctx: class_332,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        draw: () -> Unit
    ) {
        // Empty rectangles are skipped without calling draw; otherwise each call clips to one
        // rectangle, runs draw, and ends the clip.
        if (w <= 0 || h <= 0) return
        ctx.method_44379(x, y, x + w, y + h)
        draw()
        ctx.method_44380()
    }

    // rect is the excluded area in screen coordinates and radius its corner radius in px.
    private data class RoundedExcludeRect(
        val rect: Rect,
        val radius: Int,
    )

    // Draws the clip area left and right of an excluded rectangle, stepping the rounded corners in horizontal bands.
    private fun drawRoundedScissorBands(
        ctx: class_332,
        clipLeft: Int,
        clipRight: Int,
        exTop: Int,
        exBottom: Int,
        exLeft: Int,
        exRight: Int,
        radiusPx: Int,
        draw: () -> Unit,
    ) {
        val radius = radiusPx
            .coerceAtLeast(0)
            .coerceAtMost((exRight - exLeft) / 2)
            .coerceAtMost((exBottom - exTop) / 2)

        if (radius <= 0) {
            if (exLeft - clipLeft > 0 && exBottom - exTop > 0) {
                ctx.method_44379(clipLeft, exTop, exLeft, exBottom)
                draw.invoke()
                ctx.method_44380()
            }
            if (clipRight - exRight > 0 && exBottom - exTop > 0) {
                ctx.method_44379(exRight, exTop, clipRight, exBottom)
                draw.invoke()
                ctx.method_44380()
            }
            return
        }

        val bandCount = radius.coerceIn(4, 8)
        for (band in 0 until bandCount) {
            val bandTop = exTop + radius * band / bandCount
            val bandBottom = exTop + radius * (band + 1) / bandCount
            val inset = roundedCornerInset(radius, band, bandCount)
            if (exLeft + inset - clipLeft > 0 && bandBottom - bandTop > 0) {
                ctx.method_44379(clipLeft, bandTop, exLeft + inset, bandBottom)
                draw.invoke()
                ctx.method_44380()
            }
            if (clipRight - (exRight - inset) > 0 && bandBottom - bandTop > 0) {
                ctx.method_44379(exRight - inset, bandTop, clipRight, bandBottom)
                draw.invoke()
                ctx.method_44380()
            }
        }

        if (exLeft - clipLeft > 0 && (exBottom - radius) - (exTop + radius) > 0) {
            ctx.method_44379(clipLeft, exTop + radius, exLeft, exBottom - radius)
            draw.invoke()
            ctx.method_44380()
        }
        if (clipRight - exRight > 0 && (exBottom - radius) - (exTop + radius) > 0) {
            ctx.method_44379(exRight, exTop + radius, clipRight, exBottom - radius)
            draw.invoke()
            ctx.method_44380()
        }

        for (band in 0 until bandCount) {
            val bandTop = exBottom - radius + radius * band / bandCount
            val bandBottom = exBottom - radius + radius * (band + 1) / bandCount
            val inset = roundedCornerInset(radius, bandCount - 1 - band, bandCount)
            if (exLeft + inset - clipLeft > 0 && bandBottom - bandTop > 0) {
                ctx.method_44379(clipLeft, bandTop, exLeft + inset, bandBottom)
                draw.invoke()
                ctx.method_44380()
            }
            if (clipRight - (exRight - inset) > 0 && bandBottom - bandTop > 0) {
                ctx.method_44379(exRight - inset, bandTop, clipRight, bandBottom)
                draw.invoke()
                ctx.method_44380()
            }
        }
    }

    // How far a corner band's strip may reach into the excluded corner, sampled at the band's
    // vertical centre on a circle of the given radius. With radius 16 and 8 bands, band 0 centres
    // 1 px from the edge: sqrt(256 - 225) ≈ 5.57, so the inset is 10; band 7 gives sqrt(255) ≈
    // 15.97 and an inset of 0.
    private fun roundedCornerInset(radius: Int, band: Int, bandCount: Int): Int {
        if (radius <= 0 || bandCount <= 0) return 0
        val y = (band + 0.5f) / bandCount.toFloat() * radius.toFloat()
        val distanceFromCenterY = radius.toFloat() - y
        val horizontal = sqrt((radius * radius - distanceFromCenterY * distanceFromCenterY).coerceAtLeast(0f))
        return (radius.toFloat() - horizontal).toInt().coerceIn(0, radius)
    }

    // Same load and unload rule as the detail panel's Load button, used by the list row toggle.
    private fun toggleRouteLoaded(route: WaypointRoute) {
        if (RouteManager.isRouteLoaded(route.name)) {
            RouteManager.unloadRoutes(listOf(route.name))
        } else {
            RouteManager.loadRoute(route.name, false)
        }
    }

    // True only when a linked section has at least two routes and more than one of them has its
    // effective trace line on, from its override or JMUConfig.traceLine. With traceLine on
    // globally, two linked routes where one overrides it to false count 1 and give no warning.
    private fun hasMultipleTraceLineWarning(): Boolean {
        val section = currentLinkedSection() ?: return false
        if (section.routes.size < 2) return false
        val defaultTraceLine = JMUConfig.traceLine
        return section.routes.count { (it.overrideTraceLine ?: defaultTraceLine) } > 1
    }

    private fun linkedSummary(route: WaypointRoute): String {
        val parts = mutableListOf<String>()
        if (route.assignedMineshafts.isNotEmpty()) {
            val names = route.assignedMineshafts.take(2).joinToString(", ") { it.displayName }
            parts += if (route.assignedMineshafts.size > 2) "$names, ..." else names
        }
        if (route.assignedIslands.isNotEmpty()) {
            val names = route.assignedIslands.take(2).joinToString(", ") { it.displayName }
            parts += if (route.assignedIslands.size > 2) "$names, ..." else names
        }
        return if (parts.isEmpty()) "unlinked" else parts.joinToString(" · ")
    }

    // Half-open hit test: the left and top edges are inside, the right and bottom edges are not.
    // The Double overload serves the click handlers and the Int one serves tick.
    private fun isIn(mx: Double, my: Double, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h

    private fun isIn(mx: Int, my: Int, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h

    // Release and drag events are not handled here and return false.
    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean = false

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean = false
}
