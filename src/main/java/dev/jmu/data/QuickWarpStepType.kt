/*
 * Lists the kinds of quick-warp step and the behaviours each one turns on. next() steps through
 * all four in a fixed loop.
 */
package dev.jmu.data

enum class QuickWarpStepType {
    ETHERWARP,
    FAST,
    EXACT,
    PICKOBULUS;

    fun usesEtherwarp(): Boolean = this == ETHERWARP || this == FAST || this == EXACT

    fun usesPickobulusAction(): Boolean = this == PICKOBULUS

    fun usesStoredRotation(): Boolean = this == EXACT || this == PICKOBULUS

    fun supportsRandomization(): Boolean = this == EXACT || this == PICKOBULUS

    /**
     * PICKOBULUS wraps back to ETHERWARP, so four calls return to the start.
     */
    fun next(): QuickWarpStepType = when (this) {
        ETHERWARP -> FAST
        FAST -> EXACT
        EXACT -> PICKOBULUS
        PICKOBULUS -> ETHERWARP
    }
}
