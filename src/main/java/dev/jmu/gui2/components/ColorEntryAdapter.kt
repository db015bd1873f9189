/*
 * Pairs an entry's id, text and visibility check with lambdas that read and write an Int color.
 */
package dev.jmu.gui2.components

data class ColorEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val getColor: () -> Int,
    val setColor: (Int) -> Unit,
    override val visible: () -> Boolean = { true },
) : EntryAdapter
