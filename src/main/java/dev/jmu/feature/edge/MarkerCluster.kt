/*
 * A list of positions sharing one MarkerType; EdgeScannerState keeps these in its clusters list.
 */
package dev.jmu.feature.edge

import net.minecraft.class_2338

data class MarkerCluster(
    val type: MarkerType,
    val blocks: List<class_2338>
)
