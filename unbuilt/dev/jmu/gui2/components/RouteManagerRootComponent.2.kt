package dev.jmu.gui2.components

import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * 路线管理根组件
 */
class RouteManagerRootComponent : UiComponent() {
    private val font: class_327
    private var scrollY: Double = 0.0
    private var maxScroll: Int = 0
    private val ITEM_H: Int

    // ==================== 路线列表 ====================

    private fun renderRouteList(ctx: class_332, x: Int, y: Int, w: Int, h: Int, mouseX: Int, mouseY: Int, excludeRect: RoundedExcludeRect?) {
        // 背景
        drawModernPanelSurface(ctx, x, y, w, h)

        // 路线项列表
        val listTop = y + 6
        val listBottom = y + h - 6
        val baseRoutes = filteredDisplayedRoutes()
        val linkedSection = currentLinkedSection()
        val visibleRoutes = orderedRoutes(linkedSection, baseRoutes)
        val contentH = routeListContentHeight(linkedSection, visibleRoutes)
        val viewportH = listBottom - listTop
        // Clamped at 0 so a list shorter than the viewport cannot scroll.
        maxScroll = (contentH - viewportH).coerceAtLeast(0)

        // 裁剪到列表区域，并避开可选的圆角排除区域
        renderClippedExcludingRect(ctx, x + 4, listTop, w - 8, listBottom - listTop, excludeRect) {
            // Rows start above listTop by the scroll offset.
            var iy = listTop - scrollY.toInt()
            // Empty when there is no linked section, so no base route is skipped.
            val linkedDwellNames = linkedSection?.routes?.map { it.name }?.toSet().orEmpty()

            if (linkedSection != null) {
                val headerH = linkedSectionHeight(linkedSection)
                // Drawn when any part of the header overlaps the list band; clipping trims the
                // rest.
                if (iy + headerH > listTop && iy < listBottom) {
                    // 联动标题栏边框和背景
                    RenderPrimitives.drawRoundedPanel(ctx, x + 5, iy, w - 10, headerH, 10f,
                        fillColor = 0x2219A5C9, borderColor = 0x8847BFE0.toInt(),
                        borderWidth = 1f, alpha = 0.7f)
                    Gui2Text.draw(ctx, font, linkedSection.title, x + 12, iy + 6, 0xFFFFFFFF.toInt())
                }
                iy += 20
                for (route in linkedSection.routes) {
                    renderRouteListItem(ctx, route, x, iy, w, listTop, listBottom, mouseX, mouseY)
                    iy += ITEM_H
                }
                // Leaves an 8 px gap before the remaining routes.
                iy += 8
            }

            for (route in baseRoutes) {
                // Routes already drawn in the linked section are skipped by name, so no route
                // appears twice.
                if (route.name in linkedDwellNames) continue
                renderRouteListItem(ctx, route, x, iy, w, listTop, listBottom, mouseX, mouseY)
                iy += ITEM_H
            }
        }
    }
}
