package dev.jmu.config.model

import kotlin.ranges.coerceIn
import kotlin.text.isBlank

// Property accessors that read and write single fields of the general settings, each write
// replacing the general block of the settings.
class JmuSettingsEditor(
    private var settings: JmuSettings,
) {
    /**
     * Each write builds a new general block with only this field changed and swaps it into a new
     * settings copy.
     */
    var littlefootPopupY: Int
        get() = settings.general.littlefootPopupY
        set(value) { settings = settings.copy(general = settings.general.copy(littlefootPopupY = value)) }

    /**
     * Writes are clamped to 0.6..2.5, so assigning 3.0 stores 2.5 and assigning 0.1 stores 0.6.
     */
    var littlefootPopupScale: Float
        get() = settings.general.littlefootPopupScale
        set(value) { settings = settings.copy(general = settings.general.copy(littlefootPopupScale = value.coerceIn(0.6f, 2.5f))) }

    var littlefootPopupText: String
        get() = settings.general.littlefootPopupText
        set(value) {
            // Empty or whitespace-only input, such as "" or "   ", becomes "Littlefoot!". Any
            // other text is stored unchanged, including leading and trailing spaces.
            val trimmed = if (value.isBlank()) "Littlefoot!" else value
            settings = settings.copy(general = settings.general.copy(littlefootPopupText = trimmed))
        }

    var littlefootPopupColor: Int
        get() = settings.general.littlefootPopupColor
        set(value) { settings = settings.copy(general = settings.general.copy(littlefootPopupColor = value)) }

    var gemMiningSpeed: Int
        get() = settings.general.gemMiningSpeed
        set(value) { settings = settings.copy(general = settings.general.copy(gemMiningSpeed = value)) }

    var efficiencyResetDelay: Int
        get() = settings.general.efficiencyResetDelay
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyResetDelay = value)) }

    var blueCheese: Boolean
        get() = settings.general.blueCheese
        set(value) { settings = settings.copy(general = settings.general.copy(blueCheese = value)) }

    var efficiencyHudX: Int
        get() = settings.general.efficiencyHudX
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyHudX = value)) }
    var efficiencyHudY: Int
        get() = settings.general.efficiencyHudY
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyHudY = value)) }

    /**
     * Unlike littlefootPopupScale, this scale is stored without any range check, and so are
     * statsHudScale and the HUD positions.
     */
    var efficiencyHudScale: Float
        get() = settings.general.efficiencyHudScale
        set(value) { settings = settings.copy(general = settings.general.copy(efficiencyHudScale = value)) }
    var statsHudX: Int
        get() = settings.general.statsHudX
        set(value) { settings = settings.copy(general = settings.general.copy(statsHudX = value)) }
    var statsHudY: Int
        get() = settings.general.statsHudY
        set(value) { settings = settings.copy(general = settings.general.copy(statsHudY = value)) }
    var statsHudScale: Float
        get() = settings.general.statsHudScale
        set(value) { settings = settings.copy(general = settings.general.copy(statsHudScale = value)) }

    var showEfficiency: Boolean
        get() = settings.general.showEfficiency
        set(value) { settings = settings.copy(general = settings.general.copy(showEfficiency = value)) }

    var showStatsHudTitle: Boolean
        get() = settings.general.showStatsHudTitle
        set(value) { settings = settings.copy(general = settings.general.copy(showStatsHudTitle = value)) }
    var showAvgSpawnTime: Boolean
        get() = settings.general.showAvgSpawnTime
        set(value) { settings = settings.copy(general = settings.general.copy(showAvgSpawnTime = value)) }
    var showShaftsPerHour: Boolean
        get() = settings.general.showShaftsPerHour
        set(value) { settings = settings.copy(general = settings.general.copy(showShaftsPerHour = value)) }

    var showShaftCount: Boolean
        get() = settings.general.showShaftCount
        set(value) { settings = settings.copy(general = settings.general.copy(showShaftCount = value)) }

    var statsHudLineOrder: List<String>
        get() = settings.general.statsHudLineOrder
        set(value) {
            // The list passes through normalizedHudOrder against StatsHudLineKeys.ALL before it is
            // stored, so the getter may return a different list from the one just assigned.
            settings = settings.copy(
                general = settings.general.copy(
                    statsHudLineOrder = normalizedHudOrder(value, StatsHudLineKeys.ALL),
                ),
            )
        }

    /**
     * This property is read-only, so the editor offers no way to change it.
     */
    val partyTransferCommand: Boolean
        get() = settings.general.partyTransferCommand
}
