/*
 * Tracks whether a player that LittlefootSupport recognises is in the loaded world while inside a
 * mineshaft, and announces the first sighting once per shaft visit by chat message and/or a timed
 * popup. tick must run every client tick: it counts down both popup timers, then uses
 * ServerIdDetector.currentMineshaft to notice entering or leaving a shaft. LittlefootPopupHud
 * reads isPopupVisible, currentSettings and popupAlpha to draw the popup. debugShowPopup drives a
 * separate preview timer, so a preview never clears or restarts the real popup.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.GeneralSettings
import dev.jmu.util.ClientChatCompat
import dev.jmu.util.JmuChat
import java.util.UUID
import net.minecraft.class_124
import net.minecraft.class_310

object LittlefootDetector {
    /**
     * Defaults to a fresh GeneralSettings until bindSettings installs a lambda that reads the live
     * settings on every call.
     */
    private var settingsProvider: () -> GeneralSettings = { GeneralSettings() }
    private var wasInShaft = false
    private var announcedThisShaft = false
    private var detectedUuid: UUID? = null
    private var popupTicks = 0
    private var previewPopupTicks = 0

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.general }
    }

    fun tick(client: class_310) {
        if (popupTicks > 0) popupTicks--
        if (previewPopupTicks > 0) previewPopupTicks--

        val settings = settingsProvider()
        val inShaft = ServerIdDetector.currentMineshaft != null
        // While disabled or outside a world, the shaft flag is still tracked and
        // announcedThisShaft clears only once the shaft is left, so toggling the feature inside
        // one shaft does not re-announce.
        if (!settings.littlefootDetectionEnabled || client.field_1687 == null || client.field_1724 == null) {
            detectedUuid = null
            if (!inShaft) {
                announcedThisShaft = false
            }
            wasInShaft = inShaft
            return
        }

        if (!inShaft) {
            resetDetection()
            return
        }
        // A false-to-true change of the shaft flag means a new shaft, so the one-time announcement
        // is re-armed.
        if (!wasInShaft) {
            announcedThisShaft = false
        }
        wasInShaft = true

        val littlefoot = LittlefootSupport.findLittlefoot(client)
        if (littlefoot != null) {
            detectedUuid = littlefoot.method_5667()
            // Later ticks in the same shaft only refresh the UUID that isDetected compares
            // against.
            if (!announcedThisShaft) {
                announce(settings)
                announcedThisShaft = true
            }
        } else {
            detectedUuid = null
        }
    }

    fun isDetected(entityUuid: UUID): Boolean = detectedUuid == entityUuid

    fun isPopupVisible(): Boolean = activePopupTicks() > 0

    fun currentSettings(): GeneralSettings = settingsProvider()

    /**
     * With fadeIn 10, stay 40 and fadeOut 20 the total is 70: at 70 remaining, elapsed is 0 and
     * alpha 0.1; at 65 remaining it is 0.6; at 10 remaining it is 0.5. Because elapsed is
     * recomputed from the current settings, the results are clamped to 0..1 in case the settings
     * change mid-popup.
     */
    fun popupAlpha(settings: GeneralSettings = settingsProvider()): Float {
        val remaining = activePopupTicks()
        if (remaining <= 0) return 0f
        val fadeIn = settings.littlefootPopupFadeInTicks.coerceIn(0, 100)
        val fadeOut = settings.littlefootPopupFadeOutTicks.coerceIn(0, 100)
        val elapsed = popupTotalTicks(settings) - remaining
        return when {
            fadeIn > 0 && elapsed < fadeIn -> ((elapsed + 1).toFloat() / fadeIn).coerceIn(0f, 1f)
            fadeOut > 0 && remaining <= fadeOut -> (remaining.toFloat() / fadeOut).coerceIn(0f, 1f)
            else -> 1f
        }
    }

    fun debugShowPopup() {
        previewPopupTicks = popupTotalTicks(settingsProvider())
    }

    fun reset() {
        resetDetection()
        previewPopupTicks = 0
    }

    private fun announce(settings: GeneralSettings) {
        if (settings.littlefootPrintMessage) {
            ClientChatCompat.send(JmuChat.prefixed("Littlefoot is here!", class_124.field_1060))
        }
        if (settings.littlefootShowPopup) {
            popupTicks = popupTotalTicks(settings)
        }
    }

    private fun resetDetection() {
        wasInShaft = false
        announcedThisShaft = false
        detectedUuid = null
        popupTicks = 0
    }

    /**
     * The longer of the real and preview timers decides visibility and fade, so both share one
     * display.
     */
    private fun activePopupTicks(): Int = maxOf(popupTicks, previewPopupTicks)

    /**
     * Each phase is clamped, so the total lies between 0 and 400 ticks, and all-zero phases mean
     * the popup never appears.
     */
    private fun popupTotalTicks(settings: GeneralSettings): Int =
        settings.littlefootPopupFadeInTicks.coerceIn(0, 100) +
            settings.littlefootPopupStayTicks.coerceIn(0, 200) +
            settings.littlefootPopupFadeOutTicks.coerceIn(0, 100)
}
