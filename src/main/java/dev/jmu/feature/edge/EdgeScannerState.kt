/*
 * Mutable holder for one scanner session. It holds the chunk work queue and its membership sets,
 * the highlights found for each chunk, and the counters and flags that pace polling.
 * EdgeScannerRender reads only flattenedHighlights and the two closest spots.
 */
package dev.jmu.feature.edge

import net.minecraft.class_2338
import java.util.ArrayDeque
import java.util.HashSet
import java.util.LinkedHashMap

class EdgeScannerState {
    val chunkQueue = ArrayDeque<Long>()
    val queuedChunks: MutableSet<Long> = HashSet()
    val scannedChunks: MutableSet<Long> = HashSet()
    /**
     * Keyed by Long chunk keys in insertion order; render draws only from flattenedHighlights, so
     * that list must be rebuilt whenever this map changes.
     */
    val chunkHighlights: MutableMap<Long, List<HighlightEntry>> = LinkedHashMap()
    var flattenedHighlights: List<HighlightEntry> = emptyList()
    var clusters: List<MarkerCluster> = emptyList()

    var inTargetRegion = false
    var scoreboardWarmupTicks = 0
    var scoreboardPollCooldown = 0
    var queueRefreshCooldown = 0
    var activeRegionName = ""
    var activeServerId = ""
    var pendingTransferCheck = false
    var pendingTransferPolls = 0
    var lastModeMask = -1
    var lastPlayerChunkX = Int.MIN_VALUE
    var lastPlayerChunkZ = Int.MIN_VALUE
    var scanRadius = -1

    var announcedActiveSession = false
    var dragonMessageSent = false
    var grottoMessageSent = false
    var closestDragonSpot: class_2338? = null
    var closestGrottoSpot: class_2338? = null
    var closestGrottoCount = 0
}
