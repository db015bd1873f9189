/*
 * Route-line labels and their ARGB text colours, drawn above the chips.
 */
package dev.jmu.feature.pickobulus

enum class PickobulusRouteChoice(val label: String, val color: Int) {
    ALTERNATE("Alternate Route", 0xFFF87171.toInt()),
    NORMAL("Normal Route", 0xFF4ADE80.toInt()),
}
