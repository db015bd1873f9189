package dev.jmu.config.model

/**
 * Settings for the Wisp timer, Wispthing deployables rendering, popups and HUDs.
 */
data class WispSettings(
    val enableTimer: Boolean = true,
    val hudEnabled: Boolean = true,
    val showPlaceReminder: Boolean = true,

    val debugDetection: Boolean = false,

    // Wispthings deployable rendering
    val radiusMode: WispRadiusMode = WispRadiusMode.OFF,
    val renderMode: DeployableRenderMode = DeployableRenderMode.SPHERE_2,
    val maxActiveMarkers: Int = 64,
    val debugDeployableScan: Boolean = false,

    // Wisp sound trigger
    val wispSoundEnabled: Boolean = true,

    // Corpse popup settings
    val corpsePopupShowCorpses: Boolean = true,
    val corpsePopupShowMayhem: Boolean = true,
    val corpsePopupShowEvent: Boolean = true,
    val corpsePopupFadeInTicks: Int = 4,
    val corpsePopupStayTicks: Int = 40,
    val corpsePopupFadeOutTicks: Int = 16,
    val corpsePopupX: Int = -1,
    val corpsePopupY: Int = -1,
    val corpsePopupScale: Float = 1.0f,
    val corpsePopupCorpsesText: String = "{lapis} Lapis",
    val corpsePopupMayhemText: String = "Mayhem: {mayhem}",
    val corpsePopupEventText: String = "{event}",
    val corpsePopupCorpsesColor: Int = 0,
    val corpsePopupMayhemColor: Int = 0,
    val corpsePopupEventColor: Int = 0,

    // Mineshaft spawn popup settings
    val showLastShaftSpawnPopup: Boolean = true,
    val shaftSpawnPopupFadeInTicks: Int = 4,
    val shaftSpawnPopupStayTicks: Int = 60,
    val shaftSpawnPopupFadeOutTicks: Int = 16,
    val shaftSpawnPopupX: Int = -1,
    val shaftSpawnPopupY: Int = -1,
    val shaftSpawnPopupScale: Float = 1.0f,
    val shaftSpawnPopupText: String = "Mineshaft Spawned in {seconds}s",
    val shaftSpawnPopupColor: Int = 0xFF79C8FF.toInt(),

    // Wisp popup settings
    val wispPopupFadeInTicks: Int = 4,
    val wispPopupStayTicks: Int = 40,
    val wispPopupFadeOutTicks: Int = 10,
    val wispPopupX: Int = -1,
    val wispPopupY: Int = -1,
    val wispPopupScale: Float = 1.0f,
    val wispPopupCountdownText: String = "WISP {seconds}",
    val wispPopupFinalText: String = "Place!",
    val wispPopupCountdownColor: Int = 0xFF88DCFF.toInt(),
    val wispPopupFinalColor: Int = 0xFF55FFFF.toInt(),

    // Last shaft spawn HUD settings
    val showLastShaftSpawnHud: Boolean = false,

    // Mayhem HUD settings
    val mayhemHudEnabled: Boolean = false,
    val mayhemHudX: Int = 10,
    val mayhemHudY: Int = 120,
    val mayhemHudScale: Float = 1.0f,

    // Gemstone price settings
    val gemstoneProfitPriceTypeIsSellOffer: Boolean = true,
    val gemstoneProfitGemQualityIsFlawless: Boolean = true
)
