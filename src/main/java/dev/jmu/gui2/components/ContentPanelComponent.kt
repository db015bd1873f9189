/*
 * Draws a settings pane with two modes. The overview shows one clickable card per section, and the
 * detail view shows the chosen section's rows in a scrollable, clipped column. setSections turns
 * CardSection entries into CardRowComponent rows, and the selected section title decides which
 * mode is active. Ticks, navigation, scope changes, scrolling and layout all go through relayout,
 * which places either the cards or the rows inside paneRect. In detail mode, mouse, key and text
 * events go to the selected section's visible rows, last row first, until one handles them. Scroll
 * offsets are kept per scope key, so each scope keeps its own position.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.ui.font.JmuFont
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_327
import net.minecraft.class_332

class ContentPanelComponent(private val font: class_327) : UiComponent() {
    /**
     * One section whose entries have become rows. cardRect holds the card bounds from the latest
     * layoutOverview and is zero-sized while the card is not shown.
     */
    private data class LayoutSection(
        val title: String,
        val subtitle: String,
        val hiddenInOverview: Boolean,
        val rows: List<CardRowComponent>,
        var cardRect: Rect = Rect(0, 0, 0, 0),
    ) {
        /**
         * Each row's adapter is asked on every call, so rows can appear or vanish without
         * setSections being called again.
         */
        fun visibleRows(): List<CardRowComponent> = rows.filter { it.adapter.visible() }
    }

    private val sections = ArrayList<LayoutSection>()
    /**
     * Hover progress per section title, animated toward 1 or 0 each tick and read when cards are
     * drawn. Sections sharing a title share one value.
     */
    private val hoverBySection = linkedMapOf<String, Float>()
    /**
     * Scroll offset in pixels per scope key, kept between 0 and maxScroll. A missing key counts as
     * 0.
     */
    private val scrollByScope = linkedMapOf<String, Double>()

    private var activeTab: TabId = TabId.GENERAL
    private var scopeKey: String = TabId.GENERAL.name
    private var selectedSectionTitle: String? = null
    private var paneRect: Rect = Rect(0, 0, 0, 0)
    /**
     * Largest allowed scroll for the detail view, set by the latest layout. It is always 0 while
     * the overview is laid out.
     */
    private var maxScroll: Double = 0.0

    fun setTab(tab: TabId) {
        activeTab = tab
        setScope(tab.name)
    }

    /**
     * Only a real scope change clears the open section, so calling this again with the same key
     * keeps the detail view open.
     */
    fun setScope(newScopeKey: String) {
        if (scopeKey != newScopeKey) {
            scopeKey = newScopeKey
            selectedSectionTitle = null
        }
        relayout()
    }

    /**
     * Rows are built anew on each call. Sections with an empty entries list are dropped, but a
     * section whose rows are all hidden is kept and only skipped when it is laid out or drawn.
     */
    fun setSections(newSections: List<CardSection>) {
        sections.clear()
        newSections.forEach { section ->
            val rows = section.entries.map { entry -> CardRowComponent(font, entry) }
            if (rows.isNotEmpty()) {
                sections += LayoutSection(section.title, section.subtitle, section.hiddenInOverview, rows)
            }
        }

        // Keep the open section only if it still exists and has something to show
        selectedSectionTitle = selectedSectionTitle?.takeIf { title ->
            sections.any { it.title == title && it.visibleRows().isNotEmpty() }
        }
        relayout()
    }

    fun canNavigateBack(): Boolean = selectedSectionTitle != null

    fun currentSectionTitle(): String? = selectedSectionTitle

    /**
     * Does nothing if no section is open. Otherwise it returns to the overview and resets the
     * current scope's scroll to 0.
     */
    fun navigateBack() {
        if (selectedSectionTitle != null) {
            selectedSectionTitle = null
            scrollByScope[scopeKey] = 0.0
            relayout()
        }
    }

    /**
     * Unknown titles are ignored. A known title opens at the top because the current scope's
     * scroll is reset to 0.
     */
    fun navigateToSection(title: String) {
        if (sections.any { it.title == title }) {
            selectedSectionTitle = title
            scrollByScope[scopeKey] = 0.0
            relayout()
        }
    }

    /**
     * Takes all the space offered; rows and cards are only placed in layout.
     */
    override fun measure(availW: Int, availH: Int): Size = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        // bounds and paneRect are the same rect, and relayout does nothing until it has a positive
        // width and height.
        paneRect = parentBounds
        relayout()
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        // Layout is redone every tick, so rows that change visibility or height move at once. In
        // the overview only the hover animation runs and rows get no tick.
        relayout()

        if (selectedSectionTitle == null) {
            sections.forEach { section ->
                if (!section.hiddenInOverview && section.visibleRows().isNotEmpty()) {
                    val hovered = section.cardRect.contains(mouseX, mouseY)
                    hoverBySection[section.title] = animate(hoverBySection[section.title] ?: 0f, if (hovered) 1f else 0f)
                }
            }
            return
        }

        selectedSection()?.visibleRows()?.forEach { it.tick(mouseX, mouseY, delta) }
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            paneRect.x,
            paneRect.y,
            paneRect.w,
            paneRect.h,
            16f,
            0x7A0D1422,
            0x68090F19,
            0x8A35537E.toInt(),
            1f,
            feather = 0.70f,
        )

        if (selectedSectionTitle == null) {
            renderSectionOverview(ctx)
        } else {
            renderSectionDetail(ctx, mouseX, mouseY, delta)
        }
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Clicks outside the pane are ignored in both modes. In the overview, a click on a shown
        // card opens that section and consumes the click.
        if (!bounds.contains(mouseX, mouseY)) return false

        if (selectedSectionTitle == null) {
            sections.forEach { section ->
                if (!section.hiddenInOverview && section.visibleRows().isNotEmpty() && section.cardRect.contains(mouseX, mouseY)) {
                    selectedSectionTitle = section.title
                    scrollByScope[scopeKey] = 0.0
                    relayout()
                    return true
                }
            }
            return false
        }

        val activeSection = selectedSection() ?: return false
        // Rows are tried from last to first, and a row only gets the click when the point lies
        // inside its bounds.
        activeSection.visibleRows().asReversed().forEach { row ->
            if (row.bounds.contains(mouseX, mouseY) && row.mouseClicked(mouseX, mouseY, button)) {
                return true
            }
        }
        return false
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        val activeSection = selectedSection() ?: return false
        // Unlike clicks, releases are not filtered by row bounds, so a row can receive them with
        // the cursor outside it. The first row returning true ends the loop.
        activeSection.visibleRows().asReversed().forEach { row ->
            if (row.mouseReleased(mouseX, mouseY, button)) return true
        }
        return false
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        val activeSection = selectedSection() ?: return false
        activeSection.visibleRows().asReversed().forEach { row ->
            if (row.mouseDragged(mouseX, mouseY, button, dragX, dragY)) return true
        }
        return false
    }

    override fun mouseScrolled(mouseX: Double, mouseY: Double, horizontalAmount: Double, verticalAmount: Double): Boolean {
        // Each unit of verticalAmount moves 24 pixels, and positive values scroll up. From 30, an
        // amount of 1 gives 6, while 2 gives -18, which is clamped to 0.
        if (selectedSectionTitle != null && paneRect.contains(mouseX, mouseY)) {
            val current = scrollByScope[scopeKey] ?: 0.0
            val next = (current - verticalAmount * 24.0).coerceIn(0.0, maxScroll)
            scrollByScope[scopeKey] = next
            relayout()
            return true
        }
        return false
    }

    override fun keyPressed(event: class_11908): Boolean {
        val activeSection = selectedSection() ?: return false
        activeSection.visibleRows().asReversed().forEach { row ->
            if (row.keyPressed(event)) return true
        }
        return false
    }

    override fun charTyped(event: class_11905): Boolean {
        val activeSection = selectedSection() ?: return false
        activeSection.visibleRows().asReversed().forEach { row ->
            if (row.charTyped(event)) return true
        }
        return false
    }

    private fun relayout() {
        // Nothing is placed before the pane has a real size.
        if (paneRect.w <= 0 || paneRect.h <= 0) return
        if (selectedSectionTitle == null) {
            layoutOverview()
        } else {
            layoutDetail()
        }
    }

    private fun layoutOverview() {
        // Cards start 12 px from the pane's left edge and are 32 px narrower, leaving 20 px on the
        // right. Each takes 52 px plus an 8 px gap from a 16 px top margin, so the second shown
        // card sits 60 px below the first's top.
        val cardWidth = paneRect.w - 32
        val cardHeight = 52
        val gap = 8
        var y = paneRect.y + 16

        sections.forEach { section ->
            if (section.hiddenInOverview || section.visibleRows().isEmpty()) {
                section.cardRect = Rect(0, 0, 0, 0)
            } else {
                section.cardRect = Rect(paneRect.x + 12, y, cardWidth, cardHeight)
                y += cardHeight + gap
            }
        }

        maxScroll = 0.0
    }

    private fun layoutDetail() {
        val section = selectedSection() ?: return
        val visibleRows = section.visibleRows()
        // If every row of the open section has become hidden, the code falls back to the overview
        // in this same pass.
        if (visibleRows.isEmpty()) {
            selectedSectionTitle = null
            scrollByScope[scopeKey] = 0.0
            layoutOverview()
            return
        }

        val scroll = scrollByScope[scopeKey] ?: 0.0
        val contentX = paneRect.x + 12
        val contentWidth = paneRect.w - 32
        val contentTop = paneRect.y + 16
        val nestedIndent = 34
        val gap = 4
        // Rows start above contentTop by the scroll offset, so scrolling moves the rows while the
        // clip region stays fixed.
        var y = contentTop - scroll.toInt()
        var contentHeight = 0

        visibleRows.forEach { row ->
            val rowX = if (row.adapter.nested) contentX + nestedIndent else contentX
            val rowWidth = if (row.adapter.nested) contentWidth - nestedIndent else contentWidth
            // Each row's height comes from measuring at its width, with 0 passed as the available
            // height.
            val measured = row.measure(rowWidth, 0)
            row.layout(Rect(rowX, y, rowWidth, measured.h))
            y += measured.h + gap
            contentHeight += measured.h + gap
        }

        // For example, three 20 px rows add up to 72; dropping the last gap gives 68 and padding
        // gives 92. With a 100 px pane the viewport is 68, so maxScroll is 24.
        if (contentHeight > 0) contentHeight -= gap
        contentHeight += 24
        val viewport = paneRect.h - 32
        maxScroll = (contentHeight - viewport).coerceAtLeast(0).toDouble()

        // Clamp a stale scroll offset and lay out again with the corrected value
        if ((scrollByScope[scopeKey] ?: 0.0) > maxScroll) {
            scrollByScope[scopeKey] = maxScroll
            layoutDetail()
        }
    }

    private fun renderSectionOverview(ctx: class_332) {
        sections.forEach { section ->
            val visibleRows = section.visibleRows()
            if (section.hiddenInOverview || visibleRows.isEmpty()) return@forEach

            val hoverT = hoverBySection[section.title] ?: 0f
            val card = section.cardRect
            Gui2RenderProc.drawCard(ctx, card.x, card.y, card.w, card.h, hoverT)
            if (section.subtitle.isNotBlank()) {
                // Title and subtitle are centered as one block of two field_2000-tall lines with 4
                // px between them. With field_2000 of 9 and a 52 px card, titleY is card.y + 15.
                val titleY = card.y + (card.h - font.field_2000 - 4 - font.field_2000) / 2
                Gui2Text.drawCard(ctx, font, section.title, card.x + 12, titleY, 0xFFFFFFFF.toInt())
                Gui2Text.drawRegular(ctx, font, section.subtitle, card.x + 12, titleY + font.field_2000 + 4, 0xFF64748B.toInt())
            } else {
                Gui2Text.drawCard(ctx, font, section.title, card.x + 12, card.y + (card.h - font.field_2000) / 2, 0xFFFFFFFF.toInt())
            }

            val count = "${visibleRows.size} settings"
            val countWidth = font.method_27525(JmuFont.text(count))
            // The count text ends 28 px left of the card's right edge, which leaves room for the
            // chevron drawn at right minus 18.
            val countX = card.right() - 12 - countWidth - 16
            val countY = card.y + (card.h - font.field_2000) / 2
            val countColor = Gui2RenderProc.mix(0x64748B, 0xFF64748B.toInt(), hoverT)
            Gui2Text.draw(ctx, font, count, countX, countY, countColor)

            // Chevron built from two diagonal runs of small dots
            val chevronColor = Gui2RenderProc.mix(0x64748B, 0xFF94A3B8.toInt(), hoverT)
            val chevronX = card.right() - 12 - 6
            val chevronY = card.y + card.h / 2
            // For i from 0 to 2, the upper dots run from (x, y-3) to (x+2, y-1) and the lower dots
            // from (x, y+1) to (x+2, y-1), so the two runs meet at a point on the right.
            for (i in 0..2) {
                RenderPrimitives.filledRoundedRect(ctx, chevronX + i, chevronY - 3 + i, 2f, 2f, 0.5f, chevronColor)
                RenderPrimitives.filledRoundedRect(ctx, chevronX + i, chevronY + 1 - i, 2f, 2f, 0.5f, chevronColor)
            }
        }
    }

    private fun renderSectionDetail(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        val section = selectedSection() ?: return
        val visibleRows = section.visibleRows()
        val clipLeft = paneRect.x + 12
        val clipTop = paneRect.y + 12
        val clipRight = paneRect.right() - 12
        val clipBottom = paneRect.bottom() - 12

        // Drawing between method_44379 and method_44380 uses the pane inset by 12 px on each side,
        // and the guides are drawn before the rows.
        ctx.method_44379(clipLeft, clipTop, clipRight, clipBottom)
        drawNestedGroupGuides(ctx, visibleRows, clipTop, clipBottom)
        visibleRows.forEach { row ->
            if (row.bounds.bottom() >= clipTop && row.bounds.y <= clipBottom) {
                row.render(ctx, mouseX, mouseY, delta)
            }
        }
        ctx.method_44380()
    }

    /**
     * Sections are matched by title, so the first section with a given title wins. Because titles
     * are non-null, a null selection finds nothing.
     */
    private fun selectedSection(): LayoutSection? = sections.firstOrNull { it.title == selectedSectionTitle }

    private fun drawNestedGroupGuides(ctx: class_332, rows: List<CardRowComponent>, clipTop: Int, clipBottom: Int) {
        var index = 0
        while (index < rows.size) {
            if (!rows[index].adapter.nested) {
                index++
                continue
            }

            val start = index
            var end = index
            while (end + 1 < rows.size && rows[end + 1].adapter.nested) {
                end++
            }

            val first = rows[start].bounds
            val last = rows[end].bounds
            val guideX = first.x - 18
            // The line spans from 10 px below the run's top to 10 px above its bottom, clamped to
            // the clip band. When the run is scrolled out, bottom is not above top and nothing is
            // drawn.
            val top = (first.y + 10).coerceAtLeast(clipTop)
            val bottom = (last.bottom() - 10).coerceAtMost(clipBottom)
            if (bottom > top) {
                ctx.method_25294(guideX, top, guideX + 1, bottom, 0xFF64748B.toInt())
                ctx.method_25294(guideX, bottom, guideX + 13, bottom + 1, 0xFF64748B.toInt())
            }

            // Scanning resumes after the run, so each row belongs to at most one guide.
            index = end + 1
        }
    }

}
