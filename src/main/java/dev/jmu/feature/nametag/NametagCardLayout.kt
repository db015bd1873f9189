package dev.jmu.feature.nametag

/** Computed layout metrics for a single nametag card. */
internal data class NametagCardLayout(
    val iconScale: Float,
    val textGap: Float,
    val textWidthPx: Float,
    val topWidth: Float,
    val bottomWidth: Float,
    val topHeight: Float,
    val bottomHeight: Float,
    val boxGap: Float,
    val totalHeight: Float,
    val scaledBorder: Float,
    val topPadX: Float,
    val topPadY: Float,
    val bottomPadY: Float,
    val textVerticalInset: Float,
)
