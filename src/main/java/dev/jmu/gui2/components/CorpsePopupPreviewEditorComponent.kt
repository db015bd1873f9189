/*
 * Draws an editable preview of the corpse popup and lets the user hide or restore its parts with
 * the mouse. Each frame, render rebuilds the popup layout from fixed sample data and the current
 * show, text and colour getters, scales it into a preview panel, and lays out chips for hidden
 * parts below it. Pressing on a section starts a drag kept in draggingId and the pointer fields,
 * mouseDragged moves the pointer, and releasing outside the preview panel calls onToggle(id,
 * false). Clicking a chip calls onToggle(id, true). The component never stores the enabled state
 * itself; it reads it back through the getters.
 */
package dev.jmu.gui2.components

import dev.jmu.config.model.WispSettings
import dev.jmu.feature.corpse.CorpseCounts
import dev.jmu.feature.corpse.CorpseDetectorHud
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_124
import net.minecraft.class_327
import net.minecraft.class_332

class CorpsePopupPreviewEditorComponent(
    private val font: class_327,
    private val getShowCorpses: () -> Boolean,
    private val getShowMayhem: () -> Boolean,
    private val getShowEvent: () -> Boolean,
    private val onToggle: (id: String, enabled: Boolean) -> Unit,
    private val getCorpsesText: () -> String = { "{lapis} Lapis" },
    private val getMayhemText: () -> String = { "Mayhem: {mayhem}" },
    private val getEventText: () -> String = { "{event}" },
    private val getCorpsesColor: () -> Int = { 0 },
    private val getMayhemColor: () -> Int = { 0 },
    private val getEventColor: () -> Int = { 0 },
    private val onConfigure: (() -> Unit)? = null,
) : UiComponent() {
    // Fixed sample values passed to buildPopupLayout instead of live data, so the preview content
    // is the same every time it is drawn.
    private val sampleCounts = CorpseCounts(lapis = 2, umber = 1, tungsten = 1, vanguard = 1)
    private val samplePerk = "Mining Fortune"
    private val sampleEvent = "Better Together"

    // Rewritten by both render and rebuildStaticRects; mouseReleased tests the drop point against
    // whichever of them ran last.
    private var previewBox: Rect = Rect(0, 0, 0, 0)
    // Maps each visible section id to its screen rectangle for hit-testing in mouseClicked.
    // Insertion order follows the layout, so firstOrNull picks the earliest section when
    // rectangles overlap.
    private val sectionRects = linkedMapOf<String, Rect>()
    // Maps each hidden part's id to its chip rectangle below the preview; rebuilt whenever the
    // footer is laid out.
    private val disabledRects = linkedMapOf<String, Rect>()
    // Assigned only by renderConfigureButton, so it always reflects the last rendered frame.
    private var configureRect: Rect = Rect(0, 0, 0, 0)
    // Non-null only from a left press on a section until the next left release. While it is set,
    // that section is left out of the normal pass and drawn under the pointer instead.
    private var draggingId: String? = null
    private var dragPointerX: Double = 0.0
    private var dragPointerY: Double = 0.0

    // Claims all the space it is offered.
    override fun measure(availW: Int, availH: Int): Size = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        this.bounds = parentBounds
        rebuildStaticRects()
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Computed again every frame because the number of chip rows, and therefore the preview
        // height, depends on which parts are currently hidden.
        val footerLayout = computeFooterLayout()
        previewBox = footerLayout.previewBox
        sectionRects.clear()
        disabledRects.clear()
        RenderPrimitives.drawRoundedPanelGradient(
            ctx = ctx,
            x = previewBox.x,
            y = previewBox.y,
            w = previewBox.w,
            h = previewBox.h,
            radius = 14f,
            fillTopArgb = 0x7A0D1422,
            fillBottomArgb = 0x68090F19,
            borderArgb = 0x8A35537E.toInt(),
            borderPx = 1f,
            feather = 0.70f
        )

        // A null layout is treated as having nothing visible, so only the hint text is drawn.
        val enabledLayout = buildPreviewLayout(previewBox)
        if (enabledLayout == null) {
            Gui2Text.draw(
                ctx = ctx,
                font = font,
                text = "Drag parts out to hide them. Click hidden chips below to add them back.",
                x = previewBox.x + 12,
                y = previewBox.y + 12,
                color = 0xFF94A3B8.toInt()
            )
            Gui2Text.draw(ctx, font, "All popup parts are hidden.", previewBox.x + 12, previewBox.y + 30, 0xFF64748B.toInt())
        } else {
            // The dragged section is skipped here so it is not drawn twice, once in place and once
            // under the pointer.
            renderLayout(ctx, enabledLayout, skippedSectionId = draggingId)
            enabledLayout.sections.forEach { section ->
                sectionRects[section.id] = Rect(section.x, section.y, section.width, section.height)
                // Red outline while the pointer is outside the preview, meaning a release would
                // hide the part; blue while it is still inside, meaning a release keeps it.
                val outline = when {
                    draggingId == section.id && !previewBox.contains(dragPointerX, dragPointerY) -> 0xCCFF7A7A.toInt()
                    draggingId == section.id -> 0xCC9ED4FF.toInt()
                    else -> 0
                }
                if (outline != 0) {
                    RenderPrimitives.roundedRectBorder(
                        ctx = ctx,
                        x = section.x - 4f,
                        y = section.y - 3f,
                        w = section.width + 8f,
                        h = section.height + 6f,
                        radius = 8f,
                        thickness = 1.25f,
                        color = outline,
                    )
                }
            }

            // The dragged section is drawn after all outlines, so it appears on top of them.
            val draggingSection = draggingId?.let { id -> enabledLayout.sections.firstOrNull { it.id == id } }
            if (draggingSection != null) {
                renderDraggedSection(ctx, draggingSection)
            }
        }

        Gui2Text.draw(ctx, font, "Drag popup parts outside the preview to hide them.", bounds.x + 2, footerLayout.instructionY, 0xFF64748B.toInt())
        renderDisabledItems(ctx, footerLayout.controlsY)
        renderConfigureButton(ctx)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        // Rectangles are rebuilt before hit-testing because the getters may have changed since the
        // last render or layout.
        rebuildStaticRects()
        // Configure is tested first. It sits inside the preview panel, so it takes priority over
        // any section underneath it.
        if (onConfigure != null && configureRect.contains(mouseX, mouseY)) {
            onConfigure.invoke()
            return true
        }
        disabledRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) }?.let { (id, _) ->
            onToggle(id, true)
            return true
        }
        // A press on a section changes nothing yet; only the release decides whether the part is
        // hidden.
        sectionRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) }?.let { (id, _) ->
            draggingId = id
            dragPointerX = mouseX
            dragPointerY = mouseY
            return true
        }
        return false
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        if (button != 0 || draggingId == null) return false
        dragPointerX = mouseX
        dragPointerY = mouseY
        return true
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0 || draggingId == null) return false
        dragPointerX = mouseX
        dragPointerY = mouseY
        val id = draggingId
        draggingId = null
        // A drop inside the preview only cancels the drag. Sections are never reordered.
        if (id != null && !previewBox.contains(mouseX, mouseY)) {
            onToggle(id, false)
        }
        return true
    }

    // The footer must be computed first, because the preview height and the chip start row depend
    // on the number of hidden-chip rows.
    private fun rebuildStaticRects() {
        val footerLayout = computeFooterLayout()
        previewBox = footerLayout.previewBox
        sectionRects.clear()
        buildPreviewLayout(previewBox)?.sections?.forEach { section ->
            sectionRects[section.id] = Rect(section.x, section.y, section.width, section.height)
        }
        buildDisabledRects(footerLayout.controlsY)
    }

    // Works in two passes. The first measures the popup's natural size at scale 1 on a large 4096
    // canvas. The second rebuilds it scaled to fit. fitScale = min(1, 0.92·inner.w/width,
    // 0.92·inner.h/height), clamped to at least 0.35. For example, with inner 276×120 and natural
    // size 200×150, the scale is min(1, 1.27, 0.736) = 0.736.
    private fun buildPreviewLayout(box: Rect): CorpseDetectorHud.PopupLayout? {
        val previewWisp = WispSettings(
            corpsePopupShowCorpses = getShowCorpses(),
            corpsePopupShowMayhem = getShowMayhem(),
            corpsePopupShowEvent = getShowEvent(),
            corpsePopupX = -1,
            corpsePopupY = -1,
            corpsePopupScale = 1f,
            corpsePopupCorpsesText = getCorpsesText(),
            corpsePopupMayhemText = getMayhemText(),
            corpsePopupEventText = getEventText(),
            corpsePopupCorpsesColor = getCorpsesColor(),
            corpsePopupMayhemColor = getMayhemColor(),
            corpsePopupEventColor = getEventColor(),
        )
        // Measure at full scale first, then rebuild scaled down to fit the inset box.
        val baseMeasure = CorpseDetectorHud.buildPopupLayout(
            font = font,
            screenWidth = 4096,
            screenHeight = 4096,
            wisp = previewWisp,
            counts = sampleCounts,
            mayhemPerk = samplePerk,
            event = sampleEvent,
            baseScale = 1f,
            xOverride = 0,
            yOverride = 0,
        ) ?: return null
        // The 12 px inset matches the 12 px offset of the placeholder text.
        val inner = box.inset(12)
        val fitScale = kotlin.math.min(
            1f,
            kotlin.math.min(
                inner.w / baseMeasure.width.toFloat() * 0.92f,
                inner.h / baseMeasure.height.toFloat() * 0.92f,
            )
        ).coerceAtLeast(0.35f)
        // Centres the popup horizontally. In the example above, (276 − 147.2) gives 128, and 128/2
        // = 64. The result is clamped at 0 for when the 0.35 floor makes the popup wider than the
        // inner box.
        val widthInset = ((inner.w - (baseMeasure.width * fitScale)).toInt() / 2).coerceAtLeast(0)
        // Built relative to the inner box, which is passed as the screen size; offsetLayout then
        // shifts the result into screen coordinates.
        val relative = CorpseDetectorHud.buildPopupLayout(
            font = font,
            screenWidth = inner.w,
            screenHeight = inner.h,
            wisp = previewWisp,
            counts = sampleCounts,
            mayhemPerk = samplePerk,
            event = sampleEvent,
            baseScale = fitScale,
            xOverride = widthInset,
            yOverride = 2,
        ) ?: return null
        return offsetLayout(relative, inner.x, inner.y)
    }

    // Chip rectangles are rebuilt here, so a click test always uses the positions that were last
    // drawn.
    private fun renderDisabledItems(ctx: class_332, startY: Int) {
        buildDisabledRects(startY)
        disabledItems().forEach { item ->
            val rect = disabledRects[item.id] ?: return@forEach
            RenderPrimitives.drawRoundedPanel(
                ctx = ctx,
                x = rect.x,
                y = rect.y,
                w = rect.w,
                h = rect.h,
                radius = 6f,
                fillArgb = 0x1EFFFFFF,
                borderArgb = 0x44FFFFFF,
                borderPx = 0.75f,
                feather = 0.5f,
            )
            Gui2Text.draw(ctx, font, "+ ${item.title}", rect.x + 8, rect.y + 3, 0xFF94A3B8.toInt())
        }
    }

    private fun renderConfigureButton(ctx: class_332) {
        if (onConfigure == null) return

        val label = "Configure"
        val width = Gui2Text.width(font, label) + 16
        // Anchored 10 px in from the preview's right edge and 12 px plus one line height above its
        // bottom edge.
        configureRect = Rect(
            x = previewBox.right() - width - 10,
            y = previewBox.bottom() - font.field_2000 - 12,
            w = width,
            h = font.field_2000 + 6
        )

        RenderPrimitives.drawRoundedPanel(
            ctx = ctx,
            x = configureRect.x,
            y = configureRect.y,
            w = configureRect.w,
            h = configureRect.h,
            radius = 6f,
            fillArgb = 0xCC1F2937.toInt(),
            borderArgb = 0x669ED4FF,
            borderPx = 0.75f,
            feather = 0.5f,
        )
        Gui2Text.draw(ctx, font, label, configureRect.x + 8, configureRect.y + 3, 0xFFE2E8F0.toInt())
    }

    // Flow layout. Chips are 16 px wider than their label and one line plus 6 px tall, with 6 px
    // between chips and a row step of one line plus 8. A chip wraps only when it would overflow
    // and is not already first in its row, so an oversized chip gets a row to itself. This rule
    // must stay in step with disabledRowCount.
    private fun buildDisabledRects(startY: Int) {
        disabledRects.clear()
        var x = bounds.x + 2
        var y = startY
        disabledItems().forEach { item ->
            val label = "+ ${item.title}"
            val width = Gui2Text.width(font, label) + 16
            if (x + width > bounds.right() && x > bounds.x + 2) {
                x = bounds.x + 2
                y += font.field_2000 + 8
            }
            disabledRects.put(item.id, Rect(x, y, width, font.field_2000 + 6))
            x += width + 6
        }
    }

    // Fixed order of corpses, then mayhem, then event; the ids are the ones passed to onToggle.
    private fun disabledItems(): List<PreviewToggleItem> = buildList {
        if (!getShowCorpses()) add(PreviewToggleItem("corpses", "Corpse Counts"))
        if (!getShowMayhem()) add(PreviewToggleItem("mayhem", "Mayhem Ability"))
        if (!getShowEvent()) add(PreviewToggleItem("event", "Mining Event"))
    }

    private fun renderLayout(
        ctx: class_332,
        layout: CorpseDetectorHud.PopupLayout,
        skippedSectionId: String?,
    ) {
        val stack = ctx.method_51448()
        layout.sections.forEach { section ->
            if (section.id == skippedSectionId) return@forEach
            section.lines.forEach { line ->
                stack.pushMatrix()
                stack.translate(line.x.toFloat(), line.y.toFloat())
                stack.scale(line.scale, line.scale)
                // When the section has a colour override, the text is passed through
                // class_124.method_539 before drawing, falling back to the raw text if that
                // returns null.
                val text = if (section.colorOverride != null) (class_124.method_539(line.text) ?: line.text) else line.text
                ctx.method_51433(font, text, 0, 0, section.colorOverride ?: 0xFFFFFFFF.toInt(), true)
                stack.popMatrix()
            }
        }
    }

    private fun renderDraggedSection(ctx: class_332, section: CorpseDetectorHud.PopupSectionLayout) {
        // Centres the section on the pointer. The same offset is added to every line, so the lines
        // keep their positions relative to each other.
        val targetAnchorX = dragPointerX.toInt() - (section.width / 2)
        val targetAnchorY = dragPointerY.toInt() - (section.height / 2)

        val offsetX = targetAnchorX - section.x
        val offsetY = targetAnchorY - section.y
        
        val stack = ctx.method_51448()
        section.lines.forEach { line ->
            stack.pushMatrix()
            stack.translate((line.x + offsetX).toFloat(), (line.y + offsetY).toFloat())
            stack.scale(line.scale, line.scale)
            val text = if (section.colorOverride != null) (class_124.method_539(line.text) ?: line.text) else line.text
            // Tinted red while the pointer is outside the preview, matching the red outline.
            val color = if (previewBox.contains(dragPointerX, dragPointerY)) {
                section.colorOverride ?: 0xFFFFFFFF.toInt()
            } else {
                0xFFFFB0B0.toInt()
            }
            ctx.method_51433(font, text, 0, 0, color, true)
            stack.popMatrix()
        }
    }

    // Shifts the whole layout by dx and dy: its left and top, every section, and every line.
    // Without the line shift, text would render away from the hit rectangles.
    private fun offsetLayout(
        layout: CorpseDetectorHud.PopupLayout,
        dx: Int,
        dy: Int,
    ): CorpseDetectorHud.PopupLayout {
        return layout.copy(
            left = layout.left + dx,
            top = layout.top + dy,
            sections = layout.sections.map { section ->
                section.copy(
                    x = section.x + dx,
                    y = section.y + dy,
                    lines = section.lines.map { line ->
                        line.copy(x = line.x + dx, y = line.y + dy)
                    }
                )
            }
        )
    }

    private data class PreviewToggleItem(
        val id: String,
        val title: String,
    )

    private data class FooterLayout(
        val previewBox: Rect,
        val instructionY: Int,
        val controlsY: Int,
    )

    // Worked example with a line height of 9 and two chip rows: controls = 2·15 + 8 = 38, and
    // reserved space = 6 + 9 + 10 + 38 + 4 = 67. A bounds height of 300 then gives a 233 px
    // preview. The 96 px minimum can push the footer below the bounds.
    private fun computeFooterLayout(): FooterLayout {
        val disabledRows = disabledRowCount()
        val controlsHeight = if (disabledRows > 0) {
            (disabledRows * (font.field_2000 + 6)) + ((disabledRows - 1) * 8)
        } else {
            0
        }
        val reservedBelow = 6 + font.field_2000 + 10 + controlsHeight + 4
        val previewHeight = (bounds.h - reservedBelow).coerceAtLeast(96)
        val previewBox = Rect(bounds.x, bounds.y, bounds.w, previewHeight)
        val instructionY = previewBox.bottom() + 6
        val controlsY = previewBox.bottom() + font.field_2000 + 10
        return FooterLayout(previewBox, instructionY, controlsY)
    }

    // Repeats the wrap rule of buildDisabledRects without building any rectangles, so the footer
    // height can be known before layout.
    private fun disabledRowCount(): Int {
        val content = disabledItems()
        if (content.isEmpty()) return 0
        var rows = 1
        var x = bounds.x + 2
        content.forEach { item ->
            val width = Gui2Text.width(font, "+ ${item.title}") + 16
            if (x + width > bounds.right() && x > bounds.x + 2) {
                rows += 1
                x = bounds.x + 2
            }
            x += width + 6
        }
        return rows
    }
}
