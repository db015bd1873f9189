/*
 * Holds the pickaxe pet state in one PickaxePetStateState and forwards ticks, chat lines and
 * queries to PickaxePetStateController. Game snapshots come from a provider that returns
 * GameSnapshot.EMPTY until bindServices points it at the live snapshot service. Queries take an
 * explicit time, defaulting to now, so several can be evaluated at the same instant.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.feature.pickaxepet.PickaxePetStateController
import dev.jmu.feature.pickaxepet.PickaxePetStateState

import net.minecraft.class_310

object PickaxePetStateTracker {
    enum class ActivePet { BAL, CROW, OTHER, UNKNOWN }

    private val state = PickaxePetStateState()
    /**
     * Re-read on every tick and refresh, so the newest snapshot is always the one passed on.
     */
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    fun bindServices(services: JmuServices) {
        snapshotProvider = { services.snapshots.current }
    }

    fun onTick(client: class_310) {
        PickaxePetStateController.onTick(state, client, snapshotProvider())
    }

    fun forceRefresh(client: class_310) {
        PickaxePetStateController.forceRefresh(state, snapshotProvider())
    }

    fun onChatLine(cleanLine: String) {
        PickaxePetStateController.onChatLine(state, cleanLine)
    }

    /**
     * Passing the same nowMs to this and getCooldownMultAtNow keeps both answers consistent.
     */
    fun getActivePetAtNow(nowMs: Long = System.currentTimeMillis()): ActivePet {
        return PickaxePetStateController.getActivePetAtNow(state, nowMs)
    }

    fun getCooldownMultAtNow(nowMs: Long = System.currentTimeMillis()): Double {
        return PickaxePetStateController.getCooldownMultAtNow(state, nowMs)
    }

    fun getDebugLabelAtNow(nowMs: Long = System.currentTimeMillis()): String {
        return PickaxePetStateController.getDebugLabelAtNow(state, nowMs)
    }

    fun reset() {
        PickaxePetStateController.reset(state)
    }
}
