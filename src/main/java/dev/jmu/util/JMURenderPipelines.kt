/*
 * Holds render types built once through McCompat when the object initializes. Each xray field
 * comes from the same factory call as its plain counterpart. The *_TYPE fields alias those same
 * instances, and calling the empty init forces initialization.
 */
package dev.jmu.util

import dev.jmu.compat.mc.McCompat
import kotlin.jvm.JvmField
import net.minecraft.class_1921

object JMURenderPipelines {

    @JvmField
    val LINES: class_1921 = McCompat.linesRenderType()

    @JvmField
    val LINES_XRAY: class_1921 = McCompat.linesRenderType()

    @JvmField
    val FILLED: class_1921 = McCompat.debugQuadsRenderType()

    @JvmField
    val FILLED_XRAY: class_1921 = McCompat.debugQuadsRenderType()

    @JvmField
    val LINES_TYPE: class_1921 = LINES

    @JvmField
    val LINES_XRAY_TYPE: class_1921 = LINES_XRAY

    @JvmField
    val FILLED_TYPE: class_1921 = FILLED

    @JvmField
    val FILLED_XRAY_TYPE: class_1921 = FILLED_XRAY

    fun init() {
    }
}
