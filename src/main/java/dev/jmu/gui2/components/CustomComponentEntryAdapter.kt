/*
 * Describes an entry whose body is a UiComponent that buildComponent makes from a class_327, with
 * a fixed preferredHeight and an optional provider taking class_327 and an Int.
 */
package dev.jmu.gui2.components

import net.minecraft.class_327

data class CustomComponentEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val preferredHeight: Int,
    val preferredHeightProvider: ((class_327, Int) -> Int)? = null,
    val buildComponent: (class_327) -> UiComponent,
    override val visible: () -> Boolean = { true },
) : EntryAdapter
