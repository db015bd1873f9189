/*
 * Draws a floating panel of numbered, colour-coded chips, one per route entry, with an optional
 * centred route line above them. The live HUD and the preview both go through renderPanel. It asks
 * buildLayout for the rows and the panel size, then draws the background, route line and chips
 * inside a pose that is translated and scaled first and popped last. buildLayout takes its line
 * height and text measurer as arguments, so layoutSnapshot can run it with any measurer and return
 * the result as a string. The preview methods use a fixed list of six entries.
 */
package dev.jmu.feature.pickobulus

import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.gui2.render.proc.RenderPrimitives
import kotlin.math.max
import kotlin.math.roundToInt
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332

object PickobulusHud {
    /**
     * Chip height in unscaled units; it also sets the row height (plus 2) and the chip corner
     * radius (half of it).
     */
    private const val CHIP_HEIGHT = 11f
    private const val CHIP_GAP = 4f
    private const val PANEL_BG_TOP = 0xE0101018.toInt()
    private const val PANEL_BG_BOTTOM = 0xD80D0D14.toInt()
    private const val PANEL_BORDER_NEUTRAL = 0xFF303040.toInt()
    private const val PANEL_SHADOW_NEUTRAL = 0x24000000
    private const val CHIP_BORDER_NEUTRAL = 0xFF404552.toInt()

    /**
     * Fixed sample entries covering all three block states, used only by previewSize and
     * renderPreviewScaled.
     */
    private val previewEntries = listOf(
        PickobulusEntry(1, PickobulusBlockState.SOLID),
        PickobulusEntry(2, PickobulusBlockState.AIR),
        PickobulusEntry(3, PickobulusBlockState.UNKNOWN),
        PickobulusEntry(4, PickobulusBlockState.SOLID),
        PickobulusEntry(5, PickobulusBlockState.AIR),
        PickobulusEntry(6, PickobulusBlockState.SOLID),
    )

    /**
     * Measures the preview panel at scale 1, rounding width and height to whole pixels; the route
     * line counts only when resolveRouteChoice returns a choice.
     */
    fun previewSize(settings: ExperimentalSettings = ExperimentalSettings()): Pair<Int, Int> {
        val font = class_310.method_1551().field_1772
        val layout = buildLayout(
            font = font,
            routeEntries = previewEntries,
            routeChoice = PickobulusSupport.resolveRouteChoice(previewEntries, settings),
            settings = settings,
        )
        return layout.width.roundToInt() to layout.height.roundToInt()
    }

    fun renderPreviewScaled(
        guiGraphics: class_332,
        x: Float,
        y: Float,
        scale: Float,
        settings: ExperimentalSettings = ExperimentalSettings(),
    ) {
        renderPanel(
            guiGraphics = guiGraphics,
            x = x,
            y = y,
            scale = scale,
            routeEntries = previewEntries,
            routeChoice = PickobulusSupport.resolveRouteChoice(previewEntries, settings),
            settings = settings,
        )
    }

    /**
     * Nothing is drawn when the checker is off, the HUD is hidden, shouldRenderHud refuses, or
     * there are no entries.
     */
    fun render(state: PickobulusState, guiGraphics: class_332, settings: ExperimentalSettings) {
        if (!settings.pickobulusCheckerEnabled || settings.pickobulusCheckerHideHud) return
        if (!PickobulusSupport.shouldRenderHud(state)) return

        val routeEntries = state.entries.toList()
        if (routeEntries.isEmpty()) return

        // A configured scale of 3.0 draws at 2.5, and 0.4 draws at 0.6.
        val scale = settings.pickobulusCheckerHudScale
            .coerceIn(0.6f, 2.5f)
        // The route line is shown only while the alternate-waypoint setting is on; null makes
        // buildLayout reserve no space for it.
        val routeChoice = if (settings.pickobulusWaypointOneAlternate) state.routeChoice else null
        renderPanel(
            guiGraphics = guiGraphics,
            x = settings.pickobulusCheckerHudX.toFloat(),
            y = settings.pickobulusCheckerHudY.toFloat(),
            scale = scale,
            routeEntries = routeEntries,
            routeChoice = routeChoice,
            settings = settings,
        )
    }

    private fun renderPanel(
        guiGraphics: class_332,
        x: Float,
        y: Float,
        scale: Float,
        routeEntries: List<PickobulusEntry>,
        routeChoice: PickobulusRouteChoice?,
        settings: ExperimentalSettings,
    ) {
        val font = class_310.method_1551().field_1772
        val layout = buildLayout(
            font = font,
            routeEntries = routeEntries,
            routeChoice = routeChoice,
            settings = settings,
        )

        // Translating before scaling keeps x and y in screen units, while everything drawn
        // afterwards uses unscaled layout units; popMatrix at the end restores the pose for later
        // drawing.
        val pose = guiGraphics.method_51448()
        pose.pushMatrix()
        pose.translate(x, y)
        pose.scale(scale, scale)

        RenderPrimitives.drawRoundedPanelGradient(
            ctx = guiGraphics,
            x = 0f,
            y = 0f,
            w = layout.width,
            h = layout.height,
            radius = 10f,
            fillTopArgb = PANEL_BG_TOP,
            fillBottomArgb = PANEL_BG_BOTTOM,
            borderArgb = PANEL_BORDER_NEUTRAL,
            borderPx = 1f,
            shadowArgb = PANEL_SHADOW_NEUTRAL,
            shadowRadius = 1.5f,
            feather = 0.9f,
        )

        // This local y shadows the parameter, which is no longer needed after the translation.
        var y = layout.panelPadTop
        if (layout.routeChoice != null) {
            val routePrefix = "Route:"
            val prefixWidth = font.method_1727(routePrefix)
            val choiceWidth = font.method_1727(layout.routeChoice.label)
            // Centres prefix, 4-unit gap and label together; for example, a width of 100 and 60
            // units of text gives startX 20.
            val startX = (layout.width - (prefixWidth + 4f + choiceWidth)) / 2f
            guiGraphics.method_51433(font, routePrefix, startX.roundToInt(), (y + 1f).roundToInt(), 0xFF94A3B8.toInt(), false)
            guiGraphics.method_51433(
                font,
                layout.routeChoice.label,
                (startX + prefixWidth + 4f).roundToInt(),
                (y + 1f).roundToInt(),
                layout.routeChoice.color,
                false,
            )
            // Advances by the same route height and gap that buildLayout added to the panel
            // height.
            y += layout.routeHeight + layout.routeGap
        }

        for (row in layout.rows) {
            // Every row starts at the left padding, so short rows are left-aligned.
            var chipX = layout.panelPadX
            for (entry in row) {
                val label = entry.number.toString()
                // Uses the same width formula as buildLayout, so the chips drawn here match the
                // row widths measured there.
                val chipWidth = chipWidth(font, label).toFloat()
                val colors = colorsFor(entry.state)

                RenderPrimitives.drawRoundedPanelGradient(
                    ctx = guiGraphics,
                    x = chipX,
                    y = y,
                    w = chipWidth,
                    h = CHIP_HEIGHT,
                    radius = CHIP_HEIGHT / 2f,
                    fillTopArgb = colors.fillTop,
                    fillBottomArgb = colors.fillBottom,
                    borderArgb = colors.border,
                    borderPx = 1f,
                    feather = 0.9f,
                )

                // The label is drawn bold, and centring measures this styled component rather than
                // the plain string that sized the chip.
                val text = class_2561.method_43470(label).method_27692(class_124.field_1067)
                val textX = chipX + (chipWidth - font.method_27525(text)) / 2f
                guiGraphics.method_51439(
                    font,
                    text,
                    textX.roundToInt(),
                    (y + 2f).roundToInt(),
                    colors.text,
                    false,
                )

                // Same gap that buildLayout adds between chips.
                chipX += chipWidth + CHIP_GAP
            }

            y += layout.rowHeight
        }

        pose.popMatrix()
    }

    /**
     * Each state has its own palette; this when has no else branch, so a new block state needs a
     * branch here before it compiles.
     */
    private fun colorsFor(state: PickobulusBlockState): PickobulusColorSet = when (state) {
        PickobulusBlockState.AIR -> PickobulusColorSet(0xE84A1820.toInt(), 0xE8321118.toInt(), 0xFF8E2D3B.toInt(), 0xFFFF6B7A.toInt())
        PickobulusBlockState.SOLID -> PickobulusColorSet(0xE81D4424.toInt(), 0xE815331B.toInt(), 0xFF4E7B1E.toInt(), 0xFFA8FF5F.toInt())
        PickobulusBlockState.UNKNOWN -> PickobulusColorSet(0xC4141720.toInt(), 0xC0101218.toInt(), CHIP_BORDER_NEUTRAL, 0xFF94A3B8.toInt())
    }

    private fun chipWidth(font: class_327, label: String): Int = chipWidth(font.method_1727(label))

    /**
     * Pads the label by 10 with a minimum of 18; a text width of 6 gives 18, and 12 gives 22.
     */
    private fun chipWidth(textWidth: Int): Int = max(18, textWidth + 10)

    /**
     * Takes the real font's line height and width measurer, and the column count from settings.
     */
    private fun buildLayout(
        font: class_327,
        routeEntries: List<PickobulusEntry>,
        routeChoice: PickobulusRouteChoice?,
        settings: ExperimentalSettings,
    ): PickobulusPanelLayout = buildLayout(
        routeEntries = routeEntries,
        routeChoice = routeChoice,
        columns = settings.pickobulusCheckerColumns,
        lineHeight = font.field_2000,
        measureText = font::method_1727,
    )

    internal fun buildLayout(
        routeEntries: List<PickobulusEntry>,
        routeChoice: PickobulusRouteChoice?,
        columns: Int,
        lineHeight: Int,
        measureText: (String) -> Int,
    ): PickobulusPanelLayout {
        val labelWidths = routeEntries.map { entry -> measureText(entry.number.toString()) }
        val chipWidths = labelWidths.map(::chipWidth)
        // A column count of 0 or less gives one chip per row, and more than 20 caps at 20.
        val effectiveColumns = columns.coerceIn(1, 20)
        val rows = mutableListOf<List<PickobulusEntry>>()
        val rowWidths = mutableListOf<Int>()

        // Wrap entries into rows of at most effectiveColumns chips.
        var currentRow = mutableListOf<PickobulusEntry>()
        var currentWidth = 0
        routeEntries.forEachIndexed { index, entry ->
            val chipWidth = chipWidths[index]
            // A full row is flushed before the next entry is added, so no empty row is stored; the
            // last partial row is flushed after the loop.
            if (currentRow.size >= effectiveColumns) {
                rows += currentRow.toList()
                rowWidths += currentWidth
                currentRow = mutableListOf()
                currentWidth = 0
            }
            currentRow += entry
            // The first chip adds only its width and later chips add the gap too; three 18-wide
            // chips give 18 + 22 + 22 = 62.
            currentWidth += if (currentRow.size == 1) chipWidth else chipWidth + CHIP_GAP.roundToInt()
        }
        if (currentRow.isNotEmpty()) {
            rows += currentRow.toList()
            rowWidths += currentWidth
        }

        val padX = 7f
        val padTop = 3f
        val padBottom = 3f
        val rowHeight = CHIP_HEIGHT + 2f
        // The panel fits the wider of the widest row and the route line; with no entries and no
        // route, only the padding remains.
        val chipsWidth = rowWidths.maxOrNull()?.toFloat() ?: 0f
        val routeWidth = routeChoice
            ?.let { choice ->
                measureText("Route:") + 4 + measureText(choice.label)
            }
            ?.toFloat()
            ?: 0f
        // The route line takes one font line of height.
        val routeHeight = if (routeChoice != null) lineHeight.toFloat() else 0f
        val routeGap = if (routeChoice != null) 2f else 0f
        val contentWidth = max(chipsWidth, routeWidth)
        val width = (contentWidth + padX * 2f)
        // For six 18-wide chips in 3 columns with no route, the width is 62 + 14 = 76 and the
        // height is 3 + 3 + 2 × 13 = 32.
        val height = (padTop + padBottom + rows.size * rowHeight + routeHeight + routeGap)
        return PickobulusPanelLayout(
            rows = rows,
            routeChoice = routeChoice,
            panelPadX = padX,
            panelPadTop = padTop,
            panelPadBottom = padBottom,
            rowHeight = rowHeight,
            routeHeight = routeHeight,
            routeGap = routeGap,
            width = width,
            height = height,
        )
    }

    /**
     * Gives the layout as text; for the six preview entries, 3 columns, no route and labels
     * measuring 8 or less, it returns "panel=76x32
     * rows=1:solid,2:air,3:unknown|4:solid,5:air,6:solid route=none".
     */
    internal fun layoutSnapshot(
        routeEntries: List<PickobulusEntry>,
        routeChoice: PickobulusRouteChoice?,
        columns: Int,
        lineHeight: Int,
        measureText: (String) -> Int,
    ): String {
        val layout = buildLayout(routeEntries, routeChoice, columns, lineHeight, measureText)
        val rowsSnapshot = layout.rows.joinToString("|") { row ->
            row.joinToString(",") { entry -> "${entry.number}:${entry.state.name.lowercase()}" }
        }
        return "panel=${layout.width.roundToInt()}x${layout.height.roundToInt()} rows=$rowsSnapshot route=${layout.routeChoice?.name ?: "none"}"
    }
}
