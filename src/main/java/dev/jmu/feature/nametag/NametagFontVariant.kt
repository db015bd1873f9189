package dev.jmu.feature.nametag

import net.minecraft.class_2561

/**
 * Scale multiplier and text wrapper for a nametag font.
 */
internal data class NametagFontVariant(
    val scaleMultiplier: Float,
    val wrap: (String) -> class_2561,
)
