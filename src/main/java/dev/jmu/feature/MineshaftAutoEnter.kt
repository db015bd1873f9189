/*
 * Holds one MineshaftAutoEnterState and a settings source, and hands both to
 * MineshaftAutoEnterController.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.mineshaftautoenter.MineshaftAutoEnterController
import dev.jmu.feature.mineshaftautoenter.MineshaftAutoEnterState

object MineshaftAutoEnter {
    private val runtime = MineshaftAutoEnterState()
    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
    }

    fun init() {
        // The current settingsProvider lambda is passed at call time, so bindSettings must run
        // before init or the controller keeps the default settings.
        MineshaftAutoEnterController.init(runtime, settingsProvider)
    }
}
