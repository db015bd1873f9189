/*
 * Lets the player toggle which ShaftPbType keys belong to one settings set, picked by Mode's
 * getter and updater, in a scrollable list of every entry. Each toggle writes straight through
 * LegacyConfigStore.update, and the store is saved on Done, on key code 256 and in method_25419.
 * Draw, click and scroll each recompute the same panel and list geometry from the screen size, so
 * the three copies must change together. Draw also stores maxScroll and doneBounds, which the
 * handlers read, so they use the last frame's values.
 */
package dev.jmu.gui2

import dev.jmu.config.model.JmuSettings
import dev.jmu.config.store.LegacyConfigStore
import dev.jmu.data.ShaftPbType
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives

import kotlin.math.max
import kotlin.math.roundToInt

import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * Scrolly selector for choosing multiple ShaftPbType values.
 */
class ShaftPbTypeSelectorScreen(
    private val parent: class_437?,
    private val mode: Mode,
) : class_437(class_2561.method_43470(mode.title)) {

    /**
     * Each mode pairs a title with a getter that reads its set and an updater that returns a
     * settings copy with that set replaced.
     */
    enum class Mode(
        val title: String,
        val getter: (JmuSettings) -> Set<String>,
        val updater: (JmuSettings, Set<String>) -> JmuSettings,
    ) {
        SUMMARY_PRINT(
            title = "Which summaries to print",
            getter = { it.jasper.summaryShaftTypes },
            updater = { s, v -> s.copy(jasper = s.jasper.copy(summaryShaftTypes = v)) },
        ),
        HISTORY_SAVE(
            title = "Which shaft PBs to save",
            getter = { it.jasper.savedShaftTypes },
            updater = { s, v -> s.copy(jasper = s.jasper.copy(savedShaftTypes = v)) },
        ),
    }

    /**
     * Pixel offset of the list content, kept within 0..maxScroll; maxScroll is recomputed on each
     * draw.
     */
    private var scrollY: Double = 0.0
    private var maxScroll: Double = 0.0

    /**
     * x, y, w, h of Done from the last draw; all zeros before it, and with zero width no click can
     * hit it.
     */
    private var doneBounds: IntArray = intArrayOf(0, 0, 0, 0)

    private fun settings(): JmuSettings = LegacyConfigStore.currentSettings()

    /**
     * Applies the mode's updater to the store's current settings; saving happens separately.
     */
    private fun updateSettings(next: Set<String>) {
        LegacyConfigStore.update { current -> mode.updater(current, next) }
    }

    override fun method_25420(context: class_332, mouseX: Int, mouseY: Int, deltaTicks: Float) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0000000.toInt())
    }

    override fun method_25394(context: class_332, mouseX: Int, mouseY: Int, deltaTicks: Float) {
        super.method_25394(context, mouseX, mouseY, deltaTicks)

        // Panel is 500x430 capped to the screen less 40 but never below 320x260. On 400x300 this
        // gives 360x260 at 20,20, so the list sits at 34,56 with width 332 and height 180.
        val panelW = 500.coerceAtMost(field_22789 - 40).coerceAtLeast(320)
        val panelH = 430.coerceAtMost(field_22790 - 40).coerceAtLeast(260)
        val px = (field_22789 - panelW) / 2
        val py = (field_22790 - panelH) / 2
        val pad = 14

        RenderPrimitives.drawRoundedPanel(
            ctx = context,
            x = px,
            y = py,
            w = panelW,
            h = panelH,
            radius = 12f,
            fillArgb = 0xF0111827.toInt(),
            borderArgb = 0xB8476996.toInt(),
            borderPx = 1f,
            feather = 0.7f
        )

        // Title
        Gui2Text.drawCentered(context, field_22793, mode.title, px + panelW / 2, py + pad, 0xFFFFFFFF.toInt())

        // List area
        val listX = px + pad
        val listY = py + pad + 22
        val listW = panelW - pad * 2
        val listH = panelH - (pad + 22) - 44

        val rowH = 22

        // List card
        RenderPrimitives.drawRoundedPanel(
            ctx = context,
            x = listX,
            y = listY,
            w = listW,
            h = listH,
            radius = 10f,
            fillArgb = 0xFF0C1220.toInt(),
            borderArgb = 0xB8476996.toInt(),
            borderPx = 1f,
            feather = 0.7f
        )

        // Compute max scroll
        val contentH = ShaftPbType.entries.size * rowH
        // The 2 px border inset is taken from the view. With 10 entries and listH 180, contentH is
        // 220 and maxScroll 42; content that fits gives 0.
        maxScroll = max(0.0, (contentH - (listH - 2)).toDouble())
        // Clamped again each frame because a resize can shrink maxScroll below the stored offset.
        scrollY = scrollY.coerceIn(0.0, maxScroll)

        // Clip and render rows
        context.method_44379(listX + 1, listY + 1, listX + listW - 1, listY + listH - 1)
        for (i in 0 until ShaftPbType.entries.size) {
            val t = ShaftPbType.entries[i]
            // Rows start one pixel inside the card and move up by the rounded offset; rows wholly
            // outside the list are skipped, the rest rely on the clip set above.
            val y = listY + 1 + i * rowH - scrollY.roundToInt()
            if (y + rowH < listY || y > listY + listH) continue
            renderRow(context, t, listX + 1, y, listW - 2, rowH, mouseX, mouseY)
        }
        context.method_44380()

        // Done button
        val doneW = 90
        val doneH = 24
        val doneX = px + panelW - pad - doneW
        val doneY = py + panelH - pad - doneH
        // Kept for method_25402, which tests clicks against it instead of recomputing the button.
        doneBounds = intArrayOf(doneX, doneY, doneW, doneH)

        val hoverDone = isIn(mouseX, mouseY, doneX, doneY, doneW, doneH)

        RenderPrimitives.drawRoundedPanelGradient(
            ctx = context,
            x = doneX,
            y = doneY,
            w = doneW,
            h = doneH,
            radius = 6f,
            fillTopArgb = if (hoverDone) 0xFF4A80EF.toInt() else 0xFF3567D8.toInt(),
            fillBottomArgb = if (hoverDone) 0xFF345FBA.toInt() else 0xFF2B4EA2.toInt(),
            borderArgb = 0xFF7FB3FF.toInt(),
            borderPx = 1f,
            feather = 0.7f
        )
        Gui2Text.drawCentered(
            context,
            field_22793,
            "Done",
            doneX + doneW / 2,
            doneY + (doneH - field_22793.field_2000) / 2,
            0xFFFFFFFF.toInt()
        )
    }

    /**
     * Hover brightens the row, and the check mark shows the type's key is in the mode's current
     * set.
     */
    private fun renderRow(
        context: class_332,
        type: ShaftPbType,
        x: Int,
        y: Int,
        w: Int,
        h: Int,
        mouseX: Int,
        mouseY: Int,
    ) {
        val hover = isIn(mouseX, mouseY, x, y, w, h)

        // Row bg
        val rowBg = if (hover) 0x2DFFFFFF else 0x1AFFFFFF
        // Stops one pixel short of the row height, leaving a gap between rows.
        context.method_25294(x, y, x + w, y + h - 1, rowBg)

        val enabled = mode.getter(settings()).contains(type.key)

        Gui2Text.draw(context, field_22793, type.label, x + 8, y + 6, 0xFFE2E8F0.toInt())
        if (enabled) {
            Gui2Text.draw(context, field_22793, "✓", x + w - 14, y + 6, 0xFF55FF88.toInt())
        }
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        // Only a method_74245 value of 0 is handled here; other values go to the base handler.
        if (click.method_74245() != 0) return super.method_25402(click, doubled)

        val mx = click.comp_4798()
        val my = click.comp_4799()

        // Done
        if (isIn(mx, my, doneBounds[0], doneBounds[1], doneBounds[2], doneBounds[3])) {
            // Saves before switching back to parent, so the toggles persist.
            LegacyConfigStore.save()
            field_22787?.method_1507(parent)
            return true
        }

        // Row toggle
        val panelW = 500.coerceAtMost(field_22789 - 40).coerceAtLeast(320)
        val panelH = 430.coerceAtMost(field_22790 - 40).coerceAtLeast(260)
        val px = (field_22789 - panelW) / 2
        val py = (field_22790 - panelH) / 2
        val pad = 14

        val listX = px + pad
        val listY = py + pad + 22
        val listW = panelW - pad * 2
        val listH = panelH - (pad + 22) - 44

        val rowH = 22

        // Clicks outside the list are still consumed, so the base handler never sees a 0-button
        // click.
        if (!isIn(mx, my, listX, listY, listW, listH)) return true

        // Offsets by scroll and divides by row height: with listY 56, scrollY 42 and a click at y
        // 100, localY is 86 and idx is 3.
        val localY = (my - listY + scrollY)
        val idx = (localY / rowH).toInt()
        // Ignores clicks in the empty area below the last row.
        if (idx !in ShaftPbType.entries.indices) return true

        val type = ShaftPbType.entries[idx]
        val cur = mode.getter(settings())
        // A present key is removed and an absent one added; the new set goes through the mode's
        // updater.
        val next = if (type.key in cur) cur - type.key else cur + type.key
        updateSettings(next)

        return true
    }

    override fun method_25401(mouseX: Double, mouseY: Double, hAmt: Double, vAmt: Double): Boolean {
        val panelW = 500.coerceAtMost(field_22789 - 40).coerceAtLeast(320)
        val panelH = 430.coerceAtMost(field_22790 - 40).coerceAtLeast(260)
        val px = (field_22789 - panelW) / 2
        val py = (field_22790 - panelH) / 2
        val pad = 14

        val listX = px + pad
        val listY = py + pad + 22
        val listW = panelW - pad * 2
        val listH = panelH - (pad + 22) - 44

        // Returns false outside the list so the event is not consumed.
        if (!isIn(mouseX, mouseY, listX, listY, listW, listH)) return false

        // Each unit moves 20 px; a positive vAmt lowers scrollY to show earlier rows, kept within
        // the last draw's maxScroll.
        scrollY = (scrollY - vAmt * 20.0).coerceIn(0.0, maxScroll)
        return true
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        // Key code 256 saves and returns to parent as Done does; other keys go to the base
        // handler.
        if (keyEvent.comp_4795() == 256) {
            LegacyConfigStore.save()
            field_22787?.method_1507(parent)
            return true
        }
        return super.method_25404(keyEvent)
    }

    /**
     * Saves on this path too, so leaving through the base close keeps the toggles.
     */
    override fun method_25419() {
        LegacyConfigStore.save()
        super.method_25419()
    }

    /**
     * Half-open test: left and top edges count as inside, right and bottom do not; this overload
     * serves scroll coordinates.
     */
    private fun isIn(mx: Double, my: Double, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h

    private fun isIn(mx: Int, my: Int, x: Int, y: Int, w: Int, h: Int): Boolean =
        mx >= x && mx < x + w && my >= y && my < y + h
}
