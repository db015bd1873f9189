package dev.jmu.app.feature

import dev.jmu.app.JmuServices

/**
 * Feature that reacts to server join / disconnect lifecycle events.
 *
 * Registered in [FeatureRegistry], which dispatches to all registered
 * [ConnectionAwareFeature] instances.
 */
interface ConnectionAwareFeature : JmuFeature {
    /**
     * Default no-ops, so an implementer overrides only the lifecycle events it needs.
     */
    fun onJoin(services: JmuServices) {}
    fun onDisconnect(services: JmuServices) {}

    /** Called when the client is stopping (not just disconnecting from a server). */
    fun onClientStopping(services: JmuServices) {}
}
