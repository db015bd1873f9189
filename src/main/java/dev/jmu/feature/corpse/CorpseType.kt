/*
 * Ties each corpse kind to its display name, tab label, helmet ids and radar color, and turns raw
 * tab labels, helmet ids or loot chat lines back into a kind, returning null when nothing matches.
 */
package dev.jmu.feature.corpse

enum class CorpseType(
    val displayName: String,
    val tabLabel: String,
    val helmetIds: Set<String>,
    val radarColor: Int,
) {
    LAPIS(
        displayName = "Lapis",
        tabLabel = "Lapis",
        helmetIds = setOf("LAPIS_ARMOR_HELMET"),
        radarColor = -8_989_441,
    ),
    UMBER(
        displayName = "Umber",
        tabLabel = "Umber",
        helmetIds = setOf("ARMOR_OF_YOG_HELMET", "YOG_HELMET", "UMBER_ARMOR_HELMET"),
        radarColor = -3_831_206,
    ),
    TUNGSTEN(
        displayName = "Tungsten",
        tabLabel = "Tungsten",
        helmetIds = setOf("MINERAL_HELMET", "TUNGSTEN_ARMOR_HELMET"),
        radarColor = -2_037_776,
    ),
    VANGUARD(
        displayName = "Vanguard",
        tabLabel = "Vanguard",
        helmetIds = setOf("VANGUARD_HELMET"),
        radarColor = -14_739,
    );

    companion object {
        /**
         * Case-insensitive whole-string match with no trimming, so "lapis" matches LAPIS but "
         * Lapis" does not.
         */
        fun fromTabLabel(raw: String): CorpseType? =
            entries.firstOrNull { raw.equals(it.tabLabel, ignoreCase = true) }

        fun fromHelmetId(raw: String?): CorpseType? {
            if (raw == null) return null
            // Trimming and uppercasing first lets " yog_helmet" resolve to UMBER; an id listed
            // under two kinds would go to the earlier entry.
            val normalized = raw.trim().uppercase()
            return entries.firstOrNull { normalized in it.helmetIds }
        }

        fun fromLootMessage(raw: String): CorpseType? {
            val normalized = raw.trim().uppercase()
            // The whole line must equal, for example, "UMBER CORPSE LOOT!" after normalizing, so
            // any extra text yields null.
            return entries.firstOrNull { normalized == "${it.displayName.uppercase()} CORPSE LOOT!" }
        }
    }
}
