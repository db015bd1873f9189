/*
 * Sends party chat messages and timed party commands in reaction to mineshaft entry, mineshaft
 * spawns and pickaxe ability casts, all through one ShaftWarperState. Each new shaft entry gets a
 * fresh instance id from a counter. Actions queued for that entry carry the id, and onTick runs
 * them once they are due. An action whose id no longer matches the active one is dropped, so
 * leaving or changing shaft cancels pending actions. Joining or leaving a server clears the state
 * through reset.
 */
package dev.jmu.feature.shaftwarper

import dev.jmu.JMUMod
import dev.jmu.config.model.GeneralSettings
import dev.jmu.data.MineshaftType
import dev.jmu.feature.MineshaftSpawnTimer
import dev.jmu.feature.PickaxeAbilityTracker
import dev.jmu.feature.ServerIdDetector
import dev.jmu.feature.ShaftWarper
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.minecraft.class_310
import net.minecraft.class_634

object ShaftWarperController {
    fun init(
        state: ShaftWarperState,
        settingsProvider: () -> GeneralSettings
    ) {
        // The initialized flag makes repeat calls register no second set of listeners.
        // settingsProvider is read at each event, so setting changes apply without calling init
        // again.
        if (state.initialized) return
        state.initialized = true
        ServerIdDetector.listeners.add { shaftType ->
            onShaftStateUpdated(state, shaftType, settingsProvider())
        }
        MineshaftSpawnTimer.addSpawnListener {
            onSpawnedMineshaft(state, settingsProvider())
        }
        PickaxeAbilityTracker.addCastListener { snapshot ->
            onAbilityUsed(state, snapshot.abilityDisplayName, snapshot.castTimeMs, settingsProvider())
        }
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            onTick(state, client)
        }
        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            reset(state)
        }
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            reset(state)
        }
    }

    fun pinnedMessageOptions(): List<ShaftWarper.MessageEventOption> = ShaftWarperSupport.pinnedMessageOptions()

    fun extraShaftMessageOptions(): List<ShaftWarper.MessageEventOption> = ShaftWarperSupport.extraShaftMessageOptions()

    fun eventKeyForShaft(type: MineshaftType): String = ShaftWarperSupport.eventKeyForShaft(type)

    private fun onShaftStateUpdated(
        state: ShaftWarperState,
        shaftType: MineshaftType?,
        settings: GeneralSettings
    ) {
        // Leaving a shaft clears the type and active id, so any queued action becomes stale.
        // Re-entering the same type later counts as a new entry.
        if (shaftType == null) {
            state.currentShaftType = null
            state.activeShaftInstanceId = -1L
            return
        }

        // Repeated updates with the same type do nothing; a change of type counts as a new entry.
        val isNewEntry = state.currentShaftType == null || state.currentShaftType != shaftType
        state.currentShaftType = shaftType
        if (!isNewEntry) return

        // The counter is never reset, not even by reset, so instance ids stay unique for the life
        // of the object.
        state.shaftInstanceCounter++
        state.activeShaftInstanceId = state.shaftInstanceCounter
        handleNewShaftEntry(state, shaftType, state.activeShaftInstanceId, settings)
    }

    private fun handleNewShaftEntry(
        state: ShaftWarperState,
        shaftType: MineshaftType,
        shaftInstanceId: Long,
        settings: GeneralSettings
    ) {
        // Entry messages go out at most once per instance id, whatever the per-event toggles say.
        if (settings.shaftWarperAutoSendMessage && state.lastEntryMessageShaftInstanceId != shaftInstanceId) {
            state.lastEntryMessageShaftInstanceId = shaftInstanceId
            if (ShaftWarperSupport.isMessageEventEnabled("entered_shaft", settings)) {
                sendPartyMessage("Entered Shaft")
            }
            val specificKey = ShaftWarperSupport.eventKeyForShaft(shaftType)
            if (ShaftWarperSupport.isMessageEventEnabled(specificKey, settings)) {
                sendPartyMessage("Entered ${shaftType.displayName} Shaft")
            }
        }

        // Actions are likewise planned once per instance, and only when at least one auto action
        // is enabled.
        if (state.lastActionShaftInstanceId == shaftInstanceId) return
        if (!settings.shaftWarperAutoPtmeOnEnter && !settings.shaftWarperAutoWarpOnEnter) return

        state.lastActionShaftInstanceId = shaftInstanceId
        val now = System.currentTimeMillis()
        // Example: with both actions on and a 500 ms delay, PTME runs at now and the warp at now +
        // 600. With PTME off, the warp runs at now + 500. Delays above 2000 are cut to 2000.
        var cursorTime = now

        if (settings.shaftWarperAutoPtmeOnEnter) {
            schedule(state, ShaftWarperState.ActionKind.PTME, cursorTime, shaftInstanceId)
            cursorTime += 100L
        }
        if (settings.shaftWarperAutoWarpOnEnter) {
            val configuredDelay = settings.shaftWarperWarpDelayMs.coerceIn(0, 2000)
            cursorTime += configuredDelay.toLong()
            schedule(state, ShaftWarperState.ActionKind.PARTY_WARP, cursorTime, shaftInstanceId)
        }
    }

    private fun onSpawnedMineshaft(state: ShaftWarperState, settings: GeneralSettings) {
        if (!settings.shaftWarperAutoSendMessage) return
        if (!ShaftWarperSupport.isMessageEventEnabled("spawned_shaft", settings)) return
        val now = System.currentTimeMillis()
        // The timestamp is updated only when a message is actually sent.
        if (ShaftWarperSupport.shouldSuppressSpawnMessage(state.lastSpawnMessageAtMs, now)) return
        state.lastSpawnMessageAtMs = now
        sendPartyMessage("Spawned a Mineshaft")
    }

    private fun onAbilityUsed(
        state: ShaftWarperState,
        abilityName: String,
        eventTimeMs: Long,
        settings: GeneralSettings
    ) {
        if (!settings.shaftWarperAutoSendMessage) return
        if (!ShaftWarperSupport.isMessageEventEnabled("used_mining_ability", settings)) return
        // The cast time from the event, not the wall clock, is compared and stored for
        // suppression.
        if (ShaftWarperSupport.shouldSuppressAbilityMessage(
                state.lastAbilityName,
                state.lastAbilityMessageAtMs,
                abilityName,
                eventTimeMs
            )
        ) {
            return
        }
        state.lastAbilityName = abilityName
        state.lastAbilityMessageAtMs = eventTimeMs
        sendPartyMessage("Used $abilityName")
    }

    private fun onTick(state: ShaftWarperState, client: class_310) {
        if (state.scheduledActions.isEmpty()) return
        val now = System.currentTimeMillis()
        // The list is sorted each tick, so the loop can stop at the first action that is not yet
        // due.
        state.scheduledActions.sortBy { it.executeAtMs }
        var index = 0
        while (index < state.scheduledActions.size) {
            val action = state.scheduledActions[index]
            if (action.executeAtMs > now) break
            // Stale actions are removed without advancing index, since the next element shifts
            // into this slot.
            if (action.shaftInstanceId != state.activeShaftInstanceId) {
                state.scheduledActions.removeAt(index)
                continue
            }
            // When the client is not ready, the action is pushed 100 ms later and kept.
            if (!isInGameReady(client)) {
                action.executeAtMs = now + 100L
                index++
                continue
            }
            // The action is removed even if runAction finds no connection, so it is not retried.
            runAction(state, client, action.kind)
            state.scheduledActions.removeAt(index)
        }
    }

    private fun schedule(
        state: ShaftWarperState,
        kind: ShaftWarperState.ActionKind,
        whenMs: Long,
        shaftInstanceId: Long
    ) {
        state.scheduledActions += ShaftWarperState.ScheduledAction(kind, whenMs, shaftInstanceId)
    }

    private fun runAction(
        state: ShaftWarperState,
        client: class_310,
        kind: ShaftWarperState.ActionKind
    ) {
        val connection = client.method_1562() ?: return
        when (kind) {
            ShaftWarperState.ActionKind.PTME -> sendPtme(state, connection)
            ShaftWarperState.ActionKind.PARTY_WARP -> connection.method_45730("p warp")
        }
    }

    private fun sendPtme(state: ShaftWarperState, connection: class_634) {
        // resolveSendChat returns the searched flag and the method. Both are stored back into
        // state so later calls can reuse the result.
        val resolution = ShaftWarperSupport.resolveSendChat(
            connection,
            state.sendChatMethod,
            state.sendChatMethodSearched
        )
        state.sendChatMethodSearched = resolution.first
        state.sendChatMethod = resolution.second

        val method = state.sendChatMethod
        if (method != null) {
            // The return inside the inline runCatching leaves sendPtme on success; if invoke
            // throws, control reaches the fallback.
            runCatching {
                method.invoke(connection, "!ptme")
                return
            }
        }
        // Fall back to the party chat command when the chat method is unavailable or fails
        connection.method_45730("pc !ptme")
    }

    private fun isInGameReady(client: class_310): Boolean {
        // Ready means field_1724, field_1687 and the connection are all non-null and field_1755 is
        // null.
        return client.field_1724 != null &&
            client.field_1687 != null &&
            client.method_1562() != null &&
            client.field_1755 == null
    }

    private fun sendPartyMessage(message: String) {
        val client = class_310.method_1551()
        // Messages are dropped silently when there is no connection; each one is sent with the "pc
        // [JMU] " prefix.
        val connection = client.method_1562() ?: return
        connection.method_45730("pc [JMU] $message")
    }

    private fun reset(state: ShaftWarperState) {
        state.currentShaftType = null
        state.activeShaftInstanceId = -1L
        state.lastActionShaftInstanceId = -1L
        state.lastEntryMessageShaftInstanceId = -1L
        state.scheduledActions.clear()
        state.lastSpawnMessageAtMs = 0L
        state.lastAbilityMessageAtMs = 0L
        state.lastAbilityName = ""
        // Clearing the cached chat method and its searched flag forces a new lookup on the next
        // connection.
        state.sendChatMethod = null
        state.sendChatMethodSearched = false
        JMUMod.LOGGER.debug("ShaftWarper reset")
    }
}
