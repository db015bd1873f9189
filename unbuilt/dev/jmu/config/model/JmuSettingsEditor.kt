package dev.jmu.config.model

/**
 * A mutable holder around an immutable JmuSettings value. Every edit assigns a new copy instead of
 * mutating a section, so snapshots taken earlier through toSettings do not change afterwards.
 */
internal class JmuSettingsEditor private constructor(
  private var settings: JmuSettings,
) {
  /**
   * Kept outside JmuSettings, so toSettings never carries it. It starts false and every
   * whole-settings replacement sets it back to false.
   */
  var trackLastLobbyPopupCustomizeExpanded = false

  companion object {
    /**
     * Wraps the given instance as the starting state; it is the only way to construct an editor.
     */
    fun from(settings: JmuSettings): JmuSettingsEditor = JmuSettingsEditor(settings)
  }

  /**
   * Returns the current value. Later edits assign a new instance, so they do not show up in a
   * value already returned.
   */
  fun toSettings(): JmuSettings = settings

  fun replaceWith(updatedSettings: JmuSettings) {
    settings = updatedSettings
    // A replaced settings value starts with the tracking flag off, whatever it was before.
    trackLastLobbyPopupCustomizeExpanded = false
  }

  fun resetToDefaults() {
    settings = JmuSettings()
    trackLastLobbyPopupCustomizeExpanded = false
  }

  // Switches toggles off; numeric, color, layout and list values are left untouched.
  fun turnAllSettingsOff() {
    // radiusMode is an enum, so it is set to WispRadiusMode.OFF rather than false. Any flag not
    // listed here keeps its value, for example general autoLoadByLobby and
    // performanceHudBorderless.
    settings =
      settings.copy(
        general =
          settings.general.copy(
            enabled = false,
            performanceHudEnabled = false,
            muteCorpses = false,
            corpseNotifier = false,
            littlefootHighlightEnabled = false,
            littlefootDetectionEnabled = false,
            littlefootShowPopup = false,
            littlefootPrintMessage = false,
            corpseHudVisible = false,
            ghostFlameFlicker = false,
            ghostFlameGlowEnabled = false,
            ghostFlameBaseGlowEnabled = false,
            compactVoidExplosion = false,
            ghostReturnAnimation = false,
            ghostHurtTintEnabled = false,
          ),
        waypoints =
          settings.waypoints.copy(
            enabled = false,
            visible = false,
            followAlphaFalloff = false,
            hiddenMarkersVisible = false,
            manualWaypointsVisibleFromStart = false,
            generatingUnderground = false,
            showAltarMarkers = false,
            showSoulMarkers = false,
            mirrorImagesEnabled = false,
            nodeHighlightEnabled = false,
          ),
        jasper =
          settings.jasper.copy(
            enabled = false,
            trackTamedPets = false,
            sellEnabled = false,
            handyStrictMode = false,
          ),
        campfire =  settings.campfire.copy(
           campfireEnabled = false,
           campfireAlertEnabled = false,
           campfireAlertSoundEnabled = false,
        ),
        timers =
          settings.timers.copy(
            jeffreyBulletinEnabled = false,
            jeffreyBulletinHudMinimized = false,
            timerbarsEnabled = false,
            timerbarsShowDescriptions = false,
            timerbarsHudMinimized = false,
            timerbarsCustomMode = false,
          ),
        wisp =
          settings.wisp.copy(
            showWisps = false,
            showRespawnTimer = false,
            chatTransparent = false,
            skipChatAntiSpam = false,
            radiusMode = WispRadiusMode.OFF,
            radiusShowRed = false,
            radiusShowGreen = false,
            radiusShowBlue = false,
            radiusShowYellow = false,
            radiusShowPurple = false,
            countPrefixDot = false,
            autoVanishPearlsEnabled = false,
            collectionHighlightEnabled = false,
          ),
        qol =
          settings.qol.copy(
            clipHealthBar = false,
            clipHealthBarNoRegen = false,
            clipHealthBarHideOnFull = false,
            clickToRevive = false,
            reviveButtonBorderless = false,
            reviveButtonCountdown = false,
            reviveButtonChatCountdown = false,
            reviveChatCountdownAutoWhispers = false,
          ),
        performance =
          settings.performance.copy(
            fpsLimiterEnabled = false,
            fpsLimitTransientOverride = false,
            experimentalBackgroundBlurPerformanceMode = false,
            ultraPerformanceUseBlur = false,
            ultraPerformanceBorderlessBackground = false,
            ultraPerformanceTextureColorEnabled = false,
            ultraPerformanceActive = false,
          ),
        experimental =
          settings.experimental.copy(
            dropPopupEnabled = false,
            dropPopupMute = false,
            dropPopupWidgetBorderless = false,
            goodLootFilterEnabled = false,
            autoSelectedEnableTitleAnnouncement = false,
            autoSelectedMute = false,
            autoSelectedHighlightEnabled = false,
            autoSelectedFillInventory = false,
            otherTweaksBlockPlaceFixEnabled = false,
            otherTweaksRoseRenderEnabled = false,
            otherTweaksRoseRenderHighlightBlocks = false,
            otherTweaksRoseRenderHighlightWisps = false,
            otherTweaksAutoMorningOfferEnabled = false,
            otherTweaksAutoAltarSoulsIslandBiome = false,
            otherTweaksAutoAltarSoulsResourcePackStyle = false,
            otherTweaksJasperLookPauseModifyOtherCastTimes = false,
            otherTweaksUnsafeLook = false,
            otherTweaksUnsafeLookInterpolate = false,
            otherTweaksInstantRangedZoomKey = false,
            otherTweaksQuietPetSounds = false,
            otherTweaksManualKick = false,
          ),
      )
    // Like replaceWith and resetToDefaults, a bulk change clears the tracking flag. Single-field
    // setters never touch it.
    trackLastLobbyPopupCustomizeExpanded = false
  }
  /**
   * Each update helper rebuilds one section through copy and swaps the whole settings value. Other
   * sections keep their existing instances. The transform sees the section as it is at call time,
   * so a transform that throws leaves settings unchanged.
   */
  private fun updateGeneral(transform: (GeneralSettings) -> GeneralSettings) {
    settings = settings.copy(general = transform(settings.general))
  }

  private fun updateWaypoints(transform: (WaypointSettings) -> WaypointSettings) {
    settings = settings.copy(waypoints = transform(settings.waypoints))
  }

  private fun updateJasper(transform: (JasperSettings) -> JasperSettings) {
    settings = settings.copy(jasper = transform(settings.jasper))
  }

  private fun updateCampfire(transform: (CampfireSettings) -> CampfireSettings) {
    settings = settings.copy(campfire = transform(settings.campfire))
  }

  private fun updateTimers(transform: (TimerSettings) -> TimerSettings) {
    settings = settings.copy(timers = transform(settings.timers))
  }

  private fun updateWisp(transform: (WispSettings) -> WispSettings) {
    settings = settings.copy(wisp = transform(settings.wisp))
  }

  private fun updateQol(transform: (QolSettings) -> QolSettings) {
    settings = settings.copy(qol = transform(settings.qol))
  }

  private fun updatePerformance(transform: (PerformanceSettings) -> PerformanceSettings) {
    settings = settings.copy(performance = transform(settings.performance))
  }

  private fun updateExperimental(transform: (ExperimentalSettings) -> ExperimentalSettings) {
    settings = settings.copy(experimental = transform(settings.experimental))
  }

  fun getEnabled(): Boolean = settings.general.enabled

  fun setEnabled(value: Boolean) = updateGeneral { it.copy(enabled = value) }

  fun getAutoLoadByLobby(): Boolean = settings.general.autoLoadByLobby
  fun setAutoLoadByLobby(value: Boolean) = updateGeneral { it.copy(autoLoadByLobby = value) }

  fun getPerformanceHudEnabled(): Boolean = settings.general.performanceHudEnabled
  fun setPerformanceHudEnabled(value: Boolean) = updateGeneral { it.copy(performanceHudEnabled = value) }

  fun getPerformanceHudBorderless(): Boolean = settings.general.performanceHudBorderless

  fun setPerformanceHudBorderless(value: Boolean) =
    updateGeneral { it.copy(performanceHudBorderless = value) }

  fun getMuteCorpses(): Boolean = settings.general.muteCorpses
  fun setMuteCorpses(value: Boolean) = updateGeneral { it.copy(muteCorpses = value) }

  fun getCorpseNotifier(): Boolean = settings.general.corpseNotifier
  fun setCorpseNotifier(value: Boolean) = updateGeneral { it.copy(corpseNotifier = value) }

  fun getLittlefootHighlightEnabled(): Boolean = settings.general.littlefootHighlightEnabled
  fun setLittlefootHighlightEnabled(value: Boolean) = updateGeneral {
    it.copy(littlefootHighlightEnabled = value)
  }

  fun getLittlefootDetectionEnabled(): Boolean = settings.general.littlefootDetectionEnabled
  fun setLittlefootDetectionEnabled(value: Boolean) = updateGeneral {
    it.copy(littlefootDetectionEnabled = value)
  }

  fun getLittlefootShowPopup(): Boolean = settings.general.littlefootShowPopup
  fun setLittlefootShowPopup(value: Boolean) = updateGeneral { it.copy(littlefootShowPopup = value) }

  fun getLittlefootPrintMessage(): Boolean = settings.general.littlefootPrintMessage
  fun setLittlefootPrintMessage(value: Boolean) = updateGeneral { it.copy(littlefootPrintMessage = value) }

  fun getLittlefootPopupFadeInTicks(): Int = settings.general.littlefootPopupFadeInTicks
  fun setLittlefootPopupFadeInTicks(value: Int) = updateGeneral {
    // Clamped rather than rejected: 150 is stored as 100, and -5 as 0.
    it.copy(littlefootPopupFadeInTicks = value.coerceIn(0, 100))
  }

  fun getLittlefootPopupStayTicks(): Int = settings.general.littlefootPopupStayTicks
  fun setLittlefootPopupStayTicks(value: Int) = updateGeneral {
    // The stay time allows twice the fade range: 250 is stored as 200, and -1 as 0.
    it.copy(littlefootPopupStayTicks = value.coerceIn(0, 200))
  }

  fun getLittlefootPopupFadeOutTicks(): Int = settings.general.littlefootPopupFadeOutTicks
  fun setLittlefootPopupFadeOutTicks(value: Int) = updateGeneral {
    it.copy(littlefootPopupFadeOutTicks = value.coerceIn(0, 100))
  }

  fun getLittlefootPopupX(): Int = settings.general.littlefootPopupX
  /**
   * Unlike the tick values, the position is stored unclamped, including negative values.
   */
  fun setLittlefootPopupX(value: Int) = updateGeneral { it.copy(littlefootPopupX = value) }

  fun getLittlefootPopupY(): Int = settings.general.littlefootPopupY

}
