/*
 * Draws the pickaxe ability cooldown line, an optional duration line and a countdown or ready
 * popup while on the mining island, all driven by the cast stored in a PickaxeAbilityState. Both
 * render and the public visibility call go through snapshot. It turns the cast time and the
 * configured cooldown and duration into remaining milliseconds and visibility flags. The popup
 * code runs after the text lines and writes back into the state: which cast already got its ready
 * popup, when that popup expires and the last countdown second pinged. Sounds and the ready popup
 * therefore fire once rather than on every call.
 */
package dev.jmu.feature.pickaxeability

import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.CountdownPopupHud
import dev.jmu.feature.HudScaleCap
import dev.jmu.feature.MiningIslandTracker
import kotlin.math.ceil
import net.minecraft.class_1109
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3414
import net.minecraft.class_3417
import net.minecraft.class_6880

object PickaxeAbilityHud {
  data class Visibility(val cooldownTextVisible: Boolean, val durationTextVisible: Boolean)

  private data class Snapshot(
    val cooldownRemainingMs: Long,
    val durationRemainingMs: Long?,
    val showReadyState: Boolean,
    val visibility: Visibility
  )

  fun render(
    state: PickaxeAbilityState,
    guiGraphics: class_332,
    performanceSettings: PerformanceSettings,
    campfireSettings: CampfireSettings
  ) {
    if (!performanceSettings.enableAbilityCooldownHud) return
    if (!MiningIslandTracker.isOnMiningIsland()) return

    val cast = state.currentCast ?: return

    val now = System.currentTimeMillis()
    val snapshot = snapshot(state, performanceSettings, campfireSettings, now) ?: return

    val cooldownRemaining = snapshot.cooldownRemainingMs
    val displayCooldown = PickaxeAbilitySupport.getHudCooldownRemainingMs(cooldownRemaining)
    val durationRemaining = snapshot.durationRemainingMs
    val visibility = snapshot.visibility
    val cooldownTextVisible = visibility.cooldownTextVisible
    val durationTextVisible = visibility.durationTextVisible
    val noPopup = performanceSettings.abilityNoPopup
    /**
     * Unlike snapshot.showReadyState, this means the ready popup has not fired yet for this cast;
     * it keeps render going past the early return so renderPopup can start it.
     */
    val showReady = !noPopup &&
      !state.suppressReadyPopupForCurrentCast &&
      displayCooldown <= 0L &&
      state.lastReadyPopupCastTimeMs != cast.castTimeMs

    val mc = class_310.method_1551()
    val font = mc.field_1772
    val popupCurrentlyVisible = !noPopup && isPopupCurrentlyVisible(state, displayCooldown, cast.castTimeMs, now, campfireSettings.popupEnabled)

    /**
     * With no text, no running ready timer and no pending popup, return before any popup state is
     * touched.
     */
    if (!cooldownTextVisible && !durationTextVisible && !popupCurrentlyVisible && state.readyPopupUntilMs <= now && !showReady) return

    val pose = guiGraphics.method_51448()

    if (cooldownTextVisible && !popupCurrentlyVisible) {
      // The configured scale is clamped to 0.6..2.5, multiplied by the cap factor and kept at 0.01
      // or more, so the position divisions below never divide by zero.
      val mainScale = (HudScaleCap.factor(mc) * performanceSettings.abilityCooldownHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
      if (mainScale != 1f) {
        pose.pushMatrix()
        pose.scale(mainScale, mainScale)
      }

      // Dividing by the scale keeps the configured position in unscaled screen units: abilityHudX
      // 100 at scale 2 draws at 50 inside the scaled pose, which lands at 100.
      val x = (performanceSettings.abilityHudX / mainScale).toInt()
      val y = (performanceSettings.abilityHudY / mainScale).toInt()
      val mainText = if (snapshot.showReadyState) {
        "§aReady"
      } else {
        "§b" + PickaxeAbilitySupport.formatRemainingSeconds(displayCooldown)
      }
      val renderedText = "§9§l${cast.abilityDisplayName}: §r$mainText"

      guiGraphics.method_51433(font, renderedText, x, y, 0xFFFFFFFF.toInt(), true)

      if (mainScale != 1f) {
        pose.popMatrix()
      }
    }

    if (durationTextVisible) {
      val durationScale = (HudScaleCap.factor(mc) * performanceSettings.abilityDurationHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
      if (durationScale != 1f) {
        pose.pushMatrix()
        pose.scale(durationScale, durationScale)
      }

      val x = (performanceSettings.abilityDurationHudX / durationScale).toInt()
      val y = (performanceSettings.abilityDurationHudY / durationScale).toInt()
      // durationRemaining is non-null whenever durationTextVisible is true, so the 0 fallback
      // never shows.
      val durationText = "§6§lDUR§r§f: §e" + PickaxeAbilitySupport.formatDurationValue(durationRemaining ?: 0L)
      guiGraphics.method_51433(font, durationText, x, y, 0xFFFFFFFF.toInt(), true)

      if (durationScale != 1f) {
        pose.popMatrix()
      }
    }

    /**
     * With popups off, the ping second and ready timer are cleared, so turning popups back on does
     * not resume stale values.
     */
    if (!noPopup) {
      renderPopup(state, guiGraphics, mc, displayCooldown, cast.castTimeMs, now, performanceSettings, campfireSettings)
    } else {
      state.lastCountdownPingSecond = -1
      state.readyPopupUntilMs = 0L
    }
  }

  /**
   * A null snapshot (HUD disabled, off the island or no cast) counts as both lines hidden.
   */
  fun visibility(
    state: PickaxeAbilityState,
    performanceSettings: PerformanceSettings,
    campfireSettings: CampfireSettings,
    now: Long = System.currentTimeMillis()
  ): Visibility = snapshot(state, performanceSettings, campfireSettings, now)?.visibility ?: Visibility(false, false)

  private fun snapshot(
    state: PickaxeAbilityState,
    performanceSettings: PerformanceSettings,
    campfireSettings: CampfireSettings,
    now: Long
  ): Snapshot? {
    if (!performanceSettings.enableAbilityCooldownHud) return null
    if (!MiningIslandTracker.isOnMiningIsland()) return null

    val cast = state.currentCast ?: return null

    val elapsed = now - cast.castTimeMs
    // Goes negative once the cooldown is over: a 120000 ms cooldown at 140000 ms elapsed gives
    // -20000.
    val cooldownRemaining = cast.finalCooldownMs - elapsed
    val displayCooldown = PickaxeAbilitySupport.getHudCooldownRemainingMs(cooldownRemaining)
    val durationRemaining = if (performanceSettings.showAbilityDurationHud) {
      // Null when the setting is off or the cast has no duration, which hides the duration line.
      cast.finalDurationMs?.let { it - elapsed }
    } else {
      null
    }

    val noPopup = performanceSettings.abilityNoPopup
    // The "Ready" text stays for at most 30 seconds after the cooldown has run out
    val showReady = (noPopup || now <= state.shaftResetReadyUntilMs) && displayCooldown <= 0L && elapsed <= cast.finalCooldownMs + 30_000L
    val popupCurrentlyVisible = !noPopup && isPopupCurrentlyVisible(state, displayCooldown, cast.castTimeMs, now, campfireSettings.popupEnabled)
    // The cooldown line hides while the popup is up, so the same countdown is never drawn twice.
    val cooldownTextVisible = (displayCooldown > 0L || showReady) && !popupCurrentlyVisible
    val durationTextVisible = durationRemaining != null && durationRemaining > 0L

    return Snapshot(
      cooldownRemainingMs = cooldownRemaining,
      durationRemainingMs = durationRemaining,
      showReadyState = showReady,
      visibility = Visibility(cooldownTextVisible, durationTextVisible)
    )
  }

  private fun isPopupCurrentlyVisible(
    state: PickaxeAbilityState,
    cooldownRemaining: Long,
    castTimeMs: Long,
    now: Long,
    popupEnabled: Boolean
  ): Boolean {
    if (!popupEnabled) return false
    // Visible during the last five seconds (1 to 5000 ms), while the ready timer runs, or when the
    // ready popup is still due for this cast and renderPopup is about to start it.
    if (cooldownRemaining in 1..5000) return true
    if (state.readyPopupUntilMs > now) return true
    return !state.suppressReadyPopupForCurrentCast &&
      cooldownRemaining <= 0L &&
      state.lastReadyPopupCastTimeMs != castTimeMs
  }

  private fun renderPopup(
    state: PickaxeAbilityState,
    guiGraphics: class_332,
    mc: class_310,
    cooldownRemaining: Long,
    castTimeMs: Long,
    now: Long,
    performanceSettings: PerformanceSettings,
    campfireSettings: CampfireSettings
  ) {
    if (!campfireSettings.popupEnabled) {
      return
    }

    // This branch returns early, so the ready popup can only start once the remaining time reaches
    // 0 or below.
    if (cooldownRemaining in 1..5000) {
      maybePlayCountdownPing(state, cooldownRemaining, mc, campfireSettings)
      val secondsText = PickaxeAbilitySupport.formatPopupSeconds(cooldownRemaining)
      // A blank template falls back to showing only the formatted seconds.
      val template = performanceSettings.abilityPopupCountdownText.ifBlank { "{seconds}" }
      val text = template.replace("{seconds}", secondsText)
      renderConfiguredPopup(guiGraphics, mc, performanceSettings, text, performanceSettings.abilityPopupCountdownColor)
      return
    }

    if (!state.suppressReadyPopupForCurrentCast &&
      cooldownRemaining <= 0L &&
      state.lastReadyPopupCastTimeMs != castTimeMs
    ) {
      // Storing the cast time makes this branch fire once per cast; a new cast brings a different
      // castTimeMs.
      state.lastReadyPopupCastTimeMs = castTimeMs
      // Stay time is in ticks of 50 ms, at least one: 40 ticks keeps the popup up for 2000 ms.
      state.readyPopupUntilMs = now + performanceSettings.abilityPopupStayTicks.coerceAtLeast(1) * 50L
      state.lastCountdownPingSecond = -1

      if (campfireSettings.popupSoundEnabled && campfireSettings.abilitySoundEnabled) {
        val readySound = class_3417.field_14622 as class_6880<class_3414>
        val readySoundInstance = class_1109.method_47978(
          readySound,
          1.4f
        )
        mc.method_1483().method_4873(readySoundInstance)
      }
    }

    if (state.readyPopupUntilMs > now) {
      val text = performanceSettings.abilityPopupFinalText.ifBlank { "Ability Ready!" }
      renderConfiguredPopup(guiGraphics, mc, performanceSettings, text, performanceSettings.abilityPopupFinalColor)
      return
    }

    // Reached when no popup is drawn, so the next countdown pings again from its first second.
    state.lastCountdownPingSecond = -1
  }

  private fun maybePlayCountdownPing(
    state: PickaxeAbilityState,
    cooldownRemaining: Long,
    mc: class_310,
    campfireSettings: CampfireSettings
  ) {
    // Turning off either sound setting also forgets the last ping.
    if (!campfireSettings.popupSoundEnabled || !campfireSettings.abilitySoundEnabled) {
      state.lastCountdownPingSecond = -1
      return
    }

    if (cooldownRemaining <= 0L || cooldownRemaining > 5000L) {
      state.lastCountdownPingSecond = -1
      return
    }

    // Rounding up gives each second its own ping: 4300 ms and 4001 ms give 5, 4000 ms gives 4.
    val secondBucket = ceil(cooldownRemaining / 1000.0).toInt().coerceIn(1, 5)
    if (secondBucket == state.lastCountdownPingSecond) {
      return
    }
    state.lastCountdownPingSecond = secondBucket

    val countdownSound = class_3417.field_14622 as class_6880<class_3414>
    mc.method_1483().method_4873(
      class_1109.method_47978(
        countdownSound,
        1.2f
      )
    )
  }

  private fun renderConfiguredPopup(
    guiGraphics: class_332,
    mc: class_310,
    settings: PerformanceSettings,
    text: String,
    color: Int
  ) {
    val font = mc.field_1772
    val layout = CountdownPopupHud.buildLayout(
      font,
      mc.method_22683().method_4486(),
      mc.method_22683().method_4502(),
      text,
      color,
      settings.abilityPopupX,
      settings.abilityPopupY,
      settings.abilityPopupScale,
      HudScaleCap.factor(mc)
    )
    CountdownPopupHud.render(guiGraphics, font, layout)
  }
}
