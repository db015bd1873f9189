/*
 * Estimates where a burst of particles is centred after a spawn event, and points the player to it
 * with a ring on the HUD. A spawn listener or a manual call opens a six-second capture window.
 * During it, particle packets and client spawn requests both reach observeSample, which clusters
 * nearby samples into weighted candidates and re-picks the best-scoring one as the target. tick
 * closes windows, prunes stale candidates and resets everything when the 25-second display window
 * ends, when the feature is disabled, when mc.field_1755 is set, or when ServerIdDetector reports
 * a current mineshaft. A separate debug window tallies particle signatures relative to an origin
 * and prints a summary to chat.
 */
package dev.jmu.feature

import dev.jmu.app.JmuServices
import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.replay.JmuReplayRecorder
import dev.jmu.util.ClientChatCompat
import dev.jmu.util.JmuChat
import java.lang.reflect.Method
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.class_124
import net.minecraft.class_2394
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332

object MineshaftPortalLocator {
    private const val CAPTURE_WINDOW_MS = 6_000L
    private const val DISPLAY_WINDOW_MS = 25_000L
    private const val DEBUG_CAPTURE_WINDOW_MS = 10_000L
    /**
     * Samples farther than this from the capture or debug origin are ignored; the squared form is
     * what observeSample compares against.
     */
    private const val MAX_PACKET_DISTANCE = 96.0
    private const val MAX_PACKET_DISTANCE_SQ = MAX_PACKET_DISTANCE * MAX_PACKET_DISTANCE
    /**
     * A sample within this distance of an existing candidate's centre is folded into that
     * candidate instead of starting a new one.
     */
    private const val MERGE_RADIUS = 2.75
    /**
     * The best candidate becomes the target only if it has at least this many events or at least
     * MIN_CANDIDATE_WEIGHT; a candidate failing both leaves the previous target in place.
     */
    private const val MIN_CANDIDATE_EVENTS = 2
    private const val MIN_CANDIDATE_WEIGHT = 4.0
    private const val DEBUG_MAX_SIGNATURES = 10
    private const val DEBUG_MAX_LOG_LINES = 12
    private const val RING_SEGMENTS = 160

    /**
     * The ring's unit vectors are computed once here and reused by renderHud on every frame.
     */
    private val ringSegments = DirectionalRingRenderSupport.segmentUnitVectors(RING_SEGMENTS)

    private var initialized = false
    /**
     * Deadlines are epoch milliseconds, and 0 marks a closed window; tick checks for 0 before
     * acting on an expired deadline.
     */
    private var captureUntilMs = 0L
    private var displayUntilMs = 0L
    /**
     * Origin for distance filtering and scoring, set by beginCapture and cleared on reset; while
     * it is null, observeSample falls back to the player position.
     */
    private var spawnOrigin: class_243? = null
    private var targetCenter: class_243? = null
    private val candidates = mutableListOf<Candidate>()
    private var debugCaptureUntilMs = 0L
    private var debugOrigin: class_243? = null
    /**
     * Insertion-ordered, so signatures with equal counts keep their first-seen order after the
     * stable descending sort in emitDebugSummary.
     */
    private val debugSignatureStats = linkedMapOf<String, DebugSignatureStat>()
    /**
     * Misses are cached as null as well, so a name that a class lacks is searched for only once
     * per class.
     */
    private val zeroArgMethodCache = HashMap<ZeroArgMethodKey, Method?>()
    /**
     * Until bindSettings runs, isEnabled reads a freshly constructed ExperimentalSettings on every
     * call.
     */
    private var settingsProvider: () -> ExperimentalSettings = { ExperimentalSettings() }

    fun bindSettings(services: JmuServices) {
        settingsProvider = { services.settings.current.experimental }
    }

    fun init() {
        // Repeated calls return here, so the spawn listener is registered only once.
        if (initialized) {
            return
        }

        initialized = true
        MineshaftSpawnTimer.addSpawnListener { onSpawnDetected() }
    }

    fun reset() {
        clearLocatorState()
        clearDebugCaptureState()
    }

    private fun clearLocatorState() {
        captureUntilMs = 0L
        displayUntilMs = 0L
        spawnOrigin = null
        targetCenter = null
        candidates.clear()
    }

    private fun clearDebugCaptureState() {
        debugCaptureUntilMs = 0L
        debugOrigin = null
        debugSignatureStats.clear()
    }

    /**
     * A packet without a readable coordinate is dropped before it reaches observeSample.
     */
    fun onParticlePacket(packet: Any) {
        val sample = extractPacketSample(packet) ?: return
        observeSample(sample, sourceMask = 0b01)
    }

    fun onRequestedParticleSpawn(
        particleOptions: class_2394,
        x: Double,
        y: Double,
        z: Double,
        xd: Double,
        yd: Double,
        zd: Double
    ) {
        // Spawn requests carry no count, so each one weighs just its signature boost, for example
        // 2.4 for a witch signature.
        val signature = particleSignature(particleOptions)
        observeSample(
            sample = ParticleSample(
                center = class_243(x, y, z),
                weight = particleWeightBoost(signature),
                signature = signature
            ),
            sourceMask = 0b10
        )
    }

    fun tick() {
        if (!isEnabled()) {
            reset()
            return
        }

        val mc = class_310.method_1551()
        if (mc.field_1755 != null) {
            reset()
            return
        }

        val now = System.currentTimeMillis()
        if (ServerIdDetector.currentMineshaft != null) {
            reset()
            return
        }

        // Once the capture deadline passes, it is zeroed and the target is chosen one last time
        // from the remaining candidates.
        if (captureUntilMs > 0L && now > captureUntilMs) {
            captureUntilMs = 0L
            selectTarget(now)
        }

        // The deadline is zeroed first, so the summary is printed only once per debug window.
        if (debugCaptureUntilMs > 0L && now > debugCaptureUntilMs) {
            debugCaptureUntilMs = 0L
            emitDebugSummary()
        }

        // Candidates idle for longer than DISPLAY_WINDOW_MS are dropped, and everything is cleared
        // once the display deadline has passed.
        pruneExpiredCandidates(now)
        if (displayUntilMs > 0L && now > displayUntilMs) {
            reset()
        }
    }

    fun renderHud(guiGraphics: class_332) {
        if (!isEnabled()) {
            return
        }

        // Nothing is drawn until selectTarget has set a target; an expired display window also
        // resets state here, as well as in tick.
        val target = targetCenter ?: return
        val now = System.currentTimeMillis()
        if (now > displayUntilMs) {
            reset()
            return
        }

        val mc = class_310.method_1551()
        val player = mc.field_1724 ?: return
        val camera = mc.field_1773.method_19418()

        val width = guiGraphics.method_51421()
        val height = guiGraphics.method_51443()
        val cx = width * 0.5f
        val cy = height * 0.5f
        val radius = min(width, height) * 0.43f
        val trackInner = radius - 10f

        // pulse swings between 0 and 1 with a period of about 1.38 s (2π × 220 ms), and it drives
        // marker size, thresholds and colour.
        val pulse = ((sin(now / 220.0) + 1.0) * 0.5).toFloat()
        val targetVector = DirectionalHudSupport.projectToViewPlane(
            origin = McCompat.cameraPosition(camera),
            target = target,
            yawDegrees = player.method_5705(1.0f)
        ) ?: return

        val dist = targetVector.distance
        // A target at almost zero distance gives no direction, and the divisions below would blow
        // up.
        if (dist <= 0.01) {
            return
        }

        val dx = (targetVector.right / dist).toFloat()
        // Forward is negated so that a target ahead points toward the top of the ring.
        val dy = -(targetVector.forward / dist).toFloat()

        // Segments whose dot product with the direction reaches highlightThreshold are fully lit,
        // and the next 0.10 below it fades linearly. With pulse 0 the thresholds are 0.94 and
        // 0.84, so an alignment of 0.89 gives highlight 0.5.
        val highlightThreshold = 0.94f - pulse * 0.015f
        val glowThreshold = highlightThreshold - 0.10f
        val markerSize = 4 + (pulse * 2.0f).toInt()

        ringSegments.forEach { unit ->
            val alignment = unit.x * dx + unit.y * dy
            val highlight = when {
                alignment >= highlightThreshold -> 1.0f
                alignment >= glowThreshold -> ((alignment - glowThreshold) / (highlightThreshold - glowThreshold)).coerceIn(0f, 1f)
                else -> 0.0f
            }
            // Lit segments range from alpha 96 up to 246 (highlight 1 and pulse 1 give 96 + 132 +
            // 18); unlit segments stay at 18.
            val alpha = if (highlight > 0.0f) {
                (96 + (highlight * 132) + (pulse * 18)).toInt()
            } else {
                18
            }.coerceIn(0, 255)
            val rgb = if (highlight > 0.0f) {
                lerpColor(0x5AC9F5, 0xFF40D6, highlight, alpha)
            } else {
                (alpha shl 24) or 0x41515F
            }

            val outerX = cx + unit.x * radius
            val outerY = cy + unit.y * radius
            val innerX = cx + unit.x * trackInner
            val innerY = cy + unit.y * trackInner
            // Each direction draws an outer square and a one-pixel-smaller inner square, which
            // outlines the track between radius and trackInner.
            val segmentSize = if (highlight > 0.0f) markerSize else 2
            DirectionalRingRenderSupport.fillSquare(guiGraphics, outerX, outerY, segmentSize, rgb)
            DirectionalRingRenderSupport.fillSquare(guiGraphics, innerX, innerY, max(1, segmentSize - 1), rgb)
        }

        // Two squares mark the direction from the centre: the larger one 10 px inside the track
        // and the smaller one 8 px further in.
        val arrowRadius = trackInner - 10f
        val arrowX = cx + dx * arrowRadius
        val arrowY = cy + dy * arrowRadius
        val arrowColor = lerpColor(0x7CE2FF, 0xFF66E0, pulse, 0xE8)
        DirectionalRingRenderSupport.fillSquare(guiGraphics, arrowX, arrowY, markerSize + 2, arrowColor)
        DirectionalRingRenderSupport.fillSquare(
            guiGraphics,
            cx + dx * (arrowRadius - 8f),
            cy + dy * (arrowRadius - 8f),
            markerSize,
            0xBCE6F6FF.toInt()
        )

        // Negative differences already carry a minus sign, so only positive ones get an explicit
        // plus.
        val yDiff = (target.field_1351 - player.method_23318()).roundToInt()
        val label = when {
            yDiff > 0 -> "Y +$yDiff"
            yDiff < 0 -> "Y $yDiff"
            else -> "Y 0"
        }
        val font = mc.field_1772
        guiGraphics.method_51433(
            font,
            label,
            (cx - font.method_1727(label) / 2f).toInt(),
            (cy + radius + 8f).toInt(),
            0xE6F6FF,
            true
        )
    }

    /**
     * A manual capture uses the player's position as its origin; with debug set, the debug window
     * is armed from the same position and the same instant.
     */
    fun startManualCapture(debug: Boolean = false) {
        val player = class_310.method_1551().field_1724 ?: return
        val now = System.currentTimeMillis()
        beginCapture(player.method_73189(), now)
        if (debug) {
            armDebugCapture(player.method_73189(), now)
        }
    }

    fun startDebugCapture() {
        val player = class_310.method_1551().field_1724 ?: return
        armDebugCapture(player.method_73189(), System.currentTimeMillis())
    }

    /**
     * Arming clears earlier signature stats, so a new debug window never mixes with a previous
     * one.
     */
    private fun armDebugCapture(origin: class_243, now: Long) {
        debugOrigin = origin
        debugCaptureUntilMs = now + DEBUG_CAPTURE_WINDOW_MS
        debugSignatureStats.clear()
        JmuReplayRecorder.recordMineshaftCapture(origin, isDebugMode = true)
        ClientChatCompat.send(JmuChat.prefixed("Shaft particle debug capture armed for 10s.", class_124.field_1075))
    }

    /**
     * A forced dump also reports an empty capture in chat, and it clears the stats it prints, just
     * as the automatic summary does.
     */
    fun dumpDebugSummary() {
        emitDebugSummary(force = true)
    }

    /**
     * Runs from the MineshaftSpawnTimer listener. When the feature is disabled it only clears
     * state, and with no player nothing starts.
     */
    private fun onSpawnDetected() {
        if (!isEnabled()) {
            reset()
            return
        }

        val player = class_310.method_1551().field_1724 ?: return
        beginCapture(player.method_73189(), System.currentTimeMillis())
    }

    /**
     * Discards earlier candidates and target, then opens both windows: 6 s for sampling and 25 s
     * for display, which selectTarget may extend.
     */
    private fun beginCapture(origin: class_243, now: Long) {
        spawnOrigin = origin
        captureUntilMs = now + CAPTURE_WINDOW_MS
        displayUntilMs = now + DISPLAY_WINDOW_MS
        targetCenter = null
        candidates.clear()
        JmuReplayRecorder.recordMineshaftCapture(origin, isDebugMode = false)
    }

    // sourceMask: bit 0b01 = server packet, bit 0b10 = client spawn request
    private fun observeSample(sample: ParticleSample, sourceMask: Int) {
        // Every sample seen while either window is open is recorded for replay, before any
        // distance filtering.
        val now = System.currentTimeMillis()
        val locatorActive = captureUntilMs > now
        val debugActive = debugCaptureUntilMs > now
        if (!locatorActive && !debugActive) {
            return
        }

        JmuReplayRecorder.recordMineshaftParticle(sample.center, sample.weight, sample.signature, sourceMask)

        val playerPos = class_310.method_1551().field_1724?.method_73189()
        val captureOrigin = spawnOrigin ?: playerPos
        // The locator and debug paths filter independently, each against its own origin within
        // MAX_PACKET_DISTANCE, so one sample may feed both.
        if (isEnabled() && captureOrigin != null && now <= captureUntilMs && sample.center.method_1025(captureOrigin) <= MAX_PACKET_DISTANCE_SQ) {
            mergeCandidate(sample, now)
            selectTarget(now)
        }

        val debugOrigin = this.debugOrigin ?: playerPos
        if (debugOrigin != null && now <= debugCaptureUntilMs && sample.center.method_1025(debugOrigin) <= MAX_PACKET_DISTANCE_SQ) {
            recordDebugSample(sample, debugOrigin, sourceMask)
        }
    }

    private fun mergeCandidate(sample: ParticleSample, now: Long) {
        // Joins the first candidate within MERGE_RADIUS, not the closest one, so list order
        // decides between overlapping candidates.
        val match = candidates.firstOrNull { it.center.method_1025(sample.center) <= (MERGE_RADIUS * MERGE_RADIUS) }
        if (match == null) {
            candidates.add(
                Candidate(
                    center = sample.center,
                    weight = sample.weight,
                    events = 1,
                    lastSeenMs = now
                )
            )
            return
        }

        val combinedWeight = match.weight + sample.weight
        // The sample's share of the combined weight, clamped to 0.15..0.60, is the blend factor
        // passed with the sample centre. A match of 2.4 joined by 1.0 gives 1/3.4 ≈ 0.29, while
        // 1.0 joined by 2.4 gives 0.71, clamped to 0.60. A combined weight that is not positive
        // falls back to 0.5.
        val sampleBlend = if (combinedWeight <= 0.0) 0.5 else (sample.weight / combinedWeight).coerceIn(0.15, 0.60)
        match.center = match.center.method_35590(sample.center, sampleBlend)
        match.weight = combinedWeight
        match.events++
        match.lastSeenMs = now
    }

    private fun selectTarget(now: Long) {
        // A single-event candidate still qualifies with weight 4.0 or more; for example, a packet
        // with count 2 and witch boost 2.4 gives 4.8. Each successful pick pushes the display
        // deadline to at least 25 s from now.
        val best = candidates.maxByOrNull(::scoreCandidate) ?: return
        if (best.events < MIN_CANDIDATE_EVENTS && best.weight < MIN_CANDIDATE_WEIGHT) {
            return
        }

        targetCenter = best.center
        displayUntilMs = max(displayUntilMs, now + DISPLAY_WINDOW_MS)
        JmuReplayRecorder.recordMineshaftTarget(best.center, best.weight, best.events)
    }

    private fun scoreCandidate(candidate: Candidate): Double {
        // Without an origin, the score is weight plus 4 per event. Otherwise it subtracts
        // straight-line distance, horizontal distance and, most heavily, height difference. For
        // example, weight 6, 3 events, 10 blocks away of which 4 are vertical scores 18 − 0.2 −
        // 2.4 − 0.05 ≈ 15.35.
        val origin = spawnOrigin ?: return candidate.weight + candidate.events * 4.0
        val distance = candidate.center.method_1022(origin)
        val horizontalDistance = sqrt(
            (candidate.center.field_1352 - origin.field_1352).pow(2) + (candidate.center.field_1350 - origin.field_1350).pow(2)
        )
        val verticalPenalty = abs(candidate.center.field_1351 - origin.field_1351) * 0.6
        return candidate.weight + candidate.events * 4.0 - distance * 0.02 - verticalPenalty - horizontalDistance * 0.005
    }

    private fun extractPacketSample(packet: Any): ParticleSample? {
        // Each coordinate is tried under several accessor names, and a packet missing any
        // coordinate yields no sample. Count defaults to 1 and is raised to at least 1, so weight
        // is count times boost, for example 3 × 2.4 = 7.2.
        val x = packet.readNumber("getX", "x", "method_11544") ?: return null
        val y = packet.readNumber("getY", "y", "method_11547") ?: return null
        val z = packet.readNumber("getZ", "z", "method_11546") ?: return null
        val count = (packet.readNumber("getCount", "count", "method_11545") ?: 1.0).coerceAtLeast(1.0)

        val particle = packet.readValue("getParticle", "particle", "getParticleOptions", "method_11551")
        val signature = if (particle != null) particleSignature(particle) else "unknown"
        val weight = count * particleWeightBoost(signature)

        return ParticleSample(class_243(x, y, z), weight, signature)
    }

    /**
     * Builds the type's text (or the class name when no type is readable), a colon and the
     * particle's own text, all lowercased so the substring checks in particleWeightBoost need no
     * case handling.
     */
    private fun particleSignature(particle: Any): String {
        val type = particle.readValue("getType", "type")
        return buildString {
            append(type?.toString() ?: particle.javaClass.simpleName)
            append(':')
            append(particle.toString())
        }.lowercase()
    }

    /**
     * The first matching substring wins, so a signature containing both witch and effect gets 2.4.
     */
    private fun particleWeightBoost(signature: String): Double = when {
        signature.contains("witch") -> 2.4
        signature.contains("entity_effect") || signature.contains("effect") -> 2.0
        signature.contains("firework") || signature.contains("poof") -> 1.8
        signature.contains("enchant") || signature.contains("end_rod") -> 1.5
        else -> 1.0
    }

    private fun pruneExpiredCandidates(now: Long) {
        candidates.removeAll { now - it.lastSeenMs > DISPLAY_WINDOW_MS }
    }

    /**
     * Offsets from the origin are summed so that particleDebugLine can divide by count for an
     * average. Source bits are ORed, so a signature seen from both paths reports both.
     */
    private fun recordDebugSample(sample: ParticleSample, origin: class_243, sourceMask: Int) {
        val stat = debugSignatureStats.getOrPut(sample.signature) { DebugSignatureStat() }
        stat.count++
        stat.totalX += sample.center.field_1352 - origin.field_1352
        stat.totalY += sample.center.field_1351 - origin.field_1351
        stat.totalZ += sample.center.field_1350 - origin.field_1350
        stat.nearestDistance = min(stat.nearestDistance, sample.center.method_1022(origin))
        stat.sourceMask = stat.sourceMask or sourceMask
    }

    /**
     * Sends the header and at most DEBUG_MAX_SIGNATURES of the most frequent signatures, then
     * clears the stats so a later summary starts fresh.
     */
    private fun emitDebugSummary(force: Boolean = false) {
        if (debugSignatureStats.isEmpty()) {
            if (force) {
                ClientChatCompat.send(JmuChat.prefixed("No shaft particles captured.", class_124.field_1075))
            }
            return
        }

        val lines = mutableListOf<class_2561>()
        lines.add(JmuChat.prefixed("Shaft particle summary:", class_124.field_1075))

        debugSignatureStats.entries
            .sortedByDescending { it.value.count }
            .take(DEBUG_MAX_SIGNATURES)
            .forEach { (signature, stat) ->
                lines.add(particleDebugLine(signature, stat))
            }

        lines.take(DEBUG_MAX_LOG_LINES).forEach(ClientChatCompat::send)
        debugSignatureStats.clear()
    }

    private fun particleDebugLine(signature: String, stat: DebugSignatureStat): class_2561 {
        // Any stored stat has a count of at least 1, because recordDebugSample increments it on
        // creation, so these averages never divide by zero.
        val avgX = stat.totalX / stat.count
        val avgY = stat.totalY / stat.count
        val avgZ = stat.totalZ / stat.count
        val sourceLabel = when (stat.sourceMask) {
            0b01 -> "packet"
            0b10 -> "spawn"
            0b11 -> "both"
            else -> "unknown"
        }

        return class_2561.method_43470("- ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(trimSignature(signature)).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" count=").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(stat.count.toString()).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" near=").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(format(stat.nearestDistance)).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" avg=(").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470("${format(avgX)}, ${format(avgY)}, ${format(avgZ)}").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(") src=").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(sourceLabel).method_27692(class_124.field_1068))
    }

    /**
     * Long signatures are cut to 49 characters plus an ellipsis, so a trimmed signature is exactly
     * 52 characters long.
     */
    private fun trimSignature(signature: String): String =
        if (signature.length <= 52) signature else signature.take(49) + "..."

    private fun format(value: Double): String = "%.1f".format(value)

    /**
     * Interpolates each 8-bit channel of two RGB values and puts alpha in the top byte. With t =
     * 0.5, red channels 0x5A and 0xFF give 90 + 165 × 0.5 = 172.5, truncated to 172.
     */
    private fun lerpColor(startRgb: Int, endRgb: Int, t: Float, alpha: Int): Int {
        val clamped = t.coerceIn(0f, 1f)
        val sr = (startRgb ushr 16) and 0xFF
        val sg = (startRgb ushr 8) and 0xFF
        val sb = startRgb and 0xFF
        val er = (endRgb ushr 16) and 0xFF
        val eg = (endRgb ushr 8) and 0xFF
        val eb = endRgb and 0xFF
        return (alpha shl 24) or
            (lerpColorChannel(clamped, sr, er) shl 16) or
            (lerpColorChannel(clamped, sg, eg) shl 8) or
            lerpColorChannel(clamped, sb, eb)
    }

    /**
     * Truncates toward zero instead of rounding, then clamps the result into a byte.
     */
    private fun lerpColorChannel(t: Float, start: Int, end: Int): Int =
        (start + ((end - start) * t)).toInt().coerceIn(0, 255)

    // Particle packets are read reflectively by accessor name: mapped, record-style, then the
    // intermediary name the game has at run time.
    private fun Any.readNumber(vararg methodNames: String): Double? {
        // Results that are not Numbers are skipped just like missing methods, so a later name can
        // still supply the value.
        for (methodName in methodNames) {
            (invokeZeroArg(methodName) as? Number)?.let { return it.toDouble() }
        }
        return null
    }

    private fun Any.readValue(vararg methodNames: String): Any? {
        // Unlike readNumber, any non-null result is accepted, so the first accessor that returns
        // something wins.
        for (methodName in methodNames) {
            invokeZeroArg(methodName)?.let { return it }
        }
        return null
    }

    private fun Any.invokeZeroArg(methodName: String): Any? {
        val method = resolveZeroArgMethod(javaClass, methodName) ?: return null
        // Exceptions from the call become null, which lets the caller move on to the next name.
        return runCatching { method.invoke(this) }.getOrNull()
    }

    private fun resolveZeroArgMethod(owner: Class<*>, methodName: String): Method? =
        zeroArgMethodCache.getOrPut(ZeroArgMethodKey(owner, methodName)) {
            // Searches only public methods, including inherited ones, via owner.methods, and uses
            // the first zero-parameter method with a matching name.
            owner.methods.firstOrNull { it.name == methodName && it.parameterCount == 0 }
        }

    private fun isEnabled(): Boolean {
        // Read on every call, so a settings change takes effect on the next tick, render or
        // sample.
        return settingsProvider().mineshaftPortalLocatorEnabled
    }

    /**
     * Mutable so that mergeCandidate can update centre, weight, event count and last-seen time in
     * place.
     */
    private data class Candidate(
        var center: class_243,
        var weight: Double,
        var events: Int,
        var lastSeenMs: Long
    )

    /**
     * nearestDistance starts at infinity, so the first sample's distance always replaces it.
     */
    data class DebugSignatureStat(
        var count: Int = 0,
        var totalX: Double = 0.0,
        var totalY: Double = 0.0,
        var totalZ: Double = 0.0,
        var nearestDistance: Double = Double.POSITIVE_INFINITY,
        var sourceMask: Int = 0
    )

    private data class ParticleSample(
        val center: class_243,
        val weight: Double,
        val signature: String
    )

    /**
     * Keys on class and name together, since the same name may resolve to different methods on
     * different packet classes.
     */
    private data class ZeroArgMethodKey(
        val owner: Class<*>,
        val methodName: String
    )
}
