/*
 * Edits a grid of popup durations, with one row per binding from PopupDurationBindings and one
 * stepper column per PopupDurationField, all backed by the shared draft editor. render lays out
 * the grid and header buttons and records the hit rectangles that the next mouseClicked reads, so
 * clicks resolve against the last drawn frame. tick only eases hover values, which render turns
 * into colors. A cell changes through its minus and plus buttons, or by clicking its value and
 * typing digits; Enter, Tab, Apply or a click on another stepper commits the typed digits, while
 * Escape or a click on empty space drops them. Apply to All copies the recently edited fields onto
 * the other rows, and Reset opens a confirmation dialog that takes every click until it is
 * dismissed.
 */
package dev.jmu.gui2.components

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.popup.PopupDurationBinding
import dev.jmu.gui2.popup.PopupDurationBindings
import dev.jmu.gui2.popup.PopupDurationField
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_327
import net.minecraft.class_332

class PopupDurationEditorComponent(
    private val font: class_327,
    private val draft: JmuSettingsEditor
) : UiComponent() {
    /**
     * Rows are built once from the draft, with the flag passed as true when VariantCompat does not
     * report the client variant; row indices into this list are the keys of every per-cell map
     * below.
     */
    private val rows = PopupDurationBindings.rows(draft, !VariantCompat.isClientVariant())

    /**
     * Source row for Apply to All; it is replaced on each edit, while lastEditedFields keeps
     * growing across rows until a confirmed reset clears both.
     */
    private var lastEditedRow: PopupDurationBinding? = null
    private val lastEditedFields = linkedSetOf<PopupDurationField>()

    /**
     * The (row index, field) cell being typed into; inputBuffer holds its uncommitted digits and
     * is empty whenever no cell has focus.
     */
    private var focusedCell: Pair<Int, PopupDurationField>? = null
    private var inputBuffer: String = ""

    /**
     * Hit rectangles written during render and read by mouseClicked, so they lag input by one
     * frame and stay zero-sized until the first render.
     */
    private var applyRect = Rect(0, 0, 0, 0)
    private var resetRect = Rect(0, 0, 0, 0)
    private val valueRects = linkedMapOf<Pair<Int, PopupDurationField>, Rect>()
    private val minusRects = linkedMapOf<Pair<Int, PopupDurationField>, Rect>()
    private val plusRects = linkedMapOf<Pair<Int, PopupDurationField>, Rect>()

    /**
     * Hover amounts from 0 to 1, eased in tick and used as lerpColor weights in render.
     */
    private val rowHover = linkedMapOf<Int, Float>()
    private var applyHoverT = 0f
    private var resetHoverT = 0f

    private var confirmingReset = false
    private var confirmYesRect = Rect(0, 0, 0, 0)
    private var confirmNoRect = Rect(0, 0, 0, 0)
    private var confirmYesHoverT = 0f
    private var confirmNoHoverT = 0f

    private val applyButtonW = 82
    private val resetButtonW = 62

    /**
     * Takes the full offered width and a fixed 310 height, whatever the row count.
     */
    override fun measure(availW: Int, availH: Int): Size {
        return Size(availW, 310)
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        // These row metrics must match render's rowH and rowY, or the hover band drifts off the
        // drawn rows.
        val rowH = 31
        val rowY = bounds.y + 28
        for (i in rows.indices) {
            val y = rowY + i * rowH
            val hovered =
                mouseX >= bounds.x && mouseX < bounds.right() &&
                    mouseY >= y && mouseY < y + rowH
            rowHover[i] = animate(rowHover[i] ?: 0f, if (hovered) 1f else 0f)
        }

        val applyHovered = applyRect.contains(mouseX, mouseY)
        applyHoverT = animate(applyHoverT, if (applyHovered) 1f else 0f)

        val resetHovered = resetRect.contains(mouseX, mouseY)
        resetHoverT = animate(resetHoverT, if (resetHovered) 1f else 0f)

        // The dialog's button hover values are only eased while the dialog is open; opening it
        // resets both to 0.
        if (confirmingReset) {
            val yesHovered = confirmYesRect.contains(mouseX, mouseY)
            val noHovered = confirmNoRect.contains(mouseX, mouseY)
            confirmYesHoverT = animate(confirmYesHoverT, if (yesHovered) 1f else 0f)
            confirmNoHoverT = animate(confirmNoHoverT, if (noHovered) 1f else 0f)
        }
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        valueRects.clear()
        minusRects.clear()
        plusRects.clear()

        // Null unless the reset dialog is open; titles and steppers that overlap it are skipped so
        // they don't draw over it.
        val confirmRect = confirmDialogRectOrNull()

        val rowH = 31
        val rowX = bounds.x
        val rowY = bounds.y + 28
        // Columns share the width left after the 126-pixel title area; for example, 426 pixels
        // over three fields gives 100 each, while 300 pixels would give 58, which is raised to 86.
        val colW = ((bounds.w - 126) / PopupDurationField.entries.size).coerceAtLeast(86)

        PopupDurationField.entries.forEachIndexed { index, field ->
            val cx = rowX + 126 + index * colW + colW / 2
            Gui2Text.drawCentered(
                ctx,
                font,
                field.longLabel,
                cx,
                rowY - 16,
                0xFF64748B.toInt()
            )
        }

        // The header buttons sit above bounds, which is why mouseClicked tests them separately
        // before its bounds check.
        val buttonY = bounds.y - font.field_2000 * 2 - 8
        val resetX = bounds.right() - resetButtonW
        drawResetButton(ctx, x = resetX, y = buttonY, mouseX = mouseX, mouseY = mouseY)
        // Apply sits 8 pixels left of Reset, which is flush with the right edge.
        val applyX = bounds.right() - resetButtonW - 8 - applyButtonW
        drawApplyButton(ctx, x = applyX, y = buttonY, mouseX = mouseX, mouseY = mouseY)

        rows.forEachIndexed { rowIndex, row ->
            val y = rowY + rowIndex * rowH
            val fill = if (rowIndex % 2 == 0) 0x0D0A1220 else 0x08060B14
            // Fills are drawn only when their alpha byte is nonzero.
            if (fill ushr 24 > 0) {
                RenderPrimitives.filledRoundedRect(ctx, rowX - 4, y, bounds.w + 8, rowH - 1, 6f, fill)
            }
            // The title is 118 pixels wide, leaving an 8-pixel gap before the first column at 126.
            val titleRect = Rect(rowX, y, 118, rowH - 1)
            // Titles hidden behind the reset confirmation dialog are skipped
            if (confirmRect == null || !rectIntersects(titleRect, confirmRect)) {
                Gui2Text.draw(ctx, font, row.label, rowX, y + 8, 0xFFE2E8F0.toInt())
            }

            PopupDurationField.entries.forEachIndexed { index, field ->
                val x = rowX + 126 + index * colW
                val w = (colW - 8).coerceAtLeast(76)
                drawStepper(
                    ctx = ctx,
                    x = x,
                    y = y,
                    w = w,
                    value = row.get(field),
                    focused = focusedCell == (rowIndex to field),
                    rowIndex = rowIndex,
                    field = field,
                    mouseX = mouseX,
                    mouseY = mouseY,
                    occlusionRect = confirmRect
                )
            }
        }

        if (confirmingReset) {
            drawConfirmOverlay(ctx, mouseX, mouseY)
        }
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val onHeaderAction = applyRect.contains(mouseX, mouseY) || resetRect.contains(mouseX, mouseY)
        // Right and middle clicks, and left clicks outside both the grid and the header buttons,
        // fall through here; a left click while the dialog is open still closes it and is
        // consumed.
        if (button != 0 || (!bounds.contains(mouseX, mouseY) && !onHeaderAction)) {
            if (confirmingReset && button == 0) {
                confirmingReset = false
                return true
            }
            return false
        }

        // While the dialog is open, only Yes changes data; No and any other click inside just
        // close it.
        if (confirmingReset) {
            if (confirmYesRect.contains(mouseX, mouseY)) {
                rows.forEach { it.resetAll() }
                confirmingReset = false
                // After a reset the old edit history no longer matches the values, so Apply is
                // deactivated.
                lastEditedRow = null
                lastEditedFields.clear()
                return true
            }
            if (confirmNoRect.contains(mouseX, mouseY)) {
                confirmingReset = false
                return true
            }
            confirmingReset = false
            return true
        }

        if (applyRect.contains(mouseX, mouseY)) {
            // The typed digits are committed first, so a cell still being typed is included in
            // what gets copied.
            commitFocused()
            clearFocus()
            applyLastEditedToAll()
            return true
        }

        if (resetRect.contains(mouseX, mouseY)) {
            // Focus is dropped without committing, so pending digits are discarded when the dialog
            // opens.
            clearFocus()
            confirmingReset = true
            confirmYesHoverT = 0f
            confirmNoHoverT = 0f
            return true
        }

        minusRects.forEach { (key, rect) ->
            if (rect.contains(mouseX, mouseY)) {
                // The key's row index comes from the last render, so a missing row declines the
                // click.
                val row = rows.getOrNull(key.first) ?: return false
                val field = key.second
                // Any other cell's pending input is committed before stepping; when the stepped
                // cell is the focused one, its buffer is then refreshed to the new value.
                commitFocused()
                row.set(field, row.get(field) - 1)
                if (focusedCell == key) inputBuffer = row.get(field).toString()
                lastEditedRow = row
                lastEditedFields += field
                return true
            }
        }
        plusRects.forEach { (key, rect) ->
            if (rect.contains(mouseX, mouseY)) {
                val row = rows.getOrNull(key.first) ?: return false
                val field = key.second
                commitFocused()
                row.set(field, row.get(field) + 1)
                if (focusedCell == key) inputBuffer = row.get(field).toString()
                lastEditedRow = row
                lastEditedFields += field
                return true
            }
        }
        // Clicking a value focuses it and already counts its field as edited, so Apply becomes
        // active before any digit is typed.
        valueRects.forEach { (key, rect) ->
            if (rect.contains(mouseX, mouseY)) {
                commitFocused()
                val row = rows.getOrNull(key.first) ?: return false
                lastEditedRow = row
                lastEditedFields += key.second
                focusedCell = key
                inputBuffer = row.get(key.second).toString()
                return true
            }
        }
        // A click on empty space drops focus and any pending digits without committing them.
        clearFocus()
        return false
    }

    override fun keyPressed(event: class_11908): Boolean {
        // Keys are handled only while a cell has focus.
        val cell = focusedCell ?: return false
        val row = rows.getOrNull(cell.first) ?: return false
        // GLFW key codes: 256 escape, 257/335 enter, 258 tab, 259 backspace
        return when (event.comp_4795()) {
            256 -> {
                clearFocus()
                true
            }
            // An empty buffer makes commitFocusedInput return without change, so Enter on a
            // cleared cell keeps the old value.
            257, 335 -> {
                commitFocusedInput(row, cell.second)
                clearFocus()
                true
            }
            // Tab commits, then moves right and wraps; from the last field of the last row it goes
            // to field 0 of row 0.
            258 -> {
                commitFocusedInput(row, cell.second)
                val fields = PopupDurationField.entries
                val fi = fields.indexOf(cell.second)
                val nextField = if (fi < fields.lastIndex) fi + 1 else 0
                val nextRow = if (nextField == 0) (cell.first + 1) % rows.size else cell.first
                focusCell(nextRow, fields[nextField])
                true
            }
            259 -> {
                if (inputBuffer.isNotEmpty()) {
                    inputBuffer = inputBuffer.dropLast(1)
                }
                true
            }
            else -> false
        }
    }

    /**
     * Digits are appended only while the buffer holds fewer than 4 characters, so typed values
     * stay at most 9999; digits past the cap are dropped but still return true, while other
     * characters return false.
     */
    override fun charTyped(event: class_11905): Boolean {
        if (focusedCell == null) return false
        val ch = event.method_74226()
        if (ch.all(Character::isDigit) && inputBuffer.length < 4) {
            inputBuffer += ch
            return true
        }
        return ch.all(Character::isDigit)
    }

    /**
     * Commits the focused cell's buffer, if any, without clearing focus.
     */
    private fun commitFocused() {
        val cell = focusedCell ?: return
        val row = rows.getOrNull(cell.first) ?: return
        commitFocusedInput(row, cell.second)
    }

    private fun focusCell(rowIndex: Int, field: PopupDurationField) {
        val row = rows.getOrNull(rowIndex) ?: return
        focusedCell = rowIndex to field
        inputBuffer = row.get(field).toString()
    }

    private fun clearFocus() {
        focusedCell = null
        inputBuffer = ""
    }

    /**
     * Copies every field in lastEditedFields from the source row onto each row whose id differs,
     * keeping the history so Apply can be pressed again.
     */
    private fun applyLastEditedToAll() {
        val source = lastEditedRow ?: return
        if (lastEditedFields.isEmpty()) return
        rows.filter { it.id != source.id }.forEach { row ->
            lastEditedFields.forEach { field ->
                row.set(field, source.get(field))
            }
        }
    }

    private fun drawApplyButton(ctx: class_332, x: Int, y: Int, mouseX: Int, mouseY: Int) {
        // Active only when a source row and at least one field are recorded; otherwise flat,
        // dimmer colors are used and no hover blend is applied.
        val active = lastEditedRow != null && lastEditedFields.isNotEmpty()
        // The rectangle is stored on every draw, so clicks hit the button even while it looks
        // inactive.
        applyRect = Rect(x, y, applyButtonW, 18)

        val fillColor = if (active) {
            lerpColor(0xFF1E4E79.toInt(), 0xFF2D75B0.toInt(), applyHoverT)
        } else {
            0xD0101B2D.toInt()
        }
        val borderColor = if (active) {
            lerpColor(0xFF5A9DCC.toInt(), 0xFF88D2FF.toInt(), applyHoverT)
        } else {
            0x88476A96.toInt()
        }

        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            applyRect.x, applyRect.y, applyRect.w, applyRect.h,
            6f,
            fillColor,
            if (active) 0xFF173858.toInt() else 0xC00B1220.toInt(),
            borderColor,
            1f,
            feather = 0.7f
        )

        Gui2Text.drawCentered(
            ctx,
            font,
            "Apply to All",
            x + applyButtonW / 2,
            y + 5,
            if (active) -1 else 0xFF94A3B8.toInt()
        )
    }

    private fun drawResetButton(ctx: class_332, x: Int, y: Int, mouseX: Int, mouseY: Int) {
        resetRect = Rect(x, y, resetButtonW, 18)

        val fillColor = lerpColor(0xFF1B2638.toInt(), 0xFF243B58.toInt(), resetHoverT)
        val borderColor = lerpColor(0x884A688A.toInt(), 0xCC6EA8D8.toInt(), resetHoverT)

        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            resetRect.x, resetRect.y, resetRect.w, resetRect.h,
            6f,
            fillColor,
            0xFF101827.toInt(),
            borderColor,
            1f,
            feather = 0.7f
        )

        Gui2Text.drawCentered(ctx, font, "Reset", x + resetButtonW / 2, y + 5, -1)
    }

    private fun drawConfirmOverlay(ctx: class_332, mouseX: Int, mouseY: Int) {
        // Only called while confirmingReset is true, so the rectangle is never null here.
        val confirmRect = requireNotNull(confirmDialogRectOrNull())
        val dialogW = confirmRect.w
        val dialogH = confirmRect.h
        val dx = confirmRect.x
        val dy = confirmRect.y
        val cx = dx + dialogW / 2

        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            dx, dy, dialogW, dialogH,
            10f,
            0xFF13243A.toInt(),
            0xFF091321.toInt(),
            0xB84F7EA8.toInt(),
            1f,
            0x25275A8A,
            5f,
            0f,
            0f,
            0.7f
        )

        Gui2Text.drawCentered(ctx, font, "Reset all durations to defaults?", cx, dy + 12, -1)

        val btnW = 60
        val btnH = 20
        val btnY = dy + 40
        // Yes and No sit on either side of the dialog's center with a 16-pixel gap between them.
        val yesX = cx - btnW - 8
        val noX = cx + 8

        // Like the stepper rectangles, these are read by tick and mouseClicked after this frame.
        confirmYesRect = Rect(yesX, btnY, btnW, btnH)
        confirmNoRect = Rect(noX, btnY, btnW, btnH)

        val yesFill = lerpColor(0xFF1F4E78.toInt(), 0xFF2D6FA8.toInt(), confirmYesHoverT)
        val yesBorder = lerpColor(0xCC6EA8D8.toInt(), 0xEE9DCCF0.toInt(), confirmYesHoverT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            confirmYesRect.x, confirmYesRect.y, confirmYesRect.w, confirmYesRect.h,
            6f, yesFill, 0xFF173758.toInt(), yesBorder,
            1f,
            feather = 0.7f
        )
        Gui2Text.drawCentered(ctx, font, "Yes", yesX + btnW / 2, btnY + 6, -1)

        val noFill = lerpColor(0xFF1A273C.toInt(), 0xFF26384F.toInt(), confirmNoHoverT)
        val noBorder = lerpColor(0x884A688A.toInt(), 0xCC7697BA.toInt(), confirmNoHoverT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            confirmNoRect.x, confirmNoRect.y, confirmNoRect.w, confirmNoRect.h,
            6f, noFill, 0xFF101B2C.toInt(), noBorder,
            1f,
            feather = 0.7f
        )
        Gui2Text.drawCentered(ctx, font, "No", noX + btnW / 2, btnY + 6, -1)
    }

    private fun commitFocusedInput(row: PopupDurationBinding, field: PopupDurationField) {
        // Non-numeric or empty input leaves the value and the edit history unchanged.
        val value = inputBuffer.toIntOrNull() ?: return
        row.set(field, value)
        lastEditedRow = row
        lastEditedFields += field
    }

    private fun drawStepper(
        ctx: class_332,
        x: Int,
        y: Int,
        w: Int,
        value: Int,
        focused: Boolean,
        rowIndex: Int,
        field: PopupDurationField,
        mouseX: Int,
        mouseY: Int,
        occlusionRect: Rect?
    ) {
        val rect = Rect(x, y + 4, w, 19)
        // An occluded stepper returns before registering its hit areas, so it cannot be clicked
        // behind the dialog.
        if (occlusionRect != null && rectIntersects(rect, occlusionRect)) return

        val fillColor = if (focused) 0xE0173B63.toInt() else 0xD0101B2D.toInt()
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            rect.x, rect.y, rect.w, rect.h,
            6f,
            fillColor,
            if (focused) 0xD0112744.toInt() else 0xB00B1220.toInt(),
            if (focused) 0xFF78C7FF.toInt() else 0x88476A96.toInt(),
            1f,
            feather = 0.7f
        )

        // Minus and plus are 19-pixel squares at the ends, with the value area between them after
        // 1-pixel gaps; for w = 92, minus spans x to x+19, the value spans x+20 to x+72 and plus
        // spans x+73 to x+92.
        val minus = Rect(x, y + 4, 19, 19)
        val plus = Rect(x + w - 19, y + 4, 19, 19)
        val valueRect = Rect(x + 20, y + 4, w - 40, 19)

        // Hit areas are rebuilt every frame and consumed by mouseClicked
        minusRects[rowIndex to field] = minus
        plusRects[rowIndex to field] = plus
        valueRects[rowIndex to field] = valueRect

        val minusHovered = minus.contains(mouseX, mouseY)
        val plusHovered = plus.contains(mouseX, mouseY)

        if (minusHovered) {
            RenderPrimitives.filledRoundedRect(ctx, minus.x, minus.y, minus.w, minus.h, 6f, 0x2460A5FA)
        }
        if (plusHovered) {
            RenderPrimitives.filledRoundedRect(ctx, plus.x, plus.y, plus.w, plus.h, 6f, 0x2460A5FA)
        }

        Gui2Text.drawCentered(ctx, font, "\u2212", minus.x + minus.w / 2, minus.y + 6, if (minusHovered) -1 else 0xFF94A3B8.toInt())
        Gui2Text.drawCentered(ctx, font, "+", plus.x + plus.w / 2, plus.y + 6, if (plusHovered) -1 else 0xFF94A3B8.toInt())

        // A focused cell shows its raw buffer, or "0" when the buffer is empty, instead of the
        // stored value.
        val s = if (focused) inputBuffer.ifEmpty { "0" } else value.toString()
        Gui2Text.drawCentered(ctx, font, s, valueRect.x + valueRect.w / 2, valueRect.y + 6, 0xFFE2E8F0.toInt())
    }

    /**
     * Centers a 240 by 70 dialog on bounds; with x = 0, w = 500 and the height of 310 from
     * measure, it lands at x = 130 and y = bounds.y + 120.
     */
    private fun confirmDialogRectOrNull(): Rect? {
        if (!confirmingReset) return null
        val dialogW = 240
        val dialogH = 70
        return Rect(
            x = bounds.x + bounds.w / 2 - dialogW / 2,
            y = bounds.y + bounds.h / 2 - dialogH / 2,
            w = dialogW,
            h = dialogH
        )
    }

    /**
     * Strict comparisons mean rectangles that only share an edge, such as one ending at x = 50 and
     * another starting at 50, do not intersect.
     */
    private fun rectIntersects(a: Rect, b: Rect): Boolean {
        return a.x < b.right() && a.right() > b.x && a.y < b.bottom() && a.bottom() > b.y
    }

    /**
     * Interpolates each ARGB byte separately, with t clamped to 0 to 1 and truncated toward zero;
     * for example, a channel going from 0x00 to 0xFF at t = 0.5 gives 127.
     */
    private fun lerpColor(a: Int, b: Int, t: Float): Int {
        val t1 = t.coerceIn(0f, 1f)
        val aa = (a ushr 24) and 0xFF
        val ar = (a ushr 16) and 0xFF
        val ag = (a ushr 8) and 0xFF
        val ab = a and 0xFF

        val ba = (b ushr 24) and 0xFF
        val br = (b ushr 16) and 0xFF
        val bg = (b ushr 8) and 0xFF
        val bb = b and 0xFF

        return ((aa + (ba - aa) * t1).toInt() shl 24) or
            ((ar + (br - ar) * t1).toInt() shl 16) or
            ((ag + (bg - ag) * t1).toInt() shl 8) or
            (ab + (bb - ab) * t1).toInt()
    }
}
