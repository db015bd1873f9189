/*
 * Holds a flat set of display settings as one immutable value: on/off switches, screen
 * coordinates, scale factors, popup tick timings, text templates and colors for several HUD
 * elements, plus a remembered perk name and timestamp. Every property has a default, so a bare
 * constructor call yields a complete settings object.
 */
package dev.jmu.config.model

/**
 * Because this is a data class, a change is made with copy and named arguments, which leaves the
 * original untouched, and equality compares every property. The default colors are written as hex
 * Long literals because 0xFFFFAA00 exceeds Int.MAX_VALUE. Calling toInt keeps the low 32 bits,
 * which gives a negative Int with the same bit pattern.
 */
data class PerformanceSettings(
    val performanceHudX: Int = 10,
    val performanceHudY: Int = 10,
    val performanceHudScale: Float = 1.0f,
    val enableAbilityCooldownHud: Boolean = true,
    val abilityHudX: Int = 10,
    val abilityHudY: Int = 120,
    val abilityCooldownHudScale: Float = 1.0f,

    val showAbilityDurationHud: Boolean = true,
    val abilityDurationHudX: Int = 10,
    val abilityDurationHudY: Int = 140,
    val abilityDurationHudScale: Float = 1.0f,

    val abilityNoPopup: Boolean = false,
    val abilityPopupFadeInTicks: Int = 4,
    val abilityPopupStayTicks: Int = 40,
    val abilityPopupFadeOutTicks: Int = 10,
    val abilityPopupX: Int = -1,
    val abilityPopupY: Int = -1,
    val abilityPopupScale: Float = 1.0f,
    val abilityPopupCountdownText: String = "{seconds}",
    val abilityPopupFinalText: String = "Ability Ready!",
    val abilityPopupCountdownColor: Int = 0xFFFFAA00.toInt(),
    val abilityPopupFinalColor: Int = 0xFFFFD700.toInt(),

    val flowstateHudEnabled: Boolean = false,
    val flowstateShowStacks: Boolean = true,
    val flowstateHudX: Int = 10,
    val flowstateHudY: Int = 160,
    val flowstateHudScale: Float = 1.0f,

    val skymallHudEnabled: Boolean = false,
    val skymallHudX: Int = 10,
    val skymallHudY: Int = 180,
    val skymallHudScale: Float = 1.0f,

    val precisionMinerHelperEnabled: Boolean = false,

    val pristineDisplayMode: PristineDisplayMode = PristineDisplayMode.NORMAL,
    val pristineHudX: Int = 10,
    val pristineHudY: Int = 200,
    val pristineHudScale: Float = 1.0f,

    val lastSkymallPerkName: String = "",
    val lastSkymallPerkUntilMs: Long = 0L,

    val gemstoneHighlight: Boolean = false,
    val gemstoneHighlightColor: Int = 0,
    val gemstoneHighlightThickness: Int = 6,
    val highlightAllBlocks: Boolean = false
)
