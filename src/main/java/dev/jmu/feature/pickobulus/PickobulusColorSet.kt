package dev.jmu.feature.pickobulus

/**
 * ARGB colours of one chip: gradient fill, border and label.
 */
internal data class PickobulusColorSet(val fillTop: Int, val fillBottom: Int, val border: Int, val text: Int)
