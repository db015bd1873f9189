/*
 * Keeps editable settings apart from the store; applyAndSave writes them back, then saves.
 */
package dev.jmu.config.store

import dev.jmu.config.model.JmuSettingsEditor

class ConfigDraftSession(
    private val store: ConfigStore,
) {
    val editor: JmuSettingsEditor = JmuSettingsEditor.from(store.currentSettings())

    fun reloadFromStore() {
        editor.replaceWith(store.currentSettings())
    }

    fun resetToDefaults() {
        editor.resetToDefaults()
    }

    fun applyAndSave() {
        // The transform ignores the current settings and replaces them with the editor's.
        store.update { editor.toSettings() }
        store.save()
    }
}
