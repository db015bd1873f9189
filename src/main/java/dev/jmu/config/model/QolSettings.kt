/*
 * Holds immutable quality-of-life settings for two features: tracking named griefers, with chat
 * and popup alerts, and tracking the last lobby, with a popup. Any field not supplied takes its
 * default.
 */
package dev.jmu.config.model

/**
 * Being a data class, it is changed by copy() with named fields. Colour literals like 0xFFFF5555
 * exceed Int.MAX_VALUE, so toInt() keeps the same 32 ARGB bits as a negative Int. Popup timings
 * are counted in ticks.
 */
data class QolSettings(
    val trackGriefersEnabled: Boolean = false,
    val trackedGrieferNames: List<String> = emptyList(),
    val trackGriefersPrintChat: Boolean = true,
    val trackGriefersPopupEnabled: Boolean = true,
    val grieferPopupShowTitle: Boolean = true,
    val grieferPopupShowNames: Boolean = true,
    val grieferPopupFadeInTicks: Int = 5,
    val grieferPopupStayTicks: Int = 60,
    val grieferPopupFadeOutTicks: Int = 10,
    val grieferPopupX: Int = -1,
    val grieferPopupY: Int = -1,
    val grieferPopupScale: Float = 1.0f,
    val grieferPopupTitleText: String = "{title}",
    val grieferPopupTitleColor: Int = 0xFFFF5555.toInt(),
    val grieferPopupNamesColor: Int = 0xFFFFFFFF.toInt(),

    val trackLastLobbyEnabled: Boolean = false,
    val trackLastLobbyPopupFadeInTicks: Int = 5,
    val trackLastLobbyPopupStayTicks: Int = 50,
    val trackLastLobbyPopupFadeOutTicks: Int = 10,
    val trackLastLobbyPopupX: Int = -1,
    val trackLastLobbyPopupY: Int = -1,
    val trackLastLobbyPopupScale: Float = 1.0f,
    val trackLastLobbyPopupText: String = "SAME LOBBY!",
    val trackLastLobbyPopupColor: Int = 0xFFFF3333.toInt(),
    val trackLastLobbyPrintToChat: Boolean = false
)
