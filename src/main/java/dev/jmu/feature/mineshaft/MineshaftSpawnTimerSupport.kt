/*
 * Pure helpers for the timer. They compute session averages and rates, match spawn chat messages,
 * apply the duplicate-spawn window and detect Glacite regions in scoreboard lines.
 */
package dev.jmu.feature.mineshaft

internal object MineshaftSpawnTimerSupport {
    const val DUPLICATE_SPAWN_SUPPRESSION_MS = 2000L

    private val glaciteRegions = arrayOf(
        "Glacite Tunnels",
        "Dwarven Base Camp",
        "Mines of Divan",
        "Goblin Queen's Den",
    )

    /**
     * Zero spawns gives 0.0 instead of dividing by zero. Three spawns totalling 270 s average
     * 90.0.
     */
    fun averageSpawnTime(spawnsInSession: Int, totalSpawnTimeInSession: Long): Double =
        if (spawnsInSession == 0) 0.0 else totalSpawnTimeInSession.toDouble() / spawnsInSession

    fun shaftsPerHour(
        spawnsInSession: Int,
        sessionTimerStart: Long,
        now: Long = System.currentTimeMillis(),
    ): Double {
        // Four spawns over 1800 s give 8.0 per hour. A session that has not started, or one with
        // no elapsed time, gives 0.0.
        if (sessionTimerStart == 0L || spawnsInSession == 0) return 0.0
        val durationSec = (now - sessionTimerStart) / 1000.0
        if (durationSec <= 0.0) return 0.0
        return (spawnsInSession / durationSec) * 3600.0
    }

    fun isMineshaftPortalSpawnMessage(text: String): Boolean =
        text.contains("MINESHAFT! A Mineshaft portal spawned nearby!", ignoreCase = true) ||
            text.contains("WOW! You found a Glacite Mineshaft portal!", ignoreCase = true)

    /**
     * lastSpawnAtMs of 0 means no spawn yet. Only a gap from 0 up to 1999 ms counts as a
     * duplicate, so a negative gap does not.
     */
    fun isDuplicateSpawnEvent(lastSpawnAtMs: Long, nowMs: Long): Boolean =
        lastSpawnAtMs > 0L && (nowMs - lastSpawnAtMs) in 0 until DUPLICATE_SPAWN_SUPPRESSION_MS

    /**
     * True if any line contains any region name, ignoring case.
     */
    fun containsGlaciteRegion(lines: Iterable<String>): Boolean =
        lines.any { line ->
            glaciteRegions.any { region ->
                line.contains(region, ignoreCase = true)
            }
        }
}
