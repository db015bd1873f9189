package dev.jmu.feature.nowplaying

import dev.jmu.JMUMod
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.feature.NowPlayingDetector
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path
import java.util.Arrays
import java.util.concurrent.TimeUnit

/**
 * Background player-detection loop for [NowPlayingDetector].
 *
 * On Windows, it spawns PowerShell to run the bundled query script. On macOS,
 * it asks Spotify via AppleScript. The loop polls every few seconds and updates
 * the shared thread-safe state.
 */
internal object NowPlayingDetectorController {

    /**
     * Starts the background poll loop if it is not already running.
     *
     * @param state Shared detector state.
     * @param settingsProvider Provider for live experimental settings.
     */

    fun start(
        state: NowPlayingDetectorState,
        settingsProvider: () -> ExperimentalSettings
    ) {
        // start does nothing while running is set; stop clears it so a later start spawns a fresh
        // thread.
        if (state.running) return
        state.running = true
        // The script is extracted before the thread starts, so scriptPath is already set when the
        // first poll runs.
        ensureScript(state)

        val t = Thread({
            while (state.running) {
                try {
                    val cfg = settingsProvider()
                    // The loop keeps running while the HUD is disabled, so turning it back on
                    // resumes polling without calling start again.
                    if (cfg.nowPlayingHudEnabled) {
                        poll(state)
                    } else {
                        // Clearing each cycle makes sure a disabled HUD never shows the last
                        // track.
                        state.current.set(null)
                    }
                } catch (e: Exception) {
                    // Errors are caught for each cycle, so one failed process launch or parse
                    // doesn't end the loop.
                    JMUMod.LOGGER.debug("NowPlayingDetector poll error", e)
                }
                // stop interrupts the thread to break this sleep at once. Otherwise the loop
                // notices running is false within 2.5 seconds.
                try { Thread.sleep(2500) } catch (_: InterruptedException) { break }
            }
        }, "JMU-NowPlaying")
        // As a daemon, this thread never keeps the JVM alive on shutdown.
        t.isDaemon = true
        t.start()
        state.pollThread = t
    }

    /**
     * Stops polling and clears the in-memory HUD state.
     *
     * @param state Shared detector state.
     */

    fun stop(state: NowPlayingDetectorState) {
        state.running = false
        state.pollThread?.interrupt()
        state.pollThread = null
        state.current.set(null)
        state.lastTrackKey = ""
        state.lastArtBase64 = null
    }

    /**
     * Extracts the bundled PowerShell reader script when needed.
     *
     * @param state Shared detector state.
     */

    private fun ensureScript(state: NowPlayingDetectorState) {
        val dir = JMUMod.configDir.resolve("scripts")
        Files.createDirectories(dir)
        val dest = dir.resolve("now_playing.ps1")
        try {
            val stream = NowPlayingDetector::class.java.getResourceAsStream("/scripts/now_playing.ps1")
            stream?.use { inp ->
                val bytesFile = inp.readBytes()
                // The file is rewritten only when its bytes differ from the bundled resource, so a
                // changed resource replaces an older copy.
                val needsUpdate = !Files.exists(dest) || !Arrays.equals(Files.readAllBytes(dest), bytesFile)
                if (needsUpdate) {
                    Files.write(dest, bytesFile)
                }
            }
        } catch (e: Exception) {
            JMUMod.LOGGER.error("Failed to extract now_playing.ps1", e)
        }
        // The path is set even if extraction failed; poll checks that the file exists.
        state.scriptPath = dest
    }

    /**
     * Performs a single OS-specific metadata query and updates HUD state.
     *
     * @param state Shared detector state.
     */

    private fun poll(state: NowPlayingDetectorState) {
        val script = state.scriptPath ?: return
        // This check runs before the OS branch, so macOS polling also needs the extracted file to
        // exist.
        if (!Files.exists(script)) return

        val os = System.getProperty("os.name", "").lowercase()
        val result: NowPlayingDetector.NowPlayingInfo? = when {
            os.contains("win") -> pollWindows(script)
            os.contains("mac") -> pollMac()
            else               -> null
        }

        if (result != null) {
            // The art is merged before state is updated, so it is compared against the previous
            // track key.
            val merged = NowPlayingDetectorSupport.mergeAlbumArt(state.lastTrackKey, state.lastArtBase64, result)
            state.lastArtBase64 = merged.first
            state.lastTrackKey = merged.second
            state.current.set(result.copy(albumArtBase64 = merged.first))
        } else {
            state.current.set(null)
        }
    }

    /**
     * Runs the extracted PowerShell script and parses its JSON response.
     *
     * @param script Extracted PowerShell helper script.
     */

    private fun pollWindows(script: Path): NowPlayingDetector.NowPlayingInfo? {
        val pb = ProcessBuilder(
            NowPlayingDetectorSupport.windowsCommand(script.toAbsolutePath().toString())
        )
        // stderr goes into the same stream, so warnings appear in the output text and a full
        // stderr pipe can't stall the process.
        pb.redirectErrorStream(true)
        val proc = pb.start()
        val out = StringBuilder()
        // The output is read to end of stream before waitFor, so the 5-second limit starts only
        // after output closes. Lines are joined without separators.
        BufferedReader(InputStreamReader(proc.inputStream, StandardCharsets.UTF_8)).use { reader ->
            var line: String?
            while (reader.readLine().also { line = it } != null) out.append(line)
        }
        val finished = proc.waitFor(5, TimeUnit.SECONDS)
        if (!finished) { proc.destroyForcibly(); return null }
        return NowPlayingDetectorSupport.parseJson(out.toString())
            ?: run { JMUMod.LOGGER.debug("NowPlaying JSON parse error: {}", out.toString()); null }
    }

    /**
     * Runs an AppleScript query against Spotify on macOS.
     */

    private fun pollMac(): NowPlayingDetector.NowPlayingInfo? {
        val script = NowPlayingDetectorSupport.macScript()
        val pb = ProcessBuilder("osascript", "-e", script)
        pb.redirectErrorStream(true)
        val proc = pb.start()
        val output = proc.inputStream.bufferedReader(Charsets.UTF_8).readText()
        val finished = proc.waitFor(5, TimeUnit.SECONDS)
        if (!finished) { proc.destroyForcibly(); return null }
        // Blank output is not logged as a parse error.
        return NowPlayingDetectorSupport.parseJson(output.trim())
            ?: run { if (output.isNotBlank()) JMUMod.LOGGER.debug("NowPlaying JSON parse error: {}", output.trim()); null }
    }
}
