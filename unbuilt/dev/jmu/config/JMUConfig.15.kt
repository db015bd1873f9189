package dev.jmu.config

import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.data.ShaftPbType

object JMUConfig {

    var campfireSchedulingEnabled = true
    var defaultCampfireCount = 1
    var coldResOverride = 0
    var avoidBuffDelaySeconds = 20
    var avoidAbilities = true

    var earlyStartWindowSeconds = 2
    var placementSafetyMargin = 3.0

    var popupEnabled = true

    var popupSoundEnabled = true

    var autoSavePB = true

    var printToChat = true

    var printToParty = false

    var maxSavedRuns = 100

    var trackAllShaftSummaries = true

    var showBuffsInSummary = false
    var trackEfficiencyInSummary = true
    var efficiencyPauseSeconds = 15

    var summaryRateUsesMiningStart = false

    /**
     * toMutableList gives a fresh list, so editing the configured order never alters
     * JasperSummaryLineKeys.DEFAULT.
     */
    var summaryLineOrder: List<String> = JasperSummaryLineKeys.DEFAULT.toMutableList()

    /** Summary section: which shaft key-types appear. */
    var summaryShaftTypes: MutableSet<String> =
        ShaftPbType.defaultSummaryKeys().toMutableSet()

    /** Saved section: which shaft key-types appear. */
    var savedShaftTypes: MutableSet<String> =
        ShaftPbType.defaultSavedKeys().toMutableSet()

    /**
     * Both rank sets start empty, and the Draft shares these same instances.
     */
    var ranksBy: MutableSet<String> = mutableSetOf()
    var appliedRanksBy: MutableSet<String> = mutableSetOf()

    var stopwatchEnabled = false
    var stopwatchX = 10
    var stopwatchY = 50
    var stopwatchTime = 0L
    var stopwatchRunning = false

    var timerEnabled = false
    var timerX = 10
    var timerY = 70
    var timerTime = 0L
    var timerRunning = false
    var timerEndVisible = true

    var enableWispTimer = true

    var wispHudEnabled = true

    var showPlaceReminder = true
    var debugWispDetection = false

    enum class WispRadiusMode {
        OFF,
        YOU_ONLY,
        EVERYONE
    }

    var wispRadiusMode: WispRadiusMode = WispRadiusMode.OFF

    enum class DeployableRenderMode { RING, HIGHLIGHT, SPHERE, SPHERE_2 }

    var deployableRenderMode: DeployableRenderMode = DeployableRenderMode.SPHERE_2

    var maxActiveDeployableMarkers = 64
    var debugDeployableScan = false

    var performanceHudX = 10

    var stopwatchHudScale = 1f
    var timerHudScale = 1f

    /**
     * Snapshot of the current settings, taken when the Draft is constructed. Each property reads
     * its JMUConfig value once at that moment, so later changes to JMUConfig do not show up in an
     * existing Draft.
     */
    class Draft {
        var trackAllShaftSummaries = JMUConfig.trackAllShaftSummaries
        var showBuffsInSummary = JMUConfig.showBuffsInSummary
        var trackEfficiencyInSummary = JMUConfig.trackEfficiencyInSummary
        var efficiencyPauseSeconds = JMUConfig.efficiencyPauseSeconds
        var summaryRateUsesMiningStart = JMUConfig.summaryRateUsesMiningStart
        /**
         * This copies the reference, not the list. The declared type is List, so the order can
         * only change by assigning a new list. Assigning one here leaves
         * JMUConfig.summaryLineOrder untouched.
         */
        var summaryLineOrder: List<String> = JMUConfig.summaryLineOrder
        /**
         * The sets are shared with JMUConfig, not copied. Adding or removing elements through the
         * Draft changes the live config at once. Only assigning a new set keeps the change local
         * to the Draft. The same holds for the three sets below.
         */
        var summaryShaftTypes: MutableSet<String> = JMUConfig.summaryShaftTypes
        var savedShaftTypes: MutableSet<String> = JMUConfig.savedShaftTypes
        var ranksBy: MutableSet<String> = JMUConfig.ranksBy
        var appliedRanksBy: MutableSet<String> = JMUConfig.appliedRanksBy
        var autoSavePB = JMUConfig.autoSavePB
        var printToChat = JMUConfig.printToChat
        var printToParty = JMUConfig.printToParty
        var maxSavedRuns = JMUConfig.maxSavedRuns
        var campfireSchedulingEnabled = JMUConfig.campfireSchedulingEnabled
        var defaultCampfireCount = JMUConfig.defaultCampfireCount
        var popupEnabled = JMUConfig.popupEnabled
        var popupSoundEnabled = JMUConfig.popupSoundEnabled
        var coldResOverride = JMUConfig.coldResOverride
        var avoidAbilities = JMUConfig.avoidAbilities
        var avoidBuffDelaySeconds = JMUConfig.avoidBuffDelaySeconds
        var earlyStartWindowSeconds = JMUConfig.earlyStartWindowSeconds
        var placementSafetyMargin = JMUConfig.placementSafetyMargin
        var stopwatchEnabled = JMUConfig.stopwatchEnabled
        var stopwatchX = JMUConfig.stopwatchX
        var stopwatchY = JMUConfig.stopwatchY
        var stopwatchTime = JMUConfig.stopwatchTime
        var stopwatchRunning = JMUConfig.stopwatchRunning
        var stopwatchHudScale = JMUConfig.stopwatchHudScale
        var timerEnabled = JMUConfig.timerEnabled
        var timerX = JMUConfig.timerX
        var timerY = JMUConfig.timerY
        var timerTime = JMUConfig.timerTime
        var timerRunning = JMUConfig.timerRunning
        var timerHudScale = JMUConfig.timerHudScale
        var timerEndVisible = JMUConfig.timerEndVisible
        var enableWispTimer = JMUConfig.enableWispTimer
        var wispHudEnabled = JMUConfig.wispHudEnabled
        var showPlaceReminder = JMUConfig.showPlaceReminder
        var debugWispDetection = JMUConfig.debugWispDetection
        /**
         * Enum values are immutable, so copying the reference here is a full snapshot, unlike the
         * sets above.
         */
        var wispRadiusMode: WispRadiusMode = JMUConfig.wispRadiusMode
        var deployableRenderMode: DeployableRenderMode = JMUConfig.deployableRenderMode
        var maxActiveDeployableMarkers = JMUConfig.maxActiveDeployableMarkers
        var debugDeployableScan = JMUConfig.debugDeployableScan
        var performanceHudX = JMUConfig.performanceHudX
        var performanceHudY = JMUConfig.performanceHudY
        var performanceHudScale = JMUConfig.performanceHudScale
        var enableAbilityCooldownHud = JMUConfig.enableAbilityCooldownHud
        var abilityHudX = JMUConfig.abilityHudX
        var abilityHudY = JMUConfig.abilityHudY
        var abilityCooldownHudScale = JMUConfig.abilityCooldownHudScale
        var showAbilityDurationHud = JMUConfig.showAbilityDurationHud
        var abilityDurationHudX = JMUConfig.abilityDurationHudX
        var abilityDurationHudY = JMUConfig.abilityDurationHudY
        var abilityDurationHudScale = JMUConfig.abilityDurationHudScale
        var abilityNoPopup = JMUConfig.abilityNoPopup
        var flowstateHudEnabled = JMUConfig.flowstateHudEnabled
        var flowstateShowStacks = JMUConfig.flowstateShowStacks
        var flowstateHudX = JMUConfig.flowstateHudX
        var flowstateHudY = JMUConfig.flowstateHudY
        var flowstateHudScale = JMUConfig.flowstateHudScale
        var skymallHudEnabled = JMUConfig.skymallHudEnabled
        var skymallHudX = JMUConfig.skymallHudX
        var skymallHudY = JMUConfig.skymallHudY
        var skymallHudScale = JMUConfig.skymallHudScale
        var precisionMinerHelperEnabled = JMUConfig.precisionMinerHelperEnabled
        var pristineDisplayMode = JMUConfig.pristineDisplayMode
        var pristineHudX = JMUConfig.pristineHudX
        var pristineHudY = JMUConfig.pristineHudY
        var pristineHudScale = JMUConfig.pristineHudScale
    }
}
