/*
 * Asks the mod with id "nofrills", reached only through reflection, whether a chat component
 * should be cancelled. The first call made while that mod is loaded looks up its eventBus field,
 * the bus's post method, the ChatMsgEvent constructor and isCancelled, and records whether all
 * were found. Later calls reuse those handles. Any reflection failure, at setup or per message,
 * gives false, so the message is kept.
 */
package dev.jmu.util

import dev.jmu.compat.platform.LoaderCompat
import net.minecraft.class_2561
import java.lang.reflect.Constructor
import java.lang.reflect.Method

internal object NoFrillsChatRulesBridge {
    private var initialized = false
    private var available = false
    private var eventBus: Any? = null
    private var postMethod: Method? = null
    private var eventConstructor: Constructor<*>? = null
    private var isCancelledMethod: Method? = null

    fun shouldCancel(component: class_2561): Boolean {
        if (!LoaderCompat.isModLoaded("nofrills")) return false

        ensureInitialized()
        if (!available) return false

        return runCatching {
            // The event is built from the component and its string form, the argument pair the
            // constructor was looked up with.
            val event = eventConstructor!!.newInstance(component, component.string)
            val posted = postMethod!!.invoke(eventBus, event)
            isCancelledMethod!!.invoke(posted) as Boolean
        }.getOrDefault(false)
    }

    private fun ensureInitialized() {
        if (initialized) return
        // This is set before the lookup, so a failed setup is not retried and every later call
        // returns false.
        initialized = true

        runCatching {
            val mainClass = Class.forName("nofrills.Main")
            val eventClass = Class.forName("nofrills.events.ChatMsgEvent")

            eventBus = mainClass.getField("eventBus").get(null)
            val c = eventBus!!.javaClass
            postMethod = c.getMethod("post", Any::class.java)
            eventConstructor = eventClass.getConstructor(class_2561::class.java, String::class.java)
            isCancelledMethod = eventClass.getMethod("isCancelled")

            available = true
        }.onFailure {
            available = false
        }
    }
}
