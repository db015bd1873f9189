/*
 * Groups entry adapters under a title and subtitle, optionally hidden in overview.
 */
package dev.jmu.gui2.components

data class CardSection(
    val title: String,
    val subtitle: String,
    val entries: List<EntryAdapter>,
    val hiddenInOverview: Boolean = false
)
