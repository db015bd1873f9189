/*
 * Groups setting definitions into sections and per-tab pages for the root settings screen, and
 * supplies the factories that turn a tab, section, key and title plus getter and setter closures
 * into UiSettingDefinition rows. sections wraps the draft in a CatalogContext, takes the entries
 * from definitions, drops hidden sections, and then groups the rest by section and, inside each
 * section, by tab. Each factory delays building its widget to the definition's buildComponent
 * lambda, where uiSquareRowLayout(nested) supplies the layout and the visible closure is passed
 * through unchanged. onTabActivated and onConfigReloaded share one rule: they apply the default
 * stats HUD lines when scanning is on but all four checked lines are off.
 */
package dev.jmu.gui2.settings

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.gui2.components.TabId
import dev.jmu.gui2.components.UiComponent
import net.minecraft.class_327

/**
 * One section of the root screen. subsections is the distinct list of non-null subsection names
 * among its entries, in first-seen order. pages holds one SettingsPageData per tab, and each page
 * comes from a groupBy bucket, so no page is ever empty.
 */
data class RootSettingsSectionData(
    val section: String,
    val subsections: List<String>,
    val pages: List<SettingsPageData>
)

/**
 * Bundles the draft with a SettingsReferenceMover and the JmuConfig value read when sections ran.
 * The class is private to this file, so only sections builds it.
 */
private data class CatalogContext(
    val draft: JmuSettingsEditor,
    val mover: SettingsReferenceMover,
    val config: JmuConfig
)

/**
 * Holds no fields. Every method works only from its arguments, plus JmuConfig.get at the moment
 * sections runs.
 */
internal class RootSettingsCatalog {
    /**
     * For example, entries in the order (A, GENERAL, sub x), (B, GENERAL, none), (A, ADVANCED, sub
     * y), (A, GENERAL, sub x) give section A first, with subsections [x, y] and pages GENERAL (two
     * definitions) then ADVANCED (one), followed by section B. postBuiltInSections holds the
     * section name only on an ADVANCED page, because listOfNotNull drops the trailing null and, on
     * other tabs, the null from takeIf.
     */
    fun sections(draft: JmuSettingsEditor): List<RootSettingsSectionData> {
        // A new context is built on every call, so each call gets a fresh SettingsReferenceMover
        // and the JmuConfig value current at that moment.
        val context = CatalogContext(draft, SettingsReferenceMover(), JmuConfig.get())
        // Sections and pages keep first-appearance order because groupBy keeps keys in encounter
        // order. Reordering the entries returned by definitions therefore reorders the UI.
        return definitions(context)
            .asSequence()
            .filterNot { hiddenSection(it.section) }
            .groupBy { it.section }
            .map { (section, pageEntries) ->
                RootSettingsSectionData(
                    section = section,
                    subsections = pageEntries.mapNotNull { it.subsection }.distinct(),
                    pages = pageEntries
                        .groupBy { it.definition.tab }
                        .map { (tab, entries) ->
                            SettingsPageData(
                                tab = tab,
                                definitions = entries.map { it.definition },
                                postBuiltInSections = listOfNotNull(
                                    section.takeIf { tab == TabId.ADVANCED },
                                    null
                                )
                            )
                        }
                )
            }
    }

    /**
     * Returns nothing. Its only effect is a possible change to the draft, which rows pick up when
     * they next read those fields.
     */
    fun onTabActivated(tab: TabId, draft: JmuSettingsEditor) {
        // The preview defaults are forced only on the CHESTS tab, and only when mineshaft scanning
        // is on while all four checked HUD lines are off. Once any of them is on, the user's
        // choice is left alone.
        if (tab == TabId.CHESTS && draft.scanMineshafts && !draft.showStatsHudTitle && !draft.showAvgSpawnTime && !draft.showShaftsPerHour && !draft.showShaftCount) {
            // showLastShaftSpawnHud is not part of the check. With scanning on,
            // showLastShaftSpawnHud on and the other four lines off, this call is still reached.
            enableDefaultStatsHudPreview(draft)
        }
    }

    /**
     * The condition is applied whatever tab is showing, so a reload can change the draft even when
     * CHESTS is not active.
     */
    fun onConfigReloaded(draft: JmuSettingsEditor) {
        // This is the same rule as onTabActivated without the tab check. A reloaded config with
        // scanning on and every checked line off gets the defaults again.
        if (draft.scanMineshafts && !draft.showStatsHudTitle && !draft.showAvgSpawnTime && !draft.showShaftsPerHour && !draft.showShaftCount) {
            // Both hooks call the same helper, so any change to which lines count as defaults
            // affects tab activation and reload alike.
            enableDefaultStatsHudPreview(draft)
        }
    }

    /**
     * The pair's first value is discarded. Only the definition is kept, filed under the given
     * subsection.
     */
    private infix fun Pair<String, UiSettingDefinition>.under(subsection: String): CatalogPageEntry =
        CatalogPageEntry(subsection, second)

    /**
     * Each factory builds its widget inside the buildComponent lambda, so a new widget is created
     * every time the definition is built, not when the catalog is declared. The nested flag is
     * passed straight to uiSquareRowLayout.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = {
            LabeledToggleButton(
                title = title,
                getter = getter,
                setter = setter,
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * min, max and step go straight to LabeledSliderButton, and the getter and setter work in
     * Double, so callers do their own conversion. For example, the profit timeout slider spans 5.0
     * to 120.0 in steps of 1.0, reads the Int field as a Double, and stores 30.0 back as 30
     * through toInt.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = {
            LabeledSliderButton(
                title = title,
                min = min,
                max = max,
                step = step,
                getter = getter,
                setter = setter,
                formatter = formatter,
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * Every button gets the fixed UI_BUTTON_HEIGHT and an inset of 6, whatever the caller passes.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = {
            LabeledButton(
                title = title,
                valueLabel = valueLabel,
                onClickAction = onClick,
                height = UI_BUTTON_HEIGHT,
                inset = 6,
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * The binding travels as a String through the getter and setter, and this factory passes it on
     * without parsing it.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = {
            KeybindSettingButton(
                title = title,
                getter = getter,
                setter = setter,
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * The color travels as a single Int through the getter and setter, and this factory passes it
     * on unchanged without splitting it into channels.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = {
            ColorSettingButton(
                title = title,
                getter = getter,
                setter = setter,
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * This overload uses a fixed height of 184 by default. The next overload takes a height
     * computed from the text renderer and an Int.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = { context ->
            HudPreviewWidget(
                title = title,
                description = description,
                icon = icon,
                preferredHeight = preferredHeight,
                child = buildComponent(context.textRenderer),
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * Differs from the fixed-height overload only in preferredHeight, which here is a function of
     * the text renderer and an Int. This lets a row such as the shaft stats preview size itself
     * from the current HUD order each time its height is asked for.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = { context ->
            HudPreviewWidget(
                title = title,
                description = description,
                icon = icon,
                preferredHeight = preferredHeight,
                child = buildComponent(context.textRenderer),
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * The child is wrapped without a title row, so the title only reaches the definition itself.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = {
            SingleChildUiComponent(
                child = buildComponent(it.textRenderer),
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * Wraps the child in an ExpandableSettingsWidget of fixed preferredHeight, such as 126 for the
     * spawn popup preview or 330 for the popup duration editor. nested and visible keep their
     * defaults unless the caller passes them.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = { context ->
            ExpandableSettingsWidget(
                title = title,
                description = description,
                icon = icon,
                preferredHeight = preferredHeight,
                child = buildComponent(context.textRenderer),
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * The same wrapper as the fixed-height overload, but the height is computed from the text
     * renderer and an Int, as the griefer alert preview does.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = { context ->
            ExpandableSettingsWidget(
                title = title,
                description = description,
                icon = icon,
                preferredHeight = preferredHeight,
                child = buildComponent(context.textRenderer),
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    /**
     * Unlike hudPreview and customComponent, nested comes before preferredHeight here. A
     * positional call therefore passes the nested flag right after icon and the height function
     * after that, as the tracked names row does.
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
    ) = UiSettingDefinition(key = key, title = title, section = section, tab = tab, buildComponent = { context ->
            UiNamesEditorWidget(
                title = title,
                description = description,
                icon = icon,
                preferredHeight = preferredHeight,
                child = buildComponent(context.textRenderer),
                layout = uiSquareRowLayout(nested = nested),
                visible = visible
            )
        })

    // Toggle shown only on the advanced page; it has no tab of its own.
    internal fun toggleAdvanced(
        section: String,
        key: String,
        title: String,
        getter: () -> Boolean,
        setter: (Boolean) -> Unit,
        nested: Boolean,
        visible: () -> Boolean
    ): UiSettingDefinition {
        // No tab is passed, so the definition's tab is whatever UiSettingDefinition defaults to.
        // Unlike the other factories, nested and visible have no defaults here.
        return UiSettingDefinition(
            key = key,
            title = title,
            section = section,
            showOnAdvanced = true,
            buildComponent = {
                LabeledToggleButton(
                    title = title,
                    getter = getter,
                    setter = setter,
                    layout = uiSquareRowLayout(nested = nested),
                    visible = visible
                )
            }
        )
    }

}
