package dev.jmu.gui2.components

import dev.jmu.data.SkyBlockArea
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.render.Gui2Icons
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.proc.RenderPrimitives
import kotlin.math.max
import kotlin.math.min
import net.minecraft.class_332

internal class RouteManagerRootComponent : UiComponent() {

    // ── Interaction state ─────────────────────────────────────────────
    private var scrollY                 = 0.0
    private var isPickingIsland         = false
    private var selectedIslandFilter: SkyBlockArea? = null
    private var filterHoverT            = 0f
    private val ITEM_H: Int
    private val ROUTE_TOGGLE_SIZE: Int
    private val ROUTE_TOGGLE_RIGHT_PAD: Int

    /**
     * This follows the list layout: a 20px header, the linked routes at ITEM_H each, an 8px gap,
     * then the filtered routes. Filtered routes already in the linked section are skipped. With
     * duplicate names the first match wins, and the result is null when the name is not found.
     */
    private fun routeListRowTop(routeName: String, listTop: Int): Int? {
        val linkedSection = currentLinkedSection()
        var y = listTop - scrollY.toInt()
        val linkedNames = linkedSection?.routes?.map { it.name }?.toSet().orEmpty()
        // A linked section with no routes still takes 28px.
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

    private fun routeToggleRect(listX: Int, rowY: Int, listW: Int): Rect {
        // The toggle is centred in the row's ITEM_H - 3 height. For example, with ITEM_H 36 and
        // size 20 it sits (33 - 20) / 2 = 6px below rowY.
        return Rect(
            x = listX + listW - ROUTE_TOGGLE_RIGHT_PAD - ROUTE_TOGGLE_SIZE,
            y = rowY + ((ITEM_H - 3) - ROUTE_TOGGLE_SIZE) / 2,
            w = ROUTE_TOGGLE_SIZE,
            h = ROUTE_TOGGLE_SIZE
        )
    }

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
            accentShadowRatio = 0.7f
        )
    }

    private fun drawModernListItem(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hoverT: Float, isSelected: Boolean) {
        val base = if (isSelected) -535154870 else -787406797
        val hover = if (isSelected) -265927576 else -535221694
        val topColor = Gui2RenderProc.mix(base, hover, hoverT)
        
        val base2 = if (isSelected) -804250576 else -1056304095
        val hover2 = if (isSelected) -535484607 else -669900491
        val bottomColor = Gui2RenderProc.mix(base2, hover2, hoverT)
        
        // Only selected items get the accent colour, at width 3.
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
        // Hover here is on or off, with no eased transition.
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
        // A loaded route shows pause and an unloaded one shows play.
        if (loaded) {
            drawPauseGlyph(ctx, rect)
        } else {
            drawPlayGlyph(ctx, rect)
        }
    }

    private fun drawIslandFilterButton(ctx: class_332, x: Int, y: Int, w: Int, h: Int) {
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
            accentShadowRatio = 0.7f
        )
        
        val centerX = x + w / 2
        val centerY = y + h / 2
        
        // The icon stays at its dim colour until a filter is set or the hover is past 0.2.
        val iconColor = if (hasFilter || hoverT > 0.2f) -1 else -7035976
        Gui2Icons.drawFilter(ctx, centerX - 8, centerY - 8, 16, 16, iconColor)
    }

    private fun drawPauseGlyph(ctx: class_332, rect: Rect) {
        val cx = rect.x + rect.w / 2
        val cy = rect.y + rect.h / 2
        val color = -1
        // Two 3x10 bars span cx-4..cx-1 and cx+1..cx+4, leaving a 2px gap centred on cx.
        RenderPrimitives.filledRoundedRect(ctx, cx - 4, cy - 5, 3f, 10f, 1f, color)
        RenderPrimitives.filledRoundedRect(ctx, cx + 1, cy - 5, 3f, 10f, 1f, color)
    }

    private fun drawPlayGlyph(ctx: class_332, rect: Rect) {
        val cx = rect.x + rect.w / 2
        val cy = rect.y + rect.h / 2
        // The 18px icon spans cx-10..cx+8, so its centre sits 1px up and left of the rect's
        // centre.
        Gui2Icons.drawPlay(ctx, cx - 10, cy - 10, 18, 18, -1)
    }

    private fun drawIslandRowHighlight(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hovered: Boolean, selected: Boolean) {
        // When the row is neither selected nor hovered, fills and border are all 0.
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
            accentShadowRatio = 0.7f
        )
    }

    private fun islandPickerExcludeRect(): RoundedExcludeRect? {
        if (!isPickingIsland) return null
        val pW = 260
        val pH = 340
        val pX = bounds.x + (bounds.w - pW) / 2
        // The picker is a fixed 260x340 box centred in bounds. If bounds are smaller than that, pX
        // or pY falls before the bounds origin.
        val pY = bounds.y + (bounds.h - pH) / 2
        return RoundedExcludeRect(Rect(pX, pY, pW, pH), 16)
    }

    /**
     * Runs draw once per visible scissor segment, so draw must be repeatable and free of side
     * effects that should happen only once. With no exclusion it runs once.
     */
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
        // The excluded box misses this area entirely, so a single clip is used.
        if (exLeft >= exRight || exTop >= exBottom) {
            ctx.method_44379(x, y, right, bottom)
            draw()
            ctx.method_44380()
            return
        }

        // This is the full-width strip above the excluded box. It is skipped when the box starts
        // at or above y.
        drawScissorSegment(ctx, x, y, w, exTop - y, draw)
        // The radius is capped at half the overlap's width and height so the top and bottom corner
        // bands never cross.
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
                // Each side strip reaches inward by the inset for its band, filling the area
                // outside the rounded corner.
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
            // This is the straight middle section between the top and bottom corner bands.
            drawScissorSegment(ctx, x, exTop + radius, exLeft - x, exBottom - radius - (exTop + radius), draw)
            drawScissorSegment(ctx, exRight, exTop + radius, right - exRight, exBottom - radius - (exTop + radius), draw)
            for (i in 0 until steps) {
                val sliceTop = exBottom - radius + radius * i / steps
                val sliceBottom = exBottom - radius + radius * (i + 1) / steps
                // The index is reversed so the bottom corners mirror the top ones.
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
        // Zero or negative sizes come from strips that have no room, and they draw nothing.
        if (w <= 0 || h <= 0) return
        ctx.method_44379(x, y, x + w, y + h)
        draw()
        ctx.method_44380()
    }
}
