/*
 * Keeps the Skymall buff state in one PickaxeSkymallStateState and routes chat lines, queries and
 * overrides through PickaxeSkymallStateController. bindServices replaces the default providers and
 * no-op callbacks with ones backed by the live settings, snapshots and config store. Each persist
 * or clear callback writes to the config store and then refreshes the settings, so later reads of
 * the performance settings see the change. init passes the callbacks as they stand when it is
 * called, while onChatLine, forceSetBuff and reset pass the current ones each time.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.feature.skymall.PickaxeSkymallStateController
import dev.jmu.feature.skymall.PickaxeSkymallStateState

// Facade over the Skymall buff state; the active buff name and its end time
// are persisted into the performance settings.
object PickaxeSkymallStateTracker {
    private val state = PickaxeSkymallStateState()
    private var settingsProvider: () -> PerformanceSettings = { PerformanceSettings() }
    /**
     * No-op until bindServices, so buffs set earlier are kept in memory only.
     */
    private var persistBuff: (String, Long) -> Unit = { _, _ -> }
    private var clearPersistedBuff: () -> Unit = { }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    fun bindServices(services: JmuServices) {
        settingsProvider = { services.settings.current.performance }
        snapshotProvider = { services.snapshots.current }
        // The settings refresh after the store update is what makes settingsProvider return the
        // new name and end time.
        persistBuff = { name, activeUntilMs ->
            services.configStore.update { current ->
                current.copy(
                    performance = current.performance.copy(
                        lastSkymallPerkName = name,
                        lastSkymallPerkUntilMs = activeUntilMs,
                    )
                )
            }
            services.settings.refresh(services.configStore)
        }
        // Clears both stored buff fields and refreshes settings in the same order as persistBuff.
        clearPersistedBuff = {
            services.configStore.update { current ->
                current.copy(
                    performance = current.performance.copy(
                        lastSkymallPerkName = "",
                        lastSkymallPerkUntilMs = 0L,
                    )
                )
            }
            services.settings.refresh(services.configStore)
        }
    }

    /**
     * The lambda values are captured here, so bindServices must run first or the controller keeps
     * the defaults and no-op callbacks.
     */
    fun init() {
        PickaxeSkymallStateController.init(
            state = state,
            settingsProvider = settingsProvider,
            persistBuff = persistBuff,
            clearPersistedBuff = clearPersistedBuff,
            snapshotProvider = snapshotProvider,
        )
    }
    fun onChatLine(cleanLine: String) {
        PickaxeSkymallStateController.onChatLine(state, cleanLine, persistBuff, clearPersistedBuff)
    }

    fun getCooldownMultAtNow(nowMs: Long = System.currentTimeMillis()): Double {
        return PickaxeSkymallStateController.cooldownMultiplier(state, nowMs)
    }

    val rawCurrentBuff: SkymallBuff?
        get() = PickaxeSkymallStateController.rawCurrentBuff(state)

    val currentBuff: SkymallBuff?
        get() = PickaxeSkymallStateController.currentBuff(state)

    val activeUntilMs: Long get() = state.activeUntilMs

    /**
     * The comparison is strict: with activeUntilMs 10000 and nowMs 10000 this is false, and with
     * nowMs 9999 it is true if a current buff exists.
     */
    fun isHudActive(nowMs: Long = System.currentTimeMillis()): Boolean = state.activeUntilMs > nowMs && currentBuff != null

    fun isOnMiningIsland(): Boolean = state.isOnMiningIsland

    /**
     * With persist false the buff is set in memory only and the config store is left untouched.
     */
    fun forceSetBuff(buff: SkymallBuff, persist: Boolean = true) {
        PickaxeSkymallStateController.forceSetBuff(state, buff, persistBuff, persist)
    }

    /**
     * Clears the in-memory state and also the persisted buff through the bound callback.
     */
    fun reset() {
        PickaxeSkymallStateController.reset(state, clearPersistedBuff)
    }
}
