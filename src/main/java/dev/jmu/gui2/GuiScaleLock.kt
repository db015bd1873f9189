package dev.jmu.gui2

import dev.jmu.compat.mc.McCompat

import net.minecraft.class_310

/**
 * Forces a specific GUI scale while a screen is open and can restore the
 * scale that was active before it was first applied.
 */
class GuiScaleLock(private val targetScale: Int = 2) {
    /**
     * Holds the scale seen on the first apply only, and stays null until apply runs with a client.
     */
    private var previousScale: Int? = null

    fun apply(client: class_310?) {
        val mc = client ?: return
        val scaleOption = mc.field_1690.method_42474()
        // Captured only once, so a repeated apply (init runs again on resize) never records the
        // forced target as the original.
        if (previousScale == null) {
            previousScale = scaleOption.method_41753()
        }

        if (scaleOption.method_41753() != targetScale) {
            scaleOption.method_41748(targetScale)
            McCompat.resizeGui(mc)
        }
    }

    fun restore(client: class_310?) {
        val mc = client ?: return
        val prev = previousScale ?: return
        // Nothing to undo when the original already equals the target, so no resize is triggered.
        if (prev != targetScale) {
            mc.field_1690.method_42474().method_41748(prev)
            McCompat.resizeGui(mc)
        }
    }

    fun originalScaleOr(currentScale: Int): Int = previousScale ?: currentScale
}
