/*
 * Maps scoreboard location names to a fixed set of SkyBlock areas, each with an id, a display
 * name, its location strings and a primary flag. The companion builds an id lookup and primary and
 * secondary lists once, when the class loads. Detection walks scoreboard lines in order and,
 * within each line, areas in declaration order, so the first match wins unless Glacite Tunnels
 * matches later.
 */
package dev.jmu.data

/**
 * Each scoreboardAreas entry is matched as a case-insensitive substring of a line, so a short name
 * also matches inside longer text.
 */
enum class SkyBlockArea(
    val id: String,
    val displayName: String,
    val scoreboardAreas: List<String>,
    val isPrimary: Boolean = false
) {
    GLACITE_TUNNELS(
        "glacite_tunnels", "Glacite Tunnels",
        listOf("Glacite Tunnels", "Dwarven Base Camp"),
        isPrimary = true
    ),
    /**
     * "Jungle" also matches a "Jungle Island" line, and because this entry comes before PARK, such
     * a line resolves to CRYSTAL_HOLLOWS.
     */
    CRYSTAL_HOLLOWS(
        "crystal_hollows", "Crystal Hollows",
        listOf(
            "Crystal Nucleus", "Jungle", "Mithril Deposits",
            "Precursor Remnants", "Goblin Holdout", "Magma Fields",
            "Fairy Grotto"
        ),
        isPrimary = true
    ),
    DWARVEN_MINES(
        "dwarven_mines", "Dwarven Mines",
        listOf(
            "Dwarven Mines", "Dwarven Village", "The Forge",
            "Forge Basin", "The Lift"
        ),
        isPrimary = true
    ),
    CRIMSON_ISLE(
        "crimson_isle", "Crimson Isle",
        listOf("Crimson Isle", "Stronghold", "The Wasteland"),
        isPrimary = true
    ),
    THE_END(
        "the_end", "The End",
        listOf("The End", "Dragon's Nest", "Void Sepulture"),
        isPrimary = true
    ),
    DEEP_CAVERNS(
        "deep_caverns", "Deep Caverns",
        listOf("Deep Caverns", "Gunpowder Mines"),
        isPrimary = true
    ),
    GOLD_MINE(
        "gold_mine", "Gold Mine",
        listOf("Gold Mine"),
        isPrimary = true
    ),
    HUB(
        "hub", "Hub",
        listOf(
            "Village", "Auction House", "Bank", "Bazaar Alley",
            "Community Center", "Graveyard", "Ruins", "Forest",
            "Mountain", "Wilderness", "Farm", "Fisherman's Hut",
            "Museum", "Wizard Tower", "Dark Auction"
        )
    ),
    SPIDER_DEN(
        "spider_den", "Spider's Den",
        listOf("Spider Nest", "Spider's Den", "Arachne's Sanctuary")
    ),
    PARK(
        "park", "The Park",
        listOf(
            "Birch Park", "Spruce Woods", "Dark Thicket",
            "Savanna Woodland", "Jungle Island", "Howling Cave",
            "Park"
        )
    ),
    GALATEA(
        "galatea", "Galatea",
        listOf("Tangleburg's Path", "Tangleburg")
    ),
    THE_BARN(
        "the_barn", "The Barn",
        listOf("The Barn")
    ),
    MUSHROOM_DESERT(
        "mushroom_desert", "Mushroom Desert",
        listOf("Desert Settlement", "Mushroom Desert", "Trapper's Den")
    ),
    DUNGEON_HUB(
        "dungeon_hub", "Dungeon Hub",
        listOf("Dungeon Hub")
    ),
    /**
     * "Wizard Tower" is also listed under HUB, which is declared earlier, so a line containing
     * only that name resolves to HUB.
     */
    THE_RIFT(
        "the_rift", "The Rift",
        listOf("The Rift", "Wizard Tower")
    ),
    BACKWATER_BAYOU(
        "backwater_bayou", "Backwater Bayou",
        listOf("Backwater Bayou")
    );

    companion object {
        /**
         * Keys are exact, case-sensitive ids; if two entries shared an id, associateBy would keep
         * the later one.
         */
        private val byId: Map<String, SkyBlockArea> = entries.associateBy { it.id }

        /**
         * Both lists keep declaration order.
         */
        val primaryIslands: List<SkyBlockArea> = entries.filter { it.isPrimary }

        val secondaryIslands: List<SkyBlockArea> = entries.filter { !it.isPrimary }

        fun fromId(id: String): SkyBlockArea? = byId[id]

        /**
         * Returns null for an empty list or when no line matches.
         */
        fun detectFromScoreboard(scoreboardLines: List<String>): SkyBlockArea? {
            var bestMatch: SkyBlockArea? = null
            for (line in scoreboardLines) {
                for (area in entries) {
                    if (area.scoreboardAreas.any { line.contains(it, ignoreCase = true) }) {
                        // Keeps only the first hit; every later match is ignored except Glacite
                        // Tunnels.
                        if (bestMatch == null) bestMatch = area
                        // Glacite Tunnels takes precedence over any earlier match
                        if (area == GLACITE_TUNNELS) return GLACITE_TUNNELS
                    }
                }
            }
            return bestMatch
        }
    }
}
