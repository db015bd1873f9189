/*
 * Decides whether the current lobby meets the auto-warp limits, using text read from the tab-list
 * header and footer, the tab entries and the scoreboard. checkConditions drives the flow:
 * resolvePlayerCount and getCurrentServerId each read the header and footer through
 * PlayerTabOverlayAccessor, and the regex helpers turn that text into numbers and an id. The
 * object holds no state of its own, because the caller passes in the AutoWarperState and the
 * settings. It also supplies randomised delays and picks the warp command.
 */
package dev.jmu.feature.autowarper

import dev.jmu.JMUMod
import dev.jmu.compat.mc.McCompat
import dev.jmu.config.model.GeneralSettings
import dev.jmu.feature.LobbyMarker
import dev.jmu.mixin.PlayerTabOverlayAccessor
import java.util.regex.Pattern
import kotlin.random.Random
import net.minecraft.class_124
import net.minecraft.class_310
import net.minecraft.class_8646

object AutoWarperSupport {

    /**
     * The lazy .*? takes the first digits after "Players", so "Players (24/80)" yields 24.
     */
    private val playersFooterPattern = Pattern.compile("Players.*?(\\d+)")
    /**
     * Only the parenthesised form matches: "Players (12)" gives 12, while "Players 12" gives 0.
     */
    private val playersEntryPattern = Pattern.compile("Players\\s*\\((\\d+)\\)")
    /**
     * \w+ stops at the first non-word character, so "Server: m12A-x" yields "m12A".
     */
    private val serverPattern = Pattern.compile("Server: (\\w+)")

    /**
     * nextLong(1001) returns 0 to 1000 inclusive, so the delay falls between 4000 and 5000 ms.
     */
    fun nextDelayMs(): Long = 4000L + Random.nextLong(1001L)

    /**
     * Returns 4000 to 6000 ms inclusive.
     */
    fun nextRetryDelayMs(): Long = 4000L + Random.nextLong(2001L)

    /**
     * Only an exact, case-sensitive "HUB" selects /hub, and every other target, including an empty
     * one, warps with "/warp cn".
     */
    fun currentWarpCommand(nextTarget: String): String {
        return if (nextTarget == "HUB") "/hub" else "/warp cn"
    }

    /**
     * A result of 0 means no match or digits too large for Int, and callers treat 0 as "not
     * found".
     */
    fun parsePlayersFromFooter(text: String): Int {
        val matcher = playersFooterPattern.matcher(text)
        return if (matcher.find()) matcher.group(1).toIntOrNull() ?: 0 else 0
    }

    fun parsePlayersFromEntry(text: String): Int {
        val playerMatcher = playersEntryPattern.matcher(text)
        return if (playerMatcher.find()) playerMatcher.group(1).toIntOrNull() ?: 0 else 0
    }

    /**
     * The header wins over the footer, and the result is "" when neither contains the pattern.
     */
    fun extractServerId(header: String, footer: String): String {
        val serverMatcher = serverPattern.matcher(header)
        if (serverMatcher.find()) return serverMatcher.group(1)

        val footerServerMatcher = serverPattern.matcher(footer)
        if (footerServerMatcher.find()) return footerServerMatcher.group(1)

        return ""
    }

    /**
     * Tries three sources in order: the footer count, then the first tab entry with a positive
     * "Players (N)", then the plain number of entries. Any exception falls back to that entry
     * count.
     */
    fun resolvePlayerCount(client: class_310): Int {
        return try {
            val listHud = client.field_1705.method_1750()
            // If the overlay is not a PlayerTabOverlayAccessor, both strings are empty, so the
            // footer parse gives 0 and the entry scan runs.
            val header = (listHud as? PlayerTabOverlayAccessor)?.header?.string ?: ""
            val footer = (listHud as? PlayerTabOverlayAccessor)?.footer?.string ?: ""

            JMUMod.LOGGER.info("[AutoWarper] Tab Header: '$header'")
            JMUMod.LOGGER.info("[AutoWarper] Tab Footer: '$footer'")

            val footerPlayers = parsePlayersFromFooter(footer)
            if (footerPlayers > 0) return footerPlayers

            // The first tab entry carrying a "Players (N)" label wins
            (client.method_1562()?.method_2880() ?: emptyList()).forEach { entry ->
                val rawName = listHud.method_1918(entry).string
                // A null result from method_539 becomes an empty string, which fails the "Players"
                // check.
                val cleanName = class_124.method_539(rawName)?.trim() ?: ""

                if (cleanName.contains("Players")) {
                    val parsed = parsePlayersFromEntry(cleanName)
                    if (parsed > 0) {
                        JMUMod.LOGGER.info("[AutoWarper] Parsed Player Count: $parsed from '$cleanName'")
                        // This return leaves resolvePlayerCount itself, not just the forEach
                        // lambda, so later entries are not examined.
                        return parsed
                    }
                }
            }

            val genericCount = client.method_1562()?.method_2880()?.size ?: 0
            JMUMod.LOGGER.warn("[AutoWarper] Could not parse players from Footer or Tab Entries. Using generic onlinePlayers: $genericCount")
            genericCount
        } catch (e: Exception) {
            JMUMod.LOGGER.error("[AutoWarper] Error parsing tab list", e)
            client.method_1562()?.method_2880()?.size ?: 0
        }
    }

    fun getCurrentServerId(client: class_310): String {
        val listHud = client.field_1705.method_1750()
        val header = (listHud as? PlayerTabOverlayAccessor)?.header?.string ?: ""
        val footer = (listHud as? PlayerTabOverlayAccessor)?.footer?.string ?: ""

        return extractServerId(header, footer)
    }

    /**
     * Every check can only clear ok, so all of them must pass. A limit of zero or less, or an
     * empty target id, switches that check off.
     */
    fun checkConditions(state: AutoWarperState, client: class_310, settings: GeneralSettings): Boolean {
        val onlinePlayers = resolvePlayerCount(client)
        // day stays 0 when field_1687 is null, which always passes the max-day check.
        var day = 0
        client.field_1687?.let {
            day = McCompat.levelDay(it)
        }

        val currentServerId = getCurrentServerId(client)
        JMUMod.LOGGER.info("[AutoWarper] Checking conditions: Players=$onlinePlayers, Day=$day, Server=$currentServerId (Start=${state.startServerId})")

        var ok = true
        // With a limit of 20, 20 players passes and 21 fails.
        if (settings.autoWarpMaxPlayers > 0 && onlinePlayers > settings.autoWarpMaxPlayers) ok = false
        if (settings.autoWarpMaxDay > 0 && day > settings.autoWarpMaxDay) ok = false
        if (settings.autoWarpTargetId.isNotEmpty() && !currentServerId.equals(settings.autoWarpTargetId, ignoreCase = true)) ok = false
        if (settings.autoWarpNewLobby && LobbyMarker.hasVisited(currentServerId)) ok = false

        // Rejects the lobby the warper started from, but only once a start id has been recorded.
        if (currentServerId == state.startServerId && state.startServerId.isNotEmpty()) ok = false

        return ok
    }

    /**
     * Checks the footer first, then the title of the scoreboard objective in slot
     * class_8646.field_45157. The word "Mining" alone also counts as a match, and any exception
     * returns false.
     */
    fun isCrystalHollows(client: class_310): Boolean {
        try {
            val footer = (client.field_1705.method_1750() as? PlayerTabOverlayAccessor)?.footer?.string
            if (footer?.contains("Crystal Hollows", ignoreCase = true) == true || footer?.contains("Mining", ignoreCase = true) == true) return true

            val scoreboard = client.field_1687?.method_8428()
            val objective = scoreboard?.method_1189(class_8646.field_45157)
            val title = objective?.method_1114()?.string ?: ""
            if (title.contains("Crystal Hollows", ignoreCase = true) || title.contains("Mining", ignoreCase = true)) return true

            return false
        } catch (e: Exception) {
            JMUMod.LOGGER.error("Error checking isCrystalHollows: " + e.message)
            return false
        }
    }
}
