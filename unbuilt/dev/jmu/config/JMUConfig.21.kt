package dev.jmu.config

import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.data.ShaftPbType

object JMUConfig {
    /**
     * toMutableList and toMutableSet copy the default key collections, so editing these orders or
     * sets leaves the shared defaults unchanged.
     */
    private var statsHudLineOrder: MutableList<String> = StatsHudLineKeys.ALL.toMutableList()
    private var summaryLineOrder: MutableList<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()
    private var summaryShaftTypes: MutableSet<String> = ShaftPbType.defaultSummaryKeys().toMutableSet()
    private var savedShaftTypes: MutableSet<String> = ShaftPbType.defaultSavedKeys().toMutableSet()
    /**
     * ranksBy and appliedRanksBy are kept as separate sets, and both start empty.
     */
    private var ranksBy: MutableSet<String> = mutableSetOf()
    private var appliedRanksBy: MutableSet<String> = mutableSetOf()
    private var gemstoneProfitLineOrder: MutableList<String> = GemstoneProfitLineKeys.ALL.toMutableList()

    private var shaftWarperMessageEvents: MutableSet<String> = mutableSetOf()

    // Griefer tracking config: names plus popup Y/scale.
    private var trackedGrieferNames: MutableList<String> = mutableListOf()
    private var grieferPopupY: Int = -1
    private var grieferPopupScale: Float = 1f

    enum class WispRadiusMode { OFF, YOU_ONLY, EVERYONE }
    enum class DeployableRenderMode { RING, HIGHLIGHT, SPHERE, SPHERE_2 }
    enum class PristineDisplayMode {
        NORMAL,
        COMPACT,
        HIDDEN,
        SEPARATE_GUI
    }
    enum class NowPlayingDisplayMode { COMPACT, NORMAL, LONG, TITLE }

    /**
     * Draft mirrors every private field above one to one, but with read-only types. A field added
     * to the object needs a matching property here.
     */
    data class Draft(
        val statsHudLineOrder: List<String>,
        val shaftWarperMessageEvents: Set<String>,
        val gemstoneProfitLineOrder: List<String>,
        val summaryLineOrder: List<String>,
        val summaryShaftTypes: Set<String>,
        val savedShaftTypes: Set<String>,
        val ranksBy: Set<String>,
        val appliedRanksBy: Set<String>,
        val trackedGrieferNames: List<String>,
        val grieferPopupY: Int,
        val grieferPopupScale: Float,
    )

}
