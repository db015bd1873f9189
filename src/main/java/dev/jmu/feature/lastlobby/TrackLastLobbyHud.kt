/*
 * Draws the lobby-return popup while popupTicks is above zero. A layout is built from settings and
 * font metrics, then the text is drawn twice, a dark shadow one unit down and right and the main
 * text on top, under a translate and scale pushed and popped on the matrix stack. Opacity comes
 * from how far popupTicks has counted down against the fade-in and fade-out lengths. The layout
 * and draw steps are internal and take explicit font, screen size and optional position overrides.
 */
package dev.jmu.feature.lastlobby

import dev.jmu.config.model.QolSettings
import dev.jmu.feature.HudScaleCap
import dev.jmu.feature.popup.PopupRenderSupport
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import kotlin.math.roundToInt

object TrackLastLobbyHud {
    private const val SHADOW_COLOR = 0xFF3A0000.toInt()

    fun render(
        state: TrackLastLobbyState,
        guiGraphics: class_332,
        settings: QolSettings
    ) {
        if (!settings.trackLastLobbyEnabled || state.popupTicks <= 0) return

        val client = class_310.method_1551()
        val layout = buildPopupLayout(
            font = client.field_1772,
            screenWidth = client.method_22683().method_4486(),
            screenHeight = client.method_22683().method_4502(),
            settings = settings,
            baseScale = settings.trackLastLobbyPopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(client)
        )
        renderPopupLayout(guiGraphics, client.field_1772, layout, popupAlpha(state, settings))
    }

    internal fun buildPopupLayout(
        font: class_327,
        screenWidth: Int,
        screenHeight: Int,
        settings: QolSettings,
        baseScale: Float,
        xOverride: Int? = null,
        yOverride: Int? = null
    ): PopupLayout {
        // Scale is 4.5 times the base scale with a floor of 0.6; at base 1.0 a text 40 units wide
        // becomes 180 pixels.
        val popupScale = (4.5f * baseScale).coerceAtLeast(0.6f)
        val text = settings.trackLastLobbyPopupText.ifBlank { "SAME LOBBY!" }
        val width = (font.method_1727(text) * popupScale).roundToInt().coerceAtLeast(1)
        val height = (font.field_2000 * popupScale).roundToInt().coerceAtLeast(1)
        // A negative setting means automatic: centered horizontally (screen 480, width 180 gives
        // 150) and 35% of the way down.
        val posX = xOverride
            ?: if (settings.trackLastLobbyPopupX >= 0) settings.trackLastLobbyPopupX
            else ((screenWidth - width) / 2f).roundToInt()
        val posY = yOverride
            ?: if (settings.trackLastLobbyPopupY >= 0) settings.trackLastLobbyPopupY
            else (screenHeight * 0.35f).roundToInt()
        // Text containing a section sign is flagged as formatted and drawn in white instead of the
        // configured color.
        return PopupLayout(posX, posY, width, height, text, popupScale, settings.trackLastLobbyPopupColor, text.indexOf('\u00A7') >= 0)
    }

    internal fun renderPopupLayout(
        guiGraphics: class_332,
        font: class_327,
        layout: PopupLayout,
        alpha: Float
    ) {
        val matrices = guiGraphics.method_51448()
        matrices.pushMatrix()
        // Scaling follows the translate, so the shadow offset of 1 is in scaled units, 4.5 pixels
        // at scale 4.5.
        matrices.translate(layout.left.toFloat(), layout.top.toFloat())
        matrices.scale(layout.scale, layout.scale)
        guiGraphics.method_51433(
            font,
            layout.text,
            1,
            1,
            PopupRenderSupport.colorWithAlpha(SHADOW_COLOR, alpha),
            false
        )
        guiGraphics.method_51433(
            font,
            layout.text,
            0,
            0,
            PopupRenderSupport.colorWithAlpha(if (layout.formatted) 0xFFFFFFFF.toInt() else layout.color, alpha),
            false
        )
        matrices.popMatrix()
    }

    internal fun popupAlpha(state: TrackLastLobbyState, settings: QolSettings): Float {
        val total = state.popupTotalTicks.coerceAtLeast(1)
        val elapsed = (total - state.popupTicks).coerceAtLeast(0)
        val fadeIn = settings.trackLastLobbyPopupFadeInTicks.coerceAtLeast(0)
        val fadeOut = settings.trackLastLobbyPopupFadeOutTicks.coerceAtLeast(0)

        return when {
            // With total 60 and both fades 10, popupTicks 60 gives 0.1, elapsed 9 gives 1.0, and
            // popupTicks 5 gives 0.5; fade-in wins where the two overlap.
            fadeIn > 0 && elapsed < fadeIn -> (elapsed + 1f) / fadeIn
            fadeOut > 0 && state.popupTicks <= fadeOut -> state.popupTicks.toFloat() / fadeOut
            else -> 1f
        }.coerceIn(0f, 1f)
    }

    internal data class PopupLayout(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
        val text: String,
        val scale: Float,
        val color: Int,
        val formatted: Boolean
    )
}
