package dev.jmu.config

import java.awt.Color

/**
 * A Kotlin object is a single instance, so every reader shares these mutable values.
 */
object JMUConfig {
    var playerNametagsOutlinePlayers: Boolean = false

    /**
     * Color.rgb packs alpha, red, green and blue into one Int, so this stores 0xFF7CCBFF. The 255
     * alpha makes it fully opaque.
     */
    var playerNametagsOutlineColor: Int = Color(124, 203, 255, 255).rgb

    var playerNametagsShowArmor: Boolean = true

    var playerNametagsShowHeldItem: Boolean = true

    var playerNametagsShowDistance: Boolean = true

    var playerNametagsRange: Double = 128.0

    var playerNametagsScale: Double = 1.0

    var playerNametagsMinDistance: Double = 5.0

    var pickobulusCheckerEnabled: Boolean = false

    var pickobulusCheckerHideHud: Boolean = false

    var pickobulusCheckerScanInterval: Int = 50

    var pickobulusWaypointOneAlternate: Boolean = false

    var pickobulusCheckerPrintAirWaypoint: Boolean = false

    var pickobulusCheckerPrintAirWaypointNumber: Int = 1

    var pickobulusCheckerColumns: Int = 7

    var pickobulusCheckerHudX: Int = 12

    var pickobulusCheckerHudY: Int = 92

    var pickobulusCheckerHudScale: Float = 1.0f

    var crystalHollowsEdgeScannerEnabled: Boolean = false

    var crystalHollowsEdgeTraceLine: Boolean = true

    var crystalHollowsEdgeGoldenDragon: Boolean = true

    var crystalHollowsEdgeGrotto: Boolean = true

    var mineshaftPortalLocatorEnabled: Boolean = true

    var lapisCorpseRadarEnabled: Boolean = false

    var trackGriefersEnabled: Boolean = false

    /**
     * Typed as a read-only List, so callers replace the whole list by assigning this property
     * rather than adding or removing names in place.
     */
    var trackedGrieferNames: List<String> = ArrayList()

    var trackGriefersPrintChat: Boolean = true

    var trackGriefersPopupEnabled: Boolean = true

    var grieferPopupShowTitle: Boolean = true

    var grieferPopupShowNames: Boolean = true

    var grieferPopupFadeInTicks: Int = 5

    var grieferPopupStayTicks: Int = 60

    var grieferPopupFadeOutTicks: Int = 10

    var grieferPopupX: Int = -1

    var grieferPopupY: Int = -1

    var grieferPopupScale: Float = 1.0f

    var grieferPopupTitleText: String = "{title}"

    var grieferPopupTitleColor: Int = -43691

    var grieferPopupNamesColor: Int = -1

}
