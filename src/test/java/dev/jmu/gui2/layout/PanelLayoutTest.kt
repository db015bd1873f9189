/*
 * Checks the layout primitives. ConstrainedBox inside Center sizes and places a panel on a screen,
 * HStack places its children and passes clicks on to them, and Rect handles hit-testing, insetting
 * and clamping at its edges. Each test builds a small tree, lays it out from a root Rect, then
 * reads the bounds or the click results.
 */
package dev.jmu.gui2.layout

import net.minecraft.class_332
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PanelLayoutTest {
    /** A panel that takes all the room it is offered, like the screens' root components. */
    private class Fill : LayoutNode() {
        override fun layout(parentBounds: Rect) { bounds = parentBounds }
        override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {}
    }

    /** The config screen's tree: caps are the screen less 40 (at most 750x480), floors 520x340. */
    private fun panelOn(screenW: Int, screenH: Int): Rect {
        val panel = Fill()
        val box = ConstrainedBox(minOf(750, screenW - 40), minOf(480, screenH - 40), 520, 340, panel)
        Center(box).layout(Rect(0, 0, screenW, screenH))
        return panel.bounds
    }

    @Test
    fun panelIsCappedCentredAndNeverLeavesTheScreen() {
        // On 854x480 the caps are min(750, 814)=750 and min(480, 440)=440. Centring gives
        // x=(854-750)/2=52 and y=(480-440)/2=20.
        assertEquals(Rect(52, 20, 750, 440), panelOn(854, 480))
        // The 520x340 floor lifts the 360x260 caps, and the screen then cuts it back.
        assertEquals(Rect(0, 0, 400, 300), panelOn(400, 300))
    }

    @Test
    fun aRowHandsOnInputToTheChildUnderTheMouse() {
        val clicked = mutableListOf<Int>()
        class Button(val id: Int) : LayoutNode() {
            override fun measure(availW: Int, availH: Int) = Size(20, 10)
            override fun layout(parentBounds: Rect) { bounds = parentBounds }
            override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {}
            // Returns whether the click lands in this button's bounds, and records the id only
            // when it does.
            override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int) =
                bounds.contains(mouseX, mouseY).also { if (it) clicked += id }
        }
        val row = HStack().apply { children += Button(1); children += Button(2) }
        row.layout(Rect(0, 0, 100, 10))
        // Children are packed from the left at their measured 20px width, so x=25 falls in button
        // 2 (20..40) and x=60 hits neither.
        assertTrue(row.mouseClicked(25.0, 5.0, 0))
        assertFalse(row.mouseClicked(60.0, 5.0, 0))
        assertEquals(listOf(2), clicked)
    }

    @Test
    fun rectHitTestIsHalfOpenAndShrinkingStopsAtZero() {
        val r = Rect(10, 20, 30, 40)
        assertTrue(r.contains(10, 20))
        // The far edges are excluded: x=10+30=40 lies outside.
        assertFalse(r.contains(40, 30))
        assertTrue(r.contains(39.9, 59.9))
        assertFalse(r.contains(25.0, 60.0))
        // Insetting by 15 on each side leaves a width of 30-30=0 and a height of 40-30=10, with
        // the origin moved to (25,35).
        assertEquals(Rect(25, 35, 0, 10), r.inset(Insets.symmetric(15, 15)))
        // The rect keeps its size and is shifted left so that its right edge is at 100.
        assertEquals(Rect(70, 10, 30, 20), Rect(90, 10, 30, 20).clampTo(Rect(0, 0, 100, 50)))
    }
}
