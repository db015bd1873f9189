package dev.jmu.gui2.layout

/**
 * The **desired** size of a layout node: width and height in integer screen pixels.
 *
 * We return it from the measure phase of layout (`measure(availW, availH)`): the parent first asks
 * the children how much they need, and from that it computes boxes. 0×0 means "I want nothing", e.g.
 * for a [Spacer] with no size.
 */
data class Size(
    val w: Int,
    val h: Int,
)
