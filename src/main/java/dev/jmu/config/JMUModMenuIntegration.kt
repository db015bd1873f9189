/*
 * Gives Mod Menu a factory that opens JMUConfigScreen2, passing along the parent screen Mod Menu
 * supplies.
 */
package dev.jmu.config

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import dev.jmu.gui2.JMUConfigScreen2

object JMUModMenuIntegration : ModMenuApi {

    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> = ConfigScreenFactory { parent ->
        JMUConfigScreen2(parent)
    }
}
