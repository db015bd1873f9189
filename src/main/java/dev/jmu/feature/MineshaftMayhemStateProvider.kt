package dev.jmu.feature

/**
 * Provides the state of the active Mineshaft Mayhem perk.
 */
fun interface MineshaftMayhemStateProvider {
    /**
     * Gets the name of the currently active perk, or null if none is known.
     */
    fun getActivePerk(): String?
}
