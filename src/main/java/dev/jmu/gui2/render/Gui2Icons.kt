/*
 * Draws the play and filter icon textures from the jmu namespace. Each public method passes its
 * own texture to one private helper, which scales the whole 128-pixel square image into the
 * caller's rectangle.
 */
package dev.jmu.gui2.render

import dev.jmu.compat.mc.McCompat

import net.minecraft.class_10799
import net.minecraft.class_2960
import net.minecraft.class_332

object Gui2Icons {
    private val PLAY: class_2960 = McCompat.identifier("jmu", "textures/gui2/icon_play_smooth.png")
    private val FILTER: class_2960 = McCompat.identifier("jmu", "textures/gui2/icon_filter_smooth.png")
    private const val TEXTURE_SIZE = 128

    fun drawPlay(ctx: class_332, x: Int, y: Int, w: Int, h: Int, @Suppress("UNUSED_PARAMETER") _color: Int) {
        draw(ctx, PLAY, x, y, w, h)
    }

    fun drawFilter(ctx: class_332, x: Int, y: Int, w: Int, h: Int, @Suppress("UNUSED_PARAMETER") _color: Int) {
        draw(ctx, FILTER, x, y, w, h)
    }

    private fun draw(ctx: class_332, texture: class_2960, x: Int, y: Int, w: Int, h: Int) {
        // Passes UV origin 0,0 and 128 as both region and texture size, so the full image is
        // stretched to w by h.
        ctx.method_25302(class_10799.field_56883, texture, x, y, 0f, 0f, w, h, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE, TEXTURE_SIZE)
    }
}
