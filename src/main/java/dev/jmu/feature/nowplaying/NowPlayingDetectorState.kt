/*
 * Shared between the poll thread and the start and stop calls; stop resets it.
 */
package dev.jmu.feature.nowplaying

import dev.jmu.feature.NowPlayingDetector
import java.nio.file.Path
import java.util.concurrent.atomic.AtomicReference

/**
 * Mutable background polling state for the now-playing detector.
 */
internal class NowPlayingDetectorState {
    val current = AtomicReference<NowPlayingDetector.NowPlayingInfo?>(null)
    var scriptPath: Path? = null
    @Volatile var running: Boolean = false
    var pollThread: Thread? = null
    /**
     * Title|artist key of the track whose art lastArtBase64 holds; blank until the first result.
     */
    var lastTrackKey: String = ""
    var lastArtBase64: String? = null
}
