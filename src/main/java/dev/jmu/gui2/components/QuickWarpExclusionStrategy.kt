/*
 * Supplies a Gson ExclusionStrategy that never skips whole classes and decides field by field from
 * the field name and the current variant.
 */
package dev.jmu.gui2.components

import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes

import dev.jmu.compat.variant.VariantCompat

// Leaves out quickWarp* fields unless running the client variant.
class QuickWarpExclusionStrategy internal constructor() : ExclusionStrategy {
    override fun shouldSkipClass(clazz: Class<*>): Boolean = false

    override fun shouldSkipField(f: FieldAttributes): Boolean {
        // The variant is checked on every call, so the result follows VariantCompat at
        // serialization time.
        return !VariantCompat.isClientVariant() && f.name.startsWith("quickWarp")
    }
}
