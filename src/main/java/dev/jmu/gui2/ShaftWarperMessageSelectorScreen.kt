/*
 * Shows a centered modal listing message-event options from ShaftWarper, and toggles the clicked
 * option's key in the settings' shaftWarperMessageEvents list. Rows are rebuilt by buildRows on
 * every frame and every click, so the pinned options, the expander row and, when showMore is set,
 * the extra options share one index order between drawing and hit-testing. The modal and list
 * geometry is recomputed the same way in the render, click and scroll handlers, and scrollY is
 * clamped against maxScroll, which only rendering updates. Changes go to LegacyConfigStore.update
 * at once and are saved on Done, on key code 256 or on close.
 */
package dev.jmu.gui2

import dev.jmu.config.model.JmuSettings
import dev.jmu.config.store.LegacyConfigStore
import dev.jmu.feature.ShaftWarper
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * Picker for the events on which Shaft Warper sends a message.
 * Pinned options at top, expander to reveal the extra shaft options.
 * Clicking toggles membership in `general.shaftWarperMessageEvents`.
 */
class ShaftWarperMessageSelectorScreen(private val parent: class_437?) :
    class_437(class_2561.method_43470("Shaft Warper Messages")) {

    /**
     * Whether the extra shaft options follow the expander row; only a click on that row flips it.
     */
    private var showMore: Boolean = false
    /**
     * Pixel offset of the list content, kept within 0..maxScroll by the render and wheel handlers.
     */
    private var scrollY: Double = 0.0
    /**
     * Recomputed each frame from the row count, so the wheel handler clamps against the value from
     * the last drawn frame.
     */
    private var maxScroll: Double = 0.0

    private fun settings(): JmuSettings = LegacyConfigStore.currentSettings()

    private fun updateSettings(transform: (JmuSettings) -> JmuSettings) {
        LegacyConfigStore.update(transform)
    }

    override fun method_25420(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0000000.toInt())
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)
        // The modal is 40 px smaller than the screen, capped at 500x430 and never below 320x260; a
        // 400x300 window gives 360x260 placed at (20, 20).
        val modalW = min((field_22789 - 40), 500).coerceAtLeast(320)
        val modalH = min((field_22790 - 40), 430).coerceAtLeast(260)
        val modalX = (field_22789 - modalW) / 2
        val modalY = (field_22790 - modalH) / 2
        val pad = 14
        RenderPrimitives.drawRoundedPanel(ctx, modalX, modalY, modalW, modalH, Theme2.Radius.CARD,
            Theme2.Colors.PANEL_TOP, Theme2.Colors.CARD_BORDER, 1f, feather = 0.7f)
        val font = field_22793
        Gui2Text.drawCentered(ctx, font, "Send message when", modalX + modalW / 2, modalY + pad, Theme2.Colors.TEXT_TITLE)

        val listX = modalX + pad
        val listY = modalY + pad + 22
        val listW = modalW - pad * 2
        // The list leaves the title band above and 44 px below for the Done button; with modalH
        // 260 this is 260 - 36 - 44 = 180 px.
        val listH = modalH - (pad + 22) - 44
        val rowH = 22
        RenderPrimitives.drawRoundedPanel(ctx, listX, listY, listW, listH, Theme2.Radius.MEDIUM,
            Theme2.Colors.INPUT_TOP, Theme2.Colors.CARD_BORDER, 1f, feather = 0.7f)

        val rows = buildRows()
        val contentH = rows.size * rowH
        // Only content taller than the list's inner height (listH - 2) can scroll, by the excess;
        // with listH 180, ten rows give 220 - 178 = 42 px.
        maxScroll = max(0.0, (contentH - (listH - 2)).toDouble())
        // Clamped again here because collapsing the extra options can shrink the content after
        // scrollY was set.
        scrollY = scrollY.coerceIn(0.0, maxScroll)

        // Drawing is limited to the list's inner rectangle until the matching call after the loop,
        // so partly visible rows are cut at the border.
        ctx.method_44379(listX + 1, listY + 1, listX + listW - 1, listY + listH - 1)
        rows.forEachIndexed { i, row ->
            val y = listY + 1 + i * rowH - scrollY.roundToInt()
            if (y + rowH < listY || y > listY + listH) return@forEachIndexed
            renderRow(ctx, row, listX + 1, y, listW - 2, rowH, mouseX, mouseY)
        }
        ctx.method_44380()

        val doneW = 90
        val doneH = 24
        val doneX = modalX + modalW - pad - doneW
        val doneY = modalY + modalH - pad - doneH
        // Stored so the click handler can hit-test the button; until the first frame it stays all
        // zeros, so no click lands on it.
        doneBounds = intArrayOf(doneX, doneY, doneW, doneH)
        val doneHover = isIn(mouseX, mouseY, doneX, doneY, doneW, doneH)
        // The Done button uses literal colors rather than Theme2 values, with a lighter gradient
        // while hovered.
        RenderPrimitives.drawRoundedPanelGradient(ctx, doneX, doneY, doneW, doneH, Theme2.Radius.SMALL,
            if (doneHover) 0xFF4A80EF.toInt() else 0xFF3567D8.toInt(),
            if (doneHover) 0xFF345FBA.toInt() else 0xFF2B4EA2.toInt(),
            0xFF7FB3FF.toInt(), 1f, feather = 0.7f)
        Gui2Text.drawCentered(ctx, font, "Done", doneX + doneW / 2, doneY + (doneH - font.field_2000) / 2, Theme2.Colors.TEXT_TITLE)
    }

    /**
     * The click handler maps a row index back into this same list, so drawing and clicking must
     * build it with the same showMore value.
     */
    private fun buildRows(): List<Row> {
        val rows = ArrayList<Row>()
        ShaftWarper.pinnedMessageOptions().forEach { rows.add(Row(RowKind.OPTION, it)) }
        rows.add(Row(RowKind.EXPANDER))
        if (showMore) {
            ShaftWarper.extraShaftMessageOptions().forEach { rows.add(Row(RowKind.OPTION, it)) }
        }
        return rows
    }

    private fun renderRow(ctx: class_332, row: Row, x: Int, y: Int, w: Int, h: Int, mouseX: Int, mouseY: Int) {
        val hover = isIn(mouseX, mouseY, x, y, w, h)
        // Hover only brightens the fill; the row's bottom pixel line is left unfilled as a gap
        // between rows.
        val bg = if (hover) 0x2DFFFFFF else 0x1AFFFFFF
        ctx.method_25294(x, y, x + w, y + h - 1, bg)

        when (row.kind) {
            RowKind.EXPANDER -> {
                val text = if (showMore) "Show less..." else "Show more..."
                Gui2Text.draw(ctx, field_22793, text, x + Theme2.Spacing.SM, y + 6, Theme2.Colors.SIDEBAR_ACCENT)
            }
            RowKind.OPTION -> {
                val opt = row.option ?: return
                // Selection is read from the store each frame, so a toggle shows its check mark on
                // the next draw.
                val selected = settings().general.shaftWarperMessageEvents.contains(opt.key)
                Gui2Text.draw(ctx, field_22793, opt.label, x + Theme2.Spacing.SM, y + 6, Theme2.Colors.TEXT_BODY)
                if (selected) {
                    Gui2Text.draw(ctx, field_22793, "\u2713", x + w - 14, y + 6, 0xFF55FF88.toInt())
                }
            }
        }
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        if (click.method_74245() != 0) return super.method_25402(click, doubled)
        val mx = click.comp_4798()
        val my = click.comp_4799()

        // These are the bounds from the last rendered frame.
        val (doneX, doneY, doneW, doneH) = doneBounds
        if (isIn(mx, my, doneX, doneY, doneW, doneH)) {
            LegacyConfigStore.save()
            field_22787?.method_1507(parent)
            return true
        }

        val modalW = min((field_22789 - 40), 500).coerceAtLeast(320)
        val modalH = min((field_22790 - 40), 430).coerceAtLeast(260)
        val modalX = (field_22789 - modalW) / 2
        val modalY = (field_22790 - modalH) / 2
        val pad = 14
        val listX = modalX + pad
        val listY = modalY + pad + 22
        val listW = modalW - pad * 2
        val listH = modalH - (pad + 22) - 44
        val rowH = 22
        // Clicks elsewhere are consumed without effect.
        if (!isIn(mx, my, listX, listY, listW, listH)) return true
        val rows = buildRows()
        // Counts from the list top plus the scroll offset; a click 30 px below listY with scrollY
        // 10 gives (30 + 10) / 22 = 1, the second row.
        val rowIndex = ((my - listY + scrollY) / rowH).toInt()
        if (rowIndex !in 0 until rows.size) return true
        val row = rows[rowIndex]
        when (row.kind) {
            // The changed row count takes effect when the next frame recomputes maxScroll and
            // clamps scrollY.
            RowKind.EXPANDER -> { showMore = !showMore; scrollY = scrollY.coerceAtLeast(0.0) }
            RowKind.OPTION -> {
                val key = row.option?.key ?: return true
                val current = settings().general.shaftWarperMessageEvents
                // A present key is removed and an absent one appended, so each click flips exactly
                // one option.
                val newList = if (current.contains(key)) current - key else current + key
                // Only the event list inside general is replaced; the rest of the settings is
                // copied as is.
                updateSettings { it.copy(general = it.general.copy(shaftWarperMessageEvents = newList)) }
            }
        }
        return true
    }

    override fun method_25401(mouseX: Double, mouseY: Double, hAmt: Double, vAmt: Double): Boolean {
        val modalW = min((field_22789 - 40), 500).coerceAtLeast(320)
        val modalH = min((field_22790 - 40), 430).coerceAtLeast(260)
        val modalX = (field_22789 - modalW) / 2
        val modalY = (field_22790 - modalH) / 2
        val pad = 14
        val listX = modalX + pad
        val listY = modalY + pad + 22
        val listW = modalW - pad * 2
        val listH = modalH - (pad + 22) - 44
        if (!isIn(mouseX, mouseY, listX, listY, listW, listH)) return false
        // Each wheel unit moves 20 px; positive vAmt scrolls toward the top.
        scrollY = (scrollY - vAmt * 20.0).coerceIn(0.0, maxScroll)
        return true
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        // Key code 256 saves and returns to the parent screen like Done; other keys go to the base
        // handler.
        if (keyEvent.comp_4795() == 256) {
            LegacyConfigStore.save()
            field_22787?.method_1507(parent)
            return true
        }
        return super.method_25404(keyEvent)
    }

    override fun method_25419() {
        // Saving before the base close keeps the toggles when the screen is closed through this
        // path.
        LegacyConfigStore.save()
        super.method_25419()
    }

    private var doneBounds: IntArray = intArrayOf(0, 0, 0, 0)

    /**
     * Both overloads treat the right and bottom edges as outside; this one takes the wheel
     * handler's Double coordinates.
     */
    private fun isIn(mx: Double, my: Double, x: Int, y: Int, w: Int, h: Int) =
        mx >= x && mx < x + w && my >= y && my < y + h

    private fun isIn(mx: Int, my: Int, x: Int, y: Int, w: Int, h: Int) =
        mx >= x && mx < x + w && my >= y && my < y + h

    private data class Row(val kind: RowKind, val option: ShaftWarper.MessageEventOption? = null)

    private enum class RowKind { OPTION, EXPANDER }
}
