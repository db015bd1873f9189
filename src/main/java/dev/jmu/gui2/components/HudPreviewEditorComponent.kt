/*
 * Implements an editor for a HUD preview: a panel lists the enabled items as sample lines the user
 * can drag to reorder, releasing outside the panel disables an item, disabled items appear as "+
 * title" chips below that enable on click, and an optional Reset button sits at the footer's
 * right. Each render and each click re-reads the items from the supplied callbacks and recomputes
 * a PreviewLayout from the current bounds. Hit rectangles (lineRects, disabledRects, resetRect)
 * are rebuilt from that layout, so layout must set bounds before clicks are handled. A drag begins
 * in mouseClicked, is tracked by mouseDragged and ends in mouseReleased with either onToggle or
 * onMove. The companion estimates the height needed for a card holding this editor, using the same
 * sizing formulas.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_327
import net.minecraft.class_332

/**
 * The optional title item takes the header spot in place of previewTitle; it can be toggled but
 * never reordered. Items are fetched afresh on every call, so the owner's list is the only source
 * of truth and this component keeps no copy.
 */
class HudPreviewEditorComponent(
    private val font: class_327,
    private val previewTitle: String,
    private val headerColor: Int,
    private val getItems: () -> List<HudPreviewItemModel>,
    private val onMove: (dragId: String, beforeId: String?) -> Unit,
    private val onToggle: (id: String, enabled: Boolean) -> Unit,
    private val onReset: (() -> Unit)? = null,
    private val getTitleItem: (() -> HudPreviewItemModel?)? = null
) : UiComponent() {
    /**
     * Keyed by item id; insertion order puts the title first, so mouseClicked tests the title
     * before the list lines.
     */
    private val lineRects = LinkedHashMap<String, Rect>()
    /**
     * Chip hit rectangles for disabled items, also keyed by id.
     */
    private val disabledRects = LinkedHashMap<String, Rect>()
    /**
     * Left as an empty rect when onReset is null; clicks only test it when onReset exists.
     */
    private var resetRect = Rect(0, 0, 0, 0)
    private var previewBox = Rect(0, 0, 0, 0)
    /**
     * Non-null from a left click on a line until the next left-button release.
     */
    private var draggingId: String? = null
    private var dragPointerX = 0.0
    private var dragPointerY = 0.0
    /**
     * Distance from the line's top to the grab point, so the floating line keeps its offset:
     * grabbing 5 px below the top draws it at pointerY - 5.
     */
    private var dragOffsetY = 0.0

    /**
     * Always claims the whole space it is offered.
     */
    override fun measure(availW: Int, availH: Int): Size = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        this.bounds = parentBounds
        // Rebuilds hit rectangles now so a click arriving before the first render still lands on
        // the right targets.
        rebuildStaticRects()
    }

    /**
     * A disabled title item is listed first among the chips.
     */
    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val titleItem = getTitleItem?.invoke()
        val items = getItems()
        val enabledTitle = titleItem?.takeIf { it.enabled }
        val enabled = items.filter { it.enabled }
        val disabled = buildList {
            if (titleItem != null && !titleItem.enabled) add(titleItem)
            addAll(items.filterNot { it.enabled })
        }
        // Sized with the dragged item still counted, so the panel does not shrink while a line is
        // being dragged.
        val layout = computeLayout(enabled.size, disabled)
        previewBox = layout.previewBox
        renderPreviewBox(ctx, showFixedTitle = titleItem == null)

        val visibleDragId = draggingId
        val draggedIsTitle = visibleDragId != null && visibleDragId == titleItem?.id
        val renderEnabled = enabled.filterNot { it.id == visibleDragId }
        // An insert slot is shown only while the pointer is inside the panel; outside means the
        // drop will disable the item.
        val hasPendingInsert = visibleDragId != null && previewBox.contains(dragPointerX, dragPointerY)
        // Dragging the title never opens a slot among the list lines.
        val insertIndex = if (hasPendingInsert && !draggedIsTitle) {
            computeInsertIndex(renderEnabled, dragPointerY, layout)
        } else {
            -1
        }

        var y = layout.lineTop
        var visibleIndex = 0
        // Hit rectangles are refilled from what is actually drawn, so lines pushed down by the
        // placeholder are hit where they appear.
        lineRects.clear()
        disabledRects.clear()

        if (enabledTitle != null && !draggedIsTitle) {
            val rect = titleRect(enabledTitle)
            lineRects[enabledTitle.id] = rect
            renderLine(ctx, rect, enabledTitle, dragging = false, pendingDisable = false)
        }

        // The empty hint is suppressed during a drag, even when the dragged item was the only one.
        if (renderEnabled.isEmpty() && enabledTitle == null && visibleDragId == null) {
            Gui2Text.draw(ctx, font, "No enabled lines. Click a disabled item below.", previewBox.x + 12, previewBox.y + 32, 0xFF64748B.toInt())
        } else {
            for (item in renderEnabled) {
                // The slot is drawn before the item at insertIndex: with lines A, B, C and
                // insertIndex 1 the order is A, slot, B, C.
                if (hasPendingInsert && visibleIndex == insertIndex) {
                    renderPlaceholder(ctx, y, layout.lineHeight)
                    y += layout.lineHeight
                    visibleIndex++
                }
                val rect = Rect(previewBox.x + 10, y, previewBox.w - 20, layout.lineHeight - 2)
                lineRects[item.id] = rect
                renderLine(ctx, rect, item, dragging = false, pendingDisable = false)
                y += layout.lineHeight
                visibleIndex++
            }
            // insertIndex equal to the list size puts the slot after the last line.
            if (hasPendingInsert && insertIndex == renderEnabled.size) {
                renderPlaceholder(ctx, y, layout.lineHeight)
            }
        }

        if (visibleDragId != null) {
            // The floating line is drawn after the list so it sits on top, and is marked for
            // disabling when the pointer has left the panel.
            val item = enabledTitle?.takeIf { it.id == visibleDragId } ?: enabled.firstOrNull { it.id == visibleDragId }
            if (item != null) {
                val dragY = (dragPointerY - dragOffsetY).toInt()
                val rect = Rect(previewBox.x + 10, dragY, previewBox.w - 20, layout.lineHeight - 2)
                renderLine(ctx, rect, item, dragging = true, pendingDisable = !previewBox.contains(dragPointerX, dragPointerY))
            }
        }
        Gui2Text.draw(ctx, font, "Drag inside to reorder. Release outside to turn off.", bounds.x + 2, layout.instructionY, 0xFF64748B.toInt())
        renderFooterButtons(ctx, layout.footerY)
        if (disabled.isNotEmpty()) {
            // Chips start one font row plus one pixel below the instruction text, matching
            // rebuildStaticRects.
            renderDisabledItems(ctx, disabled, layout.instructionY + font.field_2000 + 1)
        }
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only the left button acts; other buttons fall through to other handlers.
        if (button != 0) return false
        rebuildStaticRects()
        // Order of tests: disabled chips first, then Reset, then lines, so the first match wins.
        disabledRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) }?.let {
            onToggle(it.key, true)
            return true
        }
        onReset?.let { reset ->
            if (resetRect.contains(mouseX, mouseY)) {
                reset()
                return true
            }
        }

        val hit = lineRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) } ?: return false
        draggingId = hit.key
        dragPointerX = mouseX
        dragPointerY = mouseY
        // With no drag motion yet, the pointer and offset are seeded from the click itself.
        dragOffsetY = mouseY - hit.value.y
        return true
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // A release without an active drag is ignored; a non-left release keeps the drag going.
        val dragId = draggingId ?: return false
        if (button != 0) return false
        dragPointerX = mouseX
        dragPointerY = mouseY
        // Dropping outside the panel disables the item and skips any reordering.
        if (!previewBox.contains(mouseX, mouseY)) {
            onToggle(dragId, false)
            draggingId = null
            return true
        }

        val titleId = getTitleItem?.invoke()?.id
        // A title dropped inside the panel stays where it is.
        if (dragId == titleId) {
            draggingId = null
            return true
        }

        // The dragged item is removed before computing the index, matching the list render uses,
        // so the drop lands where the placeholder was drawn.
        val enabled = getItems().filter { it.enabled && it.id != dragId }
        val disabled = getItems().filterNot { it.enabled }
        // lineTop does not depend on the counts passed in, so the index matches render. A null
        // beforeId means append: with A, C remaining and the pointer below C's center the index is
        // 2 and beforeId is null.
        val beforeId = enabled.getOrNull(computeInsertIndex(enabled, mouseY, computeLayout(enabled.size, disabled)))?.id
        onMove(dragId, beforeId)
        draggingId = null
        return true
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        // Pointer moves matter only during a left-button drag.
        if (button != 0 || draggingId == null) return false
        dragPointerX = mouseX
        dragPointerY = mouseY
        return true
    }

    /**
     * Lays out lines at their unshifted positions with no placeholder, as they are when no drag is
     * active.
     */
    private fun rebuildStaticRects() {
        val titleItem = getTitleItem?.invoke()
        val items = getItems()
        val enabled = items.filter { it.enabled }
        val disabled = buildList {
            if (titleItem != null && !titleItem.enabled) add(titleItem)
            addAll(items.filterNot { it.enabled })
        }
        val layout = computeLayout(enabled.size, disabled)
        previewBox = layout.previewBox
        lineRects.clear()
        disabledRects.clear()
        resetRect = Rect(0, 0, 0, 0)
        if (onReset != null) {
            val resetWidth = Gui2Text.width(font, "Reset") + 18
            resetRect = Rect(bounds.right() - resetWidth, layout.footerY, resetWidth, font.field_2000 + 8)
        }
        if (titleItem != null && titleItem.enabled) {
            lineRects[titleItem.id] = titleRect(titleItem)
        }
        enabled.forEachIndexed { index, item ->
            lineRects[item.id] = Rect(previewBox.x + 10, layout.lineTop + index * layout.lineHeight, previewBox.w - 20, layout.lineHeight - 2)
        }
        buildDisabledRects(disabled, layout.instructionY + font.field_2000 + 1)
    }

    /**
     * The fixed previewTitle is drawn only when there is no title item to occupy that spot.
     */
    private fun renderPreviewBox(ctx: class_332, showFixedTitle: Boolean) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            previewBox.x,
            previewBox.y,
            previewBox.w,
            previewBox.h,
            14f,
            0x7A0D1422,
            0x68090F19,
            0x8A35537E.toInt(),
            1f,
            feather = 0.7f
        )
        if (showFixedTitle) {
            Gui2Text.draw(ctx, font, previewTitle, previewBox.x + 12, previewBox.y + 10, headerColor)
        }
    }

    private fun titleRect(item: HudPreviewItemModel): Rect {
        // Width follows the sample text plus 8, but never below 44 so short titles stay clickable.
        return Rect(previewBox.x + 12, previewBox.y + 7, (Gui2Text.width(font, item.sampleText) + 8).coerceAtLeast(44), font.field_2000 + 6)
    }

    private fun renderDisabledItems(ctx: class_332, disabled: List<HudPreviewItemModel>, startY: Int) {
        // Rebuilt here so drawn chips and their hit rectangles always share one position.
        buildDisabledRects(disabled, startY)
        for (item in disabled) {
            val rect = disabledRects[item.id] ?: continue
            RenderPrimitives.drawRoundedPanel(ctx, rect.x, rect.y, rect.w, rect.h, 6f, 0x1EFFFFFF, 0x44FFFFFF, 0.75f, feather = 0.5f)
            Gui2Text.draw(ctx, font, "+ ${item.title}", rect.x + 8, rect.y + 3, 0xFF94A3B8.toInt())
        }
    }

    private fun renderPlaceholder(ctx: class_332, y: Int, lineHeight: Int) {
        RenderPrimitives.roundedRectBorder(ctx, previewBox.x + 10, y, previewBox.w - 20, lineHeight - 2, 7f, 1.25f, 0x55FFFFFF)
    }

    private fun renderLine(ctx: class_332, rect: Rect, item: HudPreviewItemModel, dragging: Boolean, pendingDisable: Boolean) {
        // Zero means no border; pendingDisable wins over dragging.
        val stroke = when {
            pendingDisable -> 0xFFFF7A7A.toInt()
            dragging -> 0xFF9ED4FF.toInt()
            else -> 0
        }
        if (stroke != 0) {
            RenderPrimitives.roundedRectBorder(ctx, rect.x - 4f, rect.y - 2f, rect.w + 8f, rect.h + 4f, 6f, 1f, stroke)
        }
        val color = when {
            pendingDisable -> 0xFFFF9B9B.toInt()
            else -> item.sampleColor ?: 0xFFE2E8F0.toInt()
        }
        Gui2Text.draw(ctx, font, item.sampleText, rect.x, rect.y + 3, color, true)
    }

    /**
     * Returns the first line whose vertical center lies below the pointer, else the list size.
     * With lineTop 40 and lineHeight 15 the centers are 47.5 and 62.5, so pointerY 50 gives 1.
     */
    private fun computeInsertIndex(items: List<HudPreviewItemModel>, pointerY: Double, layout: PreviewLayout): Int {
        for (i in items.indices) {
            val centerY = layout.lineTop + i * layout.lineHeight + layout.lineHeight / 2.0
            if (pointerY < centerY) return i
        }
        return items.size
    }

    private fun computeLayout(enabledCount: Int, disabled: List<HudPreviewItemModel>): PreviewLayout {
        val lineHeight = font.field_2000 + 6
        val titleHeight = 30
        // At least one line of space is reserved even with nothing enabled: with font.field_2000
        // at 9, lineHeight is 15 and three lines give 30 + 45 + 10 = 85.
        val desiredHeight = titleHeight + enabledCount.coerceAtLeast(1) * lineHeight + 10
        val disabledRows = disabledRowCount(disabled)
        // The footer is as tall as the taller of the Reset button and the wrapped chip rows.
        val footerHeight = maxOf(
            if (onReset != null) font.field_2000 + 8 else 0,
            if (disabled.isNotEmpty()) disabledRows * (font.field_2000 + 6) + (disabledRows - 1).coerceAtLeast(0) * 8 else 0
        )
        val instructionSlot = 4 + font.field_2000 + 1 + footerHeight + 2
        // The panel shrinks to leave room for the instruction and footer, but never below 68, so
        // very short bounds let the footer run past the bottom.
        val previewHeight = minOf(desiredHeight, (bounds.h - instructionSlot).coerceAtLeast(68))
        val preview = Rect(bounds.x, bounds.y, bounds.w, previewHeight)
        // Instruction text sits 4 px under the panel; Reset is placed field_2000 below the panel's
        // bottom, against the right edge.
        return PreviewLayout(
            previewBox = preview,
            lineHeight = lineHeight,
            lineTop = preview.y + 28,
            instructionY = preview.bottom() + 4,
            footerY = preview.bottom() + font.field_2000
        )
    }

    private fun buildDisabledRects(disabled: List<HudPreviewItemModel>, startY: Int) {
        disabledRects.clear()
        var x = bounds.x + 2
        var y = startY
        for (item in disabled) {
            val label = "+ ${item.title}"
            val width = Gui2Text.width(font, label) + 16
            // A chip wraps to a new row when it would overflow the right edge, except as the first
            // chip in a row, so an over-wide chip keeps its own row and overflows.
            if (x + width > bounds.right() && x > bounds.x + 2) {
                x = bounds.x + 2
                y += font.field_2000 + 8
            }
            disabledRects[item.id] = Rect(x, y, width, font.field_2000 + 6)
            x += width + 6
        }
    }

    private fun renderFooterButtons(ctx: class_332, footerY: Int) {
        // Cleared each frame so the hit area vanishes if onReset is absent.
        resetRect = Rect(0, 0, 0, 0)
        onReset?.let {
            val label = "Reset"
            val width = Gui2Text.width(font, label) + 18
            resetRect = Rect(bounds.right() - width, footerY, width, font.field_2000 + 8)
            RenderPrimitives.drawRoundedPanel(ctx, resetRect.x, resetRect.y, resetRect.w, resetRect.h, 6f, 0x33FF5A5A, 0x99FF6B6B.toInt(), 0.75f, feather = 0.5f)
            Gui2Text.draw(ctx, font, label, resetRect.x + 9, resetRect.y + 4, 0xFFFFA0A0.toInt())
        }
    }

    /**
     * Repeats the wrapping rule of buildDisabledRects, counting rows without storing rectangles.
     */
    private fun disabledRowCount(disabled: List<HudPreviewItemModel>): Int {
        if (disabled.isEmpty()) return 0
        var rows = 1
        var x = bounds.x + 2
        for (item in disabled) {
            val width = Gui2Text.width(font, "+ ${item.title}") + 16
            if (x + width > bounds.right() && x > bounds.x + 2) {
                rows++
                x = bounds.x + 2
            }
            x += width + 6
        }
        return rows
    }

    private data class PreviewLayout(
        val previewBox: Rect,
        val lineHeight: Int,
        val lineTop: Int,
        val instructionY: Int,
        val footerY: Int
    )

    companion object {
        /**
         * Estimates height for a content width of availW - 18 (at least 1), adding fixed amounts
         * for an entry title, two font rows plus 8, and 9 of padding to the editor's own height.
         * The panel height here is never clamped, unlike computeLayout.
         */
        fun preferredCardHeight(
            font: class_327,
            availW: Int,
            enabledCount: Int,
            disabledTitles: List<String>,
            hasReset: Boolean
        ): Int {
            val width = (availW - 18).coerceAtLeast(1)
            val lineHeight = font.field_2000 + 6
            val titleHeight = 30
            val previewHeight = titleHeight + enabledCount.coerceAtLeast(1) * lineHeight + 10
            val disabledRows = disabledRowCount(font, width, disabledTitles)
            val footerHeight = maxOf(
                if (hasReset) font.field_2000 + 8 else 0,
                if (disabledTitles.isNotEmpty()) disabledRows * (font.field_2000 + 6) + (disabledRows - 1).coerceAtLeast(0) * 8 else 0
            )
            val previewComponentHeight = previewHeight + 4 + font.field_2000 + 1 + footerHeight + 2
            val entryTitle = 9
            val summary = font.field_2000 * 2 + 8
            return previewComponentHeight + entryTitle + summary + 9
        }

        /**
         * Same wrapping rule as the instance version, but measured from an origin of 0 with width
         * as the right edge.
         */
        private fun disabledRowCount(font: class_327, width: Int, titles: List<String>): Int {
            if (titles.isEmpty()) return 0
            var rows = 1
            var x = 2
            for (title in titles) {
                val chipWidth = Gui2Text.width(font, "+ $title") + 16
                if (x + chipWidth > width && x > 2) {
                    rows++
                    x = 2
                }
                x += chipWidth + 6
            }
            return rows
        }
    }
}
