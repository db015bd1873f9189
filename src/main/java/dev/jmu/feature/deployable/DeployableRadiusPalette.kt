/*
 * Holds a fixed radius, two height offsets, and ring and highlight colors chosen by lantern type.
 */
package dev.jmu.feature.deployable

import dev.jmu.feature.DeployableRadiusTracker

object DeployableRadiusPalette {
    const val RADIUS = 30.0
    const val RING_Y_OFFSET = 0.05
    /**
     * This is 0.03 above RING_Y_OFFSET, so anything drawn at one offset stays 0.03 apart from
     * anything drawn at the other.
     */
    const val HIGHLIGHT_Y_OFFSET = 0.08
    const val INSIDE_SPHERE_MIST_COLOR = 0x3328AFFF

    /**
     * Each array holds four values; every ring array ends in 208 and every highlight array in 74,
     * so the types differ only in the first three.
     */
    private val wispRing = intArrayOf(30, 76, 102, 208)
    private val wispHighlight = intArrayOf(102, 217, 255, 74)

    private val basicRing = intArrayOf(144, 60, 4, 208)
    private val basicHighlight = intArrayOf(233, 126, 0, 74)

    private val mithrilRing = intArrayOf(7, 52, 45, 208)
    private val mithrilHighlight = intArrayOf(68, 186, 173, 74)

    private val titaniumRing = intArrayOf(61, 64, 66, 208)
    private val titaniumHighlight = intArrayOf(109, 113, 117, 74)

    private val glaciteRing = intArrayOf(16, 28, 49, 208)
    private val glaciteHighlight = intArrayOf(45, 61, 89, 74)

    /**
     * The when has no else, so it compiles only while every LanternType is listed; the shared
     * array itself is returned, not a copy, so writing to it changes the color for every later
     * call.
     */
    fun ringColorFor(type: DeployableRadiusTracker.LanternType): IntArray = when (type) {
        DeployableRadiusTracker.LanternType.WISP -> wispRing
        DeployableRadiusTracker.LanternType.GLACITE -> glaciteRing
        DeployableRadiusTracker.LanternType.TITANIUM -> titaniumRing
        DeployableRadiusTracker.LanternType.MITHRIL -> mithrilRing
        DeployableRadiusTracker.LanternType.BASIC -> basicRing
    }

    fun highlightColorFor(type: DeployableRadiusTracker.LanternType): IntArray = when (type) {
        DeployableRadiusTracker.LanternType.WISP -> wispHighlight
        DeployableRadiusTracker.LanternType.GLACITE -> glaciteHighlight
        DeployableRadiusTracker.LanternType.TITANIUM -> titaniumHighlight
        DeployableRadiusTracker.LanternType.MITHRIL -> mithrilHighlight
        DeployableRadiusTracker.LanternType.BASIC -> basicHighlight
    }
}
