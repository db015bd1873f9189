/*
 * Parses lobby ids: the first non-blank token after "Sending to server" in chat, or a scoreboard
 * line ending in m, M or mini, digits, then letters.
 */
package dev.jmu.feature.lastlobby

object TrackLastLobbySupport {
    private val lobbyPattern = Regex("""([mM]\d+[A-Za-z]+|mini\d+[A-Za-z]+)$""")
    private val sendingToServerPattern = Regex("""Sending to server\s+(\S+)""", RegexOption.IGNORE_CASE)

    fun extractServerIdFromMessage(text: String): String? {
        return sendingToServerPattern.find(text)?.groupValues?.get(1)?.takeIf { it.isNotBlank() }
    }

    fun detectLobbyId(scoreboardLines: Iterable<String>): String? {
        // Lines are checked in order and the first match wins; "Server mini3Ab" yields "mini3Ab".
        scoreboardLines.forEach { line ->
            lobbyPattern.find(line.trim())?.let { return it.groupValues[1] }
        }
        return null
    }
}
