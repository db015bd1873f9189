/*
 * A single-line text input that keeps its own text and caret index, draws itself with a blinking
 * caret, and reports each edit through onSearchChanged. A left click sets or clears focus and
 * places the caret by measuring rendered prefix widths. Key and character events act only while
 * focused, and each edit restarts the blink timer so the caret shows at once. tick eases the hover
 * and selection values that render passes to the box background. With compactMode on, no focus,
 * blank text and near-square bounds, render draws only a lens icon.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives

import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_327
import net.minecraft.class_332

import org.lwjgl.glfw.GLFW

class SearchBoxComponent(
    private val font: class_327,
    private val preferredW: Int = 260,
    private val preferredH: Int = 32,
    private val placeholder: String = "Search settings...",
    private val onSearchChanged: (String) -> Unit
) : UiComponent() {

    /**
     * Readable from outside but only written here, so setText is the outside path and it always
     * fires onSearchChanged.
     */
    var text: String = ""
        private set

    private var focused = false
    var compactMode = false
    /**
     * Must stay within 0..text.length, because render and charTyped call substring with it; every
     * edit path below moves it to keep that true.
     */
    private var cursorIndex: Int = 0
    /**
     * The caret is visible for the first 500 ms of each 1,000 ms period counted from this time, so
     * resetting it on input makes the caret appear at once.
     */
    private var cursorBlinkStartMs: Long = System.currentTimeMillis()

    /**
     * True when focused or holding non-blank text, so a box with only spaces and no focus counts
     * as collapsed.
     */
    fun isExpanded(): Boolean = focused || text.isNotBlank()

    override fun measure(availW: Int, availH: Int): Size {
        return Size(preferredW, preferredH)
    }

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
    }

    /**
     * Moves the caret to the end and fires the callback even when the value is unchanged.
     */
    fun setText(value: String) {
        text = value
        cursorIndex = text.length
        cursorBlinkStartMs = System.currentTimeMillis()
        onSearchChanged(text)
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        hoverT = animate(hoverT, if (isHovered(mouseX, mouseY)) 1f else 0f)
        selectedT = animate(selectedT, if (focused) 1f else 0f)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        Gui2RenderProc.drawSearchBox(
            ctx,
            bounds.x,
            bounds.y,
            bounds.w,
            bounds.h,
            selectedT,
            hoverT
        )

        // Collapsed compact mode shows only a lens icon.
        if (compactMode && !isExpanded() && bounds.w <= bounds.h + 4) {
            drawCompactLens(ctx)
            return
        }

        val showPlaceholder = text.isBlank() && !focused
        val drawText = if (showPlaceholder) placeholder else text
        val color = if (showPlaceholder) 0xFF64748B.toInt() else 0xFFE2E8F0.toInt()

        Gui2Text.draw(
            ctx,
            font,
            drawText,
            bounds.x + 12,
            bounds.y + (bounds.h - font.field_2000) / 2,
            color
        )

        if (focused) {
            val blinkElapsedMs = System.currentTimeMillis() - cursorBlinkStartMs
            // Example: 1,250 ms elapsed gives 250, so the caret is drawn; 1,700 ms gives 700, so
            // it is hidden.
            val cursorVisible = (blinkElapsedMs % 1_000L) < 500L
            if (cursorVisible) {
                val cursorXOffset = Gui2Text.width(font, text.substring(0, cursorIndex))
                val cursorX = bounds.x + 12 + cursorXOffset
                // The caret runs from 8 px below the top to 8 px above the bottom, so a 32 px box
                // gives a 16 px caret.
                val cursorY = bounds.y + 8
                ctx.method_25294(cursorX, cursorY, cursorX + 1, cursorY + bounds.h - 16, 0xFFE2E8F0.toInt())
            }
        }
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        // A left click outside the box clears focus but returns false, leaving the click
        // unconsumed.
        focused = bounds.contains(mouseX, mouseY)
        if (focused) {
            // The 12 px offset matches the text inset; clicks left of the text clamp to 0 and put
            // the caret at the start.
            val relativeX = ((mouseX - (bounds.x + 12)).toInt()).coerceAtLeast(0)
            cursorIndex = findCursorIndex(relativeX)
            cursorBlinkStartMs = System.currentTimeMillis()
        }
        return focused
    }

    override fun keyPressed(event: class_11908): Boolean {
        if (!focused) return false
        // ctrl is true when the GLFW control bit is set in comp_4797().
        val ctrl = (event.comp_4797() and GLFW.GLFW_MOD_CONTROL) != 0
        when (event.comp_4795()) {
            GLFW.GLFW_KEY_ESCAPE -> {
                focused = false
                return true
            }
            GLFW.GLFW_KEY_BACKSPACE -> {
                if (cursorIndex > 0 && text.isNotEmpty()) {
                    if (ctrl) {
                        // Delete back to the start of the previous word.
                        val prefix = text.substring(0, cursorIndex).trimEnd()
                        // Example: text "foo bar  " with the caret at 9 trims to "foo bar", finds
                        // the space at 3, deletes from 4 to 9 and leaves "foo " with the caret at
                        // 4.
                        val lastSpace = prefix.lastIndexOf(' ')
                        val deleteFrom = if (lastSpace >= 0) lastSpace + 1 else 0
                        text = text.removeRange(deleteFrom, cursorIndex)
                        cursorIndex = deleteFrom
                    } else {
                        text = text.removeRange(cursorIndex - 1, cursorIndex)
                        cursorIndex -= 1
                    }
                    cursorBlinkStartMs = System.currentTimeMillis()
                    onSearchChanged(text)
                }
                // The key is consumed even when there is nothing to delete.
                return true
            }
            GLFW.GLFW_KEY_LEFT -> {
                cursorIndex = (cursorIndex - 1).coerceAtLeast(0)
                cursorBlinkStartMs = System.currentTimeMillis()
                return true
            }
            GLFW.GLFW_KEY_RIGHT -> {
                cursorIndex = (cursorIndex + 1).coerceAtMost(text.length)
                cursorBlinkStartMs = System.currentTimeMillis()
                return true
            }
            GLFW.GLFW_KEY_HOME -> {
                cursorIndex = 0
                cursorBlinkStartMs = System.currentTimeMillis()
                return true
            }
            GLFW.GLFW_KEY_END -> {
                cursorIndex = text.length
                cursorBlinkStartMs = System.currentTimeMillis()
                return true
            }
            GLFW.GLFW_KEY_DELETE -> {
                if (cursorIndex < text.length) {
                    text = text.removeRange(cursorIndex, cursorIndex + 1)
                    cursorBlinkStartMs = System.currentTimeMillis()
                    onSearchChanged(text)
                }
                return true
            }
            // Ctrl+A clears all text instead of selecting it. Without Ctrl the key is left
            // unconsumed.
            GLFW.GLFW_KEY_A -> {
                if (ctrl) {
                    text = ""
                    cursorIndex = 0
                    cursorBlinkStartMs = System.currentTimeMillis()
                    onSearchChanged(text)
                    return true
                }
                return false
            }
            else -> return false
        }
    }

    override fun charTyped(event: class_11905): Boolean {
        if (!focused) return false
        if (!event.method_74227()) return false
        val c = event.method_74226()
            val next = text.substring(0, cursorIndex) + c + text.substring(cursorIndex)
            // The insert is refused once the new text would reach the box width minus 24, which is
            // the 12 px padding on each side; a 260 px box allows under 236 px. The event is still
            // consumed.
            if (Gui2Text.width(font, next) >= bounds.w - 24) return true
            text = next
            // The caret advances by the inserted value's length, so it lands just after what was
            // typed.
            cursorIndex += c.length
            cursorBlinkStartMs = System.currentTimeMillis()
            onSearchChanged(text)
            return true
    }

    /**
     * Returns the first index whose prefix width is at least relativeX. With 6 px characters, a
     * click at 8 px checks widths 0, 6 and 12 and returns 2. Clicks past the end return
     * text.length. Each call measures every prefix.
     */
    private fun findCursorIndex(relativeX: Int): Int {
        for (index in 0..text.length) {
            val sliceWidth = Gui2Text.width(font, text.substring(0, index))
            if (relativeX <= sliceWidth) return index
        }
        return text.length
    }

    private fun drawCompactLens(ctx: class_332) {
        val iconBox = bounds.h
        // Example: a 32 px box gives 12.8, truncated to 12. A 20 px box gives 8, which is raised
        // to the 10 px floor.
        val lensSize = (iconBox * 0.4f).toInt().coerceAtLeast(10)
        val cx = bounds.x + iconBox / 2
        val cy = bounds.y + iconBox / 2
        val lensX = cx - lensSize / 2 - 1
        val lensY = cy - lensSize / 2 - 1

        RenderPrimitives.roundedRectBorder(
            ctx,
            lensX,
            lensY,
            lensSize,
            lensSize,
            lensSize / 2,
            1.75f,
            0xFFE2E8F0.toInt()
        )

        // A dark disc inset 2 px on every side fills the ring's interior, so only the bordered
        // outline reads as the lens.
        val innerSize = lensSize - 4
        RenderPrimitives.filledRoundedRect(
            ctx,
            lensX + 2,
            lensY + 2,
            innerSize,
            innerSize,
            innerSize / 2,
            0xFF0C1220.toInt()
        )

        // Diagonal dots forming the lens handle.
        val handleStartX = lensX + lensSize - 2
        val handleStartY = lensY + lensSize - 2
        // Four 2 px dots step one pixel right and down from near the lens's bottom-right corner.
        repeat(4) { i ->
            RenderPrimitives.filledRoundedRect(
                ctx,
                handleStartX + i,
                handleStartY + i,
                2f,
                2f,
                0.5f,
                0xFFE2E8F0.toInt()
            )
        }
    }
}
