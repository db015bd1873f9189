/*
 * Holds the data shared between the tick thread and the worker thread that runs actions.
 */
package dev.jmu.feature.nowplaying

import java.nio.file.Path
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class NowPlayingMediaControlState {
    @Volatile
    var pendingPressCount = 0
    @Volatile
    var dispatchAtMs = 0L
    @Volatile
    var scriptPath: Path? = null
    @Volatile
    var pausedSource: String? = null
    /**
     * `pendingPressCount` and `dispatchAtMs` are read and written under this lock.
     */
    val lock = Any()
    val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "JMU-NowPlayingControl").apply { isDaemon = true }
    }
}
