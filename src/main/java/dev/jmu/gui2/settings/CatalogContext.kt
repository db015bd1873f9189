/*
 * Pairs a settings draft with the action handler object for the settings catalog.
 */
package dev.jmu.gui2.settings

import dev.jmu.config.model.JmuSettingsEditor

data class CatalogContext(
    val draft: JmuSettingsEditor,
    val actions: RootCatalogActions,
)
