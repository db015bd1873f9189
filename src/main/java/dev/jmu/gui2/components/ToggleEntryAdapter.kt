/*
 * Describes a boolean entry whose value is read and written through the get and set lambdas.
 */
package dev.jmu.gui2.components

data class ToggleEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val get: () -> Boolean,
    val set: (Boolean) -> Unit,
    override val visible: () -> Boolean = { true }
) : EntryAdapter
