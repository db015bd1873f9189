/*
 * Writes a replay trace to a temporary file and reads it back, expecting an equal trace.
 */
package dev.jmu.replay

import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class JmuReplayTraceCodecTest {
    @TempDir
    lateinit var dir: Path

    @Test
    fun traceSurvivesAWriteAndReadWithUnsetFieldsLeftNull() {
        // Each event sets only a few fields; the rest stay at their defaults, and the round trip
        // must keep them null rather than fill them in.
        val events = listOf(
            JmuReplayEvent(ReplayFeature.WISP, ReplayEventType.WISP_RIGHT_CLICK, 5L, snapshotScoreboardLines = listOf("Mana: 1250/2500"), playerX = 1.5, heldItemId = "WILL_O_WISP"),
            JmuReplayEvent(ReplayFeature.MINESHAFT_PORTAL, ReplayEventType.MINESHAFT_CAPTURE_BEGIN, 9L, debugCapture = true),
        )
        val trace = JmuReplayTrace(startedAtEpochMs = 1L, stoppedAtEpochMs = 2L, recordedFeatures = listOf(ReplayFeature.WISP, ReplayFeature.MINESHAFT_PORTAL), eventCount = 2, events = events)
        val file = dir.resolve("trace.json")
        JmuReplayTraceCodec.write(file, trace)
        assertEquals(trace, JmuReplayTraceCodec.read(file))
    }
}
