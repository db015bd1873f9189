/*
 * Tracks a pickaxe ability's cast and cooldown in a shared PickaxeAbilityState and formats its
 * timers. A chat line matched by parseAbilityUseMessage leads to buildAbilitySnapshot, which
 * combines drill data, pet, Skymall and Mineshaft multipliers into an AbilityCastSnapshot with a
 * final cooldown. The later helpers read or rewrite state.currentCast: they give the remaining
 * time, overwrite it, or recompute it when one multiplier changes. captureRightClickSnapshot must
 * run before the cast message for its drill data to be used, and softReset and reset clear this
 * state.
 */
package dev.jmu.feature.pickaxeability

import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.AbilityCastSnapshot
import dev.jmu.feature.AbilityId
import dev.jmu.feature.MineshaftMayhemApi
import dev.jmu.feature.PickaxeAbilityDrillParser
import dev.jmu.feature.PickaxeAbilityTable
import dev.jmu.feature.PickaxePetStateTracker
import dev.jmu.feature.PickaxeSkymallStateTracker

import java.util.Locale
import kotlin.math.floor
import kotlin.math.round

import net.minecraft.class_124
import net.minecraft.class_310

object PickaxeAbilitySupport {
    private val abilityUseRegex = Regex("^You used your (.+) Pickaxe Ability!$")
    const val READY_HOLD_MS = 30_000L
    /**
     * A right-click drill snapshot older than this is ignored, and the held item is parsed at cast
     * time instead.
     */
    private const val RIGHT_CLICK_SNAPSHOT_EXPIRY_MS = 2_000L
    // Subtracted from the tracked remaining time before it is shown on the HUD.
    private const val HUD_LATENCY_COMP_MS = 0L

    /**
     * Returns null for blank text, for text that is not exactly the ability-use sentence, or for a
     * name the table cannot resolve.
     */
    fun parseAbilityUseMessage(rawText: String): AbilityId? {
        val clean = stripFormatting(rawText).trim()
        if (clean.isEmpty()) return null
        val match = abilityUseRegex.matchEntire(clean) ?: return null
        val rawAbilityName = match.groupValues[1].trim()
        return PickaxeAbilityTable.resolveAbilityId(rawAbilityName)
    }

    fun buildAbilitySnapshot(
        state: PickaxeAbilityState,
        abilityId: AbilityId,
        settings: PerformanceSettings,
        nowMs: Long = System.currentTimeMillis(),
    ): AbilityCastSnapshot? {
        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return null
        val rightClickSnapshot = state.rightClickDrillSnapshot
        val snapshotAgeMs = nowMs - state.rightClickSnapshotMs
        // Age is measured from rightClickSnapshotMs. After a reset that field is 0, so the age is
        // huge and the held item is parsed instead.
        val drillSnapshot = if (rightClickSnapshot != null && snapshotAgeMs <= RIGHT_CLICK_SNAPSHOT_EXPIRY_MS) {
            rightClickSnapshot
        } else {
            PickaxeAbilityDrillParser.parse(player.method_6047().method_7972())
        }
        // When the right-click snapshot is used, the cast is dated to the right click, and the pet
        // and Skymall multipliers are looked up at that moment.
        val castTimeMs = if (rightClickSnapshot != null && snapshotAgeMs <= RIGHT_CLICK_SNAPSHOT_EXPIRY_MS) {
            state.rightClickSnapshotMs
        } else {
            nowMs
        }
        // The pet state is refreshed before getCooldownMultAtNow reads it below, so the pet
        // multiplier comes from fresh state.
        PickaxePetStateTracker.forceRefresh(mc)
        // Level is 3 with blue cheese and 2 without. The clamp never changes either value.
        val level = (2 + if (drillSnapshot.hasBlueCheese) 1 else 0).coerceIn(1, 3)
        // With no table stats for this ability and level, no snapshot is built.
        val stats = PickaxeAbilityTable.statsFor(abilityId, level) ?: return null
        val petMult = PickaxePetStateTracker.getCooldownMultAtNow(castTimeMs)
        val skymallMult = PickaxeSkymallStateTracker.getCooldownMultAtNow(castTimeMs)
        // The 0.75 factor applies when the active perk name contains "Ability", in any case.
        val mineshaftMult = if (
            MineshaftMayhemApi.activePerk?.contains("Ability", true) == true
        ) 0.75 else 1.0
        val cooldownMult = combinedCooldownMultiplier(
            fuelTankPct = drillSnapshot.fuelTankPct,
            petMult = petMult,
            skymallMult = skymallMult,
            mineshaftMult = mineshaftMult,
        )
        val finalCooldownMs = round((stats.cooldownSec * cooldownMult) * 1000.0).toLong().coerceAtLeast(0L)
        val durationSec = stats.durationSec
        // Duration is kept only when the duration HUD is enabled and the ability has a duration.
        // Otherwise it is null.
        val finalDurationMs = if (settings.showAbilityDurationHud && durationSec != null) {
            round(durationSec * 1000.0).toLong().coerceAtLeast(0L)
        } else {
            null
        }
        return AbilityCastSnapshot(
            abilityId = abilityId,
            abilityDisplayName = abilityId.displayName,
            castTimeMs = castTimeMs,
            level = level,
            baseCooldownSec = stats.cooldownSec.toDouble(),
            baseDurationSec = durationSec?.toDouble(),
            fuelTankPct = drillSnapshot.fuelTankPct,
            hasBlueCheese = drillSnapshot.hasBlueCheese,
            petMult = petMult,
            skymallMult = skymallMult,
            mineshaftMult = mineshaftMult,
            finalCooldownMs = finalCooldownMs,
            finalDurationMs = finalDurationMs,
        )
    }

    /**
     * The result goes negative once the cooldown has passed. For example, a 60000 ms cooldown cast
     * 61000 ms ago gives -1000. With no cast it is 0.
     */
    fun getCooldownRemainingMs(state: PickaxeAbilityState, nowMs: Long = System.currentTimeMillis()): Long {
        val cast = state.currentCast ?: return 0L
        return cast.finalCooldownMs - (nowMs - cast.castTimeMs)
    }

    /**
     * Remaining ms to show on the HUD, offset by [HUD_LATENCY_COMP_MS].
     */
    fun getHudCooldownRemainingMs(rawRemainingMs: Long): Long {
        return rawRemainingMs - HUD_LATENCY_COMP_MS
    }

    /**
     * Overwrite the tracked cooldown's remaining time.
     *
     * Only affects an active cast; no-op when idle.
     */
    fun forceSetRemainingCooldownMs(
        state: PickaxeAbilityState,
        newRemainingMs: Long,
        nowMs: Long = System.currentTimeMillis(),
    ) {
        // Example: a cast made 10000 ms ago with newRemainingMs 5000 gets finalCooldownMs 15000,
        // so getCooldownRemainingMs now returns 5000.
        val cast = state.currentCast ?: return
        val elapsedMs = nowMs - cast.castTimeMs
        // Set cooldown so elapsed + newRemaining == new finalCooldownMs
        val newFinalCooldownMs = elapsedMs + newRemainingMs
        state.currentCast = cast.copy(finalCooldownMs = newFinalCooldownMs)
    }

    /** Ms since the cast time of the tracked cast. */
    fun timeSinceLastCastMs(state: PickaxeAbilityState, nowMs: Long = System.currentTimeMillis()): Long {
        // With no cast, Long.MAX_VALUE is returned, so any "long enough since last cast" check
        // passes.
        val cast = state.currentCast ?: return Long.MAX_VALUE
        return nowMs - cast.castTimeMs
    }

    /**
     * Recomputes the cooldown as if the Mineshaft factor were 1.0. This is skipped when the cast
     * has no Mineshaft bonus.
     */
    fun clearMineshaftCooldownBonus(
        state: PickaxeAbilityState,
        nowMs: Long = System.currentTimeMillis(),
    ) {
        val cast = state.currentCast ?: return
        if (cast.mineshaftMult >= 1.0) return
        val cooldownMult = combinedCooldownMultiplier(
            fuelTankPct = cast.fuelTankPct,
            petMult = cast.petMult,
            skymallMult = cast.skymallMult,
            mineshaftMult = 1.0,
        )
        val updatedCooldownMs = round((cast.baseCooldownSec * cooldownMult) * 1000.0)
            .toLong()
            .coerceAtLeast(0L)
        // The cooldown only grows here. If the recomputed value is not longer, as after
        // forceSetRemainingCooldownMs lengthened it, the cast is left untouched.
        if (updatedCooldownMs <= cast.finalCooldownMs) return
        state.currentCast = cast.copy(
            mineshaftMult = 1.0,
            finalCooldownMs = updatedCooldownMs,
        )
    }

    /** Recompute the tracked cooldown with a Skymall multiplier of 0.80. */
    fun applySkymallCooldownInference(state: PickaxeAbilityState) {
        val cast = state.currentCast ?: return
        // Skips casts whose Skymall factor is already 0.80 or lower. Unlike
        // clearMineshaftCooldownBonus, the recomputed value below always replaces finalCooldownMs,
        // including one set by forceSetRemainingCooldownMs.
        if (cast.skymallMult <= 0.80) return
        val cooldownMult = combinedCooldownMultiplier(
            fuelTankPct = cast.fuelTankPct,
            petMult = cast.petMult,
            skymallMult = 0.80,
            mineshaftMult = cast.mineshaftMult,
        )
        val updatedCooldownMs = round((cast.baseCooldownSec * cooldownMult) * 1000.0)
            .toLong()
            .coerceAtLeast(0L)
        state.currentCast = cast.copy(
            skymallMult = 0.80,
            finalCooldownMs = updatedCooldownMs,
        )
    }

    /**
     * Fuel and Skymall reductions add together and the sum is clamped, while pet and Mineshaft act
     * as factors. Example: fuel 0.1 and Skymall 0.8 give 1 - 0.1 - 0.2 = 0.7. With pet 0.9 and
     * Mineshaft 0.75 the result is 0.7 × 0.9 × 0.75 = 0.4725, so a 120 s base cooldown becomes
     * 56700 ms.
     */
    internal fun combinedCooldownMultiplier(
        fuelTankPct: Double,
        petMult: Double,
        skymallMult: Double,
        mineshaftMult: Double,
    ): Double {
        val fuelReduction = fuelTankPct.coerceIn(0.0, 1.0)
        val skymallReduction = (1.0 - skymallMult).coerceIn(0.0, 1.0)
        // The clamp keeps the result in 0 to 1. For example, fuel 0.9 with Skymall 0.8 gives 0,
        // not a negative factor.
        val fuelSkymallMult = (1.0 - fuelReduction - skymallReduction).coerceIn(0.0, 1.0)
        return fuelSkymallMult * petMult.coerceAtLeast(0.0) * mineshaftMult.coerceAtLeast(0.0)
    }

    fun formatRemainingSeconds(remainingMs: Long): String {
        // Negative input shows as 0. For example, 9999 ms gives 9.999 s, which floors to "9.99s",
        // and 10500 ms gives "10s".
        val seconds = remainingMs.coerceAtLeast(0L) / 1000.0
        // Whole seconds from 10 s up, two floored decimals below that.
        return if (seconds >= 10.0) {
            "${floor(seconds).toInt().coerceAtLeast(0)}s"
        } else {
            val floored = floor(seconds * 100.0) / 100.0
            // Locale.US keeps the decimal separator a dot whatever the system locale.
            String.format(Locale.US, "%.2fs", floored)
        }
    }

    /** Bare number with 2 floored decimals, without a unit. */
    fun formatDurationValue(remainingMs: Long): String {
        val seconds = remainingMs.coerceAtLeast(0L) / 1000.0
        val floored = floor(seconds * 100.0) / 100.0
        return String.format(Locale.US, "%.2f", floored)
    }

    /**
     * One floored decimal. For example, 1290 ms gives "1.2" and -500 ms gives "0.0".
     */
    fun formatPopupSeconds(remainingMs: Long): String {
        val seconds = remainingMs.coerceAtLeast(0L) / 1000.0
        val floored = floor(seconds * 10.0) / 10.0
        return String.format(Locale.US, "%.1f", floored)
    }

    fun stripFormatting(raw: String): String = class_124.method_539(raw) ?: raw

    /**
     * The snapshot is stored only if parsing found drill data: blue cheese, fuel tank or engine
     * tier. Otherwise any earlier snapshot and its time stay in place.
     */
    fun captureRightClickSnapshot(
        state: PickaxeAbilityState,
        nowMs: Long = System.currentTimeMillis(),
    ) {
        val player = class_310.method_1551().field_1724 ?: return
        val held = player.method_6047()
        if (held.method_7960()) return
        val snapshot = PickaxeAbilityDrillParser.parse(held)
        if (snapshot.hasBlueCheese || snapshot.fuelTankPct > 0.0 || snapshot.engineTier > 0) {
            state.rightClickDrillSnapshot = snapshot
            state.rightClickSnapshotMs = nowMs
        }
    }

    /**
     * Clears timers and the right-click snapshot but keeps the tracked cast.
     */
    fun softReset(state: PickaxeAbilityState) {
        state.lastCountdownPingSecond = -1
        val cast = state.currentCast
        // If the cooldown has already run out, the cast time is recorded as if the ready popup
        // were shown for it, so that cast does not get the popup again.
        state.lastReadyPopupCastTimeMs = if (cast != null &&
            getCooldownRemainingMs(state) <= 0L
        ) {
            cast.castTimeMs
        } else {
            -1L
        }
        state.readyPopupUntilMs = 0L
        state.rightClickDrillSnapshot = null
        state.rightClickSnapshotMs = 0L
        state.shaftResetReadyUntilMs = 0L
        // The popup suppression flag is kept while a cast is tracked and cleared only when there
        // is none.
        if (state.currentCast == null) {
            state.suppressReadyPopupForCurrentCast = false
        }
        PickaxePetStateTracker.reset()
        if (cast != null) {
            // The cast keeps its cooldown but loses its duration.
            state.currentCast = cast.copy(finalDurationMs = null)
        }
    }

    /**
     * Unlike softReset, this also drops the tracked cast and clears every popup marker.
     */
    fun reset(state: PickaxeAbilityState) {
        state.currentCast = null
        state.lastCountdownPingSecond = -1
        state.lastReadyPopupCastTimeMs = -1L
        state.readyPopupUntilMs = 0L
        state.rightClickDrillSnapshot = null
        state.rightClickSnapshotMs = 0L
        state.shaftResetReadyUntilMs = 0L
        state.suppressReadyPopupForCurrentCast = false
        PickaxePetStateTracker.reset()
    }
}
