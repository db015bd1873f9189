/*
 * Holds per-HUD sampling state: TPS and FPS history deques created with initial capacities 50 and
 * 30, plus cached FPS and ping and the timestamps of the last samples, with ping and server game
 * time starting at −1.
 */
package dev.jmu.feature.performance

import kotlin.collections.ArrayDeque

class PerformanceHudState {
    val tpsHistory: ArrayDeque<Float> = ArrayDeque(50)
    val fpsHistory: ArrayDeque<Float> = ArrayDeque(30)
    var cachedFps: Int = 0
    var cachedPing: Int = -1
    var lastLiveSample: Long = 0L
    var lastFrameTimeNanos: Long = 0L
    var lastClientTickNanos: Long = 0L
    var lastServerGameTime: Long = -1L
    var lastServerSampleNanos: Long = 0L
    var lastServerTpsEstimate: Float = 20f
    var lastKeepAliveTime: Long = 0L
    var lastTpsUpdate: Long = 0L
}
