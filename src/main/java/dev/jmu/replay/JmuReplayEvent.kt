/*
 * Describes one recorded replay event: its feature, type and an offset value, plus optional
 * details such as text, channel, player position and captured scoreboard and tab lines, which stay
 * null or empty when unset.
 */
package dev.jmu.replay

data class JmuReplayEvent(
    val feature: ReplayFeature,
    val type: ReplayEventType,
    val offsetMs: Long,
    val text: String? = null,
    val channel: String? = null,
    val reason: String? = null,
    val worldTimeTicks: Long? = null,
    val heldItemId: String? = null,
    val heldItemName: String? = null,
    val hoverTexts: List<String> = emptyList(),
    val snapshotScoreboardLines: List<String> = emptyList(),
    val snapshotTabLines: List<String> = emptyList(),
    val playerX: Double? = null,
    val playerY: Double? = null,
    val playerZ: Double? = null,
    val weight: Double? = null,
    val sourceMask: Int? = null,
    val occurrences: Int? = null,
    val debugCapture: Boolean? = null,
)
