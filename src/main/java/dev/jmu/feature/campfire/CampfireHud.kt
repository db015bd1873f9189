/*
 * Draws a countdown popup for the next scheduled campfire placement. It reads the plan, the
 * cooldown, the scoreboard cold value and the ability timestamp from a CampfireState, and takes
 * its text, colour and position from CampfireSettings. render decides whether placement is due
 * now, counts down either the 300 second cooldown or the time to target, and shows the popup only
 * near zero. It shares lastCountdownPingSecond with maybePlayCountdownPing, which pings once per
 * whole second and is reset to -1 whenever no ping should sound.
 */
package dev.jmu.feature.campfire

import dev.jmu.config.model.CampfireSettings
import dev.jmu.feature.CountdownPopupHud
import dev.jmu.feature.HudScaleCap
import net.minecraft.class_1109
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417

/**
 * HUD ONLY - Renders the campfire countdown popup.
 * - Dynamic "CD x.x" and "CAMP!!" text replacement.
 */
object CampfireHud {

    fun render(
        state: CampfireState,
        guiGraphics: class_332,
        settings: CampfireSettings
    ) {
        // Both lists are checked separately because nextPlacementIndex must be valid for each
        // before indexing.
        if (!state.planComputed ||
            state.nextPlacementIndex >= state.scheduleTimes.size ||
            state.nextPlacementIndex >= state.scheduleThresholds.size) return

        val tNow = CampfireSupport.getTimeInShaftSeconds(state)
        val targetTime = state.scheduleTimes[state.nextPlacementIndex]
        val targetCold = state.scheduleThresholds[state.nextPlacementIndex]
        val coldNow = state.currentScoreboardCold

        // Campfires have a 300 second cooldown.
        val cooldownReadyAt = state.lastCampfireTimeSeconds + 300.0
        // Example: the last campfire was at 100 s and now is 350 s, so it is ready at 400 s and
        // cooldownLeft is 50. With the default NEGATIVE_INFINITY, cooldownLeft clamps to 0.
        val cooldownLeft = (cooldownReadyAt - tNow).coerceAtLeast(0.0)
        val timeToTarget = targetTime - tNow

        val canPlace = cooldownLeft <= 0.0
        // coldNow >= 0 excludes the -1 default, so no placement is triggered before a scoreboard
        // reading exists.
        val shouldPlaceNow = canPlace && coldNow >= 0 && (coldNow >= targetCold || timeToTarget <= 0.0)

        val primaryCountdown = if (canPlace) timeToTarget else cooldownLeft

        var isAbilityConflict = false
        val abilityReadyInMs = state.abilityCooldownEndTimestamp - System.currentTimeMillis()
        val abilityReadyInSec = abilityReadyInMs / 1000.0

        // A conflict means the ability comes off cooldown within 5 s either side of the countdown.
        // Example: a countdown of 3 s with the ability ready in 6 s gives 6 < 8 and 6 > -2, so it
        // is a conflict.
        if (settings.avoidAbilities && abilityReadyInSec > 0 &&
                primaryCountdown > 0 &&
                abilityReadyInSec < (primaryCountdown + 5.0) &&
                abilityReadyInSec > (primaryCountdown - 5.0)) {
            isAbilityConflict = true
        }

        // The popup shows from 5 s before the countdown reaches zero until 2 s after it, or at any
        // time placement is due.
        val show = shouldPlaceNow || (primaryCountdown <= 5.0 && primaryCountdown > -2.0)
        if (!show) {
            state.lastCountdownPingSecond = -1
            return
        }
        if (!shouldPlaceNow) {
            maybePlayCountdownPing(state, primaryCountdown, settings)
        } else {
            state.lastCountdownPingSecond = -1
        }

        val mc = class_310.method_1551()
        val font = mc.field_1772
        val width = mc.method_22683().method_4486()
        val height = mc.method_22683().method_4502()

        // 1. Prepare Text
        val secondsText = "%.1f".format(if (!canPlace) cooldownLeft else primaryCountdown)

        val text = when {
            shouldPlaceNow -> settings.campfirePopupFinalText.ifBlank { "CAMP!!" }
            !canPlace -> settings.campfirePopupCountdownText.ifBlank { "{seconds}" }.replace("{seconds}", "CD $secondsText")
            else -> settings.campfirePopupCountdownText.ifBlank { "{seconds}" }.replace("{seconds}", secondsText)
        }

        // 2. Determine Color
        val color = if (shouldPlaceNow || isAbilityConflict) {
            settings.campfirePopupFinalColor
        } else {
            settings.campfirePopupCountdownColor
        }

        // 3. Render using shared Helper
        val layout = CountdownPopupHud.buildLayout(
            font,
            width,
            height,
            text,
            color,
            settings.campfirePopupX,
            settings.campfirePopupY,
            settings.campfirePopupScale,
            HudScaleCap.factor(mc)
        )
        CountdownPopupHud.render(guiGraphics, font, layout)
        // The warning is centred under the popup, 12 px below its bottom edge.
        if (isAbilityConflict && !shouldPlaceNow) {
            guiGraphics.method_25300(
                font,
                "§cAbility Conflict! Place Early!",
                layout.left + layout.width / 2,
                layout.top + layout.height + 12,
                -1
            )
        }
    }

    private fun maybePlayCountdownPing(state: CampfireState, secondsRemaining: Double, settings: CampfireSettings) {
        if (!settings.popupSoundEnabled || !settings.campfireSoundEnabled) {
            state.lastCountdownPingSecond = -1
            return
        }
        if (secondsRemaining <= 0.0 || secondsRemaining > 5.0) {
            state.lastCountdownPingSecond = -1
            return
        }
        // Example: 4.3 s rounds up to bucket 5 and 3.0 s gives bucket 3, so each whole second
        // pings once.
        val bucket = Math.ceil(secondsRemaining).toInt().coerceIn(1, 5)
        if (bucket == state.lastCountdownPingSecond) return
        state.lastCountdownPingSecond = bucket
        class_310.method_1551().method_1483().method_4873(
            class_1109.method_47978(class_3417.field_14622, 1.2f)
        )
    }
}
