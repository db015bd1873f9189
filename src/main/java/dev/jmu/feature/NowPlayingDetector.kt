/*
 * Holds one shared detector state and passes it, with a settings supplier, to the controller;
 * callers read the cached track through currentTrack. bindSettings points the supplier at the live
 * experimental settings and then starts the controller, so a start before binding runs with
 * default ExperimentalSettings.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.feature.nowplaying.NowPlayingDetectorController
import dev.jmu.feature.nowplaying.NowPlayingDetectorState

/**
 * Keeps track of the currently playing media track.
 */
object NowPlayingDetector {
    data class NowPlayingInfo(
        val title: String,
        val artist: String,
        val albumArtBase64: String?,
        val durationMs: Long,
        val progressMs: Long,
        val isPlaying: Boolean,
        val lastUpdateLocalMs: Long = System.currentTimeMillis()
    )

    private val state = NowPlayingDetectorState()
    private var settingsProvider: () -> ExperimentalSettings = { ExperimentalSettings() }

    fun bindSettings(services: JmuServices) {
        // The lambda reads the settings on every call, so later settings changes are seen without
        // rebinding.
        settingsProvider = { services.settings.current.experimental }
        start()
    }

    /**
     * Returns the latest cached track, if any.
     */
    fun currentTrack(): NowPlayingInfo? = state.current.get()

    fun init() {}

    fun start() {
        NowPlayingDetectorController.start(state, settingsProvider)
    }

    fun stop() {
        NowPlayingDetectorController.stop(state)
    }
}
