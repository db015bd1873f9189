/*
 * Builds the platform command lines for media actions and reads the Windows script's JSON reply.
 * The Windows command passes the action, and optionally a source, as named script arguments. The
 * macOS command runs an inline AppleScript. Parsing first cuts the JSON object out of the raw
 * output, then maps it to a `ControlResult`, or to null when it can't.
 */
package dev.jmu.feature.nowplaying

import com.google.gson.JsonParser

object NowPlayingMediaControlSupport {
    fun windowsCommand(
        scriptPath: String,
        action: String,
        targetSource: String? = null
    ): List<String> {
        // Each argument is its own list element, so paths with spaces need no quoting.
        val command = mutableListOf(
            "powershell.exe",
            "-NoProfile",
            "-NonInteractive",
            "-ExecutionPolicy", "Bypass",
            "-File", scriptPath,
            "-Action", action
        )
        // A null or blank source leaves the `-TargetSource` flag out entirely.
        if (!targetSource.isNullOrBlank()) {
            command += listOf("-TargetSource", targetSource)
        }
        return command
    }

    data class ControlResult(
        val status: String,
        val source: String?,
        val previousStatus: String?
    )

    fun macCommand(action: String): List<String> {
        /**
         * An unknown action returns an empty list, which `dispatchMac` treats as nothing to run.
         */
        val statement = when (action) {
            "playpause" -> "playpause"
            "previous" -> "previous track"
            "next" -> "next track"
            else -> return emptyList()
        }
        /**
         * The script returns early unless a "Spotify" process exists, so the `tell application
         * "Spotify"` block is reached only while it is running.
         */
        return listOf(
            "osascript", "-e",
            """
            tell application "System Events"
                if not (exists process "Spotify") then return
            end tell
            tell application "Spotify"
                $statement
            end tell
            """.trimIndent()
        )
    }

    /**
     * Returns null for blank output, output without a brace pair, invalid JSON, a non-object, or a
     * missing status. Blank source or previousStatus values become null.
     */
    fun parseControlResult(raw: String): ControlResult? {
        val normalized = normalizeJsonPayload(raw) ?: return null
        return try {
            val json = JsonParser.parseString(normalized).asJsonObject
            val status = json.get("status")?.asString ?: return null
            val source = json.get("source")?.asString?.takeIf { it.isNotBlank() }
            val previousStatus = json.get("previousStatus")?.asString?.takeIf { it.isNotBlank() }
            ControlResult(status, source, previousStatus)
        } catch (_: Exception) {
            null
        }
    }

    // Extracts the JSON object from script output that may carry extra text around it.
    private fun normalizeJsonPayload(raw: String): String? {
        if (raw.isBlank()) return null
        val trimmed = raw.trim()
        if (trimmed.startsWith("{") && trimmed.endsWith("}")) {
            return trimmed
        }

        // For "log\n{\"status\":\"ok\"}\n", this takes the text from the first '{' through the
        // last '}'.
        val start = trimmed.indexOf('{')
        val end = trimmed.lastIndexOf('}')
        if (start == -1 || end <= start) return null
        return trimmed.substring(start, end + 1)
    }
}
