/*
 * Per-card memory that updateFade and updateClock read and rewrite on each call.
 */
package dev.jmu.feature.nowplaying

class NowPlayingHudState {
    var lastTrackId: String? = null
    var fadeAlpha: Float = 0f
    var displayTime: Long = 0L
    var clockPosMs: Long = 0L
    var clockTrackId: String? = null
    var lastFrameTimeMs: Long = 0L
    var lastPollPosMs: Long = 0L
}
