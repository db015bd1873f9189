/*
 * Exposes the shaft warper feature through one object that owns a single ShaftWarperState and
 * hands it, with the settings provider, to ShaftWarperController. The option lookups are passed
 * through unchanged.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.data.MineshaftType
import dev.jmu.feature.shaftwarper.ShaftWarperController
import dev.jmu.feature.shaftwarper.ShaftWarperState

object ShaftWarper {
    data class MessageEventOption(
        val key: String,
        val label: String,
    )

    const val EVENT_USED_MINING_ABILITY = "used_mining_ability"
    const val EVENT_ENTERED_SHAFT = "entered_shaft"
    const val EVENT_SPAWNED_SHAFT = "spawned_shaft"

    private val runtime = ShaftWarperState()
    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
    }

    /**
     * Passes the provider held at this moment, so bindSettings must run first, or the controller
     * keeps the default-settings provider.
     */
    fun init() {
        ShaftWarperController.init(runtime, settingsProvider)
    }

    fun pinnedMessageOptions(): List<MessageEventOption> = ShaftWarperController.pinnedMessageOptions()

    fun extraShaftMessageOptions(): List<MessageEventOption> = ShaftWarperController.extraShaftMessageOptions()

    fun eventKeyForShaft(type: MineshaftType): String = ShaftWarperController.eventKeyForShaft(type)
}
