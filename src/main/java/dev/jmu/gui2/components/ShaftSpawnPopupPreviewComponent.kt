/*
 * Shows a live preview of the mineshaft spawn popup inside a rounded panel, building a fresh
 * WispSettings from the supplier lambdas every frame so setting changes appear at once. The popup
 * layout comes from MineshaftSpawnTimerHud twice: first at scale 1 on a 4096-pixel virtual screen
 * to learn its natural size, then at a scale that fits the inner area. The second layout is then
 * shifted into screen space and rendered. An optional Configure button sits in the bottom-right
 * corner, and its hit rect is recomputed during render.
 */
package dev.jmu.gui2.components

import dev.jmu.config.model.WispSettings
import dev.jmu.feature.mineshaft.MineshaftSpawnTimerHud
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives

import net.minecraft.class_327
import net.minecraft.class_332

class ShaftSpawnPopupPreviewComponent(
    private val font: class_327,
    private val getFadeInTicks: () -> Int,
    private val getStayTicks: () -> Int,
    private val getFadeOutTicks: () -> Int,
    private val getText: () -> String = { "Mineshaft Spawned in {seconds}s" },
    private val getColor: () -> Int = { 0xFF79C8FF.toInt() },
    private val onConfigure: (() -> Unit)? = null
) : UiComponent() {
    private var previewBox = Rect(0, 0, 0, 0)
    // Stays empty until a render draws the button, and mouseClicked tests against the rect from
    // the last rendered frame.
    private var configureRect = Rect(0, 0, 0, 0)

    // Claims all the space offered.
    override fun measure(availW: Int, availH: Int): Size {
        return Size(availW, availH)
    }

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        previewBox = Rect(bounds.x, bounds.y, bounds.w, bounds.h)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        RenderPrimitives.drawRoundedPanelGradient(
            ctx,
            previewBox.x,
            previewBox.y,
            previewBox.w,
            previewBox.h,
            radius = 14f,
            fillTopArgb = 0x7A0D1422,
            fillBottomArgb = 0x68090F19,
            borderArgb = 0x8A35537E.toInt(),
            borderPx = 1f,
            feather = 0.7f
        )

        // The popup is fitted into the panel minus a 12 px margin on each side.
        val inner = previewBox.inset(12)
        val previewWisp = WispSettings(
            shaftSpawnPopupFadeInTicks = getFadeInTicks(),
            shaftSpawnPopupStayTicks = getStayTicks(),
            shaftSpawnPopupFadeOutTicks = getFadeOutTicks(),
            shaftSpawnPopupX = -1,
            shaftSpawnPopupY = -1,
            shaftSpawnPopupScale = 1f,
            shaftSpawnPopupText = getText(),
            shaftSpawnPopupColor = getColor()
        )

        // Measure at full scale on an oversized screen to get the unconstrained size.
        val baseLayout = MineshaftSpawnTimerHud.buildPopupLayout(
            font = font,
            screenWidth = 4096,
            screenHeight = 4096,
            wisp = previewWisp,
            lastSpawnDuration = 2.1,
            baseScale = 1f
        ) ?: return

        // Shrinks only, never enlarges. Example: a 200x60 inner area and a 250x40 popup give
        // min(1, 0.8, 1.5) = 0.8. The 0.4 floor means a very small area gets a popup larger than
        // the area.
        val fitScale = minOf(
            1f,
            inner.w.toFloat() / baseLayout.width,
            inner.h.toFloat() / baseLayout.height
        ).coerceAtLeast(0.4f)
        val scaledWidth = (baseLayout.width * fitScale).toInt()
        val scaledHeight = (baseLayout.height * fitScale).toInt()
        // These offsets center the scaled popup. When it is larger than the area they clamp to 0,
        // pinning it to the top-left instead.
        val localOffsetX = ((inner.w - scaledWidth) / 2).coerceAtLeast(0)
        val localOffsetY = ((inner.h - scaledHeight) / 2).coerceAtLeast(0)

        // If either build returns null, render stops before the Configure button, and
        // configureRect keeps its previous value.
        val scaledLayout = MineshaftSpawnTimerHud.buildPopupLayout(
            font = font,
            screenWidth = inner.w,
            screenHeight = inner.h,
            wisp = previewWisp,
            lastSpawnDuration = 2.1,
            baseScale = fitScale,
            xOverride = localOffsetX,
            yOverride = localOffsetY
        ) ?: return

        // The second layout is local to the inner area, so adding inner.x and inner.y moves it to
        // screen coordinates.
        val centeredLayout = scaledLayout.copy(
            left = scaledLayout.left + inner.x,
            top = scaledLayout.top + inner.y
        )

        MineshaftSpawnTimerHud.renderPopupLayout(ctx, font, centeredLayout, alpha = 1f)
        renderConfigureButton(ctx)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        if (button != 0) return false
        // Only left clicks inside the last drawn button rect count, and only when a handler was
        // given.
        if (onConfigure != null && configureRect.contains(mouseX, mouseY)) {
            onConfigure.invoke()
            return true
        }
        return false
    }

    private fun renderConfigureButton(ctx: class_332) {
        if (onConfigure == null) return
        val label = "Configure"
        val w = Gui2Text.width(font, label) + 16
        // Example: a 50 px label gives a 66 px button placed 10 px from the right edge. Its height
        // is the font height plus 6, and its bottom sits 6 px above the panel's bottom.
        configureRect = Rect(
            previewBox.right() - w - 10,
            previewBox.bottom() - font.field_2000 - 12,
            w,
            font.field_2000 + 6
        )
        RenderPrimitives.drawRoundedPanel(
            ctx,
            configureRect.x,
            configureRect.y,
            configureRect.w,
            configureRect.h,
            6f,
            0xCC1F2937.toInt(),
            0x669ED4FF,
            0.75f,
            feather = 0.5f
        )
        Gui2Text.draw(
            ctx,
            font,
            label,
            configureRect.x + 8,
            configureRect.y + 3,
            0xFFE2E8F0.toInt()
        )
    }
}
