/*
 * Holds one sidebar line's text, compared by value as a data class.
 */
package dev.jmu.feature.edge

data class SidebarLine(
    val clean: String,
)
