/*
 * Pairs each marker kind with an RGBA colour and the set of block types it targets.
 */
package dev.jmu.feature.edge

import java.awt.Color

import net.minecraft.class_2246
import net.minecraft.class_2248

enum class MarkerType(val color: Color, val targetBlocks: Set<class_2248>) {
    DRAGON(Color(240, 196, 101, 255), setOf(class_2246.field_9979)),
    GROTTO(Color(221, 122, 255, 255), setOf(class_2246.field_10574));
}
