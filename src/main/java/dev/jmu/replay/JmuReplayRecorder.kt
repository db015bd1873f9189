/*
 * Keeps at most one in-memory replay session and appends timestamped events to it, then writes
 * them to a file when the session ends. start opens the session with a filtered feature set. Each
 * record method either goes through the shared record helper or checks the session itself, and
 * drops the event when no session exists or its feature was not selected. SYSTEM events are kept
 * in every session. stop detaches the session first and then hands its events to
 * JmuReplayTraceCodec, so calls must run start, then record calls, then stop; a stop with no
 * session returns null.
 */
package dev.jmu.replay

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import java.nio.file.Files
import java.nio.file.Path
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import net.minecraft.class_124
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2568

object JmuReplayRecorder {
    enum class StartResult {
        STARTED,
        ALREADY_ACTIVE,
    }

    data class StopResult(
        val file: Path,
        val eventCount: Int,
    )

    /**
     * Produces eight date digits, a hyphen and six time digits, with digits fixed by Locale.US so
     * file names do not vary with the user's locale.
     */
    private val fileTimestampFormatter = DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss", Locale.US)

    /**
     * Null means recording is off; only start and stop change it, and every other method reads it.
     */
    private var activeSession: ActiveSession? = null

    fun start(features: Set<ReplayFeature> = ReplayFeature.RECORDABLE): StartResult {
        // A second start leaves the running session and its events untouched and ignores the new
        // features argument.
        if (activeSession != null) {
            return StartResult.ALREADY_ACTIVE
        }

        // SYSTEM is removed because record keeps SYSTEM events whatever the selection is. If
        // nothing is left, for example when given an empty set or setOf(SYSTEM), all RECORDABLE
        // features are used instead. linkedSetOf keeps the caller's order, which status and the
        // file name both follow.
        val selectedFeatures = features
            .filterTo(linkedSetOf()) { it != ReplayFeature.SYSTEM }
            .ifEmpty { ReplayFeature.RECORDABLE.toCollection(linkedSetOf()) }
        activeSession = ActiveSession(
            startedAtEpochMs = System.currentTimeMillis(),
            features = selectedFeatures,
            events = mutableListOf(),
        )
        return StartResult.STARTED
    }

    fun stop(): StopResult? {
        val session = activeSession ?: return null
        // The session is cleared before writing, so recording is off even when writeTrace fails
        // and returns null; in that case the events are lost.
        activeSession = null
        return writeTrace(session)
    }

    /**
     * Behaves exactly like stop and returns null when nothing was recording or the write failed.
     */
    fun flushOnShutdown(): StopResult? {
        return stop()
    }

    fun isRecording(feature: ReplayFeature? = null): Boolean {
        val session = activeSession ?: return false
        // A null feature only asks whether a session exists. SYSTEM answers true whenever one
        // exists, which matches the filter in record.
        return feature == null || feature == ReplayFeature.SYSTEM || feature in session.features
    }

    fun status(): String {
        val session = activeSession ?: return "Replay recorder is OFF."
        val enabledFeatures = session.features.joinToString(", ") { it.name.lowercase(Locale.ROOT) }
        // The count includes SYSTEM join and disconnect events, not just the features listed.
        return "Replay recorder is ON for $enabledFeatures (${session.events.size} events)."
    }

    fun recordJoin() {
        record(ReplayFeature.SYSTEM, ReplayEventType.JOIN)
    }

    fun recordDisconnect() {
        record(ReplayFeature.SYSTEM, ReplayEventType.DISCONNECT)
    }

    fun recordWispChat(message: String) {
        record(ReplayFeature.WISP, ReplayEventType.WISP_CHAT) { offsetMs ->
            JmuReplayEvent(
                offsetMs = offsetMs,
                feature = ReplayFeature.WISP,
                type = ReplayEventType.WISP_CHAT,
                text = message,
            )
        }
    }

    fun recordWispServerTime(worldTimeTicks: Long) {
        record(ReplayFeature.WISP, ReplayEventType.WISP_SERVER_TIME) { offsetMs ->
            JmuReplayEvent(
                offsetMs = offsetMs,
                feature = ReplayFeature.WISP,
                type = ReplayEventType.WISP_SERVER_TIME,
                worldTimeTicks = worldTimeTicks,
            )
        }
    }

    fun recordWispRightClick(
        snapshot: GameSnapshot,
        heldItemId: String?,
        heldItemName: String?,
        playerPos: class_243?,
    ) {
        record(ReplayFeature.WISP, ReplayEventType.WISP_RIGHT_CLICK) { offsetMs ->
            JmuReplayEvent(
                offsetMs = offsetMs,
                feature = ReplayFeature.WISP,
                type = ReplayEventType.WISP_RIGHT_CLICK,
                snapshotScoreboardLines = snapshot.scoreboardLines,
                snapshotTabLines = snapshot.tabLines,
                playerX = playerPos?.field_1352,
                playerY = playerPos?.field_1351,
                playerZ = playerPos?.field_1350,
                heldItemId = heldItemId,
                heldItemName = heldItemName,
            )
        }
    }

    /**
     * The caller supplies the event type, and it is stored as given under the WISP feature without
     * any check.
     */
    fun recordWispOutcome(type: ReplayEventType, reason: String) {
        record(ReplayFeature.WISP, type) { offsetMs ->
            JmuReplayEvent(
                offsetMs = offsetMs,
                feature = ReplayFeature.WISP,
                type = type,
                reason = reason,
            )
        }
    }

    fun recordGemstoneMessage(channel: String, message: class_2561) {
        // Does its own check instead of calling record, so the hover-text walk over the message
        // only runs when GEMSTONE is being recorded.
        val session = activeSession ?: return
        if (ReplayFeature.GEMSTONE !in session.features) {
            return
        }

        val hoverTexts = mutableListOf<String>()
        collectHoverTexts(message, hoverTexts)
        session.events += JmuReplayEvent(
            offsetMs = session.offsetMs(),
            feature = ReplayFeature.GEMSTONE,
            type = ReplayEventType.GEMSTONE_MESSAGE,
            channel = channel,
            text = message.string,
            hoverTexts = hoverTexts,
        )
    }

    fun recordMineshaftCapture(origin: class_243, isDebugMode: Boolean) {
        record(ReplayFeature.MINESHAFT_PORTAL, ReplayEventType.MINESHAFT_CAPTURE_BEGIN) { offsetMs ->
            JmuReplayEvent(
                offsetMs = offsetMs,
                feature = ReplayFeature.MINESHAFT_PORTAL,
                type = ReplayEventType.MINESHAFT_CAPTURE_BEGIN,
                playerX = origin.field_1352,
                playerY = origin.field_1351,
                playerZ = origin.field_1350,
                debugCapture = isDebugMode,
            )
        }
    }

    fun recordMineshaftParticle(
        sampleCenter: class_243,
        weight: Double,
        signature: String,
        sourceMask: Int,
    ) {
        record(ReplayFeature.MINESHAFT_PORTAL, ReplayEventType.MINESHAFT_PARTICLE) { offsetMs ->
            JmuReplayEvent(
                offsetMs = offsetMs,
                feature = ReplayFeature.MINESHAFT_PORTAL,
                type = ReplayEventType.MINESHAFT_PARTICLE,
                text = signature,
                playerX = sampleCenter.field_1352,
                playerY = sampleCenter.field_1351,
                playerZ = sampleCenter.field_1350,
                weight = weight,
                sourceMask = sourceMask,
            )
        }
    }

    fun recordMineshaftTarget(center: class_243, weight: Double, occurrences: Int) {
        record(ReplayFeature.MINESHAFT_PORTAL, ReplayEventType.MINESHAFT_TARGET_SELECTED) { offsetMs ->
            JmuReplayEvent(
                offsetMs = offsetMs,
                feature = ReplayFeature.MINESHAFT_PORTAL,
                type = ReplayEventType.MINESHAFT_TARGET_SELECTED,
                playerX = center.field_1352,
                playerY = center.field_1351,
                playerZ = center.field_1350,
                weight = weight,
                occurrences = occurrences,
            )
        }
    }

    /**
     * Feature and type are used for filtering and for the bare fallback event. A builder sets its
     * own feature and type and is invoked only after the filter passes. Without a builder, as for
     * join and disconnect, the event carries only its offset, feature and type.
     */
    private fun record(feature: ReplayFeature, type: ReplayEventType, buildEvent: ((Long) -> JmuReplayEvent)? = null) {
        val session = activeSession ?: return
        if (feature != ReplayFeature.SYSTEM && feature !in session.features) {
            return
        }

        val offsetMs = session.offsetMs()
        val event = buildEvent?.invoke(offsetMs) ?: JmuReplayEvent(
            offsetMs = offsetMs,
            feature = feature,
            type = type,
        )
        session.events += event
    }

    private fun ActiveSession.offsetMs(): Long {
        // Clamps to zero if the clock moves backwards: a start at 1000 read at 900 gives 0, not
        // -100.
        return (System.currentTimeMillis() - startedAtEpochMs).coerceAtLeast(0L)
    }

    /**
     * Walks the component tree depth-first, adding a parent's text before its children's, so list
     * order follows traversal order.
     */
    private fun collectHoverTexts(component: class_2561, into: MutableList<String>) {
        // Only hover values of the class_2568.class_10613 type contribute. Their string is passed
        // through class_124.method_539, which falls back to the raw string when that returns null,
        // then trimmed, and blank results are skipped.
        val hoverText = component.method_10866().method_10969() as? class_2568.class_10613
        hoverText?.comp_3510()
            ?.string
            ?.let { rawText -> class_124.method_539(rawText) ?: rawText }
            ?.trim()
            ?.takeIf(String::isNotEmpty)
            ?.let(into::add)

        // Recurses into every element of method_10855 so that text nested below the top component
        // is collected too.
        component.method_10855().forEach { sibling ->
            collectHoverTexts(sibling, into)
        }
    }

    private fun writeTrace(session: ActiveSession): StopResult? {
        // Any exception while creating the directory or writing the file is logged and becomes a
        // null result instead of reaching the caller.
        return try {
            val traceDir = replayDir()
            Files.createDirectories(traceDir)
            val outputFile = traceDir.resolve(buildFileName(session))
            JmuReplayTraceCodec.write(
                outputFile,
                JmuReplayTrace(
                    startedAtEpochMs = session.startedAtEpochMs,
                    stoppedAtEpochMs = System.currentTimeMillis(),
                    recordedFeatures = session.features.toList(),
                    eventCount = session.events.size,
                    events = session.events.toList(),
                ),
            )
            // Reports the same count that was written into the trace's eventCount.
            StopResult(outputFile, session.events.size)
        } catch (exception: Exception) {
            JMUMod.LOGGER.error("Failed to save replay trace", exception)
            null
        }
    }

    private fun replayDir(): Path {
        return JMUMod.configDir.resolve("replays")
    }

    private fun buildFileName(session: ActiveSession): String {
        val timestamp = fileTimestampFormatter.format(
            Instant.ofEpochMilli(session.startedAtEpochMs).atZone(ZoneId.systemDefault()),
        )
        // Features WISP then GEMSTONE give the suffix "wisp-gemstone". Two sessions started in the
        // same second with the same features resolve to the same path.
        val featureSuffix = session.features.joinToString("-") { it.name.lowercase(Locale.ROOT) }
        return "jmu-replay-$timestamp-$featureSuffix.json"
    }

    /**
     * The events list is appended to in place by record and recordGemstoneMessage, and it is only
     * read after stop has detached the session.
     */
    private data class ActiveSession(
        val startedAtEpochMs: Long,
        val features: Set<ReplayFeature>,
        val events: MutableList<JmuReplayEvent>,
    )
}
