package dev.jmu.gui2

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_332
import net.minecraft.class_437
import kotlin.math.max
import kotlin.math.min

class RouteEditorScreen2 : class_437 {
    private var showDiscardConfirm = false

    private enum class FieldKind { NUMBER, X, Y, Z }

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

    private fun drawDangerButton(ctx: class_332, label: String, x: Int, y: Int, w: Int, h: Int, hovered: Boolean) {
        val ht = if (hovered) 1f else 0f
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 6f,
            lerpColor(0xFF39212B.toInt(), 0xFF513044.toInt(), ht),
            lerpColor(0xFF251722.toInt(), 0xFF352133.toInt(), ht),
            lerpColor(0xAA8A5266.toInt(), 0xCCB88399.toInt(), ht),
            1f, glowMaxAlpha = 0.7f
        )
        Gui2Text.drawCentered(ctx, field_22793, label, x + w / 2, y + (h - field_22793.field_2000) / 2, 0xFFFFFFFF.toInt())
    }

    /**
     * Returns x, y, width and height. In quick-warp routes the fields are shifted right, and the
     * number field is narrower.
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

    private fun computeLayout(): Layout {
        val panelMaxW = 750
        val panelMaxH = 480
        // The 40 px margin is split evenly around the panel, and coerceAtLeast(1) keeps the size
        // positive on tiny windows. A 600 px wide window gives panelW 560 and panelX 20.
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

        // Add Location sits left of Save. In quick-warp routes the extra button goes between them,
        // for example saveX - 8 - 146 - 8 - 130.
        val addLocationX = if (isQuickWarpRoute()) saveX - gap - addPickobulusW - gap - addW else saveX - gap - addW
        val addLocationY = saveY
        val addLocationHeight = topH

        // Outside quick-warp routes this button has zero width.
        val addPickobulusX = if (isQuickWarpRoute()) saveX - gap - addPickobulusW else saveX
        val addPickobulusY = saveY
        val addPickobulusHeight = topH

        val listX = panelX + pad
        val listY = panelY + pad + topH + 12
        val listW = panelW - pad * 2
        val listH = panelH - (listY - panelY) - pad

        val headerY = listY + 10
        val viewportX = listX + 8
        val viewportY = listY + 28
        // The 26 px covers the 8 px left inset, the 6 px gap, the 10 px scrollbar and a 2 px right
        // margin.
        val viewportW = listW - 26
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
     * The range is half-open, so x + w and y + h fall outside.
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
            1f, glowMaxAlpha = 0.7f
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
            1f, glowMaxAlpha = 0.7f
        )
    }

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
        if (w <= 0 || h <= 0) return
        val right = x + w
        val bottom = y + h

        if (excludeRect == null) {
            // The scissor set here is cleared right after draw(), so nothing drawn later is
            // clipped by it.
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

        // When the exclude rect misses the area, the whole area is drawn as a single segment.
        if (exX1 >= exX2 || exY1 >= exY2) {
            drawScissorSegment(ctx, x, y, w, h, draw)
            return
        }

        // Clamping the radius to half the clipped exclude size keeps the top and bottom corner
        // bands from overlapping when the exclude rect is short or cut off by the area edge.
        val radius = excludeRect.radius.coerceAtLeast(0).coerceAtMost((exX2 - exX1) / 2).coerceAtMost((exY2 - exY1) / 2)

        // This full-width strip above the exclude rect and the matching strip below it are skipped
        // when their height is zero or negative.
        drawScissorSegment(ctx, x, y, w, exY1 - y, draw)

        if (radius <= 0) {
            drawScissorSegment(ctx, x, exY1, exX1 - x, exY2 - exY1, draw)
            drawScissorSegment(ctx, exX2, exY1, right - exX2, exY2 - exY1, draw)
        } else {
            // The band count does not grow with the radius: a radius of 14 gives 8 bands, and a
            // radius of 2 still gives 4, some of them zero pixels tall and then skipped.
            val bandCount = radius.coerceIn(4, 8)

            for (i in 0 until bandCount) {
                // Each band's bottom uses the same integer formula as the next band's top, so the
                // bands cover exY1 to exY1 + radius with no gaps or overlap.
                val yTop = exY1 + (radius * i) / bandCount
                val yBot = exY1 + (radius * (i + 1)) / bandCount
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
                // The index is reversed so the bottom corner bands mirror the insets of the top
                // corner bands.
                val ins = roundedCornerInset(radius, bandCount - 1 - i, bandCount)

                val leftX2 = exX1 + ins
                drawScissorSegment(ctx, x, yTop, leftX2 - x, yBot - yTop, draw)

                val rightX1 = exX2 - ins
                drawScissorSegment(ctx, rightX1, yTop, right - rightX1, yBot - yTop, draw)
            }
        }

        drawScissorSegment(ctx, x, exY2, w, bottom - exY2, draw)
    }

    private fun drawScissorSegment(ctx: class_332, x: Int, y: Int, w: Int, h: Int, draw: () -> Unit) {
        // Segments can come out with zero or negative size when the exclude rect touches the area
        // edge, so they are dropped instead of setting an inverted scissor.
        if (w <= 0 || h <= 0) return
        ctx.method_44379(x, y, x + w, y + h)
        // draw() runs once per segment, up to 36 times for a rounded exclude, so it must draw the
        // same content each time.
        draw()
        ctx.method_44380()
    }
}
