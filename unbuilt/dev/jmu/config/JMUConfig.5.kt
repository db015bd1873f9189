package dev.jmu.config

/**
 * A Kotlin object, so there is one shared instance; every field starts at the default written here
 * and can be reassigned at runtime.
 */
object JMUConfig {

    //ability
    var performanceHudY: Int = 10

    var enableAbilityCooldownHud: Boolean = true
    var showAbilityDurationHud: Boolean = true

    var abilityNoPopup: Boolean = false
    var abilityPopupFadeInTicks: Int = 4
    var abilityPopupStayTicks: Int = 40
    var abilityPopupFadeOutTicks: Int = 10

    var abilityPopupX: Int = -1
    var abilityPopupY: Int = -1
    var abilityPopupScale: Float = 1.0f

    var abilityPopupCountdownText: String = "{seconds}"
    var abilityPopupFinalText: String = "Ability Ready!"

    /**
     * These ARGB values are written as hex literals with toInt() because an alpha byte of FF puts
     * them above Int.MAX_VALUE. The conversion keeps the bit pattern, so the stored Int is
     * negative: 0xFFFFAA00 is 4294945280, which becomes -22016.
     */
    var abilityPopupCountdownColor: Int = 0xFFFFAA00.toInt()
    var abilityPopupFinalColor: Int = 0xFFFFD700.toInt()

    //cooldown / duration
    var abilityHudX: Int = 10
    var abilityHudY: Int = 120

    var abilityDurationHudX: Int = 10
    var abilityDurationHudY: Int = 140

    //mining
    var flowstateHudEnabled: Boolean = false
    var flowstateShowStacks: Boolean = true
    var flowstateHudX: Int = 10
    var flowstateHudY: Int = 160

    //skymall
    var skymallHudEnabled: Boolean = false
    var skymallHudX: Int = 10
    var skymallHudY: Int = 180

    var precisionMinerHelperEnabled: Boolean = false



    var lastSkymallPerkName: String = ""
    var lastSkymallPerkUntilMs: Long = 0

    var abilityHudScale: Float = 1.0f
    var performanceHudScale: Float = 1.0f
    var abilityCooldownHudScale: Float = 1.0f
    var abilityDurationHudScale: Float = 1.0f
    var flowstateHudScale: Float = 1.0f
    var skymallHudScale: Float = 1.0f
    var gemstoneProfitHudScale: Float = 1.0f
    var statsHudScale: Float = 1.0f
    var efficiencyHudScale: Float = 1.0f
    var stopwatchHudScale: Float = 1.0f
    var timerHudScale: Float = 1.0f


    //nowplaying
    var nowPlayingHudEnabled: Boolean = false
    var nowPlayingHudX: Int = 10
    var nowPlayingHudY: Int = 250
    var nowPlayingHudScale: Float = 1.0f
    var nowPlayingIcyTheme: Boolean = true
    /**
     * "key.keyboard.unknown" is the key name for no binding, so this and routeManagerKey start
     * unbound.
     */
    var nowPlayingControlKey: String = "key.keyboard.unknown"
    var openConfigKey: String = "key.keyboard.right.shift"
    var routeManagerKey: String = "key.keyboard.unknown"

    enum class NowPlayingDisplayMode {
        COMPACT,
        NORMAL,
        LONG,
        TITLE
    }

    var nowPlayingDisplayMode: NowPlayingDisplayMode =
        NowPlayingDisplayMode.NORMAL


    //quick warp
    var quickWarpEnabled: Boolean = false
    var quickWarpKey: String = "key.keyboard.f7"
    var quickWarp2Key: String = "key.keyboard.f8"
    var quickWarp2AutoStartEnabled: Boolean = false
    var quickWarp2AutoStartDelayMs: Int = 250
    var quickWarpRotationMs: Int = 350
    var quickWarpEtherwarpSlot: Int = 1
    var quickWarpFishingRodSlot: Int = 2
    var quickWarpDrillSlot: Int = 3
    var quickWarpPickobulusSwapDelayMs: Int = 150

    var freecamEnabled: Boolean = false
    var freecamKey: String = "key.keyboard.f6"
    var guiEditorKey: String = "key.keyboard.unknown"
    var freecamSpeed: Double = 0.18
    var freecamVerticalSpeed: Double = 0.18




    //nametags
    var playerNametagsEnabled: Boolean = false
    var playerNametagsOutlinePlayers: Boolean = false

}
