/*
 * Holds an entry whose height and UI component come from caller-supplied functions, both given a
 * class_327 instance.
 */
package dev.jmu.gui2.components

import net.minecraft.class_327

/**
 * preferredHeight also receives an Int; neither function runs here, so whoever reads this adapter
 * decides when each is called.
 */
data class NameCollectionEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val preferredHeight: (class_327, Int) -> Int,
    val buildComponent: (class_327) -> UiComponent,
    override val visible: () -> Boolean = { true }
) : EntryAdapter
