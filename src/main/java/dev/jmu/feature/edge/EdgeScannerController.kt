/*
 * Drives the Crystal Hollows edge scanner through a shared EdgeScannerState. tick polls the
 * sidebar, and while the player is in a target region it refreshes a nearest-first chunk queue,
 * scans a few queued chunks, rebuilds the clusters and recomputes the closest spots. onGameMessage
 * turns chat hints into faster sidebar polling or a pending transfer check. State is cleared in
 * layers: clearScan drops the scan results, endSession also forgets the server and region, and
 * reset also stops the polling warmup.
 */
package dev.jmu.feature.edge

import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.feature.lastlobby.TrackLastLobbySupport
import dev.jmu.util.JmuChat
import dev.jmu.util.NormalizedTextParsers
import net.minecraft.class_2338
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_8646
import kotlin.math.abs

/**
 * Crystal Hollows edge scanner: while the sidebar names a target region, scans the loaded chunks
 * around the player a few per tick for the marker blocks, groups them into clusters and keeps the
 * closest Golden Dragon and Grotto spots for the renderer, announcing each once per session.
 */
object EdgeScannerController {

    fun tick(state: EdgeScannerState, client: class_310, settings: ExperimentalSettings) {
        if (!settings.crystalHollowsEdgeScannerEnabled) {
            // Resets only once when the feature is switched off, not on every tick.
            if (state.inTargetRegion || state.flattenedHighlights.isNotEmpty()) reset(state)
            return
        }
        val level = client.field_1687 ?: return
        val player = client.field_1724 ?: return

        pollScoreboard(state, level)
        if (!state.inTargetRegion) return
        // Only endSession clears this flag, so leaving and re-entering a region on the same server
        // does not announce again.
        if (!state.announcedActiveSession) {
            state.announcedActiveSession = true
            JmuChat.sendPrefixed("Edge scanner active in ${state.activeRegionName}")
        }

        val enabledTypes = MarkerType.entries.filter { it.isEnabled(settings) }
        // One bit per enabled type by ordinal, so types 0 and 1 together give 3. Any change to the
        // enabled set discards every scanned chunk, because those chunks were searched only for
        // the old types.
        val modeMask = enabledTypes.fold(0) { mask, type -> mask or (1 shl type.ordinal) }
        if (modeMask != state.lastModeMask) {
            state.lastModeMask = modeMask
            clearScan(state)
        }
        // Until a pending transfer is confirmed or dismissed, chunks may still belong to the old lobby.
        if (enabledTypes.isEmpty() || state.pendingTransferCheck) return

        val px = player.method_23317()
        val py = player.method_23318()
        val pz = player.method_23321()
        // Shifting right by 4 turns a block coordinate into its chunk coordinate: 37 gives 2, and
        // -1 gives -1.
        val refreshed = refreshQueue(state, level, player.method_31477() shr 4, player.method_31479() shr 4)
        val scanned = scanQueuedChunks(state, level, enabledTypes)
        if (scanned) {
            // Highlights and clusters are rebuilt from every scanned chunk, not only the new ones.
            state.flattenedHighlights = state.chunkHighlights.values.flatten()
            state.clusters = buildClusters(state.flattenedHighlights)
        }
        // Closest spots are recomputed only when the queue was refreshed or a chunk was scanned,
        // so moving within a chunk leaves them as they were.
        if (scanned || refreshed) updateClosestSpots(state, px, py, pz)
    }

    fun onGameMessage(state: EdgeScannerState, text: String) {
        val lower = NormalizedTextParsers.normalizeText(text).lowercase()
        // A warmup hint makes the sidebar be read on every tick for at least
        // SCOREBOARD_WARMUP_TICKS. A warmup that is already longer is not shortened.
        if (EdgeScannerConstants.warmupHints.any(lower::contains)) {
            state.scoreboardWarmupTicks = maxOf(state.scoreboardWarmupTicks, EdgeScannerConstants.SCOREBOARD_WARMUP_TICKS)
            state.scoreboardPollCooldown = 0
        }
        // Starts the transfer check that pollScoreboard resolves. Until then, tick does no
        // scanning.
        if (lower.contains("sending to server")) {
            state.pendingTransferCheck = true
            state.pendingTransferPolls = 0
        }
    }

    fun onJoin(state: EdgeScannerState) = reset(state)

    fun onDisconnect(state: EdgeScannerState) = reset(state)

    /**
     * During warmup the sidebar is read every tick, otherwise once per active or idle interval. The
     * scanned markers belong to one server: a new server id, or a transfer message followed by a
     * sidebar without a target region, ends the session. Walking out of the regions only pauses it.
     */
    private fun pollScoreboard(state: EdgeScannerState, level: class_638) {
        // Outside warmup, the cooldown is decremented first and the sidebar is read when it
        // reaches 0 or below. A cooldown of 3 therefore reads on the third tick.
        val warm = state.scoreboardWarmupTicks > 0
        if (warm) state.scoreboardWarmupTicks--
        if (!warm && --state.scoreboardPollCooldown > 0) return

        val lines = NormalizedTextParsers.sidebarLines(level, EdgeScannerConstants.SIDEBAR_LINE_LIMIT) { NormalizedTextParsers.normalizeText(it) }
            .map { SidebarLine(it.clean) }
        val title = level.method_8428().method_1189(class_8646.field_45157)?.let { NormalizedTextParsers.normalizeText(it.method_1114().string) }.orEmpty()
        // Regions are tried in targetRegions order, and the first one found in the title or any
        // line is used.
        val region = EdgeScannerConstants.targetRegions.firstOrNull { name ->
            title.contains(name, ignoreCase = true) || lines.any { it.clean.contains(name, ignoreCase = true) }
        }
        val serverId = TrackLastLobbySupport.detectLobbyId(lines.map { it.clean }).orEmpty()
        state.scoreboardPollCooldown = if (region != null) EdgeScannerConstants.ACTIVE_SCOREBOARD_INTERVAL else EdgeScannerConstants.IDLE_SCOREBOARD_INTERVAL

        // Both ids must be known. A missing id, or no id seen yet, never counts as a new server.
        val newServer = serverId.isNotEmpty() && state.activeServerId.isNotEmpty() && serverId != state.activeServerId
        if (newServer || (state.pendingTransferCheck && region == null)) {
            endSession(state)
        } else if (state.pendingTransferCheck && (state.activeServerId.isEmpty() || ++state.pendingTransferPolls >= EdgeScannerConstants.TRANSFER_CONFIRM_GRACE_POLLS)) {
            // Nothing scanned yet, or the server id never changed: no old chunks to keep apart.
            state.pendingTransferCheck = false
        }
        // A read with no server id keeps the previous one.
        if (serverId.isNotEmpty()) state.activeServerId = serverId
        state.inTargetRegion = region != null
        if (region != null) state.activeRegionName = region
    }

    /**
     * Queues every loaded, not yet scanned chunk within the radius, nearest first, when the player
     * changes chunk, the radius changes or the refresh interval runs out.
     */
    private fun refreshQueue(state: EdgeScannerState, level: class_638, chunkX: Int, chunkZ: Int): Boolean {
        // The level's radius value, floored at 2, sets the square to search. Radius 2 covers 5 x 5
        // chunks.
        val radius = level.method_39024().coerceAtLeast(2)
        if (state.queueRefreshCooldown > 0) state.queueRefreshCooldown--
        val moved = chunkX != state.lastPlayerChunkX || chunkZ != state.lastPlayerChunkZ || radius != state.scanRadius
        // Without movement or a radius change, the queue is refreshed only every
        // QUEUE_REFRESH_TICKS. Chunks already queued or scanned are never added again.
        if (!moved && state.queueRefreshCooldown > 0) return false
        state.lastPlayerChunkX = chunkX
        state.lastPlayerChunkZ = chunkZ
        state.scanRadius = radius
        state.queueRefreshCooldown = EdgeScannerConstants.QUEUE_REFRESH_TICKS

        val candidates = ArrayList<Pair<Int, Int>>()
        for (dx in -radius..radius) {
            for (dz in -radius..radius) {
                val key = chunkKey(chunkX + dx, chunkZ + dz)
                if (key in state.scannedChunks || key in state.queuedChunks) continue
                if (level.method_8393(chunkX + dx, chunkZ + dz)) candidates += (chunkX + dx) to (chunkZ + dz)
            }
        }
        // Sorted by ring distance. With the player in chunk 0,0, chunk 3,-1 has distance 3. sortBy
        // is stable, so ties keep their loop order.
        candidates.sortBy { (x, z) -> maxOf(abs(x - chunkX), abs(z - chunkZ)) }
        for ((x, z) in candidates) {
            val key = chunkKey(x, z)
            state.chunkQueue.addLast(key)
            state.queuedChunks += key
        }
        return true
    }

    /**
     * Scans up to CHUNKS_PER_TICK queued chunks, or ENTRY_BURST_CHUNKS while nothing is scanned yet.
     * A chunk that unloaded meanwhile is dropped and can be queued again later.
     */
    private fun scanQueuedChunks(state: EdgeScannerState, level: class_638, types: List<MarkerType>): Boolean {
        val budget = if (state.scannedChunks.isEmpty()) EdgeScannerConstants.ENTRY_BURST_CHUNKS else EdgeScannerConstants.CHUNKS_PER_TICK
        var scannedAny = false
        repeat(budget) {
            // An empty queue ends this tick's scanning early.
            val key = state.chunkQueue.pollFirst() ?: return scannedAny
            state.queuedChunks -= key
            // Inverse of chunkKey: the low 32 bits give x and the high 32 bits give z, so a
            // negative x comes back intact.
            val chunkX = key.toInt()
            val chunkZ = (key shr 32).toInt()
            // return@repeat skips only this chunk, but the chunk still uses one unit of the
            // budget.
            if (!level.method_8393(chunkX, chunkZ)) return@repeat
            val found = scanChunk(level, chunkX, chunkZ, types)
            if (found.isNotEmpty()) state.chunkHighlights[key] = found
            state.scannedChunks += key
            scannedAny = true
        }
        return scannedAny
    }

    private fun scanChunk(level: class_638, chunkX: Int, chunkZ: Int, types: List<MarkerType>): List<HighlightEntry> {
        val found = ArrayList<HighlightEntry>()
        val minY = level.method_31607()
        // The top is inclusive. A world 384 high starting at -64 scans y -64 to 319, which is
        // 98,304 block reads per chunk.
        val maxY = minY + level.method_31605() - 1
        for (x in chunkX shl 4 until (chunkX shl 4) + 16) {
            for (z in chunkZ shl 4 until (chunkZ shl 4) + 16) {
                for (y in minY..maxY) {
                    val pos = class_2338(x, y, z)
                    val block = level.method_8320(pos).method_26204()
                    // The first enabled type whose target blocks include the block wins, so a
                    // block listed under two types is marked only once.
                    val type = types.firstOrNull { block in it.targetBlocks } ?: continue
                    if (type == MarkerType.GROTTO && isInDecorativeGrotto(pos)) continue
                    found += HighlightEntry(pos, type)
                }
            }
        }
        return found
    }

    /**
     * The box is inclusive on every face.
     */
    private fun isInDecorativeGrotto(pos: class_2338): Boolean {
        val min = EdgeScannerConstants.decorativeGrottoMin
        val max = EdgeScannerConstants.decorativeGrottoMax
        return pos.method_10263() in min.method_10263()..max.method_10263() &&
            pos.method_10264() in min.method_10264()..max.method_10264() &&
            pos.method_10260() in min.method_10260()..max.method_10260()
    }

    /**
     * Groups blocks of one type that touch face to face, in first-seen order.
     */
    private fun buildClusters(highlights: List<HighlightEntry>): List<MarkerCluster> {
        // Pairs of position and type, kept in a LinkedHashSet, give fast removal while keeping
        // first-seen order for choosing cluster starts.
        val remaining = highlights.mapTo(LinkedHashSet()) { it.pos to it.type }
        val clusters = ArrayList<MarkerCluster>()
        while (remaining.isNotEmpty()) {
            val start = remaining.first()
            remaining -= start
            val blocks = arrayListOf(start.first)
            var index = 0
            while (index < blocks.size) {
                // Breadth-first flood fill: each position taken from the list adds its unvisited
                // same-type neighbours, so every block joins exactly one cluster.
                val pos = blocks[index++]
                for (direction in EdgeScannerConstants.clusterDirections) {
                    val neighbour = pos.method_10093(direction) to start.second
                    // Removing a neighbour from remaining marks it as visited. A neighbour of
                    // another type is a different pair and stays in the set.
                    if (remaining.remove(neighbour)) blocks += neighbour.first
                }
            }
            clusters += MarkerCluster(start.second, blocks)
        }
        return clusters
    }

    /**
     * For each type, the closest spot is the nearest block of the nearest cluster; each is
     * announced the first time it is found in a session.
     */
    private fun updateClosestSpots(state: EdgeScannerState, px: Double, py: Double, pz: Double) {
        fun distanceSq(pos: class_2338): Double {
            val dx = pos.method_10263() + 0.5 - px
            val dy = pos.method_10264() + 0.5 - py
            val dz = pos.method_10260() + 0.5 - pz
            // Measured to the block centre and left squared, which is enough for comparison. Block
            // 10, 64, 5 seen from 10.5, 64.5, 7.5 gives 4.0.
            return dx * dx + dy * dy + dz * dz
        }
        fun closest(type: MarkerType): Pair<class_2338, Int>? = state.clusters
            .filter { it.type == type }
            .map { cluster -> cluster.blocks.minBy(::distanceSq) to cluster.blocks.size }
            .minByOrNull { distanceSq(it.first) }

        val dragon = closest(MarkerType.DRAGON)
        state.closestDragonSpot = dragon?.first
        val grotto = closest(MarkerType.GROTTO)
        state.closestGrottoSpot = grotto?.first
        // The count is the size of the whole nearest cluster, not just its nearest block.
        state.closestGrottoCount = grotto?.second ?: 0

        // Each message goes out once per session. The spot itself keeps updating as the player
        // moves.
        if (dragon != null && !state.dragonMessageSent) {
            state.dragonMessageSent = true
            JmuChat.sendPrefixed("Golden Dragon spot found at ${formatPos(dragon.first)}")
        }
        if (grotto != null && !state.grottoMessageSent) {
            state.grottoMessageSent = true
            JmuChat.sendPrefixed("Grotto found at ${formatPos(grotto.first)} (${grotto.second} blocks)")
        }
    }

    private fun formatPos(pos: class_2338): String = "${pos.method_10263()}, ${pos.method_10264()}, ${pos.method_10260()}"

    /**
     * x fills the low 32 bits, masked so that a negative x cannot set z's bits, and z fills the
     * high 32 bits. x 1 and z 2 pack to (2 shl 32) or 1.
     */
    private fun chunkKey(chunkX: Int, chunkZ: Int): Long = (chunkX.toLong() and 0xFFFFFFFFL) or (chunkZ.toLong() shl 32)

    private fun clearScan(state: EdgeScannerState) {
        state.chunkQueue.clear()
        state.queuedChunks.clear()
        state.scannedChunks.clear()
        state.chunkHighlights.clear()
        state.flattenedHighlights = emptyList()
        state.clusters = emptyList()
        // scanRadius -1 never equals a real radius, which is at least 2, so the next refreshQueue
        // always rebuilds the queue.
        state.lastPlayerChunkX = Int.MIN_VALUE
        state.lastPlayerChunkZ = Int.MIN_VALUE
        state.scanRadius = -1
        state.queueRefreshCooldown = 0
        state.dragonMessageSent = false
        state.grottoMessageSent = false
        state.closestDragonSpot = null
        state.closestGrottoSpot = null
        state.closestGrottoCount = 0
    }

    /**
     * Ends the session but keeps the scoreboard poll counters, so a warmup started by a transfer
     * message keeps running.
     */
    private fun endSession(state: EdgeScannerState) {
        clearScan(state)
        state.inTargetRegion = false
        state.activeRegionName = ""
        state.activeServerId = ""
        state.pendingTransferCheck = false
        state.pendingTransferPolls = 0
        // With fewer than 32 marker types no mask can equal -1, so the next tick treats the mask
        // as changed.
        state.lastModeMask = -1
        state.announcedActiveSession = false
    }

    private fun reset(state: EdgeScannerState) {
        endSession(state)
        // Unlike endSession, this also stops any warmup and lets the next tick read the sidebar at
        // once.
        state.scoreboardWarmupTicks = 0
        state.scoreboardPollCooldown = 0
    }
}
