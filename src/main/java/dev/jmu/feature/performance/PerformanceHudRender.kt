/*
 * Draws two HUD panels, a live performance readout and a Skymall buff timer, plus fixed-content
 * preview versions of each. Every path ends in renderPanelTransformed. It builds a layout from a
 * metric list, draws the panel and value chips in screen space with each size multiplied by the
 * scale, then draws the text under a pushed translate-and-scale matrix. renderPerformanceHud
 * updates frame and ping samples in the passed state before reading metrics from it, so rendering
 * also mutates that state. The preview size methods return unscaled layout dimensions, leaving
 * scaling to the caller.
 */
package dev.jmu.feature.performance

import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.HudScaleCap
import dev.jmu.feature.PickaxeSkymallStateTracker
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import java.util.Locale
import kotlin.math.roundToInt

object PerformanceHudRender {
    /**
     * Used by every live render path; previewStyle holds the same colours and is used only by
     * renderPreview and renderSkymallPreview.
     */
    private val liveStyle = PanelStyle(
        fillTopArgb = 0xF40A1018.toInt(),
        fillBottomArgb = 0xEF070B11.toInt(),
        borderArgb = 0xB3324764.toInt(),
        shadowArgb = 0x42000000,
        chipArgb = 0x20FFFFFF,
    )

    private val previewStyle = PanelStyle(
        fillTopArgb = 0xF40A1018.toInt(),
        fillBottomArgb = 0xEF070B11.toInt(),
        borderArgb = 0xB3324764.toInt(),
        shadowArgb = 0x42000000,
        chipArgb = 0x20FFFFFF,
    )

    /**
     * Horizontal inset of the value text from its chip's left edge, in unscaled layout units,
     * since it is applied inside the scaled matrix.
     */
    private const val VALUE_CHIP_PAD_X = 4

    fun renderPerformanceHud(
        state: PerformanceHudState,
        guiGraphics: class_332,
        settings: PerformanceSettings,
    ) {
        val mc = class_310.method_1551()
        PerformanceHudSupport.updateFrameAndPing(state, mc)

        val metrics = PerformanceHudSupport.buildPerformanceMetrics(state)
        // The floor keeps the cap factor positive, and the user scale is clamped to 0.6–2.5, so a
        // cap of 1.0 with a setting of 3.0 yields 2.5.
        val baseScale = HudScaleCap.factor(mc).coerceAtLeast(0.01f)
        val scale = baseScale * settings.performanceHudScale.coerceIn(0.6f, 2.5f)
        renderPerformanceHudAt(
            guiGraphics = guiGraphics,
            x = settings.performanceHudX.toFloat(),
            y = settings.performanceHudY.toFloat(),
            scale = scale,
            metrics = metrics,
            font = mc.field_1772,
        )
    }

    fun renderPerformanceHudAt(
        guiGraphics: class_332,
        x: Float,
        y: Float,
        scale: Float,
        metrics: List<PerformanceMetric>,
        font: class_327 = class_310.method_1551().field_1772,
    ) {
        renderPanelTransformed(guiGraphics, font, x, y, scale, metrics, liveStyle)
    }

    fun renderSkymallHud(
        guiGraphics: class_332,
        settings: PerformanceSettings,
    ) {
        val buff = PickaxeSkymallStateTracker.currentBuff ?: return
        // activeUntilMs is compared against wall-clock milliseconds, and a zero or negative
        // remainder hides the panel entirely.
        val remainingMs = PickaxeSkymallStateTracker.activeUntilMs - System.currentTimeMillis()
        if (remainingMs <= 0L) return

        val mc = class_310.method_1551()
        val baseScale = HudScaleCap.factor(mc).coerceAtLeast(0.01f)
        val scale = baseScale * settings.skymallHudScale.coerceIn(0.6f, 2.5f)

        // For example, 125000 ms gives 2 minutes and 5 seconds, shown as "02:05". Minutes are not
        // capped, so 6000000 ms prints "100:00".
        val minutes = remainingMs / 60000
        val seconds = (remainingMs % 60000) / 1000
        val timeStr = String.format(Locale.US, "%02d:%02d", minutes, seconds)

        renderSkymallHudAt(
            guiGraphics = guiGraphics,
            x = settings.skymallHudX.toFloat(),
            y = settings.skymallHudY.toFloat(),
            scale = scale,
            buffName = buff.displayName,
            timeText = timeStr,
            font = mc.field_1772,
        )
    }

    fun renderSkymallHudAt(
        guiGraphics: class_332,
        x: Float,
        y: Float,
        scale: Float,
        buffName: String,
        timeText: String,
        font: class_327 = class_310.method_1551().field_1772,
    ) {
        renderPanelTransformed(
            guiGraphics = guiGraphics,
            font = font,
            originX = x,
            originY = y,
            scale = scale,
            metrics = PerformanceHudSupport.buildSkymallMetrics(buffName, timeText),
            style = liveStyle,
        )
    }

    fun renderPreview(
        guiGraphics: class_332,
        x: Float,
        y: Float,
        scale: Float,
    ) {
        val font = class_310.method_1551().field_1772
        renderPanelTransformed(
            guiGraphics = guiGraphics,
            font = font,
            originX = x,
            originY = y,
            scale = scale.coerceIn(0.6f, 2.5f),
            metrics = PerformanceHudSupport.previewMetrics(),
            style = previewStyle,
        )
    }

    /**
     * Returns the layout size before any scale, rounded to whole pixels; a caller placing the
     * scaled preview must multiply by its own scale.
     */
    fun previewSize(): Pair<Int, Int> {
        val font = class_310.method_1551().field_1772
        val layout = PerformanceHudSupport.buildLayout(font, PerformanceHudSupport.previewMetrics())
        return layout.width.roundToInt() to layout.height.roundToInt()
    }

    fun renderSkymallPreview(
        guiGraphics: class_332,
        x: Float,
        y: Float,
        scale: Float,
    ) {
        // Fixed sample buff and time, repeated in skymallPreviewSize, so the measured size matches
        // what renderSkymallPreview draws.
        val metrics = PerformanceHudSupport.buildSkymallMetrics("Mining Speed", "15:00")
        val font = class_310.method_1551().field_1772
        renderPanelTransformed(
            guiGraphics = guiGraphics,
            font = font,
            originX = x,
            originY = y,
            scale = scale.coerceIn(0.6f, 2.5f),
            metrics = metrics,
            style = previewStyle,
        )
    }

    fun skymallPreviewSize(): Pair<Int, Int> {
        val metrics = PerformanceHudSupport.buildSkymallMetrics("Mining Speed", "15:00")
        val font = class_310.method_1551().field_1772
        val layout = PerformanceHudSupport.buildLayout(font, metrics)
        return layout.width.roundToInt() to layout.height.roundToInt()
    }

    private fun renderPanelTransformed(
        guiGraphics: class_332,
        font: class_327,
        originX: Float,
        originY: Float,
        scale: Float,
        metrics: List<PerformanceMetric>,
        style: PanelStyle,
    ) {
        val layout = PerformanceHudSupport.buildLayout(font, metrics)
        // A second floor is needed because renderPerformanceHudAt and renderSkymallHudAt pass the
        // caller's scale through unclamped.
        val safeScale = scale.coerceAtLeast(0.01f)
        val scaledWidth = layout.width * safeScale
        val scaledHeight = layout.height * safeScale
        // The panel and chips are scaled by hand in screen coordinates, while the text below is
        // scaled by the pose matrix, so both must use the same safeScale and origin to line up.
        RenderPrimitives.drawRoundedPanelGradient(
            ctx = guiGraphics,
            x = originX,
            y = originY,
            w = scaledWidth,
            h = scaledHeight,
            radius = 8f * safeScale,
            fillTopArgb = style.fillTopArgb,
            fillBottomArgb = style.fillBottomArgb,
            borderArgb = style.borderArgb,
            borderPx = 1f * safeScale,
            shadowArgb = style.shadowArgb,
            shadowOffsetY = 4f * safeScale,
        )

        // Value chips are vertically centred inside the panel
        layout.items.forEach { item ->
            val chipX = originX + (item.chipX * safeScale)
            // The chip is centred in the unscaled height and then scaled. With height 20, chipH 12
            // and scale 2, the offset is (20 − 12) / 2 × 2 = 8.
            val chipY = originY + ((layout.height - item.chipH) / 2f * safeScale)
            val chipW = item.chipW * safeScale
            val chipH = item.chipH * safeScale
            RenderPrimitives.filledRoundedRect(
                ctx = guiGraphics,
                x = chipX,
                y = chipY,
                w = chipW,
                h = chipH,
                radius = 4f * safeScale,
                color = style.chipArgb,
            )
        }

        val pose = guiGraphics.method_51448()
        // Push and pop bracket the translate and scale so they do not leak into later draws on the
        // same graphics context.
        pose.pushMatrix()
        pose.translate(originX, originY)
        pose.scale(safeScale, safeScale)
        // Labels and values are drawn at y = padY in layout units, not centred the way the chips
        // are.
        layout.items.forEach { item ->
            guiGraphics.method_51433(
                font,
                item.metric.label,
                item.labelX.toInt(),
                layout.padY.toInt(),
                0xFFD0DEEE.toInt(),
                false,
            )
            // Each value uses its metric's own colour and starts VALUE_CHIP_PAD_X units inside its
            // chip.
            guiGraphics.method_51433(
                font,
                item.metric.value,
                (item.chipX + VALUE_CHIP_PAD_X).toInt(),
                layout.padY.toInt(),
                item.metric.color,
                false,
            )
        }
        pose.popMatrix()
    }

    /**
     * Colours are packed ARGB ints.
     */
    private data class PanelStyle(
        val fillTopArgb: Int,
        val fillBottomArgb: Int,
        val borderArgb: Int,
        val shadowArgb: Int,
        val chipArgb: Int,
    )
}
