package dev.jmu.gui2.components

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder

import dev.jmu.config.JMUConfig
import dev.jmu.data.MineshaftType
import dev.jmu.data.RouteManager
import dev.jmu.data.SkyBlockArea
import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.RouteEditorScreen2
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives

import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import net.minecraft.class_437

class RouteManagerRootComponent(
    // --- Dependencies ---
    private val font: class_327,
    private val onBack: () -> Unit
) : UiComponent() {
    private enum class IslandPickerPurpose { ASSIGN, FILTER }
    
    // --- View state ---
    private var selectedIndex = -1
    private var displayedRoutes: List<WaypointRoute> = emptyList()
    private var scrollY = 0.0

    /**
     * Holds the selectedIndex that was armed by the first Delete click; any other value means no
     * delete is pending.
     */
    private var deleteConfirmIndex = -1  // index pending delete confirm, -1 = none
    private var copyNotificationTime = 0L

    // Rename state — true while the route name is being edited
    private var isRenaming = false

    private var renameBuffer: StringBuilder = StringBuilder()

    // Mineshaft picker state — when true, shows the picker overlay
    private var isPickingMineshaft = false

    // Island picker state — reused for both assignment and dashboard-filtering.
    private var isPickingIsland = false
    private var islandPickerPurpose = IslandPickerPurpose.ASSIGN
    /**
     * Null means no island filter, which is shown as "All Islands" in the filter picker.
     */
    private var selectedIslandFilter: SkyBlockArea? = null

    // "Show All..." state for pickers — false = primary entries only, true = all
    private var showingAllMineshafts = false
    private var showingAllIslands = false

    // Scroll state for mineshaft/island picker dropdowns
    private var pickerScrollY = 0.0
    private var maxPickerScroll = 0
    private var detailScrollY = 0.0

    // Detail panel button layout constants
    private val BTN_H = 16; private val BTN_GAP = 2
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
        RenderPrimitives.drawRoundedPanelGradient(ctx, toggleX, toggleY, toggleW, toggleH, 6f, bgColor, bgColor, bgB, 1f, shadowSize = 0.5f)
        
        // Draw Toggle Knob
        val knobSize = 8
        // The 8-px knob sits 2 px inside either end of the 24-px track, e.g. toggleX + 14 when on
        // and toggleX + 2 when off.
        val knobX = if (actualVal) toggleX + toggleW - knobSize - 2 else toggleX + 2
        val knobY = toggleY + 2
        RenderPrimitives.drawRoundedPanelGradient(ctx, knobX, knobY, knobSize, knobSize, 4f, 0xFFFFFFFF.toInt(), 0xFFEEEEEE.toInt(), 0xFFFFFFFF.toInt(), 0f, shadowSize = 0.5f)

        // Returns the y of the next row, one row height (font.field_2000 + 4) below dy.
        return dy + font.field_2000 + 4
    }

    /**
     * Worked example with font.field_2000 = 9 and nothing assigned: 12 + 15 + 12 + 21 + 90 + 12 +
     * 13 + 32 + 13 + 32 + 13 + 78 + 12 = 355. Each assigned mineshaft or island adds 11.
     */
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
        // Clamped at 0 so a short list cannot scroll. maxPickerScroll is shared by both pickers
        // and reflects whichever one rendered last. Example: 6 primary entries give 6*24 + 28 =
        // 172 against a 294 list height, so the value is 0.
        maxPickerScroll = (contentH - listHeight).coerceAtLeast(0)

        ctx.method_44379(pX, listTop, pX + pW, listTop + listHeight)

        var iy = listTop - pickerScrollY.toInt()
        for (ms in items) {
            // Rows only partly inside the list window are still drawn; rows wholly above or below
            // it are skipped.
            if (iy + 24 > listTop && iy < listTop + listHeight) {
                val isHovered = mouseX in (pX + 8)..(pX + pW - 8) && mouseY in iy..(iy + 22)
                if (isHovered) {
                    Gui2RenderProc.drawCard(ctx, pX + 8, iy, pW - 16, 22, 0.6f)
                }
                Gui2Text.drawCentered(ctx, font, ms.displayName, pX + pW / 2, iy + (22 - font.field_2000) / 2, 0xFFE2E8F0.toInt())
            }
            iy += 24
        }
        if (!showingAllMineshafts && iy + 24 > listTop && iy < listTop + listHeight) {
            val isHovered = mouseX in (pX + 40)..(pX + pW - 40) && mouseY in iy..(iy + 22)
            if (isHovered) Gui2RenderProc.drawCard(ctx, pX + 40, iy, pW - 80, 22, 0.5f)
            Gui2Text.drawCentered(ctx, font, "Show All...", pX + pW / 2, iy + (22 - font.field_2000) / 2, 0xFF60A5FA.toInt())
        }
        // Must pair with the method_44379 call above on every path through this method.
        ctx.method_44380()
    }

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
        // FILTER mode always lists every area plus a leading 24-px "All Islands" row and no "Show
        // All..." row. ASSIGN mode adds a 28-px "Show All..." row only while the list is limited
        // to primary islands.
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
    
    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        
        // Top Bar
        val pad = 16
        val topBarY = bounds.y + pad
        val topBarH = 24
        
        // Open pickers are modal: they take every left click before the top bar, list or detail
        // panel see it.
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
        val settingsX = bounds.right() - pad - settingsSize
        // Laid out from the right edge: settings is 24 px wide at right - 16, and import sits 6 px
        // to its left.
        val importX = settingsX - 6 - importW
        if (isIn(mouseX, mouseY, importX, topBarY, importW, topBarH)) {
            importClipboard()
            return true
        }

        // Settings Button (opens the SkyBlock-island filter picker).
        if (isIn(mouseX, mouseY, settingsX, topBarY, settingsSize, topBarH)) {
            isPickingIsland = true
            islandPickerPurpose = IslandPickerPurpose.FILTER
            pickerScrollY = 0.0
            return true
        }

        // Body Layout
        val bodyY = bodyY(topBarY, topBarH)
        val bodyH = bounds.bottom() - pad - bodyY
        // Two equal columns separated by three pads, e.g. a bounds.w of 400 gives (400 - 48) / 2 =
        // 176.
        val listW = (bounds.w - pad * 3) / 2
        
        // Left: Route List
        val listX = bounds.x + pad
        if (isIn(mouseX, mouseY, listX, bodyY, listW, bodyH)) {
            val effectiveY = (bodyY + 6) - scrollY
            val route = routeAtListOffset(mouseY - effectiveY)
            if (route != null) {
                // Click the toggle square to load/unload; rest of row selects.
                val rowTop = routeListRowTop(route.name, bodyY + 6)
                // The toggle square is tested before selection, so loading or unloading a route
                // leaves the current selection unchanged.
                if (rowTop != null && routeToggleRect(listX, rowTop, listW).contains(mouseX, mouseY)) {
                    toggleRouteLoaded(route)
                    return true
                }
                val idx = displayedRoutes.indexOfFirst { it.name == route.name }
                // Picking a different route cancels any rename in progress and scrolls the detail
                // panel back to the top.
                if (idx >= 0 && selectedIndex != idx) { isRenaming = false; detailScrollY = 0.0 }
                selectedIndex = idx
                if (idx >= 0) rememberSelection(route.name)
                deleteConfirmIndex = -1
            }
            // Any click inside the list area is consumed, even on empty space below the last
            // route.
            return true
        }

        // Right: Detail Panel
        val detailX = listX + listW + pad
        val detailW = bounds.right() - pad - detailX
        // A click in the detail panel only counts while selectedIndex points at a displayed route;
        // handleDetailClick relies on that to index displayedRoutes.
        if (selectedIndex in displayedRoutes.indices && isIn(mouseX, mouseY, detailX, bodyY, detailW, bodyH)) {
            return handleDetailClick(mouseX, mouseY, detailX, detailW, bodyY)
        }
        
        return false
    }
    
    private fun handleDetailClick(mouseX: Double, mouseY: Double, x: Int, w: Int, panelY: Int): Boolean {
        val route = displayedRoutes[selectedIndex]
        val pad = 12
        val btnW = w - pad * 2
        // These offsets must step through the same button order as the detail panel draws: Rename,
        // Load/Unload, Delete, Copy, Edit. Reordering one side alone sends clicks to the wrong
        // button.
        var dy = detailButtonStartY(panelY) - detailScrollY.toInt()

        // Rename / Save
        if (isIn(mouseX, mouseY, x + pad, dy, btnW, BTN_H)) {
            if (isRenaming) {
                // A blank or unchanged name leaves the route untouched, but any second click still
                // ends rename mode.
                val newName = renameBuffer.toString().trim()
                if (newName.isNotBlank() && newName != route.name) {
                    val oldName = route.name
                    route.name = newName
                    RouteManager.saveRoute(newName, route)
                    // Drop the old entry so we don't end up with BOTH "Old Name" and "New Name" left in the menu list.
                    // Only do this if the name actually changed — a re-save with the same name is a no-op for cleanup.
                    if (oldName != newName) {
                        // Removes by identity, so only other entries still named oldName are
                        // dropped; the route object just renamed under newName always stays.
                        RouteManager.routes.removeIf { it !== route && it.name == oldName }
                        RouteManager.save()
                    }
                    // refreshRoutes can reorder displayedRoutes, so the selection is looked up
                    // again by the new name instead of keeping the old index.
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
            // Delete takes two clicks on the same selected route. The first only arms
            // deleteConfirmIndex; a list click clears it again.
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
            val strategy = object : ExclusionStrategy {
                override fun shouldSkipField(f: FieldAttributes): Boolean = false
                override fun shouldSkipClass(clazz: Class<*>): Boolean = false
            }
            val json = GsonBuilder().setPrettyPrinting().addSerializationExclusionStrategy(strategy).create().toJson(route)
            class_310.method_1551().field_1774.method_1455(json)
            // Timestamp of the last copy, read elsewhere to time the notification.
            copyNotificationTime = System.currentTimeMillis()
            return true
        }
        dy += BTN_H + BTN_GAP

        // Edit — opens the route editor screen.
        if (isIn(mouseX, mouseY, x + pad, dy, btnW, BTN_H)) {
            // The current screen, possibly null, is handed to the editor as the screen to return
            // to.
            val returnTo: class_437? = class_310.method_1551().field_1755
            class_310.method_1551().method_1507(RouteEditorScreen2(returnTo, route.name))
            return true
        }
        dy += BTN_H + 12

        // Stats
        dy += font.field_2000 + 4

        // Assign Mineshaft + Assign Island (side by side)
        val halfW = (btnW - BTN_GAP) / 2
        if (isIn(mouseX, mouseY, x + pad, dy, halfW, BTN_H)) {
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
            // Only a 16-px square at the right end of each entry row removes that entry.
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
        
        // A click inside the panel that hits no control is not consumed.
        return false
    }
}
