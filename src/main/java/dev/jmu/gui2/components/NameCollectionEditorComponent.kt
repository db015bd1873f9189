/*
 * A single-line text field with an Add button sits above a wrapping row of removable name chips.
 * `layout` places the field, the button and the chips from `getNames()`, and `render` draws them
 * from those cached rectangles. Mouse and key handlers edit `inputText` using a cursor and an
 * optional selection anchor. `commitInput` splits the text on commas and line breaks, normalizes
 * each part, skips duplicates and reports additions through the callbacks. `layout` must run
 * before `render` or any click, because the rectangles start as zero-size. The companion sizes the
 * component from a name list without an instance.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import kotlin.math.max
import kotlin.math.min

/**
 * `getNames` is re-read on every measure, layout and commit. `normalizeInput` returns null to
 * reject a part. `onAddName` fires once per new name, `onRemoveName` fires from a chip's x, and
 * `onNamesChanged` fires once after each batch of changes.
 */
class NameCollectionEditorComponent(
    private val font: class_327,
    private val placeholder: String,
    private val getNames: () -> List<String>,
    private val normalizeInput: (String) -> String?,
    private val onAddName: (String) -> Unit,
    private val onRemoveName: (String) -> Unit,
    private val onNamesChanged: () -> Unit
) : UiComponent() {
    /**
     * Edited text. `cursorIndex` is kept within 0..`inputText.length` by every edit path.
     */
    private var inputText = ""
    private var cursorIndex = 0
    /**
     * Null means no selection; otherwise the selection spans from the anchor to `cursorIndex`, in
     * either order.
     */
    private var selectionAnchor: Int? = null
    /**
     * First character drawn in the field; `visibleTextWindow` corrects it on every call so the
     * caret stays in view.
     */
    private var visibleStartIndex = 0
    /**
     * Start of the caret blink phase, so the caret shows at once after each reset.
     */
    private var cursorBlinkStartMs = System.currentTimeMillis()
    private var focused = false
    /**
     * Zero until `layout` runs, so clicks before then hit nothing.
     */
    private var inputRect = Rect(0, 0, 0, 0)
    private var addRect = Rect(0, 0, 0, 0)
    /**
     * Chip positions cached by the last `layout`; a name removed by a click stays drawn until the
     * next layout.
     */
    private val chips = mutableListOf<ChipLayout>()

    override fun measure(availW: Int, availH: Int): Size =
        Size(availW, preferredContentHeight(font, availW, getNames()))

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds

        // With `bounds.w` 300, the field is 218 wide and the button starts 226 px in, 74 wide,
        // leaving an 8 px gap.
        val inputHeight = 30
        val addWidth = 74
        inputRect = Rect(bounds.x, bounds.y, bounds.w - addWidth - 8, inputHeight)
        addRect = Rect(inputRect.right() + 8, bounds.y, addWidth, inputHeight)

        chips.clear()
        chips += layoutChips(font, bounds, inputRect.bottom() + 8, getNames())
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        // Hover is tested against the whole component, and focus drives `selectedT`, which the
        // field uses as its focus amount.
        hoverT = animate(hoverT, if (isHovered(mouseX, mouseY)) 1f else 0f)
        selectedT = animate(selectedT, if (focused) 1f else 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        Gui2RenderProc.drawSearchBox(
            ctx = ctx,
            x = inputRect.x,
            y = inputRect.y,
            w = inputRect.w,
            h = inputRect.h,
            focusedT = selectedT,
            hoverT = hoverT
        )
        // Computing the window here may shift `visibleStartIndex` for the current cursor.
        val visibleWindow = visibleTextWindow()
        val visibleText = visibleWindow.substringOf(inputText)
        val showPlaceholder = inputText.isBlank() && !focused
        val inputDisplay = if (showPlaceholder) placeholder else visibleText
        // Grey only while the placeholder is shown; otherwise the typed text uses the light
        // colour.
        val inputColor = if (inputText.isBlank() && !focused) 0xFF64748B.toInt() else 0xFFE2E8F0.toInt()
        val inputTextX = inputRect.x + 12
        val inputTextY = inputRect.y + (inputRect.h - font.field_2000) / 2
        // The selection is clipped to the visible window. For example, selection 2..10 with window
        // 5..20 highlights 5..10, offset by the width of nothing, since the prefix from 5 to 5 is
        // empty.
        selectionRange()?.let { selection ->
            if (!showPlaceholder) {
                val selectionStart = max(selection.start, visibleWindow.start)
                val selectionEnd = min(selection.endExclusive, visibleWindow.endExclusive)
                if (selectionStart < selectionEnd) {
                    val prefix = inputText.substring(visibleWindow.start, selectionStart)
                    val selected = inputText.substring(selectionStart, selectionEnd)
                    val highlightLeft = inputTextX + Gui2Text.width(font, prefix)
                    val highlightRight = highlightLeft + Gui2Text.width(font, selected)
                    ctx.method_25294(
                        highlightLeft,
                        inputRect.y + 6,
                        highlightRight,
                        inputRect.bottom() - 6,
                        0x664A79B8
                    )
                }
            }
        }
        Gui2Text.draw(ctx, font, inputDisplay, inputTextX, inputTextY, inputColor)
        if (focused && isCaretVisible()) {
            // The cursor is converted to a position inside the window and clamped, so a stale
            // window cannot index past the drawn text.
            val caretLocalIndex = (cursorIndex - visibleWindow.start).coerceIn(0, visibleText.length)
            val caretText = visibleText.take(caretLocalIndex)
            val caretX = inputTextX + Gui2Text.width(font, caretText)
            val caretY = inputTextY - 1
            ctx.method_25294(caretX, caretY, caretX + 2, caretY + font.field_2000 + 2, 0xFFE2E8F0.toInt())
        }

        Gui2RenderProc.drawButton(
            ctx = ctx,
            x = addRect.x,
            y = addRect.y,
            w = addRect.w,
            h = addRect.h,
            hoverT = hoverAmount(mouseX, mouseY, addRect),
            pressT = 0f
        )
        Gui2Text.drawCentered(
            ctx,
            font,
            "Add",
            addRect.x + addRect.w / 2,
            addRect.y + (addRect.h - font.field_2000) / 2,
            0xFFE2E8F0.toInt()
        )

        // Chips are drawn only between the field's bottom plus 8 and the component's bottom; the
        // region call opens before the loop and closes after it.
        val chipTop = inputRect.bottom() + 8
        val chipBottom = bounds.bottom()
        ctx.method_44379(bounds.x, chipTop, bounds.right(), max(chipBottom, chipTop))
        for (chip in chips) {
            // Chips lying wholly above or below that band are skipped.
            if (chip.chipRect.bottom() < chipTop || chip.chipRect.y > chipBottom) continue
            renderChip(ctx, mouseX, mouseY, chip)
        }
        ctx.method_44380()
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only button 0 is handled; any other button leaves focus unchanged.
        if (button != 0) return false
        if (inputRect.contains(mouseX, mouseY)) {
            focused = true
            clearSelection()
            // Subtracting 12 matches the text's left padding, and negative offsets clamp to the
            // first visible index.
            cursorIndex = resolveCursorIndex((mouseX - inputRect.x - 12).toInt().coerceAtLeast(0))
            resetCaretBlink()
            return true
        }

        if (addRect.contains(mouseX, mouseY)) {
            return commitInput()
        }

        // Only the first chip whose x contains the click is removed.
        for (chip in chips) {
            if (!chip.removeRect.contains(mouseX, mouseY)) continue
            onRemoveName(chip.name)
            onNamesChanged()
            return true
        }

        // A click elsewhere drops focus and returns false so other components can take it.
        focused = false
        clearSelection()
        return false
    }

    override fun keyPressed(event: class_11908): Boolean {
        if (!focused) return false
        // Bit 2 of the modifier mask is Ctrl
        val ctrlHeld = (event.comp_4797() and 2) != 0
        when (event.comp_4795()) {
            // A
            65 -> {
                if (ctrlHeld) {
                    // Select-all puts the anchor at 0 and the cursor at the end, then lets the
                    // window recompute from the start.
                    selectionAnchor = 0
                    cursorIndex = inputText.length
                    visibleStartIndex = 0
                    resetCaretBlink()
                    return true
                }
            }
            // V
            86 -> {
                if (ctrlHeld) {
                    pasteClipboard()
                    return true
                }
            }
            // Escape
            256 -> {
                focused = false
                clearSelection()
                return true
            }
            // Enter, keypad Enter
            257, 335 -> return commitInput()
            // Backspace
            259 -> {
                // With a selection, Backspace removes just that selection and not one more
                // character.
                if (deleteSelection()) {
                    resetCaretBlink()
                    return true
                }
                if (cursorIndex > 0 && inputText.isNotEmpty()) {
                    inputText = inputText.removeRange(cursorIndex - 1, cursorIndex)
                    cursorIndex--
                    resetCaretBlink()
                }
                return true
            }
            // Delete
            261 -> {
                if (deleteSelection()) {
                    resetCaretBlink()
                    return true
                }
                if (cursorIndex < inputText.length) {
                    inputText = inputText.removeRange(cursorIndex, cursorIndex + 1)
                    resetCaretBlink()
                }
                return true
            }
            // Right
            262 -> {
                val selection = selectionRange()
                // With a selection, Right collapses it to its end without moving further;
                // otherwise the cursor steps one right, capped at the length.
                cursorIndex = selection?.endExclusive ?: (cursorIndex + 1).coerceAtMost(inputText.length)
                clearSelection()
                resetCaretBlink()
                return true
            }
            // Left
            263 -> {
                val selection = selectionRange()
                // With a selection, Left collapses it to its start; otherwise the cursor steps one
                // left, floored at 0.
                cursorIndex = selection?.start ?: (cursorIndex - 1).coerceAtLeast(0)
                clearSelection()
                resetCaretBlink()
                return true
            }
            // Home
            268 -> {
                cursorIndex = 0
                clearSelection()
                resetCaretBlink()
                return true
            }
            // End
            269 -> {
                cursorIndex = inputText.length
                clearSelection()
                resetCaretBlink()
                return true
            }
        }
        return false
    }

    override fun charTyped(event: class_11905): Boolean {
        // Handled only while focused. The typed text replaces any selection or is inserted at the
        // cursor.
        if (!focused || !event.method_74227()) return false
        val insert = event.method_74226()
        replaceSelection(insert)
        resetCaretBlink()
        return true
    }

    private fun commitInput(): Boolean {
        // Line breaks count as separators, so "a, b\nc" yields the parts "a", " b" and "c";
        // trimming and rejection are left to `normalizeInput`.
        val raw = inputText.replace('\n', ',').replace('\r', ',')
        val parts = raw.split(',')
        var changed = false
        // The set starts from the current names after normalization, so a name already present, or
        // repeated within the same input, is added only once.
        val existing = getNames().mapNotNull(normalizeInput).toMutableSet()
        for (part in parts) {
            val normalized = normalizeInput(part) ?: continue
            if (!existing.add(normalized)) continue
            onAddName(normalized)
            changed = true
        }
        // The field is cleared and true is returned even when no part was accepted.
        inputText = ""
        cursorIndex = 0
        visibleStartIndex = 0
        clearSelection()
        resetCaretBlink()
        if (changed) onNamesChanged()
        return true
    }

    /**
     * The chip body is drawn first, then the name 12 px in and vertically centred, then the x,
     * which turns red while hovered.
     */
    private fun renderChip(ctx: class_332, mouseX: Int, mouseY: Int, chip: ChipLayout) {
        val removeHover = chip.removeRect.contains(mouseX, mouseY)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            chip.chipRect.x,
            chip.chipRect.y,
            chip.chipRect.w,
            chip.chipRect.h,
            999f,
            0xD61A2740.toInt(),
            0xC8142236.toInt(),
            0xB8476996.toInt(),
            borderPx = 1f,
            feather = 0.70f
        )
        Gui2Text.draw(
            ctx,
            font,
            chip.name,
            chip.chipRect.x + 12,
            chip.chipRect.y + (chip.chipRect.h - font.field_2000) / 2,
            0xFFE2E8F0.toInt()
        )
        Gui2Text.drawCentered(
            ctx,
            font,
            "x",
            chip.removeRect.x + chip.removeRect.w / 2,
            chip.removeRect.y + (chip.removeRect.h - font.field_2000) / 2,
            if (removeHover) 0xFFFF8A8A.toInt() else 0xFF94A3B8.toInt()
        )
    }

    private fun hoverAmount(mouseX: Int, mouseY: Int, rect: Rect): Float =
        if (rect.contains(mouseX, mouseY)) 1f else 0f

    private fun pasteClipboard() {
        // A failed clipboard read becomes an empty string, so the paste does nothing.
        val clipboard = runCatching { class_310.method_1551().field_1774.method_1460() }.getOrDefault("")
        if (clipboard.isBlank()) return
        // Pasted lines become comma-separated so each line commits as its own name.
        val sanitized = clipboard.replace('\n', ',').replace('\r', ',')
        replaceSelection(sanitized)
        resetCaretBlink()
    }

    /**
     * Picks the index whose character midpoint lies right of the click. If the widths up to and
     * after a character are 10 and 16, a click at x ≤ 13 returns that index; otherwise the next
     * one is tried.
     */
    private fun resolveCursorIndex(relativeX: Int): Int {
        val visibleWindow = visibleTextWindow()
        // The range is inclusive so a click past the last visible character can return the window
        // end.
        for (index in visibleWindow.start..visibleWindow.endExclusive) {
            val widthToIndex = Gui2Text.width(font, inputText.substring(visibleWindow.start, index))
            val widthAfterIndex = if (index < visibleWindow.endExclusive) {
                Gui2Text.width(font, inputText.substring(visibleWindow.start, index + 1))
            } else widthToIndex
            if (relativeX <= widthToIndex + ((widthAfterIndex - widthToIndex) / 2)) {
                return index
            }
        }
        // Reached only when the click lies past every midpoint, so the caret goes to the end of
        // the window.
        return visibleWindow.endExclusive
    }

    private fun visibleTextWindow(): TextWindow {
        // The 24 px covers 12 px of padding on each side, and the width never drops below 32.
        val availableWidth = (inputRect.w - 24).coerceAtLeast(32)
        // The start can never pass the cursor, so the caret is always inside or at the end of the
        // window.
        visibleStartIndex = visibleStartIndex.coerceIn(0, cursorIndex.coerceAtLeast(0))

        // If the text between the start and the cursor is too wide, the start moves right one
        // character at a time until it fits.
        while (visibleStartIndex < cursorIndex) {
            val candidate = inputText.substring(visibleStartIndex, cursorIndex)
            if (Gui2Text.width(font, candidate) <= availableWidth) break
            visibleStartIndex++
        }

        // The start then moves back as far as the text up to the cursor still fits, which scrolls
        // left after deletions.
        while (visibleStartIndex > 0) {
            val previous = inputText.substring(visibleStartIndex - 1, cursorIndex)
            if (Gui2Text.width(font, previous) > availableWidth) break
            visibleStartIndex--
        }

        // The end extends past the cursor while the text still fits, so the text after the caret
        // fills the remaining space.
        var end = visibleStartIndex
        while (end < inputText.length) {
            val next = inputText.substring(visibleStartIndex, end + 1)
            if (Gui2Text.width(font, next) > availableWidth) break
            end++
        }

        return TextWindow(visibleStartIndex, end)
    }

    private fun selectionRange(): TextSelection? {
        val anchor = selectionAnchor ?: return null
        // An anchor equal to the cursor counts as no selection, so empty selections are never
        // highlighted or deleted.
        if (anchor == cursorIndex) return null
        return TextSelection(min(anchor, cursorIndex), max(anchor, cursorIndex))
    }

    private fun clearSelection() {
        selectionAnchor = null
    }

    private fun deleteSelection(): Boolean {
        val selection = selectionRange() ?: return false
        inputText = inputText.substring(0, selection.start) + inputText.substring(selection.endExclusive)
        cursorIndex = selection.start
        clearSelection()
        // Keeps the window start from lying past the shortened text.
        visibleStartIndex = visibleStartIndex.coerceAtMost(cursorIndex)
        return true
    }

    /**
     * `visibleStartIndex` is left for `visibleTextWindow` to fix on the next frame.
     */
    private fun replaceSelection(insert: String) {
        val selection = selectionRange()
        if (selection != null) {
            inputText = inputText.substring(0, selection.start) + insert + inputText.substring(selection.endExclusive)
            cursorIndex = selection.start + insert.length
            clearSelection()
            return
        }
        inputText = inputText.substring(0, cursorIndex) + insert + inputText.substring(cursorIndex)
        cursorIndex += insert.length
    }

    private fun isCaretVisible(): Boolean {
        val elapsed = System.currentTimeMillis() - cursorBlinkStartMs
        // The caret is on for the first 500 ms of each second after the last reset.
        return elapsed % 1000L < 500L
    }

    private fun resetCaretBlink() {
        cursorBlinkStartMs = System.currentTimeMillis()
    }

    private data class ChipLayout(
        val name: String,
        val chipRect: Rect,
        val removeRect: Rect
    )

    /**
     * Half-open range of `inputText` that fits in the field.
     */
    private data class TextWindow(
        val start: Int,
        val endExclusive: Int
    ) {
        fun substringOf(text: String): String = text.substring(start, endExclusive)
    }

    /**
     * Normalized selection with `start` less than `endExclusive`; `selectionRange` never returns
     * an empty one.
     */
    private data class TextSelection(
        val start: Int,
        val endExclusive: Int
    )

    companion object {
        /**
         * Adds a top area of 9 px plus two text lines plus 18 px, the content for the width minus
         * 18, and 9 px below. With a 9 px line height, that is 45 + content + 9.
         */
        fun preferredCardHeight(font: class_327, availW: Int, names: List<String>): Int {
            val topArea = 9 + font.field_2000 * 2 + 18
            val contentHeight = preferredContentHeight(font, availW - 18, names)
            return topArea + contentHeight + 9
        }

        fun preferredContentHeight(font: class_327, availW: Int, names: List<String>): Int {
            // Widths under 180 are widened so narrow hosts still get a bounded chip wrap.
            val layoutWidth = availW.coerceAtLeast(180)
            val chipTop = 40
            val chips = layoutChips(font, Rect(0, 0, layoutWidth, 0), chipTop, names)
            val chipBottom = chips.maxOfOrNull { it.chipRect.bottom() } ?: chipTop
            // With no names the chip bottom is 40, giving 48, which is raised to the 52 minimum.
            return (chipBottom + 8).coerceAtLeast(52)
        }

        private fun layoutChips(font: class_327, bounds: Rect, startY: Int, names: List<String>): List<ChipLayout> {
            val chipHeight = 22
            val chipGap = 8
            val removeWidth = 16
            val rightLimit = bounds.right()

            var x = bounds.x
            var y = startY
            val chips = ArrayList<ChipLayout>(names.size)
            for (name in names) {
                // Width is the text plus 24 px padding plus the 16 px remove area, at least 54; a
                // name 20 px wide gives 60.
                val chipWidth = (Gui2Text.width(font, name) + 24 + removeWidth).coerceAtLeast(54)
                // Wrapping happens only when the chip is not first in its row, so a chip wider
                // than the row gets a row of its own and overflows it.
                if (x > bounds.x && x + chipWidth > rightLimit) {
                    x = bounds.x
                    y += chipHeight + chipGap
                }
                val chipRect = Rect(x, y, chipWidth, chipHeight)
                // The remove area sits 6 px in from the chip's right edge and 3 px in from its top
                // and bottom.
                val removeRect = Rect(
                    x = chipRect.right() - removeWidth - 6,
                    y = y + 3,
                    w = removeWidth,
                    h = chipHeight - 6
                )
                chips += ChipLayout(name, chipRect, removeRect)
                // The next chip starts 8 px after this one, matching the row gap.
                x = chipRect.right() + chipGap
            }
            return chips
        }
    }
}
