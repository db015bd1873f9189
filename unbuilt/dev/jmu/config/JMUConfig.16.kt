package dev.jmu.config

import java.awt.Color

object JMUConfig {
    enum class NowPlayingDisplayMode {
        COMPACT,
        NORMAL,
        LONG,
        TITLE
    }

    private var corpseNotifier = true
    private var littlefootHighlightEnabled = true
    private var littlefootDetectionEnabled = true
    private var littlefootShowPopup = true
    private var littlefootPrintMessage = false
    private var gemstoneHighlight = false
    /**
     * Stored as a packed ARGB Int from Color.rgb, with alpha in the top byte. An alpha of 180 out
     * of 255 gives about 70% opacity, and the top bit makes the Int negative.
     */
    private var gemstoneHighlightColor = Color(255, 0, 2, 180).rgb
    private var gemstoneHighlightThickness = 6
    private var highlightAllBlocks = false
    private var renderHitboxesInShafts = false
    private var campfireSoundEnabled = true
    private var abilitySoundEnabled = true
    private var wispSoundEnabled = true
    private var corpsePopupShowCorpses = true
    private var corpsePopupShowMayhem = true
    private var corpsePopupShowEvent = true
    /**
     * Total lifetime is fade-in plus stay plus fade-out: 4 + 40 + 16 = 60 ticks.
     */
    private var corpsePopupFadeInTicks = 4
    private var corpsePopupStayTicks = 40
    private var corpsePopupFadeOutTicks = 16
    private var corpsePopupX = -1
    private var corpsePopupY = -1
    private var corpsePopupScale = 1f
    private var showLastShaftSpawnPopup = true
    /**
     * Total lifetime is 4 + 60 + 16 = 80 ticks, longer than the corpse popup because the stay
     * phase is longer.
     */
    private var shaftSpawnPopupFadeInTicks = 4
    private var shaftSpawnPopupStayTicks = 60
    private var shaftSpawnPopupFadeOutTicks = 16
    private var shaftSpawnPopupX = -1
    private var shaftSpawnPopupY = -1
    private var shaftSpawnPopupScale = 1f
    private var showLastShaftSpawnHud = false
    private var mayhemHudEnabled = false
    private var mayhemHudX = 10
    private var mayhemHudY = 120
    private var mayhemHudScale = 1f
    private var lastSkymallPerkName = ""
    private var lastSkymallPerkUntilMs = 0L

    private var nowPlayingHudEnabled = false
    private var nowPlayingHudX = 10
    private var nowPlayingHudY = 250
    private var nowPlayingHudScale = 1f
    private var nowPlayingIcyTheme = true
    /**
     * Keys are held as key-name strings, not key codes. "key.keyboard.unknown" is the name for an
     * unbound key.
     */
    private var nowPlayingControlKey = "key.keyboard.unknown"
    private var openConfigKey = "key.keyboard.right.shift"
    private var routeManagerKey = "key.keyboard.unknown"
    private var nowPlayingDisplayMode = NowPlayingDisplayMode.NORMAL

    /**
     * Each property copies the matching JMUConfig value once, when the Draft is constructed. Edits
     * to a Draft leave JMUConfig unchanged, and later changes to JMUConfig do not reach a Draft
     * that already exists. Every copied value is a primitive, String or enum, so the copy cannot
     * share mutable state with the config.
     */
    class Draft {
        /**
         * The JMUConfig qualifier is required. An unqualified name would resolve to the Draft
         * property being declared, so the property would initialise from itself instead of from
         * the config.
         */
        var corpseNotifier = JMUConfig.corpseNotifier
        var littlefootHighlightEnabled = JMUConfig.littlefootHighlightEnabled
        var littlefootDetectionEnabled = JMUConfig.littlefootDetectionEnabled
        var littlefootShowPopup = JMUConfig.littlefootShowPopup
        var littlefootPrintMessage = JMUConfig.littlefootPrintMessage
        var gemstoneHighlight = JMUConfig.gemstoneHighlight
        var gemstoneHighlightColor = JMUConfig.gemstoneHighlightColor
        var gemstoneHighlightThickness = JMUConfig.gemstoneHighlightThickness
        var gemstoneProfitPriceTypeIsSellOffer = instantBuy
        var gemstoneProfitGemQualityIsFlawless = flawlessGem
        var highlightAllBlocks = JMUConfig.highlightAllBlocks
        var renderHitboxesInShafts = JMUConfig.renderHitboxesInShafts
        var campfireSoundEnabled = JMUConfig.campfireSoundEnabled
        var abilitySoundEnabled = JMUConfig.abilitySoundEnabled
        var wispSoundEnabled = JMUConfig.wispSoundEnabled
        var corpsePopupShowCorpses = JMUConfig.corpsePopupShowCorpses
        var corpsePopupShowMayhem = JMUConfig.corpsePopupShowMayhem
        var corpsePopupShowEvent = JMUConfig.corpsePopupShowEvent
        var corpsePopupFadeInTicks = JMUConfig.corpsePopupFadeInTicks
        var corpsePopupStayTicks = JMUConfig.corpsePopupStayTicks
        var corpsePopupFadeOutTicks = JMUConfig.corpsePopupFadeOutTicks
        var corpsePopupX = JMUConfig.corpsePopupX
        var corpsePopupY = JMUConfig.corpsePopupY
        var corpsePopupScale = JMUConfig.corpsePopupScale
        var showLastShaftSpawnPopup = JMUConfig.showLastShaftSpawnPopup
        var shaftSpawnPopupFadeInTicks = JMUConfig.shaftSpawnPopupFadeInTicks
        var shaftSpawnPopupStayTicks = JMUConfig.shaftSpawnPopupStayTicks
        var shaftSpawnPopupFadeOutTicks = JMUConfig.shaftSpawnPopupFadeOutTicks
        var shaftSpawnPopupX = JMUConfig.shaftSpawnPopupX
        var shaftSpawnPopupY = JMUConfig.shaftSpawnPopupY
        var shaftSpawnPopupScale = JMUConfig.shaftSpawnPopupScale
        var showLastShaftSpawnHud = JMUConfig.showLastShaftSpawnHud
        var mayhemHudEnabled = JMUConfig.mayhemHudEnabled
        var mayhemHudX = JMUConfig.mayhemHudX
        var mayhemHudY = JMUConfig.mayhemHudY
        var mayhemHudScale = JMUConfig.mayhemHudScale
        var lastSkymallPerkName = JMUConfig.lastSkymallPerkName
        var lastSkymallPerkUntilMs = JMUConfig.lastSkymallPerkUntilMs
        var nowPlayingHudEnabled = JMUConfig.nowPlayingHudEnabled
        var nowPlayingHudX = JMUConfig.nowPlayingHudX
        var nowPlayingHudY = JMUConfig.nowPlayingHudY
        var nowPlayingHudScale = JMUConfig.nowPlayingHudScale
        var nowPlayingIcyTheme = JMUConfig.nowPlayingIcyTheme
        var nowPlayingControlKey = JMUConfig.nowPlayingControlKey
        var nowPlayingDisplayMode = JMUConfig.nowPlayingDisplayMode

        var quickWarpEnabled = JMUConfig.quickWarpEnabled
        var quickWarpKey = JMUConfig.quickWarpKey
        var quickWarp2Key = JMUConfig.quickWarp2Key
        var quickWarp2AutoStartEnabled = JMUConfig.quickWarp2AutoStartEnabled
        var quickWarp2AutoStartDelayMs = JMUConfig.quickWarp2AutoStartDelayMs
        var quickWarpRotationMs = JMUConfig.quickWarpRotationMs
        var quickWarpEtherwarpSlot = JMUConfig.quickWarpEtherwarpSlot
        var quickWarpFishingRodSlot = JMUConfig.quickWarpFishingRodSlot
        var quickWarpDrillSlot = JMUConfig.quickWarpDrillSlot
        var quickWarpPickobulusSwapDelayMs = JMUConfig.quickWarpPickobulusSwapDelayMs
        var freecamEnabled = JMUConfig.freecamEnabled
        var freecamKey = JMUConfig.freecamKey
        var guiEditorKey = JMUConfig.guiEditorKey

        var openConfigKey = JMUConfig.openConfigKey
        var routeManagerKey = JMUConfig.routeManagerKey
    }

}
