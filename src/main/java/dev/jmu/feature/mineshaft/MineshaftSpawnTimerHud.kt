/*
 * Draws the popup that reports how long the last Mineshaft took to spawn. renderPopup reads the
 * state, builds a layout from the settings, the screen size and the scale, then draws it with a
 * fade alpha from popupAlpha. buildPopupLayout and renderPopupLayout take the font, screen size
 * and optional position overrides as parameters, so they do not depend on the timer state.
 */
package dev.jmu.feature.mineshaft

import dev.jmu.config.model.WispSettings
import dev.jmu.feature.HudScaleCap
import dev.jmu.feature.popup.PopupRenderSupport
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import kotlin.math.roundToInt

internal object MineshaftSpawnTimerHud {
    fun renderPopup(
        state: MineshaftSpawnTimerState,
        guiGraphics: class_332,
        wisp: WispSettings,
    ) {
        // Nothing is drawn once the countdown ends or when no spawn has been recorded since a
        // reset.
        if (state.popupTimer <= 0 || state.lastSpawnDuration < 0.0) return
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val layout = buildPopupLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            wisp = wisp,
            lastSpawnDuration = state.lastSpawnDuration,
            baseScale = wisp.shaftSpawnPopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(mc),
        ) ?: return
        renderPopupLayout(guiGraphics, mc.field_1772, layout, popupAlpha(state, wisp))
    }

    internal fun buildPopupLayout(
        font: class_327,
        screenWidth: Int,
        screenHeight: Int,
        wisp: WispSettings,
        lastSpawnDuration: Double,
        baseScale: Float,
        xOverride: Int? = null,
        yOverride: Int? = null,
    ): PopupLayout? {
        if (lastSpawnDuration < 0.0) return null

        // A blank template falls back to the default. {seconds} gets one decimal in the default
        // locale, so 95.5 becomes "Mineshaft Spawned in 95.5s".
        val template = wisp.shaftSpawnPopupText.ifBlank { "Mineshaft Spawned in {seconds}s" }
        val text = template.replace("{seconds}", String.format("%.1f", lastSpawnDuration))
        val customColor = wisp.shaftSpawnPopupColor
        // The text is three times the base scale. A baseScale of 1.0 with text 40 px wide gives
        // scale 3.0 and width 120.
        val scale = (3.0f * baseScale).coerceAtLeast(0.6f)
        val width = (font.method_1727(text) * scale).roundToInt().coerceAtLeast(1)
        val height = (font.field_2000 * scale).roundToInt().coerceAtLeast(1)
        // An override wins. A negative configured coordinate means automatic placement: centred
        // horizontally, and 80 px above the vertical middle. With a 400 px screen and width 120, x
        // is 140.
        val x = xOverride ?: if (wisp.shaftSpawnPopupX >= 0) wisp.shaftSpawnPopupX else ((screenWidth - width) / 2f).roundToInt()
        val y = yOverride ?: if (wisp.shaftSpawnPopupY >= 0) wisp.shaftSpawnPopupY else (screenHeight / 2f - 80f).roundToInt()

        return PopupLayout(
            left = x,
            top = y,
            width = width,
            height = height,
            text = text,
            scale = scale,
            color = customColor,
            formatted = text.indexOf('§') >= 0,
        )
    }

    internal fun renderPopupLayout(
        guiGraphics: class_332,
        font: class_327,
        layout: PopupLayout,
        alpha: Float,
    ) {
        val pose = guiGraphics.method_51448()
        // Text is drawn at 0,0 inside the translated and scaled matrix, so left and top are
        // unscaled screen pixels. The push and pop keep the transform to this draw.
        pose.pushMatrix()
        pose.translate(layout.left.toFloat(), layout.top.toFloat())
        pose.scale(layout.scale, layout.scale)
        guiGraphics.method_51433(
            font,
            layout.text,
            0,
            0,
            PopupRenderSupport.colorWithAlpha(if (layout.formatted) 0xFFFFFFFF.toInt() else layout.color, alpha),
            true,
        )
        pose.popMatrix()
    }

    /**
     * Assume 10 fade-in, 40 stay and 20 fade-out ticks, a total of 70. A timer of 70 gives elapsed
     * 0 and alpha 0.1. A timer of 10 gives 10/20 = 0.5. When both fades apply, fade-in takes
     * precedence.
     */
    internal fun popupAlpha(state: MineshaftSpawnTimerState, wisp: WispSettings): Float {
        val total = state.popupTotalTicks.coerceAtLeast(1)
        val elapsed = (total - state.popupTimer).coerceAtLeast(0)
        val fadeIn = wisp.shaftSpawnPopupFadeInTicks.coerceAtLeast(0)
        val fadeOut = wisp.shaftSpawnPopupFadeOutTicks.coerceAtLeast(0)
        val alpha = when {
            fadeIn > 0 && elapsed < fadeIn -> (elapsed + 1f) / fadeIn
            fadeOut > 0 && state.popupTimer <= fadeOut -> state.popupTimer / fadeOut.toFloat()
            else -> 1f
        }
        return alpha.coerceIn(0f, 1f)
    }

    internal data class PopupLayout(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
        val text: String,
        val scale: Float,
        val color: Int,
        val formatted: Boolean,
    )
}
