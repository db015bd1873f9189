/*
 * Describes one setting and how to read its typed value from JmuSettings.
 */
package dev.jmu.ui.settings

import dev.jmu.config.model.JmuSettings

interface SettingDefinition<T> {
    val key: String
    val title: String
    val section: String
    val advanced: Boolean
    fun read(settings: JmuSettings): T
}
