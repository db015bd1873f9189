/*
 * A fixed set of settings groups, each with its own label string.
 */
package dev.jmu.client.gui.model

enum class SettingCategory(
    val label: String,
) {
    GENERAL("General"),
    WAYPOINTS("Waypoints"),
    JASPER_PBS("Shaft PBs"),
    CAMPFIRE_QOL("Campfire QOL"),
    TIMERS("Timers"),
}
