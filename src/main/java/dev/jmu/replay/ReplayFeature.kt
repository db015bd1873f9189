package dev.jmu.replay

/**
 * Feature domains a trace can cover.
 *
 * [SYSTEM] is not part of [RECORDABLE].
 */
enum class ReplayFeature {
    /**
     * Gson stores these by name in recordedFeatures, so renaming one breaks reading saved traces.
     */
    SYSTEM,
    WISP,
    GEMSTONE,
    MINESHAFT_PORTAL;

    /**
     * linkedSetOf keeps declaration order for iteration.
     */
    companion object {
        /**
         * User-selectable recording domains.
         */
        val RECORDABLE: Set<ReplayFeature> = linkedSetOf(
            WISP,
            GEMSTONE,
            MINESHAFT_PORTAL
        )
    }
}
