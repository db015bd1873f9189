/*
 * Optional end-of-tick hook for features; the default implementation does nothing.
 */
package dev.jmu.app.feature

import dev.jmu.app.JmuServices

interface TickFeature : JmuFeature {
    fun onEndClientTick(client: net.minecraft.class_310, services: JmuServices) = Unit
}
