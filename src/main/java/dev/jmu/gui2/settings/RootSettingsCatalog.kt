/*
 * Declares every row of the root settings screen as a UiSettingDefinition and turns those
 * definitions into grouped card sections. allDefinitions builds the list out of closures over
 * context.draft and context.actions, so each getter and setter reads or writes the draft editor
 * when its adapter calls it, not when the list is made. build then splits the list into tab pages
 * and one advanced page, grouping by tab and section in the order each first appears. When a
 * definition is built, the private entry helpers at the bottom wrap its closures in the matching
 * EntryAdapter and choose an icon through iconFor. The private line, move and enable helpers keep
 * related draft flags in step. Rows whose label, height or visibility follow another setting call
 * actions.rebuildAndRefresh after they change the draft.
 */
package dev.jmu.gui2.settings

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.JmuSettings
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.WispRadiusMode
import dev.jmu.config.model.addJasperSummaryBuffs
import dev.jmu.config.model.addJasperSummaryOffset
import dev.jmu.config.model.baseSummaryModuleId
import dev.jmu.config.model.moveHudKeyBefore
import dev.jmu.config.model.moveJasperSummaryModuleBefore
import dev.jmu.config.model.normalizedHudOrder
import dev.jmu.gui2.JasperPBHistoryScreen2
import dev.jmu.gui2.JasperRanksBySelectorScreen
import dev.jmu.gui2.ShaftPbTypeSelectorScreen
import dev.jmu.gui2.ShaftWarperMessageSelectorScreen
import dev.jmu.gui2.components.ButtonEntryAdapter
import dev.jmu.gui2.components.CardSection
import dev.jmu.gui2.components.ColorEntryAdapter
import dev.jmu.gui2.components.CorpsePopupPreviewEditorComponent
import dev.jmu.gui2.components.CustomComponentEntryAdapter
import dev.jmu.gui2.components.EntryAdapter
import dev.jmu.gui2.components.GrieferPopupPreviewComponent
import dev.jmu.gui2.components.HudPreviewEditorComponent
import dev.jmu.gui2.components.HudPreviewEntryAdapter
import dev.jmu.gui2.components.HudPreviewItemModel
import dev.jmu.gui2.components.InlineComponentEntryAdapter
import dev.jmu.gui2.components.KeybindEntryAdapter
import dev.jmu.gui2.components.NameCollectionEntryAdapter
import dev.jmu.gui2.components.ShaftSpawnPopupPreviewComponent
import dev.jmu.gui2.components.SliderEntryAdapter
import dev.jmu.gui2.components.TabId
import dev.jmu.gui2.components.ToggleEntryAdapter
import dev.jmu.gui2.components.TrackLastLobbyPopupPreviewComponent
import dev.jmu.gui2.components.TripleTimingInputComponent
import dev.jmu.gui2.components.UiComponent
import kotlin.math.roundToInt
import net.minecraft.class_310
import net.minecraft.class_327

/**
 * Pairs a tab key with the label shown for it; the data class holds no behaviour beyond equality
 * and copying.
 */
data class RootSettingsSectionSpec(
    val key: TabId,
    val label: String
)

/**
 * Pairs a definition with the name of the subsection it is listed under.
 */
private data class CatalogPageEntry(
    val subsection: String,
    val definition: UiSettingDefinition
)

/**
 * Has no var fields: every helper takes the draft or actions it works on as a parameter, and the
 * vals below are stateless lambdas, so the catalog can be built again for each refresh.
 */
object RootSettingsCatalog {
    /**
     * Makes the tab pages and the advanced page from a single list. Advanced rows ignore their tab
     * and are grouped by section only, so the advanced page is one run of sections: Keybinds,
     * Sound Settings, Untoggle All Settings, Gemstone Profits and Shaft Summaries, then any
     * sections the variant adds. Every call runs buildAdapter again, so each build yields new
     * adapters.
     */
    fun build(context: CatalogContext): CatalogSections {
        // Computed once, so that both the tab grouping and the advanced grouping work from the
        // same list, including any rows the variant appended.
        val definitions = allDefinitions(context)
        // Kotlin's groupBy keeps keys in first-seen order, so tabs and sections follow the order
        // of their first row, and rows keep list order within a section. The `!!` on tab requires
        // every non-advanced definition to carry a tab, or it throws NullPointerException.
        // Advanced rows are filtered out before that point. Example on a client variant: the
        // built-in EXTRAS rows give Track Last Lobby, Miscellaneous Extras, Shafting, Gemstone
        // Highlight, because Mute Corpses opens Miscellaneous Extras before any Shafting row
        // appears.
        return CatalogSections(
            definitions
                .filterNot { it.advanced }
                .groupBy { it.tab!! }
                .mapValues { (_, entries) ->
                    entries.groupBy { it.section }.map { (sectionName, sectionEntries) ->
                        CardSection(
                            title = sectionName,
                            subtitle = sectionSubtitle(sectionName),
                            entries = sectionEntries.map { it.buildAdapter(context) },
                            hiddenInOverview = hiddenSection(sectionName),
                        )
                    }
                },
            definitions
                .filter { it.advanced }
                .groupBy { it.section }
                .map { (sectionName, entries) ->
                    CardSection(
                        title = sectionName,
                        subtitle = sectionSubtitle(sectionName),
                        entries = entries.map { it.buildAdapter(context) },
                        hiddenInOverview = hiddenSection(sectionName),
                    )
                },
        )
    }

    /**
     * A non-null subtitle from VariantCompat replaces the table. Otherwise the section title is
     * matched exactly, including case, so "Mineshafts" and "Shafting" each need their own entry.
     * Unknown sections get an empty subtitle, as do "Gemstone Profits" and "Sound Settings", whose
     * explicit entries give the same result as the else branch.
     */
    private fun sectionSubtitle(section: String): String =
        VariantCompat.sectionSubtitle(section) ?: when (section) {
            "Setup" -> "Assists Making Routes"
            "Main" -> "Detailed Waypoint Configuration"
            "Campfire" -> "Optimizes Campfire Placement"
            "Customize" -> "Change Waypoint Colors"
            "Wisp Config" -> "Deployable Timers + Radius Rendering"
            "Gemstone Highlight" -> "Outline Targeted Block"
            "Griefer Tracking" -> "Local watchlist + lobby alerts"
            "Shaft PBs" -> "Track Your Best Mineshaft Runs"
            "Gemstone Profits" -> ""
            "Track Last Lobby" -> "Warns before same-lobby shaft attempts"
            "Shaft Stats" -> "Shaft Stats HUD, Spawn Time Popup"
            "Gemstone Stats" -> "Gem Profit + Efficiency Trackers"
            "Party Shafting" -> "Party Notis + Warping"
            "Corpse Popup" -> "Corpse and Mineshaft Mayhem Info"
            "Sound Settings" -> ""
            "Popup Duration" -> "Popup fade in, stay, and fade out ticks"
            "Timers" -> "Stopwatch + Timer"
            "Mineshafts" -> "Portal locator and shaft qol"
            "Shafting" -> "Portal Locator and Shaft QOL"
            "History" -> "View Your Mineshaft PBs"
            "Pickaxe Ability HUD" -> "Widgetless Ability Cooldown and QOL"
            "Miscellaneous Extras" -> "Pristine Display, Lobby Marker, and Mining QOL"
            "Configuration" -> "Customize HUD layout and Popups"
            "Now Playing" -> "Song Display"
            else -> ""
        }

    /**
     * The check is on the section name, so only the "Popup Duration" section, which holds
     * gen.popupTicksEditor, is flagged hiddenInOverview. Rows titled "Popup Duration" inside other
     * sections, such as the inline timing rows, are unaffected.
     */
    private fun hiddenSection(section: String): Boolean = section == "Popup Duration"

    /**
     * Turns on all five shaft stats flags, the title included. The Shaft Stats HUD toggle and the
     * HUD preview's reset both call it, so both end on the same full set rather than on an earlier
     * selection.
     */
    private fun enableDefaultStatsHudPreview(draft: JmuSettingsEditor) {
        draft.showStatsHudTitle = true
        draft.showLastShaftSpawnHud = true
        draft.showAvgSpawnTime = true
        draft.showShaftsPerHour = true
        draft.showShaftCount = true
    }

    /**
     * Picks the section for Mute Corpses and Render Hitboxes in Shafts. It is evaluated each time
     * allDefinitions runs. A client variant therefore files those rows under Miscellaneous Extras,
     * and any other variant files them under Shafting next to the auto-enter rows.
     */
    private fun mineshaftQolSection(): String = if (VariantCompat.isClientVariant()) {
        "Miscellaneous Extras"
    } else {
        "Shafting"
    }

    /**
     * Each factory builds its entry inside the definition's lambda, so a new entry is created
     * every time the definition is built, not when the catalog is declared. The row itself comes
     * from the entry helpers further down.
     */
    internal fun toggle(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        getter: () -> Boolean,
        setter: (Boolean) -> Unit,
        nested: Boolean = false,
        visible: () -> Boolean = { true }
    ) = UiSettingDefinition(key, title, section, tab) { toggle(key, title, nested, getter, setter, visible) }

    /**
     * Min, max and step go to the adapter unchanged. The setter receives the slider's Double, and
     * each caller's setter decides whether to round it, truncate it or store it as it is.
     */
    internal fun slider(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        min: Double,
        max: Double,
        step: Double,
        getter: () -> Double,
        setter: (Double) -> Unit,
        formatter: (Double) -> String,
        nested: Boolean = false,
        visible: () -> Boolean = { true }
    ) = UiSettingDefinition(key, title, section, tab) { slider(key, title, nested, min, max, step, getter, setter, formatter, visible) }

    /**
     * Arguments are reordered for the entry helper, which takes onClick before visible. Callers in
     * this catalog pass onClick as the trailing lambda.
     */
    internal fun button(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        valueLabel: () -> String,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        onClick: () -> Unit
    ) = UiSettingDefinition(key, title, section, tab) { button(key, title, nested, valueLabel, onClick, visible) }

    /**
     * The key travels as a String in both directions, and the getter and setter choose the draft
     * field. Two rows can therefore edit the same field: gen.guiEditorKey and adv.guiEditorKey
     * both write guiEditorKey.
     */
    internal fun keybind(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        getter: () -> String,
        setter: (String) -> Unit,
        nested: Boolean = false,
        visible: () -> Boolean = { true }
    ) = UiSettingDefinition(key, title, section, tab) { keybind(key, title, nested, getter, setter, visible) }

    /**
     * Colors travel as Int in both directions; the getter and setter reach the adapter as they
     * are.
     */
    internal fun color(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        getter: () -> Int,
        setter: (Int) -> Unit,
        nested: Boolean = false,
        visible: () -> Boolean = { true }
    ) = UiSettingDefinition(key, title, section, tab) { color(key, title, nested, getter, setter, visible) }

    /**
     * Fixed-height form: the Int, 184 unless the caller gives another, becomes the adapter's
     * preferredHeight. The definition's build context is forwarded to the entry helper.
     */
    internal fun hudPreview(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        description: String,
        icon: String,
        preferredHeight: Int = 184,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        buildComponent: (net.minecraft.class_327) -> UiComponent
    ) = UiSettingDefinition(key, title, section, tab) { context ->
            hudPreview(context, key, title, description, icon, nested, preferredHeight, visible, buildComponent)
        }

    /**
     * Measured form: the lambda receives the font and the available width and is passed on as
     * preferredHeightProvider, so the card's height can follow the draft, for example as preview
     * lines are shown or hidden.
     */
    internal fun hudPreview(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        description: String,
        icon: String,
        preferredHeight: (net.minecraft.class_327, Int) -> Int,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        buildComponent: (net.minecraft.class_327) -> UiComponent
    ) = UiSettingDefinition(key, title, section, tab) { context ->
            hudPreview(context, key, title, description, icon, nested, visible, preferredHeight, buildComponent)
        }

    /**
     * Inline rows carry no description and no height; only the title, icon, nesting, visibility
     * and component builder reach the adapter.
     */
    internal fun inlineComponent(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        icon: String,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        buildComponent: (net.minecraft.class_327) -> UiComponent
    ) = UiSettingDefinition(key, title, section, tab) { context ->
            inlineComponent(context, key, title, icon, nested, visible, buildComponent)
        }

    /**
     * Fixed-height custom rows. The Int becomes the adapter's preferredHeight, for example 126 for
     * the shaft spawn and last-lobby popup previews and 330 for the popup ticks editor.
     */
    internal fun customComponent(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        description: String,
        icon: String,
        preferredHeight: Int,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        buildComponent: (net.minecraft.class_327) -> UiComponent
    ) = UiSettingDefinition(key, title, section, tab) { context ->
            customComponent(context, key, title, description, icon, nested, visible, preferredHeight, buildComponent)
        }

    /**
     * Like the fixed form, but the height comes from a (font, width) lambda; the matching entry
     * helper then passes 0 as the fixed height.
     */
    internal fun customComponent(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        description: String,
        icon: String,
        preferredHeight: (net.minecraft.class_327, Int) -> Int,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        buildComponent: (net.minecraft.class_327) -> UiComponent
    ) = UiSettingDefinition(key, title, section, tab) { context ->
            customComponent(context, key, title, description, icon, nested, visible, preferredHeight, buildComponent)
        }

    /**
     * Here nested comes before preferredHeight, unlike hudPreview and customComponent, so a
     * positional caller must pass nested first, as qol.trackedNames does with true.
     */
    internal fun namesEditor(
        tab: TabId,
        section: String,
        key: String,
        title: String,
        description: String,
        icon: String,
        nested: Boolean = false,
        preferredHeight: (net.minecraft.class_327, Int) -> Int,
        visible: () -> Boolean = { true },
        buildComponent: (net.minecraft.class_327) -> UiComponent
    ) = UiSettingDefinition(key, title, section, tab) { context ->
            namesEditor(context, key, title, description, icon, nested, visible, preferredHeight, buildComponent)
        }

    // Toggle shown only on the advanced page; it has no tab of its own.
    internal fun toggleAdvanced(
        section: String,
        key: String,
        title: String,
        getter: () -> Boolean,
        setter: (Boolean) -> Unit,
        nested: Boolean = false,
        visible: () -> Boolean = { true }
    ): UiSettingDefinition {
        // No tab is passed, so the definition's tab is whatever UiSettingDefinition defaults to.
        return UiSettingDefinition(
            key = key,
            title = title,
            section = section,
            advanced = true,
        ) { context -> toggleAdvanced(context, key, title, nested, getter, setter, visible) }
    }

    // Builds every row of the root settings screen, then lets the active variant append its own rows.
    fun allDefinitions(context: CatalogContext): List<UiSettingDefinition> {
        // Every lambda below captures draft, so getters return the value at the moment the adapter
        // calls them, and setters write straight into this editor.
        val draft = context.draft
        // actions supplies the mode labels, mode cycling, screen openers, refresh and
        // rebuildAndRefresh that the rows below call.
        val actions = context.actions
        // A fresh default settings object. It only serves as the source of default line flags when
        // the corpse notifier, profit tracker or griefer popup is switched on with all of its
        // parts hidden.
        val defaults = JmuSettings()
        // buildList supplies a MutableList receiver, so the built-in rows go in first and
        // VariantCompat can append to the same list afterwards.
        return buildList {
            // The built-in rows, in display order. nested = true marks a row as belonging under
            // the toggle before it, and most such rows also take a visible lambda that reads that
            // toggle's flag. The min and max given to each slider are the only bounds in this
            // file; the setters further down round or convert without checking them.
            addAll(listOf(
            toggle(TabId.GENERAL, "Shaft Stats", "gen.shaftStatsHud", "Shaft Stats HUD",
                { draft.showStatsHudTitle || draft.showLastShaftSpawnHud || draft.showAvgSpawnTime || draft.showShaftsPerHour || draft.showShaftCount }, {
                // The Shaft Stats HUD toggle reads as on if any one of the five line flags is on,
                // and its setter writes all five. Example: with only the title shown the toggle
                // reads on; switching it off clears all five, and switching it on again sets all
                // five. The preview row's visible lambda repeats the same OR, so the preview
                // disappears once every line is hidden.
                setShaftStatsHudEnabled(draft, it)
            }),
            hudPreview(TabId.GENERAL, "Shaft Stats", "gen.shaftPreview", "HUD Preview",
                "Drag lines inside to reorder the HUD.", "☰", { font, width -> shaftStatsPreviewHeight(draft, font, width) }, true,
                { draft.showStatsHudTitle || draft.showLastShaftSpawnHud || draft.showAvgSpawnTime || draft.showShaftsPerHour || draft.showShaftCount }) { shaftStatsHudEditor(draft, it) },
            toggle(TabId.GENERAL, "Shaft Stats", "gen.spawnPopupPanel", "Shaft Spawn Time Popup", { draft.showLastShaftSpawnPopup }, { setShaftSpawnPopupEnabled(draft, it) }),
            customComponent(TabId.GENERAL, "Shaft Stats", "gen.spawnPopupPreview", "Popup Preview", "Preview the in-game popup before placing it.", iconFor(
                "gen.spawnPopupPanel",
                "☰"
            ), 126, true, { draft.showLastShaftSpawnPopup }) { shaftSpawnPopupPreview(draft, actions, it) },
            inlineComponent(TabId.GENERAL, "Shaft Stats", "gen.spawnPopupTimings", "Popup Duration", iconFor(
                "gen.spawnPopupPanel",
                "⏲"
            ), true, { draft.showLastShaftSpawnPopup }) { shaftSpawnPopupTimings(draft, it) },
            toggle(TabId.GENERAL, "Corpse Popup", "gen.corpsePopup", "Corpse Popup Toggle", { draft.corpseNotifier }, { setCorpseNotifierEnabled(draft, defaults, it) }),
            hudPreview(TabId.GENERAL, "Corpse Popup", "gen.corpsePopupPreview", "Popup Preview","Drag popup parts outside the preview to hide them.", iconFor("gen.corpsePopup", "☰"), 176, true, { draft.corpseNotifier }) { corpsePopupPreviewEditor(draft, actions, it) },
            inlineComponent(TabId.GENERAL, "Corpse Popup", "gen.popupTimings", "Popup Duration", iconFor("gen.popupFadeIn", "⏲"), true, { draft.corpseNotifier }) { corpsePopupTimings(draft, it) },
            toggle(TabId.GENERAL, "Corpse Popup", "gen.mayhemHud", "Mayhem HUD Toggle", { draft.mayhemHudEnabled }, { setMayhemHudEnabled(draft, it) }),
            toggle(TabId.GENERAL, "Gemstone Stats", "gen.profit", "Gem Profit HUD",
                { draft.gemstoneProfitTrackerEnabled }, { setGemstoneProfitTrackerEnabled(draft, defaults, it) }),
            hudPreview(TabId.GENERAL, "Gemstone Stats", "gen.gemProfitPreview", "HUD Preview",
                "Drag lines inside to reorder the HUD.", "☰", { font, width -> gemstoneProfitPreviewHeight(draft, font, width) },
                true, { draft.gemstoneProfitTrackerEnabled }) { gemstoneProfitHudEditor(draft, it) },
            slider(TabId.GENERAL, "Gemstone Stats", "gen.profitTimeout", "Profit Timeout", 5.0, 120.0, 1.0,
                { draft.gemstoneProfitTimeoutSeconds.toDouble() },
                { setGemstoneProfitTimeout(draft, it) }, gemstoneProfitTimeoutLabel,
                true, { draft.gemstoneProfitTrackerEnabled }),
            toggle(TabId.GENERAL, "Gemstone Stats", "gen.eff", "Efficiency Tracker", { draft.showEfficiency }, { setShowEfficiency(draft, it) }),
            slider(TabId.GENERAL, "Gemstone Stats", "gen.effDelay", "Efficiency Reset Delay", 1.0, 60.0, 1.0,
                { draft.efficiencyResetDelay.toDouble() },
                { setEfficiencyResetDelay(draft, it) }, efficiencyResetDelayLabel,
                true, { draft.showEfficiency }),
            toggle(TabId.GENERAL, "Gemstone Stats", "gen.timeoutReset", "Reset on Timeout",
                { draft.gemstoneProfitTimeoutActionIsReset }, { setGemstoneProfitTimeoutActionIsReset(draft, it) }),
            toggle(TabId.GENERAL, "Wisp Config", "gen.wispPopup", "Wisp Popup Timer", { draft.enableWispTimer }, {
                // Only writes the flag. The Configure Popup row below reads enableWispTimer
                // through its visible lambda.
                setEnableWispTimer(draft, it)
            }),
            button(TabId.GENERAL, "Wisp Config", "gen.wispPopupConfigure", "Configure Popup", { "Open" },
                true, { draft.enableWispTimer }) { actions.openWispPopupCustomizer() },
            toggle(TabId.GENERAL, "Wisp Config", "gen.wispHud", "Wisp HUD", { draft.wispHudEnabled }, {
                // A plain flag write; no other row in this catalog reads wispHudEnabled.
                setWispHudEnabled(draft, it)
            }),
            button(TabId.GENERAL, "Wisp Config", "gen.wispRadius", "Show Wisp Radius", { actions.wispRadiusModeLabel() }) {
                // The button helper reads the label once, when the adapter is built. So after
                // cycling, the catalog is rebuilt to show the new label. Scan Radius is visible
                // only while wispRadiusMode is EVERYONE, so cycling can also show or hide that
                // row.
                actions.cycleWispRadiusMode()
                // Has to follow the cycle; rebuilding first would take the label from the old
                // mode.
                actions.rebuildAndRefresh()
            },
            button(TabId.GENERAL, "Wisp Config", "gen.wispRender", "Radius Render", { actions.renderModeLabel() }) {
                // Same pattern as Show Wisp Radius: cycle the mode, then rebuild so the label is
                // read from renderModeLabel again.
                actions.cycleWispRenderMode()
                actions.rebuildAndRefresh()
            },
            slider(TabId.GENERAL, "Wisp Config", "gen.wispScan", "Scan Radius", 32.0, 250.0, 1.0,
                { draft.maxActiveDeployableMarkers.toDouble() },
                { setMaxActiveDeployableMarkers(draft, it) }, { maxActiveDeployableMarkersLabel(actions, it) },
                true, { draft.wispRadiusMode == WispRadiusMode.EVERYONE }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxeHud",
                "Pickaxe Ability Cooldown", { draft.enableAbilityCooldownHud }, { setEnableAbilityCooldownHud(draft, it) }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxeDuration", "Show Ability Duration",
                { draft.showAbilityDurationHud }, { setShowAbilityDurationHud(draft, it) }, true, { draft.enableAbilityCooldownHud }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxeNoPopup", "No Popup",
                { draft.abilityNoPopup }, { setAbilityNoPopup(draft, it) }, true, { draft.enableAbilityCooldownHud }),
            button(TabId.GENERAL, "Pickaxe Ability HUD", "gen.pickaxePopupConfigure", "Configure Popup", { "Open" },
                true, { draft.enableAbilityCooldownHud && !draft.abilityNoPopup }) { actions.openAbilityPopupCustomizer() },
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.flowstateHud", "Flowstate Helper",
                { draft.flowstateHudEnabled }, { setFlowstateHudEnabled(draft, it) }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.precisionMiner", "Precision Miner Helper",
                { draft.precisionMinerHelperEnabled }, { setPrecisionMinerHelperEnabled(draft, it) }),
            toggle(TabId.GENERAL, "Pickaxe Ability HUD", "gen.skymallHud", "Skymall HUD", { draft.skymallHudEnabled }, {
                // Flowstate Helper, Precision Miner Helper and this Skymall HUD row are top-level
                // rows with no visible lambda, so they stay shown when the cooldown HUD is off.
                // Only Show Ability Duration, No Popup and Configure Popup hide with it, and
                // Configure Popup also hides while No Popup is on.
                setSkymallHudEnabled(draft, it)
            }),
            button(TabId.GENERAL, "Configuration", "gen.moveGui", "Customize GUI", { "" }) { actions.moveGui() },
            keybind(TabId.GENERAL, "Configuration", "gen.guiEditorKey", "Open Hotkey", { draft.guiEditorKey }, { setGuiEditorKey(draft, it) }, true),
            button(TabId.GENERAL, "Configuration", "gen.customizePopups", "Customize Popups", { "" }) { actions.openPopupCustomizer() },
            button(TabId.GENERAL, "Configuration", "gen.popupTicks", "Popup Duration", { "" },
                true) { actions.openPopupTicks() },
            toggle(TabId.GENERAL, "Configuration", "gen.perf", "Performance HUD", { draft.performanceHudEnabled }, { setPerformanceHudEnabled(draft, it) }),
            button(TabId.GENERAL, "Configuration", "gen.resetStats", "Reset Stats", { "" }) { actions.resetStats() },
            customComponent(TabId.GENERAL, "Popup Duration", "gen.popupTicksEditor", "Popup Duration",
                "Edit each popup's fade in, stay, and fade out ticks.", iconFor("gen.popupTicks", "⏲"), 330) { popupDurationEditor(draft, it) },
            toggle(TabId.WAYPOINTS, "Main", "way.showAll", "Show All", { draft.showAll }, { setShowAll(draft, it) }),
            slider(TabId.WAYPOINTS, "Main", "way.nextCount", "Next Count", 0.0, 10.0, 1.0, { draft.nextCount.toDouble() }, { setNextCount(draft, it) }, nextCountLabel),
            slider(TabId.WAYPOINTS, "Main", "way.range", "Reach Distance", 0.5, 10.0, 0.1, { draft.waypointRange.toDouble() }, { setWaypointRange(draft, it) }, waypointRangeLabel),
            toggle(TabId.WAYPOINTS, "Main", "way.fill", "Fill Blocks", { draft.fillBlock }, { setFillBlock(draft, it) }),
            slider(TabId.WAYPOINTS, "Main", "way.outline", "Outline Thickness", 1.0, 10.0, 1.0, { draft.blockOutlineThickness.toDouble() }, { setBlockOutlineThickness(draft, it) }, blockOutlineThicknessLabel),
            toggle(TabId.WAYPOINTS, "Main", "way.trace", "Trace Lines", { draft.traceLine }, { setTraceLine(draft, it) }),
            slider(TabId.WAYPOINTS, "Main", "way.lineThick", "Line Thickness", 1.0, 10.0, 1.0, { draft.traceLineThickness.toDouble() }, { setTraceLineThickness(draft, it) }, traceLineThicknessLabel, true, { draft.traceLine }),
            toggle(TabId.WAYPOINTS, "Main", "way.name", "Show Name", { draft.showName }, { setShowName(draft, it) }),
            toggle(TabId.WAYPOINTS, "Main", "way.dist", "Show Distance", { draft.showDistance }, { setShowDistance(draft, it) }),
            toggle(TabId.WAYPOINTS, "Main", "way.printLinkedRoutes", "Print Loaded Linked Routes", { draft.printLoadedLinkedRoutes }, { setPrintLoadedLinkedRoutes(draft, it) }),
            toggle(TabId.WAYPOINTS, "Setup", "way.setup", "Setup Mode", { draft.setupMode }, { setSetupMode(draft, it) }),
            slider(TabId.WAYPOINTS, "Setup", "way.setupRange", "Setup Range", 1.0, 64.0, 1.0, { draft.setupModeRange.toDouble() }, { setSetupModeRange(draft, it) }, setupModeRangeLabel),
            toggle(TabId.WAYPOINTS, "Setup", "way.sneak", "Sneak Edit", { draft.sneakingDuringRoute }, { setSneakingDuringRoute(draft, it) }),
            color(TabId.WAYPOINTS, "Customize", "way.colorCurrent", "Current Color", { draft.currentWaypointColor }, { setCurrentWaypointColor(draft, it) }),
            color(TabId.WAYPOINTS, "Customize", "way.colorNext", "Next Color", { draft.nextWaypointColor }, { setNextWaypointColor(draft, it) }),
            color(TabId.WAYPOINTS, "Customize", "way.colorTrace", "Trace Color", { draft.traceLineColor }, { setTraceLineColor(draft, it) }),
            color(TabId.WAYPOINTS, "Customize", "way.colorSetup", "Setup Color", { draft.setupModeColor }, { setSetupModeColor(draft, it) }),
            toggle(TabId.MINESHAFTS, "Campfire", "camp.enabled", "Scheduler", { draft.campfireSchedulingEnabled }, { setCampfireSchedulingEnabled(draft, it) }),
            slider(TabId.MINESHAFTS, "Campfire", "camp.count", "Default Campfires", 1.0, 4.0, 1.0, { draft.defaultCampfireCount.toDouble() }, { setDefaultCampfireCount(draft, it) }, defaultCampfireCountLabel, true, { draft.campfireSchedulingEnabled }),
            toggle(TabId.MINESHAFTS, "Campfire", "camp.popup", "Show Popup", { draft.popupEnabled }, { setPopupEnabled(draft, it) }, true, { draft.campfireSchedulingEnabled }),
            button(TabId.MINESHAFTS, "Campfire", "camp.popupConfigure", "Configure Popup", { "Open" }, true, { draft.campfireSchedulingEnabled && draft.popupEnabled }) { actions.openCampfirePopupCustomizer() },
            slider(TabId.MINESHAFTS, "Campfire", "camp.coldOverride", "Cold Res Override", 0.0, 200.0, 1.0, { draft.coldResOverride.toDouble() }, { setColdResOverride(draft, it) }, coldResOverrideLabel, true, { draft.campfireSchedulingEnabled }),
            toggle(TabId.MINESHAFTS, "Campfire", "camp.avoid", "Avoid Ability", { draft.avoidAbilities }, { setAvoidAbilities(draft, it) }),
            slider(TabId.MINESHAFTS, "Campfire", "camp.abilityDelay", "Ability Delay", 1.0, 60.0, 1.0, { draft.avoidBuffDelaySeconds.toDouble() }, { setAvoidBuffDelaySeconds(draft, it) }, avoidBuffDelayLabel, true, { draft.avoidAbilities }),
            slider(TabId.MINESHAFTS, "Campfire", "camp.margin", "Safety Margin", 0.0, 10.0, 0.1, { draft.placementSafetyMargin }, { setPlacementSafetyMargin(draft, it) }, placementSafetyMarginLabel, true),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.enabled", "Jasper Personal Bests", { draft.jasperPBEnabled }, { setJasperPBEnabled(draft, actions, it) }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.autoSave", "Auto Save", { draft.autoSavePB }, { setAutoSavePB(draft, it) }, true, { draft.jasperPBEnabled }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.chat", "Chat Print", { draft.printToChat }, { setPrintToChat(draft, it) }, true, { draft.jasperPBEnabled }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.party", "Party Print", { draft.printToParty }, { setPrintToParty(draft, it) }, true, { draft.jasperPBEnabled }),
            hudPreview(TabId.MINESHAFTS, "Shaft PBs", "pb.summaryPreview", "Summary Preview",
                "Drag optional text outside the preview to hide it.", iconFor("pb.summaryBuffs", "☰"),
                { font, width -> jasperSummaryCardHeight(draft, font, width) }, true,
                { draft.jasperPBEnabled }) { jasperSummaryEditor(draft, actions, it) },
            slider(TabId.MINESHAFTS, "Shaft PBs", "pb.summaryEfficiencyPause", "Pause After", 1.0, 60.0, 1.0,
                { draft.efficiencyPauseSeconds.toDouble() },
                { setEfficiencyPauseSeconds(draft, it) }, efficiencyPauseLabel,
                true, { draft.jasperPBEnabled && draft.trackEfficiencyInSummary }),
            toggle(TabId.MINESHAFTS, "Shaft PBs", "pb.trackAll", "Track All Shafts",
                { draft.trackAllShaftSummaries }, { setTrackAllShaftSummaries(draft, actions, it) }, visible = { draft.jasperPBEnabled }),
            button(TabId.MINESHAFTS, "Shaft PBs", "pb.summaryTypes", "Summarize Which Shafts", { "" },
                true, { draft.jasperPBEnabled && draft.trackAllShaftSummaries }) {
                // Builds the selector screen on each click, in SUMMARY_PRINT mode; the History
                // section opens the same selector class in HISTORY_SAVE mode. This row shows only
                // while Jasper Personal Bests and Track All Shafts are both on.
                val mc = class_310.method_1551(); mc.method_1507(ShaftPbTypeSelectorScreen(mc.field_1755, ShaftPbTypeSelectorScreen.Mode.SUMMARY_PRINT))
            },
            toggle(TabId.MINESHAFTS, "History", "pb.frontLoaded", "Front Loaded", { draft.frontLoaded }, { setFrontLoaded(draft, it) }),
            slider(TabId.MINESHAFTS, "History", "pb.maxRuns", "Max Runs", 10.0, 500.0, 1.0,
                { draft.maxSavedRuns.toDouble() },
                { setMaxSavedRuns(draft, it) }, maxSavedRunsLabel),
            button(TabId.MINESHAFTS, "History", "pb.savedTypes", "Which Shaft PBs to Save", { "" }, true) {
                // HISTORY_SAVE mode of the selector used above. This row is nested but has no
                // visible lambda, so it shows whatever Front Loaded or Jasper Personal Bests is
                // set to.
                val mc = class_310.method_1551(); mc.method_1507(ShaftPbTypeSelectorScreen(mc.field_1755, ShaftPbTypeSelectorScreen.Mode.HISTORY_SAVE))
            },
            button(TabId.MINESHAFTS, "History", "pb.ranksBy", "Group Ranks By", { "" }, true) {
                // Group Ranks By builds a new screen on every click; nothing is kept between
                // clicks.
                val mc = class_310.method_1551(); mc.method_1507(JasperRanksBySelectorScreen(mc.field_1755))
            },
            button(TabId.MINESHAFTS, "History", "pb.viewHistory", "View History", { "" }) {
                // View History is a top-level row with no visible lambda, so it is shown even
                // while Jasper Personal Bests is off.
                val mc = class_310.method_1551(); mc.method_1507(JasperPBHistoryScreen2(mc.field_1755))
            },
            toggle(TabId.QOL, "Griefer Tracking", "qol.trackGriefers", "Track Griefers",
                { draft.trackGriefersEnabled }, { setTrackGriefersEnabled(draft, it) }),
            namesEditor(TabId.QOL, "Griefer Tracking", "qol.trackedNames", "Tracked Names",
                "Enter Minecraft names separated by commas.", iconFor("qol.trackedNames", "☰"),
                true, { font, width -> grieferNamesCardHeight(draft, font, width) }) { grieferNamesEditor(draft, actions, it) },
            toggle(TabId.QOL, "Griefer Tracking", "qol.grieferChat", "Print To Chat",
                { draft.trackGriefersPrintChat }, { setTrackGriefersPrintChat(draft, it) }, true),
            toggle(TabId.QOL, "Griefer Tracking", "qol.grieferPopup", "Popup Alert",
                { draft.trackGriefersPopupEnabled }, { setTrackGriefersPopupEnabled(draft, defaults, it) }, true),
            customComponent(TabId.QOL, "Griefer Tracking", "qol.grieferPopupPreview", "Popup Preview",
                "Preview the in-game griefer alert.", iconFor("qol.grieferPopup", "☰"),
                { font, width -> grieferPopupCardHeight(draft, font, width) },
                true, { draft.trackGriefersPopupEnabled }) {
                // The preview receives lambdas, not values, for the names, part flags, ticks,
                // title text and colors, so it reads the draft's current state. Its line toggle
                // writes the title or names flag through toggleGrieferPopupLine. The card height
                // comes from grieferPopupCardHeight, which follows those same two flags.
                GrieferPopupPreviewComponent(it, { draft.trackedGrieferNames }, { draft.grieferPopupShowTitle }, { draft.grieferPopupShowNames },
                    { draft.grieferPopupFadeInTicks }, { draft.grieferPopupStayTicks }, { draft.grieferPopupFadeOutTicks },
                    { id, enabled -> toggleGrieferPopupLine(draft, id, enabled) }, { draft.grieferPopupTitleText },
                    { draft.grieferPopupTitleColor }, { draft.grieferPopupNamesColor }, { actions.openGrieferPopupCustomizer() })
            },
            inlineComponent(TabId.QOL, "Griefer Tracking", "qol.grieferPopupTimings", "Popup Duration",
                iconFor("qol.grieferPopup", "⏲"), true, { draft.trackGriefersPopupEnabled }) { TripleTimingInputComponent(it, listOf(
                TripleTimingInputComponent.FieldBinding("Fade In", { draft.grieferPopupFadeInTicks }, { v -> applyGrieferPopupFadeInTicks(draft, v) }, 0, 100),
                TripleTimingInputComponent.FieldBinding("Stay", { draft.grieferPopupStayTicks }, { v -> applyGrieferPopupStayTicks(draft, v) }, 0, 200),
                TripleTimingInputComponent.FieldBinding("Fade Out", { draft.grieferPopupFadeOutTicks }, { v -> applyGrieferPopupFadeOutTicks(draft, v) }, 0, 100))) },
            toggle(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobby", "Track Last Lobby",
                { draft.trackLastLobbyEnabled }, { draft.trackLastLobbyEnabled = it; actions.rebuildAndRefresh() }),
            customComponent(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobbyPreview", "Popup Preview",
                "Preview the same-lobby warning.", iconFor("ext.trackLastLobby", "☰"), 126, true, { draft.trackLastLobbyEnabled }) {
                // Fixed at 126 like the shaft spawn preview. All five display inputs are read from
                // the draft through lambdas, and the last callback opens this popup's customizer.
                TrackLastLobbyPopupPreviewComponent(it, { draft.trackLastLobbyPopupFadeInTicks }, { draft.trackLastLobbyPopupStayTicks },
                    { draft.trackLastLobbyPopupFadeOutTicks }, { draft.trackLastLobbyPopupText }, { draft.trackLastLobbyPopupColor },
                    { actions.openLastLobbyPopupCustomizer() })
            },
            inlineComponent(TabId.EXTRAS, "Track Last Lobby", "ext.trackLastLobbyTimings", "Popup Duration",
                iconFor("ext.trackLastLobby", "⏲"), true, { draft.trackLastLobbyEnabled }) { TripleTimingInputComponent(it, listOf(
                TripleTimingInputComponent.FieldBinding("Fade In", { draft.trackLastLobbyPopupFadeInTicks }, { v -> applyTrackLastLobbyPopupFadeInTicks(draft, v) }, 0, 100),
                TripleTimingInputComponent.FieldBinding("Stay", { draft.trackLastLobbyPopupStayTicks }, { v -> applyTrackLastLobbyPopupStayTicks(draft, v) }, 0, 200),
                TripleTimingInputComponent.FieldBinding("Fade Out", { draft.trackLastLobbyPopupFadeOutTicks }, { v -> applyTrackLastLobbyPopupFadeOutTicks(draft, v) }, 0, 100))) },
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
                visible = { VariantCompat.isClientVariant() }),
            slider(TabId.EXTRAS, "Shafting", "ext.autoEnterMineshaftDelay", "Auto Enter Delay", 0.0, 10.0, 1.0,
                { draft.mineshaftAutoEnterDelayTicks.toDouble() },
                { draft.mineshaftAutoEnterDelayTicks = it.toInt() }, { "${it.toInt()} ticks" }, true, {
                    // The delay row needs both a client variant and auto-enter on, matching the
                    // toggle above, which itself shows only on a client variant. The setter
                    // truncates with toInt; with a step of 1.0 the values are whole, so this
                    // agrees with rounding, though 2.9 would give 2 where roundToInt gives 3.
                    VariantCompat.isClientVariant() && draft.mineshaftAutoEnterEnabled
                }),
            toggle(TabId.EXTRAS, "Gemstone Highlight", "ext.gemHighlight", "Gemstone Highlight",
                { draft.gemstoneHighlight }, { draft.gemstoneHighlight = it }),
            slider(TabId.EXTRAS, "Gemstone Highlight", "ext.gemThickness", "Highlight Thickness", 1.0, 10.0, 1.0,
                { draft.gemstoneHighlightThickness.toDouble() },
                { draft.gemstoneHighlightThickness = it.toInt() }, { it.toInt().toString() }, true),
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
                // Built on click, like the shaft PB selector buttons. The row shows only while
                // Auto send message is on, and that toggle rebuilds the catalog when it is
                // flipped.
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
                // The label is computed from the flag when the adapter is built, so the click
                // handler below has to rebuild for the text to change.
                if (draft.summaryRateUsesMiningStart) "On Start Mining" else "On Enter Shaft"
            }, visible = { draft.jasperPBEnabled }) {
                draft.summaryRateUsesMiningStart = !draft.summaryRateUsesMiningStart
                actions.rebuildAndRefresh()
            },
            ))
            // Runs after every built-in row. Because build groups by first appearance, variant
            // rows placed in an existing section come after its built-in rows, and new sections
            // follow the built-in sections of the same tab or of the advanced page.
            VariantCompat.appendSettingsDefinitions(this, context)
        }
    }

    /**
     * Advanced button: no tab is given and advanced = true, so build puts it on the advanced page
     * under its section. The section argument comes first, for example "Untoggle All Settings" for
     * the All Off row.
     */
    internal fun buttonAdvanced(
        section: String,
        key: String,
        title: String,
        valueLabel: () -> String,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        onClick: () -> Unit
    ) = UiSettingDefinition(key, title, section, advanced = true) { context ->
        buttonAdvanced(context, key, title, nested, valueLabel, onClick, visible)
    }

    /**
     * Advanced keybind with no tab. The four advanced keybinds write fields that main-tab rows
     * also edit (guiEditorKey and nowPlayingControlKey), so both pages read and write the same
     * value.
     */
    internal fun keybindAdvanced(
        section: String,
        key: String,
        title: String,
        getter: () -> String,
        setter: (String) -> Unit,
        nested: Boolean = false,
        visible: () -> Boolean = { true }
    ) = UiSettingDefinition(key, title, section, advanced = true) { context ->
        keybindAdvanced(context, key, title, nested, getter, setter, visible)
    }

    // A variant-specific icon wins; otherwise the built-in table, then the given fallback.
    private fun iconFor(key: String, fallback: String): String = VariantCompat.iconFor(key) ?: when (key) {
        "gen.mayhemHud" -> "\u2694"
        "gen.flowstateHud" -> "\u2248"
        "gen.skymallHud" -> "\u2728"
        "gen.wispHud" -> "\u2605"
        "gen.customizePopups" -> "\u2195" // up-down arrow
        "gen.moveGui" -> "\u2195" // up-down arrow
        "gen.guiEditorKey" -> "\u2328" // keyboard
        "gen.popupEvent" -> "\u2692" // hammer and pick
        "gen.pickaxeHud" -> "\u26CF" // pickaxe
        "gen.wispPopup" -> "\u23F1" // stopwatch
        "gen.pickaxeDuration" -> "\u23F3" // hourglass flowing sand
        "gen.spawnHud" -> "\u23F2" // timer
        "gen.popupTicks" -> "\u23F2" // timer
        "gen.popupCorpses" -> "\uD83D\uDC80" // skull
        "gen.popupMayhem" -> "\u2694" // crossed swords
        "gen.corpsePopup" -> "\uD83D\uDC80" // skull
        "camp.enabled" -> "\uD83D\uDD25" // fire
        "camp.margin" -> "\uD83D\uDEE1" // shield
        "gen.precisionMiner" -> "\u25CE" // bullseye
        "gen.wispScan" -> "\uD83D\uDD0E" // magnifying glass right
        "gen.wispRadius" -> "\u25CE" // bullseye
        "gen.wispRender" -> "\u25CE" // bullseye
        "way.colorSetup" -> "\uD83D\uDD34" // red circle
        "way.colorTrace" -> "\uD83D\uDFE1" // yellow circle
        "way.setupRange" -> "\uD83D\uDCCF" // straight ruler
        "way.showAll" -> "\uD83D\uDC41" // eye
        "way.colorCurrent" -> "\uD83D\uDD35" // blue circle
        "way.trace" -> "\u27B0" // curly loop
        "ext.markScoreboard" -> "\uD83D\uDDFA" // world map
        "ext.highlightAll" -> "\uD83D\uDC41" // eye
        "ext.swMsgWhen", "ext.swMsgToggle" -> "\uD83D\uDCE3" // megaphone
        "ext.swPtme", "ext.swWarp" -> "\uD83D\uDEAA" // door
        "ext.renderHitboxes" -> "\u25A3" // square with small square
        "ext.stopwatch" -> "\u23F3" // hourglass flowing sand
        "ext.timer" -> "\u23F2" // timer
        "ext.lobbyMarker" -> "\uD83D\uDDFA" // world map
        "ext.autoEnterMineshaftDelay" -> "\u23F2" // timer
        "ext.littlefootDetection" -> "\uD83D\uDD0D" // magnifying glass left
        "ext.muteCorpses" -> "\uD83D\uDD07" // muted speaker
        "ext.endVisible" -> "\uD83D\uDD14" // bell
        "ext.swDelay" -> "\u23F2" // timer
        "ext.pristine" -> "\u2728" // sparkles
        "ext.gemHighlight" -> "\uD83D\uDC8E" // gem stone
        "ext.gemColor" -> "\uD83D\uDD34" // red circle
        "ext.gemThickness" -> "\u270F" // pencil
        "ext.trackLastLobby" -> "\u26A0" // warning sign
        "exp.nowPlaying", "qol.nowPlaying" -> "\u266B" // double musical notes
        "exp.npControlKey", "qol.npControlKey" -> "\u2328" // keyboard
        "exp.npDisplay", "qol.npDisplay" -> "\u266B" // double musical notes
        "exp.icyTheme", "qol.icyTheme" -> "\u2744" // snowflake
        "adv.openConfigKey", "adv.guiEditorKey", "adv.nowPlayingControlKey" -> "\u2328" // keyboard
        "adv.routeManagerKey" -> "\u2328" // keyboard
        "adv.gemQuality" -> "\uD83D\uDC8E" // gem stone
        "adv.priceType" -> "\uD83D\uDCB0" // money bag
        "adv.shaftRateBasis" -> "\uD83D\uDCCB" // clipboard
        "way.dist" -> "\uD83D\uDCD0" // triangular ruler
        "way.sneak" -> "\uD83E\uDDB6" // foot
        "way.setup" -> "\uD83D\uDEE0" // hammer and wrench
        "way.fill" -> "\uD83E\uDDF1" // brick
        "way.name" -> "\uD83C\uDFF7" // label
        "way.outline" -> "\u270F" // pencil
        "way.range" -> "\uD83D\uDCCF" // straight ruler
        "way.lineThick" -> "\u270F" // pencil
        "way.nextCount" -> "\uD83D\uDD22" // input numbers
        "way.colorNext" -> "\uD83D\uDFE2" // green circle
        "way.printLinkedRoutes" -> "\uD83D\uDCAC" // speech balloon
        "ext.littlefootPopup" -> "\uD83D\uDCAC" // speech balloon
        "camp.count" -> "\uD83D\uDD22" // input numbers
        "camp.popup" -> "\uD83D\uDCAC" // speech balloon
        "camp.coldOverride" -> "\u2744" // snowflake
        "camp.avoid" -> "\u26D4" // no entry
        "camp.abilityDelay" -> "\u23F2" // timer
        "ext.littlefootMessage" -> "\uD83D\uDCE3" // megaphone
        "gen.pickaxeNoPopup" -> "\uD83D\uDD15" // bell with slash
        "adv.campfireSound" -> "\uD83D\uDD25" // fire
        "adv.abilitySound", "adv.wispSound" -> "\uD83D\uDD0A" // speaker high volume
        "pb.enabled" -> "\uD83D\uDC8E" // gem stone
        "pb.party" -> "\uD83D\uDCE3" // megaphone
        "pb.ranksBy" -> "\uD83D\uDD22" // input numbers
        "pb.autoSave" -> "\uD83D\uDCBE" // floppy disk
        "pb.maxRuns" -> "\uD83D\uDDC3" // card file box
        "pb.frontLoaded" -> "\uD83D\uDCDC" // scroll
        "pb.viewHistory" -> "\uD83D\uDCC1" // file folder
        "pb.summaryBuffs" -> "\uD83D\uDCCB" // clipboard
        "pb.chat" -> "\uD83D\uDCAC" // speech balloon
        "gen.shaftStatsHud" -> "\uD83D\uDCCA" // bar chart
        "gen.spawnPopupPanel" -> "\u23F1" // stopwatch
        "gen.effDelay" -> "\u23F2" // timer
        "gen.resetStats" -> "\u21BA" // anticlockwise arrow
        "gen.avg" -> "\u23F1" // stopwatch
        "gen.rates" -> "\uD83D\uDCC8" // chart increasing
        "gen.eff" -> "\uD83D\uDCC8" // chart increasing
        "gen.perf" -> "\u26A1" // high voltage sign
        "gen.total" -> "\uD83D\uDCCA" // bar chart
        "gen.profit" -> "\uD83D\uDCB0" // money bag
        "gen.timeoutReset" -> "\u21BA" // anticlockwise arrow
        "gen.profitTimeout" -> "\u23F2" // timer
        else -> fallback
    }

    /**
     * Hands the stored order, the full StatsHudLineKeys.ALL list and the drag ids to
     * moveHudKeyBefore, and stores the order it returns. Unlike the summary move, it does not
     * rebuild.
     */
    private fun moveStatsHudLine(draft: JmuSettingsEditor, draggedId: String, beforeId: String?) {
        draft.statsHudLineOrder = moveHudKeyBefore(draft.statsHudLineOrder, StatsHudLineKeys.ALL, draggedId, beforeId)
    }

    /**
     * Maps a preview line id to its flag. An id that is not listed changes nothing, because the
     * when has no else branch.
     */
    private fun toggleStatsHudLine(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        when (id) {
            "last_spawn" -> draft.showLastShaftSpawnHud = enabled
            "shafts_per_hour" -> draft.showShaftsPerHour = enabled
            "avg_spawn" -> draft.showAvgSpawnTime = enabled
            "stats_title" -> draft.showStatsHudTitle = enabled
            "shaft_count" -> draft.showShaftCount = enabled
        }
    }

    /**
     * The three shaft spawn timing writers store the value as given. The 0–100 and 0–200 limits
     * live in the FieldBinding entries of shaftSpawnPopupTimings.
     */
    private fun applyShaftSpawnPopupFadeInTicks(draft: JmuSettingsEditor, v: Int) {
        draft.shaftSpawnPopupFadeInTicks = v
    }

    private fun applyShaftSpawnPopupStayTicks(draft: JmuSettingsEditor, v: Int) {
        draft.shaftSpawnPopupStayTicks = v
    }

    private fun applyShaftSpawnPopupFadeOutTicks(draft: JmuSettingsEditor, v: Int) {
        draft.shaftSpawnPopupFadeOutTicks = v
    }

    /**
     * Maps corpse popup line ids to flags; any other id is ignored. setCorpseNotifierEnabled
     * writes the same three flags directly.
     */
    private fun toggleCorpsePopupLine(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        when (id) {
            "mayhem" -> draft.corpsePopupShowMayhem = enabled
            "event" -> draft.corpsePopupShowEvent = enabled
            "corpses" -> draft.corpsePopupShowCorpses = enabled
        }
    }

    /**
     * Corpse popup timing writers, also unchecked; their bounds come from corpsePopupTimings.
     */
    private fun applyCorpsePopupFadeInTicks(draft: JmuSettingsEditor, v: Int) {
        draft.corpsePopupFadeInTicks = v
    }

    private fun applyCorpsePopupStayTicks(draft: JmuSettingsEditor, v: Int) {
        draft.corpsePopupStayTicks = v
    }

    private fun applyCorpsePopupFadeOutTicks(draft: JmuSettingsEditor, v: Int) {
        draft.corpsePopupFadeOutTicks = v
    }

    /**
     * The same move as for the stats HUD, but against GemstoneProfitLineKeys.ALL. Like the stats
     * move, it does not rebuild.
     */
    private fun moveGemstoneProfitLine(draft: JmuSettingsEditor, draggedId: String, beforeId: String?) {
        draft.gemstoneProfitLineOrder = moveHudKeyBefore(draft.gemstoneProfitLineOrder, GemstoneProfitLineKeys.ALL, draggedId, beforeId)
    }

    /**
     * The ids must match those used by gemstoneProfitHudEditor, including "gemstone_profit_title"
     * for its title item; unknown ids are ignored.
     */
    private fun toggleGemstoneProfitLine(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        when (id) {
            "flawless_per_hour" -> draft.gemstoneProfitShowFlawlessPerHour = enabled
            "coins_per_hour" -> draft.gemstoneProfitShowCoinsPerHour = enabled
            "uptime" -> draft.gemstoneProfitShowUptime = enabled
            "gemstone_profit_title" -> draft.gemstoneProfitShowTitle = enabled
        }
    }

    /**
     * Unlike the HUD line moves, this one rebuilds after storing the order, since
     * jasperSummaryCardHeight computes the card height from summaryLineOrder.
     */
    private fun moveSummaryModule(draft: JmuSettingsEditor, actions: RootCatalogActions, draggedId: String, beforeId: String?) {
        draft.summaryLineOrder = moveJasperSummaryModuleBefore(draft.summaryLineOrder, draggedId, beforeId)
        actions.rebuildAndRefresh()
    }

    // Disabling a module also drops its variants (same base id), except for "offset" entries.
    private fun toggleSummaryModule(draft: JmuSettingsEditor, actions: RootCatalogActions, id: String, enabled: Boolean) {
        // Works on a copy, so the draft receives the new order in one assignment.
        val list = draft.summaryLineOrder.toMutableList()
        // idBase decides which other tokens count as variants of the toggled module when it is
        // switched off.
        val idBase = baseSummaryModuleId(id)
        // Example, with tokens A and A2 sharing a base: disabling A removes both. Enabling A
        // removes only an existing A and then appends it, so the exact id never appears twice, a
        // re-enabled module moves to the end, and A2 stays. For the "offset" base, disabling
        // removes only the exact token, leaving other offsets in place.
        list.removeAll { token -> token == id || (!enabled && idBase != "offset" && baseSummaryModuleId(token) == idBase) }
        // Enabling always appends, whatever the module's earlier position was.
        if (enabled) list.add(id)
        draft.summaryLineOrder = list
        // Derived flags are recomputed from the stored order rather than from the single change,
        // so they match whatever the list now holds.
        val activeBases = draft.summaryLineOrder.map { baseSummaryModuleId(it) }.toSet()
        // Efficiency tracking is on exactly when some token's base is "efficiency". Pause After
        // reads this flag, so that row appears and disappears with the efficiency module.
        draft.trackEfficiencyInSummary = activeBases.contains("efficiency")
        // Buffs are shown when any base in the order is one of BUFF_MODULES, and hidden once the
        // last one is gone.
        draft.showBuffsInSummary = JasperSummaryLineKeys.BUFF_MODULES.any { it in activeBases }
        // The rebuild lets the card height and the Pause After row follow the new order and flags.
        actions.rebuildAndRefresh()
    }

    /**
     * Appends the name as received; grieferNamesEditor's normalizeInput trims it before this is
     * called. The draft gets a new list, not the old one with an item added.
     */
    private fun addTrackedGriefer(draft: JmuSettingsEditor, n: String) {
        val next = draft.trackedGrieferNames.toMutableList()
        next.add(n)
        draft.trackedGrieferNames = next
    }

    /**
     * The filter ignores case, and a new mutable list is stored even when no name matched.
     */
    private fun removeTrackedGriefer(draft: JmuSettingsEditor, n: String) {
        draft.trackedGrieferNames = draft.trackedGrieferNames.filterNot { it.equals(n, ignoreCase = true) }.toMutableList()
    }

    /**
     * Called from the griefer popup preview's line toggle; ids other than "title" and "names"
     * change nothing.
     */
    private fun toggleGrieferPopupLine(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        when (id) {
            "title" -> draft.grieferPopupShowTitle = enabled
            "names" -> draft.grieferPopupShowNames = enabled
        }
    }

    /**
     * Griefer popup timing writers. Their 0–100 and 0–200 bounds are set in the FieldBinding list
     * of the griefer Popup Duration row in allDefinitions.
     */
    private fun applyGrieferPopupFadeInTicks(draft: JmuSettingsEditor, v: Int) {
        draft.grieferPopupFadeInTicks = v
    }

    private fun applyGrieferPopupStayTicks(draft: JmuSettingsEditor, v: Int) {
        draft.grieferPopupStayTicks = v
    }

    private fun applyGrieferPopupFadeOutTicks(draft: JmuSettingsEditor, v: Int) {
        draft.grieferPopupFadeOutTicks = v
    }

    /**
     * Track Last Lobby timing writers, bounded in the same way by that row's inline FieldBinding
     * list.
     */
    private fun applyTrackLastLobbyPopupFadeInTicks(draft: JmuSettingsEditor, v: Int) {
        draft.trackLastLobbyPopupFadeInTicks = v
    }

    private fun applyTrackLastLobbyPopupStayTicks(draft: JmuSettingsEditor, v: Int) {
        draft.trackLastLobbyPopupStayTicks = v
    }

    private fun applyTrackLastLobbyPopupFadeOutTicks(draft: JmuSettingsEditor, v: Int) {
        draft.trackLastLobbyPopupFadeOutTicks = v
    }

    /**
     * Unlike the notifier and tracker toggles below, this keeps no earlier selection: on means all
     * five lines, off means none.
     */
    private fun setShaftStatsHudEnabled(draft: JmuSettingsEditor, it: Boolean) {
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
     * Counts only the four data lines; the title is left out of the count but is still listed
     * among the hidden items when it is off. Example: title on, Avg Spawn on, Shafts/hr off, Total
     * Shafts on, Last Spawn off gives a count of 2 and hidden items "Show Shafts/hr" and "Last
     * Spawn Time".
     */
    private fun shaftStatsPreviewHeight(draft: JmuSettingsEditor, font: class_327, availW: Int): Int {
        val visibleLineCount = listOf(
            draft.showAvgSpawnTime,
            draft.showShaftsPerHour,
            draft.showShaftCount,
            draft.showLastShaftSpawnHud
        ).count { it }
        // The labels are the titles shaftStatsHudEditor shows for each line; only those whose flag
        // is off are passed on.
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

    /**
     * getItems is a lambda, so the item list is rebuilt from the draft's order and flags whenever
     * the component asks for it. Keys other than shafts_per_hour, avg_spawn and shaft_count fall
     * to the else branch and appear as the Last Spawn line. The title is not in this list; it has
     * its own item further down.
     */
    private fun shaftStatsHudEditor(draft: JmuSettingsEditor, font: class_327): UiComponent = HudPreviewEditorComponent(
        font,
        "Shaft Stats",
        0xFF76D4FF.toInt(),
        {
            // The preview works from normalizedHudOrder against StatsHudLineKeys.ALL. The stored
            // statsHudLineOrder itself only changes on a move or a reset.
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
        { draggedId, beforeId -> moveStatsHudLine(draft, draggedId, beforeId) },
        { id, enabled -> toggleStatsHudLine(draft, id, enabled) },
        {
            // Reset restores the full default order and then turns every flag on, so each line is
            // back in place and visible.
            draft.statsHudLineOrder = StatsHudLineKeys.ALL
            enableDefaultStatsHudPreview(draft)
        },
        {
            // The title item uses id "stats_title", which toggleStatsHudLine maps to
            // showStatsHudTitle, and the same color value as the preview header.
            HudPreviewItemModel(
                "stats_title",
                "Title",
                "Shaft Stats",
                draft.showStatsHudTitle,
                0xFF76D4FF.toInt()
            )
        }
    )

    /**
     * Only writes the flag; the preview and timing rows under this toggle read it through their
     * visible lambdas.
     */
    private fun setShaftSpawnPopupEnabled(draft: JmuSettingsEditor, it: Boolean) {
        draft.showLastShaftSpawnPopup = it
    }

    /**
     * Every value is a lambda over the draft, so the preview reads the current ticks, text and
     * color, including changes made in the timing row beside it.
     */
    private fun shaftSpawnPopupPreview(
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
     * Bounds: fade in and fade out 0 to 100 ticks, stay 0 to 200. The writers store values
     * unchecked, so these FieldBinding limits are the only range for these fields in this file.
     */
    private fun shaftSpawnPopupTimings(draft: JmuSettingsEditor, font: class_327): UiComponent {
        // Each binding pairs a label with a live getter, a writer and its min and max in ticks.
        val bindings = listOf(
            TripleTimingInputComponent.FieldBinding(
                "Fade In",
                { draft.shaftSpawnPopupFadeInTicks },
                { v -> applyShaftSpawnPopupFadeInTicks(draft, v) },
                0, 100,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Stay",
                { draft.shaftSpawnPopupStayTicks },
                { v -> applyShaftSpawnPopupStayTicks(draft, v) },
                0, 200,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Fade Out",
                { draft.shaftSpawnPopupFadeOutTicks },
                { v -> applyShaftSpawnPopupFadeOutTicks(draft, v) },
                0, 100,
            ),
        )
        return TripleTimingInputComponent(font, bindings)
    }

    /**
     * Switching off clears all three line flags. Switching on restores the defaults only when all
     * three are off. Because off clears everything, an off-then-on cycle always lands on the
     * defaults; a partial selection survives only when the setter is called with true while some
     * line is already shown.
     */
    private fun setCorpseNotifierEnabled(draft: JmuSettingsEditor, defaults: JmuSettings, it: Boolean) {
        // The notifier flag is written first; everything after it only adjusts line flags.
        draft.corpseNotifier = it
        if (it) {
            // Turning the notifier on with every popup line hidden restores the default lines.
            val nothingVisible =
                !draft.corpsePopupShowCorpses && !draft.corpsePopupShowMayhem && !draft.corpsePopupShowEvent
            if (nothingVisible) {
                // Defaults come from the wisp group of the fresh JmuSettings made in
                // allDefinitions.
                draft.corpsePopupShowCorpses = defaults.wisp.corpsePopupShowCorpses
                draft.corpsePopupShowMayhem = defaults.wisp.corpsePopupShowMayhem
                draft.corpsePopupShowEvent = defaults.wisp.corpsePopupShowEvent
            }
        } else {
            draft.corpsePopupShowCorpses = false
            draft.corpsePopupShowMayhem = false
            draft.corpsePopupShowEvent = false
        }
    }

    /**
     * The three show flags are read live and changed through toggleCorpsePopupLine, which accepts
     * ids "corpses", "mayhem" and "event". Each line's text and color are read from the draft as
     * well, and the last callback opens the corpse popup customizer.
     */
    private fun corpsePopupPreviewEditor(
        draft: JmuSettingsEditor,
        actions: RootCatalogActions,
        font: class_327
    ): UiComponent =
        CorpsePopupPreviewEditorComponent(
            font,
            { draft.corpsePopupShowCorpses },
            { draft.corpsePopupShowMayhem },
            { draft.corpsePopupShowEvent },
            { id, on -> toggleCorpsePopupLine(draft, id, on) },
            { draft.corpsePopupCorpsesText },
            { draft.corpsePopupMayhemText },
            { draft.corpsePopupEventText },
            { draft.corpsePopupCorpsesColor },
            { draft.corpsePopupMayhemColor },
            { draft.corpsePopupEventColor },
            { actions.openCorpsePopupCustomizer() },
        )

    /**
     * Same bounds as the shaft spawn popup: 0 to 100 ticks for fade in and fade out, 0 to 200 for
     * stay.
     */
    private fun corpsePopupTimings(draft: JmuSettingsEditor, font: class_327): UiComponent {
        val bindings = listOf(
            TripleTimingInputComponent.FieldBinding(
                "Fade In",
                { draft.corpsePopupFadeInTicks },
                { v -> applyCorpsePopupFadeInTicks(draft, v) },
                0, 100,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Stay",
                { draft.corpsePopupStayTicks },
                { v -> applyCorpsePopupStayTicks(draft, v) },
                0, 200,
            ),
            TripleTimingInputComponent.FieldBinding(
                "Fade Out",
                { draft.corpsePopupFadeOutTicks },
                { v -> applyCorpsePopupFadeOutTicks(draft, v) },
                0, 100,
            ),
        )
        return TripleTimingInputComponent(font, bindings)
    }

    private fun setMayhemHudEnabled(draft: JmuSettingsEditor, it: Boolean) {
        draft.mayhemHudEnabled = it
    }

    /**
     * Unlike the corpse notifier, switching the tracker off leaves the line flags as they are, so
     * the next switch-on keeps the earlier selection unless all four were hidden.
     */
    private fun setGemstoneProfitTrackerEnabled(draft: JmuSettingsEditor, defaults: JmuSettings, it: Boolean) {
        draft.gemstoneProfitTrackerEnabled = it
        if (it) {
            // Turning the tracker on with every line hidden restores the default lines.
            val nothingVisible = !draft.gemstoneProfitShowTitle &&
                !draft.gemstoneProfitShowUptime &&
                !draft.gemstoneProfitShowFlawlessPerHour &&
                !draft.gemstoneProfitShowCoinsPerHour
            if (nothingVisible) {
                // Defaults come from the general group of the fresh JmuSettings made in
                // allDefinitions.
                draft.gemstoneProfitShowTitle = defaults.general.gemstoneProfitShowTitle
                draft.gemstoneProfitShowUptime = defaults.general.gemstoneProfitShowUptime
                draft.gemstoneProfitShowFlawlessPerHour = defaults.general.gemstoneProfitShowFlawlessPerHour
                draft.gemstoneProfitShowCoinsPerHour = defaults.general.gemstoneProfitShowCoinsPerHour
            }
        }
    }

    /**
     * As with the shaft stats card, the title is left out of the visible count but listed among
     * the hidden items when off. Example: title off, uptime on, fl/hr on, $/hr off gives a count
     * of 2 and hidden items "Title" and "Show $/hr".
     */
    private fun gemstoneProfitPreviewHeight(draft: JmuSettingsEditor, font: class_327, availW: Int): Int {
        val visibleLineCount = listOf(
            draft.gemstoneProfitShowUptime,
            draft.gemstoneProfitShowFlawlessPerHour,
            draft.gemstoneProfitShowCoinsPerHour
        ).count { it }
        // The labels mirror the item titles in gemstoneProfitHudEditor; the escaped dollar sign
        // keeps "$" literal inside the string template.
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

    /**
     * Lines follow the normalized order. Any key other than "uptime" or "flawless_per_hour" is
     * shown as the $/hr line in getItems. Reset restores
     * every line in the ALL order and shows the title and all three lines. The title item uses the
     * same color int as the title so the preview matches.
     */
    private val gemstoneProfitHudEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: net.minecraft.class_327 -> dev.jmu.gui2.components.HudPreviewEditorComponent(
         font = it,
         previewTitle = "Gemstone Profits",
         headerColor = -1797889,
         getItems = { val order = dev.jmu.config.model.normalizedHudOrder(draft.gemstoneProfitLineOrder, dev.jmu.config.model.GemstoneProfitLineKeys.ALL)
                 order.map { lineKey -> when (lineKey) { "uptime" -> dev.jmu.gui2.components.HudPreviewItemModel(id = lineKey,
                     title = "Show Uptime",
                     sampleText = "Uptime: 00:00:00",
                     enabled = draft.gemstoneProfitShowUptime)
                 "flawless_per_hour" -> dev.jmu.gui2.components.HudPreviewItemModel(id = lineKey,
                     title = "Show fl/hr",
                     sampleText = "fl/hr: 0.00",
                     enabled = draft.gemstoneProfitShowFlawlessPerHour)
                 else -> dev.jmu.gui2.components.HudPreviewItemModel(id = lineKey,
                     title = "Show \$/hr",
                     sampleText = "\$/hr: 0",
                     enabled = draft.gemstoneProfitShowCoinsPerHour) } } },
         onMove = { draggedId, beforeId -> moveGemstoneProfitLine(draft, draggedId, beforeId) },
         onToggle = { id, enabled -> toggleGemstoneProfitLine(draft, id, enabled) },
         getTitleItem = { dev.jmu.gui2.components.HudPreviewItemModel(id = "gemstone_profit_title",
             title = "Title",
             sampleText = "Gemstone Profits",
             enabled = draft.gemstoneProfitShowTitle,
             sampleColor = -1797889) },
         onReset = { draft.gemstoneProfitLineOrder = dev.jmu.config.model.GemstoneProfitLineKeys.ALL
                 draft.gemstoneProfitShowTitle = true
                 draft.gemstoneProfitShowUptime = true
                 draft.gemstoneProfitShowFlawlessPerHour = true
                 draft.gemstoneProfitShowCoinsPerHour = true
             })
     }
    /**
     * roundToInt rounds ties toward positive infinity, so 29.5 is stored as 30. The Profit Timeout
     * slider runs from 5 to 120 seconds in steps of 1.
     */
    private val setGemstoneProfitTimeout = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.gemstoneProfitTimeoutSeconds = it.roundToInt() }
    /**
     * Uses the same rounding as the setter, so the number shown is the number stored.
     */
    private val gemstoneProfitTimeoutLabel = { it: Double -> "${it.roundToInt()}s" }
    private val setShowEfficiency = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showEfficiency = it }
    /**
     * Efficiency Reset Delay runs from 1 to 60 in whole steps and is rounded before it is stored.
     */
    private val setEfficiencyResetDelay = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.efficiencyResetDelay = it.roundToInt() }
    /**
     * Shown rounded with an "s" suffix, matching the stored value.
     */
    private val efficiencyResetDelayLabel = { it: Double -> "${it.roundToInt()}s" }
    private val setGemstoneProfitTimeoutActionIsReset = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.gemstoneProfitTimeoutActionIsReset = it }
    private val setEnableWispTimer = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.enableWispTimer = it }
    private val setWispHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.wispHudEnabled = it }
    /**
     * Scan Radius runs from 32 to 250 in steps of 1 and is rounded into
     * maxActiveDeployableMarkers; the row shows only while wispRadiusMode is EVERYONE.
     */
    private val setMaxActiveDeployableMarkers = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.maxActiveDeployableMarkers = it.roundToInt() }
    /**
     * The label text is left to actions.blocksLabel; this lambda only forwards the raw Double.
     */
    private val maxActiveDeployableMarkersLabel = { actions: RootCatalogActions, it: Double -> actions.blocksLabel(it) }
    private val setEnableAbilityCooldownHud = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.enableAbilityCooldownHud = it }
    private val setShowAbilityDurationHud = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showAbilityDurationHud = it }
    /**
     * While this is set, the Configure Popup row under Pickaxe Ability Cooldown is hidden by its
     * visible lambda.
     */
    private val setAbilityNoPopup = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.abilityNoPopup = it }
    private val setFlowstateHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.flowstateHudEnabled = it }
    private val setPrecisionMinerHelperEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.precisionMinerHelperEnabled = it }
    private val setSkymallHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.skymallHudEnabled = it }
    /**
     * Writes the same field as the advanced GUI Editor keybind, so both rows show one key.
     */
    private val setGuiEditorKey = { draft: dev.jmu.config.model.JmuSettingsEditor, it: String -> draft.guiEditorKey = it }
    private val setPerformanceHudEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.performanceHudEnabled = it }
    /**
     * Unlike the per-popup timing rows, this builds its component from the whole draft editor
     * rather than from separate getters and setters.
     */
    private val popupDurationEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: net.minecraft.class_327 -> dev.jmu.gui2.components.PopupDurationEditorComponent(it, draft) }
    private val setShowAll = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showAll = it }
    /**
     * Next Count runs from 0 to 10 and is rounded before it is stored.
     */
    private val setNextCount = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.nextCount = it.roundToInt() }
    /**
     * Shown as a whole number, matching the rounded value the setter stores.
     */
    private val nextCountLabel = { it: Double -> "${it.roundToInt()}" }
    /**
     * Reach Distance moves in 0.1 steps from 0.5 to 10 and is stored as a Float after toFloat; no
     * rounding to one decimal is applied here.
     */
    private val setWaypointRange = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.waypointRange = it.toFloat() }
    /**
     * "%.1f".format follows the default locale, so the decimal separator can be a comma, as in
     * 2,3.
     */
    private val waypointRangeLabel = { it: Double -> "%.1f".format(it) }
    private val setFillBlock = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.fillBlock = it }
    /**
     * Outline and trace thickness both run from 1 to 10 in whole steps and are rounded before they
     * are stored.
     */
    private val setBlockOutlineThickness = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.blockOutlineThickness = it.roundToInt() }
    private val blockOutlineThicknessLabel = { it: Double -> "${it.roundToInt()}" }
    private val setTraceLine = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.traceLine = it }
    /**
     * Trace Line Thickness is shown only while Trace Lines is on, through its row's visible
     * lambda.
     */
    private val setTraceLineThickness = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.traceLineThickness = it.roundToInt() }
    private val traceLineThicknessLabel = { it: Double -> "${it.roundToInt()}" }
    private val setShowName = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showName = it }
    private val setShowDistance = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.showDistance = it }
    private val setPrintLoadedLinkedRoutes = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.printLoadedLinkedRoutes = it }
    private val setSetupMode = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.setupMode = it }
    /**
     * Setup Range is stored as a Float without rounding but shown rounded; with a 1.0 step over 1
     * to 64 the two agree.
     */
    private val setSetupModeRange = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.setupModeRange = it.toFloat() }
    private val setupModeRangeLabel = { it: Double -> "${it.roundToInt()}" }
    private val setSneakingDuringRoute = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.sneakingDuringRoute = it }
    private val setCurrentWaypointColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.currentWaypointColor = it }
    private val setNextWaypointColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.nextWaypointColor = it }
    private val setTraceLineColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.traceLineColor = it }
    private val setSetupModeColor = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Int -> draft.setupModeColor = it }
    private val setCampfireSchedulingEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.campfireSchedulingEnabled = it }
    /**
     * Default Campfires runs from 1 to 4 and is shown only while the scheduler is on.
     */
    private val setDefaultCampfireCount = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.defaultCampfireCount = it.roundToInt() }
    private val defaultCampfireCountLabel = { it: Double -> "${it.roundToInt()}" }
    private val setPopupEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.popupEnabled = it }
    /**
     * Cold Res Override runs from 0 to 200 and is rounded before it is stored.
     */
    private val setColdResOverride = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.coldResOverride = it.roundToInt() }
    // An override of 0 means the value is detected automatically.
    private val coldResOverrideLabel = { it: Double -> if (it.roundToInt() == 0) "Auto" else "${it.roundToInt()}" }
    private val setAvoidAbilities = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.avoidAbilities = it }
    /**
     * Ability Delay runs from 1 to 60 seconds and is shown only while Avoid Ability is on.
     */
    private val setAvoidBuffDelaySeconds = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.avoidBuffDelaySeconds = it.roundToInt() }
    private val avoidBuffDelayLabel = { it: Double -> "${it.roundToInt()}s" }
    /**
     * Stored as the raw Double, unlike the integer sliders; the label shows it to one decimal.
     */
    private val setPlacementSafetyMargin = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.placementSafetyMargin = it }
    private val placementSafetyMarginLabel = { it: Double -> "%.1f".format(it) }
    /**
     * Rebuilds after the write. Many Shaft PB rows and the advanced Start Tracking When button
     * read jasperPBEnabled in their visible lambdas.
     */
    private val setJasperPBEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, it: Boolean ->
                 draft.jasperPBEnabled = it; actions.rebuildAndRefresh() }
    private val setAutoSavePB = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.autoSavePB = it }
    private val setPrintToChat = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.printToChat = it }
    private val setPrintToParty = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.printToParty = it }
    /**
     * The height depends on the summary order alone, which is why every callback that changes
     * summaryLineOrder also rebuilds.
     */
    private val jasperSummaryCardHeight = { draft: dev.jmu.config.model.JmuSettingsEditor, font: net.minecraft.class_327, availW: Int ->
                 dev.jmu.gui2.components.JasperSummaryPreviewEditorComponent.preferredCardHeight(font, availW, draft.summaryLineOrder) }
    /**
     * Every callback replaces summaryLineOrder with a new list and then calls rebuildAndRefresh,
     * because the card height from jasperSummaryCardHeight depends on that order. getOrder is a
     * lambda, so the component reads the draft's current order each time rather than a copy taken
     * at construction. Adding buffs also turns showBuffsInSummary on. Reset turns it back off and
     * turns trackEfficiencyInSummary on.
     */
    private val jasperSummaryEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, it: net.minecraft.class_327 -> dev.jmu.gui2.components.JasperSummaryPreviewEditorComponent(
                 font = it,
                 getOrder = { draft.summaryLineOrder },
                 onMove = { draggedId, beforeId -> moveSummaryModule(draft, actions, draggedId, beforeId) },
                 onToggle = { id, enabled -> toggleSummaryModule(draft, actions, id, enabled) },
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
    /**
     * Pause After runs from 1 to 60 seconds. It is shown only while personal bests are on and the
     * summary holds the efficiency module.
     */
    private val setEfficiencyPauseSeconds = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.efficiencyPauseSeconds = it.roundToInt() }
    private val efficiencyPauseLabel = { it: Double -> "${it.roundToInt()}s" }
    /**
     * Rebuilds after the write; Summarize Which Shafts is visible only while this flag and
     * jasperPBEnabled are on.
     */
    private val setTrackAllShaftSummaries = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, it: Boolean ->
                 draft.trackAllShaftSummaries = it; actions.rebuildAndRefresh() }
    private val setFrontLoaded = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.frontLoaded = it }
    /**
     * Max Runs runs from 10 to 500 and is rounded before it is stored.
     */
    private val setMaxSavedRuns = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Double -> draft.maxSavedRuns = it.roundToInt() }
    private val maxSavedRunsLabel = { it: Double -> "${it.roundToInt()}" }
    private val setTrackGriefersEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.trackGriefersEnabled = it }
    /**
     * The height follows the list of tracked names, read from the draft at each call.
     */
    private val grieferNamesCardHeight = { draft: dev.jmu.config.model.JmuSettingsEditor, font: net.minecraft.class_327, availW: Int ->
                 dev.jmu.gui2.components.NameCollectionEditorComponent.preferredCardHeight(font, availW, draft.trackedGrieferNames) }
    /**
     * Names are trimmed before they reach onAddName. Removal ignores case, so removing "Steve" also
     * drops "steve" and "STEVE". Changes here call refresh rather than rebuildAndRefresh.
     */
    private val grieferNamesEditor = { draft: dev.jmu.config.model.JmuSettingsEditor, actions: RootCatalogActions, font: net.minecraft.class_327 -> dev.jmu.gui2.components.NameCollectionEditorComponent(
                 font = font,
                 placeholder = "Enter a Minecraft name...",
                 getNames = { draft.trackedGrieferNames },
                 normalizeInput = { name: String -> name.trim() },
                 onAddName = { name -> addTrackedGriefer(draft, name) },
                 onRemoveName = { name -> removeTrackedGriefer(draft, name) },
                 onNamesChanged = { actions.refresh() }) }
    /**
     * Print To Chat and Popup Alert are nested under Track Griefers but have no visible lambda, so
     * they stay shown while tracking is off.
     */
    private val setTrackGriefersPrintChat = { draft: dev.jmu.config.model.JmuSettingsEditor, it: Boolean -> draft.trackGriefersPrintChat = it }
    // Turning the popup on while every part of it is hidden restores the default parts.
    private val setTrackGriefersPopupEnabled = { draft: dev.jmu.config.model.JmuSettingsEditor, defaults: dev.jmu.config.model.JmuSettings, it: Boolean ->
                 draft.trackGriefersPopupEnabled = it
                 if (it) {
                     // Only checked when switching on; switching off leaves both part flags
                     // unchanged.
                     val nothingEnabled = !draft.grieferPopupShowTitle && !draft.grieferPopupShowNames
                     if (nothingEnabled) {
                         // Defaults come from the qol group of the fresh JmuSettings made in
                         // allDefinitions.
                         draft.grieferPopupShowTitle = defaults.qol.grieferPopupShowTitle
                         draft.grieferPopupShowNames = defaults.qol.grieferPopupShowNames
                     }
                 } }
    /**
     * The height depends on whether the title and the names are shown; the preview's line toggles
     * change those same two flags.
     */
    private val grieferPopupCardHeight = { draft: dev.jmu.config.model.JmuSettingsEditor, font: net.minecraft.class_327, availW: Int ->
                 dev.jmu.gui2.components.GrieferPopupPreviewComponent.preferredCardHeight(
                     font,
                     availW,
                     draft.grieferPopupShowTitle,
                     draft.grieferPopupShowNames
                 ) }

    /**
     * Builds the toggle row with an empty description. The icon goes through iconFor, so a variant
     * icon or a table entry for the key takes precedence over the generic fallback.
     */
    private fun toggle(
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> Boolean,
        setter: (Boolean) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = ToggleEntryAdapter(
        id = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u25c9"),
        nested = nested,
        get = getter,
        set = setter,
        visible = visible
    )

    /**
     * With no formatter, the value would be shown with Double.toString, as in 3.0; every slider in
     * allDefinitions passes its own formatter.
     */
    private fun slider(
        key: String,
        title: String,
        nested: Boolean = false,
        min: Double,
        max: Double,
        step: Double,
        getter: () -> Double,
        setter: (Double) -> Unit,
        formatter: (Double) -> String = { value -> value.toString() },
        visible: () -> Boolean = { true }
    ): EntryAdapter = SliderEntryAdapter(
        id = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u2248"),
        nested = nested,
        min = min,
        max = max,
        step = step,
        get = getter,
        set = setter,
        format = formatter,
        visible = visible
    )

    /**
     * The only entry helper that turns a lambda into a fixed string: valueLabel() runs here, once
     * per adapter, and its result becomes the description. Rows that cycle a mode therefore call
     * rebuildAndRefresh to show the new label.
     */
    private fun button(
        key: String,
        title: String,
        nested: Boolean = false,
        valueLabel: () -> String = { "" },
        onClick: () -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = ButtonEntryAdapter(
        id = key,
        title = title,
        description = valueLabel(),
        icon = iconFor(key, "\u2192"),
        nested = nested,
        onClick = onClick,
        visible = visible
    )

    /**
     * Keybind rows get an empty description; the key string is read and written through getKey and
     * setKey.
     */
    private fun keybind(
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> String,
        setter: (String) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = KeybindEntryAdapter(
        id = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u2328"),
        nested = nested,
        getKey = getter,
        setKey = setter,
        visible = visible
    )

    /**
     * Color rows get an empty description; the getter and setter are passed on as getColor and
     * setColor.
     */
    private fun color(
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> Int,
        setter: (Int) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = ColorEntryAdapter(
        id = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u25cf"),
        nested = nested,
        getColor = getter,
        setColor = setter,
        visible = visible
    )

    /**
     * Fixed-height preview row. A null icon becomes an empty string, and the Int goes to
     * preferredHeight.
     */
    private fun hudPreview(
        context: CatalogContext,
        key: String,
        title: String,
        description: String = "",
        icon: String? = null,
        nested: Boolean = false,
        preferredHeight: Int,
        visible: () -> Boolean = { true },
        buildComponent: (class_327) -> UiComponent
    ): EntryAdapter = HudPreviewEntryAdapter(
        id = key,
        title = title,
        description = description,
        icon = icon.orEmpty(),
        nested = nested,
        visible = visible,
        preferredHeight = preferredHeight,
        buildComponent = buildComponent
    )

    // Fixed height is left to the adapter's default; the height is computed on demand instead.
    private fun hudPreview(
        context: CatalogContext,
        key: String,
        title: String,
        description: String = "",
        icon: String? = null,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        preferredHeight: (class_327, Int) -> Int,
        buildComponent: (class_327) -> UiComponent
    ): EntryAdapter = HudPreviewEntryAdapter(
        id = key,
        title = title,
        description = description,
        icon = icon.orEmpty(),
        nested = nested,
        visible = visible,
        preferredHeightProvider = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * Inline rows get an empty description and no height from the catalog; a null icon becomes an
     * empty string.
     */
    private fun inlineComponent(
        context: CatalogContext,
        key: String,
        title: String,
        icon: String? = null,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        buildComponent: (class_327) -> UiComponent
    ): EntryAdapter = InlineComponentEntryAdapter(
        id = key,
        title = title,
        description = "",
        icon = icon.orEmpty(),
        nested = nested,
        visible = visible,
        buildComponent = buildComponent
    )

    /**
     * Fixed-height custom row; the height goes through unchanged, and a null icon becomes an empty
     * string.
     */
    private fun customComponent(
        context: CatalogContext,
        key: String,
        title: String,
        description: String = "",
        icon: String? = null,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        preferredHeight: Int,
        buildComponent: (class_327) -> UiComponent
    ): EntryAdapter = CustomComponentEntryAdapter(
        id = key,
        title = title,
        description = description,
        icon = icon.orEmpty(),
        nested = nested,
        visible = visible,
        preferredHeight = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * The fixed height is passed as 0 and preferredHeightProvider carries the height, which is computed
     * from the width each time.
     */
    private fun customComponent(
        context: CatalogContext,
        key: String,
        title: String,
        description: String = "",
        icon: String? = null,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        preferredHeight: (class_327, Int) -> Int,
        buildComponent: (class_327) -> UiComponent
    ): EntryAdapter = CustomComponentEntryAdapter(
        id = key,
        title = title,
        description = description,
        icon = icon.orEmpty(),
        nested = nested,
        visible = visible,
        preferredHeight = 0,
        preferredHeightProvider = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * The height lambda goes in as preferredHeight itself, not as a provider, unlike the measured
     * hudPreview and customComponent forms.
     */
    private fun namesEditor(
        context: CatalogContext,
        key: String,
        title: String,
        description: String = "",
        icon: String? = null,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        preferredHeight: (class_327, Int) -> Int,
        buildComponent: (class_327) -> UiComponent
    ): EntryAdapter = NameCollectionEntryAdapter(
        id = key,
        title = title,
        description = description,
        icon = icon.orEmpty(),
        nested = nested,
        visible = visible,
        preferredHeight = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * Builds the same ToggleEntryAdapter as a main-tab toggle. Only the definition's advanced flag
     * decides which page the row appears on.
     */
    private fun toggleAdvanced(
        context: CatalogContext,
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> Boolean,
        setter: (Boolean) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = toggle(key, title, nested, getter, setter, visible)

    /**
     * Same adapter as a main-tab button, so here too the label is fixed when the adapter is built.
     */
    private fun buttonAdvanced(
        context: CatalogContext,
        key: String,
        title: String,
        nested: Boolean = false,
        valueLabel: () -> String = { "" },
        onClick: () -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = button(key, title, nested, valueLabel, onClick, visible)

    /**
     * Same KeybindEntryAdapter as a main-tab keybind row, with the same fallback icon.
     */
    private fun keybindAdvanced(
        context: CatalogContext,
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> String,
        setter: (String) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = keybind(key, title, nested, getter, setter, visible)
}
