/*
 * Automatically clicks the first pickaxe item in a chest menu whose title contains the target
 * mineshaft name, after a configurable tick delay. It also tracks entry times so it won't click
 * again within the cooldown. Tick, join and disconnect callbacks and a server-type listener all
 * share one state object. A click stamps a pending time, and a join within the cooldown confirms
 * that click as an entry.
 */
package dev.jmu.feature.mineshaftautoenter

import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.ServerIdDetector

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.minecraft.class_124
import net.minecraft.class_310
import net.minecraft.class_476

object MineshaftAutoEnterController {
    fun init(state: MineshaftAutoEnterState, settingsProvider: () -> GeneralSettings) {
        // Makes repeated init calls harmless; without this guard each call would register another
        // set of callbacks and count ticks twice.
        if (state.initialized) return
        state.initialized = true

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            onTick(state, client, settingsProvider())
        }
        ClientPlayConnectionEvents.JOIN.register { _, _, _ ->
            onJoin(state)
        }
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ ->
            reset(state)
        }
        // A non-null type records an entry even without a prior auto-click, so entering by hand
        // also starts the cooldown.
        ServerIdDetector.listeners.add { mineshaftType ->
            if (mineshaftType != null) {
                recordMineshaftEntry(state)
            }
        }
    }

    private fun onTick(state: MineshaftAutoEnterState, client: class_310, settings: GeneralSettings) {
        state.tickCounter += 1
        val now = System.currentTimeMillis()
        // Runs before the enabled check so a stale pending click still expires while the feature
        // is off.
        expirePendingMineshaftEntry(state, now)

        if (!settings.mineshaftAutoEnterEnabled) {
            clearActiveMenu(state)
            return
        }

        val screen = client.field_1755
        if (screen !is class_476) {
            clearActiveMenu(state)
            return
        }

        val rawTitle = screen.method_25440().string
        // Prefer the title with formatting codes stripped; fall back to the raw title if nothing is left
        val title = class_124.method_539(rawTitle)?.trim().orEmpty().ifBlank { rawTitle.trim() }
        if (!MineshaftAutoEnterSupport.isTargetMenu(title)) {
            clearActiveMenu(state)
            return
        }

        val containerId = screen.method_17577().field_7763
        // A new container id restarts scheduling: at tick 100 with a delay of 3 the click is due
        // at tick 103, while a menu that stays open keeps its schedule and click flag.
        if (containerId != state.activeContainerId) {
            state.activeContainerId = containerId
            state.scheduledClickTick = state.tickCounter +
                MineshaftAutoEnterSupport.normalizedDelayTicks(settings.mineshaftAutoEnterDelayTicks)
            state.clickedActiveMenu = false
        }

        if (state.clickedActiveMenu) return
        if (state.tickCounter < state.scheduledClickTick) return

        val remainingEntryCooldownMs = MineshaftAutoEnterSupport.remainingEntryCooldownMs(
            state.lastMineshaftEntryAtMs,
            now,
        )
        // Within 30 seconds of the last recorded entry nothing is clicked, but the menu stays
        // active so the click fires once the cooldown ends.
        if (remainingEntryCooldownMs > 0L) return

        val slotId = findTargetSlotId(screen) ?: return
        if (clickSlot(client, screen, slotId)) {
            state.clickedActiveMenu = true
            state.pendingMineshaftEntryClickAtMs = now
        }
    }

    private fun findTargetSlotId(screen: class_476): Int? {
        // The trailing 36 slots are the player inventory, so only the leading ones are searched;
        // 90 total slots gives 54.
        val topSlotCount = MineshaftAutoEnterSupport.topContainerSlotCount(screen.method_17577().field_7761.size)
        return screen.method_17577().field_7761
            .withIndex()
            .take(topSlotCount)
            .firstOrNull { (_, slot) ->
                val stack = slot.method_7677()
                MineshaftAutoEnterSupport.isEnterItem(stack)
            }
            ?.index
    }

    private fun clickSlot(client: class_310, screen: class_476, slotId: Int): Boolean {
        // When nothing is sent, false leaves clickedActiveMenu unset so the next tick retries.
        val gameMode = client.field_1761 ?: return false
        val player = client.field_1724 ?: return false
        McCompat.clickContainerPickup(gameMode, screen.method_17577().field_7763, slotId, player)
        return true
    }

    private fun clearActiveMenu(state: MineshaftAutoEnterState) {
        state.activeContainerId = -1
        // Long.MAX_VALUE keeps the tick check from passing until a matching menu sets a real
        // schedule.
        state.scheduledClickTick = Long.MAX_VALUE
        state.clickedActiveMenu = false
    }

    private fun onJoin(state: MineshaftAutoEnterState) {
        val now = System.currentTimeMillis()
        if (MineshaftAutoEnterSupport.isPendingMineshaftEntryClickValid(
                state.pendingMineshaftEntryClickAtMs,
                now,
            )
        ) {
            // A join only counts as an entry when an auto-click came within the cooldown; the
            // pending stamp is cleared either way.
            state.lastMineshaftEntryAtMs = now
        }
        state.pendingMineshaftEntryClickAtMs = 0L
        state.tickCounter = 0L
        clearActiveMenu(state)
    }

    private fun recordMineshaftEntry(state: MineshaftAutoEnterState) {
        val now = System.currentTimeMillis()
        // An entry within 5 seconds of the last one is treated as a duplicate and keeps the
        // earlier timestamp.
        if (MineshaftAutoEnterSupport.shouldRecordMineshaftEntry(state.lastMineshaftEntryAtMs, now)) {
            state.lastMineshaftEntryAtMs = now
        }
    }

    private fun expirePendingMineshaftEntry(state: MineshaftAutoEnterState, now: Long) {
        val clickAtMs = state.pendingMineshaftEntryClickAtMs
        if (clickAtMs > 0L && !MineshaftAutoEnterSupport.isPendingMineshaftEntryClickValid(clickAtMs, now)) {
            state.pendingMineshaftEntryClickAtMs = 0L
        }
    }

    private fun reset(state: MineshaftAutoEnterState) {
        state.tickCounter = 0L
        state.pendingMineshaftEntryClickAtMs = 0L
        // Unlike join, disconnect also forgets the cooldown.
        state.lastMineshaftEntryAtMs = 0L
        clearActiveMenu(state)
    }
}
