/*
 * Bundles the app's shared collaborators into one value; the config store, route repository and
 * online services must be passed in, and every other field has a default.
 */
package dev.jmu.app

import dev.jmu.config.store.ConfigStore
import dev.jmu.integration.OnlineServices
import dev.jmu.route.RouteRepository

data class JmuServices(
    val configStore: ConfigStore,
    val routeRepository: RouteRepository,
    val chat: ChatOutput = MinecraftChatOutput,
    val clock: Clock = SystemClock,
    val scheduler: FixedCadenceScheduler = FixedCadenceScheduler(),
    val settings: SettingsSnapshotStore = SettingsSnapshotStore(),
    val snapshots: SnapshotStore = SnapshotStore(),
    val onlineServices: OnlineServices
)
