package dev.jmu.feature.corpse

import net.minecraft.class_243

/**
 * Lapis corpse radar: the corpses it tracks are ordered nearest first by [PlayerDistanceComparator].
 */
object LapisCorpseRadar {
    /** A tracked corpse at its world position. */
    data class RadarCorpse(val pos: class_243)
}
