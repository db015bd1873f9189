/*
 * Turns tab-list lines and chat text into corpse counts, a Mayhem perk and an allowed event name.
 * parseTabState strips formatting from each tab line, then runs three independent regexes on it.
 * One line can therefore add to the counts, set the perk and set the event. Later lines overwrite
 * earlier perk and event values. The result is a TabSnapshot that the controller reads once per
 * scan tick.
 */
package dev.jmu.feature.corpse

import dev.jmu.JMUMod
import dev.jmu.util.NormalizedTextParsers
import net.minecraft.class_124
import net.minecraft.class_310

object CorpseDetectorSupport {
    const val TITLE_DISPLAY_TICKS = 60
    const val SCAN_DURATION_TICKS = 200

    /**
     * Group 1 is the perk name found after any Mayhem marker; "Scrap Chance" is mapped to
     * "Suspicious Scrap" so both wordings give one value.
     */
    fun extractMayhemPerk(text: String): String? {
        val match = mayhemRegex.find(text) ?: return null
        val perk = match.groupValues[1].trim()
        return if (perk == "Scrap Chance") "Suspicious Scrap" else perk
    }

    fun parseTabState(client: class_310): TabSnapshot {
        // When client.method_1562() returns null, an empty TabSnapshot is returned and no lines
        // are read.
        if (client.method_1562() == null) return TabSnapshot()

        var lapis = 0
        var umber = 0
        var tungsten = 0
        var vanguard = 0
        var foundAny = false
        var mayhemPerk: String? = null
        var event: String? = null

        // Strip formatting codes from each tab line
        NormalizedTextParsers.tabPlayerLines(client) { class_124.method_539(it) ?: it }.forEach { entry ->
            val cleanName = entry.clean

            extractMayhemPerk(cleanName)?.let { mayhemPerk = it }

            val corpseMatch = corpseLineRegex.find(cleanName)
            if (corpseMatch != null) {
                val type = CorpseType.fromTabLabel(corpseMatch.groupValues[1])
                val valueStr = corpseMatch.groupValues[2].trim().uppercase()
                // A looted state stands for a single corpse; otherwise the value is a count
                val count = when {
                    valueStr == "NOT LOOTED" -> 1
                    valueStr == "LOOTED" -> 1
                    else -> valueStr.toIntOrNull() ?: 0
                }

                // For example, "Lapis: 2", "Umber: NOT LOOTED" and "Umber: LOOTED" give lapis 2
                // and umber 2, a total of 4; "Tungsten: ?" parses as 0, so it neither counts nor
                // sets foundAny.
                if (count > 0) foundAny = true

                // Labels for which CorpseType.fromTabLabel returns null are skipped.
                when (type) {
                    CorpseType.LAPIS -> if (count > 0) lapis += count
                    CorpseType.UMBER -> if (count > 0) umber += count
                    CorpseType.TUNGSTEN -> if (count > 0) tungsten += count
                    CorpseType.VANGUARD -> if (count > 0) vanguard += count
                    null -> {}
                }
            }

            // An event line sets foundAny only if normalizePopupEvent accepts the name.
            eventRegex.find(cleanName)?.let { match ->
                normalizePopupEvent(match.groupValues[1].trim())?.let { popupEvent ->
                    event = popupEvent
                    foundAny = true
                }
            }
        }

        return TabSnapshot(
            counts = CorpseCounts(lapis, umber, tungsten, vanguard),
            foundAny = foundAny,
            mayhemPerk = mayhemPerk,
            event = event,
        )
    }

    /**
     * Collapses runs of whitespace and returns the list's own spelling, so "2X   powder" becomes
     * "2x Powder". Empty text, "None", the three Year names and anything not in allowedPopupEvents
     * give null.
     */
    fun normalizePopupEvent(raw: String): String? {
        val clean = raw.replace(collapsedWhitespaceRegex, " ").trim()
        if (clean.isEmpty() || clean.equals("None", ignoreCase = true)) return null
        if (clean.equals("Year of the Seal", ignoreCase = true)) return null
        if (clean.equals("Year of the Pig", ignoreCase = true)) return null
        if (clean.equals("Year of the Witch", ignoreCase = true)) return null

        return allowedPopupEvents.firstOrNull { clean.equals(it, ignoreCase = true) }
    }

    private val allowedPopupEvents = listOf(
        "Better Together",
        "Gone with the Wind",
        "Fortunate Freezing",
        "2x Powder",
    )

    fun extractCorpseLootType(text: String): CorpseType? {
        return CorpseType.fromLootMessage(text)
    }

    fun dumpTabList(client: class_310) {
        if (client.method_1562() == null) return
        JMUMod.LOGGER.info("--- JMU Tab List Dump Start ---")
        NormalizedTextParsers.tabPlayerLines(client) { class_124.method_539(it) ?: it }.forEach { entry ->
            JMUMod.LOGGER.info("TabEntry: '{}' (Raw: '{}')", entry.clean, entry.raw.replace('\u00A7', '&'))
        }
        JMUMod.LOGGER.info("--- JMU Tab List Dump End ---")
    }

    /**
     * An unanchored find with a leading \s* allows text before the label; group 2 takes the rest
     * of the line as the value.
     */
    private val corpseLineRegex = "\\s*(Lapis|Umber|Tungsten|Vanguard)\\s*:\\s*(.+)".toRegex(RegexOption.IGNORE_CASE)
    private val mayhemRegex = "(?:MAYHEM!?|Mayhem:?)(?:.*?)(Pickaxe Ability|Cold Resistance|Mining Speed|Mining Fortune|Suspicious Scrap|Scrap Chance)".toRegex(RegexOption.IGNORE_CASE)
    private val eventRegex = "Event:\\s*(.+)".toRegex(RegexOption.IGNORE_CASE)
    private val collapsedWhitespaceRegex = "\\s+".toRegex()
}
