/*
 * Draws a now-playing card on the HUD from the detector's cached track, with layout sizes from
 * NowPlayingHudSupport and drawing done by NowPlayingHudRender. One render state object is shared
 * by the per-frame callback and by direct renderCard and renderCardScaled calls. Settings come
 * from a supplier that returns fresh ExperimentalSettings until bindSettings points it at the live
 * experimental settings.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.feature.nowplaying.NowPlayingHudRender
import dev.jmu.feature.nowplaying.NowPlayingHudState
import dev.jmu.feature.nowplaying.NowPlayingHudSupport

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.minecraft.class_310
import net.minecraft.class_332

object NowPlayingHUD {
    private val mc: class_310 = class_310.method_1551()
    private val runtime = NowPlayingHudState()
    private var settingsProvider: () -> ExperimentalSettings = { ExperimentalSettings() }

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.experimental }
    }

    /**
     * Width is derived from the display mode, the current track and baseHeight, plus a lambda that
     * measures title text through the client object.
     */
    fun baseWidth(): Float = NowPlayingHudSupport.baseWidth(
        mode = settingsProvider().nowPlayingDisplayMode,
        track = NowPlayingDetector.currentTrack(),
        baseHeight = baseHeight(),
        titleWidth = { mc.field_1772.method_1727(it).toFloat() }
    )

    fun baseHeight(): Float = NowPlayingHudSupport.baseHeight(settingsProvider().nowPlayingDisplayMode)

    /**
     * Computed again on each read, so the value follows changes to the setting and the track.
     */
    val BASE_WIDTH: Float
        get() = baseWidth()

    val BASE_HEIGHT: Float
        get() = baseHeight()

    fun init() {
        HudRenderCallback.EVENT.register { guiGraphics, _ ->
            val settings = settingsProvider()
            // Checked on every frame, so turning the setting off stops drawing at once.
            if (!settings.nowPlayingHudEnabled) return@register
            NowPlayingHudRender.render(runtime, guiGraphics, mc, settings)
        }
    }

    fun renderCard(
        guiGraphics: class_332,
        overrideX: Float?,
        overrideY: Float?,
        track: NowPlayingDetector.NowPlayingInfo? = NowPlayingDetector.currentTrack(),
        now: Long = System.currentTimeMillis()
    ) {
        NowPlayingHudRender.renderCard(
            state = runtime,
            guiGraphics = guiGraphics,
            mc = mc,
            settings = settingsProvider(),
            overrideX = overrideX,
            overrideY = overrideY,
            track = track,
            now = now
        )
    }

    fun renderCardScaled(guiGraphics: class_332, x: Float, y: Float, scale: Float, track: NowPlayingDetector.NowPlayingInfo) {
        NowPlayingHudRender.renderCardScaled(runtime, guiGraphics, mc, settingsProvider(), x, y, scale, track)
    }
}
