/*
 * Contract for loading, reading, transforming and saving settings held by a backing store.
 */
package dev.jmu.config.store

import dev.jmu.config.model.JmuSettings

interface ConfigStore {
    fun load()

    fun save()

    fun currentSettings(): JmuSettings

    fun update(transform: (JmuSettings) -> JmuSettings)
}
