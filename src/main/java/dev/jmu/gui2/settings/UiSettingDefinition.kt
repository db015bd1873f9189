package dev.jmu.gui2.settings

import dev.jmu.config.model.JmuSettings
import dev.jmu.gui2.components.EntryAdapter
import dev.jmu.gui2.components.TabId
import dev.jmu.ui.settings.SettingDefinition

// UI-targeted descriptor: the generic shell data (key/title/section/advanced)
// comes from the lang/ui [SettingDefinition]; the renderer dependency (a
// CatalogContext→EntryAdapter builder) and the optional read(settings) live here.
data class UiSettingDefinition(
    override val key: String,
    override val title: String,
    override val section: String,
    val tab: TabId? = null,
    override val advanced: Boolean = false,
    /** Description shown with the setting. */
    val description: String = "",
    /** Icon tagged onto the row. "" = no icon. */
    val icon: String = "",
    /** Reads the row's current value from settings; null = no value. */
    private val reader: (JmuSettings) -> Any? = { null },
    val buildAdapter: (CatalogContext) -> EntryAdapter,
) : SettingDefinition<Any?> {
    // Delegates to the reader supplied at construction, which returns null by default, so rows
    // built without one report no value.
    override fun read(settings: JmuSettings): Any? = reader(settings)
}
