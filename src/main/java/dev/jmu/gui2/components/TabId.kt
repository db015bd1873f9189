/*
 * Lists the settings tabs, each pairing a display title with a one-character symbol.
 */
package dev.jmu.gui2.components

enum class TabId(val title: String, val symbol: String) {
    GENERAL("General", "☼"),
    WAYPOINTS("Waypoints", "⌖"),
    MINESHAFTS("Mineshafts", "↗"),
    QOL("QoL", "✦"),
    EXTRAS("Extras", "⚙"),
    EXPERIMENTAL("Experimental", "⚗"),
}
