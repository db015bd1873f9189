/*
 * Converts four enums between the types nested in JMUConfig and the same-named types in this
 * package, with one function for each direction. Each when lists every constant and has no else
 * branch, so adding a constant to either type stops compilation until it is mapped here. Constants
 * are matched by name, not by ordinal, so reordering either declaration leaves the results
 * unchanged. For every constant, toModel() followed by toLegacy() gives back the constant it
 * started from.
 */
package dev.jmu.config.model

import dev.jmu.config.JMUConfig

/**
 * Each constant maps to its namesake; for example, JMUConfig.WispRadiusMode.YOU_ONLY becomes
 * WispRadiusMode.YOU_ONLY.
 */
fun JMUConfig.WispRadiusMode.toModel(): WispRadiusMode = when (this) {
    JMUConfig.WispRadiusMode.OFF -> WispRadiusMode.OFF
    JMUConfig.WispRadiusMode.YOU_ONLY -> WispRadiusMode.YOU_ONLY
    JMUConfig.WispRadiusMode.EVERYONE -> WispRadiusMode.EVERYONE
}

/**
 * Inverse of the toModel() above, so EVERYONE maps back to JMUConfig.WispRadiusMode.EVERYONE.
 */
fun WispRadiusMode.toLegacy(): JMUConfig.WispRadiusMode = when (this) {
    WispRadiusMode.OFF -> JMUConfig.WispRadiusMode.OFF
    WispRadiusMode.YOU_ONLY -> JMUConfig.WispRadiusMode.YOU_ONLY
    WispRadiusMode.EVERYONE -> JMUConfig.WispRadiusMode.EVERYONE
}

/**
 * SPHERE and SPHERE_2 stay separate constants here, so neither collapses into the other.
 */
fun JMUConfig.DeployableRenderMode.toModel(): DeployableRenderMode = when (this) {
    JMUConfig.DeployableRenderMode.RING -> DeployableRenderMode.RING
    JMUConfig.DeployableRenderMode.HIGHLIGHT -> DeployableRenderMode.HIGHLIGHT
    JMUConfig.DeployableRenderMode.SPHERE -> DeployableRenderMode.SPHERE
    JMUConfig.DeployableRenderMode.SPHERE_2 -> DeployableRenderMode.SPHERE_2
}

/**
 * Inverse of the DeployableRenderMode toModel() above, one branch for each of the four constants.
 */
fun DeployableRenderMode.toLegacy(): JMUConfig.DeployableRenderMode = when (this) {
    DeployableRenderMode.RING -> JMUConfig.DeployableRenderMode.RING
    DeployableRenderMode.HIGHLIGHT -> JMUConfig.DeployableRenderMode.HIGHLIGHT
    DeployableRenderMode.SPHERE -> JMUConfig.DeployableRenderMode.SPHERE
    DeployableRenderMode.SPHERE_2 -> JMUConfig.DeployableRenderMode.SPHERE_2
}

/**
 * SEPARATE_GUI maps like the other three constants, by name only.
 */
fun JMUConfig.PristineDisplayMode.toModel(): PristineDisplayMode = when (this) {
    JMUConfig.PristineDisplayMode.NORMAL -> PristineDisplayMode.NORMAL
    JMUConfig.PristineDisplayMode.COMPACT -> PristineDisplayMode.COMPACT
    JMUConfig.PristineDisplayMode.HIDDEN -> PristineDisplayMode.HIDDEN
    JMUConfig.PristineDisplayMode.SEPARATE_GUI -> PristineDisplayMode.SEPARATE_GUI
}

/**
 * Inverse of the PristineDisplayMode toModel() above, so HIDDEN maps back to HIDDEN.
 */
fun PristineDisplayMode.toLegacy(): JMUConfig.PristineDisplayMode = when (this) {
    PristineDisplayMode.NORMAL -> JMUConfig.PristineDisplayMode.NORMAL
    PristineDisplayMode.COMPACT -> JMUConfig.PristineDisplayMode.COMPACT
    PristineDisplayMode.HIDDEN -> JMUConfig.PristineDisplayMode.HIDDEN
    PristineDisplayMode.SEPARATE_GUI -> JMUConfig.PristineDisplayMode.SEPARATE_GUI
}

/**
 * The branch order follows the legacy declaration, starting with COMPACT, but only the names
 * decide the result.
 */
fun JMUConfig.NowPlayingDisplayMode.toModel(): NowPlayingDisplayMode = when (this) {
    JMUConfig.NowPlayingDisplayMode.COMPACT -> NowPlayingDisplayMode.COMPACT
    JMUConfig.NowPlayingDisplayMode.NORMAL -> NowPlayingDisplayMode.NORMAL
    JMUConfig.NowPlayingDisplayMode.LONG -> NowPlayingDisplayMode.LONG
    JMUConfig.NowPlayingDisplayMode.TITLE -> NowPlayingDisplayMode.TITLE
}

/**
 * Closes the round trip for NowPlayingDisplayMode, so TITLE maps back to
 * JMUConfig.NowPlayingDisplayMode.TITLE.
 */
fun NowPlayingDisplayMode.toLegacy(): JMUConfig.NowPlayingDisplayMode = when (this) {
    NowPlayingDisplayMode.COMPACT -> JMUConfig.NowPlayingDisplayMode.COMPACT
    NowPlayingDisplayMode.NORMAL -> JMUConfig.NowPlayingDisplayMode.NORMAL
    NowPlayingDisplayMode.LONG -> JMUConfig.NowPlayingDisplayMode.LONG
    NowPlayingDisplayMode.TITLE -> JMUConfig.NowPlayingDisplayMode.TITLE
}
