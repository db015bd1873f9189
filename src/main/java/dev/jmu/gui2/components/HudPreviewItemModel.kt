/*
 * Immutable data for one HUD preview row; sampleColor defaults to null.
 */
package dev.jmu.gui2.components

data class HudPreviewItemModel(
    val id: String,
    val title: String,
    val sampleText: String,
    val enabled: Boolean,
    val sampleColor: Int? = null
)
