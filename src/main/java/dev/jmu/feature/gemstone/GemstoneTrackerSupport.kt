/*
 * Parses gemstone chat and sack messages into gem, quality and amount records, and converts
 * amounts between quality tiers for valuing them. Text enters through parsePristine, parseSacks,
 * parseSacksHoverLine or parseSackChanges. parseSackChanges first tries the parenthesised
 * sack-list format via parseSackChangeEntries and only falls back to per-line inline parsing when
 * that finds nothing; both routes resolve names through parseItemName. Quality and amount then go
 * to equivalentAmount or fineEquivalent, and profitValue scales the result by a unit price. The
 * only state is precompiled patterns, so no call order is required.
 */
package dev.jmu.feature.gemstone

import java.util.regex.Pattern

object GemstoneTrackerSupport {
    /**
     * Removes any run of non-letter characters at the start, so a name like "  * Fine Ruby
     * Gemstone" begins at "Fine".
     */
    private val leadingSymbolPattern = Regex("^[^A-Za-z]+")
    /**
     * Matches whitespace only when a signed number and a space follow, so "+5 Fine Ruby Gemstone
     * -2 Rough Jade Gemstone" breaks just before "-2".
     */
    private val inlineSackSeparatorRegex = Regex("\\s+(?=[+-][\\d,]+\\s)")
    /**
     * The lazy gem group stops at the first "Gemstone", and the trailing "s?" accepts plurals;
     * find() lets the match start anywhere in the string.
     */
    private val itemNamePattern = Pattern.compile(
        "(?<quality>Rough|Flawed|Fine|Flawless|Perfect) (?<gem>.*?) Gemstones?"
    )
    private val itemNameWithoutQualityPattern = Pattern.compile("(?<gem>.*?) Gemstones?")
    /**
     * The amount keeps its sign, and any trailing parenthesised part is left out of the item
     * group.
     */
    private val inlineSackPattern = Pattern.compile(
        "^(?<amount>[+-][\\d,]+)\\s+(?<item>.+?)(?:\\s*\\(.*\\))?$"
    )
    /**
     * The lazy item group ends at the first " (", and the sacks group takes everything up to the
     * next ")".
     */
    private val sackChangePattern = Pattern.compile(
        "(?<amount>[+-][\\d,]+) (?<item>.+?) \\((?<sacks>.+?)\\)"
    )
    private val pristinePattern = Pattern.compile(
        "PRISTINE! You found .* (?<quality>Rough|Flawed|Fine|Flawless|Perfect) (?<gem>.*) Gemstone x(?<amount>[\\d,]+)!"
    )
    private val sacksPattern = Pattern.compile(
        "^\\[Sacks\\] \\+(?<amount>[\\d,]+) (?<quality>Rough|Flawed|Fine|Flawless|Perfect) (?<gem>.*) Gemstone"
    )
    private val sacksHoverPattern = Pattern.compile(
        "^\\+(?<amount>[\\d,]+) (?<quality>Rough|Flawed|Fine|Flawless|Perfect) (?<gem>.*) Gemstone"
    )

    data class GemDrop(
        val gem: String,
        val quality: String,
        val amount: Int
    )

    data class SackChange(
        val amount: Int,
        val itemName: String,
        val sacks: List<String>
    )

    /**
     * Returns null when nothing matches; commas are stripped, so "x1,234" gives 1234, while a
     * number too large for Int gives 0 rather than null.
     */
    fun parsePristine(text: String): GemDrop? {
        val matcher = pristinePattern.matcher(text)
        if (!matcher.find()) return null
        return GemDrop(
            gem = matcher.group("gem").trim(),
            quality = matcher.group("quality").trim(),
            amount = matcher.group("amount").replace(",", "").toIntOrNull() ?: 0
        )
    }

    fun parseSacks(text: String): GemDrop? {
        val matcher = sacksPattern.matcher(text)
        if (!matcher.find()) return null
        return GemDrop(
            gem = matcher.group("gem").trim(),
            quality = matcher.group("quality").trim(),
            amount = matcher.group("amount").replace(",", "").toIntOrNull() ?: 0
        )
    }

    /**
     * Same extraction as parseSacks, but the line must start with "+" instead of "[Sacks] +".
     */
    fun parseSacksHoverLine(text: String): GemDrop? {
        val matcher = sacksHoverPattern.matcher(text)
        if (!matcher.find()) return null
        return GemDrop(
            gem = matcher.group("gem").trim(),
            quality = matcher.group("quality").trim(),
            amount = matcher.group("amount").replace(",", "").toIntOrNull() ?: 0
        )
    }

    fun parseItemName(itemName: String): GemDrop? {
        val cleaned = itemName.trim().replace(leadingSymbolPattern, "").trim()
        val matcher = itemNamePattern.matcher(cleaned)
        // "Fine Ruby Gemstone" yields gem "Ruby" and quality "Fine"; amount stays 0 until a caller
        // copies one in.
        if (matcher.find()) {
            return GemDrop(
                gem = matcher.group("gem").trim(),
                quality = matcher.group("quality").trim(),
                amount = 0
            )
        }

        // Names without a quality prefix are treated as rough gemstones
        val roughMatcher = itemNameWithoutQualityPattern.matcher(cleaned)
        // Still requires the word Gemstone, so "Jade Gemstone" becomes Rough Jade and a non-gem
        // name returns null.
        if (roughMatcher.find()) {
            return GemDrop(
                gem = roughMatcher.group("gem").trim(),
                quality = "Rough",
                amount = 0
            )
        }

        return null
    }

    fun parseSackChangeEntries(text: String): List<SackChange> {
        val matches = mutableListOf<SackChange>()
        val matcher = sackChangePattern.matcher(text)
        while (matcher.find()) {
            // Entries whose amount cannot be parsed as Int are skipped; the sign is kept, so
            // removals come out negative.
            val amount = matcher.group("amount").replace(",", "").toIntOrNull() ?: continue
            val item = matcher.group("item").trim()
            // "(Mining Sack, Gemstone Sack)" becomes two names; blank pieces are dropped.
            val sacks = matcher.group("sacks")
                .split(", ")
                .mapNotNull { sack ->
                    sack.trim().takeIf { it.isNotEmpty() }
                }
            matches.add(SackChange(amount = amount, itemName = item, sacks = sacks))
        }
        return matches
    }

    fun parseSackChanges(text: String): List<GemDrop> {
        val changeEntries = parseSackChangeEntries(text)
        if (changeEntries.isNotEmpty()) {
            // Non-gem items are dropped; "-3 Flawed Amber Gemstone (Gemstone Sack)" yields Amber,
            // Flawed, -3.
            return changeEntries.mapNotNull { entry ->
                parseItemName(entry.itemName)?.copy(amount = entry.amount)
            }
        }

        // Fallback: split inline entries onto separate lines and parse each one
        val normalized = text
            .replace("[Sacks]", "")
            .replace("Added:", "")
            .replace("Removed:", "")
            .replace(inlineSackSeparatorRegex, "\n")

        val fallbackMatches = mutableListOf<GemDrop>()
        normalized.lineSequence()
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .forEach { line ->
                val matcher = inlineSackPattern.matcher(line)
                if (!matcher.find()) return@forEach
                // Lines that do not match, have an unparseable amount or name no gemstone are
                // skipped.
                val amount = matcher.group("amount").replace(",", "").toIntOrNull() ?: return@forEach
                val itemName = matcher.group("item").trim()
                val parsed = parseItemName(itemName) ?: return@forEach
                fallbackMatches.add(parsed.copy(amount = amount))
            }
        return fallbackMatches
    }

    /**
     * Names the tier that equivalentAmount measures in for the same flag.
     */
    fun priceQuality(useFlawless: Boolean): String = if (useFlawless) "Flawless" else "Fine"

    // Each quality tier is worth 80 of the tier below it
    fun equivalentAmount(quality: String, amount: Int, useFlawless: Boolean): Double {
        // Counts in Flawless units: 160 Fine gives 2.0, and Rough divides by 512000 (80 cubed);
        // unknown qualities give 0.0.
        return if (useFlawless) {
            when (quality) {
                "Flawless" -> amount.toDouble()
                "Fine" -> amount.toDouble() / 80.0
                "Perfect" -> amount.toDouble() * 80.0
                "Flawed" -> amount.toDouble() / 6400.0
                "Rough" -> amount.toDouble() / 512000.0
                else -> 0.0
            }
        } else {
            // Counts in Fine units: 3 Flawless gives 240.0, and 6400 Rough gives 1.0.
            when (quality) {
                "Fine" -> amount.toDouble()
                "Flawless" -> amount.toDouble() * 80.0
                "Perfect" -> amount.toDouble() * 6400.0
                "Flawed" -> amount.toDouble() / 80.0
                "Rough" -> amount.toDouble() / 6400.0
                else -> 0.0
            }
        }
    }

    /**
     * unitPrice is treated as the price of one unit of the priceQuality tier, so 6400 Rough at
     * price 10 in Fine mode gives 10.0.
     */
    fun profitValue(unitPrice: Double, quality: String, amount: Int, useFlawless: Boolean): Double {
        return unitPrice * equivalentAmount(quality, amount, useFlawless)
    }

    /**
     * ("Fine Jade" gem "Jade", quality "Fine") gives "FINE_JADE_GEM"; spaces in the gem become
     * underscores.
     */
    fun getProductId(gem: String, quality: String): String {
        val qualityPart = quality.uppercase()
        val gemPart = gem.replace(" ", "_").uppercase()
        return "${qualityPart}_${gemPart}_GEM"
    }

    /**
     * Uses the same factors as the Fine branch of equivalentAmount, whatever the flawless setting.
     */
    fun fineEquivalent(quality: String, amount: Int): Double {
        return when (quality) {
            "Flawless" -> amount.toDouble() * 80.0
            "Perfect" -> amount.toDouble() * 6400.0
            "Fine" -> amount.toDouble()
            "Flawed" -> amount.toDouble() / 80.0
            "Rough" -> amount.toDouble() / 6400.0
            else -> 0.0
        }
    }
}
