/*
 * Immutable holder for campfire settings covering scheduling, ability avoidance, sounds, placement
 * margin and the popup's timing, position, scale, text and colours. Every property has a default,
 * so a caller names only the values that differ, and copy() yields changed versions.
 */
package dev.jmu.config.model

/**
 * The colour defaults are written as 0xFF… literals, which Kotlin types as Long because they
 * exceed Int.MAX_VALUE; toInt() keeps the low 32 bits, giving a negative Int with the same ARGB
 * bits.
 */
data class CampfireSettings(
    val schedulingEnabled: Boolean = true,
    val defaultCount: Int = 1,
    val popupEnabled: Boolean = true,
    val popupSoundEnabled: Boolean = true,
    val coldResOverride: Int = 0,
    val avoidAbilities: Boolean = true,
    val avoidBuffDelaySeconds: Int = 20,
    val earlyStartWindowSeconds: Int = 2,
    val placementSafetyMargin: Double = 3.0,
    val campfireSoundEnabled: Boolean = true,
    val abilitySoundEnabled: Boolean = true,
    val campfirePopupFadeInTicks: Int = 4,
    val campfirePopupStayTicks: Int = 40,
    val campfirePopupFadeOutTicks: Int = 10,
    val campfirePopupX: Int = -1,
    val campfirePopupY: Int = -1,
    val campfirePopupScale: Float = 1.0f,
    val campfirePopupCountdownText: String = "{seconds}",
    val campfirePopupFinalText: String = "CAMP!!",
    val campfirePopupCountdownColor: Int = 0xFFFFAA00.toInt(),
    val campfirePopupFinalColor: Int = 0xFFFF5555.toInt()
)
