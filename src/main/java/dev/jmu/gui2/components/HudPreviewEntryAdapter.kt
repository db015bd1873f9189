package dev.jmu.gui2.components

import net.minecraft.class_327

/** Entry adapter that builds its own preview component. */
data class HudPreviewEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val preferredHeight: Int = 196,
    val preferredHeightProvider: ((class_327, Int) -> Int)? = null,
    val buildComponent: (class_327) -> UiComponent,
    override val visible: () -> Boolean = { true }
) : EntryAdapter
