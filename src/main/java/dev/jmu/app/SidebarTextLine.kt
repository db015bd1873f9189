/*
 * Pairs a sidebar line's unstripped string with its cleaned form.
 */
package dev.jmu.app

data class SidebarTextLine(
    val raw: String,
    val clean: String,
)
