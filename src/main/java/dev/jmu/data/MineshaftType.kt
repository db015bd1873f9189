/*
 * Gives each mineshaft variant a display label and the ID text it shows on a scoreboard, and looks
 * a variant up from either one. Both lookups walk the entries in declaration order and return the
 * first match, or null if none match.
 */
package dev.jmu.data

enum class MineshaftType(
    val displayName: String,
    val scoreboardId: String,
    val isPrimary: Boolean = false,
    val scoreboardAliases: Set<String> = emptySet()
) {
    /**
     * Every entry from here through OPAL_1 passes isPrimary as true. The entries after that use
     * the false default.
     */
    JASP_1("Jasper 1", "JASP_1", true),
    JASP_C("Jasper Crystal", "JASP_C", true),

    TUNG_1("Tungsten", "TUNG_1", true),
    UMBE_1("Umber", "UMBE_1", true),

    SAPP_1("Sapphire 1", "SAPP_1", true),
    SAPP_2("Sapphire 2", "SAPP_2", true),

    AMBE_1("Amber 1", "AMBE_1", true),
    AMBE_2("Amber 2", "AMBE_2", true),

    AMET_1("Amethyst 1", "AMET_1", true),
    AMET_2("Amethyst 2", "AMET_2", true),

    PERI_1("Peridot 1", "PERI_1", true),
    PERI_2("Peridot 2", "PERI_2", true),

    RUBY_1("Ruby 1", "RUBY_1", true),
    RUBY_2("Ruby 2", "RUBY_2", true),

    JADE_1("Jade 1", "JADE_1", true),
    JADE_2("Jade 2", "JADE_2", true),

    OPAL_1("Opal", "OPAL_1", true),

    TOPA_1("Topaz 1", "TOPA_1"),
    TOPA_2("Topaz 2", "TOPA_2"),

    AQUA_1("Aquamarine 1", "AQUA_1"),
    AQUA_2("Aquamarine 2", "AQUA_2"),

    CITR_1("Citrine 1", "CITR_1"),
    CITR_2("Citrine 2", "CITR_2"),

    ONYX_1("Onyx 1", "ONYX_1"),
    ONYX_2("Onyx 2", "ONYX_2"),

    TITA_1("Titanium", "TITA_1"),
    /**
     * Scoreboard text with any of these alias strings also resolves to FAIR_1.
     */
    FAIR_1("Fairy 1", "FAIR_1", scoreboardAliases = setOf("FAIRY_1", "VANG_1", "VANGUARD_1")),

    OPAL_C("Opal Crystal", "OPAL_C"),

    AQUA_C("Aquamarine Crystal", "AQUA_C"),
    PERI_C("Peridot Crystal", "PERI_C"),

    CITR_C("Citrine Crystal", "CITR_C"),
    ONYX_C("Onyx Crystal", "ONYX_C"),

    RUBY_C("Ruby Crystal", "RUBY_C"),

    LITT_L("Littlefoot", "LITT_L");

    fun matchesScoreboardText(text: String): Boolean {
        // This is a case-insensitive substring test, so text such as "Zone: ruby_2" matches
        // RUBY_2. The aliases are checked only when the main ID is absent.
        if (text.contains(scoreboardId, ignoreCase = true)) return true
        return scoreboardAliases.any { alias -> text.contains(alias, ignoreCase = true) }
    }

    fun allScoreboardIds(): Set<String> = buildSet {
        add(scoreboardId)
        addAll(scoreboardAliases)
    }

    companion object {
        /**
         * The name must equal the display name in full, ignoring case; a partial name matches
         * nothing.
         */
        fun fromDisplayName(name: String): MineshaftType? =
            entries.firstOrNull { it.displayName.equals(name, ignoreCase = true) }

        /**
         * Matching is by substring and the first hit wins, so text holding two IDs resolves to the
         * entry declared earlier.
         */
        fun fromScoreboardId(id: String): MineshaftType? =
            entries.firstOrNull { it.matchesScoreboardText(id) }
    }
}
