package dev.jmu.gui2.components

import dev.jmu.data.RouteManager
import dev.jmu.data.SkyBlockArea
import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import net.minecraft.class_327
import net.minecraft.class_332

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
    // This is an index into displayedRoutes, and -1 means no selection.
    private var selectedIndex = -1
    private var rememberedSelectedRouteName: String? = initialSelectedRouteName
    private var displayedRoutes: MutableList<WaypointRoute> = mutableListOf()
    private var scrollY = 0.0
    private var maxScroll = 0
    private var deleteConfirmIndex = -1
    private var copyNotificationTime = 0L
    private var isRenaming = false
    private var renameBuffer = StringBuilder()
    private var isPickingMineshaft = false
    private var isPickingIsland = false
    private var islandPickerPurpose = IslandPickerPurpose.ASSIGN
    private var selectedIslandFilter: SkyBlockArea? = null
    private var showingAllMineshafts = false
    private var showingAllIslands = false
    private var pickerScrollY = 0.0
    private var maxPickerScroll = 0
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
    private var detailScrollY = 0.0
    private var maxDetailScroll = 0
    private val ITEM_H = 46
    private val BTN_H = 24
    private val BTN_GAP = 6
    private val ROUTE_TOGGLE_SIZE = 22
    private val ROUTE_TOGGLE_RIGHT_PAD = 12

    init {
        // Routes are loaded before the first refresh so the list and remembered selection see
        // stored data.
        RouteManager.load()
        refreshRoutes()
    }

    private fun refreshRoutes() {
        displayedRoutes.clear()
        displayedRoutes.addAll(RouteManager.visibleRoutes())
        val remembered = rememberedSelectedRouteName
        // A remembered name missing from the list is cleared only if no visible route has it,
        // which also sends null to the listener. Names match ignoring case.
        if (remembered != null && displayedRoutes.none { it.name.equals(remembered, ignoreCase = true) }) {
            if (RouteManager.visibleRoutes().none { it.name.equals(remembered, ignoreCase = true) }) {
                rememberedSelectedRouteName = null
                onSelectedRouteChanged(null)
            }
        }
        applyRememberedSelection()
    }

    private fun applyRememberedSelection() {
        // The index stays -1 when nothing is remembered or the matching route lacks the active
        // island filter. The remembered name is kept, so clearing the filter can restore the
        // selection.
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

    private fun rememberSelection(name: String) {
        rememberedSelectedRouteName = name
        onSelectedRouteChanged(name)
    }

    override fun measure(availW: Int, availH: Int) = Size(availW, availH)
    override fun layout(parentBounds: Rect) { bounds = parentBounds }

    // Y of the first detail-panel button, below the three header text lines.
    private fun detailButtonStartY(panelY: Int): Int {
        val pad = 12
        var dy = panelY + pad
        // Three header lines with gaps of 6, 3 and 12. With a font height of 9 the buttons start
        // at panelY + 12 + 15 + 12 + 21, which is panelY + 60.
        dy += font.field_2000 + 6
        dy += font.field_2000 + 3
        dy += font.field_2000 + 12
        return dy
    }

    // ── Hover animation ───────────────────────────────────────────────────────

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        val pad  = 16
        val topY = bounds.y + pad
        val topH = 24
        val importW = 110
        val islandFilterSize = 24

        val islandFilterX  = bounds.right() - pad - islandFilterSize
        // The import button sits 6 px left of the square filter button. With right() = 400: filter
        // at 360, import at 244.
        val importX  = islandFilterX - 6 - importW
        backHoverT   = animate(backHoverT,   if (isIn(mouseX, mouseY, bounds.x + pad, topY, 60, topH)) 1f else 0f)
        importHoverT = animate(importHoverT, if (isIn(mouseX, mouseY, importX, topY, importW, topH)) 1f else 0f)
        filterHoverT = animate(filterHoverT, if (isIn(mouseX, mouseY, islandFilterX, topY, islandFilterSize, topH)) 1f else 0f)

        val sel = selectedIndex
        // Without a valid selection there are no detail buttons, and their hover values are not
        // updated.
        if (sel !in displayedRoutes.indices) return

        val bodyY  = bodyY(topY, topH)
        // List and detail panels split the width left after three pads. With w = 400: listW = 176,
        // detailX = x + 208, detailW = 176.
        val listW  = (bounds.w - pad * 3) / 2
        val listX  = bounds.x + pad
        val detailX = listX + listW + pad
        val detailW = bounds.right() - pad - detailX
        val bPad = 12
        val bW = detailW - bPad * 2

        // These hit boxes must follow the same order and spacing render uses: rename, load,
        // delete, copy, edit, then the two island buttons. They shift up by the detail scroll
        // offset.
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

        val islandTitleY = bY + BTN_H + 12
        bY = islandTitleY + font.field_2000 + 4
        // Two side-by-side buttons share one gap. With bW = 152 each is 73 wide.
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
        // 30 is half the 60 px back button, which centres the label.
        Gui2Text.drawCentered(ctx, font, "← Back", bounds.x + pad + 30, topY + (topH - font.field_2000) / 2, 0xFFE2E8F0.toInt())
        drawModernActionButton(ctx, importX, topY, importW, topH, importHoverT)
        Gui2Text.drawCentered(ctx, font, "📋 Import Clipboard", importX + importW / 2, topY + (topH - font.field_2000) / 2, 0xFFE2E8F0.toInt())
        drawIslandFilterButton(ctx, islandFilterX, topY, islandFilterSize, topH)

        Gui2Text.drawCentered(ctx, font, "Route Manager", bounds.x + bounds.w / 2, topY + (topH - font.field_2000) / 2, 0xFFFFFFFF.toInt())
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
            // The warning drops below the filter name line when one is shown.
            val warningY = topY + topH + if (selectedIslandFilter != null) font.field_2000 + 2 else 1
            val warningColor = 0xFFFFAA55.toInt()
            Gui2Text.drawCentered(ctx, font, "Warning: multiple trace lines", bounds.x + bounds.w / 2, warningY, warningColor)
        }

        // ── Panels ────────────────────────────────────────────────────────────
        val bodyY  = bodyY(topY, topH)
        val bodyH  = bounds.bottom() - pad - bodyY
        val listW  = (bounds.w - pad * 3) / 2
        val listX  = bounds.x + pad
        val detailX = listX + listW + pad
        val detailW = bounds.right() - pad - detailX
        val popupExclude = islandPickerExcludeRect()

        renderRouteList(ctx, listX, bodyY, listW, bodyH, mouseX, mouseY, popupExclude)
        renderDetailPanel(ctx, detailX, bodyY, detailW, bodyH, mouseX, mouseY, popupExclude)
        // Pickers are drawn after both panels so they appear on top.
        if (isPickingMineshaft) renderMineshaftPicker(ctx, mouseX, mouseY)
        if (isPickingIsland) renderIslandPicker(ctx, mouseX, mouseY)
    }

    private enum class IslandPickerPurpose {
        ASSIGN,
        FILTER,
    }
}
