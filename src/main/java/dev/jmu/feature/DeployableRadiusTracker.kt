/*
 * Keeps one shared tracker state and a settings lookup, forwards client tick, join, disconnect and
 * own-placement events to DeployableRadiusTrackerController, and exposes the active markers for
 * drawing. Until bindSettings is called, the lookup returns a default WispSettings, so the
 * controller works with defaults. Join and disconnect both clear the shared state.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.deployable.DeployableRadiusTrackerController
import dev.jmu.feature.deployable.DeployableRadiusTrackerState
import java.util.UUID
import net.minecraft.class_243
import net.minecraft.class_310

object DeployableRadiusTracker {
    enum class LanternType { WISP, GLACITE, TITANIUM, MITHRIL, BASIC }

    fun bindSettings(services: JmuServices) { settingsProvider = { services.settings.current.wisp } }

    data class LanternMarker(
        val entityId: Int,
        val uuid: UUID,
        var pos: class_243,
        var type: LanternType,
        var lastSeenTick: Long,
        var isOwnPlacement: Boolean = false,
        var expiresAtTick: Long = 0L,
    )

    private val runtime = DeployableRadiusTrackerState()
    /**
     * The lookup is called again on every use, so settings changes take effect without rebinding.
     */
    private var settingsProvider = { WispSettings() }

    fun init() {}

    fun onEndClientTick(client: class_310) {
        DeployableRadiusTrackerController.onTick(runtime, client, settingsProvider())
    }

    fun onJoin() = DeployableRadiusTrackerController.clearAll(runtime)
    fun onDisconnect() = DeployableRadiusTrackerController.clearAll(runtime)

    fun onOwnPlacement(type: LanternType, pos: class_243) {
        DeployableRadiusTrackerController.onOwnPlacement(runtime, type, pos, settingsProvider())
    }

    /**
     * Hands each marker currently held in the shared state to action.
     */
    fun forEachActiveMarker(action: (LanternMarker) -> Unit) {
        runtime.activeLanternsById.values.forEach(action)
    }

    fun shouldRenderType(type: LanternType): Boolean {
        return DeployableRadiusTrackerController.shouldRenderType(type)
    }

    fun isVisualizerEnabled(): Boolean {
        return DeployableRadiusTrackerController.isVisualizerEnabled(settingsProvider())
    }

    fun activeCount(): Int = runtime.activeLanternsById.size
}
