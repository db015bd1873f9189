/*
 * Turns repeated presses of one key into a single media action and runs it off the tick thread.
 * Each tick drains queued presses into a count held in the shared state, and each press pushes a
 * 325 ms deadline forward. Once a tick sees the deadline reached, the count is read and reset
 * under `state.lock` and mapped to an action. The action is queued on the state's single-thread
 * executor. On Windows it runs a PowerShell script copied from resources into the config
 * directory, and on macOS it runs `osascript`. The Windows path also remembers which source
 * play/pause last paused.
 */
package dev.jmu.feature.nowplaying

import dev.jmu.JMUMod
import java.nio.file.Files
import java.nio.file.Path
import java.util.Locale
import java.util.concurrent.TimeUnit
import net.minecraft.class_304

object NowPlayingMediaControlController {
    /**
     * Each new press moves the deadline out by this much, so presses at 0, 200 and 400 ms dispatch
     * together at 725 ms as three presses.
     */
    private const val MULTI_CLICK_WINDOW_MS = 325L
    private const val PROCESS_TIMEOUT_SECONDS = 5L

    fun onEndClientTick(
        state: NowPlayingMediaControlState,
        keyBinding: class_304
    ) {
        // One timestamp serves every press drained in this tick, so they all share one deadline.
        val now = System.currentTimeMillis()
        // Loops while `method_1436` returns true, so several presses queued within one tick each
        // count.
        while (keyBinding.method_1436()) {
            registerPress(state, now)
        }
        // Runs every tick, with or without new presses, so a waiting count fires on the first tick
        // at or after its deadline.
        dispatchPendingIfReady(state, now)
    }

    private fun registerPress(state: NowPlayingMediaControlState, now: Long) {
        synchronized(state.lock) {
            // A press arriving after an expired, not yet dispatched deadline starts a new group
            // instead of adding to the old count.
            if (state.dispatchAtMs > 0L && now > state.dispatchAtMs) {
                state.pendingPressCount = 0
            }
            // Capped at 3 because three or more presses already resolve to the same action.
            state.pendingPressCount = (state.pendingPressCount + 1).coerceAtMost(3)
            state.dispatchAtMs = now + MULTI_CLICK_WINDOW_MS
        }
    }

    private fun dispatchPendingIfReady(state: NowPlayingMediaControlState, now: Long) {
        // Reading and clearing the count under the lock means each group is dispatched once; a
        // null result returns early.
        val action = synchronized(state.lock) {
            if (state.pendingPressCount > 0 && now >= state.dispatchAtMs) {
                // One press toggles playback, two skip forward, three or more go back.
                val resolved = when (state.pendingPressCount) {
                    1 -> "playpause"
                    2 -> "next"
                    else -> "previous"
                }
                state.pendingPressCount = 0
                state.dispatchAtMs = 0L
                resolved
            } else {
                null
            }
        } ?: return

        // The single worker thread runs actions in order, so `pausedSource` updates never overlap.
        state.executor.execute {
            try {
                dispatchAction(state, action)
            } catch (e: Exception) {
                // Failures are only logged at debug level and are not retried.
                JMUMod.LOGGER.debug("NowPlaying media control failed", e)
            }
        }
    }

    private fun dispatchAction(state: NowPlayingMediaControlState, action: String) {
        // Any OS name containing neither "win" nor "mac" does nothing.
        val os = System.getProperty("os.name", "").lowercase(Locale.ROOT)
        when {
            os.contains("win") -> dispatchWindows(state, action)
            os.contains("mac") -> dispatchMac(action)
        }
    }

    private fun dispatchWindows(state: NowPlayingMediaControlState, action: String) {
        val script = ensureScript(state) ?: return
        if (!Files.exists(script)) return

        // Only play/pause is aimed at a remembered source; next and previous always go untargeted.
        val targetSource = if (action == "playpause") state.pausedSource else null
        val output = runCommand(
            NowPlayingMediaControlSupport.windowsCommand(
                scriptPath = script.toAbsolutePath().toString(),
                action = action,
                targetSource = targetSource
            )
        )
        val result = NowPlayingMediaControlSupport.parseControlResult(output)
        // Remember which source was paused so the next toggle resumes that same session.
        state.pausedSource = when {
            action != "playpause" -> null
            result == null -> state.pausedSource
            // A targeted toggle whose session has gone clears the memory, so the next toggle is
            // untargeted.
            result.status == "no_session" && targetSource != null -> null
            result.status != "ok" -> state.pausedSource
            // Pausing a playing session records its source. Resuming, or any other prior status,
            // clears it.
            result.previousStatus == "Playing" -> result.source
            result.previousStatus == "Paused" -> null
            else -> null
        }
    }

    private fun dispatchMac(action: String) {
        val command = NowPlayingMediaControlSupport.macCommand(action)
        if (command.isEmpty()) return
        runCommand(command)
    }

    /**
     * Stderr is merged into the returned text. The output is read to end of stream before waiting,
     * so the timeout only starts after that.
     */
    private fun runCommand(command: List<String>): String {
        val process = ProcessBuilder(command)
            .redirectErrorStream(true)
            .start()
        val output = process.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        // A process still alive after 5 s is killed, but the output already read is returned
        // anyway.
        if (!process.waitFor(PROCESS_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
            process.destroyForcibly()
        }
        return output
    }

    /**
     * The cached path is reused only while the file exists. Otherwise the resource is compared
     * with the file on disk and written only when its bytes differ.
     */
    private fun ensureScript(state: NowPlayingMediaControlState): Path? {
        val cached = state.scriptPath
        if (cached != null && Files.exists(cached)) return cached

        val dir = JMUMod.configDir.resolve("scripts")
        Files.createDirectories(dir)
        val dest = dir.resolve("now_playing_control.ps1")

        try {
            // If the resource is absent, `?.use` skips the copy and `dest` is still returned.
            // `dispatchWindows` then checks whether the file exists.
            NowPlayingMediaControlController::class.java
                .getResourceAsStream("/scripts/now_playing_control.ps1")
                ?.use { input ->
                    val bytes = input.readBytes()
                    val needsRefresh = !Files.exists(dest) || !Files.readAllBytes(dest).contentEquals(bytes)
                    if (needsRefresh) {
                        Files.write(dest, bytes)
                    }
                }
        } catch (e: Exception) {
            JMUMod.LOGGER.error("Failed to extract now_playing_control.ps1", e)
            // `scriptPath` stays unset, so the next dispatch retries the extraction.
            return null
        }

        state.scriptPath = dest
        return dest
    }
}
