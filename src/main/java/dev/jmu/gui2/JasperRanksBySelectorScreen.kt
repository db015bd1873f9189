/*
 * Shows a panel of five grouping keys that the user toggles in the jasper.ranksBy setting of
 * LegacyConfigStore, plus a Done button. method_25394 draws the panel, the scrollable row list and
 * the button, and records the button bounds. method_25402 hit-tests those recorded bounds. For the
 * list, method_25402 and method_25401 recompute the geometry with the same constants used for
 * drawing. Each toggle updates the settings at once. Done, Escape and method_25419 save the store,
 * and Done and Escape switch to the parent screen.
 */
package dev.jmu.gui2

import dev.jmu.config.model.JmuSettings
import dev.jmu.config.store.LegacyConfigStore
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
import org.lwjgl.glfw.GLFW

class JasperRanksBySelectorScreen(
    private val parent: class_437?,
) : class_437(class_2561.method_43470("Shaft PB Ranks By")) {

    /**
     * key is the value stored in ranksBy; label is the text drawn in the row.
     */
    private data class Option(val key: String, val label: String)

    /**
     * The order in this list fixes the row index that method_25402 maps clicks to.
     */
    private val options = listOf(
        Option("lapis", "Lapis Corpses"),
        Option("mayhem", "Mayhem Perk"),
        Option("skymall", "SkyMall Perk"),
        Option("event", "Mining Event"),
        Option("campfires", "Campfire Count"),
    )

    /**
     * Scroll offset in pixels, kept within 0..maxScroll; maxScroll is refreshed only when
     * method_25394 runs.
     */
    private var scrollY = 0.0
    private var maxScroll = 0.0

    /**
     * renderRow calls this for each row on every draw, so each checkmark reflects the store's
     * current ranksBy.
     */
    private fun settings(): JmuSettings = LegacyConfigStore.currentSettings()

    private fun updateSettings(transform: (JmuSettings) -> JmuSettings) {
        LegacyConfigStore.update(transform)
    }

    override fun method_25420(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Replaces the default background with a flat translucent black fill over the whole
        // screen.
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, 0xC0000000.toInt())
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)

        // Width is the screen minus 40, raised to at least 280 and capped at 400. For example,
        // width 360 gives 320 and width 300 gives 280. method_25402 and method_25401 repeat this
        // geometry and must stay in step with it.
        val panelW = min(400, (this.field_22789 - 40).coerceAtLeast(280))
        val panelH = min(300, (this.field_22790 - 40).coerceAtLeast(200))
        val px = (this.field_22789 - panelW) / 2
        val py = (this.field_22790 - panelH) / 2

        val panelRadius = 12f
        RenderPrimitives.drawRoundedPanel(
            ctx = ctx,
            x = px,
            y = py,
            w = panelW,
            h = panelH,
            radius = panelRadius,
            fillArgb = 0xF0111827.toInt(),
            borderArgb = 0xB8476996.toInt(),
            borderPx = 1.0f,
            feather = 0.7f
        )

        val font = this.field_22793
        val pad = 14
        Gui2Text.drawCentered(ctx, font, "Group Ranks By", px + panelW / 2, py + pad, -1)

        // Content list region inside panel
        val headerH = 22
        val footerH = 44
        val listX = px + pad
        val listY = py + pad + headerH
        val listW = panelW - pad * 2
        // List height is what remains after the top padding, the header and the footer; a 300 px
        // panel gives 300 - 36 - 44 = 220.
        val listH = panelH - (pad + headerH) - footerH
        val rowH = 22

        // List panel with rounded corners
        RenderPrimitives.drawRoundedPanel(ctx, listX, listY, listW, listH, 10f,
            fillArgb = 0xFF0C1220.toInt(), borderArgb = 0xB8476996.toInt(), borderPx = 1f,
            feather = 0.7f)

        val contentH = options.size * rowH
        // Two pixels are set aside for the list border. Five 22 px rows make 110 px, so a 220 px
        // list gives max(0, 110 - 218) = 0.
        maxScroll = max(0.0, (contentH - (listH - 2)).toDouble())
        // Re-clamped every frame in case the list height changed since the last scroll.
        scrollY = scrollY.coerceIn(0.0, maxScroll)

        ctx.method_44379(listX + 1, listY + 1, listX + listW - 1, listY + listH - 1)
        for (i in options.indices) {
            val opt = options[i]
            // Rows start one pixel below the list top and shift up by the rounded scroll offset.
            // Rows lying wholly outside the list are skipped.
            val yy = listY + 1 + (i * rowH) - scrollY.roundToInt()
            if (yy + rowH < listY || yy > listY + listH) continue
            renderRow(ctx, opt, listX + 1, yy, listW - 2, rowH, mouseX, mouseY)
        }
        ctx.method_44380()

        // Done button (rounded gradient)
        val doneW = 90
        val doneH = 24
        val doneX = px + panelW - pad - doneW
        val doneY = py + panelH - pad - doneH
        // Stored for method_25402, which hit-tests the button against whatever the last draw
        // recorded. Before the first draw, all four values are 0.
        doneBtnX1 = doneX; doneBtnY1 = doneY; doneBtnX2 = doneX + doneW; doneBtnY2 = doneY + doneH

        val hover = isIn(mouseX, mouseY, doneX, doneY, doneW, doneH)
        // Hover swaps both gradient stops to lighter blues.
        RenderPrimitives.drawRoundedPanelGradient(
            ctx = ctx,
            x = doneX,
            y = doneY,
            w = doneW,
            h = doneH,
            radius = 6f,
            fillTopArgb = if (hover) 0xFF4A80EF.toInt() else 0xFF3567D8.toInt(),
            fillBottomArgb = if (hover) 0xFF345FBA.toInt() else 0xFF2B4EA2.toInt(),
            borderArgb = 0xFF7FB3FF.toInt(),
            borderPx = 1.0f,
            feather = 0.7f
        )

        Gui2Text.drawCentered(ctx, font, "Done", doneX + doneW / 2, doneY + (doneH - font.field_2000) / 2, -1)
    }

    private var doneBtnX1 = 0
    private var doneBtnY1 = 0
    private var doneBtnX2 = 0
    private var doneBtnY2 = 0

    private fun renderRow(ctx: class_332, opt: Option, x: Int, y: Int, w: Int, h: Int, mouseX: Int, mouseY: Int) {
        val hover = isIn(mouseX, mouseY, x, y, w, h)
        // The fill stops one pixel short of the row height, which leaves a gap line between rows.
        val bg = if (hover) 0x2DFFFFFF else 0x1AFFFFFF
        ctx.method_25294(x, y, x + w, y + h - 1, bg)

        val selected = settings().jasper.ranksBy.contains(opt.key)

        val font = this.field_22793
        val tx = x + 8
        val ty = y + 6
        Gui2Text.draw(ctx, font, opt.label, tx, ty, 0xFFE2E8F0.toInt())
        if (selected) {
            Gui2Text.draw(ctx, font, "\u2713", x + w - 14, ty, 0xFF55FF88.toInt())
        }
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        // Only button 0 is handled here; every other button goes to the superclass.
        if (click.method_74245() != 0) return super.method_25402(click, doubled)

        val mx = click.comp_4798().toDouble()
        val my = click.comp_4799().toDouble()

        // Done button
        if (isIn(mx, my, doneBtnX1, doneBtnY1, doneBtnX2 - doneBtnX1, doneBtnY2 - doneBtnY1)) {
            LegacyConfigStore.save()
            this.field_22787?.method_1507(parent)
            return true
        }

        val panelW = min(400, (this.field_22789 - 40).coerceAtLeast(280))
        val panelH = min(300, (this.field_22790 - 40).coerceAtLeast(200))
        val px = (this.field_22789 - panelW) / 2
        val py = (this.field_22790 - panelH) / 2
        val pad = 14
        val headerH = 22
        val footerH = 44
        val listX = px + pad
        val listY = py + pad + headerH
        val listW = panelW - pad * 2
        val listH = panelH - (pad + headerH) - footerH
        val rowH = 22

        // Clicks outside the list are consumed rather than passed to the superclass.
        if (!isIn(mx, my, listX, listY, listW, listH)) return true

        // Maps the click to a row from its offset below the list top plus the scroll. For example,
        // 50 px below listY with scrollY 0 gives 50 / 22 = 2, the SkyMall row.
        val relY = my - listY + scrollY
        val idx = (relY / rowH).toInt()
        // Clicks below the last row are ignored but still reported as handled.
        if (idx !in options.indices) return true

        val opt = options[idx]
        val cur = settings()
        // Removes the key if present and adds it otherwise, so this path never adds a key twice.
        val updated = if (cur.jasper.ranksBy.contains(opt.key)) {
            cur.jasper.ranksBy - opt.key
        } else {
            cur.jasper.ranksBy + opt.key
        }
        // The new set comes from the snapshot read above and replaces ranksBy in the settings the
        // store passes to the transform.
        updateSettings { current ->
            current.copy(jasper = current.jasper.copy(ranksBy = updated))
        }
        return true
    }

    override fun method_25401(mouseX: Double, mouseY: Double, hAmt: Double, vAmt: Double): Boolean {
        val panelW = min(400, (this.field_22789 - 40).coerceAtLeast(280))
        val panelH = min(300, (this.field_22790 - 40).coerceAtLeast(200))
        val px = (this.field_22789 - panelW) / 2
        val py = (this.field_22790 - panelH) / 2
        val pad = 14
        val headerH = 22
        val footerH = 44
        val listX = px + pad
        val listY = py + pad + headerH
        val listW = panelW - pad * 2
        val listH = panelH - (pad + headerH) - footerH

        // Outside the list it returns false, reporting the scroll as unhandled.
        if (!isIn(mouseX, mouseY, listX, listY, listW, listH)) return false
        val step = 20.0
        // Each unit of vAmt moves 20 px, and a positive vAmt lowers scrollY. It is clamped to the
        // maxScroll from the last draw.
        scrollY = (scrollY - vAmt * step).coerceIn(0.0, maxScroll)
        return true
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        // Escape saves and shows the parent directly, without going through method_25419.
        if (keyEvent.comp_4795() == GLFW.GLFW_KEY_ESCAPE) {
            LegacyConfigStore.save()
            this.field_22787?.method_1507(parent)
            return true
        }
        return super.method_25404(keyEvent)
    }

    override fun method_25419() {
        // Saves before the superclass close, so edits also persist on this path.
        LegacyConfigStore.save()
        super.method_25419()
    }

    /**
     * The bounds are half-open: the left and top edges count as inside, the right and bottom edges
     * do not. The Double overload serves event coordinates and the Int one serves hover checks
     * while drawing.
     */
    private fun isIn(mx: Double, my: Double, x: Int, y: Int, w: Int, h: Int): Boolean {
        return mx >= x && mx < x + w && my >= y && my < y + h
    }

    private fun isIn(mx: Int, my: Int, x: Int, y: Int, w: Int, h: Int): Boolean {
        return mx >= x && mx < x + w && my >= y && my < y + h
    }
}
