package dev.jmu.gui2.settings

import dev.jmu.gui2.components.ButtonEntryAdapter
import dev.jmu.gui2.components.ColorEntryAdapter
import dev.jmu.gui2.components.CustomComponentEntryAdapter
import dev.jmu.gui2.components.EntryAdapter
import dev.jmu.gui2.components.HudPreviewEntryAdapter
import dev.jmu.gui2.components.InlineComponentEntryAdapter
import dev.jmu.gui2.components.KeybindEntryAdapter
import dev.jmu.gui2.components.NameCollectionEntryAdapter
import dev.jmu.gui2.components.SliderEntryAdapter
import dev.jmu.gui2.components.ToggleEntryAdapter
import dev.jmu.gui2.components.UiComponent
import net.minecraft.class_327

/**
 * Factory helpers that turn a key, a title and getter/setter lambdas into EntryAdapter rows. Every
 * helper defaults visible to always true.
 */
object RootSettingsCatalog {
    /**
     * Toggle rows get an empty description, and the key is passed with a toggle glyph to iconFor.
     */
    private fun toggle(
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> Boolean,
        setter: (Boolean) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = ToggleEntryAdapter(
        key = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u25c9"),
        nested = nested,
        getter = getter,
        setter = setter,
        visible = visible
    )

    /**
     * min, max and step are passed through unchecked. The default formatter prints the raw double,
     * so 0.5 shows as "0.5" and 1.0 as "1.0".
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
        key = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u2248"),
        nested = nested,
        min = min,
        max = max,
        step = step,
        getter = getter,
        setter = setter,
        formatter = formatter,
        visible = visible
    )

    /**
     * valueLabel is called once, here, so the description is the label text at the moment the
     * entry is built and does not follow later changes.
     */
    private fun button(
        key: String,
        title: String,
        nested: Boolean = false,
        valueLabel: () -> String = { "" },
        onClick: () -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = ButtonEntryAdapter(
        key = key,
        title = title,
        description = valueLabel(),
        icon = iconFor(key, "\u2192"),
        nested = nested,
        onClick = onClick,
        visible = visible
    )

    /**
     * The key binding is read and written as a String through the getter and setter.
     */
    private fun keybind(
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> String,
        setter: (String) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = KeybindEntryAdapter(
        key = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u2328"),
        nested = nested,
        getter = getter,
        setter = setter,
        visible = visible
    )

    /**
     * The colour is read and written as a single Int through the getter and setter.
     */
    private fun color(
        key: String,
        title: String,
        nested: Boolean = false,
        getter: () -> Int,
        setter: (Int) -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = ColorEntryAdapter(
        key = key,
        title = title,
        description = "",
        icon = iconFor(key, "\u25cf"),
        nested = nested,
        getter = getter,
        setter = setter,
        visible = visible
    )

    /**
     * The description and icon are passed as given, with no iconFor lookup, so a null icon reaches
     * the adapter unchanged.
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
        key = key,
        title = title,
        description = description,
        icon = icon,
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
        key = key,
        title = title,
        description = description,
        icon = icon,
        nested = nested,
        visible = visible,
        heightForWidth = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * Inline rows always get an empty description and take no height argument.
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
        key = key,
        title = title,
        description = "",
        icon = icon,
        nested = nested,
        visible = visible,
        buildComponent = buildComponent
    )

    /**
     * Overloaded on preferredHeight: an Int picks this fixed-height form, a (class_327, Int) ->
     * Int lambda picks the form below.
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
        key = key,
        title = title,
        description = description,
        icon = icon,
        nested = nested,
        visible = visible,
        preferredHeight = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * The fixed height is passed as 0 and heightForWidth carries the height, which is computed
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
        key = key,
        title = title,
        description = description,
        icon = icon,
        nested = nested,
        visible = visible,
        preferredHeight = 0,
        heightForWidth = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * Only the width-dependent height form exists for this editor. It has no fixed-height
     * overload.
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
        key = key,
        title = title,
        description = description,
        icon = icon,
        nested = nested,
        visible = visible,
        heightForWidth = preferredHeight,
        buildComponent = buildComponent
    )

    /**
     * Builds the same entry as toggle with the same arguments; buttonAdvanced and keybindAdvanced
     * below follow the same pattern.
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

    private fun buttonAdvanced(
        context: CatalogContext,
        key: String,
        title: String,
        nested: Boolean = false,
        valueLabel: () -> String = { "" },
        onClick: () -> Unit,
        visible: () -> Boolean = { true }
    ): EntryAdapter = button(key, title, nested, valueLabel, onClick, visible)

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
