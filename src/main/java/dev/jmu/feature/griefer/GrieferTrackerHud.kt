/*
 * Draws a fading popup listing detected griefer names. render returns early unless both settings
 * flags are on and the state has remaining ticks and names; otherwise it gets an alpha from
 * popupAlpha and a layout from buildPopupLayout, then draws the layout with renderPopupLayout.
 * buildPopupLayout works only from its arguments and returns plain data classes, so callers can
 * lay out the popup, optionally at override coordinates, without drawing it.
 */
package dev.jmu.feature.griefer

import dev.jmu.config.model.QolSettings
import dev.jmu.feature.HudScaleCap
import dev.jmu.feature.popup.PopupRenderSupport
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import kotlin.math.roundToInt

object GrieferTrackerHud {

    fun render(state: GrieferTrackerState, guiGraphics: class_332, settings: QolSettings) {
        // Any popupTicks of zero or below means no popup is active.
        if (!settings.trackGriefersEnabled || !settings.trackGriefersPopupEnabled) return
        if (state.popupTicks <= 0) return
        if (state.displayNames.isEmpty()) return

        val mc = class_310.method_1551()
        val font = mc.field_1772
        val alpha = popupAlpha(state, settings)

        // The configured scale is clamped before the HUD factor is applied, so a setting of 3
        // becomes 2.5.
        val layout = buildPopupLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            settings = settings,
            names = state.displayNames,
            baseScale = settings.grieferPopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(mc),
        )
        // Lines are empty only when both title and names are hidden.
        if (layout.lines.isEmpty()) return
        renderPopupLayout(guiGraphics, font, layout, alpha)
    }

    /** Lays out the griefer popup's title and name sections; overrides replace the configured position. */
    internal fun buildPopupLayout(
        font: class_327,
        screenWidth: Int,
        screenHeight: Int,
        settings: QolSettings,
        names: List<String>,
        baseScale: Float,
        xOverride: Int? = null,
        yOverride: Int? = null,
    ): PopupLayout {
        // Blank names are dropped, and a placeholder is used if none remain, so a layout can still
        // be built from an empty or all-blank list.
        val effectiveNames = names.filter { it.isNotBlank() }.ifEmpty { listOf("ExampleGriefer") }
        // The plural is chosen from the filtered list, so two names with one blank still give the
        // singular title.
        val title = if (effectiveNames.size >= 2) "Griefers Detected" else "Griefer Detected"
        // A blank template falls back to just the title; a template without "{title}" is shown
        // unchanged.
        val titleTemplate = settings.grieferPopupTitleText.ifBlank { "{title}" }
        val titleText = titleTemplate.replace("{title}", title)
        val nameLines = formatNameLines(effectiveNames)

        val candidateSections = buildList {
            if (settings.grieferPopupShowTitle) {
                add(PopupSectionSpec(id = "title", lines = listOf(PopupLineSpec(text = titleText, scale = 2f, color = settings.grieferPopupTitleColor))))
            }
            if (settings.grieferPopupShowNames) {
                add(PopupSectionSpec(id = "names", lines = nameLines.map { PopupLineSpec(text = it, scale = 1.15f, color = settings.grieferPopupNamesColor) }))
            }
        }
        // With no sections the result is a 1x1 box with no lines; unlike the normal path, the
        // automatic X here is the screen centre itself, not a left edge centred by width.
        if (candidateSections.isEmpty()) {
            val px = xOverride ?: (settings.grieferPopupX.takeIf { it >= 0 } ?: (screenWidth / 2))
            val py = yOverride ?: (settings.grieferPopupY.takeIf { it >= 0 } ?: (screenHeight * 0.3f).roundToInt())
            return PopupLayout(px, py, 1, 1, emptyList(), emptyList())
        }

        // The gap grows with baseScale but never drops below 2, e.g. baseScale 1 gives 4 and 0.3
        // gives 2.
        val lineGap = (4f * baseScale).roundToInt().coerceAtLeast(2)
        val sections = candidateSections.map { section ->
            val measuredLines = section.lines.map { line ->
                val width = (font.method_1727(line.text) * line.scale * baseScale).roundToInt().coerceAtLeast(1)
                val height = (font.field_2000 * line.scale * baseScale).roundToInt().coerceAtLeast(1)
                MeasuredLine(line, width, height)
            }
            MeasuredSection(section.id, measuredLines)
        }

        val width = sections.flatMap { it.lines }.maxOf { it.width }
        val totalLines = sections.sumOf { it.lines.size }
        // Gaps are counted between every pair of consecutive lines, across sections too: lines of
        // 18, 10 and 10 with gap 4 give 38 + 8 = 46.
        val height = sections.sumOf { section -> section.lines.sumOf { it.height } } + lineGap * (totalLines - 1).coerceAtLeast(0)
        // A negative configured coordinate means automatic placement: X centres the popup width on
        // screen (screen 400, width 120 gives 140) and Y sits at 30% of the screen height.
        val anchorX = xOverride
            ?: if (settings.grieferPopupX >= 0) settings.grieferPopupX else ((screenWidth - width) / 2f).roundToInt()
        val anchorY = yOverride
            ?: if (settings.grieferPopupY >= 0) settings.grieferPopupY else (screenHeight * 0.3f).roundToInt()
        var currentY = anchorY
        val laidOutSections = ArrayList<PopupSectionLayout>()
        for (section in sections) {
            val sectionTop = currentY
            var sectionWidth = 0
            val laidOutLines = ArrayList<PopupLineLayout>()
            for (line in section.lines) {
                val lineWidth = line.width
                sectionWidth = maxOf(sectionWidth, lineWidth)
                laidOutLines.add(
                    PopupLineLayout(
                        text = line.spec.text,
                        x = anchorX + ((width - lineWidth) / 2f).roundToInt(),
                        y = currentY,
                        scale = line.spec.scale * baseScale,
                        color = line.spec.color,
                        formatted = line.spec.text.indexOf('§') >= 0,
                    )
                )
                // The gap is added after every line, including the last, so currentY ends one gap
                // beyond the section.
                currentY += line.height + lineGap
            }
            // The height is measured from the last line's bottom rather than from currentY, which
            // leaves out that trailing gap.
            val sectionHeight = laidOutLines.lastOrNull()?.let { it.y + section.lines.last().height - sectionTop }?.coerceAtLeast(1) ?: 1
            laidOutSections.add(
                PopupSectionLayout(
                    id = section.id,
                    x = anchorX + ((width - sectionWidth) / 2f).roundToInt(),
                    y = sectionTop,
                    width = sectionWidth.coerceAtLeast(1),
                    height = sectionHeight,
                    lines = laidOutLines,
                )
            )
        }

        // Lines are flattened in section order, so the title comes before the names.
        val finalLines = laidOutSections.flatMap { it.lines }

        return PopupLayout(anchorX, anchorY, width, height, finalLines, laidOutSections)
    }

    private data class PopupSectionSpec(val id: String, val lines: List<PopupLineSpec>)
    private data class MeasuredSection(val id: String, val lines: List<MeasuredLine>)
    private data class PopupLineSpec(val text: String, val scale: Float, val color: Int)
    private data class MeasuredLine(val spec: PopupLineSpec, val width: Int, val height: Int)

    internal data class PopupLayout(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
        val lines: List<PopupLineLayout>,
        val sections: List<PopupSectionLayout>,
    )

    internal data class PopupLineLayout(
        val text: String,
        val x: Int,
        val y: Int,
        val scale: Float,
        val color: Int,
        val formatted: Boolean,
    )

    internal data class PopupSectionLayout(
        val id: String,
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
        val lines: List<PopupLineLayout>,
    )

    /**
     * Each line gets its own pushed matrix, translated to its position and scaled, so text drawn
     * at 0,0 lands at the laid-out spot; popping restores the pose for the next line.
     */
    internal fun renderPopupLayout(guiGraphics: class_332, font: class_327, layout: PopupLayout, alpha: Float) {
        val pose = guiGraphics.method_51448()
        for (line in layout.lines) {
            pose.pushMatrix()
            pose.translate(line.x.toFloat(), line.y.toFloat())
            pose.scale(line.scale, line.scale)
            // Formatted lines use -1 as the base colour instead of the configured one, combined
            // with alpha.
            guiGraphics.method_51433(
                font,
                line.text,
                0,
                0,
                PopupRenderSupport.colorWithAlpha(if (line.formatted) -1 else line.color, alpha),
                true,
            )
            pose.popMatrix()
        }
    }

    /**
     * Elapsed time is total minus remaining ticks, and fade-in is checked first. With total 100
     * and fade-in 10, remaining 95 gives (5 + 1) / 10 = 0.6. With fade-out 20, remaining 10 gives
     * 0.5. A length of zero disables that ramp.
     */
    internal fun popupAlpha(state: GrieferTrackerState, settings: QolSettings): Float {
        // Clamping to 1 keeps a zero or negative total from producing a negative elapsed count.
        val total = state.popupTotalTicks.coerceAtLeast(1)
        val elapsed = (total - state.popupTicks).coerceAtLeast(0)
        val fadeIn = settings.grieferPopupFadeInTicks.coerceAtLeast(0)
        val fadeOut = settings.grieferPopupFadeOutTicks.coerceAtLeast(0)
        return when {
            fadeIn > 0 && elapsed < fadeIn -> (elapsed + 1f) / fadeIn
            fadeOut > 0 && state.popupTicks <= fadeOut -> state.popupTicks.toFloat() / fadeOut
            else -> 1f
        }.coerceIn(0f, 1f)
    }

    /**
     * At most six names are shown, three per row. Seven names give "a, b, c" and "d, e, f, ...",
     * while two names give the single row "a, b".
     */
    private fun formatNameLines(names: List<String>): List<String> {
        val capped = names.take(6)
        val more = names.size > capped.size
        val firstRow = capped.take(3).joinToString(", ") + if (capped.size > 3 || more) {
            if (capped.size <= 3 && more) ", ..." else ""
        } else ""
        val secondRow = capped.drop(3)
        return if (secondRow.isEmpty()) {
            listOf(firstRow)
        } else {
            listOf(firstRow, secondRow.joinToString(", ") + if (more) ", ..." else "")
        }
    }
}
