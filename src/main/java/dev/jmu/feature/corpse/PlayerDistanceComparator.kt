/*
 * Sorts radar corpses in ascending order of the method_1025 value between each corpse position and
 * a player position fixed at construction, so a moved player needs a new comparator.
 */
package dev.jmu.feature.corpse

import net.minecraft.class_243

class PlayerDistanceComparator(
    private val playerPos: class_243,
) : Comparator<LapisCorpseRadar.RadarCorpse> {
    // Orders by squared distance to the player
    override fun compare(a: LapisCorpseRadar.RadarCorpse, b: LapisCorpseRadar.RadarCorpse): Int =
        compareValues(
            a.pos.method_1025(playerPos),
            b.pos.method_1025(playerPos),
        )
}
