/*
 * Draws the Littlefoot popup text on the HUD while the detector reports it visible. render reads
 * the screen size and a scale clamped to 0.6–2.5 and multiplied by HudScaleCap's factor, builds a
 * PopupLayout, and draws it with the detector's fade alpha. buildPopupLayout and renderPopupLayout
 * read no detector timer state and take all inputs as parameters.
 */
package dev.jmu.feature

import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.popup.PopupRenderSupport
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332

object LittlefootPopupHud {
    private const val SHADOW_COLOR = 0x404040

    fun render(guiGraphics: class_332) {
        if (!LittlefootDetector.isPopupVisible()) return

        val minecraft = class_310.method_1551()
        val font = minecraft.field_1772
        val settings = LittlefootDetector.currentSettings()
        val scale = settings.littlefootPopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(minecraft)
        val layout = buildPopupLayout(
            font = font,
            screenWidth = minecraft.method_22683().method_4486(),
            screenHeight = minecraft.method_22683().method_4502(),
            settings = settings,
            baseScale = scale,
        )
        renderPopupLayout(guiGraphics, font, layout, LittlefootDetector.popupAlpha(settings))
    }

    fun buildPopupLayout(
        font: class_327,
        screenWidth: Int,
        screenHeight: Int,
        settings: GeneralSettings,
        baseScale: Float = 1f,
    ): PopupLayout {
        val text = settings.littlefootPopupText.ifBlank { "Littlefoot!" }
        val scale = 4.5f * baseScale
        // Width and height are the font's text width and line height times 4.5 × baseScale,
        // truncated and kept at least 1. For example, text 60 units wide at baseScale 1 gives 270.
        val width = (font.method_1727(text) * scale).toInt().coerceAtLeast(1)
        val height = (font.field_2000 * scale).toInt().coerceAtLeast(1)

        // Sits higher when the corpse popup is on screen so the two don't overlap
        val defaultY = if (CorpseDetector.isPopupShowing()) {
            (screenHeight * 0.22f - height / 2f).toInt()
        } else {
            (screenHeight * 0.35f - height / 2f).toInt()
        }.coerceAtLeast(0)

        // A negative X or Y setting means automatic placement. For example, with screenWidth 480
        // and width 270, left is (480 - 270) / 2 = 105.
        return PopupLayout(
            left = settings.littlefootPopupX.takeIf { it >= 0 } ?: ((screenWidth - width) / 2).coerceAtLeast(0),
            top = settings.littlefootPopupY.takeIf { it >= 0 } ?: defaultY,
            width = width,
            height = height,
            text = text,
            scale = scale,
            color = settings.littlefootPopupColor,
            formatted = text.indexOf('\u00A7') >= 0,
        )
    }

    data class PopupLayout(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
        val text: String,
        val scale: Float,
        val color: Int,
        val formatted: Boolean,
    )

    fun renderPopupLayout(
        guiGraphics: class_332,
        font: class_327,
        layout: PopupLayout,
        alpha: Float,
    ) {
        /**
         * The origin moves to the layout's horizontal centre, and the text starts at minus half
         * its unscaled width, so scaling grows the text around that centre.
         */
        val textX = -font.method_1727(layout.text) / 2
        val pose = guiGraphics.method_51448()
        pose.pushMatrix()
        pose.translate(layout.left + layout.width / 2f, layout.top.toFloat())
        pose.scale(layout.scale, layout.scale)
        /**
         * The shadow is drawn first, offset by one unit right and down in scaled space, so the
         * main text lands on top of it.
         */
        guiGraphics.method_51433(
            font,
            layout.text,
            textX + 1,
            1,
            PopupRenderSupport.colorWithAlpha(SHADOW_COLOR, alpha),
            false,
        )
        if (layout.formatted) {
            guiGraphics.method_51433(font, layout.text, textX, 0, PopupRenderSupport.colorWithAlpha(-1, alpha), false)
        } else {
            guiGraphics.method_51433(font, layout.text, textX, 0, PopupRenderSupport.colorWithAlpha(layout.color, alpha), false)
        }
        /**
         * This must pair with pushMatrix so the translate and scale do not leak into later HUD
         * drawing.
         */
        pose.popMatrix()
    }
}
