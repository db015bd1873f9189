/*
 * Holds one immutable snapshot of toggles, key bindings, HUD positions and tuning numbers for the
 * experimental features, each with a default so a no-argument constructor call yields a complete
 * configuration. Because every property is a val in a data class, changing a setting means
 * building a new instance, for example with the generated copy function, and equality compares
 * every field.
 */
package dev.jmu.config.model

/**
 * Key fields hold key names as text, and several default to the unknown key name, leaving those
 * actions unbound. No field here is clamped, so slot numbers, scales, ranges and delays must be
 * checked wherever they are read. The outline colour literal 0xFF7CCBFF is larger than
 * Int.MAX_VALUE, so toInt() keeps its 32 bits as a negative Int.
 */
data class ExperimentalSettings(
    val nowPlayingHudEnabled: Boolean = false,
    val nowPlayingHudX: Int = 10,
    val nowPlayingHudY: Int = 250,
    val nowPlayingHudScale: Float = 1.0F,
    val nowPlayingIcyTheme: Boolean = true,
    val nowPlayingControlKey: String = "key.keyboard.unknown",
    val openConfigKey: String = "key.keyboard.right.shift",
    val routeManagerKey: String = "key.keyboard.unknown",
    val nowPlayingDisplayMode: NowPlayingDisplayMode = NowPlayingDisplayMode.NORMAL,
    val quickWarpEnabled: Boolean = false,
    val quickWarpKey: String = "key.keyboard.f7",
    val quickWarp2Key: String = "key.keyboard.f8",
    val quickWarp2AutoStartEnabled: Boolean = false,
    val quickWarp2AutoStartDelayMs: Int = 250,
    val quickWarpRotationMs: Int = 350,
    val quickWarpEtherwarpSlot: Int = 1,
    val quickWarpFishingRodSlot: Int = 2,
    val quickWarpDrillSlot: Int = 3,
    val quickWarpPickobulusSwapDelayMs: Int = 150,
    val freecamEnabled: Boolean = false,
    val freecamKey: String = "key.keyboard.f6",
    val guiEditorKey: String = "key.keyboard.unknown",
    val freecamSpeed: Double = 0.18,
    val freecamVerticalSpeed: Double = 0.18,
    val playerNametagsEnabled: Boolean = false,
    val playerNametagsOutlinePlayers: Boolean = false,
    val playerNametagsOutlineColor: Int = 0xFF7CCBFF.toInt(),
    val playerNametagsShowArmor: Boolean = true,
    val playerNametagsShowHeldItem: Boolean = true,
    val playerNametagsShowDistance: Boolean = true,
    val playerNametagsRange: Double = 128.0,
    val playerNametagsScale: Double = 1.0,
    val playerNametagsMinDistance: Double = 5.0,
    val pickobulusCheckerEnabled: Boolean = false,
    val pickobulusCheckerHideHud: Boolean = false,
    val pickobulusCheckerScanInterval: Int = 50,
    val pickobulusWaypointOneAlternate: Boolean = false,
    val pickobulusCheckerPrintAirWaypoint: Boolean = false,
    val pickobulusCheckerPrintAirWaypointNumber: Int = 1,
    val pickobulusCheckerColumns: Int = 7,
    val pickobulusCheckerHudX: Int = 12,
    val pickobulusCheckerHudY: Int = 92,
    val pickobulusCheckerHudScale: Float = 1.0F,
    val crystalHollowsEdgeScannerEnabled: Boolean = false,
    val crystalHollowsEdgeTraceLine: Boolean = true,
    val crystalHollowsEdgeGoldenDragon: Boolean = true,
    val crystalHollowsEdgeGrotto: Boolean = true,
    val mineshaftPortalLocatorEnabled: Boolean = true,
    val lapisCorpseRadarEnabled: Boolean = false
)
