/*
 * Draws the stopwatch and timer lines each frame using only TimerSettings. Each line has its own
 * scale and position and is drawn inside its own pushed matrix, so one scale never carries over to
 * the other.
 */
package dev.jmu.feature.stopwatch

import dev.jmu.config.model.TimerSettings
import dev.jmu.feature.HudScaleCap
import net.minecraft.class_310
import net.minecraft.class_332

object StopwatchTimerHud {
    fun render(guiGraphics: class_332, settings: TimerSettings) {
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val pose = guiGraphics.method_51448()

        if (settings.stopwatchEnabled) {
            // The saved scale is clamped to 0.6 to 2.5 before the cap factor, e.g. 3.0 becomes
            // 2.5; the 0.01 floor keeps the divisions below from dividing by zero.
            val scale = (HudScaleCap.factor(mc) * settings.stopwatchHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
            // Push and pop are skipped only at exactly 1, and each push is matched by a pop under
            // the same condition.
            if (scale != 1f) {
                pose.pushMatrix()
                pose.scale(scale, scale)
            }
            val text = StopwatchTimerSupport.formatTime(settings.stopwatchTime)
            val fullText = if (settings.stopwatchRunning) {
                "§aStopwatch: §b$text"
            } else {
                "§aStopwatch: §b$text §c§lPAUSED"
            }
            // Positions are divided by scale because drawing happens in scaled space: x 100 at
            // scale 2 draws at 50 and lands at 100 on screen.
            guiGraphics.method_51433(
                font,
                fullText,
                (settings.stopwatchX / scale).toInt(),
                (settings.stopwatchY / scale).toInt(),
                -1,
                true
            )
            if (scale != 1f) pose.popMatrix()
        }
        // A finished timer at zero stays on screen only when timerEndVisible is set.
        if (
            StopwatchTimerSupport.shouldRenderTimer(
                timerEnabled = settings.timerEnabled,
                timerRunning = settings.timerRunning,
                timerTime = settings.timerTime,
                timerEndVisible = settings.timerEndVisible
            )
        ) {
            val scale = (HudScaleCap.factor(mc) * settings.timerHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
            if (scale != 1f) {
                pose.pushMatrix()
                pose.scale(scale, scale)
            }
            val text = StopwatchTimerSupport.formatTime(settings.timerTime)

            guiGraphics.method_51433(
                font,
                "§aTimer: §b$text",
                (settings.timerX / scale).toInt(),
                (settings.timerY / scale).toInt(),
                -1,
                true
            )
            if (scale != 1f) pose.popMatrix()
        }
    }
}
