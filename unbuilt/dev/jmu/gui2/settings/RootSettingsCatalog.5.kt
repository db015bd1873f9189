package dev.jmu.gui2.settings

import dev.jmu.config.model.JmuSettings
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.normalizedHudOrder
import dev.jmu.gui2.components.CorpsePopupPreviewEditorComponent
import dev.jmu.gui2.components.HudPreviewEditorComponent
import dev.jmu.gui2.components.HudPreviewItemModel
import dev.jmu.gui2.components.ShaftSpawnPopupPreviewComponent
import dev.jmu.gui2.components.TripleTimingInputComponent
import dev.jmu.gui2.components.UiComponent
import net.minecraft.class_327

object RootSettingsCatalog {

    private fun allDefinitionsLambda0_191_6(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        // Ids other than "title" and "names" are ignored.
        when (id) {
            "title" -> draft.grieferPopupShowTitle = enabled
            "names" -> draft.grieferPopupShowNames = enabled
        }
    }

    private fun allDefinitionsLambda0_193_1(draft: JmuSettingsEditor, v: Int) {
        draft.grieferPopupFadeInTicks = v
    }

    private fun allDefinitionsLambda0_193_3(draft: JmuSettingsEditor, v: Int) {
        draft.grieferPopupStayTicks = v
    }

    private fun allDefinitionsLambda0_193_5(draft: JmuSettingsEditor, v: Int) {
        draft.grieferPopupFadeOutTicks = v
    }

    private fun allDefinitionsLambda0_199_1(draft: JmuSettingsEditor, v: Int) {
        draft.trackLastLobbyPopupFadeInTicks = v
    }

    private fun allDefinitionsLambda0_199_3(draft: JmuSettingsEditor, v: Int) {
        draft.trackLastLobbyPopupStayTicks = v
    }

    private fun allDefinitionsLambda0_199_5(draft: JmuSettingsEditor, v: Int) {
        draft.trackLastLobbyPopupFadeOutTicks = v
    }

    /**
     * Disabling hides all five stats lines, including the title. Enabling leaves the choice of
     * lines to enableDefaultStatsHudPreview.
     */
    private fun allDefinitionsLambda0_1(draft: JmuSettingsEditor, it: Boolean) {
        if (it) {
            enableDefaultStatsHudPreview(draft)
        } else {
            draft.showStatsHudTitle = false
            draft.showLastShaftSpawnHud = false
            draft.showAvgSpawnTime = false
            draft.showShaftsPerHour = false
            draft.showShaftCount = false
        }
    }

    /**
     * The title counts toward the hidden-item list but not toward visibleLineCount. Example: avg
     * spawn and shaft count on, everything else off, gives a count of 2 and hides "Title", "Show
     * Shafts/hr" and "Last Spawn Time".
     */
    private fun allDefinitionsLambda0_2(draft: JmuSettingsEditor, font: class_327, availW: Int): Int {
        val visibleLineCount = listOf(
            draft.showAvgSpawnTime,
            draft.showShaftsPerHour,
            draft.showShaftCount,
            draft.showLastShaftSpawnHud
        ).count { it }
        val statsItems = listOf(
            "Title" to draft.showStatsHudTitle,
            "Show Avg Spawn" to draft.showAvgSpawnTime,
            "Show Shafts/hr" to draft.showShaftsPerHour,
            "Show Total Shafts" to draft.showShaftCount,
            "Last Spawn Time" to draft.showLastShaftSpawnHud
        )
        return HudPreviewEditorComponent.preferredCardHeight(
            font,
            availW,
            visibleLineCount,
            statsItems.filterNot { it.second }.map { it.first },
            true
        )
    }

    private fun allDefinitionsLambda0_4(draft: JmuSettingsEditor, font: class_327): UiComponent = HudPreviewEditorComponent(
        font,
        "Shaft Stats",
        0xFF76D4FF.toInt(),
        {
            // Rows follow the normalized saved order. Any key other than the three named ones,
            // including the last-spawn key, renders as the "Last Spawn Time" row.
            normalizedHudOrder(draft.statsHudLineOrder, StatsHudLineKeys.ALL).map { key ->
                when (key) {
                    "shafts_per_hour" -> HudPreviewItemModel(
                        key,
                        "Show Shafts/hr",
                        "Shafts/Hr: 15.0",
                        draft.showShaftsPerHour
                    )
                    "avg_spawn" -> HudPreviewItemModel(
                        key,
                        "Show Avg Spawn",
                        "Avg Spawn: 2.5s",
                        draft.showAvgSpawnTime
                    )
                    "shaft_count" -> HudPreviewItemModel(
                        key,
                        "Show Total Shafts",
                        "Shafts: 3",
                        draft.showShaftCount
                    )
                    else -> HudPreviewItemModel(
                        key,
                        "Last Spawn Time",
                        "Last Spawn: 2.1s",
                        draft.showLastShaftSpawnHud
                    )
                }
            }
        },
        { draggedId, beforeId -> allDefinitionsLambda0_4_1(draft, draggedId, beforeId) },
        { id, enabled -> allDefinitionsLambda0_4_2(draft, id, enabled) },
        {
            // Reset puts the order back to StatsHudLineKeys.ALL before restoring the default
            // visibility.
            draft.statsHudLineOrder = StatsHudLineKeys.ALL
            enableDefaultStatsHudPreview(draft)
        },
        {
            // The title is a separate model from the reorderable lines. It reuses the card's
            // accent colour.
            HudPreviewItemModel(
                "stats_title",
                "Title",
                "Shaft Stats",
                draft.showStatsHudTitle,
                0xFF76D4FF.toInt()
            )
        }
    )

    private fun allDefinitionsLambda0_6(draft: JmuSettingsEditor, it: Boolean) {
        draft.showLastShaftSpawnPopup = it
    }

    /**
     * Values are read through lambdas, so each read sees the draft's current value rather than a
     * copy taken at construction.
     */
    private fun allDefinitionsLambda0_8(
        draft: JmuSettingsEditor,
        actions: RootCatalogActions,
        font: class_327
    ): UiComponent =
        ShaftSpawnPopupPreviewComponent(
            font,
            { draft.shaftSpawnPopupFadeInTicks },
            { draft.shaftSpawnPopupStayTicks },
            { draft.shaftSpawnPopupFadeOutTicks },
            { draft.shaftSpawnPopupText },
            { draft.shaftSpawnPopupColor },
            { actions.openShaftSpawnPopupCustomizer() },
        )

    /**
     * Timings are in ticks. Fade fields accept 0 to 100 and Stay accepts 0 to 200.
     */
    private fun allDefinitionsLambda0_10(draft: JmuSettingsEditor, font: class_327): UiComponent {
        val bindings = listOf(
            TripleTimingInputComponent.FieldBinding(
                "Fade In",
                { draft.shaftSpawnPopupFadeInTicks },
                { v -> allDefinitionsLambda0_10_1(draft, v) },
                0, 100,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Stay",
                { draft.shaftSpawnPopupStayTicks },
                { v -> allDefinitionsLambda0_10_3(draft, v) },
                0, 200,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Fade Out",
                { draft.shaftSpawnPopupFadeOutTicks },
                { v -> allDefinitionsLambda0_10_5(draft, v) },
                0, 100,
            ),
        )
        return TripleTimingInputComponent(font, bindings)
    }

    private fun allDefinitionsLambda0_12(draft: JmuSettingsEditor, defaults: JmuSettings, it: Boolean) {
        // The flag is set before the line check, so turning the notifier on takes effect whether
        // or not defaults get restored.
        draft.corpseNotifier = it
        if (it) {
            // Turning the notifier on with every popup line hidden restores the default lines.
            val nothingVisible =
                !draft.corpsePopupShowCorpses && !draft.corpsePopupShowMayhem && !draft.corpsePopupShowEvent
            if (nothingVisible) {
                draft.corpsePopupShowCorpses = defaults.wisp.corpsePopupShowCorpses
                draft.corpsePopupShowMayhem = defaults.wisp.corpsePopupShowMayhem
                draft.corpsePopupShowEvent = defaults.wisp.corpsePopupShowEvent
            }
        } else {
            // Clearing every line on disable means the next enable always finds nothing visible,
            // so it always restores the wisp defaults.
            draft.corpsePopupShowCorpses = false
            draft.corpsePopupShowMayhem = false
            draft.corpsePopupShowEvent = false
        }
    }

    private fun allDefinitionsLambda0_14(
        draft: JmuSettingsEditor,
        actions: RootCatalogActions,
        font: class_327
    ): UiComponent =
        CorpsePopupPreviewEditorComponent(
            font,
            { draft.corpsePopupShowCorpses },
            { draft.corpsePopupShowMayhem },
            { draft.corpsePopupShowEvent },
            { id, on -> allDefinitionsLambda0_14_3(draft, id, on) },
            { draft.corpsePopupCorpsesText },
            { draft.corpsePopupMayhemText },
            { draft.corpsePopupEventText },
            { draft.corpsePopupCorpsesColor },
            { draft.corpsePopupMayhemColor },
            { draft.corpsePopupEventColor },
            { actions.openCorpsePopupCustomizer() },
        )

    /**
     * Same tick ranges as the shaft spawn popup: 0 to 100 for the fades and 0 to 200 for Stay.
     */
    private fun allDefinitionsLambda0_16(draft: JmuSettingsEditor, font: class_327): UiComponent {
        val bindings = listOf(
            TripleTimingInputComponent.FieldBinding(
                "Fade In",
                { draft.corpsePopupFadeInTicks },
                { v -> allDefinitionsLambda0_16_1(draft, v) },
                0, 100,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Stay",
                { draft.corpsePopupStayTicks },
                { v -> allDefinitionsLambda0_16_3(draft, v) },
                0, 200,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Fade Out",
                { draft.corpsePopupFadeOutTicks },
                { v -> allDefinitionsLambda0_16_5(draft, v) },
                0, 100,
            ),
        )
        return TripleTimingInputComponent(font, bindings)
    }

    private fun allDefinitionsLambda0_18(draft: JmuSettingsEditor, it: Boolean) {
        draft.mayhemHudEnabled = it
    }

    private fun allDefinitionsLambda0_20(draft: JmuSettingsEditor, defaults: JmuSettings, it: Boolean) {
        // Unlike the corpse notifier, disabling keeps the line choices, so re-enabling restores
        // the previous selection. Defaults apply only when all four lines were hidden.
        draft.gemstoneProfitTrackerEnabled = it
        if (it) {
            // Turning the tracker on with every line hidden restores the default lines.
            val nothingVisible = !draft.gemstoneProfitShowTitle &&
                !draft.gemstoneProfitShowUptime &&
                !draft.gemstoneProfitShowFlawlessPerHour &&
                !draft.gemstoneProfitShowCoinsPerHour
            if (nothingVisible) {
                draft.gemstoneProfitShowTitle = defaults.general.gemstoneProfitShowTitle
                draft.gemstoneProfitShowUptime = defaults.general.gemstoneProfitShowUptime
                draft.gemstoneProfitShowFlawlessPerHour = defaults.general.gemstoneProfitShowFlawlessPerHour
                draft.gemstoneProfitShowCoinsPerHour = defaults.general.gemstoneProfitShowCoinsPerHour
            }
        }
    }

    /**
     * As with the stats card, the title is left out of visibleLineCount but still listed among
     * hidden items. Example: only uptime on gives a count of 1 and hides "Title", "Show fl/hr" and
     * "Show $/hr".
     */
    private fun allDefinitionsLambda0_21(draft: JmuSettingsEditor, font: class_327, availW: Int): Int {
        val visibleLineCount = listOf(
            draft.gemstoneProfitShowUptime,
            draft.gemstoneProfitShowFlawlessPerHour,
            draft.gemstoneProfitShowCoinsPerHour
        ).count { it }
        val profitItems = listOf(
            "Title" to draft.gemstoneProfitShowTitle,
            "Show Uptime" to draft.gemstoneProfitShowUptime,
            "Show fl/hr" to draft.gemstoneProfitShowFlawlessPerHour,
            "Show \$/hr" to draft.gemstoneProfitShowCoinsPerHour
        )
        return HudPreviewEditorComponent.preferredCardHeight(
            font,
            availW,
            visibleLineCount,
            profitItems.filterNot { it.second }.map { it.first },
            true
        )
    }

}
