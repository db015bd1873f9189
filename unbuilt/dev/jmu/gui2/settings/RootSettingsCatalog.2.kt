/*
 * Builds the flat list of row definitions for the root settings screen. allDefinitions takes the
 * editable draft and the screen's action hooks from its context. Each row becomes a factory call
 * that fixes its tab, section title, key and label, while the row's getter, setter, condition and
 * component builder stay as closures over the draft. Several toggle setters reset dependent fields
 * when switched off and then ask the screen to rebuild, because the conditions of other rows read
 * those same flags. Nothing is kept between calls: each call returns a new list and reads defaults
 * from newly built JmuSettings instances.
 */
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
 * Row keys in this list start with a prefix that follows the row's tab: gen. for GENERAL, way. for
 * WAYPOINTS, pb. for MINESHAFTS, qol. for QOL, ext. for EXTRAS and adv. for the button that
 * appears only on the advanced page.
 */
object RootSettingsCatalog {
    // Builds every row of the root settings screen, then lets the active variant append its own rows.
    fun allDefinitions(context: CatalogContext): List<UiSettingDefinition> {
        // Each row gets lambdas over draft, not copied values, so every getter and condition reads
        // the draft as it is when called, not as it was when the list was built.
        val draft = context.draft
        // actions is the only route from a row back to the screen. Setters and preview callbacks
        // call rebuildAndRefresh after changes that alter which rows are shown or how tall they
        // are. The summary preview uses openNestedScreen to open ShaftSummaryFormatScreen.
        val actions = context.actions
        // One default instance serves as the reference for resetting dependent options when a
        // parent toggle is switched off.
        val defaults = JmuSettings()
        // buildList hands its builder to the variant hook at the end, so variant rows land in the
        // same list after all built-in rows.
        return buildList {
            // Within a tab and section, the rows keep the order they are listed in here.
            addAll(listOf(
            hudPreview(TabId.GENERAL, "Shaft Stats", "gen.shaftPreview", "HUD Preview",
                "Drag lines inside to reorder the HUD.", "☰", { font, width -> HudOrderPreview.height(draft.shaftHudOrder, font, width) }, true,
                { draft.showStatsHudTitle || draft.showLastShaftSpawnHud || draft.showAvgSpawnTime || draft.showShaftsPerHour || draft.showShaftCount }) { draft.normalizeShaftOrder(); HudOrderPreview(draft::shaftHudOrder).render(it) },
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
            toggle(TabId.GENERAL, "Gemstone Stats", "gen.profit", "Gem Profit HUD",
                { draft.gemstoneProfitTrackerEnabled }, {
                // The tracker flag is set first. The display flags below are only touched when it
                // goes off.
                draft.gemstoneProfitTrackerEnabled = it
                // Switching the tracker off restores the three display flags to their defaults, so
                // re-enabling starts from defaults rather than the last choices. Switching it on
                // keeps the current values.
                if (!it) {
                    // These three reads use the shared defaults instance, so all three values come
                    // from the one JmuSettings built when allDefinitions ran. For example, if the
                    // tracker is on and drop history is hidden, switching the tracker off sets
                    // gemstoneProfitShowDropHistory to defaults.gemstoneProfitShowDropHistory.
                    // Switching the tracker back on keeps that value.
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
                // This setter never calls actions.rebuildAndRefresh, so the toggle does not
                // rebuild the screen itself.
                if (!it) {
                    // The default is read from a JmuSettings constructed at this moment, not from
                    // the defaults instance captured above, so each switch-off builds one new
                    // settings object.
                    draft.showEffUntil = JmuSettings().showEffUntil
                }
            }),
            customComponent(TabId.GENERAL, "Popup Duration", "gen.popupTicksEditor", "Popup Duration",
                "Edit each popup's fade in, stay, and fade out ticks.", iconFor("gen.popupTicks", "⏲"), 330) { PopupTicksEditor(draft).render(it) },
            slider(TabId.WAYPOINTS, "Main", "way.lineThick", "Line Thickness", 1.0, 10.0, 1.0, { draft.traceLineThickness.toDouble() }, { draft.traceLineThickness = it.toFloat() }, { it.toInt().toString() }, true, { draft.traceLine }),
            slider(TabId.WAYPOINTS, "Setup", "way.setupRange", "Setup Range", 1.0, 64.0, 1.0, { draft.setupModeRange.toDouble() }, { draft.setupModeRange = it.toInt() }, { "${it.toInt()}m" }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.enabled", "Jasper Personal Bests", { draft.jasperPBEnabled }, { draft.jasperPBEnabled = it; if (!it) { draft.trackAllShaftSummaries=false; draft.trackAllShaftSummarySet=JmuSettings().trackAllShaftSummarySet; draft.autoSavePB=false; draft.printToChat=false; draft.printToParty=false; draft.frontLoaded=false; draft.frontLoadedEph=JmuSettings().frontLoadedEph
                    // This continues the disable branch of the PB toggle. Every front-loaded, fun,
                    // distance, perf and summary option goes back to its default, so re-enabling
                    // PBs starts from defaults.
                    draft.frontLoadedCrys=JmuSettings().frontLoadedCrys
                    // From here on, each reset reads its field from a JmuSettings constructed on
                    // that same line, not from the shared defaults instance. frontLoadedGem
                    // through frontLoadedBlue continue the per-category resets that began with Eph
                    // and Crys. The frontLoaded flag itself was forced to false at the start of
                    // the branch instead of being restored.
                    draft.frontLoadedGem=JmuSettings().frontLoadedGem
                    draft.frontLoadedMyth=JmuSettings().frontLoadedMyth
                    draft.frontLoadedObby=JmuSettings().frontLoadedObby
                    draft.frontLoadedGoblin=JmuSettings().frontLoadedGoblin
                    draft.frontLoadedSlayer=JmuSettings().frontLoadedSlayer
                    draft.frontLoadedBlue=JmuSettings().frontLoadedBlue
                    // The six fun flags (PeriodCombined, Candidates, Treasure, Skyblock, Goblin,
                    // Slayer) are restored as a group. The dist flags below cover the same
                    // categories, with Combined in place of PeriodCombined.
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
                    // The loop just above constructs two JmuSettings per slot, twelve in all for
                    // slots 1 through 6. Perf values go through slot-numbered setter and getter
                    // methods rather than fields, so only slots in 1..6 are reset here.
                    draft.showRates = JmuSettings().showRates
                    draft.showEfficiencyInSummary = JmuSettings().showEfficiencyInSummary
                    draft.trackEfficiencyInSummary = JmuSettings().trackEfficiencyInSummary
                    // These are restores, not forced values. If the default of any of these
                    // summary options is true, disabling PBs leaves it true.
                    draft.jasperPBAutoHideSummary = JmuSettings().jasperPBAutoHideSummary
                    draft.jasperPBSummaryStaysPartyLobby = JmuSettings().jasperPBSummaryStaysPartyLobby
                    draft.resetSummaryDataOnPartyLobby = JmuSettings().resetSummaryDataOnPartyLobby
                    // This flag is forced off rather than restored to its default, like
                    // trackAllShaftSummaries, autoSavePB, printToChat, printToParty and
                    // frontLoaded at the start of the branch.
                    draft.mineshaftSummaryStatsEnabled = false
                    // No copy of the previous values is kept anywhere. Switching jasperPBEnabled
                    // back on does not bring back what these lines overwrote.
                    draft.showNullShaftDurations = JmuSettings().showNullShaftDurations }
                // The rebuild runs on both enable and disable, because the auto save, chat, party,
                // summary preview, pause and track-all rows, and the advanced rate-basis button,
                // are all conditioned on jasperPBEnabled.
                actions.rebuildAndRefresh()
            }),
            hudPreview(TabId.MINESHAFTS, "Shaft PBs", "pb.summaryPreview", "Summary Preview",
                "Drag optional text outside the preview to hide it.", iconFor("pb.summaryBuffs", "☰"),
                { font, width -> HudOrderPreview.height(draft.summaryHudOrder, font, width) }, true,
                { draft.jasperPBEnabled }) { draft.normalizeSummaryOrder(); SummaryPreview(draft) { actions.openNestedScreen(ShaftSummaryFormatScreen()) }.render(it) },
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
            namesEditor(TabId.QOL, "Griefer Tracking", "qol.trackedNames", "Tracked Names",
                "Enter Minecraft names separated by commas.", iconFor("qol.trackedNames", "☰"),
                true, { font, width -> GrieferNamesEditor.height(draft.trackedGrieferNames, font, width) }) {
                // The raw text is parsed through applyGrieferNameText before the rebuild. The
                // editor's row height is computed from the parsed trackedGrieferNames, so the
                // rebuild lets the row resize as names are added or removed.
                GrieferNamesEditor(draft.trackedGrieferText) { text -> draft.applyGrieferNameText(text); actions.rebuildAndRefresh() }.render(it)
            },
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
            customComponent(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobbyPreview", "Popup Preview",
                "Preview the same-lobby warning.", iconFor("ext.trackLastLobby", "☰"), 126, true, { draft.trackLastLobbyEnabled }) { ShaftPopupPreview.inline(draft, ::recentCorpseElapsedMs) { actions.rebuildAndRefresh() }.render(it) },
            inlineComponent(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobbyTimings", "Popup Duration",
                iconFor("ext.trackLastLobby", "⏲"), true, { draft.trackLastLobbyEnabled }) { PopupTimingRows("lastLobby", draft.trackLastLobbyEnabled, draft.trackLastLobbyPopupFadeInTicks,
                draft.trackLastLobbyPopupStayTicks, draft.trackLastLobbyPopupFadeOutTicks).render(it) },
            toggle(TabId.EXTRAS, "Shafting", "ext.autoEnterMineshaft", "Auto Enter Spawned Mineshaft",
                { draft.mineshaftAutoEnterEnabled }, { draft.mineshaftAutoEnterEnabled = it; actions.rebuildAndRefresh() },
                condition = { VariantCompat.isClientVariant() }),
            slider(TabId.EXTRAS, "Gemstone Highlight", "ext.gemThickness", "Highlight Thickness", 1.0, 10.0, 1.0,
                { draft.gemstoneHighlightThickness.toDouble() },
                { draft.gemstoneHighlightThickness = it.toFloat() }, { it.toInt().toString() }, true),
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
