/*
 * Sends a text component either to the chat or to the action bar through McCompat.
 */
package dev.jmu.util

import dev.jmu.compat.mc.McCompat

import net.minecraft.class_2561
import net.minecraft.class_310

/**
 * Client-side chat and action bar dispatch. Routes through [McCompat].
 */
object ClientChatCompat {
    fun send(component: class_2561, overlay: Boolean = false) {
        val mc = class_310.method_1551()
        // Overlay messages go through field_1724 and are dropped when it is null.
        if (overlay) {
            mc.field_1724?.let { McCompat.sendClientMessage(it, component, true) }
        } else {
            // Only chat messages are checked by NoFrillsChatRulesBridge; overlay messages skip it.
            if (NoFrillsChatRulesBridge.shouldCancel(component)) return
            McCompat.addChatMessage(mc, component)
        }
    }
}
