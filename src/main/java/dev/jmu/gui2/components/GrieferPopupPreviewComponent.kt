/*
 * Shows a scaled-down preview of the griefer popup inside a rounded box and lets the user hide its
 * title or names section by dragging it out of the box. Hidden sections appear below the box as "+
 * Title" / "+ Names" chips, and clicking a chip turns the section back on. The component never
 * changes settings itself: it reads them through the getter lambdas and reports every change
 * through onToggle. Geometry is rebuilt from those getters in layout, in render and at the start
 * of mouseClicked. The rects it stores serve mouse hit testing, and a drag runs from mouseClicked
 * through mouseDragged to mouseReleased.
 */
package dev.jmu.gui2.components

import dev.jmu.config.model.QolSettings
import dev.jmu.feature.griefer.GrieferTrackerHud
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_327
import net.minecraft.class_332

class GrieferPopupPreviewComponent(
    private val font: class_327,
    private val getNames: () -> List<String>,
    private val getShowTitle: () -> Boolean,
    private val getShowNames: () -> Boolean,
    private val getFadeInTicks: () -> Int,
    private val getStayTicks: () -> Int,
    private val getFadeOutTicks: () -> Int,
    private val onToggle: (String, Boolean) -> Unit,
    private val getTitleText: () -> String = { "{title}" },
    private val getTitleColor: () -> Int = { 0xFFFF5555.toInt() },
    private val getNamesColor: () -> Int = { 0xFFFFFFFF.toInt() },
    private val onConfigure: (() -> Unit)? = null
) : UiComponent() {
    // Preview area, which takes the full width and the top part of bounds; dropping a drag outside
    // it hides the dragged section.
    private var previewBox: Rect = Rect(0, 0, 0, 0)
    // Section id to home rect in screen coordinates, used only to start drags; it keeps the
    // undragged position while a section follows the pointer.
    private val sectionRects = linkedMapOf<String, Rect>()
    private val disabledRects = linkedMapOf<String, Rect>()
    // Assigned only in renderConfigureButton, so clicks hit-test against the last frame's button,
    // and it stays zero-sized before the first render.
    private var configureRect: Rect = Rect(0, 0, 0, 0)
    // Id of the section being dragged, or null; it is set by mouseClicked and cleared by
    // mouseReleased.
    private var draggingId: String? = null
    private var dragPointerX = 0.0
    private var dragPointerY = 0.0

    private data class PreviewToggleItem(val id: String, val title: String)

    companion object {
        /**
         * Card height for external sizing, built from the same footer math as computeFooterLayout
         * with a fixed 92px preview. With f = font.field_2000 and no chips: 92+6+f+10+0+4 = 112+f,
         * then +9+2f+8+9 gives 138+3f.
         */
        fun preferredCardHeight(font: class_327, availW: Int, showTitle: Boolean, showNames: Boolean): Int {
            // The chip area is 18px narrower than the card, with a floor of 1 so the wrap test
            // below always gets a positive width.
            val controlW = (availW - 18).coerceAtLeast(1)
            val disabledRows = disabledRowCount(font, controlW, showTitle, showNames)
            // Chip rows are f+6 tall with 8px between them; two rows give 2(f+6)+8 = 2f+20, and
            // zero rows give 0.
            val controlsHeight = if (disabledRows > 0) disabledRows * (font.field_2000 + 6) + (disabledRows - 1) * 8 else 0
            val previewHeight = 98 - 6
            val controlHeight = previewHeight + 6 + font.field_2000 + 10 + controlsHeight + 4
            return controlHeight + 9 + font.field_2000 * 2 + 8 + 9
        }

        /**
         * Greedy row count for the chips of hidden parts: a chip starts a new row only if it would
         * overflow and is not already the first chip on its row.
         */
        private fun disabledRowCount(font: class_327, width: Int, showTitle: Boolean, showNames: Boolean): Int {
            val titles = buildList {
                if (!showTitle) add("Title")
                if (!showNames) add("Names")
            }
            if (titles.isEmpty()) return 0
            var rows = 1
            var x = 2
            for (title in titles) {
                val chipWidth = Gui2Text.width(font, "+ $title") + 16
                // The x > 2 check keeps an overly wide first chip on the current row instead of
                // counting an empty row.
                if (x + chipWidth > width && x > 2) {
                    rows++
                    x = 2
                }
                x += chipWidth + 6
            }
            return rows
        }
    }

    // Takes all the space it is offered.
    override fun measure(availW: Int, availH: Int): Size = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        // Fills the hit rects right away, so clicks work even before the first render.
        rebuildStaticRects()
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val footerLayout = computeFooterLayout()
        previewBox = footerLayout.previewBox
        // Cleared on every frame so that getter changes, such as a toggled part, never leave stale
        // hit areas behind.
        sectionRects.clear()
        disabledRects.clear()

        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            previewBox.x,
            previewBox.y,
            previewBox.w,
            previewBox.h,
            radius = 14f,
            fillTopArgb = 0x7A0D1422,
            fillBottomArgb = 0x68090F19,
            borderArgb = 0x8A35537E.toInt(),
            borderPx = 1f,
            feather = 0.7f
        )
        val layout = buildPreviewLayout(previewBox)
        if (layout.lines.isEmpty()) {
            Gui2Text.draw(ctx, font, "All popup parts are hidden.", previewBox.x + 12, previewBox.y + 12, 0xFF64748B.toInt())
        } else {
            // The dragged section is skipped here and drawn again at the pointer afterward, so it
            // never appears twice.
            renderLayout(ctx, layout, draggingId)
            for (section in layout.sections) {
                sectionRects[section.id] = Rect(section.x, section.y, section.width, section.height)
                // Red outline while the dragged part is outside the preview (it will be hidden on release)
                val borderColor = when {
                    // Checked before the plain drag case so that the outside-the-box red wins.
                    draggingId == section.id && !previewBox.contains(dragPointerX, dragPointerY) -> 0xCCFF7A7A.toInt()
                    draggingId == section.id -> 0xCC9ED4FF.toInt()
                    else -> 0
                }
                if (borderColor != 0) {
                    RenderPrimitives.roundedRectBorder(
                        ctx,
                        section.x - 4f,
                        section.y - 3f,
                        section.width + 8f,
                        section.height + 6f,
                        8f,
                        1.25f,
                        borderColor,
                    )
                }
            }
            // Drawn after everything else so that the dragged copy sits on top.
            if (draggingId != null) {
                val dragged = layout.sections.firstOrNull { it.id == draggingId }
                if (dragged != null) {
                    renderDraggedSection(ctx, dragged)
                }
            }
        }

        Gui2Text.draw(
            ctx,
            font,
            "Drag popup parts outside the preview to hide them.",
            bounds.x + 2,
            footerLayout.instructionY,
            0xFF64748B.toInt()
        )

        renderDisabledItems(ctx, footerLayout.controlsY)
        renderConfigureButton(ctx)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Only the left button is handled; other buttons fall through to other components.
        if (button != 0) return false
        // Geometry is refreshed before hit testing. The order of the checks is Configure button,
        // then chips, then sections.
        rebuildStaticRects()
        if (onConfigure != null && configureRect.contains(mouseX, mouseY)) {
            onConfigure.invoke()
            return true
        }
        val disabledHit = disabledRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) }
        if (disabledHit != null) {
            onToggle(disabledHit.key, true)
            return true
        }
        val sectionHit = sectionRects.entries.firstOrNull { it.value.contains(mouseX, mouseY) }
        if (sectionHit != null) {
            // Pressing only starts the drag; whether the section is hidden is decided on release.
            draggingId = sectionHit.key
            dragPointerX = mouseX
            dragPointerY = mouseY
            return true
        }
        return false
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        // Only the pointer is stored, and dragX/dragY are ignored because render places the
        // section from the absolute pointer.
        if (button == 0 && draggingId != null) {
            dragPointerX = mouseX
            dragPointerY = mouseY
            return true
        }
        return false
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // The release is consumed whenever a drag was active, even when dropping inside the box
        // changes nothing.
        if (button == 0 && draggingId != null) {
            dragPointerX = mouseX
            dragPointerY = mouseY
            val draggingSectionId = draggingId
            draggingId = null
            // Only a drop outside previewBox reports onToggle(id, false); dropping inside just
            // returns the section to its place.
            if (draggingSectionId != null && !previewBox.contains(mouseX, mouseY)) {
                onToggle(draggingSectionId, false)
                return true
            }
            return true
        }
        return false
    }

    private fun rebuildStaticRects() {
        val footerLayout = computeFooterLayout()
        previewBox = footerLayout.previewBox
        sectionRects.clear()
        val layout = buildPreviewLayout(previewBox)
        for (section in layout.sections) {
            sectionRects[section.id] = Rect(section.x, section.y, section.width, section.height)
        }
        buildDisabledRects(footerLayout.controlsY)
    }

    // Measures the popup once at scale 1 on a 4096 screen, computes a scale that fits the padded
    // box, lays it out again centered at that scale in padded-local coordinates, and then shifts
    // it to screen coordinates.
    private fun buildPreviewLayout(box: Rect): GrieferTrackerHud.PopupLayout {
        val inset = 12
        val padded = box.inset(inset)
        // X/Y are -1 and scale is 1f so that only the shown parts, timings, title and colors from
        // the getters affect the preview.
        val previewSettings = QolSettings(
            grieferPopupShowTitle = getShowTitle(),
            grieferPopupShowNames = getShowNames(),
            grieferPopupFadeInTicks = getFadeInTicks(),
            grieferPopupStayTicks = getStayTicks(),
            grieferPopupFadeOutTicks = getFadeOutTicks(),
            grieferPopupX = -1,
            grieferPopupY = -1,
            grieferPopupScale = 1f,
            grieferPopupTitleText = getTitleText(),
            grieferPopupTitleColor = getTitleColor(),
            grieferPopupNamesColor = getNamesColor()
        )
        // When no non-blank names exist, sample names are used so that the names section still has
        // content to show.
        val names = getNames().filter { it.isNotBlank() }.ifEmpty {
            listOf("BadMiner", "TunnelTroll", "LobbyGriefer")
        }
        // Lay out once unscaled on a huge virtual screen to measure the natural popup size
        val intrinsicLayout = GrieferTrackerHud.buildPopupLayout(
            font = font,
            screenWidth = 4096,
            screenHeight = 4096,
            settings = previewSettings,
            names = names,
            baseScale = 1f
        )
        if (intrinsicLayout.lines.isEmpty()) {
            // When nothing is shown, the result is empty and render prints the "hidden" message
            // instead.
            return intrinsicLayout.copy(left = padded.x, top = padded.y)
        }

        // The fit scale is never above 1 and never below 0.4. Example: padded 300x68 with an
        // intrinsic size of 200x100 gives min(1, 1.5, 0.68) = 0.68.
        val fitScale = minOf(
            1f,
            minOf(
                padded.w.toFloat() / intrinsicLayout.width.toFloat(),
                padded.h.toFloat() / intrinsicLayout.height.toFloat()
            )
        ).coerceAtLeast(0.4f)
        // Continuing the example, scaledWidth = 136 and scaledHeight = 68.
        val scaledWidth = (intrinsicLayout.width * fitScale).toInt()
        val scaledHeight = (intrinsicLayout.height * fitScale).toInt()
        val fittedLayout = GrieferTrackerHud.buildPopupLayout(
            font = font,
            screenWidth = padded.w,
            screenHeight = padded.h,
            settings = previewSettings,
            names = names,
            baseScale = fitScale,
            xOverride = ((padded.w - scaledWidth) / 2).coerceAtLeast(0),
            yOverride = ((padded.h - scaledHeight) / 2).coerceAtLeast(0)
        )
        return fittedLayout.offset(padded.x, padded.y)
    }

    private fun renderLayout(
        ctx: class_332,
        layout: GrieferTrackerHud.PopupLayout,
        skippedSectionId: String?
    ) {
        val pose = ctx.method_51448()
        for (section in layout.sections) {
            // Lets render leave out the section that is currently being dragged.
            if (section.id == skippedSectionId) continue
            for (line in section.lines) {
                // Each line is translated and then scaled around its own origin, so the scale
                // changes the glyph size without moving the line's anchor.
                pose.pushMatrix()
                pose.translate(line.x.toFloat(), line.y.toFloat())
                pose.scale(line.scale.toFloat(), line.scale.toFloat())
                // Lines marked formatted are drawn with a white base color; all other lines use
                // their own color.
                ctx.method_51433(font, line.text, 0, 0, if (line.formatted) 0xFFFFFFFF.toInt() else line.color, true)
                pose.popMatrix()
            }
        }
    }

    private fun renderDraggedSection(
        ctx: class_332,
        section: GrieferTrackerHud.PopupSectionLayout
    ) {
        // Center the dragged section on the pointer
        val deltaX = dragPointerX.toInt() - (section.width / 2) - section.x
        val deltaY = dragPointerY.toInt() - (section.height / 2) - section.y
        val pose = ctx.method_51448()
        for (line in section.lines) {
            pose.pushMatrix()
            pose.translate((line.x + deltaX).toFloat(), (line.y + deltaY).toFloat())
            pose.scale(line.scale.toFloat(), line.scale.toFloat())
            ctx.method_51433(
                font,
                line.text,
                0,
                0,
                if (previewBox.contains(dragPointerX, dragPointerY)) {
                    if (line.formatted) 0xFFFFFFFF.toInt() else line.color
                } else {
                    // A pale red tint while outside the box signals that releasing the section
                    // will hide it.
                    0xFFFFB0B0.toInt()
                },
                true
            )
            pose.popMatrix()
        }
    }

    // Moves the layout's origin, its flat line list and every section with its lines by the same
    // amount, because render reads both lines and sections.
    private fun GrieferTrackerHud.PopupLayout.offset(dx: Int, dy: Int): GrieferTrackerHud.PopupLayout =
        copy(
            left = left + dx,
            top = top + dy,
            lines = lines.map { line -> line.copy(x = line.x + dx, y = line.y + dy) },
            sections = sections.map { section ->
                section.copy(
                    x = section.x + dx,
                    y = section.y + dy,
                    lines = section.lines.map { line -> line.copy(x = line.x + dx, y = line.y + dy) }
                )
            }
        )

    private fun renderDisabledItems(ctx: class_332, startY: Int) {
        // Rebuilt first so that the drawn chips and the clickable chips always match.
        buildDisabledRects(startY)
        for (item in disabledItems()) {
            val rect = disabledRects[item.id] ?: continue
            RenderPrimitives.drawRoundedPanel(
                ctx,
                rect.x,
                rect.y,
                rect.w,
                rect.h,
                radius = 6f,
                fillArgb = 0x1EFFFFFF,
                borderArgb = 0x44FFFFFF,
                borderPx = 0.75f,
                feather = 0.5f
            )
            Gui2Text.draw(ctx, font, "+ ${item.title}", rect.x + 8, rect.y + 3, 0xFF94A3B8.toInt())
        }
    }

    private fun renderConfigureButton(ctx: class_332) {
        if (onConfigure == null) return
        val label = "Configure"
        val width = Gui2Text.width(font, label) + 16
        // Anchored to the preview box's bottom-right corner, 10px in from the right edge and 12px
        // above the bottom once the label height is counted.
        configureRect = Rect(previewBox.right() - width - 10, previewBox.bottom() - font.field_2000 - 12, width, font.field_2000 + 6)
        RenderPrimitives.drawRoundedPanel(
            ctx,
            configureRect.x,
            configureRect.y,
            configureRect.w,
            configureRect.h,
            radius = 6f,
            fillArgb = 0xCC1F2937.toInt(),
            borderArgb = 0x669ED4FF,
            borderPx = 0.75f,
            feather = 0.5f
        )
        Gui2Text.draw(ctx, font, label, configureRect.x + 8, configureRect.y + 3, 0xFFE2E8F0.toInt())
    }

    // Lays out the chips with the same wrap rule as disabledRowCount, advancing y by f+8 for each
    // new row.
    private fun buildDisabledRects(startY: Int) {
        disabledRects.clear()
        var x = bounds.x + 2
        var y = startY

        for (item in disabledItems()) {
            val label = "+ ${item.title}"
            val width = Gui2Text.width(font, label) + 16
            if (x + width > bounds.right() && x > bounds.x + 2) {
                x = bounds.x + 2
                y += font.field_2000 + 8
            }
            disabledRects[item.id] = Rect(x, y, width, font.field_2000 + 6)
            x += width + 6
        }
    }

    // The order here sets the chip order; the ids are what onToggle receives when a chip is
    // clicked.
    private fun disabledItems(): List<PreviewToggleItem> = buildList {
        if (!getShowTitle()) add(PreviewToggleItem("title", "Title"))
        if (!getShowNames()) add(PreviewToggleItem("names", "Names"))
    }

    // Reserves room below the preview for the instruction line and the chip rows, and gives the
    // rest to the preview box. Example: bounds.h 200 with f=9 and no chips reserves 29, so the
    // preview is 171 tall, instructionY is its bottom+6 and controlsY is its bottom+19.
    private fun computeFooterLayout(): FooterLayout {
        val disabledRows = disabledRowCount()
        val disabledHeight = if (disabledRows > 0) disabledRows * (font.field_2000 + 6) + (disabledRows - 1) * 8 else 0
        val reservedBelowOcclusion = 6 + font.field_2000 + 10 + disabledHeight + 4
        // The 80px floor keeps the preview usable on short bounds, at the cost of pushing the
        // footer past bounds.
        val previewHeight = (bounds.h - reservedBelowOcclusion).coerceAtLeast(80)
        val previewBox = Rect(bounds.x, bounds.y, bounds.w, previewHeight)
        return FooterLayout(
            previewBox = previewBox,
            instructionY = previewBox.bottom() + 6,
            controlsY = previewBox.bottom() + font.field_2000 + 10
        )
    }

    // Uses the same wrap rule as the companion version, but measures against bounds.right()
    // starting from bounds.x+2.
    private fun disabledRowCount(): Int {
        val items = disabledItems()
        if (items.isEmpty()) return 0
        var rows = 1
        var x = bounds.x + 2
        for (item in items) {
            val width = Gui2Text.width(font, "+ ${item.title}") + 16
            if (x + width > bounds.right() && x > bounds.x + 2) {
                rows++
                x = bounds.x + 2
            }
            x += width + 6
        }
        return rows
    }

    // The positions from computeFooterLayout, shared by render and rebuildStaticRects.
    private data class FooterLayout(
        val previewBox: Rect,
        val instructionY: Int,
        val controlsY: Int
    )
}
