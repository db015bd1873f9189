/*
 * Shows a modal colour picker: a hue/saturation wheel, a brightness bar, old/new swatches, a
 * six-digit hex field and a Done button, all kept as one HSV state (selectedHue, selectedSat,
 * selectedVal). Every change from the wheel, bar or a complete hex entry is reported at once
 * through onColorChosen, so the caller previews the colour live. Done sets saved and returns to
 * parent; Escape, a click outside the panel or method_25419 report originalColor again unless
 * saved is set. The wheel is a generated texture cached per brightness value and released in
 * method_25432. Rendering and hit-testing each recompute the same layout from wheelRadius and
 * wheelCenterX/Y.
 */
package dev.jmu.gui2.components

import dev.jmu.compat.mc.McCompat
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import dev.jmu.ui.font.JmuFont

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

import net.minecraft.class_1011
import net.minecraft.class_1043
import net.minecraft.class_1044
import net.minecraft.class_10799
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * parent is the screen restored on exit; onColorChosen receives opaque ARGB values for live
 * changes, and originalColor when the dialog is cancelled.
 */
class ColorPickerScreen(
    private val parent: class_437?,
    private val currentColor: Int,
    private val onColorChosen: (Int) -> Unit
) : class_437(class_2561.method_43470("Pick a Color")) {

    /**
     * HSV components are each in 0..1, matching java.awt.Color's HSB convention; hue 0 and 1 both
     * map to the wheel's left edge.
     */
    private var selectedHue = 0f
    private var selectedSat = 1f
    private var selectedVal = 1f
    private var wheelCenterX = 0
    private var wheelCenterY = 0
    /**
     * Every layout size derives from this radius; with 80 the wheel texture is 161 px square and
     * the panel 200 by 338.
     */
    private var wheelRadius = 80
    private var draggingWheel = false
    private var draggingBar = false
    /**
     * Holds zero to six uppercase hex digits without the leading '#'; hexCursorIndex stays within
     * 0..hexText.length.
     */
    private var hexText = ""
    private var hexFocused = false
    private var hexCursorIndex = 0
    private var wheelTexture: class_1043? = null
    private var wheelTextureLocation: class_2960? = null
    /**
     * -1 can never equal a valid brightness, so the first ensureWheelTexture call always builds
     * the texture.
     */
    private var lastCachedVal = -1f
    private val originalColor = currentColor
    /**
     * Set only by the Done button; while false, every exit path reports originalColor again to
     * undo the live preview.
     */
    private var saved = false
    /**
     * Reset on each edit or cursor move so the caret restarts its visible half of the blink cycle.
     */
    private var hexCursorBlinkMs = System.currentTimeMillis()

    companion object {
        private const val VAL_BAR_H = 14
        private const val VAL_BAR_GAP = 10
        private const val BUTTON_W = 60
        private const val BUTTON_H = 18
    }

    /**
     * Splits currentColor into RGB bytes, ignoring alpha, and converts them to HSV so the wheel
     * and bar start at the caller's colour.
     */
    override fun method_25426() {
        super.method_25426()

        val r = (currentColor shr 16) and 0xFF
        val g = (currentColor shr 8) and 0xFF
        val b = currentColor and 0xFF
        val hsv = FloatArray(3)
        java.awt.Color.RGBtoHSB(r, g, b, hsv)
        selectedHue = hsv[0]
        selectedSat = hsv[1]
        selectedVal = hsv[2]

        hexText = toHex(selectedHue, selectedSat, selectedVal)
        // The caret starts after the last digit, so typing appends until the field holds six
        // characters.
        hexCursorIndex = hexText.length
        wheelCenterX = field_22789 / 2
        // The wheel sits 20 px above the vertical middle to leave room for the bar, swatches and
        // button below it.
        wheelCenterY = field_22790 / 2 - 20
    }

    /**
     * Drops the texture registered under wheelTextureLocation and closes the image-backed texture;
     * nulling the fields makes a later ensureWheelTexture rebuild from scratch.
     */
    override fun method_25432() {
        super.method_25432()
        val client = field_22787
        if (wheelTextureLocation != null && client != null) {
            client.method_1531()?.method_4615(wheelTextureLocation!!)
        }
        wheelTexture?.close()
        wheelTexture = null
        wheelTextureLocation = null
    }

    // Rebuilds the hue/saturation wheel texture whenever the brightness changes.
    private fun ensureWheelTexture() {
        // Cache hit: the wheel depends only on selectedVal, so hue and saturation changes reuse
        // the existing texture.
        if (wheelTexture != null && lastCachedVal == selectedVal) return
        val client = field_22787
        // The earlier texture is released before the replacement is registered under the same
        // location.
        if (wheelTextureLocation != null && client != null) {
            client.method_1531()?.method_4615(wheelTextureLocation!!)
        }
        wheelTexture?.close()
        val r = wheelRadius
        val size = r * 2 + 1
        // The image is (2r+1) square so pixel (r, r) is the exact centre and the rim reaches every
        // edge.
        val image = class_1011(class_1011.class_1012.field_4997, size, size, true)
        for (py in 0 until size) {
            for (px in 0 until size) {
                val dx = px - r
                val dy = py - r
                val dist = sqrt((dx * dx + dy * dy).toFloat())
                if (dist <= r) {
                    // Maps atan2's -π..π range onto 0..1: a pixel left of centre gives 1.0 (or 0
                    // just above it), one right of centre gives 0.5; tryWheelPick and the drag
                    // handler use the same formula.
                    val angle = (((atan2(dy.toDouble(), dx.toDouble()) + Math.PI) / (2.0 * Math.PI)).toFloat())
                    // Saturation grows linearly from 0 at the centre to 1 at the rim; at r = 80 a
                    // pixel 40 px out gets 0.5.
                    val sat = (dist / r).coerceIn(0f, 1f)
                    val rgb = java.awt.Color.HSBtoRGB(angle, sat, selectedVal)
                    // The outermost half pixel is faded for a soft edge; at r = 80 and dist 79.8,
                    // alpha is (80.5 - 79.8) × 255 ≈ 178.
                    val alpha = if (dist <= r - 0.5f) 255 else ((r + 0.5f - dist) * 255).toInt().coerceIn(0, 255)
                    image.method_61941(px, py, (alpha shl 24) or (rgb and 0x00FFFFFF))
                } else {
                    // Pixels outside the circle are fully transparent.
                    image.method_61941(px, py, 0)
                }
            }
        }
        val tex = class_1043({ "jmu_color_wheel" }, image)
        val loc = McCompat.identifier("jmu", "color_wheel")
        if (client != null) {
            client.method_1531()?.method_4616(loc, tex as class_1044)
        }
        wheelTexture = tex
        wheelTextureLocation = loc
        // Records which brightness the texture was built for, so dragging the bar rebuilds it on
        // every frame the value changes.
        lastCachedVal = selectedVal
    }

    override fun method_25420(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // Covers the whole screen area with a mostly opaque black wash behind the panel.
        ctx.method_25294(0, 0, field_22789, field_22790, 0xC0000000.toInt())
    }

    override fun method_25394(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        super.method_25394(ctx, mouseX, mouseY, delta)

        // Must run before drawing so wheelTextureLocation points at a texture matching the current
        // brightness.
        ensureWheelTexture()

        val r = wheelRadius
        val panelW = r * 2 + 40
        // Panel height stacks the wheel with margins, the bar and its gap, then 80 + 34 px for the
        // swatches, labels and button.
        val panelH = r * 2 + 40 + VAL_BAR_GAP + VAL_BAR_H + 80 + 34
        val px = (field_22789 - panelW) / 2
        // The panel top is 28 px above the wheel, leaving room for the title.
        val py = wheelCenterY - r - 28

        RenderPrimitives.drawRoundedPanel(ctx, px.toFloat(), py.toFloat(), panelW.toFloat(), panelH.toFloat(), 12f,
            0xF0111827.toInt(), 0xB8476996.toInt(), 1f, feather = 0.7f)

        val titleText = "Color Picker"
        val titleW = field_22793.method_27525(JmuFont.text(titleText))
        ctx.method_51439(field_22793, JmuFont.text(titleText), px + (panelW - titleW) / 2, py + 8, 0xFFFFFFFF.toInt(), false)

        val texLoc = wheelTextureLocation
        if (texLoc != null) {
            val texSize = r * 2 + 1
            ctx.method_25302(class_10799.field_56883, texLoc, wheelCenterX - r, wheelCenterY - r, 0f, 0f, texSize, texSize, texSize, texSize, texSize, texSize)
        }

        // Dots every 2 degrees trace a faint ring on the wheel's rim.
        for (a in 0 until 360 step 2) {
            val rad = Math.toRadians(a.toDouble())
            val bx = wheelCenterX + (r * cos(rad)).toInt()
            val by = wheelCenterY + (r * sin(rad)).toInt()
            ctx.method_25294(bx, by, bx + 1, by + 1, 0x60FFFFFF.toInt())
        }

        // Inverts the pick mapping: hue 0.5 gives angle 0, so the marker sits right of centre; hue
        // 0 or 1 gives -π, placing it on the left.
        val selAngle = selectedHue * 2.0 * Math.PI - Math.PI
        val selDist = selectedSat * r
        val selX = wheelCenterX + (selDist * cos(selAngle)).toInt()
        val selY = wheelCenterY + (selDist * sin(selAngle)).toInt()
        // A ring of black dots with radius 5 and a white cross mark the selected point.
        for (a in 0 until 360 step 10) {
            val rad = Math.toRadians(a.toDouble())
            val rx = selX + (5 * cos(rad)).toInt()
            val ry = selY + (5 * sin(rad)).toInt()
            ctx.method_25294(rx, ry, rx + 1, ry + 1, 0xFF000000.toInt())
        }
        ctx.method_25294(selX - 4, selY, selX + 5, selY + 1, 0xFFFFFFFF.toInt())
        ctx.method_25294(selX, selY - 4, selX + 1, selY + 5, 0xFFFFFFFF.toInt())

        val barX = wheelCenterX - r
        val barY = wheelCenterY + r + VAL_BAR_GAP
        val barW = r * 2
        // The bar is drawn in 2 px strips at the current hue and saturation; brightness runs from
        // 0 at the left to just under 1 at the right.
        for (i in 0 until barW step 2) {
            val v = i.toFloat() / barW
            val barColor = 0xFF000000.toInt() or java.awt.Color.HSBtoRGB(selectedHue, selectedSat, v)
            ctx.method_25294(barX + i, barY, barX + i + 2, barY + VAL_BAR_H, barColor)
        }

        // The bar marker has a white outline 3 px wide around a 1 px black line, taller than the
        // bar.
        val valPos = barX + (selectedVal * barW).toInt()
        ctx.method_25294(valPos - 1, barY - 2, valPos + 2, barY + VAL_BAR_H + 2, 0xFFFFFFFF.toInt())
        ctx.method_25294(valPos, barY - 1, valPos + 1, barY + VAL_BAR_H + 1, 0xFF000000.toInt())

        val swatchY = barY + VAL_BAR_H + 8
        val swatchSize = 16
        val swatchGap = 6
        val totalSwatchW = swatchSize * 2 + swatchGap + 4
        val swatchStartX = px + 20

        ctx.method_25294(swatchStartX - 1, swatchY - 1, swatchStartX + swatchSize + 1, swatchY + swatchSize + 1, 0x80FFFFFF.toInt())
        // originalColor is forced opaque, so a caller colour without alpha still shows.
        ctx.method_25294(swatchStartX, swatchY, swatchStartX + swatchSize, swatchY + swatchSize, originalColor or 0xFF000000.toInt())
        Gui2Text.draw(ctx, field_22793, "Old", swatchStartX, swatchY + swatchSize + 2, 0xFF64748B.toInt())

        val newSwatchX = swatchStartX + swatchSize + swatchGap
        val newColor = java.awt.Color.HSBtoRGB(selectedHue, selectedSat, selectedVal) or 0xFF000000.toInt()
        ctx.method_25294(newSwatchX - 1, swatchY - 1, newSwatchX + swatchSize + 1, swatchY + swatchSize + 1, 0x80FFFFFF.toInt())
        ctx.method_25294(newSwatchX, swatchY, newSwatchX + swatchSize, swatchY + swatchSize, newColor)
        Gui2Text.draw(ctx, field_22793, "New", newSwatchX, swatchY + swatchSize + 2, 0xFF64748B.toInt())

        // The hex field starts 10 px after the new swatch's gap; method_25402 repeats this offset
        // for hit-testing.
        val hexFieldX = newSwatchX + swatchSize + swatchGap + 10
        val hexFieldW = 70
        val hexFieldH = swatchSize
        val hexBorderColor = if (hexFocused) 0xFFAAAAFF.toInt() else 0x80FFFFFF.toInt()
        ctx.method_25294(hexFieldX - 1, swatchY - 1, hexFieldX + hexFieldW + 1, swatchY + hexFieldH + 1, hexBorderColor)
        ctx.method_25294(hexFieldX, swatchY, hexFieldX + hexFieldW, swatchY + hexFieldH, 0xFF1A1A2E.toInt())
        val displayHex = "#" + hexText
        val hexTextY = swatchY + (hexFieldH - field_22793.field_2000) / 2
        Gui2Text.draw(ctx, field_22793, displayHex, hexFieldX + 3, hexTextY, 0xFFDDDDDD.toInt())
        Gui2Text.draw(ctx, field_22793, "Hex", hexFieldX, swatchY + swatchSize + 2, 0xFF64748B.toInt())

        // The caret is hidden once six digits are entered, because further characters are rejected
        // until one is removed.
        if (hexFocused && hexText.length < 6) {
            val elapsed = System.currentTimeMillis() - hexCursorBlinkMs
            // The caret is visible for the first 500 ms of each second since the last edit.
            if (elapsed % 1000 < 500) {
                // The caret's x is the width of "#" plus the digits before the cursor, measured
                // from the text start 3 px inside the field.
                val cursorX = hexFieldX + 3 + Gui2Text.width(field_22793, "#${hexText.substring(0, hexCursorIndex)}")
                ctx.method_25294(cursorX, hexTextY, cursorX + 1, hexTextY + field_22793.field_2000, 0xFFFFFFFF.toInt())
            }
        }

        // The Done button sits 20 px from the panel's right edge, 10 px below the swatches.
        val btnX = px + panelW - BUTTON_W - 20
        val btnY = swatchY + swatchSize + 10
        val btnHovered = mouseX >= btnX && mouseX < btnX + BUTTON_W && mouseY >= btnY && mouseY < btnY + BUTTON_H
        val btnColor = if (btnHovered) 0xFF3A3A5E.toInt() else 0xFF2A2A4E.toInt()
        RenderPrimitives.drawRoundedPanel(ctx, btnX.toFloat(), btnY.toFloat(), BUTTON_W.toFloat(), BUTTON_H.toFloat(), 4f, btnColor, 0x80FFFFFF.toInt(), 1f, feather = 0.5f)
        val btnTextW = field_22793.method_1727("Done")
        ctx.method_51433(field_22793, "Done", btnX + (BUTTON_W - btnTextW) / 2, btnY + (BUTTON_H - field_22793.field_2000) / 2, 0xFFFFFFFF.toInt(), false)
    }

    /**
     * Checks targets in a fixed order: Done, hex field, wheel, bar, panel interior, then outside.
     * These offsets repeat the ones in method_25394 and must match them for clicks to land on what
     * is drawn.
     */
    override fun method_25402(click: class_11909, doubled: Boolean): Boolean {
        val mx = click.comp_4798().toInt()
        val my = click.comp_4799().toInt()
        val r = wheelRadius
        val panelW = r * 2 + 40
        val px = (field_22789 - panelW) / 2
        val barY = wheelCenterY + r + VAL_BAR_GAP
        val swatchY = barY + VAL_BAR_H + 8
        val swatchSize = 16

        val btnX = px + panelW - BUTTON_W - 20
        val btnY = swatchY + swatchSize + 10
        if (mx >= btnX && mx < btnX + BUTTON_W && my >= btnY && my < btnY + BUTTON_H) {
            // saved is set before applySelection, so the colour reported here is the final one and
            // no later exit reverts it.
            saved = true
            applySelection()
            field_22787?.method_1507(parent)
            return true
        }

        val swatchGap = 6
        val newSwatchX = px + 20 + swatchSize + swatchGap
        val hexFieldX = newSwatchX + swatchSize + swatchGap + 10
        val hexFieldW = 70
        val hexFieldH = swatchSize
        if (mx >= hexFieldX && mx < hexFieldX + hexFieldW && my >= swatchY && my < swatchY + hexFieldH) {
            hexFocused = true
            // The click offset is measured from where the text is drawn, so it lines up with the
            // widths findHexCursorIndex compares.
            hexCursorIndex = findHexCursorIndex(mx - (hexFieldX + 3))
            hexCursorBlinkMs = System.currentTimeMillis()
            return true
        }
        // Any click outside the hex field removes its focus, even one that then hits the wheel or
        // bar.
        hexFocused = false

        // A successful pick both applies the colour and starts a drag, so one click can also be
        // dragged.
        if (tryWheelPick(mx, my)) {
            draggingWheel = true
            return true
        }

        if (tryBarPick(mx, my)) {
            draggingBar = true
            return true
        }

        val panelH = r * 2 + 40 + VAL_BAR_GAP + VAL_BAR_H + 80 + 34
        val py = wheelCenterY - r - 28
        // Clicks inside the panel that hit no control are consumed and change nothing.
        if (mx >= px && mx <= px + panelW && my >= py && my <= py + panelH) {
            return true
        }

        // A click outside the panel cancels and restores the original color.
        if (!saved) onColorChosen(originalColor)
        field_22787?.method_1507(parent)
        return true
    }

    /**
     * Releasing any button ends both wheel and bar drags.
     */
    override fun method_25406(event: class_11909): Boolean {
        draggingWheel = false
        draggingBar = false
        return super.method_25406(event)
    }

    override fun method_25403(click: class_11909, dragX: Double, dragY: Double): Boolean {
        val mx = click.comp_4798()
        val my = click.comp_4799()
        // Unlike tryWheelPick, a drag has no distance check: beyond the rim saturation clamps to 1
        // and hue keeps following the pointer's angle.
        if (draggingWheel) {
            val cx = wheelCenterX
            val cy = wheelCenterY
            val r = wheelRadius
            val dx = mx - cx
            val dy = my - cy
            val dist = sqrt(dx * dx + dy * dy).toFloat()
            val angle = (((atan2(dy, dx) + Math.PI) / (2.0 * Math.PI)).toFloat())
            selectedHue = angle
            selectedSat = (dist / r).coerceIn(0f, 1f)
            applySelection()
            return true
        }
        if (draggingBar) {
            val barX = wheelCenterX - wheelRadius
            val barW = wheelRadius * 2
            // Brightness follows the pointer's x along the bar, clamped to 0..1 even when dragging
            // past either end.
            selectedVal = ((mx - barX).toFloat() / barW).coerceIn(0f, 1f)
            applySelection()
            return true
        }
        return super.method_25403(click, dragX, dragY)
    }

    override fun method_25404(keyEvent: class_11908): Boolean {
        val key = keyEvent.comp_4795()
        // Key 256 closes like a click outside the panel, reverting unless the choice was saved.
        if (key == 256) {
            if (!saved) onColorChosen(originalColor)
            field_22787?.method_1507(parent)
            return true
        }
        if (hexFocused) {
            // Key 259 removes the character before the cursor and key 261 the one after it; each
            // edit re-parses the hex text, which only takes effect at six digits.
            if (key == 259 && hexCursorIndex > 0) {
                hexText = hexText.removeRange(hexCursorIndex - 1, hexCursorIndex)
                hexCursorIndex--
                hexCursorBlinkMs = System.currentTimeMillis()
                tryApplyHex()
                return true
            }
            if (key == 261 && hexCursorIndex < hexText.length) {
                hexText = hexText.removeRange(hexCursorIndex, hexCursorIndex + 1)
                hexCursorBlinkMs = System.currentTimeMillis()
                tryApplyHex()
                return true
            }
            // Keys 263 and 262 move the cursor one step left or right, clamped to the text, while
            // 268 and 269 jump to its start or end.
            if (key == 263) { hexCursorIndex = (hexCursorIndex - 1).coerceAtLeast(0); hexCursorBlinkMs = System.currentTimeMillis(); return true }
            if (key == 262) { hexCursorIndex = (hexCursorIndex + 1).coerceAtMost(hexText.length); hexCursorBlinkMs = System.currentTimeMillis(); return true }
            if (key == 268) { hexCursorIndex = 0; hexCursorBlinkMs = System.currentTimeMillis(); return true }
            if (key == 269) { hexCursorIndex = hexText.length; hexCursorBlinkMs = System.currentTimeMillis(); return true }
            // Key 257 applies the text and drops focus; an incomplete entry is left as typed with
            // no colour change.
            if (key == 257) { tryApplyHex(); hexFocused = false; return true }
            // While the field has focus, every other key is consumed so it reaches nothing else.
            return true
        }
        return super.method_25404(keyEvent)
    }

    override fun method_25400(characterEvent: class_11905): Boolean {
        if (hexFocused) {
            val str = characterEvent.method_74226()
            // Only single-character input is considered; letters are uppercased so 'a'..'f' are
            // accepted as 'A'..'F'.
            if (str.length == 1) {
                val c = str[0].uppercaseChar()
                if (c in '0'..'9' || c in 'A'..'F') {
                    // A valid digit typed into a full field is still consumed but not inserted.
                    if (hexText.length < 6) {
                        hexText = hexText.substring(0, hexCursorIndex) + c + hexText.substring(hexCursorIndex)
                        hexCursorIndex++
                        hexCursorBlinkMs = System.currentTimeMillis()
                        tryApplyHex()
                    }
                    return true
                }
            }
        }
        return super.method_25400(characterEvent)
    }

    /**
     * Picks only inside the circle (distance ≤ r), using the same angle and radius mapping as the
     * texture, so the chosen colour matches the pixel under the pointer.
     */
    private fun tryWheelPick(mx: Int, my: Int): Boolean {
        val cx = wheelCenterX
        val cy = wheelCenterY
        val r = wheelRadius
        val dx = mx - cx
        val dy = my - cy
        val dist = sqrt((dx * dx + dy * dy).toDouble()).toFloat()
        if (dist <= r) {
            val angle = (((atan2(dy.toDouble(), dx.toDouble()) + Math.PI) / (2.0 * Math.PI)).toFloat())
            selectedHue = angle
            selectedSat = (dist / r).coerceIn(0f, 1f)
            applySelection()
            return true
        }
        return false
    }

    /**
     * The bar's hit area is half-open, [barX, barX + barW) by [barY, barY + VAL_BAR_H), matching
     * the drawn strips.
     */
    private fun tryBarPick(mx: Int, my: Int): Boolean {
        val barX = wheelCenterX - wheelRadius
        val barY = wheelCenterY + wheelRadius + VAL_BAR_GAP
        val barW = wheelRadius * 2
        if (mx >= barX && mx < barX + barW && my >= barY && my < barY + VAL_BAR_H) {
            selectedVal = ((mx - barX).toFloat() / barW).coerceIn(0f, 1f)
            applySelection()
            return true
        }
        return false
    }

    /**
     * Reports the current HSV as an opaque colour, then rewrites the hex text and puts the cursor
     * at its end, which discards any partial typing.
     */
    private fun applySelection() {
        val rgb = java.awt.Color.HSBtoRGB(selectedHue, selectedSat, selectedVal)
        onColorChosen(0xFF000000.toInt() or rgb)
        hexText = toHex(selectedHue, selectedSat, selectedVal)
        hexCursorIndex = hexText.length
    }

    /**
     * Acts only on exactly six digits; parsing via Long keeps values such as "FFFFFF" positive
     * before conversion to Int.
     */
    private fun tryApplyHex() {
        if (hexText.length == 6) {
            try {
                val parsed = hexText.toLong(16).toInt()
                val r = (parsed shr 16) and 0xFF
                val g = (parsed shr 8) and 0xFF
                val b = parsed and 0xFF
                val hsv = FloatArray(3)
                java.awt.Color.RGBtoHSB(r, g, b, hsv)
                selectedHue = hsv[0]
                selectedSat = hsv[1]
                // hexText is not rewritten here, so the typed text and cursor stay as entered.
                selectedVal = hsv[2]
                onColorChosen(0xFF000000.toInt() or parsed)
            } catch (_: NumberFormatException) {}
        }
    }

    /**
     * Converts HSV to RGB and formats each byte as two uppercase digits; the alpha byte from
     * HSBtoRGB is dropped.
     */
    private fun toHex(h: Float, s: Float, v: Float): String {
        val rgb = java.awt.Color.HSBtoRGB(h, s, v)
        return "%02X%02X%02X".format((rgb shr 16) and 0xFF, (rgb shr 8) and 0xFF, rgb and 0xFF)
    }

    /**
     * Returns the first index whose "#"-prefixed text is at least as wide as the click offset; a
     * click left of the '#' end gives 0, and a click past the text gives its length.
     */
    private fun findHexCursorIndex(relativeX: Int): Int {
        for (i in 0..hexText.length) {
            if (relativeX <= Gui2Text.width(field_22793, "#${hexText.substring(0, i)}")) {
                return i
            }
        }
        return hexText.length
    }

    /**
     * Reverts to originalColor unless saved, then hands off to the superclass.
     */
    override fun method_25419() {
        if (!saved) onColorChosen(originalColor)
        super.method_25419()
    }
}
