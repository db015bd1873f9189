/*
 * Maps each MarkerType to its ExperimentalSettings toggle; the exhaustive when stops compiling if
 * a MarkerType constant lacks a branch.
 */
@file:JvmName("EdgeScannerStateKt")

package dev.jmu.feature.edge

import dev.jmu.config.model.ExperimentalSettings

fun MarkerType.isEnabled(settings: ExperimentalSettings): Boolean = when (this) {
    MarkerType.DRAGON -> settings.crystalHollowsEdgeGoldenDragon
    MarkerType.GROTTO -> settings.crystalHollowsEdgeGrotto
}
