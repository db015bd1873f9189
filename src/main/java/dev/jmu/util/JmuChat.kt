/*
 * Builds styled chat components, either a bare line or the message behind a "[JMU] " tag in its
 * own color, and passes them to ClientChatCompat.send for chat or, with overlay set, the overlay;
 * the send helpers only wrap the two builders.
 */
package dev.jmu.util

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_5250

object JmuChat {
    fun prefixed(
        message: String,
        messageColor: class_124 = class_124.field_1068,
        prefixColor: class_124 = class_124.field_1075,
    ): class_5250 {
        // The message is added as a sibling that sets its own messageColor, so it does not take on
        // prefixColor from the tag.
        return class_2561.method_43470("[JMU] ")
            .method_27692(prefixColor)
            .method_10852(class_2561.method_43470(message).method_27692(messageColor))
    }

    fun line(message: String, color: class_124 = class_124.field_1068): class_5250 {
        return class_2561.method_43470(message)
            .method_27692(color)
    }

    fun sendPrefixed(
        message: String,
        messageColor: class_124 = class_124.field_1068,
        overlay: Boolean = false,
        prefixColor: class_124 = class_124.field_1075,
    ) {
        ClientChatCompat.send(prefixed(message, messageColor, prefixColor), overlay)
    }

    fun sendLine(
        message: String,
        color: class_124 = class_124.field_1068,
        overlay: Boolean = false,
    ) {
        ClientChatCompat.send(line(message, color), overlay)
    }
}
