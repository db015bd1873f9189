/*
 * Holds an immutable record of player, scoreboard, tab list and nearby-entity state, whose
 * defaults make the empty snapshot report the world as not ready.
 */
package dev.jmu.app

/**
 * 定期捕捉的 Minecraft 遊戲狀態快照。
 * 在 Minecraft runtime 之外也可建構。
 */
data class GameSnapshot(
    val capturedAtMs: Long = 0L,
    val playerName: String? = null,
    val worldReady: Boolean = false,
    val scoreboardTitle: String? = null,
    val scoreboardLines: List<String> = emptyList(),
    val tabHeader: String = "",
    val tabFooter: String = "",
    val tabLines: List<String> = emptyList(),
    val nearbyEntityCount: Int = 0
) {
    companion object {
        val EMPTY = GameSnapshot()
    }
}
