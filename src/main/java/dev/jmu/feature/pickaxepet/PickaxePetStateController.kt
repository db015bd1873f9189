/*
 * Tracks which pet is active by matching chat lines, tab list lines and scoreboard lines, and
 * stores the result with a timestamp in a caller-owned PickaxePetStateState. onTick throttles
 * polling, then reads the tab list before the scoreboard, so a scoreboard match overwrites a tab
 * match from the same pass. forceRefresh does the same without throttling and with a wider tab
 * scan. A detection older than STALE_TIMEOUT_MS counts as UNKNOWN, both in the AtNow getters and
 * when the stored value is cleared after each poll.
 */
package dev.jmu.feature.pickaxepet

import dev.jmu.app.GameSnapshot
import dev.jmu.feature.PickaxeAbilityTracker
import dev.jmu.feature.PickaxePetStateTracker.ActivePet
import dev.jmu.feature.normalizeAbilityLookupText
import dev.jmu.feature.pickaxepet.PickaxePetStateSupport.STALE_TIMEOUT_MS
import dev.jmu.feature.pickaxepet.PickaxePetStateSupport.classifyPetFromLikelyUiLine
import dev.jmu.feature.pickaxepet.PickaxePetStateSupport.classifyPetFromText
import dev.jmu.feature.pickaxepet.PickaxePetStateSupport.getCooldownMult
import dev.jmu.feature.pickaxepet.PickaxePetStateSupport.getDebugLabel
import net.minecraft.class_310

object PickaxePetStateController {
    fun onTick(state: PickaxePetStateState, client: class_310, snapshot: GameSnapshot) {
        // With no player the lists are not read, but an old detection can still expire.
        val player = client.field_1724 ?: run {
            markUnknownIfStale(state, System.currentTimeMillis())
            return
        }

        val cooldownMs = PickaxeAbilityTracker.getCooldownRemainingMs()
        val timeSinceCast = PickaxeAbilityTracker.timeSinceLastCastMs()
        // Poll more often while the ability is ready and was cast recently
        val tickInterval = if (cooldownMs > 0 || timeSinceCast > 600_000L) 10 else 2
        // Example: with the ability on cooldown the interval is 10, so only ticks where field_6012
        // is a multiple of 10 poll.
        if (player.field_6012 % tickInterval != 0) return

        updateFromTab(state, snapshot, aggressive = false)
        updateFromScoreboard(state, snapshot)
        markUnknownIfStale(state, System.currentTimeMillis())
    }

    fun forceRefresh(state: PickaxePetStateState, snapshot: GameSnapshot) {
        updateFromTab(state, snapshot, aggressive = true)
        updateFromScoreboard(state, snapshot)
        markUnknownIfStale(state, System.currentTimeMillis())
    }

    fun onChatLine(state: PickaxePetStateState, cleanLine: String) {
        val now = System.currentTimeMillis()
        val normalized = normalizeAbilityLookupText(cleanLine)
        // Branch order decides ties: a despawn message wins over every other match, and a line
        // containing both "crow pet" and "bal pet" resolves to CROW.
        when {
            normalized.contains("despawned your pet") -> setPet(state, ActivePet.UNKNOWN, now)
            // Lines with "active pet" stop here even when classification returns null, which
            // leaves the state unchanged.
            normalized.contains("active pet") -> classifyPetFromText(normalized)?.let { setPet(state, it, now) }
            normalized.contains("crow pet") -> setPet(state, ActivePet.CROW, now)
            normalized.contains("bal pet") -> setPet(state, ActivePet.BAL, now)
            (normalized.contains("summoned your") || normalized.contains("equipped your") || normalized.contains("active pet")) &&
                (normalized.contains("pet") || normalized.contains("bal") || normalized.contains("crow")) -> {
                classifyPetFromText(normalized)?.let { setPet(state, it, now) }
            }
        }
    }

    fun getActivePetAtNow(state: PickaxePetStateState, nowMs: Long): ActivePet {
        // Reading never changes the state, and a gap of exactly STALE_TIMEOUT_MS still returns the
        // stored pet. Example: detected at 10_000 and asked at 131_000, the gap of 121_000 exceeds
        // 120_000, so UNKNOWN is returned.
        if (state.activePet != ActivePet.UNKNOWN && nowMs - state.lastDetectedAtMs > STALE_TIMEOUT_MS) {
            return ActivePet.UNKNOWN
        }
        return state.activePet
    }

    fun getCooldownMultAtNow(state: PickaxePetStateState, nowMs: Long): Double {
        return getCooldownMult(getActivePetAtNow(state, nowMs))
    }

    fun getDebugLabelAtNow(state: PickaxePetStateState, nowMs: Long): String {
        return getDebugLabel(getActivePetAtNow(state, nowMs))
    }

    fun reset(state: PickaxePetStateState) {
        state.activePet = ActivePet.UNKNOWN
        state.lastDetectedAtMs = 0L
    }

    private fun updateFromTab(state: PickaxePetStateState, snapshot: GameSnapshot, aggressive: Boolean) {
        val lines = snapshot.tabLines
        val now = System.currentTimeMillis()

        // Only the first line mentioning Active Pet is used, and up to two following lines are
        // joined to it so that a pet name on either of them is classified with the header.
        for (index in lines.indices) {
            val line = lines[index]
            if (line.contains("Active Pet", ignoreCase = true)) {
                val context = buildString {
                    append(line)
                    if (index + 1 < lines.size) {
                        append(' ')
                        append(lines[index + 1])
                    }
                    if (index + 2 < lines.size) {
                        append(' ')
                        append(lines[index + 2])
                    }
                }
                // A header without a recognised name still counts as a detection, as OTHER, and
                // refreshes the timestamp.
                val detected = classifyPetFromText(context) ?: ActivePet.OTHER
                setPet(state, detected, now)
                return
            }
        }

        // When no header is found, only forceRefresh goes on to scan every tab line for a likely
        // pet line.
        if (!aggressive) return

        for (line in lines) {
            val detected = classifyPetFromLikelyUiLine(line) ?: continue
            setPet(state, detected, now)
            return
        }
    }

    private fun updateFromScoreboard(state: PickaxePetStateState, snapshot: GameSnapshot) {
        val now = System.currentTimeMillis()
        // The first scoreboard line that classifies wins, and because this runs after the tab scan
        // it can replace the tab result.
        for (clean in snapshot.scoreboardLines) {
            val detected = classifyPetFromLikelyUiLine(clean) ?: continue
            setPet(state, detected, now)
            return
        }
    }

    private fun markUnknownIfStale(state: PickaxePetStateState, nowMs: Long) {
        if (state.activePet == ActivePet.UNKNOWN) return
        // Only activePet is cleared, and lastDetectedAtMs keeps its old value.
        if (nowMs - state.lastDetectedAtMs > STALE_TIMEOUT_MS) {
            state.activePet = ActivePet.UNKNOWN
        }
    }

    /**
     * Every detection path goes through here, so the pet and its timestamp change together.
     */
    private fun setPet(state: PickaxePetStateState, pet: ActivePet, nowMs: Long) {
        state.activePet = pet
        state.lastDetectedAtMs = nowMs
    }
}
