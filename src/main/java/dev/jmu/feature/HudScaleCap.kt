package dev.jmu.feature

import net.minecraft.class_310

/**
 * Returns a factor that shrinks HUD rendering when the GUI scale exceeds [MAX_GUI_SCALE].
 */
object HudScaleCap {
    private const val MAX_GUI_SCALE = 3.0f

    fun factor(mc: class_310): Float {
        val currentScale = mc.method_22683().method_4495().coerceAtLeast(1.0f)
        // The factor brings the effective scale back to the cap: scale 4 gives 0.75 and 6 gives
        // 0.5, while 3 or less gives 1.0.
        return if (currentScale > MAX_GUI_SCALE) {
            MAX_GUI_SCALE / currentScale
        } else {
            1.0f
        }
    }
}
