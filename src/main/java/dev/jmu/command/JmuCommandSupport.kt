/*
 * Keeps a one-slot queue of screens requested by commands and opens them from the tick loop once
 * chat is closed, rather than while the command runs. It also converts duration strings to seconds
 * and back. openJasperHistory and openGuiEditor only record a request, so tick must keep being
 * called for it to appear. The config menu goes through JMUConfigScreenOpener's own queue instead.
 */
package dev.jmu.command

import dev.jmu.client.gui.JMUConfigScreenOpener
import dev.jmu.gui.GuiMoveScreen
import dev.jmu.gui2.JasperPBHistoryScreen2
import dev.jmu.util.JmuChat
import net.minecraft.class_124
import net.minecraft.class_310

object JmuCommandSupport {
    /**
     * Holds a single request, so a second request made before tick fires replaces the first.
     */
    private var pendingScreen: PendingScreen? = null

    private enum class PendingScreen {
        JASPER_HISTORY,
        GUI_EDITOR,
    }

    fun openConfigMenu() {
        val client = class_310.method_1551()
        JMUConfigScreenOpener.queueOpen()
        JmuChat.sendPrefixed("Opening config menu...", class_124.field_1060, true, class_124.field_1060)
    }

    fun openJasperHistory() {
        pendingScreen = PendingScreen.JASPER_HISTORY
    }

    fun openGuiEditor() {
        pendingScreen = PendingScreen.GUI_EDITOR
    }

    fun tick() {
        val client = class_310.method_1551()
        val pending = pendingScreen ?: return
        val currentClassName = client.field_1755?.javaClass?.simpleName.orEmpty()
        // Compares by simple class name, catching both the bare "class_408" name and any name
        // containing "ChatScreen".
        val chatScreenOpen =
            currentClassName == "class_408" || currentClassName.contains("ChatScreen")

        // Wait until the chat screen has closed before opening the queued screen
        if (chatScreenOpen) {
            return
        }

        // Cleared before scheduling, so a request opens exactly once even though client.execute
        // may run the block later.
        pendingScreen = null
        client.execute {
            when (pending) {
                PendingScreen.JASPER_HISTORY -> {
                    client.method_1507(JasperPBHistoryScreen2(null))
                }
                PendingScreen.GUI_EDITOR -> {
                    client.method_1507(GuiMoveScreen(null))
                }
            }
        }
    }

    /**
     * Spaces are removed, and one trailing unit of h, m or s is applied. For example, "1h" gives
     * 3600 and "90 m" gives 5400, while "45" is taken as seconds. Mixed input such as "1h30m" ends
     * in "m", leaves "1h30" unparseable, and yields 0.
     */
    fun parseTime(input: String): Long {
        val lower = input.lowercase().replace(" ", "")
        return try {
            when {
                lower.endsWith("h") -> {
                    val value = lower.removeSuffix("h").toLong()
                    value * 3600
                }
                lower.endsWith("m") -> {
                    val value = lower.removeSuffix("m").toLong()
                    value * 60
                }
                lower.endsWith("s") -> lower.removeSuffix("s").toLong()
                else -> lower.toLong()
            }
        } catch (e: NumberFormatException) {
            // Any non-numeric value, including an empty string, yields 0 rather than an error.
            0L
        }
    }

    /**
     * With 3725, hrs is 1 and mins is 2, giving "1h 2m" with the seconds dropped. With 125 the
     * result is "2m 5s".
     */
    fun formatTime(seconds: Long): String {
        val hrs = seconds / 3600
        val mins = (seconds % 3600) / 60
        val secs = seconds % 60
        return if (hrs > 0) {
            "%dh %dm".format(hrs, mins)
        } else {
            "%dm %ds".format(mins, secs)
        }
    }
}
