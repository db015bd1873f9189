package dev.jmu.gui2.settings

import dev.jmu.config.model.addJasperSummaryBuffs
import dev.jmu.config.model.addJasperSummaryOffset
import kotlin.math.roundToInt

/**
 * This holds the callbacks behind the root settings page. Setters write only into the draft
 * editor, and sliders deliver Double values that are converted to each field's type here.
 */
object RootSettingsCatalog {
    /**
     * Lines follow the normalized order. Any key other than "uptime" or "flawless_per_hour" is
     * shown and toggled as the $/hr line, in both itemsProvider and onToggleItem. Reset restores
     * every line in the ALL order and shows the title and all three lines. The title item uses the
     * same color int as the title so the preview matches.
     */
    private val gemstoneProfitHudEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: net.minecraft.class_327 -> dev.jmu.gui2.components.HudPreviewEditorComponent(
         font = it,
         title = "Gemstone Profits",
         titleColor = -1797889,
         itemsProvider = { val order = dev.jmu.config.model.normalizedHudOrder(draft.gemstoneProfitLineOrder, dev.jmu.config.model.GemstoneProfitLineKeys.ALL)
                 order.map { lineKey -> when (lineKey) { "uptime" -> dev.jmu.gui2.components.HudPreviewItemModel(key = lineKey,
                     label = "Show Uptime",
                     previewText = "Uptime: 00:00:00",
                     enabled = draft.gemstoneProfitShowUptime)
                 "flawless_per_hour" -> dev.jmu.gui2.components.HudPreviewItemModel(key = lineKey,
                     label = "Show fl/hr",
                     previewText = "fl/hr: 0.00",
                     enabled = draft.gemstoneProfitShowFlawlessPerHour)
                 else -> dev.jmu.gui2.components.HudPreviewItemModel(key = lineKey,
                     label = "Show \$/hr",
                     previewText = "\$/hr: 0",
                     enabled = draft.gemstoneProfitShowCoinsPerHour) } } },
         onReorderItem = { draggedId, beforeId ->
                 draft.gemstoneProfitLineOrder = reorderNormalizedOrder(draft.gemstoneProfitLineOrder, draggedId, beforeId)
             },
         onToggleItem = { id, enabled ->
                 when (id) { "uptime" -> { draft.gemstoneProfitShowUptime = enabled } "flawless_per_hour" -> { draft.gemstoneProfitShowFlawlessPerHour = enabled } else -> { draft.gemstoneProfitShowCoinsPerHour = enabled } }
             },
         titleItem = { dev.jmu.gui2.components.HudPreviewItemModel(key = "gemstone_profit_title",
             label = "Title",
             previewText = "Gemstone Profits",
             enabled = draft.gemstoneProfitShowTitle,
             previewColor = -1797889) },
         onReset = { draft.gemstoneProfitLineOrder = dev.jmu.config.model.GemstoneProfitLineKeys.ALL
                 draft.gemstoneProfitShowTitle = true
                 draft.gemstoneProfitShowUptime = true
                 draft.gemstoneProfitShowFlawlessPerHour = true
                 draft.gemstoneProfitShowCoinsPerHour = true
             })
     }
    /**
     * Slider values arrive as Double and are rounded to the nearest Int before storing. The label
     * rounds the same way, so it always matches what is saved: 29.6 is stored as 30 and shown as
     * "30s".
     */
    private val setGemstoneProfitTimeout = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.gemstoneProfitTimeoutSeconds = it.roundToInt() }
    private val gemstoneProfitTimeoutLabel = { it: Double -> "${it.roundToInt()}s" }
    private val setShowEfficiency = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showEfficiency = it }
    private val setEfficiencyResetDelay = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.efficiencyResetDelay = it.roundToInt() }
    private val efficiencyResetDelayLabel = { it: Double -> "${it.roundToInt()}s" }
    private val setGemstoneProfitTimeoutActionIsReset = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.gemstoneProfitTimeoutActionIsReset = it }
    private val setEnableWispTimer = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.enableWispTimer = it }
    private val setWispHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.wispHudEnabled = it }
    private val setMaxActiveDeployableMarkers = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.maxActiveDeployableMarkers = it.roundToInt() }
    /**
     * The label text comes from actions.blocksLabel and not from a local format, unlike the other
     * labels here.
     */
    private val maxActiveDeployableMarkersLabel = { actions: RootCatalogActions, it: Double -> actions.blocksLabel(it) }
    private val setEnableAbilityCooldownHud = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.enableAbilityCooldownHud = it }
    private val setShowAbilityDurationHud = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showAbilityDurationHud = it }
    private val setAbilityNoPopup = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.abilityNoPopup = it }
    private val setFlowstateHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.flowstateHudEnabled = it }
    private val setPrecisionMinerHelperEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.precisionMinerHelperEnabled = it }
    private val setSkymallHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.skymallHudEnabled = it }
    /**
     * The key is stored exactly as received, with no trimming or checks here.
     */
    private val setGuiEditorKey = { draft: dev.jmu.config.model.JmuSettingsEditor, it: String -> draft.guiEditorKey = it }
    private val setPerformanceHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.performanceHudEnabled = it }
    /**
     * The popup duration editor receives the draft itself and edits it directly.
     */
    private val popupDurationEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: net.minecraft.class_327 -> dev.jmu.gui2.components.PopupDurationEditorComponent(it, draft) }
    private val setShowAll = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showAll = it }
    private val setNextCount = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.nextCount = it.roundToInt() }
    private val nextCountLabel = { it: Double -> "${it.roundToInt()}" }
    /**
     * The range is stored as a Float without rounding and the label shows one decimal: 12.34 is
     * shown as "12.3". String.format uses the default locale, so the separator may be a comma.
     */
    private val setWaypointRange = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.waypointRange = it.toFloat() }
    private val waypointRangeLabel = { it: Double -> "%.1f".format(it) }
    private val setFillBlock = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.fillBlock = it }
    private val setBlockOutlineThickness = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.blockOutlineThickness = it.roundToInt() }
    private val blockOutlineThicknessLabel = { it: Double -> "${it.roundToInt()}" }
    private val setTraceLine = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.traceLine = it }
    private val setTraceLineThickness = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.traceLineThickness = it.roundToInt() }
    private val traceLineThicknessLabel = { it: Double -> "${it.roundToInt()}" }
    private val setShowName = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showName = it }
    private val setShowDistance = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showDistance = it }
    private val setPrintLoadedLinkedRoutes = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.printLoadedLinkedRoutes = it }
    private val setSetupMode = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.setupMode = it }
    /**
     * The range is stored unrounded as a Float and only the label rounds. For example, 7.6 is
     * stored as 7.6 and shown as "8".
     */
    private val setSetupModeRange = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.setupModeRange = it.toFloat() }
    private val setupModeRangeLabel = { it: Double -> "${it.roundToInt()}" }
    private val setSneakingDuringRoute = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.sneakingDuringRoute = it }
    private val setCurrentWaypointColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.currentWaypointColor = it }
    private val setNextWaypointColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.nextWaypointColor = it }
    private val setTraceLineColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.traceLineColor = it }
    private val setSetupModeColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.setupModeColor = it }
    private val setCampfireSchedulingEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.campfireSchedulingEnabled = it }
    private val setDefaultCampfireCount = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.defaultCampfireCount = it.roundToInt() }
    private val defaultCampfireCountLabel = { it: Double -> "${it.roundToInt()}" }
    private val setPopupEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.popupEnabled = it }
    /**
     * The value is rounded before storing, so any slider position that rounds to 0 selects the
     * automatic value shown as "Auto".
     */
    private val setColdResOverride = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.coldResOverride = it.roundToInt() }
    // An override of 0 means the value is detected automatically.
    private val coldResOverrideLabel = { it: Double -> if (it.roundToInt() == 0) "Auto" else "${it.roundToInt()}" }
    private val setAvoidAbilities = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.avoidAbilities = it }
    private val setAvoidBuffDelaySeconds = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.avoidBuffDelaySeconds = it.roundToInt() }
    private val avoidBuffDelayLabel = { it: Double -> "${it.roundToInt()}s" }
    /**
     * The margin is kept as the raw Double, and the label rounds it to one decimal for display
     * only.
     */
    private val setPlacementSafetyMargin = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.placementSafetyMargin = it }
    private val placementSafetyMarginLabel = { it: Double -> "%.1f".format(it) }
    /**
     * This toggle writes the draft before calling rebuildAndRefresh, so the rebuilt page sees the
     * new value. Reversing the two steps would rebuild from the old value.
     */
    private val setJasperPBEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, it: Boolean ->
                 draft.jasperPBEnabled = it; actions.rebuildAndRefresh() }
    private val setAutoSavePB = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.autoSavePB = it }
    private val setPrintToChat = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.printToChat = it }
    private val setPrintToParty = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.printToParty = it }
    /**
     * Height is computed from the same summaryLineOrder the editor shows, so after any reorder or
     * toggle the card is sized for the current line count.
     */
    private val jasperSummaryCardHeight = { draft: dev.jmu.config.model.JmuSettingsEditor, font: net.minecraft.class_327, availW: Int ->
                 dev.jmu.gui2.components.JasperSummaryPreviewEditorComponent.preferredCardHeight(font, availW, draft.summaryLineOrder) }
    /**
     * Every callback replaces summaryLineOrder with a new list and then calls rebuildAndRefresh,
     * because the card height from jasperSummaryCardHeight depends on that order. lineOrder is a
     * lambda, so the component reads the draft's current order each time rather than a copy taken
     * at construction. Adding buffs also turns showBuffsInSummary on. Reset turns it back off and
     * turns trackEfficiencyInSummary on.
     */
    private val jasperSummaryEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, it: net.minecraft.class_327 -> dev.jmu.gui2.components.JasperSummaryPreviewEditorComponent(
                 font = it,
                 lineOrder = { draft.summaryLineOrder },
                 onReorder = { draggedId, beforeId ->
                     draft.summaryLineOrder = reorderNormalizedOrder(draft.summaryLineOrder, draggedId, beforeId)
                     actions.rebuildAndRefresh()
                 },
                 onToggle = { id, enabled ->
                     draft.summaryLineOrder = setNormalizedMembership(draft.summaryLineOrder, id, enabled)
                     actions.rebuildAndRefresh()
                 },
                 onAddOffset = {
                     draft.summaryLineOrder = addJasperSummaryOffset(draft.summaryLineOrder)
                     actions.rebuildAndRefresh()
                 },
                 onAddBuffs = {
                     draft.summaryLineOrder = addJasperSummaryBuffs(draft.summaryLineOrder)
                     draft.showBuffsInSummary = true
                     actions.rebuildAndRefresh()
                 },
                 onReset = {
                     draft.summaryLineOrder = dev.jmu.config.model.JasperSummaryLineKeys.DEFAULT
                     draft.showBuffsInSummary = false
                     draft.trackEfficiencyInSummary = true
                     actions.rebuildAndRefresh()
                 }) }
    private val setEfficiencyPauseSeconds = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.efficiencyPauseSeconds = it.roundToInt() }
    private val efficiencyPauseLabel = { it: Double -> "${it.roundToInt()}s" }
    /**
     * The same order applies here: write first, then rebuild.
     */
    private val setTrackAllShaftSummaries = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, it: Boolean ->
                 draft.trackAllShaftSummaries = it; actions.rebuildAndRefresh() }
    private val setFrontLoaded = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.frontLoaded = it }
    private val setMaxSavedRuns = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.maxSavedRuns = it.roundToInt() }
    private val maxSavedRunsLabel = { it: Double -> "${it.roundToInt()}" }
    private val setTrackGriefersEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.trackGriefersEnabled = it }
    private val grieferNamesCardHeight = { draft: dev.jmu.config.model.JmuSettingsEditor, font: net.minecraft.class_327, availW: Int ->
                 dev.jmu.gui2.components.NameCollectionEditorComponent.preferredCardHeight(font, availW, draft.trackedGrieferNames) }
    /**
     * Names are trimmed before they reach onAdd. Removal ignores case, so removing "Steve" also
     * drops "steve" and "STEVE". Changes here call refresh rather than rebuildAndRefresh.
     */
    private val grieferNamesEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, font: net.minecraft.class_327 -> dev.jmu.gui2.components.NameCollectionEditorComponent(
                 font = font,
                 placeholder = "Enter a Minecraft name...",
                 itemsProvider = { draft.trackedGrieferNames },
                 normalizeName = { name: String -> name.trim() },
                 onAdd = { name ->
                     draft.trackedGrieferNames = draft.trackedGrieferNames + name
                 },
                 onRemove = { name ->
                     draft.trackedGrieferNames = draft.trackedGrieferNames
                         .filterNot { it.equals(name, ignoreCase = true) }
                 },
                 onMutation = { actions.refresh() }) }
    /**
     * This stores the flag only. Unlike the popup toggle below, it does not adjust any other
     * setting.
     */
    private val setTrackGriefersPrintChat = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.trackGriefersPrintChat = it }
    // Turning the popup on while every part of it is hidden restores the default parts.
    private val setTrackGriefersPopupEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, defaults: dev.jmu.config.model.JmuSettings, it: Boolean ->
                 draft.trackGriefersPopupEnabled = it
                 if (it) {
                     // Defaults are restored only when both parts are hidden. If either part is
                     // still shown, the user's choice is kept, and turning the popup off never
                     // touches either flag.
                     val nothingEnabled = !draft.grieferPopupShowTitle && !draft.grieferPopupShowNames
                     if (nothingEnabled) {
                         draft.grieferPopupShowTitle = defaults.qol.grieferPopupShowTitle
                         draft.grieferPopupShowNames = defaults.qol.grieferPopupShowNames
                     }
                 } }
    /**
     * Height depends on both popup flags, so hiding the title or the names changes the card size.
     */
    private val grieferPopupCardHeight = { draft: dev.jmu.config.model.JmuSettingsEditor, font: net.minecraft.class_327, availW: Int ->
                 dev.jmu.gui2.components.GrieferPopupPreviewComponent.preferredCardHeight(
                     font,
                     availW,
                     draft.grieferPopupShowTitle,
                     draft.grieferPopupShowNames
                 ) }
}
