/*
 * One settings row: its category, texts, widget factory and a visibility test that defaults to
 * always true.
 */
package dev.jmu.client.gui.model

import dev.jmu.config.model.JmuSettingsEditor

data class SettingEntry(
    val id: String,
    val category: SettingCategory,
    val title: String,
    val description: String,
    val widgetFactory: SettingWidgetFactory,
    val visible: (JmuSettingsEditor) -> Boolean = { true },
)
