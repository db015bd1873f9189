/*
 * A single-method interface that builds a setting widget from the draft editor, so a lambda can
 * supply it.
 */
package dev.jmu.client.gui.model

import dev.jmu.client.gui.ui.components.SettingWidget
import dev.jmu.config.model.JmuSettingsEditor

fun interface SettingWidgetFactory {
    fun create(draft: JmuSettingsEditor): SettingWidget
}
