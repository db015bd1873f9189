package dev.jmu.config

import java.awt.Color

/**
 * Live settings held as private mutable state, so they exist only in memory for the life of the
 * process.
 */
object JMUConfig {
    private var littlefootPopupFadeInTicks = 5
    /**
     * At 20 ticks per second, 5 in, 30 held and 5 out gives a 2-second popup.
     */
    private var littlefootPopupStayTicks = 30
    private var littlefootPopupFadeOutTicks = 5
    /**
     * Both axes start at -1, below every on-screen coordinate from zero upward.
     */
    private var littlefootPopupX = -1
    private var littlefootPopupY = -1
    private var littlefootPopupScale = 1.0f
    private var littlefootPopupText = "Littlefoot!"
    /**
     * 0xFFFFFFFF is too large for an Int, so it is a Long; toInt() keeps the low 32 bits, giving
     * -1, which is opaque white in ARGB.
     */
    private var littlefootPopupColor = 0xFFFFFFFF.toInt()
    private var trackLastLobbyEnabled = false

    /**
     * This is Minecraft's translation key for an unbound key, so the editor starts with no key
     * assigned.
     */
    private var guiEditorKey = "key.keyboard.unknown"

    private var freecamSpeed = 0.18
    private var freecamVerticalSpeed = 0.18

    private var playerNametagsEnabled = false
    private var playerNametagsOutlinePlayers = false
    /**
     * .rgb packs alpha, red, green and blue into one ARGB Int, the same format as the popup
     * colors.
     */
    private var playerNametagsOutlineColor = Color(124, 203, 255, 255).rgb
    private var playerNametagsShowArmor = true
    private var playerNametagsShowHeldItem = true
    private var playerNametagsShowDistance = true
    private var playerNametagsRange = 128.0
    private var playerNametagsScale = 1.0
    private var playerNametagsMinDistance = 5.0

    private var pickobulusCheckerEnabled = false
    private var pickobulusCheckerHideHud = false
    private var pickobulusCheckerScanInterval = 50
    private var pickobulusWaypointOneAlternate = false
    private var pickobulusCheckerPrintAirWaypoint = false
    private var pickobulusCheckerPrintAirWaypointNumber = 1
    private var pickobulusCheckerColumns = 7
    private var pickobulusCheckerHudX = 12
    private var pickobulusCheckerHudY = 92
    private var pickobulusCheckerHudScale = 1.0f

    private var crystalHollowsEdgeScannerEnabled = false
    private var crystalHollowsEdgeTraceLine = true
    private var crystalHollowsEdgeGoldenDragon = true
    private var crystalHollowsEdgeGrotto = true
    private var mineshaftPortalLocatorEnabled = true
    private var lapisCorpseRadarEnabled = false

    private var trackGriefersEnabled = false
    private var trackedGrieferNames = mutableListOf<String>()
    private var trackGriefersPrintChat = true
    private var trackGriefersPopupEnabled = true
    private var grieferPopupShowTitle = true
    private var grieferPopupShowNames = true
    private var grieferPopupFadeInTicks = 5
    /**
     * 5 + 60 + 10 = 75 ticks, or 3.75 seconds at 20 ticks per second.
     */
    private var grieferPopupStayTicks = 60
    private var grieferPopupFadeOutTicks = 10
    private var grieferPopupX = -1
    private var grieferPopupY = -1
    private var grieferPopupScale = 1.0f

    /**
     * Draft's initial values are zero or false placeholders, not the defaults above, so every
     * field needs assigning before a Draft is read.
     */
    class Draft {
        var trackLastLobbyEnabled = false

        var trackLastLobbyPopupFadeInTicks = 0

        var trackLastLobbyPopupStayTicks = 0

        var trackLastLobbyPopupFadeOutTicks = 0

        var trackLastLobbyPopupX = 0

        var trackLastLobbyPopupY = 0

        var trackLastLobbyPopupScale = 0f

        /**
         * A lateinit field that is read before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        lateinit var trackLastLobbyPopupText: String

        var trackLastLobbyPopupColor = 0

        var trackLastLobbyPrintToChat = false
        lateinit var guiEditorKey: String
        var freecamSpeed = 0.0
        var freecamVerticalSpeed = 0.0
        var playerNametagsEnabled = false
        var playerNametagsOutlinePlayers = false
        var playerNametagsOutlineColor = 0
        var playerNametagsShowArmor = false
        var playerNametagsShowHeldItem = false
        var playerNametagsShowDistance = false
        var playerNametagsRange = 0.0
        var playerNametagsScale = 0.0
        var playerNametagsMinDistance = 0.0
        var pickobulusCheckerEnabled = false
        var pickobulusCheckerHideHud = false
        var pickobulusCheckerScanInterval = 0
        var pickobulusWaypointOneAlternate = false
        var pickobulusCheckerPrintAirWaypoint = false
        var pickobulusCheckerPrintAirWaypointNumber = 0
        var pickobulusCheckerColumns = 0
        var pickobulusCheckerHudX = 0
        var pickobulusCheckerHudY = 0
        var pickobulusCheckerHudScale = 0f
        var crystalHollowsEdgeScannerEnabled = false
        var crystalHollowsEdgeTraceLine = false
        var crystalHollowsEdgeGoldenDragon = false
        var crystalHollowsEdgeGrotto = false
        var mineshaftPortalLocatorEnabled = false
        var lapisCorpseRadarEnabled = false
        var trackGriefersEnabled = false
        lateinit var trackedGrieferNames: MutableList<String>
        var trackGriefersPrintChat = false
        var trackGriefersPopupEnabled = false
        var grieferPopupShowTitle = false
        var grieferPopupShowNames = false
        var grieferPopupFadeInTicks = 0
        var grieferPopupStayTicks = 0
        var grieferPopupFadeOutTicks = 0
        var grieferPopupX = 0
        var grieferPopupY = 0
        var grieferPopupScale = 0f
        var littlefootPopupFadeInTicks = 0
        var littlefootPopupStayTicks = 0
        var littlefootPopupFadeOutTicks = 0
        var littlefootPopupX = 0
        var littlefootPopupY = 0
        var littlefootPopupScale = 0f
        lateinit var littlefootPopupText: String
        var littlefootPopupColor = 0
    }
}
