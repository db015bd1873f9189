/*
 * Declares three constants whose declaration order sets their ordinals, 0 to 2.
 */
package dev.jmu.config.model

enum class WispRadiusMode {
    OFF,
    YOU_ONLY,
    EVERYONE
}
