/*
 * Counts named calls and times a sampled subset of them, shared across the whole process. start
 * opens a session and clears old stats, or only changes the sample rate if a session is already
 * running. measure wraps a block, updating the shared stats map under the object's lock.
 * summaryLines ranks entries by total measured time. stop ends the session but keeps the stats
 * until reset or the next fresh start.
 */
package dev.jmu.util

import java.util.Locale

object HotPathProfiler {

    enum class StartResult {
        STARTED,
        UPDATED
    }

    @PublishedApi
    internal data class Session(
        val startedAtMs: Long,
        var sampleEvery: Int
    )

    @PublishedApi
    internal data class Stat(
        var totalCalls: Long = 0,
        var sampledCalls: Long = 0,
        var totalNanos: Long = 0,
        var maxNanos: Long = 0
    )

    data class Summary(
        val name: String,
        val totalCalls: Long,
        val sampledCalls: Long,
        val totalNanos: Long,
        val maxNanos: Long
    )

    /**
     * Volatile so that isEnabled and the fast path in measure can read it without taking the lock;
     * null means profiling is off.
     */
    @PublishedApi
    @Volatile
    internal var session: Session? = null

    /**
     * Guarded by the object's lock; summaryLines re-sorts it, so its insertion order is not what
     * gets reported.
     */
    @PublishedApi
    internal val stats = LinkedHashMap<String, Stat>()

    fun start(sampleEvery: Int = 1): StartResult {
        synchronized(this) {
            // Values below 1 become 1, so 0 or -5 mean every call is timed; an active session
            // keeps its start time and stats.
            val normalized = sampleEvery.coerceAtLeast(1)
            val existing = session
            if (existing == null) {
                session = Session(startedAtMs = System.currentTimeMillis(), sampleEvery = normalized)
                stats.clear()
                return StartResult.STARTED
            }
            existing.sampleEvery = normalized
            return StartResult.UPDATED
        }
    }

    /**
     * Stats are left in place, so summaryLines still reports after stopping.
     */
    fun stop(): Boolean {
        synchronized(this) {
            val wasActive = session != null
            session = null
            return wasActive
        }
    }

    fun reset() {
        synchronized(this) {
            stats.clear()
        }
    }

    fun isEnabled(): Boolean {
        return session != null
    }

    fun status(): String {
        synchronized(this) {
            val current = session ?: return "Hot-path profiler is OFF."
            val elapsedMs = (System.currentTimeMillis() - current.startedAtMs).coerceAtLeast(0)
            return "Hot-path profiler is ON (sampleEvery=${current.sampleEvery}, stats=${stats.size}, elapsed=${elapsedMs}ms)."
        }
    }

    fun summaryLines(limit: Int = 12): List<String> {
        synchronized(this) {
            if (stats.isEmpty()) {
                return listOf("Hot-path profiler has no samples yet.")
            }
            val rows = stats.entries.map { entry ->
                Summary(
                    name = entry.key,
                    totalCalls = entry.value.totalCalls,
                    sampledCalls = entry.value.sampledCalls,
                    totalNanos = entry.value.totalNanos,
                    maxNanos = entry.value.maxNanos
                )
            }.sortedByDescending { it.totalNanos }

            // A limit below 1 is treated as 1; the list holds the header plus at most that many
            // rows.
            val out = ArrayList<String>(limit.coerceAtLeast(1) + 1)
            out.add("Hot-path profiler summary:")
            rows.take(limit.coerceAtLeast(1)).forEach { row ->
                val avgUs = if (row.sampledCalls > 0) {
                    row.totalNanos.toDouble() / row.sampledCalls.toDouble() / 1_000.0
                } else {
                    0.0
                }
                val totalMs = row.totalNanos.toDouble() / 1_000_000.0
                val maxMs = row.maxNanos.toDouble() / 1_000_000.0
                out.add(
                    String.format(
                        Locale.US,
                        "%s calls=%d sampled=%d avg=%.2fus max=%.2fms total=%.2fms",
                        row.name,
                        row.totalCalls,
                        row.sampledCalls,
                        avgUs,
                        maxMs,
                        totalMs
                    )
                )
            }
            return out
        }
    }

    // Every call is counted; only every sampleEvery-th call is timed.
    internal inline fun <T> measure(name: String, block: () -> T): T {
        // With no session the block runs without being counted.
        val active = session ?: return block()
        // The counter is bumped before the check, so with sampleEvery=3 calls 1, 4 and 7 are
        // timed.
        val shouldSample = synchronized(this) {
            val stat = stats.getOrPut(name) { Stat() }
            stat.totalCalls++
            ((stat.totalCalls - 1L) % active.sampleEvery).toInt() == 0
        }
        if (!shouldSample) {
            return block()
        }

        val start = System.nanoTime()
        // The finally records the time even when the block throws, and the exception still
        // propagates.
        try {
            return block()
        } finally {
            val elapsed = (System.nanoTime() - start).coerceAtLeast(0)
            synchronized(this) {
                // Looked up again because reset may have emptied the map while the block ran.
                val stat = stats.getOrPut(name) { Stat() }
                stat.sampledCalls++
                stat.totalNanos += elapsed
                if (elapsed > stat.maxNanos) {
                    stat.maxNanos = elapsed
                }
            }
        }
    }
}
