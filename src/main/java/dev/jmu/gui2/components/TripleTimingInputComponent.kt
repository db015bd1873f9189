/*
 * Edits a row of integer fields, each read and written through a FieldBinding getter and setter
 * and clamped to its min..max. layout splits the bounds into equal columns stored in fieldRects.
 * render, mouseClicked and keyPressed index those rects in parallel with fields and buffers, so
 * layout must run before input is handled. Clicking a field's input area focuses it and loads its
 * current value into the buffer. Typed digits and the handled keys then edit and commit through
 * commitFocused, which writes the clamped value back and reloads the buffer from the getter.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_327
import net.minecraft.class_332

class TripleTimingInputComponent(
    private val font: class_327,
    private val fields: List<FieldBinding>
) : UiComponent() {
    data class FieldBinding(
        val label: String,
        val get: () -> Int,
        val set: (Int) -> Unit,
        val min: Int,
        val max: Int
    )

    /**
     * One rect per field, rebuilt on each layout call; both drawing and click hit areas derive
     * from these.
     */
    private val fieldRects = mutableListOf<Rect>()
    /**
     * -1 means no field is focused.
     */
    private var focusedIndex = -1
    /**
     * Per-field edit text; only the focused index's entry is shown, while other fields display
     * their bound value.
     */
    private var buffers = MutableList(fields.size) { "" }
    private var caretBlinkStartMs = System.currentTimeMillis()

    override fun measure(availW: Int, availH: Int): Size {
        return Size(availW, 36)
    }

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        fieldRects.clear()
        val gap = 8
        // Gaps sit only between columns; for example width 200 with three fields gives (200-16)/3
        // = 61, and columns never shrink below 50 px.
        val columnWidth = ((bounds.w - gap * (fields.size - 1)) / fields.size).coerceAtLeast(50)
        var x = bounds.x
        repeat(fields.size) {
            fieldRects += Rect(x, bounds.y, columnWidth, bounds.h)
            x += columnWidth + gap
        }
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        fieldRects.forEachIndexed { index, rect ->
            val isFocused = focusedIndex == index
            // The top 12 px of each column hold the label; the box below is the input area.
            val inputRect = Rect(rect.x, rect.y + 12, rect.w, rect.h - 12)
            Gui2Text.draw(ctx, font, fields[index].label, rect.x + 2, rect.y, 0xFF64748B.toInt())
            RenderPrimitives.drawRoundedPanelGradient(
                ctx, inputRect.x, inputRect.y, inputRect.w, inputRect.h, 7f,
                0xFF0C1220.toInt(), 0xFF0A0F1A.toInt(),
                if (isFocused) 0xFF60A5FA.toInt() else 0xFF2A4A78.toInt(),
                1f, feather = 0.7f
            )
            val text = displayBuffer(index)
            // Centres the text vertically, using font.field_2000 as the text height.
            val textY = inputRect.y + (inputRect.h - font.field_2000) / 2
            Gui2Text.draw(ctx, font, text, inputRect.x + 8, textY, 0xFFE2E8F0.toInt())
            if (isFocused && isCaretVisible()) {
                // The caret sits right after the text because editing only happens at the end.
                val cx = inputRect.x + 8 + Gui2Text.width(font, text)
                val cy = textY - 1
                ctx.method_25294(cx, cy, cx + 2, cy + font.field_2000 + 2, 0xFFE2E8F0.toInt())
            }
        }
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        // Commits the field that is losing focus before checking for a new hit.
        if (focusedIndex in fields.indices) commitFocused()
        fieldRects.forEachIndexed { index, rect ->
            val hit = Rect(rect.x, rect.y + 12, rect.w, rect.h - 12)
            if (hit.contains(mouseX, mouseY)) {
                focusedIndex = index
                buffers[index] = fields[index].get().toString()
                resetCaretBlink()
                return true
            }
        }
        // A click outside every input area drops focus and is not consumed.
        focusedIndex = -1
        return false
    }

    override fun keyPressed(event: class_11908): Boolean {
        if (focusedIndex !in fields.indices) return false
        // GLFW key codes: escape, enter/tab/keypad enter, backspace, delete, right, left
        return when (event.comp_4795()) {
            256 -> { commitFocused(); focusedIndex = -1; true }
            257, 258, 335 -> {
                commitFocused()
                // Advancing past the last field ends editing instead of wrapping.
                focusedIndex = (focusedIndex + 1).takeIf { it < fields.size } ?: -1
                resetCaretBlink()
                true
            }
            // Backspace only edits the buffer; an emptied buffer commits as min on the next
            // commit.
            259 -> {
                val b = buffers[focusedIndex]
                if (b.isNotEmpty()) {
                    buffers[focusedIndex] = b.dropLast(1)
                    resetCaretBlink()
                }
                true
            }
            261 -> { buffers[focusedIndex] = ""; resetCaretBlink(); true }
            262 -> {
                commitFocused()
                // Arrow keys stop at the first and last field rather than wrapping or unfocusing.
                focusedIndex = (focusedIndex + 1).coerceAtMost(fields.lastIndex)
                resetCaretBlink()
                true
            }
            263 -> {
                commitFocused()
                focusedIndex = (focusedIndex - 1).coerceAtLeast(0)
                resetCaretBlink()
                true
            }
            else -> false
        }
    }

    override fun charTyped(event: class_11905): Boolean {
        if (focusedIndex !in fields.indices) return false
        val ch = event.method_74226()
        // Non-digit input is not consumed.
        if (!ch.all(Character::isDigit)) return false
        // Caps entry at three characters and commits at once; with min 0 and max 50, typing 6 then
        // 0 stores 6, then 50, and the buffer shows 50.
        buffers[focusedIndex] = (buffers[focusedIndex] + ch).take(3)
        commitFocused()
        resetCaretBlink()
        return true
    }

    private fun displayBuffer(index: Int): String = if (focusedIndex == index) buffers[index] else fields[index].get().toString()

    private fun commitFocused() {
        if (focusedIndex !in fields.indices) return
        val binding = fields[focusedIndex]
        // Empty or unparsable text falls back to min.
        val value = buffers[focusedIndex].toIntOrNull() ?: binding.min
        binding.set(value.coerceIn(binding.min, binding.max))
        buffers[focusedIndex] = binding.get().toString()
    }

    private fun isCaretVisible(): Boolean {
        val elapsed = System.currentTimeMillis() - caretBlinkStartMs
        // The caret shows for the first 500 ms of every 1000 ms cycle.
        return (elapsed % 1000L) < 500L
    }

    private fun resetCaretBlink() {
        // Restarting the cycle makes the caret visible immediately after each edit or focus
        // change.
        caretBlinkStartMs = System.currentTimeMillis()
    }
}
