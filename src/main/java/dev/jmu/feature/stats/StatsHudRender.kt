/*
 * Draws the stats HUD as an optional title followed by one row per line, with each value placed
 * right after its label. The pose is scaled up front and unscaled at the end, and every position
 * is divided by the same scale.
 */
package dev.jmu.feature.stats

import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.HudScaleCap
import net.minecraft.class_310
import net.minecraft.class_332

object StatsHudRender {
    fun render(
        guiGraphics: class_332,
        mc: class_310,
        general: GeneralSettings,
        lines: List<StatsHudLine>,
    ) {
        val font = mc.field_1772
        val userScale = general.statsHudScale.coerceIn(0.6f, 2.5f)
        // The lower bound keeps the divisions below and the inverse scale from dividing by zero.
        val effScale = (HudScaleCap.factor(mc) * userScale).coerceAtLeast(0.01f)
        val pose = guiGraphics.method_51448()
        if (effScale != 1f) {
            pose.scale(effScale, effScale)
        }
        // Dividing by the scale keeps the configured screen position after scaling; an X of 100 at
        // scale 2 becomes 50 in scaled space.
        val x = (general.statsHudX / effScale).toInt()
        var y = (general.statsHudY / effScale).toInt()
        if (general.showStatsHudTitle) {
            guiGraphics.method_51433(font, "§b§lShaft Stats", x, y, -1, true)
            y += font.field_2000 + 2
        }
        for (line in lines) {
            guiGraphics.method_51433(font, line.label, x, y, 0xFFD7D7D7.toInt(), true)
            val vx = x + font.method_1727(line.label)
            guiGraphics.method_51433(font, line.value, vx, y, -1, true)
            y += font.field_2000 + 2
        }
        // Reverses the earlier scale so that later drawing on the same pose is not scaled.
        if (effScale != 1f) {
            pose.scale(1f / effScale, 1f / effScale)
        }
    }
}
