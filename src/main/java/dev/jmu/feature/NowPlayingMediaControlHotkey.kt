/*
 * Forwards each end-of-client-tick, with the given key binding, to the media control controller,
 * along with one state object held for the object's lifetime.
 */
package dev.jmu.feature

import dev.jmu.feature.nowplaying.NowPlayingMediaControlController
import dev.jmu.feature.nowplaying.NowPlayingMediaControlState

import net.minecraft.class_304

/**
 * Optional hotkey to control system media playback.
 */
object NowPlayingMediaControlHotkey {

    fun onEndClientTick(keyBinding: class_304) {
        NowPlayingMediaControlController.onEndClientTick(state, keyBinding)
    }

    private val state = NowPlayingMediaControlState()
}
