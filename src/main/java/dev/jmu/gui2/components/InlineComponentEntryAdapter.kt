package dev.jmu.gui2.components

import net.minecraft.class_327

data class InlineComponentEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String = "",
    override val icon: String = "",
    override val nested: Boolean = false,
    val preferredHeight: Int = 46,
    val buildComponent: (class_327) -> UiComponent,
    override val visible: () -> Boolean = { true }
) : EntryAdapter {
    // Delegates to the EntryAdapter default; preferredHeight and buildComponent play no part in
    // search.
    override fun matches(search: String): Boolean = super.matches(search)
}
