/*
 * Watches incoming game messages for a party chat line asking for a party transfer, and answers by
 * sending a party transfer command naming the sender. It acts only when partyTransferCommand is
 * on, and it ignores requests from the local player.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings

import java.util.regex.Pattern

import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310

object PartyTransfer {
    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
    }

    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }

    /**
     * Example: "Party > [A] Steve: !pt" matches with group 2 "Steve"; an optional bracketed prefix
     * and one non-space, non-colon character after the name are allowed.
     */
    private val PT_REGEX: Pattern = Pattern.compile(
        "^Party > (?:(\\[.+?\\]) )?(\\w+)(?: [^\\s:])?: [!?.](pt|ptme)$",
        Pattern.CASE_INSENSITIVE
    )

    fun init() {
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            onChatMessage(message)
        }
    }

    private fun onChatMessage(message: class_2561) {
        if (!settingsProvider().partyTransferCommand) {
            return
        }

        val rawText = message.string
        val cleanText = class_124.method_539(rawText) ?: rawText

        val matcher = PT_REGEX.matcher(cleanText)
        if (!matcher.find()) {
            return
        }

        val username = matcher.group(2)
        if (username.isNullOrEmpty()) {
            return
        }

        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return

        if (username.equals(player.method_5477().string, ignoreCase = true)) {
            return
        }

        val connection = mc.method_1562()
        connection?.method_45730("p transfer $username")
    }
}
