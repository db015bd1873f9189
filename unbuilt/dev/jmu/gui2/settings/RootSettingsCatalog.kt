package dev.jmu.gui2.settings

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.gui2.components.CardSection

object RootSettingsCatalog {
    fun build(context: CatalogContext): CatalogSections {
        // Computed once so the tabbed and advanced lists split the same definitions, each landing
        // in exactly one of them.
        val definitions = allDefinitions(context)
        // Non-advanced entries must carry a tab, or the tab!! throws. groupBy keeps
        // first-appearance order, so tab, section and entry order follow the definition order.
        // Advanced entries skip tabs and are grouped by section alone.
        return CatalogSections(
            definitions
                .filterNot { it.advanced }
                .groupBy { it.tab!! }
                .mapValues { (_, entries) ->
                    entries.groupBy { it.section }.map { (sectionName, sectionEntries) ->
                        CardSection(
                            title = sectionName,
                            subtitle = sectionSubtitle(sectionName),
                            entries = sectionEntries.map { it.buildAdapter(context) },
                            hidden = hiddenSection(sectionName),
                        )
                    }
                },
            definitions
                .filter { it.advanced }
                .groupBy { it.section }
                .map { (sectionName, entries) ->
                    CardSection(
                        title = sectionName,
                        subtitle = sectionSubtitle(sectionName),
                        entries = entries.map { it.buildAdapter(context) },
                        hidden = hiddenSection(sectionName),
                    )
                },
        )
    }

    /**
     * A non-null subtitle from VariantCompat wins over this table. Names not listed, and those
     * mapped to "", get an empty subtitle.
     */
    private fun sectionSubtitle(section: String): String =
        VariantCompat.sectionSubtitle(section) ?: when (section) {
            "Setup" -> "Assists Making Routes"
            "Main" -> "Detailed Waypoint Configuration"
            "Campfire" -> "Optimizes Campfire Placement"
            "Customize" -> "Change Waypoint Colors"
            "Wisp Config" -> "Deployable Timers + Radius Rendering"
            "Gemstone Highlight" -> "Outline Targeted Block"
            "Griefer Tracking" -> "Local watchlist + lobby alerts"
            "Shaft PBs" -> "Track Your Best Mineshaft Runs"
            "Gemstone Profits" -> ""
            "Track Last Lobby" -> "Warns before same-lobby shaft attempts"
            "Shaft Stats" -> "Shaft Stats HUD, Spawn Time Popup"
            "Gemstone Stats" -> "Gem Profit + Efficiency Trackers"
            "Party Shafting" -> "Party Notis + Warping"
            "Corpse Popup" -> "Corpse and Mineshaft Mayhem Info"
            "Sound Settings" -> ""
            "Popup Duration" -> "Popup fade in, stay, and fade out ticks"
            "Timers" -> "Stopwatch + Timer"
            "Mineshafts" -> "Portal locator and shaft qol"
            "Shafting" -> "Portal Locator and Shaft QOL"
            "History" -> "View Your Mineshaft PBs"
            "Pickaxe Ability HUD" -> "Widgetless Ability Cooldown and QOL"
            "Miscellaneous Extras" -> "Pristine Display, Lobby Marker, and Mining QOL"
            "Configuration" -> "Customize HUD layout and Popups"
            "Now Playing" -> "Song Display"
            else -> ""
        }

}
