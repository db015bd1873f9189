/*
 * Stateless helpers and constants that place, size, color and label a floating nametag drawn above
 * a player in the world. All fields are vals and no method keeps state between calls, so the
 * caller must store the last smoothed scale and pass it back in. Each frame, computeScale gives a
 * target scale from distance, smoothScale moves the stored scale toward it, and snapTextScale
 * rounds it for text. Label text and colors come from the team prefix and the tab-list or entity
 * name, and buildIconRow gathers the item stacks shown beside it.
 */
package dev.jmu.feature.nametag

import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.ui.font.JmuFont
import net.minecraft.class_1304
import net.minecraft.class_1799
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_3532
import net.minecraft.class_742
import kotlin.math.roundToInt

/** Pure nametag-specific helpers: world placement, scales, inventory row, label resolution, smoothing. */
internal object PlayerNametagSupport {
    // === Layout sizes ===
    const val ICON_SIZE = 16
    const val ICON_SCALE = 0.94f
    const val ICON_GAP = 2f

    const val TOP_PAD_X = 4f
    const val TOP_PAD_Y = 3f
    const val BOTTOM_PAD_X = 6f
    const val BOTTOM_PAD_Y = 3f
    const val BOX_GAP = 2f
    const val TEXT_DISTANCE_GAP = 4

    // === Scaling bounds ===
    private const val MIN_DISTANCE_SCALE = 0.22f
    private const val MAX_DISTANCE_SCALE = 0.82f
    private const val MIN_FINAL_SCALE = 0.22f
    private const val MAX_FINAL_SCALE = 2.7f

    // === Rounded corner radii ===
    const val TOP_RADIUS = 7f
    const val BOTTOM_RADIUS = 8f

    // === Font sizes ===
    const val FONT_LG_BASE_SIZE = 13.5f
    const val FONT_XL_BASE_SIZE = 17f

    // === Smoothing ===
    const val SCALE_SMOOTHING = 0.18f

    // === Fill colors ===
    val topFillTop: Int = withAlpha(0xE0192740.toInt(), 232)
    val topFillBottom: Int = withAlpha(0xD8142236.toInt(), 221)
    val bottomFillTop: Int = withAlpha(0xF0111827.toInt(), 238)
    val bottomFillBottom: Int = withAlpha(0xF00F1520.toInt(), 226)
    val borderColor: Int = withAlpha(0xFF2A4A78.toInt(), 204)
    val shadowColor: Int = withAlpha(0x2438BDF8, 84)

    // === Text colors ===
    val distanceColor: Int = 0xFF94A3B8.toInt()

    // === Occlusion fill ===
    val occlusionFill: Int = 0xFF0A0F1A.toInt()

    // --- World position ---

    fun worldLabelPosition(player: class_742, partialTick: Float): class_243 {
        // Each axis blends from the field_60xx value toward the current coordinate by partialTick,
        // so the tag follows the player smoothly between ticks.
        val x = class_3532.method_16436(partialTick.toDouble(), player.field_6038, player.method_23317())
        val y = class_3532.method_16436(partialTick.toDouble(), player.field_5971, player.method_23318())
        val z = class_3532.method_16436(partialTick.toDouble(), player.field_5989, player.method_23321())
        // The label sits 0.58 above the top of the entity's height.
        return class_243(x, y + player.method_17682() + 0.58, z)
    }

    // --- Scale computation ---

    fun computeScale(distance: Double, settings: ExperimentalSettings): Float {
        // Shrinks with distance, then clamps to 0.22..0.82. At distance 10 the value is 0.96/1.275
        // ≈ 0.753; at 0 it is 0.96, clamped to 0.82. The user multiplier is then applied and the
        // result clamped again to 0.22..2.7.
        val base = (0.96 / (1.0 + distance * 0.024 + distance * distance * 0.00035))
            .toFloat()
            .coerceIn(MIN_DISTANCE_SCALE, MAX_DISTANCE_SCALE)
        return (base * settings.playerNametagsScale.toFloat()).coerceIn(MIN_FINAL_SCALE, MAX_FINAL_SCALE)
    }

    fun smoothScale(previousScale: Float?, targetScale: Float): Float {
        // With no previous scale (first frame), this returns the target unchanged. Otherwise it
        // moves 18% of the gap: previous 0.5 and target 0.7 give 0.536.
        val anchor = previousScale ?: targetScale
        return anchor + (targetScale - anchor) * SCALE_SMOOTHING
    }

    fun snapTextScale(scale: Float): Float {
        // Lifts small scales so text stays readable. For example, 0.6 becomes 0.654 and 0.3
        // becomes 0.426 before snapping.
        val smoothed = when {
            scale >= 0.90f -> scale
            scale >= 0.50f -> (0.09f + scale * 0.94f)
            else -> (0.24f + scale * 0.62f)
        }.coerceAtLeast(0.38f)
        // Rounds to the nearest eighth, with a floor of 0.375: 0.654 gives 5/8 = 0.625, and 0.426
        // gives 3/8 = 0.375.
        return ((smoothed * 8f).roundToInt() / 8f).coerceAtLeast(0.375f)
    }

    fun snapToScale(value: Float, scale: Float): Float {
        // A non-positive scale returns the value as is, which avoids dividing by zero. Otherwise
        // the value is rounded to a multiple of scale: 7.3 with 0.5 gives 7.5.
        if (scale <= 0f) return value
        return (value / scale).roundToInt() * scale
    }

    // --- Inventory row ---

    fun buildIconRow(entry: NametagRenderEntry, settings: ExperimentalSettings): List<class_1799> {
        // Littlefoot targets never show an icon row.
        if (entry.target.isLittlefoot) return emptyList()

        // The capacity covers the held item plus four armor slots. Order is held, head, chest,
        // legs, feet, and empty stacks are skipped.
        val stacks = ArrayList<class_1799>(5)
        if (settings.playerNametagsShowHeldItem && !entry.target.player.method_6047().method_7960()) {
            stacks += entry.target.player.method_6047()
        }
        if (settings.playerNametagsShowArmor) {
            val head = entry.target.player.method_6118(class_1304.field_6169)
            val chest = entry.target.player.method_6118(class_1304.field_6174)
            val legs = entry.target.player.method_6118(class_1304.field_6172)
            val feet = entry.target.player.method_6118(class_1304.field_6166)
            if (!head.method_7960()) stacks += head
            if (!chest.method_7960()) stacks += chest
            if (!legs.method_7960()) stacks += legs
            if (!feet.method_7960()) stacks += feet
        }
        return stacks
    }

    // --- Display label ---

    fun resolveDisplayLabel(mc: class_310, entry: NametagRenderEntry): NametagDisplayLabel {
        val team = entry.target.player.method_5781()
        // With no team the prefix is an empty component, so prefixText is empty and no prefix
        // color is resolved.
        val prefixComp: class_2561 = team?.method_1144() ?: class_2561.method_43473()
        val prefixText = prefixComp.string
        val playerDisplayName = entry.target.player.method_5476()
        // Preference order is the tab-list name from playerInfo, then the entity display name,
        // then a literal built from the plain name or profile name.
        val tabDisplayName = entry.target.playerInfo?.let { mc.field_1705.method_1750().method_1918(it) }
        val displayComponent = tabDisplayName ?: playerDisplayName ?: class_2561.method_43470(
            entry.target.player.method_5820().ifBlank { entry.target.player.method_7334().name() },
        )
        // A chosen component can still render blank, so the plain and profile names are tried
        // again.
        val rawNameText = displayComponent.string.ifBlank {
            entry.target.player.method_5820().ifBlank { entry.target.player.method_7334().name() }
        }
        val nameText = dedupePrefix(prefixText, rawNameText)

        // -1 marks "no color", both when the prefix is empty and when resolveDisplayColor finds
        // none.
        val prefixColor = resolveDisplayColor(prefixComp).takeIf { prefixText.isNotEmpty() } ?: -1
        val nameColor = if (entry.target.isLittlefoot) 0xFF9CE7FF.toInt()
                        else resolveDisplayColor(displayComponent)

        return NametagDisplayLabel(
            prefixText = prefixText,
            prefixColor = prefixColor,
            nameText = nameText,
            nameColor = nameColor,
        )
    }

    fun resolveDisplayColor(component: class_2561): Int {
        // The root style wins; otherwise the first direct sibling with a color is used. Deeper
        // nesting is not searched.
        val rootColor = component.method_10866().method_10973()
        if (rootColor != null) return normalizeColor(rootColor.method_27716())
        for (sibling in component.method_10855()) {
            val siblingColor = sibling.method_10866().method_10973()
            if (siblingColor != null) return normalizeColor(siblingColor.method_27716())
        }
        return -1
    }

    fun normalizeColor(color: Int): Int {
        // Pure black maps to opaque white; any other RGB is forced opaque, so 0x55FF55 becomes
        // 0xFF55FF55.
        val rgb = color and 0x00FFFFFF
        return if (rgb == 0) 0xFFFFFFFF.toInt() else (0xFF000000.toInt() or rgb)
    }

    // --- Font selection ---

    /** Pick font variant based on the final text scale. */
    fun selectFontVariant(textScale: Float): NametagFontVariant = if (textScale <= 0.62f) {
        // 0.7941176 equals 13.5/17 (FONT_LG_BASE_SIZE / FONT_XL_BASE_SIZE), so text drawn with the
        // larger font keeps the large font's size.
        NametagFontVariant(
            scaleMultiplier = 0.7941176f,
            wrap = JmuFont::textXl,
        )
    } else {
        NametagFontVariant(
            scaleMultiplier = 1f,
            wrap = JmuFont::textLg,
        )
    }

    // --- Internal helpers ---

    /** Adjust alpha while preserving RGB. */
    fun withAlpha(color: Int, alpha: Int): Int {
        // Out-of-range alpha is clamped, so 300 becomes 255.
        val clampedAlpha = alpha.coerceIn(0, 255)
        return (clampedAlpha shl 24) or (color and 0x00FFFFFF)
    }

    internal fun dedupePrefix(prefixText: String, rawNameText: String): String {
        val trimmedPrefix = prefixText.trim()
        if (trimmedPrefix.isEmpty()) return rawNameText

        // An exact match is removed as is. A match on the trimmed prefix also trims the leading
        // spaces left behind: prefix "[VIP] " and name "[VIP] Steve" give "Steve".
        val withoutExactPrefix = if (rawNameText.startsWith(prefixText)) {
            rawNameText.removePrefix(prefixText)
        } else if (rawNameText.startsWith(trimmedPrefix)) {
            rawNameText.removePrefix(trimmedPrefix).trimStart()
        } else {
            rawNameText
        }
        // If removal leaves nothing, the raw name is kept, so a name equal to its prefix is still
        // shown.
        return withoutExactPrefix.ifBlank { rawNameText }
    }
}
