/*
 * Enumerates the ways a deployable's display can be rendered.
 */
package dev.jmu.config.model

enum class DeployableRenderMode {
    RING, HIGHLIGHT, SPHERE, SPHERE_2,
}
