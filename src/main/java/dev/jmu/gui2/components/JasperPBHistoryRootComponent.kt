/*
 * Draws a paged list of recorded mineshaft runs with a header, Back and Apply buttons, per-row
 * Delete buttons and Prev/Next controls, and turns clicks and scrolls into navigation, deletion or
 * config changes. render and mouseClicked each rebuild the same geometry from bounds, so any
 * change to sizes or offsets must be made in both. Both sort JasperPBManager.history newest first
 * on every call and index that sorted copy. The only local state is page, which render and delete
 * re-clamp against the current history size. Every page change is reported through onPageChanged.
 */
package dev.jmu.gui2.components

import dev.jmu.config.JMUConfig
import dev.jmu.data.JasperRun
import dev.jmu.feature.JasperPBManager
import dev.jmu.feature.jasperpb.JasperPbSupport
import dev.jmu.gui.JasperHistoryCardPopup
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.ui.font.JmuFont
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * Pages are zero-based; onPageChanged fires only when page really changes, whether through
 * navigation or clamping.
 */
class JasperPBHistoryRootComponent(
    private val font: class_327,
    private val onBack: () -> Unit,
    initialPage: Int = 0,
    private val onPageChanged: (Int) -> Unit = {}
) : UiComponent() {

    // Only the lower bound is enforced here; the upper bound is applied by clampPage on the first
    // render, once the history size is known.
    private var page = initialPage.coerceAtLeast(0)
    private val itemsPerPage = 7
    // Uses the default locale, so month abbreviations follow the user's system, while money values
    // below are pinned to Locale.US.
    private val dateFormat = SimpleDateFormat("MMM dd HH:mm", Locale.getDefault())

    // Takes the whole available area; all drawing and hit-testing derive from bounds set in
    // layout.
    override fun measure(availW: Int, availH: Int) = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {}

    override fun render(
        ctx: class_332,
        mouseX: Int,
        mouseY: Int,
        delta: Float
    ) {
        val x = bounds.x
        val y = bounds.y
        val w = bounds.w
        val h = bounds.h
        val font = font
        val pad = 12

        RenderPrimitives.drawRoundedPanel(ctx, x, y, w, h, 12f, 0xF0111827.toInt(), 0xFF2A4A78.toInt(), 1f, feather = 0.7f)

        val headerH = 36
        val title = "Mineshaft PB History"
        val tw = Gui2Text.widthXl(font, title)
        // With headerH 36 the title sits at y + 11, centred vertically for a 14-pixel line.
        Gui2Text.drawXl(ctx, font, title, x + (w - tw) / 2, y + (headerH - 14) / 2, 0xFFFFFFFF.toInt())
        // The Apply button appears only while the chosen ranking criteria differ from the ones
        // currently used for ranks.
        if (JMUConfig.ranksBy != JMUConfig.appliedRanksBy) {
            val applyText = "Apply Rank Changes"
            val applyW = font.method_27525(JmuFont.text(applyText)) + 16
            val applyH = 20
            val applyX = x + w - pad - applyW
            val applyY = y + (headerH - applyH) / 2
            val applyHover = mouseX in applyX until applyX + applyW && mouseY in applyY until applyY + applyH

            // Pulse between two colours so pending rank changes stand out
            val time = System.currentTimeMillis()
            // Maps sin into 0..1 with a period of about 2513 ms (2π × 400); it also widens the
            // border from 1 to 2.
            val glowIndex = (Math.sin(time / 400.0) * 0.5 + 0.5).toFloat()
            // The colour switches at the 0.5 midpoint rather than blending between the two.
            val baseGlow = if (glowIndex > 0.5f) 0xFFEEDD44.toInt() else 0xFF4488EE.toInt()
            val glowColor = 0xFF000000.toInt() or (baseGlow and 0x00FFFFFF)

            // applyY works out to y + 8 for headerH 36 and applyH 20, which is the constant
            // mouseClicked uses for the same button.
            RenderPrimitives.drawRoundedPanel(ctx, applyX, applyY, applyW, applyH, 6f, if (applyHover) 0x40FFFFFF else 0x20FFFFFF, glowColor, 1f + glowIndex, feather = 1f)
            Gui2Text.draw(ctx, font, applyText, applyX + 8, applyY + (applyH - font.field_2000) / 2, glowColor)
        }

        val backText = "<- Back"
        // The button is the method_27525 value of the label plus 16, leaving 8 pixels either side
        // of the text drawn at backX + 8.
        val backW = font.method_27525(JmuFont.text(backText)) + 16
        val backH = 20
        val backX = x + pad; val backY = y + (headerH - backH) / 2
        val backHover = mouseX in backX until backX + backW && mouseY in backY until backY + backH
        RenderPrimitives.drawRoundedPanel(ctx, backX, backY, backW, backH, 6f, if (backHover) 0x30FFFFFF else 0x00000000, 0xB8476996.toInt(), 0.5f, feather = 0.5f)
        Gui2Text.draw(ctx, font, backText, backX + 8, backY + (backH - font.field_2000) / 2, if (backHover) 0xFFFFFFFF.toInt() else 0xFF94A3B8.toInt())

        // The content area starts 4 pixels below the header and stops 40 above the bottom, leaving
        // room for the page row at h - 30.
        val contentY = y + headerH + 4
        val contentH = h - headerH - 40

        // A one-pixel divider on the header's bottom edge, inset by pad on both sides.
        ctx.method_25294(x + pad, y + headerH - 1, x + w - pad, y + headerH, 0x20FFFFFF)

        // Sorted newest first, so page 0 always shows the latest runs and indices here match those
        // in mouseClicked.
        val history = JasperPBManager.history.sortedByDescending { it.timestamp }

        // Keeps page valid after the history shrinks elsewhere, e.g. 15 runs on page 2 dropping to
        // 7 runs moves page to 0.
        clampPage(history.size)

        // With no runs the message replaces both rows and pagination, so no page controls exist to
        // click.
        if (history.isEmpty()) {
            val msg = "No runs recorded yet."
            Gui2Text.draw(ctx, font, msg, x + (w - font.method_27525(JmuFont.text(msg))) / 2, contentY + contentH / 2, 0xFF64748B.toInt())
            return
        }

        val startIdx = page * itemsPerPage
        // With 15 runs and 7 per page, page 2 covers indices 14 until 15, a single row.
        val endIdx = min(startIdx + itemsPerPage, history.size)

        val entryH = 46
        val entryGap = 4
        var ey = contentY

        for (idx in startIdx until endIdx) {
            // Stops at the first row whose 46-pixel height would pass the content bottom; rows
            // step by 50 pixels including the gap.
            if (ey + entryH > contentY + contentH) break
            val currentRun = history[idx]
            // Rank is computed against the full unsorted history and the applied criteria, so it
            // is independent of page position.
            val rank = JasperPbSupport.rankForRun(JasperPBManager.history, currentRun, JMUConfig.appliedRanksBy)
            renderRunEntry(ctx, currentRun, x + pad, ey, w - pad * 2, entryH, mouseX, mouseY, rank)
            ey += entryH + entryGap
        }

        // (size - 1) / 7 gives the last zero-based page: 7 runs → 0, 8 runs → 1, 15 runs → 2.
        val maxPage = if (history.isNotEmpty()) (history.size - 1) / itemsPerPage else 0
        val pageText = "Page ${page + 1} / ${maxPage + 1}"
        val pageW = font.method_27525(JmuFont.text(pageText))
        val pagY = y + h - 30
        Gui2Text.draw(ctx, font, pageText, x + (w - pageW) / 2, pagY, 0xFF64748B.toInt())

        val btnW = 60
        val btnH = 18
        // Prev and Next sit 10 pixels outside the centred page label, so their x moves with the
        // label width.
        val prevX = x + w / 2 - pageW / 2 - btnW - 10
        val nextX = x + w / 2 + pageW / 2 + 10

        // Hover requires the button to be shown, matching the conditions that draw it below.
        val prevHover = page > 0 && mouseX in prevX until (prevX + btnW) && mouseY in pagY until (pagY + btnH)
        val nextHover = page < maxPage && mouseX in nextX until (nextX + btnW) && mouseY in pagY until (pagY + btnH)

        if (page > 0) {
            RenderPrimitives.drawRoundedPanel(ctx, prevX, pagY, btnW, btnH, 4f, if (prevHover) 0x30FFFFFF else 0x00000000, 0xB8476996.toInt(), 0.5f, feather = 0.5f)
            Gui2Text.draw(ctx, font, "<- Prev", prevX + 8, pagY + (btnH - font.field_2000) / 2, if (prevHover) 0xFFFFFFFF.toInt() else 0xFF94A3B8.toInt())
        }
        if (page < maxPage) {
            RenderPrimitives.drawRoundedPanel(ctx, nextX, pagY, btnW, btnH, 4f, if (nextHover) 0x30FFFFFF else 0x00000000, 0xB8476996.toInt(), 0.5f, feather = 0.5f)
            Gui2Text.draw(ctx, font, "Next ->", nextX + 8, pagY + (btnH - font.field_2000) / 2, if (nextHover) 0xFFFFFFFF.toInt() else 0xFF94A3B8.toInt())
        }
    }

    private fun renderRunEntry(ctx: class_332, run: JasperRun, x: Int, y: Int, w: Int, h: Int, mouseX: Int, mouseY: Int, rank: Int) {
        val hover = mouseX in x until (x + w) && mouseY in y until (y + h)
        val font = font
        // The rank label is bold at the left, the summary line follows 8 pixels after it, and the
        // duration is right-aligned 8 pixels before the Delete button.
        val summaryType = JasperPbSupport.summaryTypeFor(run)
        val deleteRect = deleteButtonRect(x, y, w, h)
        val deleteHover = mouseX in deleteRect.x until deleteRect.right && mouseY in deleteRect.y until deleteRect.bottom

        RenderPrimitives.drawRoundedPanel(ctx, x, y, w, h, 12f, if (hover) 0x18FFFFFF else 0x0CFFFFFF, 0xB8476996.toInt(), 1f, feather = 0.7f)

        val pad = 8
        val topY = y + pad
        val botY = y + h - pad - font.field_2000

        val rankStr = "#$rank"
        val rankColor = rankColor(rank)
        Gui2Text.drawBold(ctx, font, rankStr, x + pad, topY, rankColor)

        val typeStr = summaryType.label
        // Formatted with the default locale, unlike formatMoney.
        val finesStr = "%.1f Fines".format(run.finesCount)
        val profitStr = formatMoney(run.estimatedProfit)
        val mainStr = "$typeStr  ${finesStr}  (${profitStr})"
        Gui2Text.draw(ctx, font, mainStr, x + pad + font.method_27525(JmuFont.text(rankStr)) + 8, topY, 0xFFFFFFFF.toInt())

        val timeStr = "${run.durationSeconds}s"
        val timeW = font.method_27525(JmuFont.text(timeStr))
        Gui2Text.draw(ctx, font, timeStr, deleteRect.x - 8 - timeW, topY, 0xFF94A3B8.toInt())

        // Date treats timestamp as milliseconds since the epoch.
        val date = Date(run.timestamp)
        val dateStr = dateFormat.format(date)
        // Each active flag adds a short tag plus a space; the event name is cut to 6 characters,
        // e.g. mayhem and front-loaded give "M FL ".
        val shaftStr = buildString {
            if (run.mineshaftMayhem) append("M ")
            if (run.skyMallBuff) append("S ")
            if (run.frontLoaded) append("FL ")
            if (run.mineshaftEvent != null) append("${run.mineshaftEvent.take(6)} ")
        }
        val subStr = "L:${run.lapisCorpses}  C:${run.campfiresUsed}  $shaftStr | $dateStr"
        Gui2Text.draw(ctx, font, subStr, x + pad, botY, 0xFF64748B.toInt())

        // The Delete button is drawn last so it overlays the row panel; mouseClicked tests it
        // before the row for the same reason.
        RenderPrimitives.drawRoundedPanel(
            ctx,
            deleteRect.x,
            deleteRect.y,
            deleteRect.w,
            deleteRect.h,
            5f,
            if (deleteHover) 0x38A63F3F else 0x1AA63F3F,
            if (deleteHover) 0xFFFF9B9B.toInt() else 0xCCDA7A7A.toInt(),
            0.75f,
            feather = 0.75f
        )
        val deleteText = "Delete"
        Gui2Text.draw(
            ctx,
            font,
            deleteText,
            deleteRect.x + (deleteRect.w - font.method_27525(JmuFont.text(deleteText))) / 2,
            deleteRect.y + (deleteRect.h - font.field_2000) / 2,
            if (deleteHover) 0xFFFFD7D7.toInt() else 0xFFE5B7B7.toInt()
        )
    }

    // Hit tests run in a fixed order: Back, each row's Delete, the row itself, Apply, then
    // Prev/Next; the first match handles the click and returns true.
    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val pad = 12
        val r = bounds
        val headerH = 36

        val backText = "<- Back"
        val backW = font.method_27525(JmuFont.text(backText)) + 16
        val backH = 20
        val backX = r.x + pad; val backY = r.y + (headerH - backH) / 2
        if (mouseX >= backX && mouseX < backX + backW && mouseY >= backY && mouseY < backY + backH) {
            onBack()
            return true
        }

        // Recomputed here so the clicked index points at the same run render drew in that slot.
        val history = JasperPBManager.history.sortedByDescending { it.timestamp }
        if (history.isNotEmpty()) {
            val contentY = r.y + headerH + 4
            val contentH = r.h - headerH - 40

            val entryH = 46
            val entryGap = 4
            val startIdx = page * itemsPerPage
            val endIdx = min(startIdx + itemsPerPage, history.size)
            var ey = contentY
            for (idx in startIdx until endIdx) {
                // Mirrors render's cut-off so rows that were not drawn cannot be clicked.
                if (ey + entryH > contentY + contentH) break
                val ex = r.x + pad
                val ew = r.w - pad * 2
                val deleteRect = deleteButtonRect(ex, ey, ew, entryH)
                // Checked before the row test because the Delete rectangle lies inside the row.
                if (mouseX >= deleteRect.x && mouseX < deleteRect.right && mouseY >= deleteRect.y && mouseY < deleteRect.bottom) {
                    JasperPBManager.deleteRun(history[idx])
                    // Deletion can empty the last page, so the page is pulled back at once rather
                    // than waiting for the next render.
                    clampPage(JasperPBManager.history.size)
                    return true
                }
                if (mouseX >= ex && mouseX < ex + ew && mouseY >= ey && mouseY < ey + entryH) {
                    val currentRun = history[idx]
                    val rank = JasperPbSupport.rankForRun(JasperPBManager.history, currentRun, JMUConfig.appliedRanksBy)
                    val mc = class_310.method_1551()
                    // Opens JasperHistoryCardPopup through method_1507 with the run, mc.field_1755
                    // and the rank shown in the list.
                    mc.method_1507(JasperHistoryCardPopup(currentRun, mc.field_1755, rank))
                    return true
                }
                ey += entryH + entryGap
            }
        }

        if (JMUConfig.ranksBy != JMUConfig.appliedRanksBy) {
            val applyText = "Apply Rank Changes"
            val applyW = font.method_27525(JmuFont.text(applyText)) + 16
            val applyX = r.x + r.w - pad - applyW
            val applyY = r.y + 8
            if (mouseX >= applyX && mouseX < applyX + applyW && mouseY >= applyY && mouseY < applyY + 20) {
                // toMutableSet copies the selection, so later edits to ranksBy do not change the
                // applied set until Apply is clicked again; save persists it.
                JMUConfig.appliedRanksBy = JMUConfig.ranksBy.toMutableSet()
                JMUConfig.save()
                return true
            }
        }

        // Uses the sorted list's size, which equals the raw history size.
        val maxPage = if (history.isNotEmpty()) (history.size - 1) / itemsPerPage else 0
        val pageText = "Page ${page + 1} / ${maxPage + 1}"
        val pageW = font.method_27525(JmuFont.text(pageText))
        val pagY = r.y + r.h - 30
        val btnW = 60
        val btnH = 18
        val prevX = r.x + r.w / 2 - pageW / 2 - btnW - 10
        val nextX = r.x + r.w / 2 + pageW / 2 + 10

        if (page > 0 && mouseX >= prevX && mouseX < prevX + btnW && mouseY >= pagY && mouseY < pagY + btnH) {
            setPage(page - 1)
            return true
        }
        if (page < maxPage && mouseX >= nextX && mouseX < nextX + btnW && mouseY >= pagY && mouseY < pagY + btnH) {
            setPage(page + 1)
            return true
        }

        return false
    }

    // Scrolling up goes back a page and down goes forward, bounded by 0 and the last page; events
    // at the ends are not consumed.
    override fun mouseScrolled(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        val history = JasperPBManager.history
        val maxPage = if (history.isNotEmpty()) (history.size - 1) / itemsPerPage else 0
        if (verticalAmount > 0 && page > 0) { setPage(page - 1); return true }
        if (verticalAmount < 0 && page < maxPage) { setPage(page + 1); return true }
        return false
    }

    // Only the lower bound is applied; callers check maxPage before moving forward.
    private fun setPage(nextPage: Int) {
        val clamped = nextPage.coerceAtLeast(0)
        if (clamped == page) return
        page = clamped
        onPageChanged(page)
    }

    // Both ends are enforced here; with an empty history maxPage is 0, so page returns to 0.
    private fun clampPage(historySize: Int) {
        val maxPage = if (historySize > 0) (historySize - 1) / itemsPerPage else 0
        val clampedPage = page.coerceIn(0, maxPage)
        if (clampedPage != page) {
            page = clampedPage
            onPageChanged(page)
        }
    }

    // Places a 54×16 button 8 pixels in from the row's right and bottom edges, e.g. a 300×46 row
    // at (x, y) gives (x + 238, y + 22).
    private fun deleteButtonRect(x: Int, y: Int, w: Int, h: Int): ButtonRect {
        val buttonW = 54
        val buttonH = 16
        return ButtonRect(x + w - 8 - buttonW, y + h - 8 - buttonH, buttonW, buttonH)
    }

    // Ranks 1 to 3 each get their own colour; any other rank, including 0 or negative, uses the
    // default blue.
    private fun rankColor(rank: Int) = when (rank) {
        1 -> 0xFFFFD24A.toInt()
        2 -> 0xFFC9D1DC.toInt()
        3 -> 0xFFCD7F32.toInt()
        else -> 0xFF60A5FA.toInt()
    }

    // Picks the largest matching unit: 1_500_000 → "1.50M", 12_345 → "12.3k", 999 → "999";
    // negative amounts fall through to the plain number.
    private fun formatMoney(amount: Long): String = when {
        amount >= 1_000_000_000 -> "%.2fB".format(Locale.US, amount / 1_000_000_000.0)
        amount >= 1_000_000 -> "%.2fM".format(Locale.US, amount / 1_000_000.0)
        amount >= 1_000 -> "%.1fk".format(Locale.US, amount / 1_000.0)
        else -> amount.toString()
    }

    private data class ButtonRect(
        val x: Int,
        val y: Int,
        val w: Int,
        val h: Int
    ) {
        /**
         * Right and bottom are exclusive edges, matching the half-open hit tests that use them.
         */
        val right: Int
            get() = x + w
        val bottom: Int
            get() = y + h
    }
}
