/*
 * Holds an entry whose string value is read and written through caller-supplied getKey and setKey
 * functions, rather than stored here.
 */
package dev.jmu.gui2.components

/**
 * Only id, title, description and both accessors are required; visible defaults to always true.
 */
data class KeybindEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val getKey: () -> String,
    val setKey: (String) -> Unit,
    override val visible: () -> Boolean = { true }
) : EntryAdapter
