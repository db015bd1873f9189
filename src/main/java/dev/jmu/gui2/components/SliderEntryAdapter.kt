/*
 * Holds what a slider row needs: its id and text, the [min, max] range, an optional step, a getter
 * and setter, and a formatter that defaults to two decimal places.
 */
package dev.jmu.gui2.components

data class SliderEntryAdapter(
    override val id: String,
    override val title: String,
    override val description: String,
    override val icon: String = "",
    override val nested: Boolean = false,
    val min: Double,
    val max: Double,
    val step: Double? = null,
    val get: () -> Double,
    val set: (Double) -> Unit,
    val format: (Double) -> String = { "%.2f".format(it) },
    override val visible: () -> Boolean = { true },
) : EntryAdapter
