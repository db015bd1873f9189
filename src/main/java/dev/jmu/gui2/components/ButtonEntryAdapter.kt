/*
 * Immutable entry that carries a click action; icon, nesting and visibility default to empty,
 * false and always shown.
 */
package dev.jmu.gui2.components

data class ButtonEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val onClick: () -> Unit,
    override val visible: () -> Boolean = { true }
) : EntryAdapter {
    // Delegates to EntryAdapter's default matching.
    override fun matches(search: String): Boolean = super.matches(search)
}
