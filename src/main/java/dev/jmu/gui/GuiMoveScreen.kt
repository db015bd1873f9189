/*
 * Provides an in-game editor where each heads-up display is shown as a box that the player can
 * drag to move, scroll to resize, reset with E, or right-click to jump to its settings page. Each
 * MovableElement is built from getter and setter lambdas over the shared settings store, so every
 * position or scale change goes straight into LegacyConfigStore. On each render, prepareFrame
 * takes a snapshot of the now-playing track, clears the enabled and active caches, then recomputes
 * them and each box's size before drawing. The boxes are drawn in three passes (active, inactive,
 * disabled), filtered by the W view mode. Closing or leaving for settings saves the store, clears
 * the shared editing flag and may restore the GUI scale.
 */
package dev.jmu.gui

import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.JmuSettings
import dev.jmu.config.model.PristineDisplayMode
import dev.jmu.config.store.LegacyConfigStore
import dev.jmu.feature.EfficiencyHUD
import dev.jmu.feature.EfficiencyTracker
import dev.jmu.feature.FlowstateTracker
import dev.jmu.feature.GemstoneProfitHUD
import dev.jmu.feature.GemstoneTracker
import dev.jmu.feature.JasperPBManager
import dev.jmu.feature.MayhemHUD
import dev.jmu.feature.MineshaftMayhemApi
import dev.jmu.feature.NowPlayingDetector
import dev.jmu.feature.NowPlayingHUD
import dev.jmu.feature.PerformanceHUD
import dev.jmu.feature.PickaxeAbilityTracker
import dev.jmu.feature.PickaxeSkymallStateTracker
import dev.jmu.feature.StatsHud
import dev.jmu.feature.StopwatchTimer
import dev.jmu.feature.WillOWispTimer
import dev.jmu.feature.gemstone.GemstoneProfitHudSupport
import dev.jmu.feature.nowplaying.NowPlayingHudSupport
import dev.jmu.feature.performance.PerformanceHudRender
import dev.jmu.feature.stats.StatsHudSupport
import dev.jmu.gui2.JMUConfigScreen2
import dev.jmu.gui2.components.TabId
import kotlin.math.abs
import kotlin.math.roundToInt
import net.minecraft.class_11908
import net.minecraft.class_11909
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_437

/**
 * parent is the screen to return to on close; onCloseSync, when given, runs after the store is
 * saved on close but is not called when leaving through a right-click to settings.
 */
class GuiMoveScreen(
    private val parent: class_437?,
    private val onCloseSync: (() -> Unit)? = null
) : class_437(class_2561.method_43470("Customize GUI")) {

    // Reference lines used to size and preview the pickaxe ability HUDs.
    private val cooldownReferenceLine = "§9§lMining Speed Boost: §r§b120s"
    private val durationReferenceLine = "§6§lDUR§r§f: §e25.00"

    /**
     * Fallback card contents used whenever no live track is detected this frame; it drives both
     * sizing in updateDimensions and drawing in renderContent, so the outline matches the card
     * shown.
     */
    private val nowPlayingPreviewTrack = NowPlayingDetector.NowPlayingInfo(
        title = "Sample Track",
        artist = "Sample Artist",
        albumArtBase64 = null,
        durationMs = 210_000,
        progressMs = 54_000,
        isPlaying = false
    )

    /**
     * One editable HUD. The name string selects the branch in every when block below, so renaming
     * an element means updating computeEnabled, computeActive, renderMockText, updateDimensions
     * and the render pass together. w and h are unscaled sizes that updateDimensions rewrites
     * every frame. The constructor values are only used until the first prepareFrame. A null
     * setScale makes the element unresizable.
     */
    inner class MovableElement(
        val name: String,
        val getX: () -> Int,
        val getY: () -> Int,
        val setPos: (Int, Int) -> Unit,
        var w: Int,
        var h: Int,
        val getScale: (() -> Float)? = null,
        val setScale: ((Float) -> Unit)? = null,
        val settingTab: TabId = TabId.GENERAL,
        val settingSection: String = ""
    ) {
        // Each access re-reads the settings store, so a box always reflects the latest stored
        // position, including one just written by setPosition or clampToViewport.
        val x: Int get() = getX()
        val y: Int get() = getY()
        fun setPosition(x: Int, y: Int) {
            setPos(x, y)
        }

        // Hit test against the scaled box, with the right and bottom edges excluded; for example,
        // w=180 at scale 1.5 covers x..x+269. The size is kept at least 1 so a zero-sized box can
        // still be grabbed.
        fun isHovered(mx: Double, my: Double): Boolean {
            val effectiveX = x
            val effectiveY = y
            val scale = currentScale()
            val scaledW = (w * scale).roundToInt().coerceAtLeast(1)
            val scaledH = (h * scale).roundToInt().coerceAtLeast(1)
            return mx >= effectiveX && mx < effectiveX + scaledW &&
                    my >= effectiveY && my < effectiveY + scaledH
        }

        // Each scroll notch changes the scale by 0.05. For example, 1.0 with a delta of +1 becomes
        // 1.05. At 2.5, scrolling up clamps back to 2.5, the change is under the epsilon and false
        // is returned, so the scroll handler keeps looking at elements underneath.
        fun adjustScale(scrollDelta: Float): Boolean {
            val setter = setScale ?: return false
            val currentScale = currentScale()
            val nextScale = (currentScale + scrollDelta * 0.05f).coerceIn(0.6f, 2.5f)
            if (abs(nextScale - currentScale) < 0.0001f) {
                return false
            }
            setter(nextScale)
            return true
        }

        // Stored scales are clamped on read as well as on write, so an out-of-range saved value
        // still displays within 0.6 to 2.5. Elements with no scale getter always report 1.
        fun currentScale(): Float = getScale?.invoke()?.coerceIn(0.6f, 2.5f) ?: 1f

        // Pulls the box back inside the screen and only writes to the store when the position
        // actually changed. Example: screen width 427, scaled width 270, maxX 157, so x=200
        // becomes 157. A box wider than the screen gets maxX 0 and is pinned to x=0.
        fun clampToViewport(screenW: Int, screenH: Int) {
            val scale = currentScale()
            val scaledW = (w * scale).roundToInt().coerceAtLeast(1)
            val scaledH = (h * scale).roundToInt().coerceAtLeast(1)
            val maxX = (screenW - scaledW).coerceAtLeast(0)
            val maxY = (screenH - scaledH).coerceAtLeast(0)
            val clampedX = x.coerceIn(0, maxX)
            val clampedY = y.coerceIn(0, maxY)
            if (clampedX != x || clampedY != y) {
                setPosition(clampedX, clampedY)
            }
        }

        // The hover colour is also used while this element is the one being dragged, even if the
        // cursor has left its bounds during a fast drag.
        internal fun renderOutline(g: class_332, mouseX: Int, mouseY: Int, normalBorder: Int, hoverBorder: Int) {
            val effectiveX = x
            val effectiveY = y
            val scale = currentScale()
            val scaledW = (w * scale).roundToInt().coerceAtLeast(1)
            val scaledH = (h * scale).roundToInt().coerceAtLeast(1)
            val hovered = isHovered(mouseX.toDouble(), mouseY.toDouble())
            val dragging = draggingElement === this
            val border = if (hovered || dragging) hoverBorder else normalBorder
            drawBoxOutline(g, effectiveX, effectiveY, scaledW, scaledH, border)
        }

        internal fun renderContent(g: class_332) {
            val rx = x
            val ry = y
            val scale = currentScale()
            if (name == "Performance HUD") {
                PerformanceHUD.renderPreviewScaled(g, rx.toFloat(), ry.toFloat(), scale)
                return
            }
            if (name == "Now Playing HUD") {
                val previewTrack = frameNowPlayingTrack ?: nowPlayingPreviewTrack
                NowPlayingHUD.renderCardScaled(g, rx.toFloat(), ry.toFloat(), scale, previewTrack)
                return
            }
            if (name == "Skymall HUD") {
                PerformanceHudRender.renderSkymallPreview(g, rx.toFloat(), ry.toFloat(), scale)
                return
            }
            // The push, translate and scale are skipped at scale 1, and the matching pop below
            // uses the same test, so the stack stays balanced.
            val pose = g.method_51448()
            if (scale != 1f) {
                pose.pushMatrix()
                pose.translate(rx.toFloat(), ry.toFloat())
                pose.scale(scale, scale)
            }
            // When scaled, the pose already carries the translation, so drawing happens at the
            // local origin; otherwise the raw screen position is used.
            val drawX = if (scale != 1f) 0 else rx
            val drawY = if (scale != 1f) 0 else ry
            // Uses the unscaled w and h because the pose scale enlarges the box to the same size
            // that isHovered and renderOutline compute.
            g.method_25294(drawX, drawY, drawX + w, drawY + h, 0x50000000)
            renderMockText(g, drawX, drawY)
            if (scale != 1f) {
                pose.popMatrix()
            }
        }

        // The text drawn here must fit the box that updateDimensions measures from matching
        // strings. Changing a preview line without changing its size branch leaves text spilling
        // past the outline.
        private fun renderMockText(g: class_332, rx: Int, ry: Int) {
            when (name) {
                "Pickaxe Duration HUD" -> g.method_51433(
                    field_22793,
                    durationReferenceLine,
                    rx,
                    ry,
                    -1,
                    true
                )

                "Efficiency HUD" -> g.method_51433(
                    field_22793,
                    "§7Efficiency: §a100.0%",
                    rx + 2,
                    ry + 2,
                    -1,
                    true
                )

                "Stopwatch" -> g.method_51433(field_22793, "§7Stopwatch: §f0s", rx + 2, ry + 2, -1, true)
                "Mayhem HUD" -> MayhemHUD.renderPreview(g, rx + 2, ry + 2)

                "Stats HUD" -> {
                    // Preview rows depend on the current general and wisp toggles, so the box
                    // grows or shrinks as stats are switched on or off.
                    val previewLines = StatsHudSupport.buildPreviewLines(settings().general, settings().wisp)
                    var ly = ry + 2
                    g.method_51433(field_22793, "§e§lShaft Stats", rx + 2, ly, -1, true)
                    ly += field_22793.field_2000
                    previewLines.forEach { line ->
                        g.method_51433(field_22793, "§7${line.label}§f${line.value}", rx + 2, ly, -1, true)
                        ly += field_22793.field_2000
                    }
                }

                "Timer" -> {
                    // Shows one line per enabled timer. When neither is enabled, it draws a single
                    // label, matching the one-line fallback in updateDimensions.
                    var ly = ry + 2
                    var hasLine = false
                    if (settings().timers.timerEnabled) {
                        g.method_51433(field_22793, "§7Timer: §f10m 00s", rx + 2, ly, -1, true)
                        ly += field_22793.field_2000
                        hasLine = true
                    }
                    if (settings().wisp.hudEnabled) {
                        g.method_51433(field_22793, "§7Wisp: §f05:00", rx + 2, ly, -1, true)
                        hasLine = true
                    }
                    if (!hasLine) g.method_51433(field_22793, "§7Timer", rx + 2, ry + 2, -1, true)
                }

                "Pristine Display" -> {
                    var ly = ry + 2
                    g.method_51433(field_22793, "§d§lPRISTINE!§r §fFlawed Jasper §ex2", rx + 2, ly, -1, true)
                    // The extra 2 pixels between rows here match the (line height + 2) per row
                    // used in the Pristine size formula.
                    ly += field_22793.field_2000 + 2
                    g.method_51433(field_22793, "§d§lPRISTINE!§r §fFine Ruby §ex1", rx + 2, ly, -1, true)
                }

                "Flowstate HUD" -> {
                    val lines = FlowstateTracker.previewLines()
                    // Flowstate lines are drawn with no 2-pixel inset, matching its size branch,
                    // which adds no padding to the width.
                    var ly = ry
                    lines.forEach { line ->
                        g.method_51433(field_22793, line, rx, ly, -1, true)
                        ly += field_22793.field_2000
                    }
                }

                "Gemstone Profits" -> {
                    val previewLines = GemstoneProfitHudSupport.buildPreviewLines(settings().general)
                    var ly = ry + 2
                    g.method_51433(field_22793, "§5§lGemstone Profits", rx + 2, ly, -1, true)
                    ly += field_22793.field_2000 + 2
                    previewLines.forEach { line ->
                        g.method_51433(field_22793, "§7${line.label}§f${line.value}", rx + 2, ly, -1, true)
                        ly += field_22793.field_2000 + 2
                    }
                }

                "Pickaxe Cooldown HUD" -> g.method_51433(
                    field_22793,
                    cooldownReferenceLine,
                    rx,
                    ry,
                    -1,
                    true
                )

                else -> g.method_51433(field_22793, "§7$name", rx + 2, ry + 2, -1, true)
            }
        }

        // Recomputes w and h from the same strings or preview sizes the previews use. It runs once
        // per element per frame from prepareFrame, so toggling a setting resizes the box on the
        // next frame. Names without a branch keep their previous size.
        internal fun updateDimensions() {
            when (name) {
                "Pickaxe Duration HUD" -> {
                    w = field_22793.method_1727(durationReferenceLine)
                    h = field_22793.field_2000
                }

                "Performance HUD" -> {
                    val size = PerformanceHUD.previewSize()
                    w = size.first
                    h = size.second
                }

                "Efficiency HUD" -> {
                    // Text width plus a 2-pixel inset on each side, matching the rx + 2 drawing
                    // offset in renderMockText.
                    w = field_22793.method_1727("Efficiency: 100.0%") + 4; h = field_22793.field_2000 + 4
                }

                "Stopwatch" -> {
                    w = field_22793.method_1727("Stopwatch: 0s") + 4; h = field_22793.field_2000 + 4
                }

                "Mayhem HUD" -> {
                    val mc = class_310.method_1551()
                    // Measured with the client's font fetched directly rather than the screen's
                    // font field.
                    w = mc.field_1772.method_1727("Mayhem: §6☘ Mining Fortune") + 4; h = mc.field_1772.field_2000 + 4
                }

                "Stats HUD" -> {
                    val s = settings()
                    val lines = mutableListOf("Shaft Stats").apply {
                        addAll(
                            StatsHudSupport.buildPreviewLines(s.general, s.wisp)
                                .map { "${it.label}${it.value}" }
                        )
                    }
                    // A title line plus the preview rows. For example, three rows give 4 lines, so
                    // with a line height of 9 the height is 4*9+4 = 40.
                    w = lines.maxOf { field_22793.method_1727(it) } + 4
                    h = lines.size * field_22793.field_2000 + 4
                }

                "Timer" -> {
                    val lines = mutableListOf<String>()
                    if (settings().timers.timerEnabled) lines.add("Timer: 10m 00s")
                    if (settings().wisp.hudEnabled) lines.add("Wisp: 05:00")
                    if (lines.isEmpty()) lines.add("Timer")
                    w = lines.maxOf { field_22793.method_1727(it) } + 4
                    h = lines.size * field_22793.field_2000 + 4
                }

                "Pristine Display" -> {
                    val l =
                        listOf("§d§lPRISTINE!§r §fFlawed Jasper §ex2", "§d§lPRISTINE!§r §fFine Ruby §ex1")
                    // Two rows with 2 pixels of spacing each plus 2 of padding; with a line height
                    // of 9 that is 2*11+2 = 24.
                    w = l.maxOf { field_22793.method_1727(it) } + 4; h = l.size * (field_22793.field_2000 + 2) + 2
                }

                "Flowstate HUD" -> {
                    val l = FlowstateTracker.previewLines()
                    w = l.maxOf { field_22793.method_1727(it) }
                    // A single Flowstate line gets exactly one line of height, while several lines
                    // get 2 extra pixels, e.g. 3 lines at height 9 give 29.
                    h = if (l.size == 1) field_22793.field_2000 else l.size * field_22793.field_2000 + 2
                }

                "Gemstone Profits" -> {
                    val l = mutableListOf("Gemstone Profits").apply {
                        addAll(
                            GemstoneProfitHudSupport.buildPreviewLines(settings().general)
                                .map { "${it.label}${it.value}" }
                        )
                    }
                    w = l.maxOf { field_22793.method_1727(it) } + 4; h = l.size * (field_22793.field_2000 + 2) + 2
                }

                "Pickaxe Cooldown HUD" -> {
                    // Reserve width for the longer of the reference line and the live ability line.
                    val liveName = PickaxeAbilityTracker.getCurrentCast()?.abilityDisplayName
                    // When no cast is known, liveLine equals the reference line, so the maxOf
                    // below falls back to the reference width.
                    val liveLine = liveName?.let { "§9§l$it: §r§b120s" } ?: cooldownReferenceLine
                    w = maxOf(
                        field_22793.method_1727(cooldownReferenceLine),
                        field_22793.method_1727(liveLine)
                    )
                    h = field_22793.field_2000
                }

                "Now Playing HUD" -> {
                    val displayMode = settings().experimental.nowPlayingDisplayMode
                    val baseHeight = NowPlayingHudSupport.baseHeight(displayMode)
                    // Height is computed first because the width helper takes it as an input, and
                    // the same track chosen for drawing is used here.
                    val baseWidth = NowPlayingHudSupport.baseWidth(
                        displayMode,
                        frameNowPlayingTrack ?: nowPlayingPreviewTrack,
                        baseHeight
                    ) { field_22793.method_1727(it).toFloat() }
                    w = baseWidth.roundToInt()
                    h = baseHeight.roundToInt()
                }

                "Skymall HUD" -> {
                    val size = PerformanceHudRender.skymallPreviewSize()
                    w = size.first
                    h = size.second
                }
            }
        }

        // Four 1-pixel strips (top, bottom, left, right) inside the given rectangle, so the
        // outline adds nothing to the box's footprint.
        private fun drawBoxOutline(g: class_332, x: Int, y: Int, w: Int, h: Int, color: Int) {
            g.method_25294(x, y, x + w, y + 1, color)
            g.method_25294(x, y + h - 1, x + w, y + h, color)
            g.method_25294(x, y, x + 1, y + h, color)
            g.method_25294(x + w - 1, y, x + w, y + h, color)
        }
    }

    /**
     * Reads the store on every call rather than caching, so element lambdas always see values
     * written moments earlier by other setters.
     */
    private fun settings(): JmuSettings = LegacyConfigStore.currentSettings()

    /**
     * Each update passes a copy transform, so each setter replaces only its own nested fields and
     * leaves the rest unchanged.
     */
    private fun updateSettings(transform: (JmuSettings) -> JmuSettings) {
        LegacyConfigStore.update(transform)
    }

    /**
     * Kept in back-to-front order; hit tests walk it reversed so the frontmost visible element
     * wins.
     */
    private val elements = mutableListOf<MovableElement>()
    /**
     * Per-frame caches keyed by element name. They are cleared and refilled in prepareFrame, so
     * mouse and key handlers between frames see the values computed for the last rendered frame.
     */
    private val enabledStateCache = mutableMapOf<String, Boolean>()
    private val activeStateCache = mutableMapOf<String, Boolean>()

    /**
     * Snapshot of the detected track taken once per frame, so the active check, sizing and drawing
     * all agree within a frame.
     */
    private var frameNowPlayingTrack: NowPlayingDetector.NowPlayingInfo? = null

    /**
     * Set on left press and cleared on left release. The offsets keep the grab point under the
     * cursor instead of snapping the box's corner to it.
     */
    private var draggingElement: MovableElement? = null
    private var dragOffsetX = 0
    private var dragOffsetY = 0

    // View mode: 0=active only, 1=active+inactive, 2=all (includes disabled)
    private var viewMode = sessionViewMode

    /**
     * Captured only on the first init, so later re-inits caused by resizing do not overwrite the
     * scale to restore.
     */
    private var originalGuiScale: Int? = null

    /**
     * Shared across instances: the view mode survives reopening, and the editing flag can be read
     * from outside without a screen instance.
     */
    companion object {
        private const val BORDER_ACTIVE = 0x50FFFFFF
        private const val BORDER_ACTIVE_HOVER = 0xFF55FF55.toInt()
        private const val BORDER_INACTIVE = 0x60AAAAAA
        private const val BORDER_INACTIVE_HOVER = 0xFFBBBBBB.toInt()
        private const val BORDER_DISABLED = 0x50DDAA55
        private const val BORDER_DISABLED_HOVER = 0xFFDDAA55.toInt()
        private var sessionViewMode = 1 // persists across re-opens within a session

        /**
         * The Kotlin getter would compile to a JVM method isEditing(), clashing with the function
         * below, so the getter is renamed editingFlag; Java callers can use either.
         */
        @JvmStatic
        @get:JvmName("editingFlag")
        var isEditing = false
            private set

        fun isEditing() = isEditing
    }

    /**
     * Computes each name at most once between cache clears.
     */
    private fun isEnabled(name: String): Boolean = enabledStateCache.getOrPut(name) { computeEnabled(name) }

    /**
     * Names not listed here count as disabled, so they only appear in view mode 2.
     */
    private fun computeEnabled(name: String): Boolean {
        val s = settings()
        return when (name) {
            "Pickaxe Duration HUD" -> s.performance.enableAbilityCooldownHud && s.performance.showAbilityDurationHud
            "Pickaxe Cooldown HUD" -> s.performance.enableAbilityCooldownHud
            "Efficiency HUD" -> s.general.showEfficiency
            "Stopwatch" -> s.timers.stopwatchEnabled
            "Mayhem HUD" -> s.wisp.mayhemHudEnabled
            "Stats HUD" -> s.general.showAvgSpawnTime || s.general.showShaftsPerHour || s.general.showShaftCount || s.wisp.showLastShaftSpawnHud
            "Timer" -> s.timers.timerEnabled || s.wisp.hudEnabled
            "Pristine Display" -> s.performance.pristineDisplayMode == PristineDisplayMode.SEPARATE_GUI
            "Flowstate HUD" -> s.performance.flowstateHudEnabled
            "Gemstone Profits" -> s.general.gemstoneProfitTrackerEnabled
            "Performance HUD" -> s.general.performanceHudEnabled
            "Now Playing HUD" -> s.experimental.nowPlayingHudEnabled
            "Skymall HUD" -> s.performance.skymallHudEnabled
            else -> false
        }
    }

    /**
     * Active implies enabled: a disabled element is never treated as showing, whatever
     * computeActive would return.
     */
    private fun isActivelyShowing(name: String): Boolean =
        activeStateCache.getOrPut(name) { if (!isEnabled(name)) false else computeActive(name) }

    /**
     * Reached only for enabled names. Stopwatch and Pristine Display are always active once
     * enabled, and unlisted names default to active.
     */
    private fun computeActive(name: String): Boolean {
        return when (name) {
            "Pickaxe Duration HUD" -> PickaxeAbilityTracker.isDurationHudActive()
            "Pickaxe Cooldown HUD" -> PickaxeAbilityTracker.isCooldownHudActive()
            "Gemstone Profits" -> GemstoneTracker.rollingProfit > 0 || JasperPBManager.isTracking
            "Efficiency HUD" -> EfficiencyTracker.isTracking()
            "Stopwatch" -> true
            "Mayhem HUD" -> MineshaftMayhemApi.activePerk != null
            "Stats HUD" -> StatsHud.isActivelyRendering()
            "Timer" -> StopwatchTimer.isTimerActive() || WillOWispTimer.isHudActive()
            "Pristine Display" -> true
            "Flowstate HUD" -> FlowstateTracker.isActivelyRendering()
            "Performance HUD" -> settings().general.performanceHudEnabled
            "Now Playing HUD" -> hasNowPlayingSession(frameNowPlayingTrack)
            "Skymall HUD" -> PickaxeSkymallStateTracker.isHudActive()
            else -> true
        }
    }

    /**
     * Must run before anything reads the caches, frameNowPlayingTrack or an element's w and h in a
     * frame; init calls it so input arriving before the first render has data.
     */
    private fun prepareFrame() {
        frameNowPlayingTrack = NowPlayingDetector.currentTrack()
        enabledStateCache.clear()
        activeStateCache.clear()
        elements.forEach {
            isEnabled(it.name)
            isActivelyShowing(it.name)
            it.updateDimensions()
            // Runs after updateDimensions so clamping uses this frame's size. This is also what
            // pulls a box back on screen after a drag or resize pushed it out.
            it.clampToViewport(field_22789, field_22790)
        }
    }

    /**
     * A track with a blank title and artist and no positive duration or progress counts as no
     * session, so the card is not treated as active.
     */
    private fun hasNowPlayingSession(track: NowPlayingDetector.NowPlayingInfo?): Boolean {
        if (track == null) return false
        return track.title.isNotBlank() ||
                track.artist.isNotBlank() ||
                track.durationMs > 0 ||
                track.progressMs > 0
    }

    /**
     * Screen init. It can run more than once per instance (for example after a GUI resize), so
     * each step here is written to be repeatable.
     */
    override fun method_25426() {
        super.method_25426()
        isEditing = true
        viewMode = sessionViewMode.coerceIn(0, 2)

        val mc = this.field_22787 ?: return
        // When opened from the config screen, that screen supplies the scale to use, given the
        // current value; otherwise the current scale itself is remembered.
        if (originalGuiScale == null) {
            if (parent is JMUConfigScreen2) {
                originalGuiScale = parent.originalGuiScale(mc.field_1690.method_42474().method_41753())
            } else {
                originalGuiScale = mc.field_1690.method_42474().method_41753()
            }
        }
        val configuredScale = originalGuiScale ?: mc.field_1690.method_42474().method_41753()
        // Only touches the option and triggers a resize when the value differs, which avoids a
        // resize on every re-init.
        if (configuredScale != mc.field_1690.method_42474().method_41753()) {
            mc.field_1690.method_42474().method_41748(configuredScale)
            McCompat.resizeGui(mc)
        }

        // Rebuilt from scratch because init may repeat; without the clear, each re-init would add
        // duplicate elements.
        elements.clear()
        buildElements()
        prepareFrame()
    }

    /**
     * The width and height numbers passed here are placeholders that updateDimensions replaces on
     * the first frame. The tab and section strings are only used when right-clicking opens the
     * settings screen.
     */
    private fun buildElements() {
        // Add elements in render order (back to front)
        elements.add(
            MovableElement(
                "Performance HUD",
                { settings().performance.performanceHudX },
                { settings().performance.performanceHudY },
                { x, y ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(performanceHudX = x, performanceHudY = y))
                    }
                },
                300, 10,
                { settings().performance.performanceHudScale },
                { scale ->
                    updateSettings {
                        // Every scale setter clamps to the same 0.6 to 2.5 range as adjustScale
                        // and currentScale, so a reset to 1 or a scroll cannot store an
                        // out-of-range value.
                        it.copy(performance = it.performance.copy(performanceHudScale = scale.coerceIn(0.6f, 2.5f)))
                    }
                },
                TabId.GENERAL,
                "Configuration"
            )
        )

        elements.add(
            MovableElement(
                "Pickaxe Cooldown HUD",
                { settings().performance.abilityHudX },
                { settings().performance.abilityHudY },
                { x, y ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(abilityHudX = x, abilityHudY = y))
                    }
                },
                180, 14,
                { settings().performance.abilityCooldownHudScale },
                { scale ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(abilityCooldownHudScale = scale.coerceIn(0.6f, 2.5f)))
                    }
                },
                TabId.GENERAL,
                "Pickaxe Ability HUD"
            )
        )

        elements.add(
            MovableElement(
                "Pickaxe Duration HUD",
                { settings().performance.abilityDurationHudX },
                { settings().performance.abilityDurationHudY },
                { x, y ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(abilityDurationHudX = x, abilityDurationHudY = y))
                    }
                },
                180, 14,
                { settings().performance.abilityDurationHudScale },
                { scale ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(abilityDurationHudScale = scale.coerceIn(0.6f, 2.5f)))
                    }
                },
                TabId.GENERAL,
                "Pickaxe Ability HUD"
            )
        )

        elements.add(
            MovableElement(
                "Flowstate HUD",
                { settings().performance.flowstateHudX },
                { settings().performance.flowstateHudY },
                { x, y ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(flowstateHudX = x, flowstateHudY = y))
                    }
                },
                160, 28,
                { settings().performance.flowstateHudScale },
                { scale ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(flowstateHudScale = scale.coerceIn(0.6f, 2.5f)))
                    }
                },
                TabId.GENERAL,
                "Pickaxe Ability HUD"
            )
        )

        elements.add(
            MovableElement(
                "Skymall HUD",
                { settings().performance.skymallHudX },
                { settings().performance.skymallHudY },
                { x, y ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(skymallHudX = x, skymallHudY = y))
                    }
                },
                180, 28,
                { settings().performance.skymallHudScale },
                { scale ->
                    updateSettings {
                        it.copy(performance = it.performance.copy(skymallHudScale = scale.coerceIn(0.6f, 2.5f)))
                    }
                },
                TabId.GENERAL,
                "Configuration"
            )
        )

        elements.add(MovableElement(
            "Stopwatch",
            { settings().timers.stopwatchX },
            { settings().timers.stopwatchY },
            { x, y -> updateSettings { it.copy(timers = it.timers.copy(stopwatchX = x, stopwatchY = y)) } },
            100, 10,
            { settings().timers.stopwatchHudScale },
            { scale -> updateSettings { it.copy(timers = it.timers.copy(stopwatchHudScale = scale.coerceIn(0.6f, 2.5f))) } },
            TabId.QOL,
            "Timers"
        ))
        elements.add(MovableElement(
            "Timer",
            { settings().timers.timerX },
            { settings().timers.timerY },
            { x, y -> updateSettings { it.copy(timers = it.timers.copy(timerX = x, timerY = y)) } },
            100, 10,
            { settings().timers.timerHudScale },
            { scale -> updateSettings { it.copy(timers = it.timers.copy(timerHudScale = scale.coerceIn(0.6f, 2.5f))) } },
            TabId.QOL,
            "Timers"
        ))
        elements.add(MovableElement(
            "Efficiency HUD",
            { settings().general.efficiencyHudX },
            { settings().general.efficiencyHudY },
            { x, y -> updateSettings { it.copy(general = it.general.copy(efficiencyHudX = x, efficiencyHudY = y)) } },
            110, 14,
            { settings().general.efficiencyHudScale },
            { scale -> updateSettings { it.copy(general = it.general.copy(efficiencyHudScale = scale.coerceIn(0.6f, 2.5f))) } },
            TabId.GENERAL,
            "Gemstone Stats"
        ))
        elements.add(MovableElement(
            "Stats HUD",
            { settings().general.statsHudX },
            { settings().general.statsHudY },
            { x, y -> updateSettings { it.copy(general = it.general.copy(statsHudX = x, statsHudY = y)) } },
            120, 60,
            { settings().general.statsHudScale },
            { scale -> updateSettings { it.copy(general = it.general.copy(statsHudScale = scale.coerceIn(0.6f, 2.5f))) } },
            TabId.GENERAL,
            "Shaft Stats"
        ))
        elements.add(MovableElement(
            "Gemstone Profits",
            { settings().general.gemstoneProfitStatsX },
            { settings().general.gemstoneProfitStatsY },
            { x, y -> updateSettings { it.copy(general = it.general.copy(gemstoneProfitStatsX = x, gemstoneProfitStatsY = y)) } },
            120, 40,
            { settings().general.gemstoneProfitHudScale },
            { scale -> updateSettings { it.copy(general = it.general.copy(gemstoneProfitHudScale = scale.coerceIn(0.6f, 2.5f))) } },
            TabId.GENERAL,
            "Gemstone Stats"
        ))
        elements.add(MovableElement(
            "Pristine Display",
            { settings().performance.pristineHudX },
            { settings().performance.pristineHudY },
            { x, y -> updateSettings { it.copy(performance = it.performance.copy(pristineHudX = x, pristineHudY = y)) } },
            160, 30,
            { settings().performance.pristineHudScale },
            { scale -> updateSettings { it.copy(performance = it.performance.copy(pristineHudScale = scale.coerceIn(0.6f, 2.5f))) } },
            TabId.EXTRAS,
            "Miscellaneous Extras"
        ))
        elements.add(MovableElement(
            "Mayhem HUD",
            { settings().wisp.mayhemHudX },
            { settings().wisp.mayhemHudY },
            { x, y -> updateSettings { it.copy(wisp = it.wisp.copy(mayhemHudX = x, mayhemHudY = y)) } },
            120, 14,
            { settings().wisp.mayhemHudScale },
            { scale -> updateSettings { it.copy(wisp = it.wisp.copy(mayhemHudScale = scale.coerceIn(0.6f, 2.5f))) } },
            TabId.GENERAL,
            "Corpse Popup"
        ))
        elements.add(MovableElement(
            "Now Playing HUD",
            { settings().experimental.nowPlayingHudX },
            { settings().experimental.nowPlayingHudY },
            { x, y -> updateSettings { it.copy(experimental = it.experimental.copy(nowPlayingHudX = x, nowPlayingHudY = y)) } },
            180, 60,
            { settings().experimental.nowPlayingHudScale },
            { scale ->
                updateSettings {
                    it.copy(experimental = it.experimental.copy(nowPlayingHudScale = scale.coerceIn(0.6f, 2.5f)))
                }
            },
            TabId.QOL,
            "Now Playing"
        ))
    }

    /**
     * Fills the whole screen behind the elements; render calls it first so everything else draws
     * on top.
     */
    override fun method_25420(g: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        g.method_25294(0, 0, field_22789, field_22790, 0x70000000)
    }

    /**
     * Per frame: refresh the caches and sizes, draw the help line, pick the hovered element, then
     * draw the active, inactive and disabled passes, with the tooltip last so it sits on top.
     */
    override fun method_25394(g: class_332, mouseX: Int, mouseY: Int, delta: Float) {
        method_25420(g, mouseX, mouseY, delta)
        prepareFrame()

        val modeLabel = when (viewMode) {
            0 -> "§aW: Active only"
            1 -> "§eW: Active + Inactive"
            else -> "§cW: All (incl. disabled)"
        }
        g.method_25300(
            field_22793,
            "Drag to move §8| §fScroll to resize §8| §fE to reset §8| §fRight-click for setting §8| §f$modeLabel §8| §fESC to save",
            field_22789 / 2,
            6,
            0xFFAAAAAA.toInt()
        )

        // Stored for the E key handler and for the tooltip; it uses the same reversed order and
        // shouldShow filter as the mouse handlers.
        hoveredElement = elements.asReversed().firstOrNull { shouldShow(it) && it.isHovered(mouseX.toDouble(), mouseY.toDouble()) }

        // Render actively showing elements with normal opacity
        var renderedPickaxeAbilityHud = false
        // Stopwatch and Timer both trigger StopwatchTimer.renderLive, and these flags keep it to
        // one call per frame whichever element comes first.
        var renderedStopwatchTimerHud = false
        var renderedWispTimerHud = false
        // Active elements draw their real HUD renderers rather than previews. Pristine Display
        // uses its preview even when active.
        elements.forEach { el ->
            if (isActivelyShowing(el.name)) {
                when (el.name) {
                    "Pickaxe Cooldown HUD", "Pickaxe Duration HUD" -> {
                        if (!renderedPickaxeAbilityHud) {
                            PickaxeAbilityTracker.renderLive(g)
                            renderedPickaxeAbilityHud = true
                        }
                    }

                    "Performance HUD" -> PerformanceHUD.renderLiveAt(g, "Performance HUD", el.x.toFloat(), el.y.toFloat(), el.currentScale())

                    "Efficiency HUD" -> EfficiencyHUD.render(g)

                    "Stopwatch" -> {
                        if (!renderedStopwatchTimerHud) {
                            StopwatchTimer.renderLive(g)
                            renderedStopwatchTimerHud = true
                        }
                    }

                    "Mayhem HUD" -> MayhemHUD.renderHud(g, settings().wisp)
                    "Stats HUD" -> StatsHud.render(g)

                    "Timer" -> {
                        if (!renderedStopwatchTimerHud) {
                            StopwatchTimer.renderLive(g)
                            renderedStopwatchTimerHud = true
                        }
                        if (!renderedWispTimerHud) {
                            WillOWispTimer.renderLive(g)
                            renderedWispTimerHud = true
                        }
                    }

                    "Pristine Display" -> el.renderContent(g)

                    "Flowstate HUD" -> FlowstateTracker.render(g)

                    "Gemstone Profits" -> GemstoneProfitHUD.render(g)

                    "Now Playing HUD" -> {
                        // Draws only when the frame snapshot still holds a real session; otherwise
                        // only the outline appears for this pass.
                        frameNowPlayingTrack?.takeIf(::hasNowPlayingSession)?.let { track ->
                            NowPlayingHUD.renderCardScaled(
                                g,
                                el.x.toFloat(),
                                el.y.toFloat(),
                                el.currentScale(),
                                track
                            )
                        }
                    }

                    "Skymall HUD" -> PerformanceHUD.renderLiveAt(g, el.name, el.x.toFloat(), el.y.toFloat(), el.currentScale())
                }
                // Drawn after the HUD content so the border stays visible on top of it.
                el.renderOutline(g, mouseX, mouseY, BORDER_ACTIVE, BORDER_ACTIVE_HOVER)
            }
        }

        // View mode 1 & 2: render inactive (enabled but not showing) elements dimmed
        if (viewMode >= 1) {
            // Enabled but inactive elements get their preview with a dark overlay over the scaled
            // box, then a grey outline. Because this pass runs after the active one, these boxes
            // paint over active ones where they overlap, regardless of list order.
            elements.forEach { el ->
                if (isEnabled(el.name) && !isActivelyShowing(el.name)) {
                    el.renderContent(g)
                    val scale = el.currentScale()
                    val scaledW = (el.w * scale).toInt()
                    val scaledH = (el.h * scale).toInt()
                    g.method_25294(el.x, el.y, el.x + scaledW, el.y + scaledH, 0x90000000.toInt())
                    el.renderOutline(g, mouseX, mouseY, BORDER_INACTIVE, BORDER_INACTIVE_HOVER)
                }
            }
        }

        // View mode 2: render fully disabled elements greyed out
        if (viewMode >= 2) {
            // Only in mode 2: disabled elements are drawn last, so they sit above both other
            // groups where boxes overlap.
            elements.forEach { el ->
                if (!isEnabled(el.name)) {
                    el.renderContent(g)
                    val scale = el.currentScale()
                    val scaledW = (el.w * scale).toInt()
                    val scaledH = (el.h * scale).toInt()
                    g.method_25294(el.x, el.y, el.x + scaledW, el.y + scaledH, 0xB8000000.toInt())
                    el.renderOutline(g, mouseX, mouseY, BORDER_DISABLED, BORDER_DISABLED_HOVER)
                }
            }
        }

        // Uses the element chosen before drawing; the status shown is read from the same frame
        // caches.
        hoveredElement?.let { renderTooltip(g, it, mouseX, mouseY) }
    }

    /**
     * Mode 0 shows only active elements, mode 1 shows every enabled one, and any other value shows
     * all. Since active implies enabled, each mode includes everything the previous one does.
     */
    private fun shouldShow(el: MovableElement): Boolean {
        val active = isActivelyShowing(el.name)
        val enabled = isEnabled(el.name)
        return when (viewMode) {
            0 -> active
            1 -> enabled
            else -> true
        }
    }

    /**
     * Holds the last frame's pick; it stays null when the cursor is over no visible element.
     */
    private var hoveredElement: MovableElement? = null

    /**
     * The tooltip text comes from the element's name, clamped scale and cached status, and its box
     * is sized to the widest of six lines.
     */
    private fun renderTooltip(g: class_332, el: MovableElement, mx: Int, my: Int) {
        val scale = el.currentScale()
        val scaleLabel = "%.2fx".format(scale)
        val isActive = isActivelyShowing(el.name)
        val enabled = isEnabled(el.name)
        val status = when {
            isActive -> "§aActive"
            enabled -> "§7Inactive"
            else -> "§8Disabled"
        }
        val line1 = "§f§l${el.name}"
        val line2 = "§7Scale: §e${scaleLabel} §8| ${status}"
        val line3 = ""
        val line4 = "§7Scroll §8to resize"
        val line5 = "§7E §8to reset scale"
        val line6 = "§7Right-click §8to open setting"

        val lines = listOf(line1, line2, line3, line4, line5, line6)
        val pad = 5
        val lineH = field_22793.field_2000 + 1

        val tooltipW = lines.maxOf { field_22793.method_1727(it) } + pad * 2
        // Six lines with a line height of 9 give lineH 10, so the height is 60 + 10 - 2 = 68.
        val tooltipH = lines.size * lineH + pad * 2 - 2

        // Placed right of and slightly above the cursor by default.
        var tx = mx + 12
        var ty = my - 10

        // keep tooltip on screen
        if (tx + tooltipW > field_22789) tx = mx - tooltipW - 4
        // Example: the cursor is at x 400 on a 427-wide screen with a 150-wide tooltip; 412 + 150
        // > 427, so tx becomes 400 - 150 - 4 = 246. Vertically the tooltip is kept above the
        // bottom edge first and then forced to at least 2 from the top, so the top wins when it is
        // taller than the screen.
        if (ty + tooltipH > field_22790) ty = field_22790 - tooltipH - 2
        if (ty < 0) ty = 2

        // Background
        g.method_25294(tx, ty, tx + tooltipW, ty + tooltipH, 0xE8101018.toInt())

        // Border
        g.method_25294(tx, ty, tx + tooltipW, ty + 1, 0x40FFFFFF)
        g.method_25294(tx, ty + tooltipH - 1, tx + tooltipW, ty + tooltipH, 0x40FFFFFF)
        g.method_25294(tx, ty, tx + 1, ty + tooltipH, 0x40FFFFFF)
        g.method_25294(tx + tooltipW - 1, ty, tx + tooltipW, ty + tooltipH, 0x40FFFFFF)

        var ly = ty + pad
        // The empty line3 is not drawn but still advances ly, leaving a gap between the status and
        // the hints.
        lines.forEach { line ->
            if (line.isNotEmpty()) {
                g.method_51433(field_22793, line, tx + pad, ly, -1, true)
            }
            ly += lineH
        }
    }

    /**
     * Only visible elements can be grabbed, checked frontmost first. The first hit handles the
     * event and stops the search; a click on empty space is passed to the base screen.
     */
    override fun method_25402(event: class_11909, doubled: Boolean): Boolean {
        val mx = event.comp_4798()
        val my = event.comp_4799()
        val clickedButton = event.method_74245()
        when (clickedButton) {
            0 -> {
                // Left press starts a drag. The offsets are the cursor position inside the box,
                // truncated to whole pixels.
                for (el in elements.asReversed()) {
                    if (shouldShow(el) && el.isHovered(mx, my)) {
                        draggingElement = el
                        dragOffsetX = (mx - el.x).toInt()
                        dragOffsetY = (my - el.y).toInt()
                        return true
                    }
                }
            }

            // Right-click leaves this screen for the element's settings instead of dragging.
            1 -> {
                for (el in elements.asReversed()) {
                    if (shouldShow(el) && el.isHovered(mx, my)) {
                        openSettingsForElement(el)
                        return true
                    }
                }
            }
        }
        return super.method_25402(event, doubled)
    }

    /**
     * Any left release ends the drag; other buttons, or a release with no drag in progress, go to
     * the base screen.
     */
    override fun method_25406(event: class_11909): Boolean {
        if (event.method_74245() == 0 && draggingElement != null) {
            draggingElement = null
            return true
        }
        return super.method_25406(event)
    }

    /**
     * Writes the new position straight to the store on every drag event with no bounds check; the
     * next prepareFrame clamps it back on screen.
     */
    override fun method_25403(event: class_11909, dragX: Double, dragY: Double): Boolean {
        if (draggingElement != null) {
            draggingElement!!.setPosition(
                (event.comp_4798() - dragOffsetX).toInt(),
                (event.comp_4799() - dragOffsetY).toInt()
            )
            return true
        }
        return super.method_25403(event, dragX, dragY)
    }

    /**
     * Tries each visible element under the cursor from front to back. One that cannot change scale
     * (at a limit, or with no setter) lets the scroll fall through to elements beneath it.
     */
    override fun method_25401(mouseX: Double, mouseY: Double, hAmt: Double, vAmt: Double): Boolean {
        for (el in elements.asReversed()) {
            if (shouldShow(el) && el.isHovered(mouseX, mouseY)) {
                // A positive vertical amount grows the element and a negative one shrinks it, 0.05
                // per unit.
                if (el.adjustScale(vAmt.toFloat())) {
                    return true
                }
            }
        }
        return super.method_25401(mouseX, mouseY, hAmt, vAmt)
    }

    /**
     * Key codes are matched as raw integers; any other key falls to the base screen, which keeps
     * ESC closing the screen.
     */
    override fun method_25404(keyEvent: class_11908): Boolean {
        return when (keyEvent.comp_4795()) {
            // Resets the hovered element's scale to 1 and returns true whenever something is
            // hovered, even if that element has no scale setter.
            69 -> { // E
                hoveredElement?.let { el ->
                    el.setScale?.invoke(1f)
                    return true
                }
                super.method_25404(keyEvent)
            }

            // W cycles the modes 1, 0, 2, 1, ...; each press maps 0 to 2, 1 to 0 and 2 to 1.
            87 -> { // W
                viewMode = when (viewMode) {
                    0 -> 2
                    1 -> 0
                    else -> 1
                }
                // Stored in the companion so the next instance starts in the same mode.
                sessionViewMode = viewMode
                true
            }

            else -> super.method_25404(keyEvent)
        }
    }

    /**
     * Leaves the editor for the settings screen: the flag is cleared and the store saved first,
     * then the pending tab and section are assigned before the new screen is created and shown.
     */
    private fun openSettingsForElement(el: MovableElement) {
        isEditing = false
        LegacyConfigStore.save()
        JMUConfigScreen2.pendingInitialTab = el.settingTab
        JMUConfigScreen2.pendingInitialSection = el.settingSection
        // The settings screen is created with a null parent, and this path does not restore the
        // GUI scale or run onCloseSync.
        field_22787?.method_1507(JMUConfigScreen2(null))
    }

    /**
     * Close handler: always clears the editing flag and saves the store first, then decides where
     * to return.
     */
    override fun method_25419() {
        isEditing = false
        LegacyConfigStore.save()
        val mc = this.field_22787
        if (mc == null) {
            onCloseSync?.invoke()
            super.method_25419()
            return
        }
        // Returning to the config screen sets the GUI scale option to 2 before switching, resizing
        // only if it differs; other parents use the base close behaviour.
        if (parent is JMUConfigScreen2) {
            if (mc.field_1690.method_42474().method_41753() != 2) {
                mc.field_1690.method_42474().method_41748(2)
                McCompat.resizeGui(mc)
                // The resize ran method_25426 on this screen again, which set isEditing.
                isEditing = false
            }
            // Switches straight to the stored parent rather than the base close, so the parent
            // instance is reused.
            mc.method_1507(parent)
        } else {
            super.method_25419()
        }
        // Runs after the screen switch, so anything it does sees the parent screen already in
        // place.
        onCloseSync?.invoke()
    }
}
