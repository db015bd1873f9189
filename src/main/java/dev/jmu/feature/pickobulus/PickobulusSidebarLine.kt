/*
 * Holds one sidebar line as two strings, raw and clean.
 */
package dev.jmu.feature.pickobulus

data class PickobulusSidebarLine(val raw: String, val clean: String)
