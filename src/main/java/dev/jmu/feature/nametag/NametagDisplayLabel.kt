package dev.jmu.feature.nametag

/**
 * Prefix and name strings and colors for one nametag box.
 */
internal data class NametagDisplayLabel(
    val prefixText: String,
    val prefixColor: Int,
    val nameText: String,
    val nameColor: Int,
)
