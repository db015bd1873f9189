/*
 * Reads an item stack into a DrillAbilitySnapshot of fuel-tank bonus, blue-cheese flag and engine
 * tier. It gathers several text forms of the stack, strips formatting from each and uppercases it,
 * then scans for fixed tokens, keeping the largest fuel value and engine tier found across all
 * texts.
 */
package dev.jmu.feature

import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_9334
import java.util.Locale

object PickaxeAbilityDrillParser {
    fun parse(stack: class_1799): DrillAbilitySnapshot {
        // An empty stack yields zero values without reading any components.
        if (stack.method_7960()) return DrillAbilitySnapshot(0.0, false, 0)

        val searchTexts = collectSearchText(stack)
        var fuelTankPct = 0.0
        var hasBlueCheese = false
        var engineTier = 0

        searchTexts.forEach { raw ->
            val clean = stripFormatting(raw)
            val normalized = clean.uppercase(Locale.ROOT)

            // Matching is by substring and the maximum wins, so text holding both
            // MITHRIL_FUEL_TANK and TITANIUM_FUEL_TANK gives 0.04.
            fuelTankByToken.forEach { (token, pct) ->
                if (normalized.contains(token) && pct > fuelTankPct) {
                    fuelTankPct = pct
                }
            }

            if (normalized.contains(BLUE_CHEESE_TOKEN)) {
                hasBlueCheese = true
            }

            // Tokens are ordered from the most specific engine down; stop at the first improvement.
            for ((token, tier) in engineTierByToken) {
                if (normalized.contains(token) && tier > engineTier) {
                    engineTier = tier
                    break
                }
            }
        }

        return DrillAbilitySnapshot(
            fuelTankPct,
            hasBlueCheese,
            engineTier
        )
    }

    private fun collectSearchText(stack: class_1799): List<String> {
        val out = ArrayList<String>(8)

        // The name string, the tag read through class_9334.field_49628, its ExtraAttributes
        // compound and every lore line are all searched. The tags go in as their toString forms,
        // so tokens inside keys or values match.
        out.add(stack.method_7964().string)

        val customData = stack.method_58694(class_9334.field_49628)
        val fullTag = customData?.method_57461()
        if (fullTag != null) {
            out.add(fullTag.toString())
            extractExtraAttributes(fullTag)?.let { out.add(it.toString()) }
        }

        val lore = stack.method_58694(class_9334.field_49632)
        if (lore != null) {
            lore.comp_2400().forEach { out.add(it.string) }
        }

        return out
    }

    private fun extractExtraAttributes(tag: class_2487): class_2487? {
        // ExtraAttributes is looked for at the top level first, then under a nested "tag"
        // compound; null means neither holds it.
        if (tag.method_10545("ExtraAttributes")) return tag.method_68568("ExtraAttributes")
        val nested = tag.method_68568("tag")
        if (nested.method_10545("ExtraAttributes")) return nested.method_68568("ExtraAttributes")
        return null
    }

    private fun stripFormatting(raw: String): String = class_124.method_539(raw) ?: raw

    private val fuelTankByToken = mapOf(
        "MITHRIL_FUEL_TANK" to 0.02,
        "TITANIUM_FUEL_TANK" to 0.04,
        "GEMSTONE_FUEL_TANK" to 0.06,
        "PERFECTLY_CUT_FUEL_TANK" to 0.1
    )

    /**
     * A list keeps this order: RUBY_POLISHED_DRILL_ENGINE also contains DRILL_ENGINE, so longer
     * tokens must come first to be credited tier 2.
     */
    private val engineTierByToken = listOf(
        "RUBY_POLISHED_DRILL_ENGINE" to 2,
        "TITANIUM_DRILL_ENGINE" to 2,
        "MITHRIL_DRILL_ENGINE" to 1,
        "DRILL_ENGINE" to 1
    )

    private const val BLUE_CHEESE_TOKEN = "GOBLIN_OMELETTE_BLUE_CHEESE"
}
