/*
 * Draws a centered confirmation panel with Reset and Cancel buttons, and recomputes the layout
 * from field_22789 and field_22790 on each render. Render stores the Reset rectangle in
 * confirmBounds, and method_25402 tests clicks against it, so hits follow the last drawn frame. A
 * Reset click runs onConfirm and then hands parent to field_22787.method_1507. Any other click, or
 * key code 256, hands back parent without calling onConfirm.
 */
package dev.jmu.gui2.components

import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.ui.font.JmuFont
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * Simple dialog box for confirming destructive reset actions.
 */
class ConfirmResetScreen(
    private val parent: class_437?,
    private val onConfirm: () -> Unit,
) : class_437(class_2561.method_43470("Confirm Reset".toString())) {

    /**
     * Stored as x, y, width, height, and all zero at first, so a click before the first render can
     * never land inside it.
     */
    private var confirmBounds = IntArray(4)
    private var cancelBounds = IntArray(4)

    override fun method_25420(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Covers the whole area from the origin to field_22789 by field_22790 before the panel is
        // drawn over it.
        ctx.method_25294(0, 0, field_22789, field_22790, -0x40000000)
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)

        val panelW = 240
        val panelH = 90
        // Centers the 240 by 90 panel; with field_22789 = 640, px = (640 - 240) / 2 = 200.
        val px = (field_22789 - panelW) / 2
        val py = (field_22790 - panelH) / 2

        RenderPrimitives.drawRoundedPanel(
            ctx, px, py, panelW, panelH, 12f,
            0xF0111827.toInt(), 0xB8476996.toInt(), 1f,
            feather = 0.7f
        )

        val title = "Confirm reset to defaults?"
        val titleW = field_22793.method_27525(JmuFont.text(title))
        ctx.method_51439(field_22793, JmuFont.text(title), px + (panelW - titleW) / 2, py + 16, 0xFFFFFFFF.toInt(), false)

        val btnW = 90
        val btnH = 24
        val btnY = py + panelH - btnH - 16
        val gap = 16
        val totalBtnW = btnW * 2 + gap
        // Two 90-wide buttons plus a 16 gap take 196, so the pair starts (240 - 196) / 2 = 22 past
        // px, Cancel starts 106 further right, and both sit at py + 50.
        val btnStartX = px + (panelW - totalBtnW) / 2

        val confirmX = btnStartX
        confirmBounds = intArrayOf(confirmX, btnY, btnW, btnH)

        // Half-open ranges match the bounds test in method_25402, so the highlighted area is
        // exactly the clickable one.
        val confirmHover = mouseX in confirmX..<(confirmX + btnW) && mouseY in btnY..<(btnY + btnH)
        RenderPrimitives.drawRoundedPanel(
            ctx, confirmX, btnY, btnW, btnH, 6f,
            if (confirmHover) 0xFF4466AA.toInt() else 0xFF60A5FA.toInt(),
            feather = 0.5f
        )
        val confirmText = "Reset"
        val confirmTW = field_22793.method_27525(JmuFont.text(confirmText))
        ctx.method_51439(field_22793, JmuFont.text(confirmText), confirmX + (btnW - confirmTW) / 2, btnY + (btnH - field_22793.field_2000) / 2, 0xFFFFFFFF.toInt(), false)

        val cancelX = btnStartX + btnW + gap
        cancelBounds = intArrayOf(cancelX, btnY, btnW, btnH)

        val cancelHover = mouseX in cancelX..<(cancelX + btnW) && mouseY in btnY..<(btnY + btnH)
        RenderPrimitives.drawRoundedPanel(
            ctx, cancelX, btnY, btnW, btnH, 6f,
            if (cancelHover) 0x30FFFFFF else 0x00000000, 0xB8476996.toInt(), 1f,
            feather = 0.5f
        )
        val cancelText = "Cancel"
        val cancelTW = field_22793.method_27525(JmuFont.text(cancelText))
        ctx.method_51439(field_22793, JmuFont.text(cancelText), cancelX + (btnW - cancelTW) / 2, btnY + (btnH - field_22793.field_2000) / 2, 0xFF94A3BC.toInt(), false)
    }

    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val mx = click.comp_4798()
        val my = click.comp_4799()

        if (mx >= confirmBounds[0] && mx < confirmBounds[0] + confirmBounds[2] &&
            my >= confirmBounds[1] && my < confirmBounds[1] + confirmBounds[3]
        ) {
            // onConfirm runs even when field_22787 is null, and in that case no screen switch
            // follows.
            onConfirm()
            this.field_22787?.method_1507(parent)
            return true
        }

        // Any click outside the confirm button closes the dialog
        this.field_22787?.method_1507(parent)
        return true
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        if (keyEvent.comp_4795() == 256 /* ESCAPE */) {
            this.field_22787?.method_1507(parent)
            return true
        }
        return super.method_25404(keyEvent)
    }
}
