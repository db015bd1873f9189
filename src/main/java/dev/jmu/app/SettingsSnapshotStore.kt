/*
 * Holds the latest JmuSettings, which start as the given or default value and change only when
 * refresh reads the config store.
 */
package dev.jmu.app

import dev.jmu.config.model.JmuSettings
import dev.jmu.config.store.ConfigStore

class SettingsSnapshotStore(initial: JmuSettings = JmuSettings()) {
    var current: JmuSettings = initial
        private set

    fun refresh(configStore: ConfigStore): JmuSettings {
        current = configStore.currentSettings()
        return current
    }
}
