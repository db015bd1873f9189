package dev.jmu.gui2.components

import dev.jmu.config.JMUConfig
import dev.jmu.data.MineshaftType
import dev.jmu.data.RouteManager
import dev.jmu.data.SkyBlockArea
import dev.jmu.data.WaypointRoute
import dev.jmu.gui2.layout.Rect
import net.minecraft.class_332
import kotlin.math.sqrt

class RouteManagerRootComponent : UiComponent() {
    private enum class IslandPickerPurpose { ASSIGN, FILTER }

    private data class LinkedRouteSection(
        val title: String,
        val routes: List<WaypointRoute>,
    )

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
        /**
         * Clamping to half the width and height keeps the two corner insets from crossing and the
         * top and bottom bands from overlapping; radiusPx 20 on a 30x100 rect gives 15.
         */
        val radius = radiusPx
            .coerceAtLeast(0)
            .coerceAtMost((exRight - exLeft) / 2)
            .coerceAtMost((exBottom - exTop) / 2)

        /**
         * With no rounding, each side needs just one strip over the full excluded height.
         */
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

        /**
         * Radius 2 still gets 4 bands, so some bands have zero height (integer division gives tops
         * 0,0,1,1) and the height checks skip them.
         */
        val bandCount = radius.coerceIn(4, 8)
        for (band in 0 until bandCount) {
            val bandTop = exTop + radius * band / bandCount
            val bandBottom = exTop + radius * (band + 1) / bandCount
            // Near a corner the strips reach into the excluded rect by the inset, following the
            // curve.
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

        /**
         * Straight middle section between the top and bottom corner bands.
         */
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
            // The band index is reversed so the widest inset lands on the bottom edge, mirroring
            // the top.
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

    private fun roundedCornerInset(radius: Int, band: Int, bandCount: Int): Int {
        if (radius <= 0 || bandCount <= 0) return 0
        // Samples the circle at the band's vertical centre; radius 8, 8 bands: band 0 gives inset
        // 5, band 7 gives 0.
        val y = (band + 0.5f) / bandCount.toFloat() * radius.toFloat()
        val distanceFromCenterY = radius.toFloat() - y
        val horizontal = sqrt((radius * radius - distanceFromCenterY * distanceFromCenterY).coerceAtLeast(0f))
        return (radius.toFloat() - horizontal).toInt().coerceIn(0, radius)
    }

    private fun toggleRouteLoaded(route: WaypointRoute) {
        if (RouteManager.isRouteLoaded(route.name)) {
            RouteManager.unloadRoutes(listOf(route.name))
        } else {
            RouteManager.loadRoute(route.name, false)
        }
    }

    private fun hasMultipleTraceLineWarning(): Boolean {
        val section = currentLinkedSection() ?: return false
        if (section.routes.size < 2) return false
        val defaultTraceLine = JMUConfig.traceLine
        // A route counts when its override, or the config default if it has none, is true.
        return section.routes.count { (it.overrideTraceLine ?: defaultTraceLine) } > 1
    }

    private fun linkedSummary(route: WaypointRoute): String {
        val parts = mutableListOf<String>()
        if (route.assignedMineshafts.isNotEmpty()) {
            val names = route.assignedMineshafts.take(2).joinToString(", ") { it.displayName }
            // At most two names per kind, with ", ..." when more exist.
            parts += if (route.assignedMineshafts.size > 2) "$names, ..." else names
        }
        if (route.assignedIslands.isNotEmpty()) {
            val names = route.assignedIslands.take(2).joinToString(", ") { it.displayName }
            parts += if (route.assignedIslands.size > 2) "$names, ..." else names
        }
        return if (parts.isEmpty()) "unlinked" else parts.joinToString(" · ")
    }

    /**
     * Half-open test: the right and bottom edges are outside.
     */
    private fun isIn(mx: Double, my: Double, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h

    private fun isIn(mx: Int, my: Int, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean = false

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean = false

}
