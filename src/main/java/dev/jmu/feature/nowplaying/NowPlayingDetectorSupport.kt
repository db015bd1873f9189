/*
 * Turns the raw text printed by the platform queries into NowPlayingInfo and keeps album art
 * steady across polls. parseJson first cuts a JSON object out of the surrounding text, then maps
 * its fields. The controller passes each non-null result through mergeAlbumArt. The two command
 * builders supply what the controller runs on Windows and macOS.
 */
package dev.jmu.feature.nowplaying

import com.google.gson.JsonParser
import dev.jmu.feature.NowPlayingDetector

/**
 * Pure parsing and merge helpers used by the platform-specific player polling loops.
 */
internal object NowPlayingDetectorSupport {

    /**
     * Parses the normalized JSON payload emitted by the platform query scripts.
     */
    fun parseJson(raw: String, nowMs: Long = System.currentTimeMillis()): NowPlayingDetector.NowPlayingInfo? {
        // Blank output or text without a brace pair gives null before any parsing.
        val normalizedRaw = normalizeJsonPayload(raw) ?: return null
        return try {
            val obj = JsonParser.parseString(normalizedRaw).asJsonObject
            val status = obj.get("status")?.asString ?: return null
            // Any status other than ok, such as the mac script's no_session, means no player info.
            if (status != "ok") return null

            // Missing fields default to empty, zero or false instead of rejecting the payload.
            val title = obj.get("title")?.asString ?: ""
            val artist = obj.get("artist")?.asString ?: ""
            // Blank art becomes null so mergeAlbumArt can fall back to cached art on the same
            // track.
            val art = obj.get("art")?.asString?.takeIf { it.isNotBlank() }
            val durMs = obj.get("durMs")?.asLong ?: 0L
            val posMs = obj.get("posMs")?.asLong ?: 0L
            val playing = obj.get("playing")?.asBoolean ?: false

            NowPlayingDetector.NowPlayingInfo(
                title = title, artist = artist, albumArtBase64 = art,
                durationMs = durMs, progressMs = posMs, isPlaying = playing, lastUpdateLocalMs = nowMs
            )
        } catch (e: Exception) {
            // Malformed JSON, a non-object root or a field of the wrong type all end here as null.
            null
        }
    }

    private fun normalizeJsonPayload(raw: String): String? {
        if (raw.isBlank()) return null
        val trimmed = raw.trim()
        if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
            return trimmed
        }

        // For output like a warning line followed by {"status":"ok"}, start is the first brace and
        // end the last, so nested braces stay inside the cut.
        val start = trimmed.indexOf('{')
        val end = trimmed.lastIndexOf('}')
        return if (start != -1 && end > start) {
            trimmed.substring(start, end + 1)
        } else {
            null
        }
    }

    /**
     * Reuses cached album art when the next poll returns metadata without a fresh image.
     */
    fun mergeAlbumArt(
        lastTrackKey: String,
        lastArtBase64: String?,
        info: NowPlayingDetector.NowPlayingInfo
    ): Pair<String?, String> {
        val trackKey = info.title + "|" + info.artist
        // A changed key takes the fresh art even when it is null, dropping the previous track's
        // art.
        return if (trackKey != lastTrackKey) {
            info.albumArtBase64 to trackKey
        } else {
            // On the same track, art of 100 characters or fewer counts as missing and the cached
            // copy is kept.
            val artToUse = info.albumArtBase64?.takeIf { it.length > 100 } ?: lastArtBase64
            artToUse to trackKey
        }
    }

    fun windowsCommand(scriptPath: String): List<String> =
        listOf(
            "powershell.exe",
            "-NoProfile", "-NonInteractive", "-ExecutionPolicy", "Bypass",
            "-File", scriptPath
        )

    /**
     * The art field is always empty here, so macOS results carry no album art.
     */
    fun macScript(): String = """
        tell application "System Events"
            if not (exists process "Spotify") then return "{\"status\":\"no_session\"}"
        end tell
        tell application "Spotify"
            if player state is not playing and player state is not paused then return "{\"status\":\"no_session\"}"
            set t to name of current track
            set a to artist of current track
            set d to duration of current track
            set p to player position
            set s to player state as string
            return "{\"status\":\"ok\",\"title\":\"" & t & "\",\"artist\":\"" & a & "\",\"playing\":" & (s is "playing") & ",\"posMs\":" & (round (p * 1000)) & ",\"durMs\":" & d & ",\"art\":\"\"}"
        end tell
    """.trimIndent()
}
