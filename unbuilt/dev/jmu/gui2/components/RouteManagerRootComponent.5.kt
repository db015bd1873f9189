package dev.jmu.gui2.components

import dev.jmu.data.MineshaftType
import dev.jmu.data.RouteManager
import dev.jmu.data.SkyBlockArea
import dev.jmu.data.WaypointRoute
import dev.jmu.feature.ServerIdDetector
import dev.jmu.util.FormatConverter
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_310
import net.minecraft.class_327

/**
 * Root component of the Route Manager.
 *
 * Shows the route list on the left and the details of the selected route on the
 * right. Mineshaft and island pickers open as a centred overlay panel.
 */
class RouteManagerRootComponent : UiComponent() {

    private enum class IslandPickerPurpose { ASSIGN, FILTER }

    private lateinit var font: class_327


    // ── Route list ────────────────────────────────────────
    private var selectedIndex = 0
    private lateinit var displayedRoutes: List<WaypointRoute>

    // ── Sidebar scroll ────────────────────────────────────
    private var scrollY = 0.0
    private var maxScroll = 0

    // ── Rename mode ───────────────────────────────────────
    private var isRenaming = false

    private lateinit var renameBuffer: StringBuilder

    // ── Picker state ──────────────────────────────────────
    private var isPickingMineshaft = false
    private var isPickingIsland = false
    private lateinit var islandPickerPurpose: IslandPickerPurpose
    private var selectedIslandFilter: SkyBlockArea? = null
    private var showingAllMineshafts = false
    private var showingAllIslands = false

    // ── Picker scroll ─────────────────────────────────────
    private var pickerScrollY = 0.0
    private var maxPickerScroll = 0

    // ── Details scroll ────────────────────────────────────
    private var detailScrollY = 0.0
    private var maxDetailScroll = 0

    // ── Layout constants ──────────────────────────────────
    private val ITEM_H   = 24

    /**
     * A route-level value that would equal the global one is stored as null, so the route goes
     * back to following the global. For example, route null with global true flips to false; route
     * false with global true flips to null.
     */
    private fun cycleToggleState(currentRoute: Boolean?, currentGlobal: Boolean): Boolean? {
        val actual = currentRoute ?: currentGlobal
        val next = !actual

        return if (next == currentGlobal) null else next
    }


    private fun handleMineshaftPickerClick(mouseX: Double, mouseY: Double): Boolean {
        val pW  = 260; val pH = 340
        val pX  = bounds.x + (bounds.w - pW) / 2
        val pY  = bounds.y + (bounds.h - pH) / 2

        // A click outside the panel closes it and is still consumed.
        if (!isIn(mouseX, mouseY, pX, pY, pW, pH)) { isPickingMineshaft = false; return true }

        val headerH = 34; val footerH = 12
        val listTop = pY + headerH; val listH = pH - headerH - footerH

        // Clicks on the header or footer are consumed without doing anything.
        if (mouseY < listTop || mouseY > listTop + listH) return true   // header/footer dead zones

        val values   = if (showingAllMineshafts) MineshaftType.entries
                       else MineshaftType.entries.filter { it.isPrimary }
        // Rows sit 24 px apart and are 22 px high, which leaves a 2 px gap that hits nothing.
        var iy = listTop - pickerScrollY.toInt()

        for (ms in values) {
            if (isIn(mouseX, mouseY, pX + 8, iy, pW - 16, 22)) {
                if (selectedIndex in displayedRoutes.indices) {
                    val r = displayedRoutes[selectedIndex]
                    // Duplicate assignments are ignored, and the route is saved only when it
                    // changes.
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

        val isPurposeFilter = islandPickerPurpose == IslandPickerPurpose.FILTER
        // Filter mode always lists every area. Assign mode shows only primary islands until
        // show-more is pressed.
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
        // In filter mode the clear-filter row takes the first slot, so areas start one row lower.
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
        if (isPickingMineshaft || isPickingIsland) {
            // Each wheel unit scrolls 20 px, clamped to 0..max.
            pickerScrollY = (pickerScrollY - verticalAmount * 20).coerceIn(0.0, maxPickerScroll.toDouble())
            return true
        }
        
        val pad = 16
        val topBarY = bounds.y + pad
        val topBarH = 24
        val bodyY = bodyY(topBarY, topBarH)
        val bodyH = bounds.bottom() - pad - bodyY
        // Two columns split the width left after three paddings. For a width of 400 each column is
        // (400 - 48) / 2 = 176.
        val listW = (bounds.w - pad * 3) / 2
        val listX = bounds.x + pad
        val detX  = listX + listW + pad
        val detW  = bounds.right() - pad - detX
        
        // Scrolling over the details column scrolls only the details. Anywhere else it scrolls the
        // route list.
        if (mouseX >= detX && mouseX < detX + detW && mouseY >= bodyY && mouseY < bodyY + bodyH) {
             detailScrollY = (detailScrollY - verticalAmount * 20).coerceIn(0.0, maxDetailScroll.toDouble())
             return true
        }

        scrollY = (scrollY - verticalAmount * 20).coerceIn(0.0, maxScroll.toDouble())
        return true
    }

    // ── Keyboard ──────────────────────────────────────────
    override fun keyPressed(event: class_11908): Boolean {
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
                                // The identity check keeps the renamed object and drops any other
                                // entry still listed under the old name.
                                RouteManager.routes.removeIf { it.name == oldName && it !== r }
                                RouteManager.save()
                            }
                            refreshRoutes()
                            rememberSelection(newName)
                            // Becomes -1 when the island filter or list no longer shows the route.
                            // The indices checks elsewhere then treat this as no selection.
                            selectedIndex = displayedRoutes.indexOfFirst { it.name == newName }
                        }
                    }
                    isRenaming = false
                    return true
                }
                256 -> { isRenaming = false; return true }
                259 -> { if (renameBuffer.isNotEmpty()) renameBuffer.deleteCharAt(renameBuffer.length - 1); return true }
            }
            // While renaming, every key is consumed so it cannot reach other handlers.
            return true
        }
        if (isPickingMineshaft || isPickingIsland) {
            if (event.comp_4795() == 256) { isPickingMineshaft = false; isPickingIsland = false; return true }
        }
        return false
    }

    override fun charTyped(event: class_11905): Boolean {
        if (isRenaming) {
            // The name is capped at 64 characters.
            if (event.method_74227() && renameBuffer.length < 64) renameBuffer.append(event.method_74226())
            return true
        }
        return false
    }

    // ── Clipboard ─────────────────────────────────────────
    private fun importClipboard() {
        // A failed clipboard read becomes an empty string and ends the import below.
        val clipboard = (try { class_310.method_1551().field_1774.method_1460() } catch (t: Exception) { "" })!!
        if (clipboard.isBlank()) return
        val list = FormatConverter.autoLoadAll(clipboard)
        if (list.isNotEmpty()) {
            for (route in list) {
                // Ensure unique name derived from clipboard content, or fallback
                val baseName = if (route.name.isBlank() || route.name == "New Route") {
                    // A blank or default name is replaced by the first unused "Route N".
                    var i = 1
                    while (RouteManager.routes.any { it.name == "Route $i" }) i++
                    "Route $i"
                } else {
                    route.name
                }
                
                var finalName = baseName
                var i = 1
                // If the name is taken, " (1)", " (2)" and so on are appended until it is unique.
                // For example, an existing "Foo" makes the import "Foo (1)".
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

    private fun bodyY(topBarY: Int, topBarH: Int): Int {
        // The warning line adds one font line plus 2 px above the body.
        val warningH = if (hasMultipleTraceLineWarning()) font.field_2000 + 2 else 0
        return topBarY + topBarH + 12 + warningH
    }

    private data class LinkedRouteSection(
        val name: String,
        val routes: List<WaypointRoute>
    )

    /**
     * A mineshaft match takes precedence. The island is checked only when no filtered route is
     * linked to the current mineshaft.
     */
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

    private fun orderedRoutes(
        section: LinkedRouteSection?,
        baseRoutes: List<WaypointRoute> = filteredDisplayedRoutes()
    ): List<WaypointRoute> {
        if (section == null) return baseRoutes

        val linkedNames = section.routes.map { it.name }.toSet()
        // Linked routes come first. Any base route whose name matches a linked one is dropped,
        // even if it is a different object.
        return section.routes + baseRoutes.filter { it.name !in linkedNames }
    }

    private fun filteredDisplayedRoutes(): List<WaypointRoute> {
        return selectedIslandFilter?.let { filter ->
            displayedRoutes.filter { it.assignedIslands.contains(filter) }
        } ?: displayedRoutes
    }

    private fun routeListContentHeight(section: LinkedRouteSection?, routes: List<WaypointRoute>): Int {
        if (section == null) return routes.size * ITEM_H

        // Assumes routes already contains the linked routes, as orderedRoutes returns them, so
        // only the rest are counted as regular rows.
        val regularCount = routes.size - section.routes.size
        return linkedSectionHeight(section) + regularCount * ITEM_H
    }

    private fun linkedSectionHeight(section: LinkedRouteSection): Int =
        20 + section.routes.size * ITEM_H + 8

    /**
     * List layout: a 20 px header, then one ITEM_H row per linked route, then an 8 px gap, then
     * the regular rows. Clicks on the header or the gap return null. With 2 linked routes the
     * section is 76 px high: offset 30 gives linked row 0, and offset 80 gives regular row 0.
     */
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

        // Linked routes are removed by name so each route appears once, matching orderedRoutes.
        val linkedNames = section?.routes?.map { it.name }?.toSet() ?: emptySet()
        val regularRoutes = filteredDisplayedRoutes().filter { it.name !in linkedNames }
        return regularRoutes.getOrNull(offset / ITEM_H)
    }
}
