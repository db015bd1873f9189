/*
 * Supplies the card sizes, fade stepping, smoothed playback clock and time formatting used by
 * NowPlayingHudRender. updateFade and updateClock both key on trackId and keep their progress in a
 * NowPlayingHudState. Each steps that state once per call, so its timing depends on being called
 * once per frame. The clock runs forward locally between position polls and is corrected whenever
 * the polled position moves.
 */
package dev.jmu.feature.nowplaying

import dev.jmu.config.model.NowPlayingDisplayMode
import dev.jmu.feature.NowPlayingDetector
import java.util.Locale
import kotlin.math.max

object NowPlayingHudSupport {
    /**
     * Caps each clock step, so a long gap between frames advances the position by at most 200 ms.
     */
    private const val MAX_FRAME_DELTA_MS = 200L
    private const val BACKWARD_SEEK_RESET_MS = 5_000L

    fun baseWidth(
        mode: NowPlayingDisplayMode,
        track: NowPlayingDetector.NowPlayingInfo?,
        baseHeight: Float,
        titleWidth: (String) -> Float,
    ): Float =
        when (mode) {
            NowPlayingDisplayMode.COMPACT -> 150f
            NowPlayingDisplayMode.NORMAL -> 180f
            NowPlayingDisplayMode.LONG -> 240f
            // The TITLE width follows the title: its measured width plus baseHeight - 12 plus 24,
            // clamped to 180..350; a 200-wide title on a 60-high card gives 272.
            NowPlayingDisplayMode.TITLE ->
                if (track != null) {
                    val padding = 6f
                    val imgSize = baseHeight - (padding * 2f)
                    val titleW = titleWidth(track.title)
                    (titleW + imgSize + 24f).coerceIn(180f, 350f)
                } else {
                    180f
                }
        }

    fun baseHeight(mode: NowPlayingDisplayMode): Float =
        if (mode == NowPlayingDisplayMode.COMPACT) {
            50f
        } else {
            60f
        }

    /**
     * Tracks with the same title and artist share an id, so moving between them resets neither the
     * fade timing nor the clock.
     */
    fun trackId(track: NowPlayingDetector.NowPlayingInfo): String = track.title + "-" + track.artist

    fun updateFade(
        state: NowPlayingHudState,
        trackId: String,
        track: NowPlayingDetector.NowPlayingInfo,
        now: Long,
    ): Float {
        // A new id restarts the 5-second display window checked below.
        if (trackId != state.lastTrackId) {
            state.lastTrackId = trackId
            state.displayTime = now
        }
        val hasSession =
            track.title.isNotBlank() || track.artist.isNotBlank() || track.durationMs > 0L || track.progressMs > 0L
        // Stay visible while playing, shortly after the last update, and shortly after a track change
        val isVisible =
            hasSession &&
                (track.isPlaying || now - track.lastUpdateLocalMs < 7500L || now - state.displayTime < 5000L)
        // Fading in takes 10 calls to go from 0 to 1; fading out takes 20.
        state.fadeAlpha =
            if (isVisible) {
                (state.fadeAlpha + 0.1f).coerceAtMost(1f)
            } else {
                (state.fadeAlpha - 0.05f).coerceAtLeast(0f)
            }
        return state.fadeAlpha
    }

    fun updateClock(state: NowPlayingHudState, track: NowPlayingDetector.NowPlayingInfo, now: Long): Long {
        val id = trackId(track)
        // On a track change the clock restarts from the polled position, and no elapsed time is
        // added on this call.
        if (id != state.clockTrackId) {
            state.clockPosMs = track.progressMs
            state.clockTrackId = id
            state.lastFrameTimeMs = now
            state.lastPollPosMs = track.progressMs
            return clampToDuration(state.clockPosMs, track.durationMs)
        }

        val frameDelta = (now - state.lastFrameTimeMs).coerceIn(0L, MAX_FRAME_DELTA_MS)
        state.lastFrameTimeMs = now
        if (track.isPlaying) state.clockPosMs += frameDelta

        val pollPos = track.progressMs
        // Only a changed poll corrects the clock. A later position jumps it forward; an earlier
        // one snaps it back only when the clock is more than 5 s ahead. With the clock at 65000, a
        // poll of 62000 leaves it there, while a poll of 58000 resets it to 58000.
        if (pollPos != state.lastPollPosMs) {
            state.lastPollPosMs = pollPos
            if (pollPos > state.clockPosMs) {
                state.clockPosMs = pollPos
            } else if (state.clockPosMs - pollPos > BACKWARD_SEEK_RESET_MS) {
                state.clockPosMs = pollPos
            }
        }

        // With a zero or negative duration the position clamps to 0.
        state.clockPosMs = clampToDuration(state.clockPosMs, track.durationMs)
        return state.clockPosMs
    }

    /**
     * A zero or negative duration gives 0, so there is no division by zero.
     */
    fun progressRatio(currentPosMs: Long, durationMs: Long): Float =
        if (durationMs > 0) {
            currentPosMs.toFloat() / durationMs.toFloat()
        } else {
            0f
        }

    fun formatTime(ms: Long): String {
        val totalSec = ms / 1000
        val min = totalSec / 60
        val sec = totalSec % 60
        // Minutes never roll over into hours: 125000 ms gives "2:05" and 3725000 ms gives "62:05".
        return String.format(Locale.US, "%d:%02d", min, sec)
    }

    private fun clampToDuration(positionMs: Long, durationMs: Long): Long =
        positionMs.coerceIn(0L, max(0L, durationMs))
}
