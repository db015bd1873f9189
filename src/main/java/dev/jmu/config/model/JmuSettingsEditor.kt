/*
 * Holds one JmuSettings snapshot in a single private var and exposes each nested value as a flat
 * read/write property. Each getter reads the current snapshot. Each setter builds a new section
 * with copy, wraps it in a new JmuSettings and reassigns the var, so a snapshot already returned
 * by toSettings keeps its values. Some setters clamp numbers or swap blank text for a default
 * before storing, and the set and MutableList properties hand out and take in copies. from creates
 * the editor, replaceWith, resetToDefaults and turnAllSettingsOff swap the whole snapshot, and
 * toSettings returns the result.
 */
package dev.jmu.config.model

/**
 * The private constructor leaves from as the only way in, so an editor always starts from a given
 * snapshot. Besides the settings var, the only other state is the expansion flag below. Every
 * property reads or replaces that one var, so the order of setter calls only matters when two
 * calls write the same value; the later write wins.
 */
class JmuSettingsEditor private constructor(
  private var settings: JmuSettings,
) {
  /**
   * Editor-only flag. It is not a field of JmuSettings, so toSettings never carries it and no
   * snapshot can restore it. replaceWith, resetToDefaults and turnAllSettingsOff each set it back
   * to false; every other setter leaves it as it is. A new editor starts with it false.
   */
  var trackLastLobbyPopupCustomizeExpanded = false

  companion object {
    /**
     * Keeps the given snapshot reference without copying it. Setters never change that object and
     * only replace the reference, so the caller's JmuSettings instance keeps its values however
     * much the editor is edited.
     */
    fun from(settings: JmuSettings): JmuSettingsEditor = JmuSettingsEditor(settings)
  }

  /**
   * Returns the current snapshot reference. A later setter assigns a new object rather than
   * changing this one, so the returned value does not follow further edits; call it again after
   * editing to get the latest state. The editor-only expansion flag is not part of the result.
   */
  fun toSettings(): JmuSettings = settings

  fun replaceWith(updatedSettings: JmuSettings) {
    // Replaces the whole snapshot in one step and drops every edit made since the last toSettings;
    // every getter read after this reflects updatedSettings.
    settings = updatedSettings
    // Cleared together with the swap so the editor-only flag does not carry over onto a snapshot
    // it was not set for.
    trackLastLobbyPopupCustomizeExpanded = false
  }

  fun resetToDefaults() {
    // Every value comes from the default arguments of the JmuSettings constructor; loaded and
    // edited values are all dropped.
    settings = JmuSettings()
    // Cleared for the same reason as in replaceWith, so a reset editor looks like a fresh one.
    trackLastLobbyPopupCustomizeExpanded = false
  }

  // Switches toggles off; numeric, color, layout and list values are left untouched.
  fun turnAllSettingsOff() {
    // One copy of JmuSettings holding eight section copies, so settings changes in a single
    // assignment. Only the flags named here change; other Booleans keep their values, such as
    // autoLoadByLobby, partyTransferCommand, gemstoneHighlight and stopwatchRunning. The waypoints
    // section is not copied at all. radiusMode is the one enum value set, to WispRadiusMode.OFF. A
    // second call gives the same result as the first.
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
            markLobbiesEnabled = false,
            mineshaftAutoEnterEnabled = false,
            gemstoneProfitTrackerEnabled = false,
          ),
        jasper =
          settings.jasper.copy(
            enabled = false,
          ),
        campfire =  settings.campfire.copy(
           schedulingEnabled = false,
           popupEnabled = false,
           popupSoundEnabled = false,
           campfireSoundEnabled = false,
           abilitySoundEnabled = false,
        ),
        timers =
          settings.timers.copy(
            stopwatchEnabled = false,
            timerEnabled = false,
          ),
        wisp =
          settings.wisp.copy(
            enableTimer = false,
            hudEnabled = false,
            radiusMode = WispRadiusMode.OFF,
            wispSoundEnabled = false,
            mayhemHudEnabled = false,
          ),
        qol =
          settings.qol.copy(
            trackGriefersEnabled = false,
            trackGriefersPopupEnabled = false,
            trackLastLobbyEnabled = false,
          ),
        performance =
          settings.performance.copy(
            enableAbilityCooldownHud = false,
            flowstateHudEnabled = false,
            skymallHudEnabled = false,
            precisionMinerHelperEnabled = false,
          ),
        experimental =
          settings.experimental.copy(
            nowPlayingHudEnabled = false,
            quickWarpEnabled = false,
            quickWarp2AutoStartEnabled = false,
            freecamEnabled = false,
            playerNametagsEnabled = false,
            pickobulusCheckerEnabled = false,
            crystalHollowsEdgeScannerEnabled = false,
            mineshaftPortalLocatorEnabled = false,
            lapisCorpseRadarEnabled = false,
          ),
      )
    // Reset after the snapshot is replaced, the same way replaceWith and resetToDefaults do it.
    trackLastLobbyPopupCustomizeExpanded = false
  }
  /**
   * Helper for the general section: transform receives the current GeneralSettings and returns the
   * new section, which is placed in a fresh JmuSettings. Setters further down that write
   * settings.copy(general = settings.general.copy(...)) inline have the same effect.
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

  /**
   * Campfire counterpart. The later campfire setters call it, and they behave the same as the
   * inline copies above them.
   */
  private fun updateCampfire(transform: (CampfireSettings) -> CampfireSettings) {
    settings = settings.copy(campfire = transform(settings.campfire))
  }

  /**
   * Timer counterpart, called by the stopwatch setters; the timer setters further down assign
   * settings inline to the same effect.
   */
  private fun updateTimers(transform: (TimerSettings) -> TimerSettings) {
    settings = settings.copy(timers = transform(settings.timers))
  }

  private fun updateWisp(transform: (WispSettings) -> WispSettings) {
    settings = settings.copy(wisp = transform(settings.wisp))
  }

  /**
   * QoL counterpart, called by the griefer and last-lobby setters.
   */
  private fun updateQol(transform: (QolSettings) -> QolSettings) {
    settings = settings.copy(qol = transform(settings.qol))
  }

  private fun updatePerformance(transform: (PerformanceSettings) -> PerformanceSettings) {
    settings = settings.copy(performance = transform(settings.performance))
  }

  /**
   * Reads general.enabled. turnAllSettingsOff clears it with the other toggles. No setter in this
   * editor checks it, so sub-options can still be changed while it is false.
   */
  var enabled: Boolean
    get() = settings.general.enabled
    set(value) = updateGeneral { it.copy(enabled = value) }

  /**
   * Not among the flags turnAllSettingsOff clears, so its value survives that call.
   */
  var autoLoadByLobby: Boolean
    get() = settings.general.autoLoadByLobby
    set(value) = updateGeneral { it.copy(autoLoadByLobby = value) }

  /**
   * Cleared by turnAllSettingsOff. performanceHudBorderless below is not cleared, so the
   * borderless choice is still there when the HUD is turned back on.
   */
  var performanceHudEnabled: Boolean
    get() = settings.general.performanceHudEnabled
    set(value) = updateGeneral { it.copy(performanceHudEnabled = value) }

  var performanceHudBorderless: Boolean
    get() = settings.general.performanceHudBorderless
    set(value) =
      updateGeneral { it.copy(performanceHudBorderless = value) }

  /**
   * Cleared by turnAllSettingsOff together with corpseNotifier.
   */
  var muteCorpses: Boolean
    get() = settings.general.muteCorpses
    set(value) = updateGeneral { it.copy(muteCorpses = value) }

  var corpseNotifier: Boolean
    get() = settings.general.corpseNotifier
    set(value) = updateGeneral { it.copy(corpseNotifier = value) }

  /**
   * All four littlefoot toggles are cleared by turnAllSettingsOff. The timing, position, scale,
   * text and color values that follow keep their values.
   */
  var littlefootHighlightEnabled: Boolean
    get() = settings.general.littlefootHighlightEnabled
    set(value) = updateGeneral {
      it.copy(littlefootHighlightEnabled = value)
    }

  var littlefootDetectionEnabled: Boolean
    get() = settings.general.littlefootDetectionEnabled
    set(value) = updateGeneral {
      it.copy(littlefootDetectionEnabled = value)
    }

  var littlefootShowPopup: Boolean
    get() = settings.general.littlefootShowPopup
    set(value) = updateGeneral { it.copy(littlefootShowPopup = value) }

  var littlefootPrintMessage: Boolean
    get() = settings.general.littlefootPrintMessage
    set(value) = updateGeneral { it.copy(littlefootPrintMessage = value) }

  /**
   * Clamped on write with coerceIn(0, 100): 150 is stored as 100, -3 as 0, and 40 as 40. The
   * getter returns the stored number, so reading back after assigning 150 gives 100.
   */
  var littlefootPopupFadeInTicks: Int
    get() = settings.general.littlefootPopupFadeInTicks
    set(value) = updateGeneral {
      it.copy(littlefootPopupFadeInTicks = value.coerceIn(0, 100))
    }

  /**
   * Stay time allows 0..200, twice the fade range, so assigning 250 stores 200 and assigning -1
   * stores 0.
   */
  var littlefootPopupStayTicks: Int
    get() = settings.general.littlefootPopupStayTicks
    set(value) = updateGeneral {
      it.copy(littlefootPopupStayTicks = value.coerceIn(0, 200))
    }

  /**
   * Same 0..100 clamp as the fade-in ticks; 101 is stored as 100.
   */
  var littlefootPopupFadeOutTicks: Int
    get() = settings.general.littlefootPopupFadeOutTicks
    set(value) = updateGeneral {
      it.copy(littlefootPopupFadeOutTicks = value.coerceIn(0, 100))
    }

  /**
   * Positions are stored as given, with no clamp, so negative or very large coordinates are
   * accepted.
   */
  var littlefootPopupX: Int
    get() = settings.general.littlefootPopupX
    set(value) = updateGeneral { it.copy(littlefootPopupX = value) }


    /**
     * Writes the general section inline rather than through updateGeneral; the new snapshot is the
     * same either way.
     */
    var littlefootPopupY: Int
        get() = settings.general.littlefootPopupY
        set(value) { settings = settings.copy(general = settings.general.copy(littlefootPopupY = value)) }

    /**
     * Scale is clamped to 0.6f..2.5f: 3.0f is stored as 2.5f, 0.2f as 0.6f, and 1.0f is kept.
     */
    var littlefootPopupScale: Float
        get() = settings.general.littlefootPopupScale
        set(value) { settings = settings.copy(general = settings.general.copy(littlefootPopupScale = value.coerceIn(0.6f, 2.5f))) }

    var littlefootPopupText: String
        get() = settings.general.littlefootPopupText
        set(value) {
            // Blank means empty or whitespace only, so "" and "   " both store "Littlefoot!". Any
            // non-blank value is stored exactly as given, with its leading and trailing spaces.
            val trimmed = if (value.isBlank()) "Littlefoot!" else value
            settings = settings.copy(general = settings.general.copy(littlefootPopupText = trimmed))
        }

    /**
     * The color is stored as a raw Int with no range check or conversion.
     */
    var littlefootPopupColor: Int
        get() = settings.general.littlefootPopupColor
        set(value) { settings = settings.copy(general = settings.general.copy(littlefootPopupColor = value)) }

    /**
     * gemMiningSpeed and efficiencyResetDelay are stored without bounds; zero or negative values
     * pass through unchanged.
     */
    var gemMiningSpeed: Int
        get() = settings.general.gemMiningSpeed
        set(value) { settings = settings.copy(general = settings.general.copy(gemMiningSpeed = value)) }

    var efficiencyResetDelay: Int
        get() = settings.general.efficiencyResetDelay
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyResetDelay = value)) }

    /**
     * Not cleared by turnAllSettingsOff.
     */
    var blueCheese: Boolean
        get() = settings.general.blueCheese
        set(value) { settings = settings.copy(general = settings.general.copy(blueCheese = value)) }

    /**
     * The efficiency and stats HUD coordinates and scales are written as given. Unlike the popup
     * scales, these scales are not clamped, so 0f or 10f is stored as is.
     */
    var efficiencyHudX: Int
        get() = settings.general.efficiencyHudX
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyHudX = value)) }
    var efficiencyHudY: Int
        get() = settings.general.efficiencyHudY
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyHudY = value)) }

    var efficiencyHudScale: Float
        get() = settings.general.efficiencyHudScale
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyHudScale = value)) }
    var statsHudX: Int
        get() = settings.general.statsHudX
        set(value) { settings = settings.copy(general = settings.general.copy(statsHudX = value)) }
    var statsHudY: Int
        get() = settings.general.statsHudY
        set(value) { settings = settings.copy(general = settings.general.copy(statsHudY = value)) }
    var statsHudScale: Float
        get() = settings.general.statsHudScale
        set(value) { settings = settings.copy(general = settings.general.copy(statsHudScale = value)) }

    /**
     * These show flags are not cleared by turnAllSettingsOff.
     */
    var showEfficiency: Boolean
        get() = settings.general.showEfficiency
        set(value) { settings = settings.copy(general = settings.general.copy(showEfficiency = value)) }

    var showStatsHudTitle: Boolean
        get() = settings.general.showStatsHudTitle
        set(value) { settings = settings.copy(general = settings.general.copy(showStatsHudTitle = value)) }
    var showAvgSpawnTime: Boolean
        get() = settings.general.showAvgSpawnTime
        set(value) { settings = settings.copy(general = settings.general.copy(showAvgSpawnTime = value)) }
    var showShaftsPerHour: Boolean
        get() = settings.general.showShaftsPerHour
        set(value) { settings = settings.copy(general = settings.general.copy(showShaftsPerHour = value)) }

    var showShaftCount: Boolean
        get() = settings.general.showShaftCount
        set(value) { settings = settings.copy(general = settings.general.copy(showShaftCount = value)) }

    /**
     * The assigned list passes through normalizedHudOrder with StatsHudLineKeys.ALL before it is
     * stored, so the stored order is that function's output and not the list assigned; read the
     * property back to see what was kept. The getter returns the stored list itself, not a copy.
     */
    var statsHudLineOrder: List<String>
        get() = settings.general.statsHudLineOrder
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(
                    statsHudLineOrder = normalizedHudOrder(value, StatsHudLineKeys.ALL),
                ),
            )
        }


    /**
     * partyTransferCommand and markViaScoreboard keep their values through turnAllSettingsOff;
     * markLobbiesEnabled below is cleared by it.
     */
    var partyTransferCommand: Boolean
        get() = settings.general.partyTransferCommand
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(partyTransferCommand = value),
            )
        }

    var markLobbiesEnabled: Boolean
        get() = settings.general.markLobbiesEnabled
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(markLobbiesEnabled = value),
            )
        }

    var markViaScoreboard: Boolean
        get() = settings.general.markViaScoreboard
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(markViaScoreboard = value),
            )
        }

    /**
     * The autoWarp limits are stored without validation, so zero or negative limits are accepted.
     */
    var autoWarpMaxDay: Int
        get() = settings.general.autoWarpMaxDay
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpMaxDay = value),
            )
        }

    var autoWarpMaxPlayers: Int
        get() = settings.general.autoWarpMaxPlayers
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpMaxPlayers = value),
            )
        }

    /**
     * Not cleared by turnAllSettingsOff.
     */
    var autoWarpNewLobby: Boolean
        get() = settings.general.autoWarpNewLobby
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpNewLobby = value),
            )
        }

    /**
     * No blank fallback here, unlike the popup texts; the string is stored as assigned.
     */
    var autoWarpTargetId: String
        get() = settings.general.autoWarpTargetId
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(autoWarpTargetId = value),
            )
        }

    /**
     * None of the three shaftWarper flags is touched by turnAllSettingsOff.
     */
    var shaftWarperAutoPtmeOnEnter: Boolean
        get() = settings.general.shaftWarperAutoPtmeOnEnter
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperAutoPtmeOnEnter = value),
            )
        }

    var shaftWarperAutoWarpOnEnter: Boolean
        get() = settings.general.shaftWarperAutoWarpOnEnter
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperAutoWarpOnEnter = value),
            )
        }

    var shaftWarperAutoSendMessage: Boolean
        get() = settings.general.shaftWarperAutoSendMessage
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperAutoSendMessage = value),
            )
        }

    /**
     * Stored without a clamp, so zero or negative delays are accepted.
     */
    var shaftWarperWarpDelayMs: Int
        get() = settings.general.shaftWarperWarpDelayMs
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperWarpDelayMs = value),
            )
        }

    /**
     * The getter returns a fresh mutable copy on every read, so adding to it does not change the
     * stored set; assign the edited set back to store it. The setter stores value.toSet(), a set
     * of its own, so later changes to the caller's set do not reach the snapshot. For example,
     * calling add on the set read from this property has no effect until that set is assigned
     * back.
     */
    var shaftWarperMessageEvents: Set<String>
        get() = settings.general.shaftWarperMessageEvents.toMutableSet()
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(shaftWarperMessageEvents = value.toSet()),
            )
        }

    /**
     * Cleared by turnAllSettingsOff; the delay ticks below keep their value.
     */
    var mineshaftAutoEnterEnabled: Boolean
        get() = settings.general.mineshaftAutoEnterEnabled
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(mineshaftAutoEnterEnabled = value),
            )
        }

    /**
     * Stored without a clamp.
     */
    var mineshaftAutoEnterDelayTicks: Int
        get() = settings.general.mineshaftAutoEnterDelayTicks
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(mineshaftAutoEnterDelayTicks = value),
            )
        }

    /**
     * Cleared by turnAllSettingsOff. The position, scale, timeout and show options for the same
     * tracker keep their values.
     */
    var gemstoneProfitTrackerEnabled: Boolean
        get() = settings.general.gemstoneProfitTrackerEnabled
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitTrackerEnabled = value),
            )
        }

    var gemstoneProfitStatsX: Int
        get() = settings.general.gemstoneProfitStatsX
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitStatsX = value),
            )
        }

    var gemstoneProfitStatsY: Int
        get() = settings.general.gemstoneProfitStatsY
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitStatsY = value),
            )
        }

    /**
     * Not clamped, unlike the popup scales.
     */
    var gemstoneProfitHudScale: Float
        get() = settings.general.gemstoneProfitHudScale
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitHudScale = value),
            )
        }

    /**
     * Stored as given; zero or negative seconds are not rejected here.
     */
    var gemstoneProfitTimeoutSeconds: Int
        get() = settings.general.gemstoneProfitTimeoutSeconds
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitTimeoutSeconds = value),
            )
        }

    var gemstoneProfitTimeoutActionIsReset: Boolean
        get() = settings.general.gemstoneProfitTimeoutActionIsReset
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(gemstoneProfitTimeoutActionIsReset = value),
            )
        }



    /**
     * The gemstoneProfitShow flags keep their values through turnAllSettingsOff.
     */
    var gemstoneProfitShowTitle: Boolean
        get() = settings.general.gemstoneProfitShowTitle
        set(value) {
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowTitle = value))
        }

    var gemstoneProfitShowUptime: Boolean
        get() = settings.general.gemstoneProfitShowUptime
        set(value) {
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowUptime = value))
        }

    var gemstoneProfitShowFlawlessPerHour: Boolean
        get() = settings.general.gemstoneProfitShowFlawlessPerHour
        set(value) {
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowFlawlessPerHour = value))
        }

    var gemstoneProfitShowCoinsPerHour: Boolean
        get() = settings.general.gemstoneProfitShowCoinsPerHour
        set(value) {
            settings = settings.copy(general = settings.general.copy(gemstoneProfitShowCoinsPerHour = value))
        }

    /**
     * Normalized the same way as statsHudLineOrder, but against GemstoneProfitLineKeys.ALL; the
     * getter returns the stored list directly.
     */
    var gemstoneProfitLineOrder: List<String>
        get() = settings.general.gemstoneProfitLineOrder
        set(value) {
            settings = settings.copy(
                general = settings.general.copy(
                    gemstoneProfitLineOrder = normalizedHudOrder(value, GemstoneProfitLineKeys.ALL)
                )
            )
        }

    /**
     * turnAllSettingsOff does not copy the waypoints section at all, so every waypoint value here
     * survives it, including Booleans such as showAll, traceLine and setupMode.
     */
    var currentWaypointColor: Int
        get() = settings.waypoints.currentWaypointColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(currentWaypointColor = value))
        }

    var previousWaypointColor: Int
        get() = settings.waypoints.previousWaypointColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(previousWaypointColor = value))
        }

    var nextWaypointColor: Int
        get() = settings.waypoints.nextWaypointColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(nextWaypointColor = value))
        }

    var showAll: Boolean
        get() = settings.waypoints.showAll
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showAll = value))
        }

    var showAllWaypointColor: Int
        get() = settings.waypoints.showAllWaypointColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showAllWaypointColor = value))
        }

    /**
     * nextCount is stored without bounds, so zero or negative counts are accepted.
     */
    var nextCount: Int
        get() = settings.waypoints.nextCount
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(nextCount = value))
        }

    /**
     * Stored as given, the same as setupModeRange below.
     */
    var waypointRange: Float
        get() = settings.waypoints.waypointRange
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(waypointRange = value))
        }

    var fillBlock: Boolean
        get() = settings.waypoints.fillBlock
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(fillBlock = value))
        }

    /**
     * Thickness values are stored without a range check.
     */
    var blockOutlineThickness: Int
        get() = settings.waypoints.blockOutlineThickness
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(blockOutlineThickness = value))
        }

    var traceLine: Boolean
        get() = settings.waypoints.traceLine
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(traceLine = value))
        }

    var traceLineColor: Int
        get() = settings.waypoints.traceLineColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(traceLineColor = value))
        }

    var traceLineThickness: Int
        get() = settings.waypoints.traceLineThickness
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(traceLineThickness = value))
        }

    var showName: Boolean
        get() = settings.waypoints.showName
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showName = value))
        }

    var showDistance: Boolean
        get() = settings.waypoints.showDistance
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(showDistance = value))
        }

    /**
     * Not cleared by turnAllSettingsOff, because the waypoints section is left alone.
     */
    var setupMode: Boolean
        get() = settings.waypoints.setupMode
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupMode = value))
        }

    var setupModeLineColor: Int
        get() = settings.waypoints.setupModeLineColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeLineColor = value))
        }

    var setupModeColor: Int
        get() = settings.waypoints.setupModeColor
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeColor = value))
        }

    var setupModeRange: Float
        get() = settings.waypoints.setupModeRange
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeRange = value))
        }

    var setupModeLineThickness: Int
        get() = settings.waypoints.setupModeLineThickness
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(setupModeLineThickness = value))
        }

    var sneakingDuringRoute: Boolean
        get() = settings.waypoints.sneakingDuringRoute
        set(value) {
            settings = settings.copy(waypoints = settings.waypoints.copy(sneakingDuringRoute = value))
        }

    var printLoadedLinkedRoutes: Boolean
        get() = settings.waypoints.printLoadedLinkedRoutes
        set(value) { settings = settings.copy(waypoints = settings.waypoints.copy(printLoadedLinkedRoutes = value)) }
    /**
     * Reads and writes jasper.enabled, the only jasper field that turnAllSettingsOff clears.
     */
    var jasperPBEnabled: Boolean
        get() = settings.jasper.enabled
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(enabled = value)) }
    /**
     * This and the other jasper flags below keep their values through turnAllSettingsOff.
     */
    var frontLoaded: Boolean
        get() = settings.jasper.frontLoaded
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(frontLoaded = value)) }
    var trackAllShaftSummaries: Boolean
        get() = settings.jasper.trackAllShaftSummaries
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(trackAllShaftSummaries = value)) }
    var showBuffsInSummary: Boolean
        get() = settings.jasper.showBuffsInSummary
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(showBuffsInSummary = value)) }
    var trackEfficiencyInSummary: Boolean
        get() = settings.jasper.trackEfficiencyInSummary
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(trackEfficiencyInSummary = value)) }
    /**
     * Stored without a clamp.
     */
    var efficiencyPauseSeconds: Int
        get() = settings.jasper.efficiencyPauseSeconds
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(efficiencyPauseSeconds = value)) }
    var summaryRateUsesMiningStart: Boolean
        get() = settings.jasper.summaryRateUsesMiningStart
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(summaryRateUsesMiningStart = value)) }
    /**
     * Stored after normalizedJasperSummaryOrder, which takes only the list, so the stored order
     * can differ from the order assigned. The getter returns the stored list itself.
     */
    var summaryLineOrder: List<String>
        get() = settings.jasper.summaryLineOrder
        set(value) {
        settings = settings.copy(jasper = settings.jasper.copy(summaryLineOrder = normalizedJasperSummaryOrder(value)))
        }
    /**
     * Reads and writes jasper.autoSave.
     */
    var autoSavePB: Boolean
        get() = settings.jasper.autoSave
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(autoSave = value)) }
    var printToChat: Boolean
        get() = settings.jasper.printToChat
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(printToChat = value)) }
    var printToParty: Boolean
        get() = settings.jasper.printToParty
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(printToParty = value)) }
    /**
     * Stored as given; this setter does not reject zero or negative values.
     */
    var maxSavedRuns: Int
        get() = settings.jasper.maxSavedRuns
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(maxSavedRuns = value)) }
    /**
     * Although it is declared MutableSet, the getter returns a fresh copy on every read, so adding
     * to what it returns changes only that copy and the change is lost. Read it, edit it, then
     * assign it back. The setter stores a separate read-only copy.
     */
    var summaryShaftTypes: MutableSet<String>
        get() = settings.jasper.summaryShaftTypes.toMutableSet()
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(summaryShaftTypes = value.toSet())) }
    /**
     * Follows the same copy-in, copy-out rule as summaryShaftTypes.
     */
    var savedShaftTypes: MutableSet<String>
        get() = settings.jasper.savedShaftTypes.toMutableSet()
        set(value) { settings = settings.copy(jasper = settings.jasper.copy(savedShaftTypes = value.toSet())) }
    /**
     * Reads and writes campfire.schedulingEnabled. turnAllSettingsOff clears it along with
     * popupEnabled, popupSoundEnabled, campfireSoundEnabled and abilitySoundEnabled.
     */
    var campfireSchedulingEnabled: Boolean
        get() = settings.campfire.schedulingEnabled
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(schedulingEnabled = value)) }
    /**
     * Reads and writes campfire.defaultCount, with no clamp.
     */
    var defaultCampfireCount: Int
        get() = settings.campfire.defaultCount
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(defaultCount = value)) }
    var popupEnabled: Boolean
        get() = settings.campfire.popupEnabled
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(popupEnabled = value)) }
    var popupSoundEnabled: Boolean
        get() = settings.campfire.popupSoundEnabled
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(popupSoundEnabled = value)) }

    /**
     * Campfire popup ticks use the same clamps as the littlefoot popup: 0..100 for the fades and
     * 0..200 for the stay, so 120 is stored as 100.
     */
    var campfirePopupFadeInTicks: Int
        get() = settings.campfire.campfirePopupFadeInTicks
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupFadeInTicks = value.coerceIn(0, 100))) }

    var campfirePopupStayTicks: Int
        get() = settings.campfire.campfirePopupStayTicks
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupStayTicks = value.coerceIn(0, 200))) }

    var campfirePopupFadeOutTicks: Int
        get() = settings.campfire.campfirePopupFadeOutTicks
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupFadeOutTicks = value.coerceIn(0, 100))) }

    /**
     * Stored without a clamp.
     */
    var campfirePopupX: Int
        get() = settings.campfire.campfirePopupX
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupX = value)) }

    var campfirePopupY: Int
        get() = settings.campfire.campfirePopupY
        set(value) { settings = settings.copy(campfire = settings.campfire.copy(campfirePopupY = value)) }


    /**
     * Written through updateCampfire rather than an inline copy, with the same 0.6f..2.5f clamp,
     * so 0.5f is stored as 0.6f.
     */
    var campfirePopupScale: Float
        get() = settings.campfire.campfirePopupScale
        set(value) {
        updateCampfire { it.copy(campfirePopupScale = value.coerceIn(0.6f, 2.5f)) }
        }

    /**
     * Any non-blank text is kept as typed; "" or "  " stores "{seconds}".
     */
    var campfirePopupCountdownText: String
        get() = settings.campfire.campfirePopupCountdownText
        set(value) = updateCampfire { it.copy(campfirePopupCountdownText = value.ifBlank { "{seconds}" }) }

    /**
     * A blank value stores "CAMP!!" instead.
     */
    var campfirePopupFinalText: String
        get() = settings.campfire.campfirePopupFinalText
        set(value) = updateCampfire { it.copy(campfirePopupFinalText = value.ifBlank { "CAMP!!" }) }

    var campfirePopupCountdownColor: Int
        get() = settings.campfire.campfirePopupCountdownColor
        set(value) = updateCampfire { it.copy(campfirePopupCountdownColor = value) }

    var campfirePopupFinalColor: Int
        get() = settings.campfire.campfirePopupFinalColor
        set(value) = updateCampfire { it.copy(campfirePopupFinalColor = value) }

    /**
     * Stored as given, with no range check.
     */
    var coldResOverride: Int
        get() = settings.campfire.coldResOverride
        set(value) = updateCampfire { it.copy(coldResOverride = value) }

    var avoidAbilities: Boolean
        get() = settings.campfire.avoidAbilities
        set(value) = updateCampfire { it.copy(avoidAbilities = value) }

    /**
     * This delay, the early-start window and placementSafetyMargin are stored without bounds.
     */
    var avoidBuffDelaySeconds: Int
        get() = settings.campfire.avoidBuffDelaySeconds
        set(value) = updateCampfire { it.copy(avoidBuffDelaySeconds = value) }

    var earlyStartWindowSeconds: Int
        get() = settings.campfire.earlyStartWindowSeconds
        set(value) = updateCampfire { it.copy(earlyStartWindowSeconds = value) }

    var placementSafetyMargin: Double
        get() = settings.campfire.placementSafetyMargin
        set(value) = updateCampfire { it.copy(placementSafetyMargin = value) }

    /**
     * Cleared by turnAllSettingsOff, as is abilitySoundEnabled.
     */
    var campfireSoundEnabled: Boolean
        get() = settings.campfire.campfireSoundEnabled
        set(value) = updateCampfire { it.copy(campfireSoundEnabled = value) }

    var abilitySoundEnabled: Boolean
        get() = settings.campfire.abilitySoundEnabled
        set(value) = updateCampfire { it.copy(abilitySoundEnabled = value) }

    /**
     * In the timer section, stopwatchEnabled and timerEnabled are the only two flags
     * turnAllSettingsOff clears; timerEndVisible and the running flags keep their values.
     */
    var stopwatchEnabled: Boolean
        get() = settings.timers.stopwatchEnabled
        set(value) = updateTimers { it.copy(stopwatchEnabled = value) }

    var timerEnabled: Boolean
        get() = settings.timers.timerEnabled
        set(value) = updateTimers { it.copy(timerEnabled = value) }

    var timerEndVisible: Boolean
        get() = settings.timers.timerEndVisible
        set(value) = updateTimers { it.copy(timerEndVisible = value) }

    var stopwatchX: Int
        get() = settings.timers.stopwatchX
        set(value) = updateTimers { it.copy(stopwatchX = value) }

    var stopwatchY: Int
        get() = settings.timers.stopwatchY
        set(value) = updateTimers { it.copy(stopwatchY = value) }

    /**
     * The elapsed time and the running flag belong to the stored snapshot, so toSettings carries
     * them with the rest. The Long is written as given, without bounds.
     */
    var stopwatchTime: Long
        get() = settings.timers.stopwatchTime
        set(value) = updateTimers { it.copy(stopwatchTime = value) }

    var stopwatchRunning: Boolean
        get() = settings.timers.stopwatchRunning
        set(value) = updateTimers { it.copy(stopwatchRunning = value) }

    /**
     * Not clamped, unlike the popup scales.
     */
    var stopwatchHudScale: Float
        get() = settings.timers.stopwatchHudScale
        set(value) = updateTimers { it.copy(stopwatchHudScale = value) }


    /**
     * From here on the timer setters assign settings inline rather than through updateTimers; the
     * result is the same.
     */
    var timerX: Int
        get() = settings.timers.timerX
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerX = value))
        }

    var timerY: Int
        get() = settings.timers.timerY
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerY = value))
        }

    var timerTime: Long
        get() = settings.timers.timerTime
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerTime = value))
        }

    var timerRunning: Boolean
        get() = settings.timers.timerRunning
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerRunning = value))
        }

    var timerHudScale: Float
        get() = settings.timers.timerHudScale
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(timerHudScale = value))
        }

    /**
     * Lives in the timers section and keeps its value through turnAllSettingsOff.
     */
    var renderHitboxesInShafts: Boolean
        get() = settings.timers.renderHitboxesInShafts
        set(value) {
            settings = settings.copy(timers = settings.timers.copy(renderHitboxesInShafts = value))
        }

    /**
     * Reads and writes wisp.enableTimer; turnAllSettingsOff clears it, as it does wispHudEnabled.
     */
    var enableWispTimer: Boolean
        get() = settings.wisp.enableTimer
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(enableTimer = value))
        }

    /**
     * Reads and writes wisp.hudEnabled.
     */
    var wispHudEnabled: Boolean
        get() = settings.wisp.hudEnabled
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(hudEnabled = value))
        }

    /**
     * Not cleared by turnAllSettingsOff.
     */
    var showPlaceReminder: Boolean
        get() = settings.wisp.showPlaceReminder
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(showPlaceReminder = value))
        }

    /**
     * Reads and writes wisp.debugDetection. This flag and debugDeployableScan keep their values
     * through turnAllSettingsOff.
     */
    var debugWispDetection: Boolean
        get() = settings.wisp.debugDetection
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(debugDetection = value))
        }

    /**
     * Reads and writes wisp.maxActiveMarkers, stored without bounds.
     */
    var maxActiveDeployableMarkers: Int
        get() = settings.wisp.maxActiveMarkers
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(maxActiveMarkers = value))
        }

    var debugDeployableScan: Boolean
        get() = settings.wisp.debugDeployableScan
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(debugDeployableScan = value))
        }

    /**
     * Cleared by turnAllSettingsOff.
     */
    var wispSoundEnabled: Boolean
        get() = settings.wisp.wispSoundEnabled
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(wispSoundEnabled = value))
        }

    /**
     * The corpsePopupShow flags keep their values through turnAllSettingsOff.
     */
    var corpsePopupShowCorpses: Boolean
        get() = settings.wisp.corpsePopupShowCorpses
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupShowCorpses = value))
        }

    var corpsePopupShowMayhem: Boolean
        get() = settings.wisp.corpsePopupShowMayhem
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupShowMayhem = value))
        }

    var corpsePopupShowEvent: Boolean
        get() = settings.wisp.corpsePopupShowEvent
        set(value) {
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupShowEvent = value))
        }

    // Fade/stay are stored as ticks and clamped on write.
    var corpsePopupFadeInTicks: Int
        get() = settings.wisp.corpsePopupFadeInTicks
        set(value) {
            // Clamped to 0..100, so 130 is stored as 100.
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupFadeInTicks = value.coerceIn(0, 100)))
        }

    var corpsePopupStayTicks: Int
        get() = settings.wisp.corpsePopupStayTicks
        set(value) {
            // Clamped to 0..200, so 500 is stored as 200 and -10 as 0.
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupStayTicks = value.coerceIn(0, 200)))
        }

    var corpsePopupFadeOutTicks: Int
        get() = settings.wisp.corpsePopupFadeOutTicks
        set(value) {
            // Clamped to 0..100 like the fade-in.
            settings = settings.copy(wisp = settings.wisp.copy(corpsePopupFadeOutTicks = value.coerceIn(0, 100)))
        }



    /**
     * Popup positions are stored as given.
     */
    var corpsePopupX: Int
        get() = settings.wisp.corpsePopupX
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupX = value)) }

    var corpsePopupY: Int
        get() = settings.wisp.corpsePopupY
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupY = value)) }

    /**
     * Clamped to 0.6f..2.5f.
     */
    var corpsePopupScale: Float
        get() = settings.wisp.corpsePopupScale
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupScale = value.coerceIn(0.6f, 2.5f))) }

    /**
     * A blank value stores "{lapis} Lapis"; non-blank text is kept exactly as typed.
     */
    var corpsePopupCorpsesText: String
        get() = settings.wisp.corpsePopupCorpsesText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupCorpsesText = value.ifBlank { "{lapis} Lapis" })) }

    /**
     * A blank value stores "Mayhem: {mayhem}".
     */
    var corpsePopupMayhemText: String
        get() = settings.wisp.corpsePopupMayhemText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupMayhemText = value.ifBlank { "Mayhem: {mayhem}" })) }

    /**
     * A blank value stores "{event}".
     */
    var corpsePopupEventText: String
        get() = settings.wisp.corpsePopupEventText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupEventText = value.ifBlank { "{event}" })) }

    /**
     * The three corpse popup colors are raw Ints with no check.
     */
    var corpsePopupCorpsesColor: Int
        get() = settings.wisp.corpsePopupCorpsesColor
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupCorpsesColor = value)) }

    var corpsePopupMayhemColor: Int
        get() = settings.wisp.corpsePopupMayhemColor
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupMayhemColor = value)) }

    var corpsePopupEventColor: Int
        get() = settings.wisp.corpsePopupEventColor
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(corpsePopupEventColor = value)) }

    /**
     * Not cleared by turnAllSettingsOff.
     */
    var showLastShaftSpawnPopup: Boolean
        get() = settings.wisp.showLastShaftSpawnPopup
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(showLastShaftSpawnPopup = value)) }

    /**
     * The shaft-spawn popup ticks use the same 0..100 clamp for the fades and 0..200 for the stay
     * as the other popups.
     */
    var shaftSpawnPopupFadeInTicks: Int
        get() = settings.wisp.shaftSpawnPopupFadeInTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupFadeInTicks = value.coerceIn(0, 100))) }

    var shaftSpawnPopupStayTicks: Int
        get() = settings.wisp.shaftSpawnPopupStayTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupStayTicks = value.coerceIn(0, 200))) }

    var shaftSpawnPopupFadeOutTicks: Int
        get() = settings.wisp.shaftSpawnPopupFadeOutTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupFadeOutTicks = value.coerceIn(0, 100))) }

    var shaftSpawnPopupX: Int
        get() = settings.wisp.shaftSpawnPopupX
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupX = value)) }

    var shaftSpawnPopupY: Int
        get() = settings.wisp.shaftSpawnPopupY
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupY = value)) }

    /**
     * Clamped to 0.6f..2.5f.
     */
    var shaftSpawnPopupScale: Float
        get() = settings.wisp.shaftSpawnPopupScale
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupScale = value.coerceIn(0.6f, 2.5f))) }

    /**
     * A blank value stores "Mineshaft Spawned in {seconds}s".
     */
    var shaftSpawnPopupText: String
        get() = settings.wisp.shaftSpawnPopupText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupText = value.ifBlank { "Mineshaft Spawned in {seconds}s" })) }

    var shaftSpawnPopupColor: Int
        get() = settings.wisp.shaftSpawnPopupColor
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(shaftSpawnPopupColor = value)) }

    /**
     * Reads and writes wisp.radiusMode. turnAllSettingsOff sets it to WispRadiusMode.OFF, since
     * this value is an enum and not a Boolean.
     */
    var wispRadiusMode: WispRadiusMode
        get() = settings.wisp.radiusMode
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(radiusMode = value)) }

    /**
     * Reads and writes wisp.renderMode; turnAllSettingsOff does not touch it.
     */
    var deployableRenderMode: DeployableRenderMode
        get() = settings.wisp.renderMode
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(renderMode = value)) }

    /**
     * The wisp popup ticks follow the same clamps: 0..100 for the fades and 0..200 for the stay.
     */
    var wispPopupFadeInTicks: Int
        get() = settings.wisp.wispPopupFadeInTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupFadeInTicks = value.coerceIn(0, 100))) }

    var wispPopupStayTicks: Int
        get() = settings.wisp.wispPopupStayTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupStayTicks = value.coerceIn(0, 200))) }

    var wispPopupFadeOutTicks: Int
        get() = settings.wisp.wispPopupFadeOutTicks
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupFadeOutTicks = value.coerceIn(0, 100))) }

    var wispPopupX: Int
        get() = settings.wisp.wispPopupX
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupX = value)) }

    var wispPopupY: Int
        get() = settings.wisp.wispPopupY
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupY = value)) }

    /**
     * Clamped to 0.6f..2.5f, so 2.6f is stored as 2.5f.
     */
    var wispPopupScale: Float
        get() = settings.wisp.wispPopupScale
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupScale = value.coerceIn(0.6f, 2.5f))) }

    /**
     * A blank value stores "WISP {seconds}".
     */
    var wispPopupCountdownText: String
        get() = settings.wisp.wispPopupCountdownText
        set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupCountdownText = value.ifBlank { "WISP {seconds}" })) }

	// -----------------------------------------------------------------------
	// Wisp settings
	// -----------------------------------------------------------------------

	// A blank text falls back to "Place!"
	var wispPopupFinalText: String
		get() = settings.wisp.wispPopupFinalText
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupFinalText = value.ifBlank { "Place!" })) }

	/**
	 * The two wisp popup colors are stored as raw Ints.
	 */
	var wispPopupCountdownColor: Int
		get() = settings.wisp.wispPopupCountdownColor
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupCountdownColor = value)) }

	var wispPopupFinalColor: Int
		get() = settings.wisp.wispPopupFinalColor
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(wispPopupFinalColor = value)) }

	/**
	 * Not cleared by turnAllSettingsOff.
	 */
	var showLastShaftSpawnHud: Boolean
		get() = settings.wisp.showLastShaftSpawnHud
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(showLastShaftSpawnHud = value)) }

	/**
	 * Cleared by turnAllSettingsOff. The mayhem HUD position and scale keep their values, and the
	 * scale is not clamped.
	 */
	var mayhemHudEnabled: Boolean
		get() = settings.wisp.mayhemHudEnabled
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudEnabled = value)) }

	var mayhemHudX: Int
		get() = settings.wisp.mayhemHudX
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudX = value)) }

	var mayhemHudY: Int
		get() = settings.wisp.mayhemHudY
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudY = value)) }

	var mayhemHudScale: Float
		get() = settings.wisp.mayhemHudScale
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(mayhemHudScale = value)) }

	// -----------------------------------------------------------------------
	// Gemstone Profit
	// -----------------------------------------------------------------------

	var gemstoneProfitPriceTypeIsSellOffer: Boolean
		get() = settings.wisp.gemstoneProfitPriceTypeIsSellOffer
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(gemstoneProfitPriceTypeIsSellOffer = value)) }

	/**
	 * Both gemstone profit price options are stored in the wisp section, not in general where the
	 * other gemstoneProfit values live, so they travel with the wisp data in the snapshot.
	 */
	var gemstoneProfitGemQualityIsFlawless: Boolean
		get() = settings.wisp.gemstoneProfitGemQualityIsFlawless
		set(value) { settings = settings.copy(wisp = settings.wisp.copy(gemstoneProfitGemQualityIsFlawless = value)) }

	// -----------------------------------------------------------------------
	// QoL — Track Griefers

	var trackGriefersEnabled: Boolean
		get() = settings.qol.trackGriefersEnabled
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackGriefersEnabled = value)) }

	/**
	 * The getter returns a new MutableList on every read, so a name added to it is lost unless the
	 * list is assigned back. The setter stores a separate read-only copy that keeps duplicates and
	 * order exactly as given.
	 */
	var trackedGrieferNames: MutableList<String>
		get() = settings.qol.trackedGrieferNames.toMutableList()
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackedGrieferNames = value.toList())) }

	/**
	 * Not cleared by turnAllSettingsOff.
	 */
	var trackGriefersPrintChat: Boolean
		get() = settings.qol.trackGriefersPrintChat
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackGriefersPrintChat = value)) }

	/**
	 * Cleared by turnAllSettingsOff, as is trackGriefersEnabled.
	 */
	var trackGriefersPopupEnabled: Boolean
		get() = settings.qol.trackGriefersPopupEnabled
		set(value) { settings = settings.copy(qol = settings.qol.copy(trackGriefersPopupEnabled = value)) }

	var grieferPopupShowTitle: Boolean
		get() = settings.qol.grieferPopupShowTitle
		set(value) { settings = settings.copy(qol = settings.qol.copy(grieferPopupShowTitle = value)) }

	var grieferPopupShowNames: Boolean
		get() = settings.qol.grieferPopupShowNames
		set(value) { settings = settings.copy(qol = settings.qol.copy(grieferPopupShowNames = value)) }

    /**
     * Unlike the other popup timings, the griefer popup fade and stay ticks go through updateQol
     * without coerceIn, so assigning 500 stores 500.
     */
    var grieferPopupFadeInTicks: Int
        get() = settings.qol.grieferPopupFadeInTicks
        set(value) { updateQol { it.copy(grieferPopupFadeInTicks = value) } }

    var grieferPopupStayTicks: Int
        get() = settings.qol.grieferPopupStayTicks
        set(value) { updateQol { it.copy(grieferPopupStayTicks = value) } }

    var grieferPopupFadeOutTicks: Int
        get() = settings.qol.grieferPopupFadeOutTicks
        set(value) { updateQol { it.copy(grieferPopupFadeOutTicks = value) } }

    var grieferPopupX: Int
        get() = settings.qol.grieferPopupX
        set(value) { updateQol { it.copy(grieferPopupX = value) } }

    var grieferPopupY: Int
        get() = settings.qol.grieferPopupY
        set(value) { updateQol { it.copy(grieferPopupY = value) } }

    /**
     * Not clamped either, unlike trackLastLobbyPopupScale below.
     */
    var grieferPopupScale: Float
        get() = settings.qol.grieferPopupScale
        set(value) { updateQol { it.copy(grieferPopupScale = value) } }

    /**
     * A blank value stores "{title}".
     */
    var grieferPopupTitleText: String
        get() = settings.qol.grieferPopupTitleText
        set(value) { updateQol { it.copy(grieferPopupTitleText = value.ifBlank { "{title}" }) } }

    var grieferPopupTitleColor: Int
        get() = settings.qol.grieferPopupTitleColor
        set(value) { updateQol { it.copy(grieferPopupTitleColor = value) } }

    var grieferPopupNamesColor: Int
        get() = settings.qol.grieferPopupNamesColor
        set(value) { updateQol { it.copy(grieferPopupNamesColor = value) } }

    /**
     * Cleared by turnAllSettingsOff; the popup and chat options below keep their values.
     */
    var trackLastLobbyEnabled: Boolean
        get() = settings.qol.trackLastLobbyEnabled
        set(value) { updateQol { it.copy(trackLastLobbyEnabled = value) } }

    /**
     * Clamped to 0..100.
     */
    var trackLastLobbyPopupFadeInTicks: Int
        get() = settings.qol.trackLastLobbyPopupFadeInTicks
        set(value) { updateQol { it.copy(trackLastLobbyPopupFadeInTicks = value.coerceIn(0, 100)) } }

    /**
     * Clamped to 0..200, so 300 is stored as 200.
     */
    var trackLastLobbyPopupStayTicks: Int
        get() = settings.qol.trackLastLobbyPopupStayTicks
        set(value) { updateQol { it.copy(trackLastLobbyPopupStayTicks = value.coerceIn(0, 200)) } }

    var trackLastLobbyPopupFadeOutTicks: Int
        get() = settings.qol.trackLastLobbyPopupFadeOutTicks
        set(value) { updateQol { it.copy(trackLastLobbyPopupFadeOutTicks = value.coerceIn(0, 100)) } }

    var trackLastLobbyPopupX: Int
        get() = settings.qol.trackLastLobbyPopupX
        set(value) { updateQol { it.copy(trackLastLobbyPopupX = value) } }

    var trackLastLobbyPopupY: Int
        get() = settings.qol.trackLastLobbyPopupY
        set(value) { updateQol { it.copy(trackLastLobbyPopupY = value) } }

    /**
     * Clamped to 0.6f..2.5f.
     */
    var trackLastLobbyPopupScale: Float
        get() = settings.qol.trackLastLobbyPopupScale
        set(value) { updateQol { it.copy(trackLastLobbyPopupScale = value.coerceIn(0.6f, 2.5f)) } }

    /**
     * A blank value stores "SAME LOBBY!".
     */
    var trackLastLobbyPopupText: String
        get() = settings.qol.trackLastLobbyPopupText
        set(value) { updateQol { it.copy(trackLastLobbyPopupText = value.ifBlank { "SAME LOBBY!" }) } }

    var trackLastLobbyPopupColor: Int
        get() = settings.qol.trackLastLobbyPopupColor
        set(value) { updateQol { it.copy(trackLastLobbyPopupColor = value) } }

    /**
     * Not cleared by turnAllSettingsOff.
     */
    var trackLastLobbyPrintToChat: Boolean
        get() = settings.qol.trackLastLobbyPrintToChat
        set(value) { updateQol { it.copy(trackLastLobbyPrintToChat = value) } }

    /**
     * In the performance section, turnAllSettingsOff clears enableAbilityCooldownHud, but not
     * showAbilityDurationHud or abilityNoPopup.
     */
    var enableAbilityCooldownHud: Boolean
        get() = settings.performance.enableAbilityCooldownHud
        set(v) { settings = settings.copy(performance = settings.performance.copy(enableAbilityCooldownHud = v)) }

    var showAbilityDurationHud: Boolean
        get() = settings.performance.showAbilityDurationHud
        set(v) { settings = settings.copy(performance = settings.performance.copy(showAbilityDurationHud = v)) }

    var abilityNoPopup: Boolean
        get() = settings.performance.abilityNoPopup
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityNoPopup = v)) }

    /**
     * The ability popup ticks use the same 0..100 clamp for the fades and 0..200 for the stay.
     */
    var abilityPopupFadeInTicks: Int
        get() = settings.performance.abilityPopupFadeInTicks
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupFadeInTicks = v.coerceIn(0, 100))) }

    var abilityPopupStayTicks: Int
        get() = settings.performance.abilityPopupStayTicks
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupStayTicks = v.coerceIn(0, 200))) }

    var abilityPopupFadeOutTicks: Int
        get() = settings.performance.abilityPopupFadeOutTicks
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupFadeOutTicks = v.coerceIn(0, 100))) }

    var abilityPopupX: Int
        get() = settings.performance.abilityPopupX
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupX = v)) }

    var abilityPopupY: Int
        get() = settings.performance.abilityPopupY
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupY = v)) }

    /**
     * Clamped to 0.6f..2.5f.
     */
    var abilityPopupScale: Float
        get() = settings.performance.abilityPopupScale
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupScale = v.coerceIn(0.6f, 2.5f))) }

    /**
     * A blank value stores "{seconds}", the same default as the campfire countdown.
     */
    var abilityPopupCountdownText: String
        get() = settings.performance.abilityPopupCountdownText
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupCountdownText = v.ifBlank { "{seconds}" })) }

    /**
     * A blank value stores "Ability Ready!".
     */
    var abilityPopupFinalText: String
        get() = settings.performance.abilityPopupFinalText
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupFinalText = v.ifBlank { "Ability Ready!" })) }

    var abilityPopupCountdownColor: Int
        get() = settings.performance.abilityPopupCountdownColor
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupCountdownColor = v)) }

    var abilityPopupFinalColor: Int
        get() = settings.performance.abilityPopupFinalColor
        set(v) { settings = settings.copy(performance = settings.performance.copy(abilityPopupFinalColor = v)) }

    /**
     * Cleared by turnAllSettingsOff, as are skymallHudEnabled and precisionMinerHelperEnabled.
     */
    var flowstateHudEnabled: Boolean
        get() = settings.performance.flowstateHudEnabled
        set(v) { settings = settings.copy(performance = settings.performance.copy(flowstateHudEnabled = v)) }

    var skymallHudEnabled: Boolean
        get() = settings.performance.skymallHudEnabled
        set(v) { settings = settings.copy(performance = settings.performance.copy(skymallHudEnabled = v)) }

    /**
     * The enum is stored as given, and turnAllSettingsOff leaves it alone.
     */
    var pristineDisplayMode: PristineDisplayMode
        get() = settings.performance.pristineDisplayMode
        set(v) { settings = settings.copy(performance = settings.performance.copy(pristineDisplayMode = v)) }


    // ── Skymall HUD ──────────────────────────────────────────────────────────
    /** Y position of the Skymall HUD. */
    var skymallHudY: Int
        get() = settings.performance.skymallHudY
        set(v) { settings = settings.copy(performance = settings.performance.copy(skymallHudY = v)) }

    /** Scale factor for the Skymall HUD. */
    var skymallHudScale: Float
        get() = settings.performance.skymallHudScale
        set(v) { settings = settings.copy(performance = settings.performance.copy(skymallHudScale = v)) }

    // ── Precision miner / Pristine HUD ────────────────────────────────────────
    /** Toggle for the precision-miner helper. */
    var precisionMinerHelperEnabled: Boolean
        get() = settings.performance.precisionMinerHelperEnabled
        set(v) { settings = settings.copy(performance = settings.performance.copy(precisionMinerHelperEnabled = v)) }

    /** X position of the pristine HUD. */
    var pristineHudX: Int
        get() = settings.performance.pristineHudX
        set(v) { settings = settings.copy(performance = settings.performance.copy(pristineHudX = v)) }

    /** Y position of the pristine HUD. */
    var pristineHudY: Int
        get() = settings.performance.pristineHudY
        set(v) { settings = settings.copy(performance = settings.performance.copy(pristineHudY = v)) }

    /** Scale factor for the pristine HUD. */
    var pristineHudScale: Float
        get() = settings.performance.pristineHudScale
        set(v) { settings = settings.copy(performance = settings.performance.copy(pristineHudScale = v)) }

    // ── Skymall state ─────────────────────────────────────────────────────────
    /** Name of the last Skymall perk. */
    var lastSkymallPerkName: String
        get() = settings.performance.lastSkymallPerkName
        set(v) { settings = settings.copy(performance = settings.performance.copy(lastSkymallPerkName = v)) }

    /** Time in milliseconds until which the last Skymall perk lasts. */
    var lastSkymallPerkUntilMs: Long
        get() = settings.performance.lastSkymallPerkUntilMs
        set(v) { settings = settings.copy(performance = settings.performance.copy(lastSkymallPerkUntilMs = v)) }

    // ── Gemstone Highlight ────────────────────────────────────────────────────
    /** Toggle for the gemstone highlight. */
    var gemstoneHighlight: Boolean
        get() = settings.performance.gemstoneHighlight
        set(v) { settings = settings.copy(performance = settings.performance.copy(gemstoneHighlight = v)) }

    /** Color of the gemstone highlight. */
    var gemstoneHighlightColor: Int
        get() = settings.performance.gemstoneHighlightColor
        set(v) { settings = settings.copy(performance = settings.performance.copy(gemstoneHighlightColor = v)) }

    /** Line thickness of the gemstone highlight. */
    var gemstoneHighlightThickness: Int
        get() = settings.performance.gemstoneHighlightThickness
        set(v) { settings = settings.copy(performance = settings.performance.copy(gemstoneHighlightThickness = v)) }

    /** Toggle for highlighting all blocks. */
    var highlightAllBlocks: Boolean
        get() = settings.performance.highlightAllBlocks
        set(v) { settings = settings.copy(performance = settings.performance.copy(highlightAllBlocks = v)) }

    // ── Now Playing HUD ──────────────────────────────────────────────────────
    var nowPlayingHudEnabled: Boolean
        get() = settings.experimental.nowPlayingHudEnabled
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudEnabled = v)) }

    /**
     * turnAllSettingsOff clears only nowPlayingHudEnabled, so the now-playing position and scale
     * keep their values; the scale is not clamped.
     */
    var nowPlayingHudX: Int
        get() = settings.experimental.nowPlayingHudX
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudX = v)) }

    var nowPlayingHudY: Int
        get() = settings.experimental.nowPlayingHudY
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudY = v)) }

    var nowPlayingHudScale: Float
        get() = settings.experimental.nowPlayingHudScale
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingHudScale = v)) }

    /**
     * Not cleared by turnAllSettingsOff.
     */
    var nowPlayingIcyTheme: Boolean
        get() = settings.experimental.nowPlayingIcyTheme
        set(v) { settings = settings.copy(experimental = settings.experimental.copy(nowPlayingIcyTheme = v)) }


    /**
     * From here on the setters use updateExperimental. Its lambda has ExperimentalSettings as
     * receiver, so copy is called on the current experimental section without it.
     */
    var nowPlayingControlKey: String
        get() = settings.experimental.nowPlayingControlKey
        set(value) = updateExperimental { copy(nowPlayingControlKey = value) }

    /**
     * Key strings are stored with no validation, and no setter compares them with the other keys,
     * so an empty string or the same key on two actions is accepted.
     */
    var openConfigKey: String
        get() = settings.experimental.openConfigKey
        set(value) = updateExperimental { copy(openConfigKey = value) }

    var routeManagerKey: String
        get() = settings.experimental.routeManagerKey
        set(value) = updateExperimental { copy(routeManagerKey = value) }

    /**
     * Cleared by turnAllSettingsOff.
     */
    var quickWarpEnabled: Boolean
        get() = settings.experimental.quickWarpEnabled
        set(value) = updateExperimental { copy(quickWarpEnabled = value) }

    var quickWarpKey: String
        get() = settings.experimental.quickWarpKey
        set(value) = updateExperimental { copy(quickWarpKey = value) }

    var quickWarp2Key: String
        get() = settings.experimental.quickWarp2Key
        set(value) = updateExperimental { copy(quickWarp2Key = value) }

    /**
     * Cleared by turnAllSettingsOff; the delay below keeps its value.
     */
    var quickWarp2AutoStartEnabled: Boolean
        get() = settings.experimental.quickWarp2AutoStartEnabled
        set(value) = updateExperimental { copy(quickWarp2AutoStartEnabled = value) }

    var quickWarp2AutoStartDelayMs: Int
        get() = settings.experimental.quickWarp2AutoStartDelayMs
        set(value) = updateExperimental { copy(quickWarp2AutoStartDelayMs = value) }

    var quickWarpRotationMs: Int
        get() = settings.experimental.quickWarpRotationMs
        set(value) = updateExperimental { copy(quickWarpRotationMs = value) }

    /**
     * Slot numbers are stored without a range check.
     */
    var quickWarpEtherwarpSlot: Int
        get() = settings.experimental.quickWarpEtherwarpSlot
        set(value) = updateExperimental { copy(quickWarpEtherwarpSlot = value) }

    var quickWarpFishingRodSlot: Int
        get() = settings.experimental.quickWarpFishingRodSlot
        set(value) = updateExperimental { copy(quickWarpFishingRodSlot = value) }

    var quickWarpDrillSlot: Int
        get() = settings.experimental.quickWarpDrillSlot
        set(value) = updateExperimental { copy(quickWarpDrillSlot = value) }

    /**
     * Stored without a clamp.
     */
    var quickWarpPickobulusSwapDelayMs: Int
        get() = settings.experimental.quickWarpPickobulusSwapDelayMs
        set(value) = updateExperimental { copy(quickWarpPickobulusSwapDelayMs = value) }

    /**
     * Cleared by turnAllSettingsOff; the key and the speed keep their values.
     */
    var freecamEnabled: Boolean
        get() = settings.experimental.freecamEnabled
        set(value) = updateExperimental { copy(freecamEnabled = value) }

    var freecamKey: String
        get() = settings.experimental.freecamKey
        set(value) = updateExperimental { copy(freecamKey = value) }

    /**
     * Stored as given, with no bounds.
     */
    var freecamSpeed: Double
        get() = settings.experimental.freecamSpeed
        set(value) = updateExperimental { copy(freecamSpeed = value) }

    var guiEditorKey: String
        get() = settings.experimental.guiEditorKey
        set(value) = updateExperimental { copy(guiEditorKey = value) }

    // Replaces only the experimental section, keeping every other section of the settings.
    private inline fun updateExperimental(transform: ExperimentalSettings.() -> ExperimentalSettings) {
        // The extension lambda runs on the current experimental section. Because the helper is
        // inline, no lambda object is created on each set.
        settings = settings.copy(experimental = settings.experimental.transform())
    }

    /**
     * turnAllSettingsOff leaves this enum alone.
     */
    var nowPlayingDisplayMode: NowPlayingDisplayMode
        get() = settings.experimental.nowPlayingDisplayMode
        set(value) = updateExperimental { copy(nowPlayingDisplayMode = value) }

    /**
     * Cleared by turnAllSettingsOff, as are playerNametagsEnabled, pickobulusCheckerEnabled,
     * crystalHollowsEdgeScannerEnabled and lapisCorpseRadarEnabled. This class has no property for
     * those four, so once cleared they change again only through replaceWith or resetToDefaults.
     */
    var mineshaftPortalLocatorEnabled: Boolean
        get() = settings.experimental.mineshaftPortalLocatorEnabled
        set(value) = updateExperimental { copy(mineshaftPortalLocatorEnabled = value) }
}
