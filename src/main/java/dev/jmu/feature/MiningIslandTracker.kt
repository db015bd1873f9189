/*
 * Keeps two flags saying whether the sidebar names a mining location or one of a smaller
 * shaft-stats subset, reading the sidebar only during a warmup window. Joins and hint-bearing chat
 * lines start a 100-tick warmup and clear both flags, disconnects clear all state, and the
 * end-of-tick callback does the polling. init must run to register these handlers, and until
 * bindServices runs, reads see GameSnapshot.EMPTY. Outside a warmup the flags keep their last
 * polled values.
 */
package dev.jmu.feature

import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.app.SidebarText
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents
import net.minecraft.class_310

object MiningIslandTracker {
    /**
     * Matched as case-insensitive substrings of sidebar lines; every shaftStatsLocations entry is
     * also listed here, so a shaft-stats match always comes with a mining match.
     */
    private val miningLocations = listOf(
        "Dwarven Base Camp",
        "Dwarven Mines",
        "Dwarven Village",
        "The Lift",
        "The Forge",
        "Glacite Tunnels",
        "Glacite Mineshaft",
        "Fairy Grotto",
        "Vanguard",
        "Crystal Nucleus",
        "Jungle",
        "Mithril Deposits",
        "Precursor Remnants",
        "Goblin Holdout",
    )
    private val shaftStatsLocations = setOf(
        "Dwarven Base Camp",
        "Glacite Tunnels",
        "Glacite Mineshaft",
        "Fairy Grotto",
        "Vanguard",
    )

    /**
     * With the cooldown reset to 5 after each read, reads fall on warmup ticks 1, 7, 13 and so on,
     * giving 17 reads in a 100-tick warmup, the last on tick 97.
     */
    private const val POLL_INTERVAL_TICKS = 5

    /** Ticks after a transition during which the sidebar is polled. */
    private const val WARMUP_TICKS = 100

    /**
     * Lowercase chat fragments that suggest a server or island switch; any match
     * restarts the warmup.
     */
    private val warmupHints = listOf(
        "sending to server", "warping", "traveling", "warp",
        "dwarven", "glacite", "fairy", "vanguard", "crystal nucleus",
        "jungle", "mithril deposits", "precursor remnants", "goblin holdout",
    )

    private var warmupTicks = 0
    private var pollCooldown = 0
    private var onMiningIsland = false
    private var onShaftStatsIsland = false

    /** Source of the current game snapshot; rebound to the services' snapshot store by [bindServices]. */
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    fun bindServices(services: JmuServices) {
        snapshotProvider = { services.snapshots.current }
    }

    fun init() {
        // Every join starts a fresh warmup so the new sidebar gets read.
        ClientPlayConnectionEvents.JOIN.register { _, _, _ -> beginWarmup() }
        // Reset on disconnect so stale flags can't carry across a relog.
        ClientPlayConnectionEvents.DISCONNECT.register { _, _ -> reset() }
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            val clean = SidebarText.clean(message.string).lowercase()
            // Any chat line naming a listed area restarts the warmup, not only warp notices, and
            // the lowercasing makes the match case-blind.
            if (warmupHints.any(clean::contains)) beginWarmup()
        }
        ClientTickEvents.END_CLIENT_TICK.register { client -> tick(client) }
    }

    fun isOnMiningIsland(): Boolean = onMiningIsland

    fun isOnShaftStatsIsland(): Boolean = onShaftStatsIsland

    /**
     * Zeroing the cooldown makes the first read happen on the very next tick, so the cleared flags
     * stay false for at most one tick.
     */
    private fun beginWarmup() {
        warmupTicks = WARMUP_TICKS
        pollCooldown = 0
        onMiningIsland = false
        onShaftStatsIsland = false
    }

    private fun reset() {
        warmupTicks = 0
        pollCooldown = 0
        onMiningIsland = false
        onShaftStatsIsland = false
    }

    private fun tick(client: class_310) {
        // While either client field is null, the flags are forced false and the warmup counter is
        // not spent, so the remaining reads wait.
        if (client.field_1724 == null || client.field_1687 == null) {
            onMiningIsland = false
            onShaftStatsIsland = false
            return
        }
        if (warmupTicks <= 0) return
        warmupTicks--
        if (pollCooldown > 0) { pollCooldown--; return }
        pollCooldown = POLL_INTERVAL_TICKS
        val state = readSidebarState(snapshotProvider())
        onMiningIsland = state.first
        onShaftStatsIsland = state.second
    }

    /**
     * A line holding Glacite Tunnels, for example, sets both flags at once and ends the scan.
     */
    private fun readSidebarState(snapshot: GameSnapshot): Pair<Boolean, Boolean> {
        var mining = false
        var shaftStats = false
        for (line in snapshot.scoreboardLines) {
            if (!mining && miningLocations.any { line.contains(it, ignoreCase = true) }) mining = true
            if (!shaftStats && shaftStatsLocations.any { line.contains(it, ignoreCase = true) }) shaftStats = true
            // Stop once both flags are set.
            if (mining && shaftStats) break
        }
        return mining to shaftStats
    }
}
