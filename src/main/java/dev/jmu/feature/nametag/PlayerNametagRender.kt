/*
 * Draws floating nametag cards for tracked players on the 2D GUI layer. `render` projects each
 * target's label position to screen space and drops points that are non-finite, outside the depth
 * range or far off screen. It then eases each player's scale through the map held in
 * `PlayerNametagState` and draws the entries farthest first. `renderEntry` measures the text, asks
 * `buildCardLayout` for sizes, and stacks an optional icon panel above the text panel.
 * `layoutSnapshot` runs the same layout math without drawing and returns the rounded sizes as a
 * string.
 */
package dev.jmu.feature.nametag

import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.feature.PlayerTargetTracker
import dev.jmu.gui2.render.proc.RenderPrimitives
import kotlin.math.roundToInt
import net.minecraft.class_310
import net.minecraft.class_332
import java.util.UUID

object PlayerNametagRender {
    fun render(state: PlayerNametagState, guiGraphics: class_332, settings: ExperimentalSettings) {
        if (!settings.playerNametagsEnabled) return
        val mc = class_310.method_1551()
        // Returns before any projection or tracking work when either of these fields is null.
        mc.field_1724 ?: return
        mc.field_1687 ?: return

        val screenWidth = guiGraphics.method_51421()
        val screenHeight = guiGraphics.method_51443()
        val partialTicks = mc.method_61966().method_60637(true)
        val targets = PlayerTargetTracker.targets()
        // Every tracked target's id goes into this set before any culling, so a player who is
        // briefly off screen keeps its smoothed scale when the map is pruned after the loop.
        val activeIds = HashSet<UUID>(targets.size)
        val entries = ArrayList<NametagRenderEntry>(targets.size)

        targets.forEach { target ->
            activeIds += target.player.method_5667()
            val worldPos = PlayerNametagSupport.worldLabelPosition(target.player, partialTicks)
            val projected = mc.field_1773.method_70778(worldPos)
            // A NaN or infinite component makes the screen position meaningless, so that target is
            // skipped for this frame.
            if (!projected.field_1352.isFinite() || !projected.field_1351.isFinite() || !projected.field_1350.isFinite()) return@forEach
            // Only depth values within [-1, 1] are drawn.
            if (projected.field_1350 < -1.0 || projected.field_1350 > 1.0) return@forEach

            // Maps x from [-1, 1] onto [0, width] and flips y, because screen y grows downward: x
            // = 0 gives width/2, and y = 1 gives 0, the top edge.
            val screenX = ((projected.field_1352 + 1.0) * 0.5 * screenWidth).toFloat()
            val screenY = ((1.0 - projected.field_1351) * 0.5 * screenHeight).toFloat()
            // The 64-pixel margin lets a card whose anchor sits just past the edge still draw its
            // visible part.
            if (screenX < -64f || screenX > screenWidth + 64f || screenY < -64f || screenY > screenHeight + 64f) return@forEach

            val targetScale = PlayerNametagSupport.computeScale(target.distance, settings)
            // The previous smoothed value is null the first time a player appears; the result is
            // stored back so the next frame eases from it.
            val scale = PlayerNametagSupport.smoothScale(state.smoothedScales[target.player.method_5667()], targetScale)
            state.smoothedScales[target.player.method_5667()] = scale
            entries += NametagRenderEntry(target = target, screenX = screenX, screenY = screenY, scale = scale)
        }

        // Farthest cards are drawn first, so nearer cards paint over them where they overlap.
        entries.sortByDescending { it.target.distance }
        // Drops scales for players no longer tracked, so the map cannot grow without bound and a
        // returning player starts fresh.
        state.smoothedScales.keys.removeIf { it !in activeIds }

        for (entry in entries) {
            renderEntry(guiGraphics, entry, settings)
        }
    }

    private fun renderEntry(guiGraphics: class_332, entry: NametagRenderEntry, settings: ExperimentalSettings) {
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val icons = PlayerNametagSupport.buildIconRow(entry, settings)
        val showIcons = icons.isNotEmpty()
        val label = PlayerNametagSupport.resolveDisplayLabel(mc, entry)
        // An empty string here means no distance; later steps use that to give the distance zero
        // width and zero gap.
        val distanceText = if (settings.playerNametagsShowDistance) "${entry.target.distance.roundToInt()}m" else ""
        val scale = entry.scale
        val textScale = PlayerNametagSupport.snapTextScale(scale)
        val variant = PlayerNametagSupport.selectFontVariant(textScale)
        // Both the layout and the text pose use this combined scale, so the measured widths match
        // what is drawn.
        val renderTextScale = textScale * variant.scaleMultiplier
        val prefixText = variant.wrap(label.prefixText).method_27661().method_27694 { it.method_36139(label.prefixColor) }
        val nameText = variant.wrap(label.nameText).method_27661().method_27694 { it.method_36139(label.nameColor) }
        val distanceComponent = variant.wrap(distanceText).method_27661().method_27694 { it.method_36139(PlayerNametagSupport.distanceColor) }
        // Small cards enlarge their icons relative to the card, with a floor of 0.88 × scale:
        // scale 0.5 gives 0.56, and scale 1.0 gives 0.94.
        val iconRenderScale = (scale * when {
            scale < 0.42f -> 1.28f
            scale < 0.58f -> 1.12f
            scale < 0.78f -> 1.02f
            else -> 0.94f
        }).coerceAtLeast(scale * 0.88f)
        val layout = buildCardLayout(
            scale = scale,
            textScale = renderTextScale,
            lineHeight = font.field_2000,
            prefixWidth = if (label.prefixText.isNotEmpty()) font.method_27525(prefixText).toFloat() else 0f,
            nameWidth = font.method_27525(nameText).toFloat(),
            distanceWidth = if (distanceText.isNotEmpty()) font.method_27525(distanceComponent).toFloat() else 0f,
            iconCount = icons.size,
            hasIcons = showIcons,
            iconScale = iconRenderScale,
        )

        val centerX = entry.screenX
        // The card's bottom edge sits 14 px above the projected point, and y starts at the top of
        // the whole stacked card.
        val baseY = entry.screenY - 14f
        var y = baseY - layout.totalHeight

        if (showIcons) {
            val topPanelX = centerX - layout.topWidth / 2f
            val topPanelY = y
            // A flat occlusion fill is drawn first, and the gradient panel is then drawn over the
            // same rectangle.
            RenderPrimitives.drawRoundedPanel(guiGraphics, topPanelX, topPanelY, layout.topWidth, layout.topHeight, 7f, PlayerNametagSupport.occlusionFill)
            RenderPrimitives.drawRoundedPanelGradient(
                guiGraphics,
                topPanelX,
                topPanelY,
                layout.topWidth,
                layout.topHeight,
                7f,
                PlayerNametagSupport.topFillTop,
                PlayerNametagSupport.topFillBottom,
                PlayerNametagSupport.borderColor,
                layout.scaledBorder,
                PlayerNametagSupport.shadowColor,
                2.0f,
                0f,
                0f,
                0.7f,
            )

            val iconX = topPanelX + layout.topPadX
            val iconY = topPanelY + layout.topPadY
            // Gap between icons in unscaled item space
            val iconGapLogical = 2.1276596f
            val pose = guiGraphics.method_51448()
            pose.pushMatrix()
            // The origin is snapped for the icon scale before scaling. Icons are then placed at
            // logical x steps of 18.1276596, rounded, so the second icon lands at x = 18.
            pose.translate(
                PlayerNametagSupport.snapToScale(iconX, layout.iconScale),
                PlayerNametagSupport.snapToScale(iconY, layout.iconScale),
            )
            pose.scale(layout.iconScale, layout.iconScale)
            var drawIconX = 0f
            icons.forEach { stack ->
                guiGraphics.method_51427(stack, drawIconX.roundToInt(), 0)
                drawIconX += 16f + iconGapLogical
            }
            pose.popMatrix()
            // Moves y below the icon panel plus the gap, so the text panel starts there.
            y += layout.topHeight + layout.boxGap
        }

        val bottomPanelX = centerX - layout.bottomWidth / 2f
        val bottomPanelY = y
        RenderPrimitives.drawRoundedPanel(guiGraphics, bottomPanelX, bottomPanelY, layout.bottomWidth, layout.bottomHeight, 8f, PlayerNametagSupport.occlusionFill)
        RenderPrimitives.drawRoundedPanelGradient(
            guiGraphics,
            bottomPanelX,
            bottomPanelY,
            layout.bottomWidth,
            layout.bottomHeight,
            8f,
            PlayerNametagSupport.bottomFillTop,
            PlayerNametagSupport.bottomFillBottom,
            PlayerNametagSupport.borderColor,
            layout.scaledBorder,
            PlayerNametagSupport.shadowColor,
            2.0f,
            0f,
            0f,
            0.7f,
        )

        // `textWidthPx` is already in screen pixels, so halving it centres the text on the anchor.
        val textX = centerX - (layout.textWidthPx / 2f)
        val textY = bottomPanelY + layout.bottomPadY + layout.textVerticalInset
        val textColorX = textX
        // `textGap` is in screen pixels. Dividing by the pose scale turns it into scaled units: a
        // gap of 4 at scale 2 becomes 2.
        val gapAtScale = if (distanceText.isNotEmpty()) layout.textGap / renderTextScale else 0f
        val pose = guiGraphics.method_51448()
        pose.pushMatrix()
        pose.translate(
            PlayerNametagSupport.snapToScale(textColorX, renderTextScale),
            PlayerNametagSupport.snapToScale(textY, renderTextScale),
        )
        pose.scale(renderTextScale, renderTextScale)
        var drawX = 0
        if (label.prefixText.isNotEmpty()) {
            // The color argument is plain white; each part gets its real color from the style set
            // on its component.
            guiGraphics.method_51439(font, prefixText, drawX, 0, 0xFFFFFFFF.toInt(), true)
            drawX += font.method_27525(prefixText)
        }
        guiGraphics.method_51439(font, nameText, drawX, 0, 0xFFFFFFFF.toInt(), true)
        drawX += font.method_27525(nameText)
        if (distanceText.isNotEmpty()) {
            guiGraphics.method_51439(font, distanceComponent, (drawX + gapAtScale).roundToInt(), 0, 0xFFFFFFFF.toInt(), true)
        }
        pose.popMatrix()
    }

    private fun buildCardLayout(
        scale: Float,
        textScale: Float,
        lineHeight: Int,
        prefixWidth: Float,
        nameWidth: Float,
        distanceWidth: Float,
        iconCount: Int,
        hasIcons: Boolean,
        iconScale: Float,
    ): NametagCardLayout {
        // Example with scale 1, textScale 1, lineHeight 9, name 30, distance 12, two icons at
        // 0.94: the text width is 46, the top panel is 40.08×21.04, the bottom panel is 60×18.4,
        // the gap is 2, and the total height is 41.44.
        val textGap = if (distanceWidth > 0f) 4f * scale else 0f
        val textWidthPx = (prefixWidth + nameWidth) * textScale + distanceWidth * textScale + textGap
        val iconContentWidth = if (hasIcons) iconCount * 16f * iconScale + ((iconCount - 1) * (2f * scale)) else 0f
        val topPadX = 4f * scale
        val topPadY = 3f * scale
        val bottomPadX = 6f * scale
        val bottomPadY = 3.5f * scale
        // Clamping keeps the border between 0.65 and 1.15 px, whatever the scale.
        val scaledBorder = (1.0f * scale).coerceIn(0.65f, 1.15f)
        val topWidth = if (hasIcons) iconContentWidth + (topPadX * 2f) else 0f
        val bottomWidth = textWidthPx + (bottomPadX * 2f) + scaledBorder * 2f
        val topHeight = if (hasIcons) 16f * iconScale + topPadY * 2f else 0f
        val textVerticalInset = (1.5f * scale).coerceAtLeast(1.0f)
        // The vertical inset is added 1.6 times, so there is more room below the text than above
        // it.
        val bottomHeight = lineHeight.toFloat() * textScale + (bottomPadY * 2f) + textVerticalInset * 1.6f
        val boxGap = if (hasIcons) 2f * scale else 0f

        return NametagCardLayout(
            iconScale = iconScale,
            textGap = textGap,
            textWidthPx = textWidthPx,
            topWidth = topWidth,
            bottomWidth = bottomWidth,
            topHeight = topHeight,
            bottomHeight = bottomHeight,
            boxGap = boxGap,
            totalHeight = bottomHeight + topHeight + boxGap,
            scaledBorder = scaledBorder,
            topPadX = topPadX,
            topPadY = topPadY,
            bottomPadY = bottomPadY,
            textVerticalInset = textVerticalInset,
        )
    }

    /**
     * This repeats the icon-scale formula from `renderEntry`, so the two must change together for
     * the snapshot to match what is drawn.
     */
    internal fun layoutSnapshot(
        scale: Float,
        textScale: Float,
        lineHeight: Int,
        prefixWidth: Float,
        nameWidth: Float,
        distanceWidth: Float,
        iconCount: Int,
    ): String {
        val layout = buildCardLayout(
            scale = scale,
            textScale = textScale,
            lineHeight = lineHeight,
            prefixWidth = prefixWidth,
            nameWidth = nameWidth,
            distanceWidth = distanceWidth,
            iconCount = iconCount,
            hasIcons = iconCount > 0,
            iconScale = (scale * when {
                scale < 0.42f -> 1.28f
                scale < 0.58f -> 1.12f
                scale < 0.78f -> 1.02f
                else -> 0.94f
            }).coerceAtLeast(scale * 0.88f),
        )
        // Each size is rounded with `roundToInt`, so differences under half a pixel do not show in
        // the string.
        return "top=${layout.topWidth.roundToInt()}x${layout.topHeight.roundToInt()} bottom=${layout.bottomWidth.roundToInt()}x${layout.bottomHeight.roundToInt()} gap=${layout.boxGap.roundToInt()} total=${layout.totalHeight.roundToInt()}"
    }
}
