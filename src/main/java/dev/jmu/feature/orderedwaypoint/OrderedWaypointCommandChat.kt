/*
 * Wraps messages with JmuChat.prefixed and passes them to ClientChatCompat.send; sendError passes
 * two formatting values positionally, while sendChat sets only prefixColor.
 */
package dev.jmu.feature.orderedwaypoint

import dev.jmu.util.ClientChatCompat
import dev.jmu.util.JmuChat
import net.minecraft.class_124

object OrderedWaypointCommandChat {
    fun sendChat(message: String) {
        ClientChatCompat.send(JmuChat.prefixed(message, prefixColor = class_124.field_1065))
    }

    fun sendError(message: String) {
        ClientChatCompat.send(JmuChat.prefixed(message, class_124.field_1061, class_124.field_1065))
    }
}
