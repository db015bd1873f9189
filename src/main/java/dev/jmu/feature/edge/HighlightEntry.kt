/*
 * Pairs one position with the MarkerType whose color EdgeScannerRender uses for its outline.
 */
package dev.jmu.feature.edge

import net.minecraft.class_2338

data class HighlightEntry(
    val pos: class_2338,
    val type: MarkerType
)
