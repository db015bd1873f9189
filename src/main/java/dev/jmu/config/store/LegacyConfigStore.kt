/*
 * Adapts the JMUConfig object to ConfigStore, converting settings to and from JmuSettings on each
 * read and update.
 */
package dev.jmu.config.store

import dev.jmu.config.JMUConfig
import dev.jmu.config.model.JmuSettings

object LegacyConfigStore : ConfigStore {
    override fun load() {
        JMUConfig.load()
    }

    override fun save() {
        JMUConfig.save()
    }

    override fun currentSettings(): JmuSettings =
        JmuSettings.fromLegacyConfig()

    override fun update(transform: (JmuSettings) -> JmuSettings) {
        val current = currentSettings()
        // update does not call save; persisting needs a separate save call.
        transform(current).applyToLegacyConfig()
    }
}
