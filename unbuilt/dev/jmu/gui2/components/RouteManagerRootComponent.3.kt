package dev.jmu.gui2.components

import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_327
import net.minecraft.class_332

class RouteManagerRootComponent(
    private val font: class_327,
    private val ITEM_H: Int
) : UiComponent() {
    private var selectedIndex: Int = 0

    private var displayedRoutes: List<WaypointRoute> = emptyList()


    // Draws one route row: background (highlighted when the route is loaded), title, linked summary and load toggle.
    // Rows outside the visible list area are skipped.
    private fun renderRouteListItem(ctx: class_332, route: WaypointRoute, x: Int, y: Int, w: Int, listTop: Int, listBottom: Int, mouseX: Int, mouseY: Int) {
        if (y + ITEM_H <= listTop || y >= listBottom) return

        // Selection is matched by name rather than by index, so rows sharing a name highlight
        // together.
        val isSelected = displayedRoutes.getOrNull(selectedIndex)?.name == route.name
        val isHovered = mouseX in x + 6..x + w - 6 && mouseY in y..y + ITEM_H - 2
        val isActive = RouteManager.isRouteLoaded(route.name)
        // Selection outranks hover, so a hovered selected row keeps the full 1.0 highlight and
        // only unselected rows get the 0.5 tint.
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
        // Floored at 1 so narrow rows never pass zero or negative widths to truncation, e.g.
        // toggle at x+20 gives -2, used as 1.
        val textMaxW = (textRight - (x + 14)).coerceAtLeast(1)
        val title = Gui2Text.truncateText(font, route.name, textMaxW)
        val summary = Gui2Text.truncateText(font, linkedSummary(route), textMaxW)
        Gui2Text.draw(ctx, font, title, x + 14, y + 8, 0xFFFFFFFF.toInt())
        Gui2Text.draw(ctx, font, summary, x + 14, y + ITEM_H - font.field_2000 - 8, 0xFF94A3B8.toInt())
        if (isActive) {
            // Vertically centred within the ITEM_H - 3 panel height.
            Gui2Text.draw(ctx, font, "ACTIVE", toggleRect.x - 54, y + (ITEM_H - 3 - font.field_2000) / 2, 0xFF44DD66.toInt())
        }
        drawRouteLoadToggle(ctx, toggleRect, isActive, toggleHovered)
    }

}
