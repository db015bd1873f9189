/*
 * Maps location id strings to island entries and display names, with UNKNOWN as the fallback for
 * any id not listed.
 */
package dev.jmu.data

/**
 * Known Hypixel SkyBlock island types.
 * The `id` is the location id used for lookup.
 */
enum class IslandType(val id: String, val displayName: String) {
    /**
     * Fallback returned by both lookups, so they never return null.
     */
    UNKNOWN("unknown", "Unknown"),

    // Hub
    HUB("hub", "Hub"),
    DUNGEON_HUB("dungeon_hub", "Dungeon Hub"),

    // Player islands
    PRIVATE_ISLAND("dynamic", "Private Island"),

    GARDEN("garden", "Garden"),

    // Mining
    GOLD_MINE("mining_1", "Gold Mine"),
    DEEP_CAVERNS("mining_2", "Deep Caverns"),
    DWARVEN_MINES("mining_3", "Dwarven Mines"),
    CRYSTAL_HOLLOWS("crystal_hollows", "Crystal Hollows"),
    GLACITE_TUNNELS("mineshaft", "Glacite Tunnels"),
    GLACITE_MINESHAFT("glacite_mineshaft", "Glacite Mineshaft"),

    // Combat
    SPIDER_DEN("combat_1", "Spider's Den"),
    CRIMSON_ISLE("crimson_isle", "Crimson Isle"),
    THE_END("combat_3", "The End"),

    PARK("foraging_1", "The Park"),
    JERRY_WORKSHOP("winter", "Jerry's Workshop"),
    THE_RIFT("rift", "The Rift"),
    KUUDRA("kuudra", "Kuudra"),
    FARMING_ISLANDS("farming", "The Farming Islands");

    companion object {
        /**
         * Built once from every entry; associateBy keeps the last entry for a repeated id.
         */
        private val byId = entries.associateBy { it.id }

        /**
         * Lookup is exact and case-sensitive: "garden" gives GARDEN, "Garden" gives UNKNOWN.
         */
        fun fromId(id: String): IslandType = byId[id] ?: UNKNOWN

        /**
         * Same map lookup as fromId, so both always agree for the same string.
         */
        fun fromHypixelLocation(location: String): IslandType {
            return byId[location] ?: UNKNOWN
        }
    }
}
