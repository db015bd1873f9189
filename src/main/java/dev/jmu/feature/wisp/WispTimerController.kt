/*
 * Tracks use of a wisp item and runs its timer from that use. A rising edge of the use key opens a
 * pending-use window in WispTimerState, and later ticks or chat lines either confirm it or let it
 * expire. onTick passes the window to handlePendingUse, which confirms on a cooldown change, a
 * mana drop near half of max mana, or a fresh nearby stand; handleChat confirms, clears or expires
 * state from chat text. confirmPlacement sets an end tick or a wall-clock end and records the
 * outcome with the replay recorder. All state lives in the WispTimerState the caller passes, and
 * replay hooks drive the same confirm and expire paths.
 */
package dev.jmu.feature.wisp

import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.DeployableRadiusTracker
import dev.jmu.replay.JmuReplayRecorder
import dev.jmu.replay.ReplayEventType

import net.minecraft.class_1531
import net.minecraft.class_1799
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_746

object WispTimerController {
    // Server time update — feeds the ticks-per-second EMA used for the wisp clock.
    fun onServerTimeUpdate(state: WispTimerState, worldTimeTicks: Long) {
        onServerTimeUpdate(state, worldTimeTicks, System.currentTimeMillis())
    }

    /**
     * Takes the arrival time as a parameter so replay and tests can drive it; the public overload
     * passes the current wall clock.
     */
    internal fun onServerTimeUpdate(state: WispTimerState, worldTimeTicks: Long, nowMs: Long) {
        // A zero arrival time means no earlier update, which is also what clearState leaves
        // behind, so the first update only records the baseline.
        if (state.lastTimeUpdateArrivedMs != 0L) {
            // The minimum of 1 ms prevents division by zero when two updates share the same
            // millisecond.
            val deltaMs = (nowMs - state.lastTimeUpdateArrivedMs).coerceAtLeast(1L)
            val deltaTicks = worldTimeTicks - state.lastWorldTimeTicks

            // Negative deltas (time set backwards) and gaps over 500 ticks count as jumps. For
            // example, 20 ticks over 1000 ms gives 20.0, while 20 ticks over 500 ms gives 40.0,
            // which is clamped to 20.0.
            if (deltaTicks in 0L..500L) {
                val instTicksPerSecond = (deltaTicks * 1000.0) / deltaMs.toDouble()
                val clamped = instTicksPerSecond.coerceIn(0.0, 20.0)
                // Uses a blend weight of 0.2, so a single slow sample moves the average only part
                // of the way toward it.
                state.ticksPerSecondEma = WispTimerSupport.lerp(state.ticksPerSecondEma, clamped, 0.2)
            } else {
                // Out-of-range tick delta: reset the EMA instead of feeding it.
                state.ticksPerSecondEma = 20.0
                WispTimerSupport.trace(state, "tick clock jump detected deltaTicks=$deltaTicks, resetting EMA", force = true)
            }
        }

        // The baseline is stored in both branches, so after a jump the next delta is measured from
        // the new world time.
        state.lastWorldTimeTicks = worldTimeTicks
        state.lastTimeUpdateArrivedMs = nowMs
    }

    // Right-click attempt hook. Snapshots pre-use state so later ticks can compare for confirmation.
    fun onRightClickAttempt(state: WispTimerState, settings: WispSettings, snapshot: GameSnapshot) {
        if (!WispTimerSupport.isWispTrackingEnabled(settings)) return
        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        // Prefers the method_6047 stack over the method_6079 stack when both pass
        // isWillOWispStack. If neither passes, it falls back to class_1799.field_8037, which the
        // method_7960 check below is expected to reject.
        val held = when {
            WispTimerSupport.isWillOWispStack(player.method_6047()) -> player.method_6047()
            WispTimerSupport.isWillOWispStack(player.method_6079()) -> player.method_6079()
            else -> class_1799.field_8037
        }
        if (held.method_7960()) return

        val now = System.currentTimeMillis()
        // This is a 125 ms debounce. An attempt at 1000 ms followed by one at 1100 ms opens only
        // one window. After clearState resets the stamp to 0, the next attempt always passes.
        if (now - state.lastPlacementAttemptMs < 125L) return
        // This stack becomes wispStackSnapshot. handlePendingUse reads cooldown from it, and
        // confirmPlacement derives the lantern type from it.
        val pendingStack = held.method_7972()
        val pendingPlayerPos = player.method_73189()
        val previousCooldownActive = player.method_7357().method_7904(held)
        val previousCooldownPct = WispTimerSupport.readCurrentWispCooldownPercent(player, held)
        // Stand ids present before the use let checkStandSignal tell a newly spawned stand from
        // one that already existed.
        val standIdsBefore = WispTimerSupport.collectNearbyWispStandIds(mc, player.method_73189())
        val heldItemName = held.method_7964().string
        val heldItemId = WispTimerSupport.readExtraAttributesId(held)

        beginPendingUse(
            state = state,
            snapshot = snapshot,
            now = now,
            heldItem = pendingStack,
            playerPos = pendingPlayerPos,
            hadCooldownBefore = previousCooldownActive,
            cooldownPercentBefore = previousCooldownPct,
            standEntityIdsBefore = standIdsBefore,
            itemDescription = heldItemName,
            itemId = heldItemId
        )
    }

    // Replay attempt hook — opens the pending-use window without a live item stack.
    internal fun beginReplayAttempt(
        state: WispTimerState,
        snapshot: GameSnapshot,
        nowMs: Long,
        heldItemName: String?,
        heldItemId: String?,
        playerPos: class_243
    ) {
        // A replay attempt has no stack, so it has no cooldown baseline, no lantern type (and so
        // no DeployableRadiusTracker call), and an empty stand baseline, which makes any matching
        // stand count as new.
        beginPendingUse(
            state = state,
            snapshot = snapshot,
            now = nowMs,
            heldItem = null,
            playerPos = playerPos,
            hadCooldownBefore = false,
            cooldownPercentBefore = 0f,
            standEntityIdsBefore = emptySet(),
            itemDescription = heldItemName ?: "replay",
            itemId = heldItemId
        )
    }

    /**
     * Overwrites any pending use still open without recording a WISP_EXPIRED outcome for it.
     */
    private fun beginPendingUse(
        state: WispTimerState,
        snapshot: GameSnapshot,
        now: Long,
        heldItem: class_1799?,
        playerPos: class_243,
        hadCooldownBefore: Boolean,
        cooldownPercentBefore: Float,
        standEntityIdsBefore: Set<Int>,
        itemDescription: String,
        itemId: String?
    ) {
        // Scrape mana before opening the pending window so manaBefore is accurate.
        WispTimerSupport.scrapeManaFromSnapshot(snapshot, state)

        // Setting the stamp here means replay attempts also feed the debounce and
        // hasRecentPlacementAttempt.
        state.lastPlacementAttemptMs = now
        // The post-increment gives this attempt the current counter value and advances the counter
        // for the next one.
        val attemptId = state.nextAttemptId++
        state.pendingUse = PendingUse(
            attemptId = attemptId,
            startedMs = now,
            expiresMs = now + 5000L,
            manaBefore = state.lastKnownMana,
            maxManaBefore = state.lastKnownMaxMana,
            hadCooldownBefore = hadCooldownBefore,
            cooldownPercentBefore = cooldownPercentBefore,
            playerPos = playerPos,
            expectedStandWindowUntilMs = now + 5000L,
            wispStackSnapshot = heldItem,
            standEntityIdsBefore = standEntityIdsBefore
        )

        // A zero stamp makes the first tracePendingProgress call for this attempt log immediately.
        state.lastPendingTraceAtMs = 0L
        // Seeding this from the pre-use cooldown means cooldownFlip fires only when the cooldown
        // becomes active after the attempt.
        state.lastCooldownActive = hadCooldownBefore
        WispTimerSupport.trace(
            state,
            "attempt#$attemptId pending created held='$itemDescription' id='${itemId ?: "unknown"}' cooldownBefore=$hadCooldownBefore cooldownPctBefore=${"%.3f".format(cooldownPercentBefore)} manaBefore=${state.lastKnownMana}/${state.lastKnownMaxMana} standsBefore=${state.pendingUse?.standEntityIdsBefore?.size ?: 0}",
            force = true
        )
    }

    // Main per-tick update.
    fun onTick(state: WispTimerState, client: class_310, settings: WispSettings, snapshot: GameSnapshot) {
        val enabled = WispTimerSupport.isWispTrackingEnabled(settings)
        if (!enabled) {
            // Clears only on the enabled-to-disabled transition, so a disabled feature does not
            // rewrite state on every tick.
            if (state.wasEnabledLastTick) {
                clearState(state, "tracking-disabled")
                state.wasEnabledLastTick = false
            }
            return
        }

        state.wasEnabledLastTick = true

        val player = client.field_1724 ?: return
        val now = System.currentTimeMillis()
        val useDown = client.field_1690.field_1904.method_1434()
        // Fires on the press edge only, because holding the key keeps wasUseKeyDown true.
        // onRightClickAttempt then repeats its own enabled and stack checks.
        if (useDown && !state.wasUseKeyDown && WispTimerSupport.isHoldingWillOWisp()) {
            onRightClickAttempt(state, settings, snapshot)
        }
        state.wasUseKeyDown = useDown
        // Periodically scrape mana (every 20 player ticks).
        if (player.field_6012 % 20 == 0) {
            WispTimerSupport.scrapeManaFromSnapshot(snapshot, state)
        }

        val pending = state.pendingUse
        if (pending != null) {
            if (handlePendingUse(state, client, player, pending, now)) return
        } else {
            // With no window open there is no cooldown baseline to keep, so the next window starts
            // from its own seed.
            state.lastCooldownActive = false
        }
    }

    // Chat detection — public dispatches with current time; internal accepts an explicit time.
    fun handleChat(state: WispTimerState, raw: String, settings: WispSettings) {
        handleChat(state, raw, settings, System.currentTimeMillis())
    }

    internal fun handleChat(state: WispTimerState, raw: String, settings: WispSettings, now: Long) {
        if (!WispTimerSupport.isWispTrackingEnabled(settings)) return
        // This re-entrancy guard drops nested calls. The finally block clears it even on the early
        // returns inside the try.
        if (state.isHandlingChatMessage) return
        state.isHandlingChatMessage = true

        try {
            // Every check below matches lowercase literals against this normalized text.
            val message = WispTimerSupport.normalizeChat(raw)

            // Ignore feature's own warning output.
            if (message.contains("[jmu]") || message.contains("[jmu-wisp]")) return

            // Lobby/server transfer should always clear local wisp tracking.
            if (message.startsWith("sending to server ")) {
                clearState(state, "chat-lobby-transfer")
                return
            }

            // Computed once so that every rule below judges against the same time.
            val hasRecentAttempt = WispTimerSupport.hasRecentPlacementAttempt(state, now)

            // Previous-wisp-removed chat is ignored while a wisp is active and no local attempt was seen.
            if (message.contains("previous will o") && message.contains("removed")) {
                // A wisp that is still running, with no local attempt within the recent window,
                // means the message most likely concerns someone else, so it is dropped. Otherwise
                // the message confirms, even when there is no pending use.
                if (!hasRecentAttempt && WispTimerSupport.isWispActive(state, now)) {
                    if (settings.debugDetection) WispTimerSupport.debugLog("ignored previous removed chat without recent local attempt")
                    return
                }
                confirmPlacement(state, "chatPreviousRemoved")
                return
            }

            // Placement chat confirms only when we also saw our own placement attempt.
            if (WispTimerSupport.containsAnySupportedWispName(message)) {
                // Needs both a supported wisp name and one of four verbs; a name alone falls
                // through to the later rules.
                val placedMarker = message.contains("placed") || message.contains("summoned") || message.contains("spawned") || message.contains("activated")
                if (placedMarker) {
                    if (!hasRecentAttempt) {
                        if (settings.debugDetection) WispTimerSupport.debugLog("ignored placement chat without recent local attempt")
                        return
                    }
                    confirmPlacement(state, "chatPlaced")
                    return
                }
            }

            // Expiry clears local state and keeps place reminder brief.
            if ((message.contains("wisp") || message.contains("lantern")) && message.contains("expired")) {
                // The 5-second place reminder is shown only if a timer was actually armed when
                // expiry arrived.
                if (WispTimerSupport.isWispTimerArmed(state)) {
                    state.placeReminderUntilMs = now + 5000L
                }
                WispTimerSupport.clearWispTimer(state)
                state.pendingUse = null
                if (settings.debugDetection) WispTimerSupport.debugLog("wisp expired chat detected")
                return
            }

            // The cooldown rule needs an open window and only considers the first 5000 ms after
            // the attempt.
            val pending = state.pendingUse ?: return
            // Weak corroboration: cooldown chat only when stand or mana signal has also been seen.
            if (message.contains("cooldown") && message.contains("item") && now - pending.startedMs <= 5000L) {
                // Chat about cooldown alone is too weak to confirm; it needs a stand or mana
                // signal already set on this pending use.
                if (pending.hasStandSignal || pending.hasManaSignal) {
                    confirmPlacement(state, "cooldownChat+signal")
                } else if (settings.debugDetection) {
                    WispTimerSupport.debugLog("cooldown chat ignored (no strong corroboration)")
                }
            }
        } finally {
            state.isHandlingChatMessage = false
        }
    }

    // Clears all wisp state.
    fun clearState(state: WispTimerState, reason: String = "generic") {
        WispTimerSupport.trace(state, "state clear: $reason", force = true)
        state.pendingUse = null
        WispTimerSupport.clearWispTimer(state)
        state.lastCooldownActive = false
        state.lastKnownMana = -1
        state.lastKnownMaxMana = -1
        state.lastConfirmedReason = ""
        // Clearing this here does no harm when called from handleChat, because that call's finally
        // block sets the same value.
        state.isHandlingChatMessage = false
        state.placeReminderUntilMs = 0L
        state.lastCountdownPingSecond = -1
        state.popupPreviewUntilMs = 0L
        state.lastPlacementAttemptMs = 0L
        state.wasUseKeyDown = false
        state.lastWorldTimeTicks = 0L
        state.lastTimeUpdateArrivedMs = 0L
        state.ticksPerSecondEma = 20.0
        state.lastPendingTraceAtMs = 0L
    }

    private fun confirmPlacement(state: WispTimerState, reason: String) {
        confirmPlacement(state, reason, System.currentTimeMillis())
    }

    // Applies a replayed wisp outcome to live state without placement effects.
    internal fun applyReplayOutcome(
        state: WispTimerState,
        type: ReplayEventType,
        reason: String,
        nowMs: Long
    ) {
        // Only the confirmed and expired outcomes change state; every other event type is ignored.
        when (type) {
            ReplayEventType.WISP_CONFIRMED -> {
                confirmPlacement(state, reason, nowMs, allowPlacementEffects = false)
            }
            ReplayEventType.WISP_EXPIRED -> {
                // With a window open it expires that window without recording a second replay
                // event. Without one, it only clears the running timer.
                state.pendingUse?.let { pending ->
                    expirePendingUse(state, pending, logReplayEvent = false)
                } ?: WispTimerSupport.clearWispTimer(state)
            }
            else -> Unit
        }
    }

    private fun confirmPlacement(
        state: WispTimerState,
        reason: String,
        now: Long,
        allowPlacementEffects: Boolean = true
    ) {
        // Prefer server tick math for confirmation; fall back to wall-clock if tick data is missing.
        val startTick = WispTimerSupport.serverTicksNow(state, now)
        val pending = state.pendingUse
        // This is non-null only when the pending use kept a stack and lanternTypeForStack
        // recognizes it, paired with the position stored at use time.
        val placedLanternType = pending?.wispStackSnapshot?.let { stack ->
            WispTimerSupport.lanternTypeForStack(stack)?.let { lanternType ->
                lanternType to pending.playerPos
            }
        }

        // A non-positive tick estimate means there is no usable tick data. The tick path ends 6000
        // ticks later, so a start of 1200.0 ends at 7200.0. That is 300 s at 20 ticks per second,
        // which matches the 300000 ms wall-clock fallback.
        if (startTick > 0.0) {
            state.wispEndTick = startTick + 6000.0
            state.wispFallbackEndMs = 0L
        } else {
            state.wispEndTick = 0.0
            state.wispFallbackEndMs = now + 300000L
        }

        // Closing the window and resetting reminder, ping and preview state means a confirmed
        // timer starts with no leftover prompts.
        state.pendingUse = null
        state.lastCooldownActive = false
        state.lastConfirmedReason = reason
        state.placeReminderUntilMs = 0L
        state.lastCountdownPingSecond = -1
        state.popupPreviewUntilMs = 0L
        if (allowPlacementEffects && placedLanternType != null) {
            DeployableRadiusTracker.onOwnPlacement(placedLanternType.first, placedLanternType.second)
        }

        WispTimerSupport.trace(
            state,
            "placement confirmed reason=$reason attempt=${pending?.attemptId ?: -1L} elapsed=${if (pending != null) now - pending.startedMs else -1L}ms startTick=${"%.2f".format(startTick)} endTick=${"%.2f".format(state.wispEndTick)} tickRateEma=${"%.2f".format(state.ticksPerSecondEma)} fallbackEndMs=${state.wispFallbackEndMs}",
            force = true
        )
        JmuReplayRecorder.recordWispOutcome(ReplayEventType.WISP_CONFIRMED, reason)
    }

    private fun handlePendingUse(
        state: WispTimerState,
        client: class_310,
        player: class_746,
        pending: PendingUse,
        now: Long
    ): Boolean {
        // The rise from the previous maximum is computed before that maximum is updated, so it
        // compares against earlier ticks only.
        val cooldownPercent = WispTimerSupport.readCurrentWispCooldownPercent(player, pending.wispStackSnapshot)
        val cooldownActive = cooldownPercent > 0f
        val cooldownRiseFromBefore = cooldownPercent - pending.cooldownPercentBefore
        val cooldownRiseFromSeen = cooldownPercent - pending.maxCooldownPercentSeen

        if (cooldownPercent > pending.maxCooldownPercentSeen) {
            pending.maxCooldownPercentSeen = cooldownPercent
        }

        // For example, before 0.60 and now 0.62 is a rise of 0.02, which counts as a refresh. A
        // value of 0.31 does not count, because it is under 0.5, even though it rises. This
        // catches a use made while the cooldown was already partly active.
        val cooldownRefresh = cooldownPercent >= 0.5f &&
            (cooldownRiseFromBefore >= 0.01f || cooldownRiseFromSeen >= 0.01f)

        tracePendingProgress(state, pending, now, cooldownPercent, cooldownRiseFromBefore, cooldownRiseFromSeen)

        // Checks run in priority order: cooldown flip, cooldown refresh, then mana, then stand.
        // Stand confirms with or without cooldown; only the recorded reason differs.
        if (now <= pending.expiresMs) {
            if (!pending.hadCooldownBefore && !state.lastCooldownActive && cooldownActive) {
                confirmPlacement(state, "cooldownFlip")
                return true
            }
            if (cooldownRefresh) {
                confirmPlacement(state, "cooldownRefresh")
                return true
            }

            checkStandSignal(state, client, pending, now)
            checkManaSignal(state, pending, now)

            if (pending.hasManaSignal) {
                confirmPlacement(state, "mana")
                return true
            }
            if (pending.hasStandSignal && cooldownActive) {
                confirmPlacement(state, "stand+cooldown")
                return true
            }
            if (pending.hasStandSignal) {
                confirmPlacement(state, "stand")
                return true
            }
        } else {
            // After expiry it still falls through to store the cooldown state and return false.
            expirePendingUse(state, pending)
        }

        // Stored only when nothing confirmed this tick, so the next tick can detect an
        // inactive-to-active flip.
        state.lastCooldownActive = cooldownActive
        return false
    }

    private fun tracePendingProgress(
        state: WispTimerState,
        pending: PendingUse,
        now: Long,
        cooldownPercent: Float,
        cooldownRiseFromBefore: Float,
        cooldownRiseFromSeen: Float
    ) {
        // Keep the trace path but cap cost by updating detailed progress at a low rate.
        if (now - state.lastPendingTraceAtMs < 175L) return
        state.lastPendingTraceAtMs = now

        WispTimerSupport.trace(
            state,
            "attempt#${pending.attemptId} tick elapsed=${now - pending.startedMs}ms cooldownNow=${"%.3f".format(cooldownPercent)} before=${"%.3f".format(pending.cooldownPercentBefore)} riseBefore=${"%.3f".format(cooldownRiseFromBefore)} riseSeen=${"%.3f".format(cooldownRiseFromSeen)} stand=${pending.hasStandSignal} mana=${pending.hasManaSignal}"
        )
    }

    private fun expirePendingUse(state: WispTimerState, pending: PendingUse) {
        expirePendingUse(state, pending, logReplayEvent = true)
    }

    private fun expirePendingUse(state: WispTimerState, pending: PendingUse, logReplayEvent: Boolean) {
        WispTimerSupport.trace(
            state,
            "attempt#${pending.attemptId} expired without confirmation cooldownMaxSeen=${"%.3f".format(pending.maxCooldownPercentSeen)} stand=${pending.hasStandSignal} mana=${pending.hasManaSignal}",
            force = true
        )
        state.pendingUse = null
        if (logReplayEvent) {
            JmuReplayRecorder.recordWispOutcome(ReplayEventType.WISP_EXPIRED, "pending-window-expired")
        }
    }

    private fun checkStandSignal(
        state: WispTimerState,
        client: class_310,
        pending: PendingUse,
        now: Long
    ) {
        if (pending.hasStandSignal) return
        // The stand search stops once the window set at attempt time has passed, even if the
        // pending use is still open.
        if (now > pending.expectedStandWindowUntilMs) return
        val level = client.field_1687 ?: return

        val radius = 6.0
        val center = pending.playerPos
        // The box is a cheap pre-filter; the squared-distance check below keeps only entities
        // within a radius of 6.
        val box = class_238.method_30048(center, radius * 2.0, 6.0, radius * 2.0)
        val radiusSq = radius * radius

        for (entity in level.method_18112()) {
            if (entity !is class_1531) continue
            // Entities whose field_6012 exceeds 40 are skipped as too old to come from this use.
            if (entity.field_6012 > 40) continue
            val entityX = entity.method_23317()
            val entityY = entity.method_23318()
            val entityZ = entity.method_23321()
            if (!box.method_1008(entityX, entityY, entityZ)) continue
            val dx = entityX - center.field_1352
            val dy = entityY - center.field_1351
            val dz = entityZ - center.field_1350
            // With a radius of 6, the limit is 36. An offset of (4, 3, 3) gives 34 and passes,
            // while (5, 0, 4) gives 41 and is skipped.
            if (dx * dx + dy * dy + dz * dz > radiusSq) continue
            if (!WispTimerSupport.isWispArmorStand(entity)) continue

            val isNew = !pending.standEntityIdsBefore.contains(entity.method_5628())
            // A stand counts if it was absent from the pre-use ids, or is young enough (field_6012
            // of 8 or less) even if it was listed. The first match sets the signal and stops the
            // scan.
            if (isNew || entity.field_6012 <= 8) {
                pending.hasStandSignal = true
                WispTimerSupport.trace(state, "attempt#${pending.attemptId} stand signal entityId=${entity.method_5628()} tickAge=${entity.field_6012} new=$isNew", force = true)
                return
            }
        }
    }

    private fun checkManaSignal(state: WispTimerState, pending: PendingUse, now: Long) {
        if (pending.hasManaSignal) return
        // Mana is only trusted within 3000 ms of the attempt, narrower than the 5000 ms window.
        if (now - pending.startedMs > 3000L) return

        val currentMana = state.lastKnownMana
        val currentMaxMana = state.lastKnownMaxMana
        // A value of -1 (as set by clearState) or a non-positive max means no reading, so nothing
        // is concluded.
        if (currentMana < 0 || currentMaxMana <= 0 || pending.manaBefore < 0 || pending.maxManaBefore <= 0) return

        val expectedWispCost = pending.maxManaBefore * 0.5
        val actualDrop = (pending.manaBefore - currentMana).toDouble()
        if (actualDrop <= 0.0) return

        // The drop must be within 20% of half of the max mana taken before the use. With max 400
        // and before 300, the expected cost is 200 and the accepted range is 160 to 240. A current
        // value of 120 (drop 180) sets the signal; 280 (drop 20) does not.
        if (actualDrop in (expectedWispCost * 0.8) .. (expectedWispCost * 1.2)) {
            pending.hasManaSignal = true
            WispTimerSupport.trace(state, "attempt#${pending.attemptId} mana signal drop=${"%.1f".format(actualDrop)} expected=${"%.1f".format(expectedWispCost)}", force = true)
        }
    }
}
