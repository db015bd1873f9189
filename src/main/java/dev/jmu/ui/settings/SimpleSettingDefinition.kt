/*
 * Implements SettingDefinition by delegating read to a getter lambda.
 */
package dev.jmu.ui.settings

import dev.jmu.config.model.JmuSettings

/**
 * The generated equality includes getter, so two definitions match only when they share the same
 * lambda instance.
 */
data class SimpleSettingDefinition<T>(
    override val key: String,
    override val title: String,
    override val section: String,
    override val advanced: Boolean = false,
    private val getter: (JmuSettings) -> T
) : SettingDefinition<T> {
    override fun read(settings: JmuSettings): T = getter(settings)
}
