package dev.jmu.gui2.settings

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.model.JmuSettings
import dev.jmu.config.model.WispRadiusMode
import dev.jmu.gui2.JasperPBHistoryScreen2
import dev.jmu.gui2.JasperRanksBySelectorScreen
import dev.jmu.gui2.ShaftPbTypeSelectorScreen
import dev.jmu.gui2.ShaftWarperMessageSelectorScreen
import dev.jmu.gui2.components.TabId
import net.minecraft.class_310

/**
 * Catalog of the rows shown on the root settings screen; it keeps no state and builds a fresh list
 * on every call.
 */
object RootSettingsCatalog {
    // Builds every row of the root settings screen, then lets the active variant append its own rows.
    fun allDefinitions(context: CatalogContext): List<UiSettingDefinition> {
        // Each row gets lambdas over draft, not copied values, so every getter and condition reads
        // the draft as it is when called, not as it was when the list was built.
        val draft = context.draft
        val actions = context.actions
        // One default instance serves as the reference for resetting dependent options when a
        // parent toggle is switched off.
        val defaults = JmuSettings()
        // buildList hands its builder to the variant hook at the end, so variant rows land in the
        // same list after all built-in rows.
        return buildList {
            // Within a tab and section, the rows keep the order they are listed in here.
            addAll(listOf(
            toggle(TabId.GENERAL, "Shaft Stats", "gen.shaftStatsHud", "Shaft Stats HUD",
                { draft.showStatsHudTitle || draft.showLastShaftSpawnHud || draft.showAvgSpawnTime || draft.showShaftsPerHour || draft.showShaftCount }, {
                // This master toggle drives five HUD lines together. Its getter is true if any one
                // line is on, so it still reads on after some lines are hidden individually.
                // Switching it off clears all five, and switching it on turns all five back on.
                // The preview row below uses the same any-of condition.
                draft.showStatsHudTitle = it; draft.showLastShaftSpawnHud = it; draft.showAvgSpawnTime = it; draft.showShaftsPerHour = it; draft.showShaftCount = it
            }),
            hudPreview(TabId.GENERAL, "Shaft Stats", "gen.shaftPreview", "HUD Preview",
                "Drag lines inside to reorder the HUD.", "☰", { font, width -> HudOrderPreview.height(draft.shaftHudOrder, font, width) }, true,
                { draft.showStatsHudTitle || draft.showLastShaftSpawnHud || draft.showAvgSpawnTime || draft.showShaftsPerHour || draft.showShaftCount }) { draft.normalizeShaftOrder(); HudOrderPreview(draft::shaftHudOrder).render(it) },
            toggle(TabId.GENERAL, "Shaft Stats", "gen.spawnPopupPanel", "Shaft Spawn Time Popup", { draft.showLastShaftSpawnPopup }, { draft.showLastShaftSpawnPopup = it }),
            customComponent(TabId.GENERAL, "Shaft Stats", "gen.spawnPopupPreview", "Popup Preview", "Preview the in-game popup before placing it.", iconFor(
                "gen.spawnPopupPanel",
                "☰"
            ), 126, true, { draft.showLastShaftSpawnPopup }) { ShaftSpawnPopupPreview.preview(draft) { actions.rebuildAndRefresh() }.render(it) },
            inlineComponent(TabId.GENERAL, "Shaft Stats", "gen.spawnPopupTimings", "Popup Duration", iconFor(
                "gen.spawnPopupPanel",
                "⏲"
            ), true, { draft.showLastShaftSpawnPopup }) { PopupTimingRows("lastShaftSpawn", draft.showLastShaftSpawnPopup, draft.lastShaftSpawnPopupFadeInTicks,
                draft.lastShaftSpawnPopupStayTicks, draft.lastShaftSpawnPopupFadeOutTicks).render(it) },
            toggle(TabId.GENERAL, "Corpse Popup", "gen.corpsePopup", "Corpse Popup Toggle", { draft.corpseNotifier }, {
                // The check reads corpseNotifier after the assignment, so it matches !it.
                // Disabling restores the skeleton-master tracking flag to its default, and
                // enabling leaves that flag as it was.
                draft.corpseNotifier = it; if (!draft.corpseNotifier) draft.trackSkeletonMasterCorpsesEnabled = defaults.trackSkeletonMasterCorpsesEnabled
            }),
            hudPreview(TabId.GENERAL, "Corpse Popup", "gen.corpsePopupPreview", "Popup Preview","Drag popup parts outside the preview to hide them.", iconFor("gen.corpsePopup", "☰"), 176, true, { draft.corpseNotifier }) { ShaftPopupPreview.inline(draft, ::recentCorpseElapsedMs) { actions.rebuildAndRefresh() }.render(it) },
            inlineComponent(TabId.GENERAL, "Corpse Popup", "gen.popupTimings", "Popup Duration", iconFor("gen.popupFadeIn", "⏲"), true, { draft.corpseNotifier }) { PopupTimingRows("corpse", draft.confirmationPopup, draft.popupFadeIn, draft.popupStay, draft.popupFadeOut).render(it) },
            toggle(TabId.GENERAL, "Corpse Popup", "gen.mayhemHud", "Mayhem HUD Toggle", { draft.mayhemHudEnabled }, { draft.mayhemHudEnabled = it }),
            toggle(TabId.GENERAL, "Gemstone Stats", "gen.profit", "Gem Profit HUD",
                { draft.gemstoneProfitTrackerEnabled }, {
                // The tracker flag is set first. The display flags below are only touched when it
                // goes off.
                draft.gemstoneProfitTrackerEnabled = it
                // Switching the tracker off restores the three display flags to their defaults, so
                // re-enabling starts from defaults rather than the last choices. Switching it on
                // keeps the current values.
                if (!it) {
                    draft.gemstoneProfitShowCurrentSession = defaults.gemstoneProfitShowCurrentSession
                    draft.gemstoneProfitShowSessionTotal = defaults.gemstoneProfitShowSessionTotal
                    draft.gemstoneProfitShowDropHistory = defaults.gemstoneProfitShowDropHistory
                }
            }),
            hudPreview(TabId.GENERAL, "Gemstone Stats", "gen.gemProfitPreview", "HUD Preview",
                "Drag lines inside to reorder the HUD.", "☰", { font, width -> HudOrderPreview.height(draft.gemProfitHudOrder, font, width) },
                true, { draft.gemstoneProfitTrackerEnabled }) { draft.normalizeGemProfitOrder(); HudOrderPreview(draft::gemProfitHudOrder).render(it) },
            slider(TabId.GENERAL, "Gemstone Stats", "gen.profitTimeout", "Profit Timeout", 5.0, 120.0, 1.0,
                { draft.gemstoneProfitTimeoutSeconds.toDouble() },
                { draft.gemstoneProfitTimeoutSeconds = it.toInt() }, { formatSeconds(it.toInt()) },
                true, { draft.gemstoneProfitTrackerEnabled }),
            toggle(TabId.GENERAL, "Gemstone Stats", "gen.eff", "Efficiency Tracker", { draft.showEfficiency }, {
                // Same pattern as the profit tracker: showEffUntil goes back to its default only
                // when the tracker is switched off.
                draft.showEfficiency = it
                if (!it) {
                    draft.showEffUntil = JmuSettings().showEffUntil
                }
            }),
            slider(TabId.GENERAL, "Gemstone Stats", "gen.effDelay", "Efficiency Reset Delay", 1.0, 60.0, 1.0,
                { draft.efficiencyResetDelay.toDouble() },
                { draft.efficiencyResetDelay = it.toInt() }, { "${it.toInt()} sec" },
                true, { draft.showEfficiency }),
            toggle(TabId.GENERAL, "Gemstone Stats", "gen.timeoutReset", "Reset on Timeout",
                { draft.gemstoneProfitTimeoutActionIsReset }, { draft.gemstoneProfitTimeoutActionIsReset = it }),
            toggle(TabId.GENERAL, "Wisp Config", "gen.wispPopup", "Wisp Popup Timer", { draft.enableWispTimer }, {
                draft.enableWispTimer = it
            }),
            button(TabId.GENERAL, "Wisp Config", "gen.wispPopupConfigure", "Configure Popup", { "Open" },
                true, { draft.enableWispTimer }) { actions.openWispPopupCustomizer() },
            toggle(TabId.GENERAL, "Wisp Config", "gen.wispHud", "Wisp HUD", { draft.wispHudEnabled }, {
                draft.wispHudEnabled = it
            }),
            button(TabId.GENERAL, "Wisp Config", "gen.wispRadius", "Show Wisp Radius", { actions.wispRadiusModeLabel() }) {
                // The scan-radius slider is only shown while the mode is EVERYONE. The rebuild
                // after cycling re-evaluates that condition and this button's label.
                actions.cycleWispRadiusMode()
                actions.rebuildAndRefresh()
            },
            button(TabId.GENERAL, "Wisp Config", "gen.wispRender", "Radius Render", { actions.renderModeLabel() }) {
                // The rebuild is what makes the button show the label for the newly selected
                // render mode.
                actions.cycleWispRenderMode()
                actions.rebuildAndRefresh()
            },
            slider(TabId.GENERAL, "Wisp Config", "gen.wispScan", "Scan Radius", 32.0, 250.0, 1.0,
                { draft.maxActiveDeployableMarkers.toDouble() },
                { draft.maxActiveDeployableMarkers = it.toInt() }, { "${(it * 6).toInt()} blocks" },
                true, { draft.wispRadiusMode == WispRadiusMode.EVERYONE }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxeHud",
                "Pickaxe Ability Cooldown", { draft.enableAbilityCooldownHud }, { draft.enableAbilityCooldownHud = it }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxeDuration", "Show Ability Duration",
                { draft.showAbilityDurationHud }, { draft.showAbilityDurationHud = it }, true, { draft.enableAbilityCooldownHud }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxeNoPopup", "No Popup",
                { draft.abilityNoPopup }, { draft.abilityNoPopup = it }, true, { draft.enableAbilityCooldownHud }),
            button(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxePopupConfigure", "Configure Popup", { "Open" },
                true, { draft.enableAbilityCooldownHud && !draft.abilityNoPopup }) { actions.openAbilityPopupCustomizer() },
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.flowstateHud", "Flowstate Helper",
                { draft.flowstateHudEnabled }, { draft.flowstateHudEnabled = it }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.precisionMiner", "Precision Miner Helper",
                { draft.precisionMinerHelperEnabled }, { draft.precisionMinerHelperEnabled = it }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.skymallHud", "Skymall HUD", { draft.skymallHudEnabled }, {
                draft.skymallHudEnabled = it
            }),
            button(TabId.GENERAL, "Configuration", "gen.moveGui", "Customize GUI", { "" }) { actions.moveGui() },
            keybind(TabId.GENERAL, "Configuration", "gen.guiEditorKey", "Open Hotkey", { draft.guiEditorKey }, { draft.guiEditorKey = it }, true),
            button(TabId.GENERAL, "Configuration", "gen.customizePopups", "Customize Popups", { "" }) { actions.openPopupCustomizer() },
            button(TabId.GENERAL, "Configuration", "gen.popupTicks", "Popup Duration", { "" },
                true) { actions.openPopupTicks() },
            toggle(TabId.GENERAL, "Configuration", "gen.perf", "Performance HUD", { draft.performanceHudEnabled }, { draft.performanceHudEnabled = it }),
            button(TabId.GENERAL, "Configuration", "gen.resetStats", "Reset Stats", { "" }) { actions.resetStats() },
            customComponent(TabId.GENERAL, "Popup Duration", "gen.popupTicksEditor", "Popup Duration",
                "Edit each popup's fade in, stay, and fade out ticks.", iconFor("gen.popupTicks", "⏲"), 330) { PopupTicksEditor(draft).render(it) },
            toggle(TabId.WAYPOINTS, "Main", "way.showAll", "Show All", { draft.showAll }, { draft.showAll = it }),
            slider(TabId.WAYPOINTS, "Main", "way.nextCount", "Next Count", 0.0, 10.0, 1.0, { draft.nextCount.toDouble() }, { draft.nextCount = it.toInt() }, { if (it.toInt() == 0) "All" else it.toInt().toString() }),
            slider(TabId.WAYPOINTS, "Main", "way.range", "Reach Distance", 0.5, 10.0, 0.1, { draft.waypointRange.toDouble() }, { draft.waypointRange = it.toFloat() }, { "%.1f".format(it) }),
            toggle(TabId.WAYPOINTS, "Main", "way.fill", "Fill Blocks", { draft.fillBlock }, { draft.fillBlock = it }),
            slider(TabId.WAYPOINTS, "Main", "way.outline", "Outline Thickness", 1.0, 10.0, 1.0, { draft.blockOutlineThickness.toDouble() }, { draft.blockOutlineThickness = it.toInt() }, { it.toInt().toString() }),
            toggle(TabId.WAYPOINTS, "Main", "way.trace", "Trace Lines", { draft.traceLine }, { draft.traceLine = it }),
            slider(TabId.WAYPOINTS, "Main", "way.lineThick", "Line Thickness", 1.0, 10.0, 1.0, { draft.traceLineThickness.toDouble() }, { draft.traceLineThickness = it.toFloat() }, { it.toInt().toString() }, true, { draft.traceLine }),
            toggle(TabId.WAYPOINTS, "Main", "way.name", "Show Name", { draft.showName }, { draft.showName = it }),
            toggle(TabId.WAYPOINTS, "Main", "way.dist", "Show Distance", { draft.showDistance }, { draft.showDistance = it }),
            toggle(TabId.WAYPOINTS, "Main", "way.printLinkedRoutes", "Print Loaded Linked Routes", { draft.printLoadedLinkedRoutes }, { draft.printLoadedLinkedRoutes = it }),
            toggle(TabId.WAYPOINTS, "Setup", "way.setup", "Setup Mode", { draft.setupMode }, { draft.setupMode = it }),
            slider(TabId.WAYPOINTS, "Setup", "way.setupRange", "Setup Range", 1.0, 64.0, 1.0, { draft.setupModeRange.toDouble() }, { draft.setupModeRange = it.toInt() }, { "${it.toInt()}m" }),
            toggle(TabId.WAYPOINTS, "Setup", "way.sneak", "Sneak Edit", { draft.sneakingDuringRoute }, { draft.sneakingDuringRoute = it }),
            color(TabId.WAYPOINTS, "Customize", "way.colorCurrent", "Current Color", { draft.currentWaypointColor }, { draft.currentWaypointColor = it }),
            color(TabId.WAYPOINTS, "Customize", "way.colorNext", "Next Color", { draft.nextWaypointColor }, { draft.nextWaypointColor = it }),
            color(TabId.WAYPOINTS, "Customize", "way.colorTrace", "Trace Color", { draft.traceLineColor }, { draft.traceLineColor = it }),
            color(TabId.WAYPOINTS, "Customize", "way.colorSetup", "Setup Color", { draft.setupModeColor }, { draft.setupModeColor = it }),
            toggle(TabId.MINESHAFTS, "Campfire", "camp.enabled", "Scheduler", { draft.campfireSchedulingEnabled }, { draft.campfireSchedulingEnabled = it }),
            slider(TabId.MINESHAFTS, "Campfire", "camp.count", "Default Campfires", 1.0, 4.0, 1.0, { draft.defaultCampfireCount.toDouble() }, { draft.defaultCampfireCount = it.toInt() }, { "${it.toInt()}" }, true, { draft.campfireSchedulingEnabled }),
            toggle(TabId.MINESHAFTS, "Campfire", "camp.popup", "Show Popup", { draft.popupEnabled }, { draft.popupEnabled = it }, true, { draft.campfireSchedulingEnabled }),
            button(TabId.MINESHAFTS, "Campfire", "camp.popupConfigure", "Configure Popup", { "Open" }, true, { draft.campfireSchedulingEnabled && draft.popupEnabled }) { actions.openCampfirePopupCustomizer() },
            slider(TabId.MINESHAFTS, "Campfire", "camp.coldOverride", "Cold Res Override", 0.0, 200.0, 1.0, { draft.coldResOverride.toDouble() }, { draft.coldResOverride = it.toInt() }, { if (it.toInt() == 0) "None" else "${it.toInt()}" }, true, { draft.campfireSchedulingEnabled }),
            toggle(TabId.MINESHAFTS, "Campfire", "camp.avoid", "Avoid Ability", { draft.avoidAbilities }, { draft.avoidAbilities = it }),
            slider(TabId.MINESHAFTS, "Campfire", "camp.abilityDelay", "Ability Delay", 1.0, 60.0, 1.0, { draft.avoidBuffDelaySeconds.toDouble() }, { draft.avoidBuffDelaySeconds = it.toInt() }, { "${it.toInt()}s" }, true, { draft.avoidAbilities }),
            slider(TabId.MINESHAFTS, "Campfire", "camp.margin", "Safety Margin", 0.0, 10.0, 0.1, { draft.placementSafetyMargin }, { draft.placementSafetyMargin = it }, { period -> "$period" }, true),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.enabled", "Jasper Personal Bests", { draft.jasperPBEnabled }, { draft.jasperPBEnabled = it; if (!it) { draft.trackAllShaftSummaries=false; draft.trackAllShaftSummarySet=JmuSettings().trackAllShaftSummarySet; draft.autoSavePB=false; draft.printToChat=false; draft.printToParty=false; draft.frontLoaded=false; draft.frontLoadedEph=JmuSettings().frontLoadedEph
                    // This continues the disable branch of the PB toggle. Every front-loaded, fun,
                    // distance, perf and summary option goes back to its default, so re-enabling
                    // PBs starts from defaults.
                    draft.frontLoadedCrys=JmuSettings().frontLoadedCrys
                    draft.frontLoadedGem=JmuSettings().frontLoadedGem
                    draft.frontLoadedMyth=JmuSettings().frontLoadedMyth
                    draft.frontLoadedObby=JmuSettings().frontLoadedObby
                    draft.frontLoadedGoblin=JmuSettings().frontLoadedGoblin
                    draft.frontLoadedSlayer=JmuSettings().frontLoadedSlayer
                    draft.frontLoadedBlue=JmuSettings().frontLoadedBlue
                    draft.showFunPeriodCombined=JmuSettings().showFunPeriodCombined
                    draft.showFunCandidates=JmuSettings().showFunCandidates
                    draft.showFunTreasure=JmuSettings().showFunTreasure
                    draft.showFunSkyblock=JmuSettings().showFunSkyblock
                    draft.showFunGoblin=JmuSettings().showFunGoblin
                    draft.showFunSlayer=JmuSettings().showFunSlayer
                    draft.showDistCombined=JmuSettings().showDistCombined
                    draft.showDistCandidates=JmuSettings().showDistCandidates
                    draft.showDistTreasure=JmuSettings().showDistTreasure
                    draft.showDistSkyblock=JmuSettings().showDistSkyblock
                    draft.showDistGoblin=JmuSettings().showDistGoblin
                    draft.showDistSlayer=JmuSettings().showDistSlayer
                    // Perf slots 1 through 6 are each restored for both the combined flag and the
                    // per-track flag.
                    for (p in 1..6) { draft.setPerfCombinedEnabled(p, JmuSettings().getPerfCombinedEnabled(p)); draft.setPerfTrackEnabled(p, JmuSettings().getPerfTrackEnabled(p)) }
                    draft.showRates = JmuSettings().showRates
                    draft.showEfficiencyInSummary = JmuSettings().showEfficiencyInSummary
                    draft.trackEfficiencyInSummary = JmuSettings().trackEfficiencyInSummary
                    draft.jasperPBAutoHideSummary = JmuSettings().jasperPBAutoHideSummary
                    draft.jasperPBSummaryStaysPartyLobby = JmuSettings().jasperPBSummaryStaysPartyLobby
                    draft.resetSummaryDataOnPartyLobby = JmuSettings().resetSummaryDataOnPartyLobby
                    // This flag is forced off rather than restored to its default, like
                    // trackAllShaftSummaries, autoSavePB, printToChat, printToParty and
                    // frontLoaded at the start of the branch.
                    draft.mineshaftSummaryStatsEnabled = false
                    draft.showNullShaftDurations = JmuSettings().showNullShaftDurations }
                // The rebuild runs on both enable and disable, because the auto save, chat, party,
                // summary preview, pause and track-all rows, and the advanced rate-basis button,
                // are all conditioned on jasperPBEnabled.
                actions.rebuildAndRefresh()
            }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.autoSave", "Auto Save", { draft.autoSavePB }, { draft.autoSavePB = it }, true, { draft.jasperPBEnabled }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.chat", "Chat Print", { draft.printToChat }, { draft.printToChat = it }, true, { draft.jasperPBEnabled }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.party", "Party Print", { draft.printToParty }, { draft.printToParty = it }, true, { draft.jasperPBEnabled }),
            hudPreview(TabId.MINESHAFTS, "Shaft PBs", "pb.summaryPreview", "Summary Preview",
                "Drag optional text outside the preview to hide it.", iconFor("pb.summaryBuffs", "☰"),
                { font, width -> HudOrderPreview.height(draft.summaryHudOrder, font, width) }, true,
                { draft.jasperPBEnabled }) { draft.normalizeSummaryOrder(); SummaryPreview(draft) { actions.openNestedScreen(ShaftSummaryFormatScreen()) }.render(it) },
            slider(TabId.MINESHAFTS, "Shaft PBs", "pb.summaryEfficiencyPause", "Pause After", 1.0, 60.0, 1.0,
                { draft.efficiencyPauseSeconds.toDouble() },
                { draft.efficiencyPauseSeconds = it.toInt() }, { "${it.toInt()} sec" },
                true, { draft.jasperPBEnabled && draft.trackEfficiencyInSummary }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.trackAll", "Track All Shafts",
                { draft.trackAllShaftSummaries }, {
                // Enabling goes through the draft helper instead of only setting the flag.
                // Disabling only clears the flag and leaves the rest of the tracking state
                // untouched.
                if (it) draft.enableTrackAllShaftSummariesWithDefaults() else draft.trackAllShaftSummaries = false
                // The rebuild is needed because "Summarize Which Shafts" is only shown while
                // track-all is on.
                actions.rebuildAndRefresh()
            }, condition = { draft.jasperPBEnabled }),
            button(TabId.MINESHAFTS, "Shaft PBs", "pb.summaryTypes", "Summarize Which Shafts", { "" },
                true, { draft.jasperPBEnabled && draft.trackAllShaftSummaries }) {
                // This opens the same selector screen as "Which Shaft PBs to Save". Only the Mode
                // argument tells the two apart: SUMMARY_PRINT here, HISTORY_SAVE there.
                val mc = class_310.method_1551(); mc.method_1507(ShaftPbTypeSelectorScreen(mc.field_1755, ShaftPbTypeSelectorScreen.Mode.SUMMARY_PRINT))
            },
            toggle(TabId.MINESHAFTS, "History", "pb.frontLoaded", "Front Loaded", { draft.frontLoaded }, { draft.frontLoaded = it }),
            slider(TabId.MINESHAFTS, "History", "pb.maxRuns", "Max Runs", 10.0, 500.0, 1.0,
                { draft.maxSavedRuns.toDouble() },
                { draft.maxSavedRuns = it.toInt() }, { it.toInt().toString() }),
            button(TabId.MINESHAFTS, "History", "pb.savedTypes", "Which Shaft PBs to Save", { "" }, true) {
                // Mode HISTORY_SAVE makes this the saved-history selection, as opposed to the
                // SUMMARY_PRINT selection above.
                val mc = class_310.method_1551(); mc.method_1507(ShaftPbTypeSelectorScreen(mc.field_1755, ShaftPbTypeSelectorScreen.Mode.HISTORY_SAVE))
            },
            button(TabId.MINESHAFTS, "History", "pb.ranksBy", "Group Ranks By", { "" }, true) {
                val mc = class_310.method_1551(); mc.method_1507(JasperRanksBySelectorScreen(mc.field_1755))
            },
            button(TabId.MINESHAFTS, "History", "pb.viewHistory", "View History", { "" }) {
                val mc = class_310.method_1551(); mc.method_1507(JasperPBHistoryScreen2(mc.field_1755))
            },
            toggle(TabId.QOL, "Griefer Tracking", "qol.trackGriefers", "Track Griefers",
                { draft.trackGriefersEnabled }, { draft.trackGriefersEnabled = it }),
            namesEditor(TabId.QOL, "Griefer Tracking", "qol.trackedNames", "Tracked Names",
                "Enter Minecraft names separated by commas.", iconFor("qol.trackedNames", "☰"),
                true, { font, width -> GrieferNamesEditor.height(draft.trackedGrieferNames, font, width) }) {
                // The raw text is parsed through applyGrieferNameText before the rebuild. The
                // editor's row height is computed from the parsed trackedGrieferNames, so the
                // rebuild lets the row resize as names are added or removed.
                GrieferNamesEditor(draft.trackedGrieferText) { text -> draft.applyGrieferNameText(text); actions.rebuildAndRefresh() }.render(it)
            },
            toggle(TabId.QOL, "Griefer Tracking", "qol.grieferChat", "Print To Chat",
                { draft.trackGriefersPrintChat }, { draft.trackGriefersPrintChat = it }, true),
            toggle(TabId.QOL, "Griefer Tracking", "qol.grieferPopup", "Popup Alert",
                { draft.trackGriefersPopupEnabled }, { draft.trackGriefersPopupEnabled = it; if (!it) draft.trackGriefersPopupFadeInTicks = defaults.trackGriefersPopupFadeInTicks
                // Together with the fade-in reset on the line above, switching the popup off
                // restores all three timing values to their defaults. Each line repeats the !it
                // check, and switching on leaves the timings unchanged.
                if (!it) draft.trackGriefersPopupStayTicks = defaults.trackGriefersPopupStayTicks
                if (!it) draft.trackGriefersPopupFadeOutTicks = defaults.trackGriefersPopupFadeOutTicks }, true),
            customComponent(TabId.QOL, "Griefer Tracking", "qol.grieferPopupPreview", "Popup Preview",
                "Preview the in-game griefer alert.", iconFor("qol.grieferPopup", "☰"),
                { font, width -> ShaftPopupPreview.preview(draft, "Bro chilling", ColorUtil.rgba(239, 72, 58, 255), ActivePopupElapsed::grieferMs, font, width) },
                true, { draft.trackGriefersPopupEnabled }) { ShaftPopupPreview.inline(draft, ActivePopupElapsed::grieferMs) { actions.rebuildAndRefresh() }.render(it) },
            inlineComponent(TabId.QOL, "Griefer Tracking", "qol.grieferPopupTimings", "Popup Duration",
                iconFor("qol.grieferPopup", "⏲"), true, { draft.trackGriefersPopupEnabled }) { PopupTimingRows("grieferPopup", draft.trackGriefersEnabled && draft.trackGriefersPopupEnabled,
                draft.trackGriefersPopupFadeInTicks, draft.trackGriefersPopupStayTicks, draft.trackGriefersPopupFadeOutTicks).render(it) },
            toggle(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobby", "Track Last Lobby",
                { draft.trackLastLobbyEnabled }, { draft.trackLastLobbyEnabled = it; actions.rebuildAndRefresh() }),
            customComponent(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobbyPreview", "Popup Preview",
                "Preview the same-lobby warning.", iconFor("ext.trackLastLobby", "☰"), 126, true, { draft.trackLastLobbyEnabled }) { ShaftPopupPreview.inline(draft, ::recentCorpseElapsedMs) { actions.rebuildAndRefresh() }.render(it) },
            inlineComponent(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobbyTimings", "Popup Duration",
                iconFor("ext.trackLastLobby", "⏲"), true, { draft.trackLastLobbyEnabled }) { PopupTimingRows("lastLobby", draft.trackLastLobbyEnabled, draft.trackLastLobbyPopupFadeInTicks,
                draft.trackLastLobbyPopupStayTicks, draft.trackLastLobbyPopupFadeOutTicks).render(it) },
            toggle(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobbyPrintToChat",
                "Print To Chat", { draft.trackLastLobbyPrintToChat }, { draft.trackLastLobbyPrintToChat = it },
                true, { draft.trackLastLobbyEnabled }),
            toggle(TabId.EXTRAS, mineshaftQolSection(), "ext.muteCorpses", "Mute Corpses",
                { draft.muteCorpses }, { draft.muteCorpses = it }),
            button(TabId.EXTRAS, "Miscellaneous Extras", "ext.pristine", "Pristine Display", { actions.pristineDisplayLabel() }) { actions.cyclePristineDisplayMode(); actions.rebuildAndRefresh() },
            toggle(TabId.EXTRAS, mineshaftQolSection(), "ext.renderHitboxes", "Render Hitboxes in Shafts", { draft.renderHitboxesInShafts }, { draft.renderHitboxesInShafts = it }),
            toggle(TabId.EXTRAS, "Miscellaneous Extras", "ext.lobbyMarker", "Lobby Marker",
                { draft.markLobbiesEnabled }, { draft.markLobbiesEnabled = it }),
            toggle(TabId.EXTRAS, "Miscellaneous Extras", "ext.markScoreboard", "Mark Via Scoreboard",
                { draft.markViaScoreboard }, { draft.markViaScoreboard = it },
                true, { draft.markLobbiesEnabled }),
            toggle(TabId.EXTRAS, "Shafting", "ext.autoEnterMineshaft", "Auto Enter Spawned Mineshaft",
                { draft.mineshaftAutoEnterEnabled }, { draft.mineshaftAutoEnterEnabled = it; actions.rebuildAndRefresh() },
                condition = { VariantCompat.isClientVariant() }),
            slider(TabId.EXTRAS, "Shafting", "ext.autoEnterMineshaftDelay", "Auto Enter Delay", 0.0, 10.0, 1.0,
                { draft.mineshaftAutoEnterDelayTicks.toDouble() },
                { draft.mineshaftAutoEnterDelayTicks = it.toInt() }, { "${it.toInt()} ticks" }, true, {
                    // The delay slider needs both the client variant and the toggle to be on. The
                    // toggle carries the same variant condition and rebuilds on change, so this
                    // slider appears and disappears with it.
                    VariantCompat.isClientVariant() && draft.mineshaftAutoEnterEnabled
                }),
            toggle(TabId.EXTRAS, "Gemstone Highlight", "ext.gemHighlight", "Gemstone Highlight",
                { draft.gemstoneHighlight }, { draft.gemstoneHighlight = it }),
            slider(TabId.EXTRAS, "Gemstone Highlight", "ext.gemThickness", "Highlight Thickness", 1.0, 10.0, 1.0,
                { draft.gemstoneHighlightThickness.toDouble() },
                { draft.gemstoneHighlightThickness = it.toFloat() }, { it.toInt().toString() }, true),
            color(TabId.EXTRAS, "Gemstone Highlight", "ext.gemColor", "Gemstone Color",
                { draft.gemstoneHighlightColor }, { draft.gemstoneHighlightColor = it }, true),
            toggle(TabId.EXTRAS, "Gemstone Highlight", "ext.highlightAll", "Highlight All Blocks",
                { draft.highlightAllBlocks }, { draft.highlightAllBlocks = it }, true),
            toggle(TabId.QOL, "Party Shafting", "ext.swPtme", "Auto PTME on shaft enter",
                { draft.shaftWarperAutoPtmeOnEnter }, { draft.shaftWarperAutoPtmeOnEnter = it }),
            toggle(TabId.QOL, "Party Shafting", "ext.swWarp", "Auto /p warp on shaft enter",
                { draft.shaftWarperAutoWarpOnEnter }, { draft.shaftWarperAutoWarpOnEnter = it }),
            slider(TabId.QOL, "Party Shafting", "ext.swDelay", "Shaft enter warp delay (ms)", 0.0, 2000.0, 50.0,
                { draft.shaftWarperWarpDelayMs.toDouble() },
                { draft.shaftWarperWarpDelayMs = it.toInt() }, { "${it.toInt()} ms" }),
            toggle(TabId.QOL, "Party Shafting", "ext.swMsgToggle", "Auto send message",
                { draft.shaftWarperAutoSendMessage }, { draft.shaftWarperAutoSendMessage = it; actions.rebuildAndRefresh() }),
            button(TabId.QOL, "Party Shafting", "ext.swMsgWhen", "Send message when", { "" },
                true, { draft.shaftWarperAutoSendMessage }) {
                // The message selector opens the same way as the PB selectors above, built from
                // mc.field_1755.
                val mc = class_310.method_1551()
                mc.method_1507(ShaftWarperMessageSelectorScreen(mc.field_1755))
            },
            toggle(TabId.QOL, "Timers", "ext.stopwatch", "Stopwatch", { draft.stopwatchEnabled }, { draft.stopwatchEnabled = it }),
            toggle(TabId.QOL, "Timers", "ext.timer", "Timer", { draft.timerEnabled }, { draft.timerEnabled = it }),
            toggle(TabId.QOL, "Timers", "ext.endVisible", "Show at Zero", { draft.timerEndVisible }, { draft.timerEndVisible = it }),
            toggle(TabId.QOL, "Now Playing", "qol.nowPlaying", "Now Playing HUD", { draft.nowPlayingHudEnabled }, { draft.nowPlayingHudEnabled = it }),
            keybind(TabId.QOL, "Now Playing", "qol.npControlKey", "Media Control Hotkey", { draft.nowPlayingControlKey }, { draft.nowPlayingControlKey = it }, true),
            toggle(TabId.QOL, "Now Playing", "qol.icyTheme", "Icy Theme", { draft.nowPlayingIcyTheme }, { draft.nowPlayingIcyTheme = it }, true),
            button(TabId.QOL, "Now Playing", "qol.npDisplay", "Display Mode", { actions.nowPlayingDisplayLabel() }, true) { actions.cycleNowPlayingDisplayMode(); actions.rebuildAndRefresh() },
            keybindAdvanced("Keybinds", "adv.openConfigKey", "Open Config", { draft.openConfigKey }, { draft.openConfigKey = it }),
            keybindAdvanced("Keybinds", "adv.guiEditorKey", "GUI Editor", { draft.guiEditorKey }, { draft.guiEditorKey = it }),
            keybindAdvanced("Keybinds", "adv.routeManagerKey", "Route Manager", { draft.routeManagerKey }, { draft.routeManagerKey = it }),
            keybindAdvanced("Keybinds", "adv.nowPlayingControlKey", "Now Playing", { draft.nowPlayingControlKey }, { draft.nowPlayingControlKey = it }),
            toggleAdvanced("Sound Settings", "adv.campfireSound", "Campfire Countdown Sound", { draft.campfireSoundEnabled }, { draft.campfireSoundEnabled = it }),
            toggleAdvanced("Sound Settings", "adv.abilitySound", "Pickaxe Ability Sound", { draft.abilitySoundEnabled }, { draft.abilitySoundEnabled = it }),
            toggleAdvanced("Sound Settings", "adv.wispSound", "Wisp Countdown Sound", { draft.wispSoundEnabled }, { draft.wispSoundEnabled = it }),
            buttonAdvanced("Untoggle All Settings", "adv.allOff", "All Off", { "" }) { actions.allOff() },
            buttonAdvanced("Gemstone Profits", "adv.priceType", "Pricing Mode", { actions.pricingModeLabel() }) { draft.gemstoneProfitPriceTypeIsSellOffer = !draft.gemstoneProfitPriceTypeIsSellOffer; actions.rebuildAndRefresh() },
            buttonAdvanced("Gemstone Profits", "adv.gemQuality", "Sell As", { actions.gemQualityLabel() }) { draft.gemstoneProfitGemQualityIsFlawless = !draft.gemstoneProfitGemQualityIsFlawless; actions.rebuildAndRefresh() },
            buttonAdvanced("Shaft Summaries", "adv.shaftRateBasis", "Start Tracking When", {
                // The label is read from the flag on every refresh, so it only changes after the
                // rebuild below.
                if (draft.summaryRateUsesMiningStart) "On Start Mining" else "On Enter Shaft"
            }, condition = { draft.jasperPBEnabled }) {
                // The two tracking bases are a plain boolean flip with no intermediate state.
                draft.summaryRateUsesMiningStart = !draft.summaryRateUsesMiningStart
                // Without the rebuild, the label would keep showing the old basis.
                actions.rebuildAndRefresh()
            },
            ))
            // The variant hook runs on every call, after all built-in rows. It receives the same
            // context, so its rows can use the same draft and actions.
            VariantCompat.appendSettingsDefinitions(this, context)
        }
    }

}
