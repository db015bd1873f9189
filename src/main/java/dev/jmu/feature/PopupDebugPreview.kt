/*
 * Shows a timed preview of one of seven HUD popups so its look and fading can be checked against
 * the current settings. show records the chosen popup, its start time and a length in ticks,
 * summed from that popup's fade-in, stay and fade-out settings. render is called each frame: it
 * turns wall-clock time into elapsed ticks, clears the preview once that length runs out, and
 * otherwise hands off to a per-popup renderer. Each renderer builds a layout through the matching
 * HUD object from sample data and draws it with an alpha from popupAlpha. Only one preview exists
 * at a time, so a new show replaces the running one.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.PerformanceSettings
import dev.jmu.config.model.QolSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.corpse.CorpseCounts
import dev.jmu.feature.corpse.CorpseDetectorHud
import dev.jmu.feature.griefer.GrieferTrackerHud
import dev.jmu.feature.lastlobby.TrackLastLobbyHud
import dev.jmu.feature.mineshaft.MineshaftSpawnTimerHud
import net.minecraft.class_310
import net.minecraft.class_332

object PopupDebugPreview {
    enum class Popup(val command: String, val label: String) {
        SHAFT("shaft", "Shaft Spawn"),
        CORPSE("corpse", "Corpse"),
        GRIEFER("griefer", "Griefer"),
        LAST_LOBBY("lastlobby", "Same Lobby"),
        CAMPFIRE("campfire", "Campfire"),
        ABILITY("ability", "Pickaxe Ability"),
        WISP("wisp", "Wisp"),
    }

    /**
     * totalTicks is fixed when show runs, so editing stay or fade settings mid-preview does not
     * change its length, though the fade ranges passed to popupAlpha are reread every frame.
     */
    private data class ActivePreview(
        val popup: Popup,
        val startMs: Long,
        val totalTicks: Int,
    )

    /**
     * Fixed sample counts, so the corpse preview has content without live data.
     */
    private val corpseCounts = CorpseCounts(2, 1, 1, 1)
    /**
     * Until bindSettings runs, each getter builds a fresh default settings object on every call.
     */
    private var wispSettings: () -> WispSettings = { WispSettings() }
    private var qolSettings: () -> QolSettings = { QolSettings() }
    private var campfireSettings: () -> CampfireSettings = { CampfireSettings() }
    private var performanceSettings: () -> PerformanceSettings = { PerformanceSettings() }
    private var active: ActivePreview? = null

    /**
     * The new lambdas read services.settings.current on every call rather than capturing one
     * snapshot, so settings edits show on the next frame. Call this before show; otherwise the
     * preview length is summed from default settings.
     */
    fun bindSettings(services: JmuServices) {
        wispSettings = { services.settings.current.wisp }
        qolSettings = { services.settings.current.qol }
        campfireSettings = { services.settings.current.campfire }
        performanceSettings = { services.settings.current.performance }
    }

    /**
     * Replaces any running preview and restarts its timing. coerceAtLeast(1) keeps a popup whose
     * fade and stay ticks sum to zero or less visible for one tick (50 ms).
     */
    fun show(popup: Popup) {
        active = ActivePreview(
            popup = popup,
            startMs = System.currentTimeMillis(),
            totalTicks = totalTicks(popup).coerceAtLeast(1),
        )
    }

    /**
     * Draws nothing when no preview is active. Timing uses wall-clock milliseconds rather than
     * counting calls, so the frame rate does not change how long a preview lasts.
     */
    fun render(guiGraphics: class_332) {
        val preview = active ?: return
        val now = System.currentTimeMillis()
        // 50 ms per game tick
        val elapsedTicks = (((now - preview.startMs) / 50L).toInt()).coerceAtLeast(0)
        // With totalTicks 60 shown 3000 ms ago, elapsed is 60 and remaining is 0, so the preview
        // is cleared and nothing is drawn on that frame.
        val remainingTicks = (preview.totalTicks - elapsedTicks).coerceAtLeast(0)
        if (remainingTicks <= 0) {
            active = null
            return
        }

        // The when is exhaustive over Popup, so a new constant needs a branch here and one in
        // totalTicks.
        when (preview.popup) {
            Popup.SHAFT -> renderShaft(guiGraphics, preview.totalTicks, remainingTicks)
            Popup.CORPSE -> renderCorpse(guiGraphics, preview.totalTicks, remainingTicks)
            Popup.GRIEFER -> renderGriefer(guiGraphics, preview.totalTicks, remainingTicks)
            Popup.LAST_LOBBY -> renderLastLobby(guiGraphics, preview.totalTicks, remainingTicks)
            Popup.CAMPFIRE -> renderCountdown(
                guiGraphics = guiGraphics,
                text = campfireFinalText(),
                color = campfireSettings().campfirePopupFinalColor,
                placement = CountdownPlacement.CAMPFIRE,
                totalTicks = preview.totalTicks,
                remainingTicks = remainingTicks,
            )
            Popup.ABILITY -> renderCountdown(
                guiGraphics = guiGraphics,
                text = abilityFinalText(),
                color = performanceSettings().abilityPopupFinalColor,
                placement = CountdownPlacement.ABILITY,
                totalTicks = preview.totalTicks,
                remainingTicks = remainingTicks,
            )
            Popup.WISP -> renderCountdown(
                guiGraphics = guiGraphics,
                text = wispFinalText(),
                color = wispSettings().wispPopupFinalColor,
                placement = CountdownPlacement.WISP,
                totalTicks = preview.totalTicks,
                remainingTicks = remainingTicks,
            )
        }
    }

    private fun renderShaft(guiGraphics: class_332, totalTicks: Int, remainingTicks: Int) {
        val mc = class_310.method_1551()
        val wisp = wispSettings()
        val font = mc.field_1772
        // The configured scale is clamped to 0.6..2.5 before the HudScaleCap factor applies, so a
        // setting of 3.0 becomes 2.5 × factor. If the builder returns null, nothing is drawn on
        // that frame, but the preview's timer keeps running.
        val layout = MineshaftSpawnTimerHud.buildPopupLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            wisp = wisp,
            lastSpawnDuration = 2.1,
            baseScale = wisp.shaftSpawnPopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(mc),
        ) ?: return
        MineshaftSpawnTimerHud.renderPopupLayout(
            guiGraphics,
            font,
            layout,
            popupAlpha(
                totalTicks,
                remainingTicks,
                wisp.shaftSpawnPopupFadeInTicks,
                wisp.shaftSpawnPopupFadeOutTicks,
            ),
        )
    }

    private fun renderCorpse(guiGraphics: class_332, totalTicks: Int, remainingTicks: Int) {
        val mc = class_310.method_1551()
        val wisp = wispSettings()
        val font = mc.field_1772
        // Uses the fixed sample counts plus fixed perk and event strings. A null layout skips the
        // frame in the same way as the shaft popup.
        val layout = CorpseDetectorHud.buildPopupLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            wisp = wisp,
            counts = corpseCounts,
            mayhemPerk = "Mining Fortune",
            event = "Better Together",
            baseScale = wisp.corpsePopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(mc),
        ) ?: return
        CorpseDetectorHud.renderPopupLayout(
            guiGraphics,
            font,
            layout,
            popupAlpha(
                totalTicks,
                remainingTicks,
                wisp.corpsePopupFadeInTicks,
                wisp.corpsePopupFadeOutTicks,
            ),
        )
    }

    private fun renderGriefer(guiGraphics: class_332, totalTicks: Int, remainingTicks: Int) {
        val mc = class_310.method_1551()
        val qol = qolSettings()
        val font = mc.field_1772
        // With no tracked names configured, two sample names are used, so the layout is never
        // built from an empty list.
        val names = qol.trackedGrieferNames.ifEmpty { listOf("BadMiner", "TunnelTroll") }
        // This builder's result is used without a null check, unlike the shaft and corpse
        // builders.
        val layout = GrieferTrackerHud.buildPopupLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            settings = qol,
            names = names,
            baseScale = qol.grieferPopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(mc),
        )
        GrieferTrackerHud.renderPopupLayout(
            guiGraphics,
            font,
            layout,
            popupAlpha(
                totalTicks,
                remainingTicks,
                qol.grieferPopupFadeInTicks,
                qol.grieferPopupFadeOutTicks,
            ),
        )
    }

    private fun renderLastLobby(guiGraphics: class_332, totalTicks: Int, remainingTicks: Int) {
        val mc = class_310.method_1551()
        val qol = qolSettings()
        val font = mc.field_1772
        val layout = TrackLastLobbyHud.buildPopupLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            settings = qol,
            baseScale = qol.trackLastLobbyPopupScale.coerceIn(0.6f, 2.5f) * HudScaleCap.factor(mc),
        )
        TrackLastLobbyHud.renderPopupLayout(
            guiGraphics,
            font,
            layout,
            popupAlpha(
                totalTicks,
                remainingTicks,
                qol.trackLastLobbyPopupFadeInTicks,
                qol.trackLastLobbyPopupFadeOutTicks,
            ),
        )
    }

    /**
     * Unlike the other renderers, this one does not clamp the settings scale. It passes it as
     * popupScale, passes the HudScaleCap factor separately as baseScale, and takes the position
     * from the placement's x and y settings.
     */
    private fun renderCountdown(
        guiGraphics: class_332,
        text: String,
        color: Int,
        placement: CountdownPlacement,
        totalTicks: Int,
        remainingTicks: Int,
    ) {
        val mc = class_310.method_1551()
        val font = mc.field_1772
        val layout = CountdownPopupHud.buildLayout(
            font = font,
            screenWidth = mc.method_22683().method_4486(),
            screenHeight = mc.method_22683().method_4502(),
            text = text,
            color = color,
            x = placement.x(),
            y = placement.y(),
            popupScale = placement.scale(),
            baseScale = HudScaleCap.factor(mc),
        )
        CountdownPopupHud.render(
            guiGraphics,
            font,
            layout,
            popupAlpha(
                totalTicks,
                remainingTicks,
                placement.fadeInTicks(),
                placement.fadeOutTicks(),
            ),
        )
    }

    /**
     * Length is fade-in + stay + fade-out, e.g. 10 + 40 + 10 = 60 ticks, about 3 seconds at 50 ms
     * per tick. A zero or negative sum is raised to 1 in show.
     */
    private fun totalTicks(popup: Popup): Int = when (popup) {
        Popup.SHAFT -> wispSettings().let { it.shaftSpawnPopupFadeInTicks + it.shaftSpawnPopupStayTicks + it.shaftSpawnPopupFadeOutTicks }
        Popup.CORPSE -> wispSettings().let { it.corpsePopupFadeInTicks + it.corpsePopupStayTicks + it.corpsePopupFadeOutTicks }
        Popup.GRIEFER -> qolSettings().let { it.grieferPopupFadeInTicks + it.grieferPopupStayTicks + it.grieferPopupFadeOutTicks }
        Popup.LAST_LOBBY -> qolSettings().let { it.trackLastLobbyPopupFadeInTicks + it.trackLastLobbyPopupStayTicks + it.trackLastLobbyPopupFadeOutTicks }
        Popup.CAMPFIRE -> campfireSettings().let { it.campfirePopupFadeInTicks + it.campfirePopupStayTicks + it.campfirePopupFadeOutTicks }
        Popup.ABILITY -> performanceSettings().let { it.abilityPopupFadeInTicks + it.abilityPopupStayTicks + it.abilityPopupFadeOutTicks }
        Popup.WISP -> wispSettings().let { it.wispPopupFadeInTicks + it.wispPopupStayTicks + it.wispPopupFadeOutTicks }
    }

    // Fade-in takes precedence over fade-out when both ranges overlap.
    private fun popupAlpha(
        totalTicks: Int,
        remainingTicks: Int,
        fadeInTicks: Int,
        fadeOutTicks: Int,
    ): Float {
        // Example with total 60, fade-in 10, fade-out 10: elapsed 0 gives 0.1 and elapsed 9 gives
        // 1.0; the +1 makes the first frame already partly visible. Remaining 10 gives 1.0 and
        // remaining 5 gives 0.5. Remaining never reaches 0 here, because render clears the preview
        // first. A fade length of zero or less skips that fade.
        val elapsed = (totalTicks - remainingTicks).coerceAtLeast(0)
        val alpha = if (fadeInTicks > 0 && elapsed < fadeInTicks) {
            (elapsed + 1f) / fadeInTicks
        } else if (fadeOutTicks > 0 && remainingTicks <= fadeOutTicks) {
            remainingTicks / fadeOutTicks.toFloat()
        } else {
            1f
        }
        return alpha.coerceIn(0f, 1f)
    }

    /**
     * Blank or whitespace-only text falls back to a fixed default, so the countdown popup always
     * has something to draw.
     */
    private fun campfireFinalText(): String = campfireSettings().campfirePopupFinalText
        .ifBlank { "CAMP!!" }

    /**
     * Same blank fallback as the campfire text, but read from the performance settings.
     */
    private fun abilityFinalText(): String = performanceSettings().abilityPopupFinalText
        .ifBlank { "Ability Ready!" }

    /**
     * Same blank fallback, read from the wisp settings.
     */
    private fun wispFinalText(): String = wispSettings().wispPopupFinalText
        .ifBlank { "Place!" }

    /**
     * Maps each countdown popup to its own settings group. Every accessor rereads the current
     * settings when called, so position, scale and fades follow edits made during a preview.
     */
    private enum class CountdownPlacement {
        CAMPFIRE,
        ABILITY,
        WISP,
        ;

        fun x(): Int = when (this) {
            CAMPFIRE -> campfireSettings().campfirePopupX
            ABILITY -> performanceSettings().abilityPopupX
            WISP -> wispSettings().wispPopupX
        }

        fun y(): Int = when (this) {
            CAMPFIRE -> campfireSettings().campfirePopupY
            ABILITY -> performanceSettings().abilityPopupY
            WISP -> wispSettings().wispPopupY
        }

        fun scale(): Float = when (this) {
            CAMPFIRE -> campfireSettings().campfirePopupScale
            ABILITY -> performanceSettings().abilityPopupScale
            WISP -> wispSettings().wispPopupScale
        }

        fun fadeInTicks(): Int = when (this) {
            CAMPFIRE -> campfireSettings().campfirePopupFadeInTicks
            ABILITY -> performanceSettings().abilityPopupFadeInTicks
            WISP -> wispSettings().wispPopupFadeInTicks
        }

        /**
         * Together with fadeInTicks, this sets the fade ranges that popupAlpha applies to the
         * countdown popups.
         */
        fun fadeOutTicks(): Int = when (this) {
            CAMPFIRE -> campfireSettings().campfirePopupFadeOutTicks
            ABILITY -> performanceSettings().abilityPopupFadeOutTicks
            WISP -> wispSettings().wispPopupFadeOutTicks
        }
    }
}
