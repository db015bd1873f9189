/*
 * Opens the config screen either at once or deferred. queueOpen only records a parent and sets a
 * flag, and tick must then be called repeatedly until it finds no chat screen and opens the
 * screen. A second queueOpen before that open replaces the earlier parent.
 */
package dev.jmu.client.gui

import dev.jmu.gui2.JMUConfigScreen2

object JMUConfigScreenOpener {

    private var pendingOpen = false
    private var pendingParent: net.minecraft.class_437? = null

    fun openNow(parent: net.minecraft.class_437? = null) {
        val client = net.minecraft.class_310.method_1551()
        client.method_1507(JMUConfigScreen2(parent))
    }

    fun queueOpen(parent: net.minecraft.class_437? = null) {
        pendingParent = parent
        pendingOpen = true
    }

    fun tick() {
        if (!pendingOpen) return

        val client = net.minecraft.class_310.method_1551()
        val current = client.field_1755
        // A null current screen gives an empty name, which fails both checks, so the screen opens
        // at once.
        val currentClassName = current?.javaClass?.simpleName.orEmpty()

        // Wait until the chat screen is closed before opening
        if (
            currentClassName == "class_408" ||
            currentClassName.contains("ChatScreen")
        ) {
            return
        }

        // The flag is cleared before opening, so one queued request produces only one open.
        pendingOpen = false
        openNow(pendingParent)
        pendingParent = null
    }
}
