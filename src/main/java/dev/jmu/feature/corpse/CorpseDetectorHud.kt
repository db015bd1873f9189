/*
 * Draws a timed popup that announces corpse counts, a mayhem perk and a mining event. render first
 * checks the notifier setting and the remaining display ticks. buildPopupLayout then turns each
 * enabled section into lines, measures each line at its own scale times a base scale, and stacks
 * them vertically, centring every line within the widest line. popupAlpha works out a fade factor
 * from the ticks left against the total ticks. renderPopupLayout draws each line under its own
 * pushed and popped pose transform, and the layout types are plain values, so building and drawing
 * share no state.
 */
package dev.jmu.feature.corpse

import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.HudScaleCap
import dev.jmu.feature.popup.PopupRenderSupport
import kotlin.math.max
import kotlin.math.roundToInt
import net.minecraft.class_124
import net.minecraft.class_310
import net.minecraft.class_327
import net.minecraft.class_332
import org.joml.Matrix3x2fStack

object CorpseDetectorHud {
    /**
     * Returns early when the notifier is off, when no display ticks remain, or when the layout is
     * null; the base scale is the configured popup scale times HudScaleCap.factor, clamped to
     * 0.6..2.5, so 2.0 with a factor of 1.5 is capped at 2.5.
     */
    fun render(
        state: CorpseDetectorState,
        guiGraphics: class_332,
        general: GeneralSettings,
        wisp: WispSettings
    ) {
        if (!general.corpseNotifier) return
        if (state.displayTicks <= 0) return

        val mc = class_310.method_1551()
        val font = mc.field_1772
        val layout = buildPopupLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            wisp = wisp,
            counts = state.displayCounts,
            mayhemPerk = state.displayMayhemPerk,
            event = state.displayEvent,
            baseScale = (wisp.corpsePopupScale * HudScaleCap.factor(mc)).coerceIn(0.6f, 2.5f)
        ) ?: return
        val alpha = popupAlpha(state, wisp)
        renderPopupLayout(guiGraphics, font, layout, alpha)
    }

    /**
     * Popup rectangle in screen pixels; width is the widest measured line and height is the summed
     * line heights plus line and section gaps.
     */
    data class PopupLayout(
        val left: Int,
        val top: Int,
        val width: Int,
        val height: Int,
        val sections: List<PopupSectionLayout>
    )

    /**
     * A section box always spans the full popup width, and a non-null colorOverride is applied to
     * every line drawn in it.
     */
    data class PopupSectionLayout(
        val id: String,
        val label: String,
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
        val lines: List<PopupLineLayout>,
        val colorOverride: Int?
    )

    /**
     * scale here already includes the base scale, so renderPopupLayout applies it directly without
     * multiplying again.
     */
    data class PopupLineLayout(
        val text: String,
        val x: Int,
        val y: Int,
        val scale: Float
    )

    /**
     * Unmeasured content; line scales are relative and are multiplied by the base scale during
     * measurement.
     */
    private data class PopupSectionSpec(
        val id: String,
        val label: String,
        val lines: List<PopupLineSpec>,
        val colorOverride: Int? = null
    )

    private data class PopupLineSpec(
        val text: String,
        val scale: Float
    )

    /**
     * Same content as the spec, with pixel sizes rounded and clamped to at least 1.
     */
    private data class MeasuredSection(
        val id: String,
        val label: String,
        val lines: List<MeasuredLine>,
        val colorOverride: Int?
    )

    private data class MeasuredLine(
        val text: String,
        val scale: Float,
        val width: Int,
        val height: Int
    )

    /**
     * xOverride and yOverride take priority over the configured position; returns null when no
     * section passes both its setting toggle and its null check.
     */
    internal fun buildPopupLayout(
        font: class_327,
        screenWidth: Int,
        screenHeight: Int,
        wisp: WispSettings,
        counts: CorpseCounts?,
        mayhemPerk: String?,
        event: String?,
        baseScale: Float = 1.0f,
        xOverride: Int? = null,
        yOverride: Int? = null
    ): PopupLayout? {
        val sections = buildList {
            // The corpse section needs both its toggle and non-null counts; its lapis headline is
            // drawn at scale 3.
            if (wisp.corpsePopupShowCorpses && counts != null) {
                add(
                    PopupSectionSpec(
                        id = "corpses",
                        label = "Corpse Counts",
                        lines = buildList {
                            add(
                                PopupLineSpec(
                                    text = "§9" + formatTemplate(wisp.corpsePopupCorpsesText, mapOf("lapis" to counts.lapis.toString())),
                                    scale = 3f
                                )
                            )
                            // Only nonzero counts go into the subtitle, so umber 2 with vanguard 1
                            // gives two entries joined by the separator, while all three at zero
                            // leave just the headline.
                            val subtitle = mutableListOf<String>()
                            if (counts.umber > 0) subtitle += "§6${counts.umber} Umber"
                            if (counts.tungsten > 0) subtitle += "§8${counts.tungsten} Tungsten"
                            if (counts.vanguard > 0) subtitle += "§c${counts.vanguard} Vanguard"
                            if (subtitle.isNotEmpty()) {
                                add(PopupLineSpec(subtitle.joinToString("  §7|  "), 1.5f))
                            }
                        },
                        colorOverride = wisp.corpsePopupCorpsesColor.takeIf { it != 0 }
                    )
                )
            }
            if (wisp.corpsePopupShowMayhem && mayhemPerk != null) {
                // Checks run in order and the first case-insensitive match wins, so a perk
                // containing both Fortune and Speed gets the Fortune colour; unmatched names get
                // the fallback.
                val perkColor = when {
                    mayhemPerk.contains("Fortune", ignoreCase = true) -> "§2"
                    mayhemPerk.contains("Speed", ignoreCase = true) -> "§6"
                    mayhemPerk.contains("Ability", ignoreCase = true) -> "§6"
                    mayhemPerk.contains("Cold", ignoreCase = true) -> "§b"
                    mayhemPerk.contains("Scrap", ignoreCase = true) -> "§6"
                    else -> "§e"
                }
                add(
                    PopupSectionSpec(
                        id = "mayhem",
                        label = "Mayhem Ability",
                        lines = listOf(
                            PopupLineSpec(perkColor + formatTemplate(wisp.corpsePopupMayhemText, mapOf("mayhem" to mayhemPerk)), 1.2f)
                        ),
                        colorOverride = wisp.corpsePopupMayhemColor.takeIf { it != 0 }
                    )
                )
            }
            if (wisp.corpsePopupShowEvent && event != null) {
                // Both spellings of the freezing event map to the same colour, and unmatched
                // events fall back to the last code.
                val eventColor = when {
                    event.contains("Better Together", ignoreCase = true) -> "§d"
                    event.contains("Gone with the Wind", ignoreCase = true) -> "§9"
                    event.contains("Powder", ignoreCase = true) -> "§e"
                    event.contains("Freezing", ignoreCase = true) || event.contains("Fraazing", ignoreCase = true) -> "§b"
                    else -> "§f"
                }
                add(
                    PopupSectionSpec(
                        id = "event",
                        label = "Mining Event",
                        lines = listOf(
                            PopupLineSpec(eventColor + formatTemplate(wisp.corpsePopupEventText, mapOf("event" to event)), 1.2f)
                        ),
                        colorOverride = wisp.corpsePopupEventColor.takeIf { it != 0 }
                    )
                )
            }
        }

        /**
         * With nothing to show, render draws nothing at all.
         */
        if (sections.isEmpty()) return null

        /**
         * Gaps grow with the base scale but never drop below 2 pixels: at scale 1.0 they are 4,
         * and at 0.6 the value 2.4 rounds to 2.
         */
        val lineGap = (4 * baseScale).roundToInt().coerceAtLeast(2)
        val sectionGap = (4 * baseScale).roundToInt().coerceAtLeast(2)

        /**
         * contentWidth is updated inside the map below, so it holds the widest line across all
         * sections once measuring ends.
         */
        var contentWidth = 0
        val measuredSections = sections.map { section ->
            val measuredLines = section.lines.map { line ->
                val strippedText = class_124.method_539(line.text) ?: line.text
                // Example: a 40-pixel string at line scale 1.5 and base scale 1.2 is 40 * 1.5 *
                // 1.2 = 72 pixels wide.
                val width = (font.method_1727(strippedText) * line.scale * baseScale).roundToInt().coerceAtLeast(1)
                val height = (font.field_2000 * line.scale * baseScale).roundToInt().coerceAtLeast(1)
                contentWidth = max(contentWidth, width)
                MeasuredLine(line.text, line.scale, width, height)
            }
            MeasuredSection(section.id, section.label, measuredLines, section.colorOverride)
        }

        /**
         * Two sections of one 9-pixel line each, with a section gap of 4, give 9 + 4 + 9 = 22; a
         * gap between lines is added only when a section has several lines.
         */
        val contentHeight = buildList {
            measuredSections.forEachIndexed { index, section ->
                add(section.lines.sumOf { it.height } + lineGap * (section.lines.size - 1).coerceAtLeast(0))
                if (index != measuredSections.lastIndex) add(sectionGap)
            }
        }.sum().coerceAtLeast(1)

        /**
         * A negative configured X means centre horizontally, so a 400-pixel screen with 72-pixel
         * content gives (400 - 72) / 2 = 164.
         */
        val left = xOverride ?: if (wisp.corpsePopupX >= 0) {
            wisp.corpsePopupX
        } else {
            ((screenWidth - contentWidth) / 2f).roundToInt()
        }
        /**
         * A negative configured Y places the top at 35% of the screen height, so a 280-pixel
         * screen gives 98.
         */
        val top = yOverride ?: if (wisp.corpsePopupY >= 0) {
            wisp.corpsePopupY
        } else {
            (screenHeight * 0.35f).roundToInt()
        }

        /**
         * cursorY must advance by the same gaps used for contentHeight, so the sections end
         * exactly at the reported height.
         */
        var cursorY = top
        val laidOutSections = measuredSections.mapIndexed { index, section ->
            val sectionLines = mutableListOf<PopupLineLayout>()
            var lineY = cursorY
            section.lines.forEach { line ->
                val lineX = left + ((contentWidth - line.width) / 2f).roundToInt()
                sectionLines += PopupLineLayout(line.text, lineX, lineY, line.scale * baseScale)
                lineY += line.height + lineGap
            }
            // The gap added after the last line is taken back, so the section ends at the bottom
            // of its last line.
            if (sectionLines.isNotEmpty()) lineY -= lineGap
            val sectionHeight = (lineY - cursorY).coerceAtLeast(1)
            val sectionLayout = PopupSectionLayout(
                id = section.id,
                label = section.label,
                x = left,
                y = cursorY,
                width = contentWidth,
                height = sectionHeight,
                lines = sectionLines,
                colorOverride = section.colorOverride
            )
            cursorY = lineY + if (index != measuredSections.lastIndex) sectionGap else 0
            sectionLayout
        }

        return PopupLayout(left, top, contentWidth, contentHeight, laidOutSections)
    }

    internal fun renderPopupLayout(
        guiGraphics: class_332,
        font: class_327,
        layout: PopupLayout,
        alpha: Float
    ) {
        val pose: Matrix3x2fStack = guiGraphics.method_51448()
        layout.sections.forEach { section ->
            section.lines.forEach { line ->
                pose.pushMatrix()
                pose.translate(line.x.toFloat(), line.y.toFloat())
                pose.scale(line.scale, line.scale)
                // A section colour replaces the inline formatting codes
                val drawnText = if (section.colorOverride != null) {
                    class_124.method_539(line.text) ?: line.text
                } else {
                    line.text
                }
                // White is the base colour when no override is set, and
                // PopupRenderSupport.colorWithAlpha folds in the fade alpha.
                guiGraphics.method_51433(font, drawnText, 0, 0, PopupRenderSupport.colorWithAlpha(section.colorOverride ?: 0xFFFFFF, alpha), true)
                pose.popMatrix()
            }
        }
    }

    /**
     * Fade-in wins when the two windows overlap. Example: with total 100, fade-in 10 and fade-out
     * 20, alpha is 0.1 at 0 elapsed, 1 from elapsed 9, and 10 / 20 = 0.5 with 10 ticks left.
     */
    internal fun popupAlpha(state: CorpseDetectorState, wisp: WispSettings): Float {
        // Total is clamped to at least 1 and elapsed to at least 0, so odd tick values never give
        // negative progress.
        val total = state.displayTotalTicks.coerceAtLeast(1)
        val elapsed = (total - state.displayTicks).coerceAtLeast(0)
        val fadeIn = wisp.corpsePopupFadeInTicks.coerceAtLeast(0)
        val fadeOut = wisp.corpsePopupFadeOutTicks.coerceAtLeast(0)
        val alpha = when {
            fadeIn > 0 && elapsed < fadeIn -> (elapsed + 1f) / fadeIn.toFloat()
            fadeOut > 0 && state.displayTicks <= fadeOut -> state.displayTicks / fadeOut.toFloat()
            else -> 1f
        }
        return alpha.coerceIn(0f, 1f)
    }

    /**
     * A blank template falls back to the first map value, so an empty mayhem text shows just the
     * perk name; each {key} placeholder is then replaced with its value.
     */
    private fun formatTemplate(template: String, values: Map<String, String>): String {
        var result = if (template.isBlank()) values.values.firstOrNull().orEmpty() else template
        values.forEach { (key, value) ->
            result = result.replace("{$key}", value)
        }
        return result
    }
}
