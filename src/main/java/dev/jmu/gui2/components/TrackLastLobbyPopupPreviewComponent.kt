/*
 * Draws a live preview of the last-lobby popup inside a rounded panel that fills all available
 * space. Each render rebuilds a QolSettings from the getters and lays the popup out once at scale
 * 1 to measure it. It then lays it out again, shrunk to fit and centered in the inset box. When
 * onConfigure is given, a Configure button is drawn in the bottom-right corner, and its rect is
 * recorded for mouseClicked to hit-test. Clicks therefore only land after at least one render.
 */
package dev.jmu.gui2.components

import dev.jmu.config.model.QolSettings
import dev.jmu.feature.lastlobby.TrackLastLobbyHud
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives

import net.minecraft.class_327
import net.minecraft.class_332

import kotlin.math.min

class TrackLastLobbyPopupPreviewComponent(
    private val font: class_327,
    private val getFadeInTicks: () -> Int,
    private val getStayTicks: () -> Int,
    private val getFadeOutTicks: () -> Int,
    private val getText: () -> String = { "SAME LOBBY!" },
    private val getColor: () -> Int = { 0xFFFF3333.toInt() },
    private val onConfigure: (() -> Unit)? = null
) : UiComponent() {
    // Set in layout and read by render; it currently mirrors bounds exactly.
    private var previewBox = Rect(0, 0, 0, 0)
    // Rewritten on every render, so clicks are tested against the position last drawn.
    private var configureRect = Rect(0, 0, 0, 0)

    override fun measure(availW: Int, availH: Int): Size = Size(availW, availH)

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        previewBox = Rect(bounds.x, bounds.y, bounds.w, bounds.h)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        RenderPrimitives.drawRoundedPanelGradient(ctx, previewBox.x, previewBox.y, previewBox.w, previewBox.h, 14f, 0x7A0D1422, 0x68090F19, 0x8A35537E.toInt(), 1f, feather = 0.70f)
        val inner = previewBox.inset(12)
        // Only timing, text and color come from the getters; position is fixed at -1 and scale at
        // 1 for the preview.
        val base = QolSettings(trackLastLobbyPopupFadeInTicks = getFadeInTicks(), trackLastLobbyPopupStayTicks = getStayTicks(), trackLastLobbyPopupFadeOutTicks = getFadeOutTicks(), trackLastLobbyPopupX = -1, trackLastLobbyPopupY = -1, trackLastLobbyPopupScale = 1f, trackLastLobbyPopupText = getText(), trackLastLobbyPopupColor = getColor())
        // Measure at full size first, then scale down (not below 0.4) to fit and center inside the preview box
        val full = TrackLastLobbyHud.buildPopupLayout(font, 4096, 4096, base, 1f)
        // Shrinks to the tighter axis but never enlarges or goes below 0.4, e.g. inner 200x80 with
        // full 400x100 gives min(0.5, 0.8) = 0.5.
        val scale = min(1f, min(inner.w / full.width.toFloat(), inner.h / full.height.toFloat())).coerceAtLeast(0.40f)
        // Centers the scaled popup, e.g. 200 wide with 400 scaled by 0.5 gives (200 - 200) / 2 =
        // 0; a negative result is clamped to 0.
        val cx = ((inner.w - (full.width * scale).toInt()) / 2).coerceAtLeast(0)
        val cy = ((inner.h - (full.height * scale).toInt()) / 2).coerceAtLeast(0)
        val layout = TrackLastLobbyHud.buildPopupLayout(font, inner.w, inner.h, base, scale, cx, cy)
        // The layout is relative to the inner box, so it is shifted by inner.x and inner.y into
        // screen coordinates.
        TrackLastLobbyHud.renderPopupLayout(ctx, font, layout.copy(left = layout.left + inner.x, top = layout.top + inner.y), 1f)
        renderConfigureButton(ctx)
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // Without onConfigure no button exists, so every click is passed on.
        if (button != 0 || onConfigure == null) return false
        if (!configureRect.contains(mouseX, mouseY)) return false
        onConfigure.invoke()
        return true
    }

    private fun renderConfigureButton(ctx: class_332) {
        if (onConfigure == null) return
        val label = "Configure"
        val widthPx = Gui2Text.width(font, label) + 16
        // Placed 10 px from the right edge and 12 px above the bottom; the extra 16 px of width
        // gives 8 px of padding on each side of the label.
        configureRect = Rect(previewBox.right() - widthPx - 10, previewBox.bottom() - font.field_2000 - 12, widthPx, font.field_2000 + 6)
        RenderPrimitives.drawRoundedPanel(ctx, configureRect.x, configureRect.y, configureRect.w, configureRect.h, 6f, 0xCC1F2937.toInt(), 0x669ED4FF, 0.75f, feather = 0.50f)
        Gui2Text.draw(ctx, font, label, configureRect.x + 8, configureRect.y + 3, 0xFFE2E8F0.toInt())
    }

}
