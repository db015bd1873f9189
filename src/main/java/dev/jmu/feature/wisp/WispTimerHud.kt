/*
 * Draws the wisp timer each frame and picks at most one popup to show. renderHud gets the
 * remaining ticks from WispTimerSupport and draws a "Wisp: Ns" line just below the main timer. It
 * then checks a fixed order of cases: an active preview countdown, the last five seconds, a
 * running place reminder, and an armed timer that has just run out. Each popup case returns early.
 * lastCountdownPingSecond is stored in the state so each countdown second pings once, and it is
 * reset to -1 whenever no countdown is running.
 */
package dev.jmu.feature.wisp

import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.TimerSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.CountdownPopupHud
import dev.jmu.feature.HudScaleCap
import kotlin.math.ceil
import net.minecraft.class_1109
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417

internal object WispTimerHud {
    fun renderHud(
        state: WispTimerState,
        guiGraphics: class_332,
        timerSettings: TimerSettings,
        wispSettings: WispSettings,
        campfireSettings: CampfireSettings,
    ) {
        val nowMs = System.currentTimeMillis()
        // A running preview still renders when wisp tracking is turned off.
        if (!WispTimerSupport.isWispTrackingEnabled(wispSettings) && state.popupPreviewUntilMs <= nowMs) return
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val remainingTicks = WispTimerSupport.remainingWispTicks(state, nowMs)
        // Ticks are converted at 20 per second, so 2400 ticks becomes 120.0 s.
        val remainingSeconds = remainingTicks / 20.0

        // The clamp applies only to the HUD line; the popup checks below use the unclamped
        // remainingSeconds.
        val hudRemainingSeconds = remainingSeconds.coerceIn(0.0, WispTimerConstants.WISP_DURATION_SECONDS)
        if (hudRemainingSeconds > 0.0 && wispSettings.hudEnabled) {
            val hudScale = WispTimerSupport.scaleFactor(mc, timerSettings)
            // Rounding up shows 4.2 s as "5s", so the line reads 1s until the time actually
            // reaches zero.
            val displaySeconds = ceil(hudRemainingSeconds).toInt().coerceAtLeast(0)
            val labelText = "Wisp: "
            val valueText = "${displaySeconds}s"
            // Coordinates are divided by the scale because the pose is scaled before drawing. The
            // Y offset of one font line plus 2 puts this line under the main timer.
            val drawX = (timerSettings.timerX / hudScale).toInt()
            val drawY = ((timerSettings.timerY + font.field_2000 + 2) / hudScale).toInt()

            val pose = guiGraphics.method_51448()
            if (hudScale != 1f) pose.scale(hudScale, hudScale)
            guiGraphics.method_51433(font, labelText, drawX, drawY, 0xFFD7D7D7.toInt(), true)
            val valueOffset = font.method_1727(labelText)
            guiGraphics.method_51433(font, valueText, drawX + valueOffset, drawY, 0xFF88DCFF.toInt(), true)
            // Multiplying by the reciprocal undoes the earlier scale, so the popups drawn
            // afterwards are not scaled twice.
            if (hudScale != 1f) pose.scale(1f / hudScale, 1f / hudScale)
        }

        val previewRemainingMs = state.popupPreviewUntilMs - nowMs
        // The preview comes before every other case. For example, 2300 ms left pings for second 3
        // and shows "2.3".
        if (previewRemainingMs > 0L) {
            maybePlayCountdownPing(state, ceil(previewRemainingMs / 1000.0).toInt(), campfireSettings, wispSettings)
            val text = wispSettings.wispPopupCountdownText.ifBlank { "WISP {seconds}" }
                .replace("{seconds}", "%.1f".format(previewRemainingMs / 1000.0))
            renderConfiguredPopup(guiGraphics, text, wispSettings.wispPopupCountdownColor, wispSettings)
            return
        }

        // Resetting the ping marker here means the countdown pings again after the timer is
        // re-enabled.
        if (!wispSettings.enableTimer) {
            state.lastCountdownPingSecond = -1
            return
        }

        // Zero is excluded, so an expired timer falls through to the reminder cases below.
        if (remainingSeconds > 0.0 && remainingSeconds <= 5.0) {
            maybePlayCountdownPing(state, ceil(remainingSeconds).toInt(), campfireSettings, wispSettings)
            val text = wispSettings.wispPopupCountdownText.ifBlank { "WISP {seconds}" }
                .replace("{seconds}", "%.1f".format(remainingSeconds))
            renderConfiguredPopup(guiGraphics, text, wispSettings.wispPopupCountdownColor, wispSettings)
            return
        }

        if (state.placeReminderUntilMs > nowMs) {
            state.lastCountdownPingSecond = -1
            renderConfiguredPopup(
                guiGraphics,
                wispSettings.wispPopupFinalText.ifBlank { "Place!" },
                wispSettings.wispPopupFinalColor,
                wispSettings,
            )
            return
        }

        // The timer is cleared and placeReminderUntilMs is set on the same frame, so later frames
        // take the reminder case above until that deadline passes.
        if (WispTimerSupport.isWispTimerArmed(state) && remainingSeconds <= 0.0) {
            state.lastCountdownPingSecond = -1
            // Ticks are 50 ms each with a minimum of one, so 40 stay ticks give 2000 ms.
            state.placeReminderUntilMs = nowMs + wispSettings.wispPopupStayTicks.coerceAtLeast(1) * 50L
            WispTimerSupport.clearWispTimer(state)
            renderConfiguredPopup(
                guiGraphics,
                wispSettings.wispPopupFinalText.ifBlank { "Place!" },
                wispSettings.wispPopupFinalColor,
                wispSettings,
            )
            return
        }

        state.lastCountdownPingSecond = -1
    }

    /**
     * A negative duration clamps to now, and because renderHud requires more than 0 ms left, no
     * preview shows.
     */
    fun startPopupPreviewCountdown(state: WispTimerState, durationMs: Long) {
        val now = System.currentTimeMillis()
        state.popupPreviewUntilMs = now + durationMs.coerceAtLeast(0L)
        state.lastCountdownPingSecond = -1
    }

    private fun renderConfiguredPopup(
        guiGraphics: class_332,
        text: String,
        color: Int,
        settings: WispSettings,
    ) {
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val layout = CountdownPopupHud.buildLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            text = text,
            color = color,
            x = settings.wispPopupX,
            y = settings.wispPopupY,
            popupScale = settings.wispPopupScale,
            baseScale = HudScaleCap.factor(mc),
        )
        CountdownPopupHud.render(guiGraphics, font, layout)
    }

    /**
     * Both the global popup sound setting and the wisp sound setting must be on. Values outside
     * 1..5 reset the marker so a later countdown starts fresh.
     */
    private fun maybePlayCountdownPing(
        state: WispTimerState,
        secondsRemaining: Int,
        campfireSettings: CampfireSettings,
        wispSettings: WispSettings,
    ) {
        if (!campfireSettings.popupSoundEnabled || !wispSettings.wispSoundEnabled) {
            state.lastCountdownPingSecond = -1
            return
        }

        if (secondsRemaining !in 1..5) {
            if (secondsRemaining <= 0 || secondsRemaining > 5) {
                state.lastCountdownPingSecond = -1
            }
            return
        }

        // Ping at most once per whole second of the countdown
        if (secondsRemaining == state.lastCountdownPingSecond) return
        // The second is recorded before the sound is played at pitch 1.4, so later frames within
        // the same second return early.
        state.lastCountdownPingSecond = secondsRemaining
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_47978(class_3417.field_14622, 1.4f)
        )
    }
}
