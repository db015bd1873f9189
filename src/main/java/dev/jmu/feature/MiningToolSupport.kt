/*
 * Decides whether an item stack is a mining tool and whether it carries a given enchantment,
 * reading the stack's custom data component first and falling back to visible text. ID lookups try
 * the root id, then tag.id, then the id inside ExtraAttributes, found at the root or under tag.
 * When structured data gives no answer, name and other texts are normalized and searched as
 * substrings.
 */
package dev.jmu.feature

import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_9334

object MiningToolSupport {
    /**
     * Checked as substrings of the uppercased item ID, so an ID like TITANIUM_DRILL_2 counts
     * through DRILL.
     */
    private val miningToolTokens = listOf("PICKAXE", "DRILL", "GAUNTLET", "PICKONIMBUS")
    private val collapsedWhitespaceRegex = Regex("\\s+")

    /**
     * Empty stacks are never tools; the normalized display name is consulted only when the ID is
     * missing or contains no token.
     */
    fun isMiningTool(stack: class_1799): Boolean {
        if (stack.method_7960()) return false
        val itemId = readSkyblockItemId(stack)?.uppercase()
        if (itemId != null && miningToolTokens.any(itemId::contains)) return true
        val normalizedName = normalizeLookupText(stack.method_7964().string)
        return normalizedName.contains("pickaxe") ||
            normalizedName.contains("drill") ||
            normalizedName.contains("gauntlet") ||
            normalizedName.contains("pickonimbus")
    }

    fun hasExtraAttributeEnchantment(stack: class_1799, enchantId: String): Boolean {
        val attributes = extraAttributesTag(stack)
        // An exact key in the enchantments compound wins; otherwise each search text is scanned
        // for the ID as given or with underscores as spaces, so ultimate_wise matches a line
        // reading Ultimate Wise V.
        val enchantments = attributes?.method_10562("enchantments")?.orElse(null)
        if (enchantments?.method_10545(enchantId) == true) return true

        val normalizedNeedle = enchantId.uppercase()
        val spacedNeedle = enchantId.replace('_', ' ').uppercase()
        return collectSearchTexts(stack).any { raw ->
            val upper = normalizeLookupText(raw).uppercase()
            upper.contains(normalizedNeedle) || upper.contains(spacedNeedle)
        }
    }

    fun readExtraAttributesId(stack: class_1799): String? {
        val attributes = extraAttributesTag(stack) ?: return null
        // A missing or blank id both yield null.
        return attributes.method_10558("id").orElse("").takeIf { it.isNotBlank() }
    }

    /**
     * Read an item's internal ID. Tries the custom data's root `id`, then `tag.id`,
     * and finally the `id` inside ExtraAttributes.
     */
    fun readSkyblockItemId(stack: class_1799): String? {
        // Without this component the ExtraAttributes lookup also finds nothing, so the result is
        // null.
        val customData = stack.method_58694(class_9334.field_49628) ?: return readExtraAttributesId(stack)
        val rootData = customData.method_57461()
        val directId = rootData.method_10558("id").orElse("")
        if (directId.isNotBlank()) return directId
        val legacyExtraAttributes = rootData.method_10562("tag").orElse(null)
        val legacyDirectId = legacyExtraAttributes?.method_10558("id")?.orElse("")
        if (!legacyDirectId.isNullOrBlank()) return legacyDirectId
        return readExtraAttributesId(stack)
    }

    private fun extraAttributesTag(stack: class_1799): class_2487? {
        val customData = stack.method_58694(class_9334.field_49628) ?: return null
        val rootData = customData.method_57461()
        rootData.method_10562("ExtraAttributes").orElse(null)?.let { return it }
        val nestedTag = rootData.method_10562("tag").orElse(null) ?: return null
        return nestedTag.method_10562("ExtraAttributes").orElse(null)
    }

    private fun collectSearchTexts(stack: class_1799): List<String> {
        val texts = ArrayList<String>(4)
        texts.add(stack.method_7964().string)
        // The whole custom data compound is added as text, so key names inside it can match a
        // needle too.
        stack.method_58694(class_9334.field_49628)?.method_57461()?.let { texts.add(it.toString()) }
        stack.method_58694(class_9334.field_49632)?.comp_2400()?.forEach { texts.add(it.string) }
        return texts
    }

    /**
     * For example, Gemstone-Drill  Mk's becomes gemstone drill mks; the input is kept as is when
     * class_124.method_539 returns null.
     */
    private fun normalizeLookupText(text: String): String {
        val stripped = class_124.method_539(text) ?: text
        return stripped
            .lowercase()
            .replace("-", " ")
            .replace("'", "")
            .replace(collapsedWhitespaceRegex, " ")
            .trim()
    }
}
