/*
 * Shared fields and search matching for the sealed entry adapter family.
 */
package dev.jmu.gui2.components

sealed interface EntryAdapter {
    val id: String
    val title: String
    val description: String
    val icon: String
    val nested: Boolean
    val visible: () -> Boolean

    /**
     * A blank search matches every entry; otherwise " Col " becomes "col" and must appear in the
     * lowercased title or description.
     */
    fun matches(search: String): Boolean {
        if (search.isBlank()) return true
        val q = search.trim().lowercase()
        return title.lowercase().contains(q) || description.lowercase().contains(q)
    }
}
