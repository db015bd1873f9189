/*
 * Tracks which Skymall buff is active and until when, and decides whether to show it based on
 * whether the player is on a mining island. Chat lines and forced sets start a buff. The tick
 * handler registered by init scans the scoreboard every 20 ticks to resync the expiry against the
 * time left until midnight. Leaving mining islands, a reroll message or a day rollover resets
 * everything. All mutable data lives in the passed PickaxeSkymallStateState except a session carry
 * copy kept on this object, which lets onServerJoin restore a buff after a world change, while
 * storage itself is reached only through the persistBuff and clearPersistedBuff callbacks.
 */
package dev.jmu.feature.skymall

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.data.SkyBlockArea
import dev.jmu.feature.MiningIslandTracker
import dev.jmu.feature.ServerIdDetector
import dev.jmu.feature.SkymallBuff
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.minecraft.class_310

internal object PickaxeSkymallStateController {
    /**
     * How recent a chat detection must be, in milliseconds, for a scoreboard day rollover to
     * resync the buff instead of ending it; for example, a buff message 4 s before the rollover
     * keeps the buff.
     */
    private const val CHAT_ROLLOVER_GRACE_MS = 10_000L
    /**
     * Session carry copy of the last forced or restored buff and its expiry; clearRuntimeState
     * leaves it alone so onServerJoin can restore it, and only reset clears it.
     */
    private var sessionCarryBuff: SkymallBuff? = null
    private var sessionCarryUntilMs = 0L

    fun init(
        state: PickaxeSkymallStateState,
        settingsProvider: () -> PerformanceSettings,
        persistBuff: (String, Long) -> Unit,
        clearPersistedBuff: () -> Unit,
        snapshotProvider: () -> GameSnapshot,
    ) {
        // Keeps the tick and join listeners from being registered twice when init is called again
        // with the same state.
        if (state.isInitialized) return
        state.isInitialized = true
        // Starts a 5 s island check without hiding, so a buff set during that window stays
        // visible.
        triggerIslandCheck(state)

        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            onServerJoin(state, settingsProvider)
        }

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            state.tickCounter++
            if (state.tickCounter >= 20) {
                state.tickCounter = 0
                checkScoreboard(
                    state = state,
                    snapshot = snapshotProvider(),
                    fallbackMiningIsland = isFallbackMiningIsland(client),
                    persistBuff = persistBuff,
                    clearPersistedBuff = clearPersistedBuff,
                )
            }

            val now = System.currentTimeMillis()
            // When the island check window runs out unconfirmed, the player counts as on the
            // island only if the buff has not lapsed and the leave-island expiry test does not
            // fire.
            if (state.isCheckingIsland && now > state.checkIslandUntilMs) {
                state.isCheckingIsland = false
                state.isOnMiningIsland = !PickaxeSkymallStateSupport.shouldExpireForLeavingMiningIsland(state.activeUntilMs, state.lastMiningIslandMs, now) && state.currentBuff != null && now < state.activeUntilMs
            }

            // Being on the island refreshes lastMiningIslandMs, which is the time the leave-island
            // expiry test measures against.
            if (state.isOnMiningIsland) {
                state.lastMiningIslandMs = now
            } else if (PickaxeSkymallStateSupport.shouldExpireForLeavingMiningIsland(state.activeUntilMs, state.lastMiningIslandMs, now)) {
                stopPersisting(state, clearPersistedBuff, describeOffIslandReason(snapshotProvider()))
                // Returns early because the state was just reset, so the midnight check below has
                // nothing left to do.
                return@register
            }

            // The activeUntilMs > 0 guard keeps an already reset state from clearing storage again
            // on every tick.
            if (state.activeUntilMs > 0L && now > state.activeUntilMs) {
                stopPersisting(state, clearPersistedBuff, "buff expired at midnight")
            }
        }
    }

    fun onChatLine(
        state: PickaxeSkymallStateState,
        cleanLine: String,
        persistBuff: (String, Long) -> Unit,
        clearPersistedBuff: () -> Unit,
        now: Long = System.currentTimeMillis(),
    ) {
        val detection = PickaxeSkymallStateSupport.detectBuffLine(cleanLine)
        if (detection != null) {
            // A detected line sets the buff, possibly with a minimum duration from the support
            // helper, and returns, so the reroll test below only sees lines that named no buff.
            val minDurationMs = PickaxeSkymallStateSupport.minimumDurationForChatDetection(detection, state.currentMsUntilMidnight)
            JMUMod.LOGGER.info("Skymall detection method=chat buff={} text={}", detection.buff.name, cleanLine)
            state.lastChatDetectionMs = now

            forceSetBuff(
                state = state,
                buff = detection.buff,
                persistBuff = persistBuff,
                minDurationMs = minDurationMs,
                now = now,
            )
            return
        }

        if (PickaxeSkymallStateSupport.isSkymallRerollLine(cleanLine)) {
            stopPersisting(state, clearPersistedBuff, "buff rerolled from chat")
        }
    }

    /**
     * Gives 0.8 only while the ability cooldown buff is stored and visible; unlike currentBuff, it
     * does not compare against activeUntilMs.
     */
    fun cooldownMultiplier(state: PickaxeSkymallStateState, nowMs: Long): Double =
        if (isBuffVisible(state, nowMs) && state.currentBuff == SkymallBuff.ABILITY_COOLDOWN) 0.8 else 1.0

    /**
     * Checks only the expiry and ignores island visibility, so it can return a buff that
     * currentBuff would hide.
     */
    fun rawCurrentBuff(
        state: PickaxeSkymallStateState,
    ): SkymallBuff? = if (System.currentTimeMillis() < state.activeUntilMs) state.currentBuff else null

    fun currentBuff(state: PickaxeSkymallStateState): SkymallBuff? {
        val now = System.currentTimeMillis()
        if (now >= state.activeUntilMs) return null
        if (!isBuffVisible(state, now)) return null
        return state.currentBuff
    }

    /**
     * && binds tighter than ||, so without the hide flag the buff shows when on the island or
     * while an unexpired island check is running.
     */
    private fun isBuffVisible(state: PickaxeSkymallStateState, now: Long): Boolean =
        if (state.hideUntilMiningConfirmed) {
            state.isOnMiningIsland
        } else {
            state.isOnMiningIsland || state.isCheckingIsland && now <= state.checkIslandUntilMs
        }

    fun forceSetBuff(
        state: PickaxeSkymallStateState,
        buff: SkymallBuff,
        persistBuff: (String, Long) -> Unit,
        persist: Boolean = true,
        minDurationMs: Long = 0L,
        now: Long = System.currentTimeMillis(),
    ) {
        // The expiry is now plus the support helper's duration, derived from the last known time
        // until midnight and minDurationMs.
        val durationMs = PickaxeSkymallStateSupport.effectiveBuffDurationMs(state.currentMsUntilMidnight, minDurationMs)
        state.currentBuff = buff
        state.activeUntilMs = now + durationMs
        // Setting a buff counts as island confirmation: it clears the hide flag and refreshes
        // lastMiningIslandMs, so the leave-island test does not fire at once.
        if (!state.isOnMiningIsland) state.isOnMiningIsland = true
        state.lastMiningIslandMs = now
        state.hideUntilMiningConfirmed = false
        // Also copied to the session carry so a world change keeps it; persist = false skips only
        // the storage callback.
        sessionCarryBuff = buff
        sessionCarryUntilMs = state.activeUntilMs
        if (persist) persistBuff(buff.name, state.activeUntilMs)
    }

    fun reset(
        state: PickaxeSkymallStateState,
        clearPersistedBuff: () -> Unit,
    ) {
        // Clears the runtime fields, the session carry and persisted storage; the island check
        // fields, tickCounter and currentMsUntilMidnight are kept.
        clearRuntimeState(state)
        sessionCarryBuff = null
        sessionCarryUntilMs = 0L
        clearPersistedBuff()
    }

    private fun clearRuntimeState(state: PickaxeSkymallStateState) {
        state.activeUntilMs = 0L
        state.currentBuff = null
        state.isOnMiningIsland = false
        state.lastMiningIslandMs = 0L
        state.hideUntilMiningConfirmed = false
        state.lastScoreboardMsUntilMidnight = null
        state.lastChatDetectionMs = 0L
    }

    internal fun onServerJoin(
        state: PickaxeSkymallStateState,
        settingsProvider: (() -> PerformanceSettings)? = null,
        now: Long = System.currentTimeMillis(),
    ) {
        // Recorded before clearing, only to decide whether the stop is worth logging.
        val hadRuntimeBuff = state.currentBuff != null || state.activeUntilMs > 0L
        val persistedSettings = settingsProvider?.invoke()
        // The persisted buff counts only if its name parses and its stored expiry is still in the
        // future.
        val persistedBuff = persistedSettings?.let { settings ->
            settings.lastSkymallPerkName?.let(PickaxeSkymallStateSupport::parsePersistedBuffName)
                ?.takeIf { settings.lastSkymallPerkUntilMs > now }
        }
        // The in-session buff wins over the persisted one while it is still valid
        val carryBuff = if (now < sessionCarryUntilMs) sessionCarryBuff else persistedBuff
        // Example: a session carry valid for 60 more seconds wins with its own expiry; once it has
        // lapsed, a still-valid persisted buff is used with the stored expiry, and otherwise the
        // expiry is 0.
        val carryUntilMs = when {
            now < sessionCarryUntilMs && sessionCarryBuff != null -> sessionCarryUntilMs
            persistedBuff != null -> persistedSettings?.lastSkymallPerkUntilMs ?: 0L
            else -> 0L
        }

        clearRuntimeState(state)
        if (carryBuff != null) {
            state.currentBuff = carryBuff
            state.activeUntilMs = carryUntilMs
            state.lastMiningIslandMs = now
            sessionCarryBuff = carryBuff
            sessionCarryUntilMs = carryUntilMs
        } else if (hadRuntimeBuff) {
            JMUMod.LOGGER.info("Skymall stopped persisting - changed worlds without an active carryable buff")
        }
        // With nothing carried, the buff stays hidden until the scoreboard or the fallback
        // trackers confirm a mining island; a carried buff may show during the 5 s check.
        triggerIslandCheck(state, hideUntilConfirmed = carryBuff == null)
    }

    private fun triggerIslandCheck(state: PickaxeSkymallStateState, hideUntilConfirmed: Boolean = false) {
        state.isCheckingIsland = true
        state.checkIslandUntilMs = System.currentTimeMillis() + 5000L
        state.isOnMiningIsland = false
        state.hideUntilMiningConfirmed = hideUntilConfirmed
    }

    internal fun checkScoreboard(
        state: PickaxeSkymallStateState,
        snapshot: GameSnapshot,
        fallbackMiningIsland: Boolean,
        persistBuff: (String, Long) -> Unit,
        clearPersistedBuff: () -> Unit,
    ) {
        // Lines are lowercased before parsing, and parseScoreboard also receives whether an island
        // check is running.
        val lowered = snapshot.scoreboardLines.map { it.lowercase() }
        val scan = PickaxeSkymallStateSupport.parseScoreboard(lowered, state.isCheckingIsland)
        val now = System.currentTimeMillis()
        scan.msUntilMidnight?.let { msUntilMidnight ->
            val previousMsUntilMidnight = state.lastScoreboardMsUntilMidnight
            // Time until midnight should only shrink between scans; a jump of more than one minute
            // means a new day, for example 30 000 ms followed by 1 200 000 ms.
            val dayRolled = previousMsUntilMidnight != null && msUntilMidnight > previousMsUntilMidnight + 60_000L
            state.currentMsUntilMidnight = msUntilMidnight
            state.lastScoreboardMsUntilMidnight = msUntilMidnight
            if (dayRolled && state.activeUntilMs > 0L) {
                // A rollover keeps the buff only if chat named one within the grace period, and
                // then moves the expiry to the new midnight; otherwise everything is reset.
                if (now - state.lastChatDetectionMs > CHAT_ROLLOVER_GRACE_MS) {
                    stopPersisting(state, clearPersistedBuff, "skymall day rolled without a new buff message")
                    return
                }
                val synchronizedExpiration = now + msUntilMidnight
                state.activeUntilMs = synchronizedExpiration
                state.currentBuff?.let { persistBuff(it.name, synchronizedExpiration) }
            }
        }
        // Either the scoreboard or the fallback trackers refresh lastMiningIslandMs, even outside
        // an island check.
        if (scan.foundMiningIsland || fallbackMiningIsland) {
            state.lastMiningIslandMs = now
        }

        // Confirmation ends the island check early and makes the buff visible again.
        if (state.isCheckingIsland && (scan.foundMiningIsland || fallbackMiningIsland)) {
            state.isOnMiningIsland = true
            state.lastMiningIslandMs = now
            state.isCheckingIsland = false
            state.hideUntilMiningConfirmed = false
        }

        if (scan.foundTimeLine && state.activeUntilMs > 0L) {
            val synchronizedExpiration = now + state.currentMsUntilMidnight
            // A near-zero remaining time may be stale; don't let it cut the active day short
            val staleNearMidnightTime = state.currentMsUntilMidnight in 1..5_000L
            val wouldShortenActiveDay = synchronizedExpiration < state.activeUntilMs
            // Example: with 3 000 ms left and activeUntilMs ten minutes away, the resync is
            // skipped; otherwise the support helper decides whether the gap warrants a resync, and
            // any resync is persisted.
            if (!(staleNearMidnightTime && wouldShortenActiveDay) && PickaxeSkymallStateSupport.shouldResyncExpiration(state.activeUntilMs, synchronizedExpiration)) {
                state.activeUntilMs = synchronizedExpiration
                state.currentBuff?.let { persistBuff(it.name, synchronizedExpiration) }
            }
        }
    }

    private fun isFallbackMiningIsland(client: class_310): Boolean =
        MiningIslandTracker.isOnMiningIsland() || ServerIdDetector.currentMineshaft != null

    private fun stopPersisting(
        state: PickaxeSkymallStateState,
        clearPersistedBuff: () -> Unit,
        reason: String,
    ) {
        // Logs only when something was active, but always resets, so repeated calls stay quiet.
        if (state.currentBuff != null || state.activeUntilMs > 0L) {
            JMUMod.LOGGER.info("Skymall stopped persisting - {}", reason)
        }
        reset(state, clearPersistedBuff)
    }

    private fun describeOffIslandReason(snapshot: GameSnapshot): String {
        // Prefers an area known from the scoreboard, then the server's island, then the first
        // scoreboard line with a colon, "village" or "hub", and finally a generic reason.
        val area = SkyBlockArea.detectFromScoreboard(snapshot.scoreboardLines) ?: ServerIdDetector.currentIsland
        if (area != null) return "entered ${area.displayName} (non mining island)"

        val scoreboardArea = snapshot.scoreboardLines.firstOrNull { line ->
            line.contains(':') || line.contains("village", ignoreCase = true) || line.contains("hub", ignoreCase = true)
        }
        return if (scoreboardArea != null) {
            "entered ${scoreboardArea.trim()} (non mining island)"
        } else {
            "left mining islands too long"
        }
    }

}
