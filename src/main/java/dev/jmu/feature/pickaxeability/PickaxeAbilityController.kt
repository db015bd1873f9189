/*
 * Routes chat and session events into a shared PickaxeAbilityState. onChatMessage strips each
 * line, feeds the pet and skymall trackers, then, if the line parses as an ability use and yields
 * a snapshot, records it as the current cast and notifies listeners. Joining does a soft reset and
 * disconnecting a full one, while mineshaft entry zeroes a running cooldown.
 */
package dev.jmu.feature.pickaxeability

import dev.jmu.JMUMod
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.PickaxePetStateTracker
import dev.jmu.feature.PickaxeSkymallStateTracker

object PickaxeAbilityController {

    fun onChatMessage(state: PickaxeAbilityState, rawText: String, settings: PerformanceSettings) {
        val cleanText = PickaxeAbilitySupport.stripFormatting(rawText).trim()
        // Blank lines stop here, before either tracker sees them.
        if (cleanText.isEmpty()) return

        PickaxePetStateTracker.onChatLine(cleanText)
        PickaxeSkymallStateTracker.onChatLine(cleanText)

        val abilityId = PickaxeAbilitySupport.parseAbilityUseMessage(cleanText) ?: return
        val nextCast = PickaxeAbilitySupport.buildAbilitySnapshot(state, abilityId, settings) ?: return
        state.currentCast = nextCast
        state.lastCountdownPingSecond = -1
        state.readyPopupUntilMs = 0L
        state.suppressReadyPopupForCurrentCast = false
        // Iterating a copy lets listeners change the list during dispatch; a failing listener is
        // logged at debug level and the rest still run.
        state.castListeners.toList().forEach { listener ->
            runCatching { listener(nextCast) }
                .onFailure { JMUMod.LOGGER.debug("PickaxeAbilityTracker cast listener failed: {}", it.message) }
        }
    }

    fun onJoin(state: PickaxeAbilityState) {
        PickaxeAbilitySupport.softReset(state)
    }

    fun onDisconnect(state: PickaxeAbilityState) {
        PickaxeAbilitySupport.reset(state)
    }

    fun onMineshaftEntered(state: PickaxeAbilityState) {
        val cast = state.currentCast ?: return
        // Nothing happens without a cast or when the cooldown has already run out.
        if (PickaxeAbilitySupport.getCooldownRemainingMs(state) <= 0L) return
        // Entering a mineshaft resets the cooldown; show the reset state briefly instead of the ready popup
        PickaxeAbilitySupport.forceSetRemainingCooldownMs(state, 0L)
        state.suppressReadyPopupForCurrentCast = true
        state.lastReadyPopupCastTimeMs = cast.castTimeMs
        state.readyPopupUntilMs = 0L
        // For example, entering at 10000 ms keeps the reset display until 13000 ms.
        state.shaftResetReadyUntilMs = System.currentTimeMillis() + 3000L
    }

    fun onMineshaftLeft(state: PickaxeAbilityState) {
        PickaxeAbilitySupport.clearMineshaftCooldownBonus(state)
        state.shaftResetReadyUntilMs = 0L
    }
}
