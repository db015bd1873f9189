/*
 * Exposes every variant hook by delegating all calls to VariantHooksImpl.
 */
package dev.jmu.compat.variant

object VariantCompat : JmuVariantHooks by VariantHooksImpl
