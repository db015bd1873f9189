/*
 * Draws one settings card row and owns the single control that edits its entry. The control is
 * chosen once from the adapter's concrete type at construction. `measure`, `layout` and `render`
 * each branch on that same type, and each has a fallback branch; `createControl`'s `when` has no
 * `else`. `tick` animates the hover state before ticking the control, and every input event is
 * passed straight to the control. `render` reads `control.bounds`, so `layout` must run before the
 * first `render`.
 */
package dev.jmu.gui2.components

import dev.jmu.feature.NowPlayingDetector
import dev.jmu.feature.NowPlayingHUD
import dev.jmu.gui2.layout.Rect
import dev.jmu.gui2.layout.Size
import dev.jmu.gui2.render.Gui2RenderProc
import dev.jmu.gui2.render.Gui2Text
import dev.jmu.gui2.render.proc.RenderPrimitives
import net.minecraft.class_11905
import net.minecraft.class_11908
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import org.joml.Matrix3x2fStack

class CardRowComponent(
    private val font: class_327,
    val adapter: EntryAdapter
) : UiComponent() {
    /**
     * Built from the constructor's `adapter`. It reads `font`, a constructor property, but not
     * `cardPad`, which is initialized after this line; if `createControl` read `cardPad` it would
     * still see 0.
     */
    private var control: UiComponent = createControl(adapter)

    /**
     * Inner padding in pixels, used for the icon offset, the text offset and the margins around
     * the control.
     */
    private val cardPad = 9

    /**
     * The width is always `availW`. Only the height depends on the adapter type.
     */
    override fun measure(availW: Int, availH: Int): Size {
        // Card rows should have a stable height based on their adapter, 
        // not just the available parent height which varies.
        if (adapter is NowPlayingPreviewEntryAdapter) {
            // The height is `NowPlayingHUD.BASE_HEIGHT` plus 12, converted with `toInt`.
            return Size(availW, (NowPlayingHUD.BASE_HEIGHT + 12).toInt())
        }
        if (adapter is HudPreviewEntryAdapter) {
            // A height provider that is given the font and width takes priority; without one, the
            // fixed `preferredHeight` is used.
            val h = adapter.preferredHeightProvider?.invoke(font, availW) ?: adapter.preferredHeight
            return Size(availW, h)
        }
        if (adapter is NameCollectionEntryAdapter) {
            // For this adapter, `preferredHeight` is itself a function of the font and width, not
            // a number.
            val h = adapter.preferredHeight.invoke(font, availW)
            return Size(availW, h)
        }
        if (adapter is CustomComponentEntryAdapter) {
            val h = adapter.preferredHeightProvider?.invoke(font, availW) ?: adapter.preferredHeight
            return Size(availW, h)
        }
        if (adapter is InlineComponentEntryAdapter) {
            return Size(availW, adapter.preferredHeight)
        }
        // Fallback card height, which the slider layout below relies on for its bottom alignment.
        return Size(availW, 46)
    }

    override fun layout(parentBounds: Rect) {
        bounds = parentBounds
        // Slider: the icon area is 9 + 24 + 6 = 39 px. With a width of 300, the slider gets 300 -
        // 39 - 9 = 252 px.
        if (adapter is SliderEntryAdapter) {
            val iconSize = 24
            val iconAreaW = cardPad + iconSize + 6
            // Only the measured height is used; the width comes from `sliderW` instead.
            val controlSize = control.measure(parentBounds.w - iconAreaW - cardPad, parentBounds.h)
            
            // Make slider width match the text area (stop before the right edge)
            val sliderW = parentBounds.w - iconAreaW - cardPad
            // Constrain height to 18px so it looks like a thin line instead of a giant block
            val sliderH = controlSize.h.coerceAtMost(18)
            
            val cx = parentBounds.x + iconAreaW
            // Bottom aligned within the 46px card height
            val cy = parentBounds.bottom() - cardPad - sliderH
            control.layout(Rect(cx, cy, sliderW, sliderH))
        } else if (adapter is ColorEntryAdapter) {
            val controlSize = control.measure(parentBounds.w, parentBounds.h)
            // The control is capped at half the row width and at the row height minus 12, then
            // right-aligned and vertically centered. For a row height of 46 and a measured height
            // of 40: `ch` = 34 and `cy` = y + 6.
            val cw = controlSize.w.coerceAtMost(parentBounds.w / 2)
            val ch = controlSize.h.coerceAtMost(parentBounds.h - 12)
            val cx = parentBounds.right() - cardPad - cw
            val cy = parentBounds.y + (parentBounds.h - ch) / 2
            control.layout(Rect(cx, cy, cw, ch))
        } else if (adapter is HudPreviewEntryAdapter || adapter is CustomComponentEntryAdapter) {
            // The body starts below the title and description: `cardPad` plus two times
            // `font.field_2000` plus 8.
            val bodyTop = parentBounds.y + cardPad + font.field_2000 * 2 + 8
            // The height never drops below 72, so the control can extend past the card's bottom
            // when `measure` returned a short row; for example, 40 becomes 72.
            val controlH = (parentBounds.bottom() - bodyTop - cardPad).coerceAtLeast(72)
            val controlX = parentBounds.x + cardPad
            val controlW = parentBounds.w - cardPad * 2
            control.layout(Rect(controlX, bodyTop, controlW, controlH))
        } else if (adapter is NameCollectionEntryAdapter) {
            // Same as the branch above, but with an 18 px gap below the text instead of 8.
            val bodyTop = parentBounds.y + cardPad + font.field_2000 * 2 + 18
            val controlH = (parentBounds.bottom() - bodyTop - cardPad).coerceAtLeast(72)
            control.layout(Rect(parentBounds.x + cardPad, bodyTop, parentBounds.w - cardPad * 2, controlH))
        } else if (adapter is InlineComponentEntryAdapter) {
            val iconSize = 24
            val textStartX = parentBounds.x + cardPad + iconSize + 6
            // The label reserves 32% of the row width, at least 90 px. With w = 300 the reserve is
            // 96, `controlX` = x + 39 + 96 + 8 = x + 143 and `controlW` = 300 - 143 - 9 = 148.
            val labelReserveW = (parentBounds.w * 0.32f).toInt().coerceAtLeast(90)
            val desiredControlX = textStartX + labelReserveW + 8
            val controlX = desiredControlX.coerceAtMost(parentBounds.right() - 10)
            // The 120 px minimum can push the control past the right padding on narrow rows.
            val controlW = (parentBounds.right() - controlX - cardPad).coerceAtLeast(120)
            val controlH = (parentBounds.h - cardPad * 2).coerceAtLeast(28)
            val controlY = parentBounds.y + (parentBounds.h - controlH) / 2
            control.layout(Rect(controlX, controlY, controlW, controlH))
        } else {
            // Default placement matches the color branch: right-aligned, capped and vertically
            // centered.
            val controlSize = control.measure(parentBounds.w, parentBounds.h)
            val cw = controlSize.w.coerceAtMost(parentBounds.w / 2)
            val ch = controlSize.h.coerceAtMost(parentBounds.h - 12)
            val cx = parentBounds.right() - cardPad - cw
            val cy = parentBounds.y + (parentBounds.h - ch) / 2
            control.layout(Rect(cx, cy, cw, ch))
        }
    }

    override fun tick(mouseX: Int, mouseY: Int, delta: Float) {
        // Rows with this id never count as hovered, so their hover values target 0.
        val isCreateStopBlocksPopup = adapter.id == "gen.popupTicksEditor"
        val hov = isHovered(mouseX, mouseY) && !isCreateStopBlocksPopup
        hoverT = animate(hoverT, if (hov) 1f else 0f)
        hoverLift = animate(hoverLift, if (hov) 1f else 0f)
        // The control is ticked even when the row's hover is suppressed.
        control.tick(mouseX, mouseY, delta)
    }

    override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        // `toInt` truncates toward zero, so the lift is -1 px only once `hoverLift` reaches 1; at
        // 0.99 it is still 0.
        val yOffset = -(hoverLift * 1f).toInt()
        Gui2RenderProc.drawCard(ctx, bounds.x, bounds.y + yOffset, bounds.w, bounds.h, hoverT)

        val iconSize = 24
        val iconX = bounds.x + cardPad
        // The icon is centered vertically: for a height of 46, (46 - 24) / 2 = 11.
        val iconY = bounds.y + yOffset + (bounds.h - iconSize) / 2

        if (adapter is ColorEntryAdapter) {
            // OR-ing in the top byte makes the swatch fully opaque whatever alpha the stored color
            // has.
            val col = adapter.getColor() or 0xFF000000.toInt()
            RenderPrimitives.drawRoundedPanel(
                ctx,
                iconX,
                iconY,
                iconSize,
                iconSize,
                iconSize / 2f,
                col,
                0x80FFFFFF.toInt(),
                1f,
                feather = 0.5f
            )
            val textX = iconX + iconSize + cardPad
            val titleY = bounds.y + yOffset + cardPad + 4
            // The description sits near the card's bottom edge, while the title sits near the top.
            val descY = bounds.y + yOffset + bounds.h - cardPad - font.field_2000 - 2
            // Leaves room for the right-aligned control so the truncated text does not run into
            // it.
            val maxW = bounds.right() - textX - control.bounds.w - cardPad * 2
            Gui2Text.drawBold(ctx, font, Gui2Text.truncateText(font, adapter.title, maxW), textX, titleY, -1)
            Gui2Text.draw(ctx, font, Gui2Text.truncateText(font, adapter.description, maxW), textX, descY, -7035976)
            control.render(ctx, mouseX, mouseY, delta)
        } else if (adapter is SliderEntryAdapter) {
            Gui2RenderProc.drawEntryIcon(ctx, font, iconX, iconY, adapter.icon, true)
            val textX = iconX + iconSize + cardPad
            val titleY = bounds.y + yOffset + cardPad + 2
            Gui2Text.drawBold(ctx, font, adapter.title, textX, titleY, -1)
            // This is the only branch that passes `mouseY` shifted by `yOffset` to the control.
            control.render(ctx, mouseX, mouseY + yOffset, delta)
        } else if (adapter is NowPlayingPreviewEntryAdapter) {
            val scale = 0.85f
            val targetW = NowPlayingHUD.BASE_WIDTH * scale
            val targetH = NowPlayingHUD.BASE_HEIGHT * scale
            // The preview is centered in screen space. Positions are divided by `scale` below
            // because the pose stack is scaled during the draw.
            val previewX = bounds.x + (bounds.w - targetW) / 2f
            val previewY = bounds.y + yOffset + (bounds.h - targetH) / 2f
            
            // A fixed sample track is shown when no current track is available.
            val dummy = NowPlayingDetector.currentTrack()
                ?: NowPlayingDetector.NowPlayingInfo("Sample Track", "Sample Artist", null, 210_000L, 54_000L, false)
            
            val pose: Matrix3x2fStack = ctx.method_51448()
            pose.scale(scale, scale)
            NowPlayingHUD.renderCard(ctx, previewX / scale, previewY / scale, dummy)
            // The scale is undone by multiplying by `1/scale`, so later drawing uses the original
            // scale.
            pose.scale(1f / scale, 1f / scale)
        } else if (adapter is HudPreviewEntryAdapter || adapter is CustomComponentEntryAdapter) {
            // The icon is top-aligned rather than centered because a tall control fills the body
            // below it.
            Gui2RenderProc.drawEntryIcon(ctx, font, iconX, bounds.y + yOffset + cardPad, adapter.icon, true)
            val textX = iconX + iconSize + cardPad
            val titleY = bounds.y + yOffset + cardPad + 2
            Gui2Text.drawBold(ctx, font, adapter.title, textX, titleY, -1)
            // The description is one line below the title, offset by `font.field_2000` + 4.
            Gui2Text.draw(ctx, font, adapter.description, textX, titleY + font.field_2000 + 4, -7035976)
            control.render(ctx, mouseX, mouseY, delta)
        } else if (adapter is NameCollectionEntryAdapter) {
            Gui2RenderProc.drawEntryIcon(ctx, font, iconX, bounds.y + yOffset + cardPad, adapter.icon, true)
            val textX = iconX + iconSize + cardPad
            val titleY = bounds.y + yOffset + cardPad + 2
            Gui2Text.drawBold(ctx, font, adapter.title, textX, titleY, -1)
            Gui2Text.draw(ctx, font, adapter.description, textX, titleY + font.field_2000 + 4, -7035976)
            control.render(ctx, mouseX, mouseY, delta)
        } else if (adapter is InlineComponentEntryAdapter) {
            Gui2RenderProc.drawEntryIcon(ctx, font, iconX, iconY, adapter.icon, true)
            val textX = iconX + iconSize + cardPad
            val titleY = bounds.y + yOffset + (bounds.h - font.field_2000) / 2
            // The title may extend up to 8 px before the control's left edge, but is never
            // truncated below 80 px.
            val maxW = (control.bounds.x - textX - 8).coerceAtLeast(80)
            Gui2Text.drawBold(ctx, font, Gui2Text.truncateText(font, adapter.title, maxW), textX, titleY, -1)
            control.render(ctx, mouseX, mouseY, delta)
        } else {
            // Case-insensitive match on the id. It is the same test `createControl` uses to give
            // these buttons the "Open" label; such rows drop the icon and start text at `cardPad`.
            val isConfigMock = adapter is ButtonEntryAdapter && adapter.id.contains("Configure", true)
            
            if (!isConfigMock) {
                Gui2RenderProc.drawEntryIcon(ctx, font, iconX, iconY, adapter.icon, true)
            }
            
            val textX = if (isConfigMock) {
                bounds.x + cardPad
            } else {
                iconX + iconSize + cardPad
            }
            
            val titleY = bounds.y + yOffset + (bounds.h - font.field_2000) / 2
            val maxW = bounds.right() - textX - control.bounds.w - cardPad * 2
            Gui2Text.drawBold(ctx, font, Gui2Text.truncateText(font, adapter.title, maxW), textX, titleY, -1)
            control.render(ctx, mouseX, mouseY, delta)
        }
    }

    override fun mouseClicked(mouseX: Double, mouseY: Double, button: Int): Boolean {
        // The row consumes no input itself; the control's result is returned unchanged. The same
        // applies to the other event methods below.
        return control.mouseClicked(mouseX, mouseY, button)
    }

    override fun mouseReleased(mouseX: Double, mouseY: Double, button: Int): Boolean {
        return control.mouseReleased(mouseX, mouseY, button)
    }

    override fun mouseDragged(mouseX: Double, mouseY: Double, button: Int, dragX: Double, dragY: Double): Boolean {
        return control.mouseDragged(mouseX, mouseY, button, dragX, dragY)
    }

    override fun keyPressed(event: class_11908): Boolean {
        return control.keyPressed(event)
    }

    override fun charTyped(event: class_11905): Boolean {
        return control.charTyped(event)
    }

    /**
     * For buttons, exact ids are checked first, then a "Configure" id, then a non-blank
     * description. The label is computed once here, so later description changes do not update it.
     */
    private fun createControl(adapter: EntryAdapter): UiComponent {
        return when (adapter) {
            is ToggleEntryAdapter -> ToggleSwitchComponent(adapter.get, adapter.set)
            is SliderEntryAdapter -> SliderComponent(
                font,
                adapter.min,
                adapter.max,
                adapter.step,
                adapter.get,
                adapter.set,
                adapter.format
            )
            is ButtonEntryAdapter -> {
                if (adapter.id == "gen.resetStats") {
                    ButtonComponent(font, "Reset", adapter.onClick, false)
                } else if (adapter.id == "adv.allOff") {
                    ButtonComponent(font, "Untoggle", adapter.onClick, true)
                } else if (adapter.id.contains("Configure", true)) {
                    ButtonComponent(font, "Open", adapter.onClick, false)
                } else if (adapter.description.isNotBlank()) {
                    ButtonComponent(font, cycleLabel(adapter), adapter.onClick, false)
                } else {
                    ButtonComponent(font, "Open", adapter.onClick, false)
                }
            }
            is ColorEntryAdapter -> {
                // The color is read when the button is clicked, not when the control is built. The
                // picked value is written back through `setColor`.
                ButtonComponent(font, "Choose", {
                    val mc = class_310.method_1551()
                    mc.method_1507(
                        ColorPickerScreen(
                            mc.field_1755,
                            adapter.getColor()
                        ) { adapter.setColor(it) }
                    )
                })
            }
            is HudPreviewEntryAdapter -> adapter.buildComponent(font)
            is NameCollectionEntryAdapter -> adapter.buildComponent(font)
            is CustomComponentEntryAdapter -> adapter.buildComponent(font)
            is InlineComponentEntryAdapter -> adapter.buildComponent(font)
            is KeybindEntryAdapter -> KeybindComponent(font, adapter.getKey, adapter.setKey)
            is NowPlayingPreviewEntryAdapter -> object : UiComponent() {
                // Placeholder control: it measures 0×0 and draws nothing, since `render` draws the
                // preview directly.
                override fun measure(availW: Int, availH: Int): Size = Size(0, 0)
                override fun layout(parentBounds: Rect) { bounds = parentBounds }
                override fun render(ctx: class_332, mouseX: Int, mouseY: Int, delta: Float) {}
            }
        }
    }

    private fun cycleLabel(adapter: ButtonEntryAdapter): String {
        // The description is trimmed before the cycle symbol is appended, so "Mode A " becomes
        // "Mode A ⟳".
        val d = adapter.description.trim()
        return if (d.isEmpty()) "⟳" else "$d ⟳"
    }
}
