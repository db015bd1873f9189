/*
 * Watches the sidebar and chat to tell when the player is in one of three named regions, keeps the
 * shared PickobulusState counters for polling, HUD visibility and per-lobby flags, and builds the
 * debug and chat output for a named waypoint route. Chat messages containing a warp hint start a
 * warmup that forces polling. The sidebar then confirms whether a region name is showing, and the
 * route's waypoint entries drive the air summary and the route choice. The PickobulusState passed
 * in is mutated in place, and clearActiveState and reset are the only helpers here that wipe it.
 */
package dev.jmu.feature.pickobulus

import dev.jmu.JMUMod
import dev.jmu.config.model.ExperimentalSettings
import dev.jmu.data.IslandType
import dev.jmu.data.RouteManager
import dev.jmu.data.WaypointRoute
import dev.jmu.util.ClientChatCompat
import dev.jmu.util.JmuChat
import dev.jmu.util.NormalizedTextParsers
import kotlin.math.abs
import net.minecraft.class_124
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_7923
import net.minecraft.class_8646

object PickobulusSupport {
    private const val IDLE_SCOREBOARD_INTERVAL = 20
    private const val ACTIVE_SCOREBOARD_INTERVAL = 5
    const val OUTSIDE_REGION_GRACE_TICKS = 40
    const val SCOREBOARD_WARMUP_TICKS = 160
    private const val SIDEBAR_LINE_LIMIT = 15
    /**
     * Matched as case-insensitive substrings of the sidebar title or its cleaned lines, so a
     * longer line such as "⏣ Dwarven Mines" still counts.
     */
    private val targetRegions = listOf("Dwarven Base Camp", "Glacite Tunnels", "Dwarven Mines")
    /**
     * Compared against lowercased chat text, so every entry must stay lowercase to ever match.
     */
    private val warmupHints = listOf("sending to server", "warping", "traveling", "dwarven base camp", "glacite tunnels", "dwarven mines")
    /**
     * The dot requires a character after the section sign, so a lone sign at the very end of a
     * string is not matched.
     */
    private val strayFormattingRegex = Regex("""(?i)(?:\u00C2)?\u00A7.""")

    /**
     * Looks the route up by name, ignoring case, and creates and saves an empty Glacite Tunnels
     * route if none exists. Both debug builders call it, so asking for debug output can create the
     * route.
     */
    fun ensureRouteExists(routeName: String): WaypointRoute {
        RouteManager.routes.find { it.name.equals(routeName, ignoreCase = true) }?.let { return it }
        val route = WaypointRoute(routeName, IslandType.GLACITE_TUNNELS, mutableListOf(), true, true)
        RouteManager.saveRoute(routeName, route)
        // Searches again after saving so that the instance held by RouteManager is returned,
        // falling back to the local object if the search still finds nothing.
        return RouteManager.routes.find { it.name.equals(routeName, ignoreCase = true) } ?: route
    }

    /**
     * Polling is forced while in a region or during warmup. Otherwise it waits until the cooldown
     * has counted down to zero or below.
     */
    fun shouldPollScoreboard(state: PickobulusState): Boolean {
        return state.inTargetRegion || state.scoreboardWarmupTicks > 0 || state.scoreboardPollCooldown <= 0
    }

    /**
     * Inside a region the sidebar is re-read every 5 units instead of every 20.
     */
    fun currentPollInterval(state: PickobulusState): Int {
        return if (state.inTargetRegion) ACTIVE_SCOREBOARD_INTERVAL else IDLE_SCOREBOARD_INTERVAL
    }

    fun sidebarShowsTargetRegion(level: class_638): Boolean {
        val objectiveTitle = sidebarObjectiveTitle(level)
        // The objective title is checked first, and the up to 15 parsed lines are scanned only
        // when the title names no region.
        if (targetRegions.any { objectiveTitle.contains(it, ignoreCase = true) }) {
            return true
        }
        return parsedSidebarLines(level).any { line ->
            targetRegions.any { line.clean.contains(it, ignoreCase = true) }
        }
    }

    private fun sidebarObjectiveTitle(level: class_638): String {
        val objective = level.method_8428().method_1189(class_8646.field_45157) ?: return ""
        return sanitizeFormatting(objective.method_1114().string)
    }

    fun parsedSidebarLines(level: class_638): List<PickobulusSidebarLine> {
        // Passes sanitizeFormatting as the cleaner, so each line keeps both its raw text and a
        // cleaned copy for matching.
        return NormalizedTextParsers.sidebarLines(level, SIDEBAR_LINE_LIMIT, ::sanitizeFormatting).map { line ->
            PickobulusSidebarLine(line.raw, line.clean)
        }
    }

    // Removes section-sign formatting codes, including ones preceded by a stray "Â" from a bad charset decode
    fun sanitizeFormatting(text: String): String {
        return NormalizedTextParsers.normalizeText(
            text,
            listOf("\u00c2"),
            listOf(strayFormattingRegex)
        )
    }

    /**
     * A message such as "Warping you to Dwarven Mines" contains "warping" once lowercased, so
     * warmup is raised to 160.
     */
    fun onGameMessage(state: PickobulusState, raw: String) {
        val lower = sanitizeFormatting(raw).lowercase()
        val warmupTriggered = warmupHints.any(lower::contains)
        if (warmupTriggered) {
            // maxOf keeps a longer warmup that is already running instead of shortening it, and
            // zeroing the cooldown makes the next shouldPollScoreboard call return true.
            state.scoreboardWarmupTicks = maxOf(state.scoreboardWarmupTicks, SCOREBOARD_WARMUP_TICKS)
            state.scoreboardPollCooldown = 0
        }
    }

    fun shouldRenderHud(state: PickobulusState): Boolean {
        // After leaving a region the HUD stays up for outside ticks 1 through 39, and only while
        // entries exist. At tick 40 it hides.
        return state.inTargetRegion || (state.outsideRegionTicks in 1 until OUTSIDE_REGION_GRACE_TICKS && state.entries.isNotEmpty())
    }

    /**
     * Leaves the warmup and poll cooldown alone, so a warmup started by a warp message survives
     * clearing the region state. Clearing renderedAirSummaryPrintedThisLobby here lets the air
     * summary print again.
     */
    fun clearActiveState(state: PickobulusState) {
        state.inTargetRegion = false
        state.outsideRegionTicks = 0
        state.scanCooldown = 0
        state.lastRouteSignature = 0
        state.routeChoice = null
        state.watchedTriggerWaypointWasResolved = false
        state.renderedAirSummaryPrintedThisLobby = false
        state.entries.clear()
    }

    /**
     * Does everything clearActiveState does and also zeroes both polling counters.
     */
    fun reset(state: PickobulusState) {
        clearActiveState(state)
        state.scoreboardPollCooldown = 0
        state.scoreboardWarmupTicks = 0
    }

    /**
     * Builds a 31-multiplier hash over each waypoint's number, coordinates and hidden flag, in
     * list order, with Int overflow wrapping. An empty route gives 1. One visible waypoint
     * numbered 1 at 0,0,0 gives 29552672.
     */
    fun routeSignature(route: WaypointRoute): Int {
        var hash = 1
        for (waypoint in route.waypoints) {
            hash = 31 * hash + waypoint.number
            hash = 31 * hash + waypoint.x
            hash = 31 * hash + waypoint.y
            hash = 31 * hash + waypoint.z
            hash = 31 * hash + (if (waypoint.hidden) 1 else 0)
        }
        return hash
    }

    fun debugStatusLines(
        state: PickobulusState,
        routeName: String,
        settings: ExperimentalSettings
    ): List<class_2561> {
        val minecraft = class_310.method_1551()
        val level = minecraft.field_1687
        val route = ensureRouteExists(routeName)
        val sidebarDetectedNow = level?.let(PickobulusSupport::sidebarShowsTargetRegion) ?: false
        val sidebarTitle = level?.let(PickobulusSupport::sidebarObjectiveTitle)?.ifBlank { "<none>" } ?: "<none>"
        val visibleWaypointCount = route.waypoints.count { !it.hidden }
        val simulationDistance = level?.method_39024() ?: -1
        return listOf(
            JmuChat.prefixed("Pickobulus Debug", class_124.field_1075),
            debugPairsLine(
                "enabled" to settings.pickobulusCheckerEnabled.toString(),
                "region" to state.inTargetRegion.toString(),
                "hud" to PickobulusSupport.shouldRenderHud(state).toString()
            ),
            debugPairsLine(
                "sidebarDetectedNow" to sidebarDetectedNow.toString(),
                "warmupTicks" to state.scoreboardWarmupTicks.toString(),
                "pollCooldown" to state.scoreboardPollCooldown.toString()
            ),
            debugPairsLine(
                "scanCooldown" to state.scanCooldown.toString(),
                "outsideTicks" to state.outsideRegionTicks.toString(),
                "entries" to state.entries.size.toString()
            ),
            debugPairsLine(
                "objective" to sidebarTitle
            ),
            debugPairsLine(
                "route" to route.name,
                "visibleWaypoints" to visibleWaypointCount.toString(),
                "simDistance" to simulationDistance.toString()
            )
        )
    }

    fun debugWaypointLines(routeName: String): List<class_2561> {
        val minecraft = class_310.method_1551()
        val level = minecraft.field_1687
        val player = minecraft.field_1724
        val route = ensureRouteExists(routeName)
        if (level == null || player == null) {
            return listOf(JmuChat.prefixed("No world loaded for Pickobulus waypoint debug", class_124.field_1061))
        }
        // An arithmetic shift by 4 divides by 16 rounding down, so block x 37 maps to chunk 2 and
        // x -1 maps to chunk -1.
        val playerChunkX = player.method_31477() shr 4
        val playerChunkZ = player.method_31479() shr 4
        // The distance is raised to at least 2 before being compared.
        val simulationDistance = level.method_39024().coerceAtLeast(2)
        val lines = mutableListOf<class_2561>(JmuChat.prefixed("Pickobulus Waypoint Blocks", class_124.field_1075))

        route.waypoints.forEachIndexed { index, waypoint ->
            if (waypoint.hidden) {
                return@forEachIndexed
            }
            // Waypoints numbered zero or below are shown by list position instead. Index 3
            // displays as 4, and hidden waypoints still advance the index.
            val number = waypoint.number.takeIf { it > 0 } ?: (index + 1)
            val pos = class_2338(waypoint.x, waypoint.y, waypoint.z)
            val chunkX = pos.method_10263() shr 4
            val chunkZ = pos.method_10260() shr 4
            // Takes the larger of the x and z chunk distances, a square rather than a circle
            // around the player.
            val inSimulationRange = maxOf(abs(chunkX - playerChunkX), abs(chunkZ - playerChunkZ)) <= simulationDistance
            val chunkLoaded = level.method_8393(chunkX, chunkZ)
            // The block is read only when the chunk is both in range and loaded. Otherwise the
            // block id is shown as "unloaded" and air reads false.
            val state = if (inSimulationRange && chunkLoaded) level.method_8320(pos) else null
            val blockId = state?.let { class_7923.field_41175.method_10221(it.method_26204()).toString() } ?: "unloaded"
            val isAir = state?.method_26215() == true
            lines += waypointDebugLine(number, blockId, isAir, chunkLoaded, inSimulationRange)
        }

        return lines
    }

    fun dumpParsedScoreboardToLog(state: PickobulusState) {
        val minecraft = class_310.method_1551()
        val level = minecraft.field_1687
        if (level == null) {
            JMUMod.LOGGER.info("[Pickobulus] No client level loaded for scoreboard dump")
            return
        }
        val lines = parsedSidebarLines(level)
        // sidebarShowsTargetRegion parses the sidebar again here, separately from the lines list
        // above.
        JMUMod.LOGGER.info(
            "[Pickobulus] Scoreboard dump begin: detected={}, warmupTicks={}, inRegion={}",
            sidebarShowsTargetRegion(level),
            state.scoreboardWarmupTicks,
            state.inTargetRegion
        )
        lines.forEachIndexed { index, line ->
            JMUMod.LOGGER.info("[Pickobulus] line {} raw='{}' clean='{}'", index, line.raw, line.clean)
        }
        if (lines.isEmpty()) {
            JMUMod.LOGGER.info("[Pickobulus] No sidebar lines were available")
        }
        JMUMod.LOGGER.info("[Pickobulus] Scoreboard dump end")
    }

    fun dumpWaypointStatesToLog(routeName: String) {
        // Uses the plain string of each line, so the styling is dropped in the log.
        debugWaypointLines(routeName).forEach { line ->
            JMUMod.LOGGER.info("[Pickobulus] {}", line.string)
        }
    }

    private fun debugPairsLine(vararg entries: Pair<String, String>): class_2561 =
        class_2561.method_43470("").apply {
            // Pairs are joined by a single space, with the "label=" part and the value styled
            // differently.
            entries.forEachIndexed { index, (label, value) ->
                if (index > 0) method_10852(class_2561.method_43470(" "))
                method_10852(class_2561.method_43470("$label=").method_27692(class_124.field_1080))
                method_10852(class_2561.method_43470(value).method_27692(class_124.field_1068))
            }
        }

    private fun waypointDebugLine(
        number: Int,
        blockId: String,
        isAir: Boolean,
        chunkLoaded: Boolean,
        inSimulationRange: Boolean,
    ): class_2561 =
        class_2561.method_43470(number.toString()).method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(" - ").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(blockId).method_27692(class_124.field_1075))
            .method_10852(class_2561.method_43470(" air=").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(isAir.toString()).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" loaded=").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(chunkLoaded.toString()).method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470(" sim=").method_27692(class_124.field_1080))
            .method_10852(class_2561.method_43470(inSimulationRange.toString()).method_27692(class_124.field_1068))

    /**
     * Prints at most once per lobby and only when resolved changes from false to true, since
     * watchedTriggerWaypointWasResolved holds the previous call's value.
     */
    fun maybeNotifyRenderedAirWaypoints(state: PickobulusState, resolved: Boolean, entries: List<PickobulusEntry>, settings: ExperimentalSettings) {
        if (!settings.pickobulusCheckerPrintAirWaypoint) {
            // Clearing the tracker while the setting is off means turning it back on while already
            // resolved still prints, unless the summary was already printed this lobby.
            state.watchedTriggerWaypointWasResolved = false
            return
        }
        if (resolved && !state.watchedTriggerWaypointWasResolved && !state.renderedAirSummaryPrintedThisLobby) {
            val airWaypointNumbers = entries
                .filter { it.state == PickobulusBlockState.AIR }
                .map { it.number.toString() }
            // Air entries numbered 2 and 5 produce "WP 2, 5". With no air entries the message
            // reads "WP none".
            val numbersText = if (airWaypointNumbers.isEmpty()) "none" else airWaypointNumbers.joinToString(", ")
            val component = class_2561.method_43470("[JMU] ").method_27692(class_124.field_1075)
                .method_10852(class_2561.method_43470("WP ").method_27692(class_124.field_1068))
                .method_10852(class_2561.method_43470(numbersText).method_27692(class_124.field_1068))
            ClientChatCompat.send(component)
            state.renderedAirSummaryPrintedThisLobby = true
        }
        state.watchedTriggerWaypointWasResolved = resolved
    }

    /**
     * Only the first entry numbered 1 decides the choice: AIR picks ALTERNATE and SOLID picks
     * NORMAL. Any other state, a missing entry or the setting being off gives null.
     */
    fun resolveRouteChoice(entries: List<PickobulusEntry>, settings: ExperimentalSettings): PickobulusRouteChoice? {
        if (!settings.pickobulusWaypointOneAlternate) {
            return null
        }
        return when (entries.firstOrNull { it.number == 1 }?.state) {
            PickobulusBlockState.AIR -> PickobulusRouteChoice.ALTERNATE
            PickobulusBlockState.SOLID -> PickobulusRouteChoice.NORMAL
            else -> null
        }
    }
}
