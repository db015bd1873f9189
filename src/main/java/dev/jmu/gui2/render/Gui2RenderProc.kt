/*
 * Turns animation fractions such as hoverT, pressT, valueT and activeT into ARGB colours and pixel
 * geometry. It then hands them to RenderPrimitives rounded-panel calls, or to ctx.method_25302 for
 * textures. All blending goes through mix, lighten and darken, which clamp t to [0, 1], so callers
 * can pass raw animation values. The object holds no mutable state. Multi-part widgets issue their
 * layers in a fixed order, for example track, fill, knob, then value chip in drawSlider.
 */
package dev.jmu.gui2.render

import dev.jmu.compat.mc.McCompat
import dev.jmu.gui2.render.proc.RenderPrimitives

import kotlin.math.roundToInt

import net.minecraft.class_10799
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_327
import net.minecraft.class_332

object Gui2RenderProc {
    val ICON_FOLDER: class_2960 = McCompat.identifier("jmu", "textures/gui2/icon_folder.png")
    val ICON_GEAR: class_2960 = McCompat.identifier("jmu", "textures/gui2/icon_gear.png")
    val ICON_PICKAXE: class_2960 = McCompat.identifier("jmu", "textures/gui2/pickaxe.png")
    /**
     * Used as both region and texture size in drawHeaderPickaxe, so the whole 256-pixel image is
     * scaled down to texSize.
     */
    private const val PICKAXE_TEXTURE_SIZE = 256

    fun drawHeaderPickaxe(ctx: class_332, x: Int, y: Int, containerSize: Int) {
        // The icon takes 75% of the container, at least 16 pixels, and offset centres it.
        // Container 40 gives texSize 30 and offset 5. Container 10 gives 16 and offset -3, so the
        // icon spills 3 pixels past each side.
        val texSize = (containerSize * 0.75f).toInt().coerceAtLeast(16)
        val offset = (containerSize - texSize) / 2
        drawTexture(ctx, ICON_PICKAXE, x + offset, y + offset, texSize, texSize, 0, 0, PICKAXE_TEXTURE_SIZE, PICKAXE_TEXTURE_SIZE, PICKAXE_TEXTURE_SIZE, PICKAXE_TEXTURE_SIZE)
    }

    fun drawBackgroundDim(ctx: class_332, w: Int, h: Int) {
        // Full-screen dim overlay without border or shadow.
        RenderPrimitives.drawRoundedPanelGradient(ctx, 0f, 0f, w, h, 0f, 0x400a0f1a, 0x400a0f1a, feather = 0.70f)
    }

    fun drawPanel(ctx: class_332, x: Int, y: Int, w: Int, h: Int) {
        // Main panel: gradient fill, border and soft shadow.
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 16f,
            0xf0111827.toInt(), 0xf00f1520.toInt(),
            0xff2a4a78.toInt(), 1.0f,
            0x502563eb, 6f,
            0f, 0f,
            0.70f
        )
    }

    fun drawCard(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hoverT: Float = 0f) {
        val top = mix(0xe0192740.toInt(), lighten(0xe0192740.toInt(), 0.05f), hoverT)
        val bottom = mix(0xd8142236.toInt(), lighten(0xd8142236.toInt(), 0.04f), hoverT)
        val shadowRGB = 0x0038bdf8
        // Shadow alpha grows from 0 to 32 with hover; hoverT 0.5 gives 16, so dynamicShadow is
        // 0x1038bdf8. At hoverT 0 or below, the shadow is fully transparent.
        val shadowAlpha = ((32 * hoverT).toInt().coerceIn(0, 255)) shl 24
        val dynamicShadow = shadowRGB or shadowAlpha
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 12f, top, bottom,
            0xb8476996.toInt(), 1.0f,
            dynamicShadow, 4f,
            0f, 0f,
            0.70f
        )
    }

    fun drawButton(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hoverT: Float, pressT: Float) {
        // Top follows hover and bottom follows press independently, so a hovered and pressed
        // button blends both ends.
        val top = mix(0xff2563eb.toInt(), 0xff3b82f6.toInt(), hoverT)
        val bottom = mix(0xff1d4ed8.toInt(), 0xff1e40af.toInt(), pressT)
        val border = mix(0xff60a5fa.toInt(), lighten(0xff60a5fa.toInt(), 0.2f), hoverT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 10f, top, bottom,
            borderArgb = border, borderPx = 1.0f, feather = 0.70f
        )
    }

    fun drawIconButton(ctx: class_332, x: Int, y: Int, w: Int, h: Int, hoverT: Float, pressT: Float) {
        val top = mix(0xff0c1220.toInt(), lighten(0xff0c1220.toInt(), 0.09f), hoverT)
        val bottom = mix(0xff0a0f1a.toInt(), darken(0xff0a0f1a.toInt(), 0.08f), pressT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 10f, top, bottom,
            mix(0xff2a4a78.toInt(), lighten(0xff2a4a78.toInt(), 0.25f), hoverT), 1.0f, feather = 0.70f
        )
    }

    fun drawSidebarIcon(ctx: class_332, x: Int, y: Int, size: Int, activeT: Float) {
        val bgTop = mix(0xff1a2740.toInt(), lighten(0xff1a2740.toInt(), 0.2f), activeT)
        val bgBottom = mix(0xff1a2740.toInt(), darken(0xff1a2740.toInt(), 0.08f), activeT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, size, size, 6f, bgTop, bgBottom,
            mix(0xb8476996.toInt(), 0xff60a5fa.toInt(), activeT), 1.0f, feather = 0.70f
        )
    }

    fun drawSegmentedControl(ctx: class_332, x: Int, y: Int, w: Int, h: Int, selectedLeft: Boolean, hoverT: Float) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 8f, 0xff111827.toInt(), 0xff0f1520.toInt(),
            borderArgb = 0xff2a4a78.toInt(), borderPx = 1.0f, feather = 0.70f
        )
        val segPad = 3
        // With w 100, segW is 47. The left segment spans x+3 to x+50, and the right one starts at
        // x+100-47-3 = x+50, so the halves meet at the midpoint.
        val segW = w / 2 - segPad
        val selectedX = if (selectedLeft) x + segPad else x + w - segW - segPad
        val selTop = mix(0xff1a2740.toInt(), lighten(0xff1a2740.toInt(), 0.08f), hoverT)
        val selBottom = mix(0xff152035.toInt(), lighten(0xff152035.toInt(), 0.06f), hoverT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, selectedX, y + segPad, segW, h - segPad * 2, 8f, selTop, selBottom,
            borderArgb = 0x3f2a4a78, borderPx = 1.0f, feather = 0.70f
        )
    }

    fun drawEntryIcon(ctx: class_332, font: class_327, x: Int, y: Int, icon: String, active: Boolean = true) {
        val size = 24
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, size, size, 6f, 0xff1a2740.toInt(), darken(0xff1a2740.toInt(), 0.1f),
            borderArgb = 0xb8476996.toInt(), borderPx = 1.0f, feather = 0.70f
        )
        // Text is centred on the fixed 24-pixel box, vertically by (24 - font.field_2000) / 2.
        // Inactive entries use the dimmer grey.
        Gui2Text.drawCentered(ctx, font, icon, x + size / 2, y + (size - font.field_2000) / 2, if (active) 0xffe2e8f0.toInt() else 0xff94a3b8.toInt())
    }

    fun drawIcon16(ctx: class_332, texture: class_2960, x: Int, y: Int) {
        drawTexture(ctx, texture, x, y, 16, 16, 0, 0, 16, 16, 16, 16)
    }

    fun drawToggle(ctx: class_332, x: Int, y: Int, w: Int, h: Int, valueT: Float, hoverT: Float) {
        val onTop = mix(0xff1a2740.toInt(), 0xff3fb950.toInt(), valueT)
        val onBottom = mix(0xff152035.toInt(), 0xff2ea043.toInt(), valueT)
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 999f, onTop, onBottom,
            mix(0xb8476996.toInt(), 0x4f3fb950, valueT), 1.0f, feather = 0.70f
        )
        // Below 0.05 the glow is skipped. Above it, the shadow mixes from transparent toward
        // 0x553fb950, so valueT 0.5 gives alpha 43.
        if (valueT > 0.05f) {
            // Green glow that fades in as the toggle turns on.
            RenderPrimitives.drawRoundedPanel(
                ctx, x, y, w, h, 999f, 0x00000000,
                shadowArgb = mix(0x00000000, 0x553fb950, valueT),
                shadowRadius = 2.0f, shadowOffsetY = 0f, feather = 0.70f
            )
        }
        // The knob size is capped at h - 6 first and then raised to 12, so the minimum wins on
        // short toggles. For example, h 20 gives 14, h 30 gives 16 and h 16 gives 12.
        val knob = 16.coerceAtMost(h - 6).coerceAtLeast(12)
        val minX = x + 3
        val maxX = x + w - knob - 3
        // With w 40 and knob 14, minX is x+3 and maxX is x+23, so valueT 0.5 puts the knob at
        // x+13.
        val kx = minX + ((maxX - minX) * valueT).roundToInt()
        val ky = y + (h - knob) / 2
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, kx, ky, knob, knob, 999f, 0xffffffff.toInt(), 0xffe6edf3.toInt(), 0xffd0d7de.toInt(),
            1.0f, 0x40000000, 2.0f, 0f, 0f, 0.70f
        )
    }

    fun drawSlider(ctx: class_332, x: Int, y: Int, w: Int, h: Int, valueT: Float, hoverT: Float, valueText: class_2561, valueChipW: Int, font: class_327) {
        // The track is 32% of h but at least 9, and it sits 2 pixels below centre. For example, h
        // 20 gives 9 and h 40 gives 13.
        val trackH = (h * 0.32f).roundToInt().coerceAtLeast(9)
        val trackY = y + (h - trackH) / 2 + 2

        // The border blends with hoverT * 0.45, so full hover moves it only 45% of the way to the
        // brighter border.
        RenderPrimitives.drawRoundedPanel(ctx, x, trackY, w, trackH, 999f, 0xd8142236.toInt(), mix(0x38476996, 0xa0476996.toInt(), hoverT * 0.45f), 1.0f, feather = 0.70f)

        val fillW = (w * valueT).roundToInt().coerceIn(0, w)
        if (fillW > 0) {
            RenderPrimitives.drawRoundedPanelGradient(ctx, x, trackY, fillW, trackH, 999f, 0xc44e88c8.toInt(), 0xaf34679a.toInt(), feather = 0.70f)
        }

        val knob = (h * 0.46f).roundToInt().coerceAtLeast(13)
        // Clamping keeps the knob inside the track even for valueT outside [0, 1]. With w 100 and
        // h 30, the knob is 14 and valueT 1 puts it at x+86.
        val kx = x + ((w - knob) * valueT).roundToInt().coerceIn(0, w - knob)
        val ky = y + (h - knob) / 2 + 1
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, kx, ky, knob, knob, 999f, 0xffffffff.toInt(), 0xffe6edf3.toInt(), 0xffd0d7de.toInt(),
            1.0f, shadowOffsetY = 0f, shadowArgb = 0x0038bdf8, shadowRadius = 1.25f, feather = 0.70f
        )

        val chipH = 14
        // The chip is right-aligned with the track and sits 1 pixel above it.
        val chipX = x + w - valueChipW
        val chipY = trackY - chipH - 1
        RenderPrimitives.drawRoundedPanelGradient(ctx, chipX, chipY, valueChipW, chipH, 6f, 0xd0152234.toInt(), 0xc0101928.toInt(), borderArgb = 0x80476996.toInt(), borderPx = 1.0f, feather = 0.70f)
        Gui2Text.drawCentered(ctx, font, valueText, chipX + valueChipW / 2, chipY + (chipH - font.field_2000) / 2, 0xff94a3b8.toInt())
    }

    fun drawSearchBox(ctx: class_332, x: Int, y: Int, w: Int, h: Int, focusedT: Float, hoverT: Float) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx, x, y, w, h, 10f,
            mix(0xff0c1220.toInt(), lighten(0xff0c1220.toInt(), 0.06f), hoverT),
            mix(0xff0a0f1a.toInt(), lighten(0xff0a0f1a.toInt(), 0.04f), hoverT),
            borderArgb = mix(0xff2a4a78.toInt(), lighten(0xff2a4a78.toInt(), 0.25f), focusedT.coerceAtLeast(hoverT * 0.5f)),
            borderPx = 1.0f, feather = 0.70f
        )
    }

    private fun drawTexture(ctx: class_332, texture: class_2960, x: Int, y: Int, width: Int, height: Int, u: Int, v: Int, regionWidth: Int, regionHeight: Int, textureWidth: Int, textureHeight: Int) {
        ctx.method_25302(class_10799.field_56883, texture, x, y, u.toFloat(), v.toFloat(), width, height, regionWidth, regionHeight, textureWidth, textureHeight)
    }

    // Interpolates each ARGB channel separately, with t clamped to [0, 1].
    fun mix(a: Int, b: Int, t: Float): Int {
        val clamped = t.coerceIn(0f, 1f)
        // ushr shifts in zeros, so colours such as 0xff..., which are negative as Int, still yield
        // an alpha from 0 to 255.
        val aa = a ushr 24 and 0xFF
        val ar = a ushr 16 and 0xFF
        val ag = a ushr 8 and 0xFF
        val ab = a and 0xFF
        val ba = b ushr 24 and 0xFF
        val br = b ushr 16 and 0xFF
        val bg = b ushr 8 and 0xFF
        val bb = b and 0xFF
        // For example, mix(0xff000000, 0xffffffff, 0.5) keeps alpha 255 and turns each colour
        // channel's 127.5 into 128, giving 0xff808080.
        return (mixChannel(clamped, aa, ba) shl 24) or (mixChannel(clamped, ar, br) shl 16) or (mixChannel(clamped, ag, bg) shl 8) or mixChannel(clamped, ab, bb)
    }

    private fun mixChannel(clamped: Float, c1: Int, c2: Int): Int {
        // roundToInt rounds halves up, as in 127.5 to 128, and the clamp keeps the result within
        // one byte.
        return (c1 + (c2 - c1) * clamped).roundToInt().coerceIn(0, 255)
    }

    fun lighten(color: Int, amt: Float): Int {
        // Mixing toward opaque white also raises alpha: lighten(0xe0192740, 0.05) moves alpha from
        // 224 to 226.
        return mix(color, 0xFFFFFFFF.toInt(), amt)
    }

    fun darken(color: Int, amt: Float): Int {
        // Black here is opaque, so darken also pulls alpha toward 255 while the colour channels
        // fall toward 0.
        return mix(color, 0xFF000000.toInt(), amt)
    }
}
