/*
 * Draws the now-playing card: a rounded panel with album art on the right, title and artist on the
 * left, and a progress bar whose layout depends on the display mode. render is the per-frame HUD
 * entry point: it steps the fade kept in NowPlayingHudState, then hands off to renderCard.
 * renderCardScaled, and any caller that passes a position, go straight to renderCard as a preview.
 * renderCard takes the card size from NowPlayingHudSupport, places the card, draws each element
 * and advances the shared playback clock through updateClock on every call. All drawing sits
 * between a matched pushMatrix and popMatrix, so the scaling applied here is undone before
 * returning.
 */
package dev.jmu.feature.nowplaying

import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.config.model.NowPlayingDisplayMode
import dev.jmu.feature.AlbumArtCache
import dev.jmu.feature.HudScaleCap
import dev.jmu.feature.NowPlayingDetector
import dev.jmu.gui2.render.proc.RenderPrimitives
import kotlin.math.roundToInt
import net.minecraft.class_10799
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

object NowPlayingHudRender {
    /**
     * The fade is stepped before drawing so that renderCard, which reads state.fadeAlpha, sees
     * this frame's value; at zero alpha nothing is drawn, but the fade has still been stepped.
     */
    fun render(state: NowPlayingHudState, guiGraphics: class_332, mc: class_310, settings: ExperimentalSettings) {
        val track = NowPlayingDetector.currentTrack() ?: return
        val trackId = NowPlayingHudSupport.trackId(track)
        val now = System.currentTimeMillis()
        val alpha = NowPlayingHudSupport.updateFade(state, trackId, track, now)
        if (alpha <= 0f) return
        renderCard(state, guiGraphics, mc, settings, null, null, track, now)
    }

    fun renderCard(
        state: NowPlayingHudState,
        guiGraphics: class_332,
        mc: class_310,
        settings: ExperimentalSettings,
        overrideX: Float?,
        overrideY: Float?,
        track: NowPlayingDetector.NowPlayingInfo? = NowPlayingDetector.currentTrack(),
        now: Long = System.currentTimeMillis(),
    ) {
        // Returning here, before pushMatrix, keeps the matrix stack balanced.
        if (track == null) return
        val fr = mc.field_1772
        // A position override means the card is drawn as a preview at full opacity and without HUD scaling
        val isEditor = overrideX != null
        val globalAlpha = if (isEditor) 1f else state.fadeAlpha

        val pose = guiGraphics.method_51448()
        pose.pushMatrix()

        val h = NowPlayingHudSupport.baseHeight(settings.nowPlayingDisplayMode)
        val w = NowPlayingHudSupport.baseWidth(settings.nowPlayingDisplayMode, track, h) { fr.method_1727(it).toFloat() }

        // Outside preview, the user scale is clamped to 0.6..2.5, multiplied by the HudScaleCap
        // factor and kept at 0.01 or more, so the divisions below never divide by zero.
        val fullScale =
            if (isEditor) 1f else (HudScaleCap.factor(mc) * settings.nowPlayingHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)

        val x: Float
        val y: Float

        if (isEditor) {
            // Preview mode needs both overrides; a non-null overrideX with a null overrideY throws
            // here.
            x = requireNotNull(overrideX)
            y = requireNotNull(overrideY)
        } else {
            // After the pose is scaled, coordinates are in scaled units, so the saved position and
            // the screen size are divided by fullScale as well.
            if (fullScale != 1f) pose.scale(fullScale, fullScale)

            val scaledScreenWidth = mc.method_22683().method_4486() / fullScale
            val scaledScreenHeight = mc.method_22683().method_4502() / fullScale

            val hx = settings.nowPlayingHudX / fullScale
            val hy = settings.nowPlayingHudY / fullScale

            // Keeps the whole card on screen; for example, with fullScale 2 a 960-wide screen
            // becomes 480 units, and a 180-wide card may start anywhere from x 0 to 300. A card
            // wider than the screen gets an upper bound of 0 and is pinned to the left edge.
            x = hx.coerceIn(0f, (scaledScreenWidth - w).coerceAtLeast(0f))
            y = hy.coerceIn(0f, (scaledScreenHeight - h).coerceAtLeast(0f))
        }

        val padding = 6f
        val artMargin = 4f
        // The art is a square inset by artMargin at top and bottom: 52 for the 60-high card and 42
        // for the 50-high compact card.
        val imgSize = h - artMargin * 2f
        val rounding = 8f

        val isCompact = settings.nowPlayingDisplayMode == NowPlayingDisplayMode.COMPACT

        // Panel backgrounds are drawn at 80% of the fade alpha
        val alphaInt = (globalAlpha * 204).roundToInt()

        val isIcy = settings.nowPlayingIcyTheme

        // Colors are ARGB ints with alpha in the top 8 bits; at full fade alphaInt is 204, giving
        // 0xCC101018.
        val bgColor = (alphaInt shl 24) or 0x101018

        val borderColor = if (isIcy) (alphaInt shl 24) or 0x2A4A78 else (alphaInt shl 24) or 0x303040
        val borderWidth = if (isIcy) 1.5f else 1f
        // The icy glow uses half the panel alpha; the default theme passes no glow color and zero
        // width.
        val glowColor = if (isIcy) ((alphaInt / 2) shl 24) or 0x38BDF8 else 0
        val glowWidth = if (isIcy) 4f else 0f

        RenderPrimitives.drawRoundedPanel(
            guiGraphics,
            x,
            y,
            w,
            h,
            rounding,
            bgColor,
            borderColor,
            borderWidth,
            glowColor,
            glowWidth,
        )

        // Album art sits on the right edge of the card
        val imgX = x + w - imgSize - artMargin
        val imgY = y + artMargin

        val textX = x + padding + 2f
        val textY0 = y + padding + 2f
        // The text column is what lies left of the art, minus padding and margins; in NORMAL mode
        // that is 180 - 52 - 12 - 4 - 4 = 108.
        val maxTextW = w - imgSize - padding * 2f - artMargin - 4f

        val artBase64 = track.albumArtBase64
        // When there is no art string, or the cache yields no texture, a plain dark square with no
        // border is drawn in its place.
        val texInfo = if (artBase64 != null) AlbumArtCache.getTextureInfo(artBase64) else null

        if (texInfo != null) {
            guiGraphics.method_25302(
                class_10799.field_56883,
                texInfo.location,
                imgX.toInt(),
                imgY.toInt(),
                0f,
                0f,
                imgSize.toInt(),
                imgSize.toInt(),
                texInfo.width,
                texInfo.height,
                texInfo.width,
                texInfo.height,
            )
        } else {
            RenderPrimitives.drawRoundedPanel(
                guiGraphics,
                imgX,
                imgY,
                imgSize,
                imgSize,
                6f,
                (alphaInt shl 24) or 0x1A1A2E,
                0,
                0f,
            )
        }

        var cy = textY0
        val title = track.title.ifBlank { "Unknown Title" }
        // Text wider than maxTextW is cut with method_27523 to 8 units under maxTextW before "..."
        // is appended; a 108-wide column cuts to 100.
        val titleDraw =
            if (fr.method_1727(title) > maxTextW) {
                fr.method_27523(title, maxTextW.toInt() - 8) + "..."
            } else {
                title
            }

        drawCrispString(
            guiGraphics,
            mc,
            titleDraw,
            textX,
            cy,
            ((globalAlpha * 255).toInt() shl 24) or 0xFFFFFF,
        )
        // The artist line starts fr.field_2000 plus one unit below the title.
        cy += (fr.field_2000 + 1).toFloat()

        val artist = track.artist.ifBlank { "Unknown Artist" }
        val artistDraw =
            if (fr.method_1727(artist) > maxTextW) {
                fr.method_27523(artist, maxTextW.toInt() - 8) + "..."
            } else {
                artist
            }

        drawCrispString(
            guiGraphics,
            mc,
            artistDraw,
            textX,
            cy,
            ((globalAlpha * 255).toInt() shl 24) or 0xAAAAAA,
        )

        // updateClock steps the shared state on every renderCard call, preview calls included.
        val curMs = NowPlayingHudSupport.updateClock(state, track, now)
        val progress = NowPlayingHudSupport.progressRatio(curMs, track.durationMs)

        if (!isCompact) {
            // The normal and long layouts put the bar 16 units above the card bottom, which is y +
            // 44 on a 60-high card; TITLE mode uses the normal layout.
            val barY = y + h - 16f
            val isLongMode = settings.nowPlayingDisplayMode == NowPlayingDisplayMode.LONG

            val curTimeStr = NowPlayingHudSupport.formatTime(curMs)
            val totalTimeStr = NowPlayingHudSupport.formatTime(track.durationMs)

            if (isLongMode) {
                val timeW1 = fr.method_1727(curTimeStr).toFloat()
                val timeW2 = fr.method_1727(totalTimeStr).toFloat()

                val barX = textX + timeW1 + 6f
                // The bar fills the text column between the two time labels, with 6 units of gap
                // on each side; maxTextW 168 with two 25-wide labels leaves 106.
                val barW = (maxTextW - timeW1 - timeW2 - 12f)
                val barH = 2f

                drawCrispString(
                    guiGraphics,
                    mc,
                    curTimeStr,
                    textX,
                    barY - 2f,
                    ((globalAlpha * 180).toInt() shl 24) or 0x999999,
                )

                guiGraphics.method_25294(barX.toInt(), barY.toInt(), (barX + barW).toInt(), (barY + barH).toInt(), 0x33FFFFFF)

                val baseFillColor = fillColor(globalAlpha, isIcy)

                // A zero progress value skips the fill instead of drawing a zero-width rectangle.
                if (progress > 0f) {
                    guiGraphics.method_25294(barX.toInt(), barY.toInt(), (barX + barW * progress).toInt(), (barY + barH).toInt(), baseFillColor)
                }

                drawCrispString(
                    guiGraphics,
                    mc,
                    totalTimeStr,
                    barX + barW + 6f,
                    barY - 2f,
                    ((globalAlpha * 180).toInt() shl 24) or 0x999999,
                )
            } else {
                val barW = maxTextW
                val barH = 2f

                guiGraphics.method_25294(textX.toInt(), barY.toInt(), (textX + barW).toInt(), (barY + barH).toInt(), 0x33FFFFFF)

                val baseFillColor = fillColor(globalAlpha, isIcy)

                if (progress > 0f) {
                    guiGraphics.method_25294(textX.toInt(), barY.toInt(), (textX + barW * progress).toInt(), (barY + barH).toInt(), baseFillColor)
                }

                // The combined label, such as "1:05 / 3:20", sits 4 units below the bar.
                val timeStr = "$curTimeStr / $totalTimeStr"
                drawCrispString(
                    guiGraphics,
                    mc,
                    timeStr,
                    textX,
                    barY + 4f,
                    ((globalAlpha * 180).toInt() shl 24) or 0x999999,
                )
            }
        } else {
            // Compact mode shows no time text; its bar spans the card inside the padding, 4 units
            // above the bottom, and is 138 wide on a 150-wide card.
            val barY = y + h - 4f
            val barW = w - padding * 2f
            guiGraphics.method_25294((x + padding).toInt(), barY.toInt(), (x + padding + barW).toInt(), (barY + 2f).toInt(), 0x33FFFFFF)

            val baseFillColor = fillColor(globalAlpha, isIcy)
            if (progress > 0f) {
                guiGraphics.method_25294((x + padding).toInt(), barY.toInt(), (x + padding + barW * progress).toInt(), (barY + 2f).toInt(), baseFillColor)
            }
        }

        pose.popMatrix()
    }

    /**
     * Translates and scales the pose, then renders in preview mode at the new origin, so the card
     * appears at x, y at full opacity with its size multiplied by scale.
     */
    fun renderCardScaled(
        state: NowPlayingHudState,
        guiGraphics: class_332,
        mc: class_310,
        settings: ExperimentalSettings,
        x: Float,
        y: Float,
        scale: Float,
        track: NowPlayingDetector.NowPlayingInfo,
    ) {
        val pose = guiGraphics.method_51448()
        pose.pushMatrix()
        pose.translate(x, y)
        pose.scale(scale, scale)

        renderCard(state, guiGraphics, mc, settings, 0f, 0f, track)

        pose.popMatrix()
    }

    /**
     * Positions the text with a pose translation and draws at 0, 0, so a fractional x and y are
     * kept rather than cut to the int coordinates that method_51439 takes.
     */
    private fun drawCrispString(ctx: class_332, mc: class_310, text: String, x: Float, y: Float, color: Int) {
        val pose = ctx.method_51448()
        pose.pushMatrix()
        pose.translate(x, y)
        ctx.method_51439(mc.field_1772, class_2561.method_43470(text), 0, 0, color, false)
        pose.popMatrix()
    }

    /**
     * The progress fill uses the full fade alpha, unlike the 80% panel; the icy theme uses a
     * different blue.
     */
    private fun fillColor(alpha: Float, icy: Boolean): Int =
        if (icy) {
            ((alpha * 255).toInt() shl 24) or 0x60A5FA
        } else {
            ((alpha * 255).toInt() shl 24) or 0x33ABFF
        }
}
