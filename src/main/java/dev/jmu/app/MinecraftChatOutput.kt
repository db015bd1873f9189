/*
 * Sends chat by wrapping each message as a class_2561 value for ClientChatCompat.
 */
package dev.jmu.app

import dev.jmu.util.ClientChatCompat
import net.minecraft.class_2561

object MinecraftChatOutput : ChatOutput {
    override fun send(message: String, overlay: Boolean) {
        ClientChatCompat.send(class_2561.method_43470(message), overlay)
    }
}
