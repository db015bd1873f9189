/*
 * Holds an entry with only the shared EntryAdapter fields; only id and title need values, and it
 * adds no behaviour.
 */
package dev.jmu.gui2.components

data class NowPlayingPreviewEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String = "",
    override val icon: String = "",
    override val nested: Boolean = false,
    override val visible: () -> Boolean = { true }
) : EntryAdapter
