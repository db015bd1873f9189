package dev.jmu.replay

/**
 * Versioned on-disk trace format.
 */
data class JmuReplayTrace(
    val schemaVersion: Int = 1,
    val startedAtEpochMs: Long,
    val stoppedAtEpochMs: Long,
    val recordedFeatures: List<ReplayFeature>,
    val eventCount: Int,
    val events: List<JmuReplayEvent>
)
