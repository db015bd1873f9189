/*
 * Turns waypoint text in several outside formats into WaypointRoute objects and writes routes back
 * out in two of them. Loading starts from trimmed text and goes through prefix checks, then Base64
 * or Base64-plus-gzip decoding, then JsonParser or Gson data classes, and ends as WaypointData
 * lists numbered from 1 by position. Each loader catches its own exceptions, logs them at debug
 * level and returns null. autoLoadAll chooses the order of loaders from the first character and
 * the top-level keys, and returns the first result that is not empty. The only shared state is the
 * Gson instance and the prefix constants.
 */
package dev.jmu.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import dev.jmu.JMUMod
import dev.jmu.data.IslandType
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import java.io.ByteArrayInputStream
import java.nio.charset.StandardCharsets
import java.util.Base64
import java.util.zip.GZIPInputStream

/** Converts between JMU's native format and compatible formats (Coleweight, Skytils, Skyblocker). */
object FormatConverter {

    /**
     * Gson built with no options. It serves both parsing into the data classes below and writing
     * the export JSON.
     */
    private val GSON: Gson = GsonBuilder().create()

    /**
     * Covers only the start of the header. The version digits, a closing ')' and a ':' follow it
     * before the payload, and decodeSkytilsPayload splits them apart.
     */
    private const val SKYTILS_PREFIX = "<Skytils-Waypoint-Data>(V"
    private const val SKYBLOCKER_PREFIX = "[Skyblocker-Waypoint-Data-V1]"
    private const val SKYBLOCKER_LEGACY_PREFIX = "[Skyblocker::OrderedWaypoints::v1]"
    /**
     * Accepts looser spellings of the bracketed header, anchored at the start and ignoring case.
     * "[skyblocker-waypoint-data v1]", "[Skyblocker-Waypoint-DataV1]" and
     * "[Skyblocker-Waypoint-Data]" all match.
     */
    private val SKYBLOCKER_PREFIX_FLEX = Regex("^\\[Skyblocker-Waypoint-Data(?:[-\\s]?V1)?\\]", RegexOption.IGNORE_CASE)

    /**
     * Every parameter has a default, so Kotlin gives the class a no-argument constructor and
     * fields missing from the JSON keep these values. Gson reads numbers inside options as Double
     * because the map is typed Any.
     */
    data class ColeweightWaypoint(
        val x: Int = 0,
        val y: Int = 0,
        val z: Int = 0,
        val r: Double = 0.0,
        val g: Double = 1.0,
        val b: Double = 0.0,
        val options: Map<String, Any> = emptyMap()
    )

    /**
     * enabled becomes WaypointData.hidden (negated) on import. color is always written as -1 on
     * export.
     */
    data class SkytilsWaypoint(
        val x: Int = 0,
        val y: Int = 0,
        val z: Int = 0,
        val name: String = "",
        val enabled: Boolean = true,
        val color: Int = -1
    )

    /**
     * island holds a raw id string that parseIsland maps to an IslandType.
     */
    data class SkytilsCategory(
        val name: String = "",
        val island: String = "",
        val waypoints: List<SkytilsWaypoint> = emptyList()
    )

    /**
     * The root object. parseSkytilsJson picks this shape when a "categories" key is present.
     */
    data class SkytilsData(
        val categories: List<SkytilsCategory> = emptyList()
    )

    /**
     * Accepts only a non-empty JSON array in which every element is an object with x, y and z.
     * Anything else returns null, so autoLoadAll can try this loader first on any '[' input.
     */
    fun loadColeweight(json: String): WaypointRoute? {
        return try {
            // A non-array top level returns null before Gson binding is attempted.
            val parsed = JsonParser.parseString(json).asJsonArrayOrNull() ?: return null
            if (parsed.isEmpty || !parsed.all {
                    it.isJsonObject && it.asJsonObject.hasAll("x", "y", "z")
                }) return null

            // The anonymous TypeToken subclass keeps the generic List type, which Gson needs to
            // bind the elements as ColeweightWaypoint.
            val type = object : TypeToken<List<ColeweightWaypoint>>() {}.type
            // The text is parsed a second time, this time into data classes. The check above makes
            // sure each element has coordinates.
            val waypoints: List<ColeweightWaypoint> = GSON.fromJson(json, type)

            val wpList = waypoints.mapIndexed { index, cw ->
                val name = cw.options["name"]?.let {
                    // A numeric name such as 3 arrives as 3.0 and is printed as "3". A value like
                    // 2.5 stays "2.5", and strings pass through unchanged.
                    if (it is Double && it % 1.0 == 0.0) it.toLong().toString() else it.toString()
                } ?: "${index + 1}"
                // The number is taken from the name when the name is an integer, otherwise from
                // the position. A name of "7" gives 7, while "A" at index 2 gives 3.
                WaypointData(cw.x, cw.y, cw.z, name, name.toIntOrNull() ?: (index + 1))
            }
            WaypointRoute(
                name = "Imported Route",
                waypoints = wpList.toMutableList(),
                ordered = true
            )
        } catch (e: Exception) {
            JMUMod.LOGGER.debug("Failed to parse as Coleweight format: ${e.message}")
            null
        }
    }

    /**
     * Writes every waypoint green (r 0, g 1, b 0) and puts its number, not its name, into
     * options.name. Reading the result back with loadColeweight therefore gives each waypoint its
     * number as both name and number.
     */
    fun exportColeweight(route: WaypointRoute): String {
        val cwWaypoints = route.waypoints.map { wp ->
            ColeweightWaypoint(
                x = wp.x, y = wp.y, z = wp.z,
                r = 0.0, g = 1.0, b = 0.0,
                options = mapOf("name" to wp.number.toString())
            )
        }
        return GSON.toJson(cwWaypoints)
    }

    /**
     * Accepts raw JSON, a prefixed and versioned gzip payload, or bare Base64 of JSON. Decode and
     * parse failures both end in null.
     */
    fun loadSkytils(input: String): List<WaypointRoute>? {
        return try {
            val trimmed = input.trim()
            // A header that is malformed or has an unsupported version gives null here.
            val json = decodeSkytilsPayload(trimmed) ?: return null
            parseSkytilsJson(json)
        } catch (e: Exception) {
            JMUMod.LOGGER.debug("Failed to parse as Skytils format: ${e.message}")
            null
        }
    }

    /**
     * Writes every waypoint as enabled with color -1 and drops waypoint numbers, so on import
     * numbers are reassigned by position. The output has no header and no gzip, so
     * decodeSkytilsPayload reads it back through its bare Base64 branch.
     */
    fun exportSkytils(routes: List<WaypointRoute>): String {
        val categories = routes.map { route ->
            SkytilsCategory(
                name = route.name,
                island = route.island.id,
                waypoints = route.waypoints.map { wp ->
                    SkytilsWaypoint(
                        x = wp.x, y = wp.y, z = wp.z,
                        name = wp.name,
                        enabled = true, color = -1
                    )
                }
            )
        }
        val data = SkytilsData(categories = categories)
        val json = GSON.toJson(data)
        return Base64.getEncoder().encodeToString(json.toByteArray(StandardCharsets.UTF_8))
    }

    /**
     * The order of the checks matters. The exact current header comes first, then the legacy
     * header. Any other '[' text is either a loosely written header or a raw JSON array of groups.
     * A '{' is a single object. Anything else is treated as a compressed payload, possibly after
     * some leading label.
     */
    fun loadSkyblocker(input: String): List<WaypointRoute>? {
        return try {
            val trimmed = input.trim()
            when {
                trimmed.startsWith(SKYBLOCKER_PREFIX) -> {
                    val payload = trimmed.removePrefix(SKYBLOCKER_PREFIX)
                    // This branch reads the payload only as an array of groups. The other
                    // compressed branches also fall back to the legacy map and single-object
                    // shapes.
                    val json = decodeGzipBase64(payload) ?: return null
                    parseSkyblockerGroups(json)
                }
                trimmed.startsWith(SKYBLOCKER_LEGACY_PREFIX) -> {
                    decodeSkyblockerCompressedPayload(trimmed.removePrefix(SKYBLOCKER_LEGACY_PREFIX))
                }
                trimmed.startsWith("[") -> {
                    // Catches header variants the exact startsWith checks miss, such as a
                    // lowercase header or one with a space before V1.
                    val prefixMatch = SKYBLOCKER_PREFIX_FLEX.find(trimmed)
                    if (prefixMatch != null) {
                        // range.last is the index of the closing ']', so the payload starts right
                        // after it.
                        val payload = trimmed.substring(prefixMatch.range.last + 1).trim()
                        decodeSkyblockerCompressedPayload(payload)
                    } else {
                        parseSkyblockerGroups(trimmed)
                    }
                }
                trimmed.startsWith("{") -> parseSkyblockerObject(trimmed)
                else -> {
                    // "Label] xyz" gives "xyz". Text without any ']' is decoded whole.
                    val compressedCandidate = if (trimmed.contains(']')) {
                        trimmed.substringAfterLast(']').trim()
                    } else {
                        trimmed
                    }
                    decodeSkyblockerCompressedPayload(compressedCandidate)
                }
            }
        } catch (e: Exception) {
            JMUMod.LOGGER.debug("Failed to parse as Skyblocker format: ${e.message}")
            null
        }
    }

    /**
     * Reads the mod's own route JSON. List fields that the JSON left null are replaced with empty
     * lists so later code can iterate them. This is the only loader that can return a route with
     * no waypoints.
     */
    private fun loadNativeRoute(json: String): WaypointRoute? {
        return try {
            // Gson returns null for empty input, which becomes null here.
            val route = GSON.fromJson(json, WaypointRoute::class.java) ?: return null
            if (route.waypoints == null) route.waypoints = mutableListOf()
            if (route.assignedMineshafts == null) {
                route.assignedMineshafts = mutableListOf()
            }
            if (route.assignedIslands == null) {
                route.assignedIslands = mutableListOf()
            }
            if (route.lobbyIds == null) {
                route.lobbyIds = mutableListOf()
            }
            if (route.name.isBlank()) route.name = "Imported Route"
            route
        } catch (e: Exception) {
            JMUMod.LOGGER.debug("Failed to parse as native route format: ${e.message}")
            null
        }
    }

    /**
     * The main import entry point. Blank input gives an empty list. Results are filtered by
     * withWaypointsOnly, so a format that parses but yields no waypoints falls through to the next
     * loader. Coleweight and native results are wrapped in single-element lists instead.
     */
    fun autoLoadAll(input: String): List<WaypointRoute> {
        val trimmed = input.trim()
        if (trimmed.isBlank()) return emptyList()

        // A successful match on a header returns at once. A failed one falls through to the checks
        // further down.
        if (trimmed.startsWith(SKYBLOCKER_PREFIX) || trimmed.startsWith(SKYBLOCKER_LEGACY_PREFIX)) {
            loadSkyblocker(trimmed)?.withWaypointsOnly()?.let { return it }
        }
        if (trimmed.startsWith(SKYTILS_PREFIX)) {
            loadSkytils(trimmed)?.withWaypointsOnly()?.let { return it }
        }
        // The strict coordinate-array loader runs first because it rejects any element without x,
        // y and z. Arrays of group objects then yield nothing in the Skytils array parser and
        // reach loadSkyblocker.
        if (trimmed.startsWith("[")) {
            loadColeweight(trimmed)?.let { return listOf(it) }
            loadSkytils(trimmed)?.withWaypointsOnly()?.let { return it }
            loadSkyblocker(trimmed)?.withWaypointsOnly()?.let { return it }
        }
        if (trimmed.startsWith("{")) {
            // asJsonObject throws when the top level is not an object, so invalid JSON and
            // non-objects both end up as null.
            val obj = try {
                JsonParser.parseString(trimmed).asJsonObject
            } catch (_: Exception) {
                null
            }
            if (obj != null) {
                // Each key test only picks which loader to try. If that loader yields nothing, the
                // checks continue.
                if (obj.hasAny("categories")) {
                    loadSkytils(trimmed)?.withWaypointsOnly()?.let { return it }
                }
                if (obj.looksLikeSkyblockerGroup() || obj.looksLikeSkyblockerLegacyObject()) {
                    loadSkyblocker(trimmed)?.withWaypointsOnly()?.let { return it }
                }
                // Any one of the route's own field names is taken as a sign of native route JSON.
                if (obj.hasAny(
                        "waypoints", "assignedMineshafts", "assignedIslands", "lobbyIds",
                        "ordered", "enabled", "overrideShowAll", "overrideFillBlock", "overrideTraceLine"
                    )
                ) {
                    loadNativeRoute(trimmed)?.let { return listOf(it) }
                }
            }
        }

        // Last resort: every loader in turn, whatever the shape. This mainly catches bare Base64
        // (loadSkytils) and compressed payloads without a header (the else branch of
        // loadSkyblocker).
        loadSkytils(trimmed)?.withWaypointsOnly()?.let { return it }
        loadSkyblocker(trimmed)?.withWaypointsOnly()?.let { return it }
        loadNativeRoute(trimmed)?.let { return listOf(it) }
        loadColeweight(trimmed)?.let { return listOf(it) }
        return emptyList()
    }

    /**
     * Keeps only the first route when several are found.
     */
    fun autoLoad(input: String): WaypointRoute? = autoLoadAll(input).firstOrNull()

    private fun JsonObject.hasAny(vararg keys: String): Boolean = keys.any { has(it) }
    private fun JsonObject.hasAll(vararg keys: String): Boolean = keys.all { has(it) }

    /**
     * Returns null rather than an empty list, so the `?.let { return it }` chains in autoLoadAll
     * move on to the next loader.
     */
    private fun List<WaypointRoute>.withWaypointsOnly(): List<WaypointRoute>? {
        val filtered = filter { it.waypoints.isNotEmpty() }
        return if (filtered.isNotEmpty()) filtered else null
    }

    /**
     * Raw JSON passes through unchanged. Text without the header is decoded as plain Base64 with
     * no gzip. For "<Skytils-Waypoint-Data>(V1):abc", the version is 1 and "abc" is decoded as
     * gzip Base64.
     */
    private fun decodeSkytilsPayload(input: String): String? {
        if (input.startsWith("{") || input.startsWith("[")) {
            return input
        }

        if (!input.startsWith(SKYTILS_PREFIX)) {
            return decodeBase64ToString(input)
        }

        // The search starts after the prefix, so only the ')' that closes the version is found.
        val versionEnd = input.indexOf(')', SKYTILS_PREFIX.length)
        if (versionEnd == -1) return null

        // Non-numeric version text such as "(Vx)" returns null.
        val version = input.substring(SKYTILS_PREFIX.length, versionEnd).toIntOrNull() ?: return null
        // The first ':' after the version marks where the payload begins.
        val payloadStart = input.indexOf(':', versionEnd)
        if (payloadStart == -1) return null

        val payload = input.substring(payloadStart + 1)
        // Only version 1 is decoded. Any other version is logged and rejected.
        return when (version) {
            1 -> decodeGzipBase64(payload)
            else -> {
                JMUMod.LOGGER.debug("Unknown Skytils waypoint data version: $version")
                null
            }
        }
    }

    /**
     * An object with "categories" becomes one route per category. A bare array becomes one route
     * with an UNKNOWN island. Anything else, or no routes at all, gives null. Category routes can
     * still be empty; autoLoadAll filters those out.
     */
    private fun parseSkytilsJson(json: String): List<WaypointRoute>? {
        val element: JsonElement = try {
            JsonParser.parseString(json)
        } catch (_: Exception) {
            return null
        }

        val routes = when {
            element.isJsonObject && element.asJsonObject.has("categories") -> {
                // The text is parsed again into the data classes, whose defaults cover missing
                // fields.
                val data = GSON.fromJson(json, SkytilsData::class.java)
                data.categories.map { category ->
                    WaypointRoute(
                        name = category.name.ifEmpty { "Imported Route" },
                        island = parseIsland(category.island),
                        ordered = true,
                        waypoints = category.waypoints.mapIndexed { index, wp ->
                            WaypointData(
                                x = wp.x,
                                y = wp.y,
                                z = wp.z,
                                name = wp.name.ifEmpty { (index + 1).toString() },
                                number = index + 1,
                                hidden = !wp.enabled
                            )
                        }.toMutableList()
                    )
                }
            }
            element.isJsonArray -> {
                val waypoints = parseSkytilsWaypointArray(element.asJsonArray)
                if (waypoints.isEmpty()) {
                    emptyList()
                } else {
                    listOf(
                        WaypointRoute(
                            name = "Imported Route",
                            island = IslandType.UNKNOWN,
                            ordered = true,
                            waypoints = waypoints
                        )
                    )
                }
            }
            else -> emptyList()
        }
        return routes.takeIf { it.isNotEmpty() }
    }

    /**
     * Skips elements that are not objects or lack integer x, y and z. The default name and the
     * number still use the original index, so [{x..}, "bad", {x..}] gives numbers 1 and 3.
     */
    private fun parseSkytilsWaypointArray(array: JsonArray): MutableList<WaypointData> {
        return array.mapIndexedNotNull { index, element ->
            val obj = element.asJsonObjectOrNull() ?: return@mapIndexedNotNull null
            // asInt also parses numeric strings such as "12". Unparseable values give null through
            // runCatching, and the element is skipped.
            val x = obj["x"].asIntOrNull() ?: return@mapIndexedNotNull null
            val y = obj["y"].asIntOrNull() ?: return@mapIndexedNotNull null
            val z = obj["z"].asIntOrNull() ?: return@mapIndexedNotNull null
            val name = obj["name"].asStringOrNull()?.takeIf { it.isNotBlank() } ?: "${index + 1}"
            val enabled = obj["enabled"].asBooleanOrNull() ?: true
            WaypointData(
                x = x,
                y = y,
                z = z,
                name = name,
                number = index + 1,
                hidden = !enabled
            )
        }.toMutableList()
    }

    /**
     * Expects an array of group objects. Items that are not objects, or that have no usable
     * waypoints, are dropped. The result is null if none remain.
     */
    private fun parseSkyblockerGroups(json: String): List<WaypointRoute>? {
        val element = try {
            JsonParser.parseString(json)
        } catch (_: Exception) {
            return null
        }
        val array = element.asJsonArrayOrNull() ?: return null
        val routes = array.mapNotNull { item ->
            parseSkyblockerGroup(item.asJsonObjectOrNull())
        }
        return routes.takeIf { it.isNotEmpty() }
    }

    /**
     * Tries the object as one group first. Failing that, each key is treated as a group name in
     * the legacy map shape.
     */
    private fun parseSkyblockerObject(json: String): List<WaypointRoute>? {
        val element = try {
            JsonParser.parseString(json)
        } catch (_: Exception) {
            return null
        }
        val obj = element.asJsonObjectOrNull() ?: return null
        val route = parseSkyblockerGroup(obj)
        if (route != null) return listOf(route)
        return parseSkyblockerLegacyObject(obj).takeIf { it.isNotEmpty() }
    }

    /**
     * Reads an object whose values are group objects keyed by name. It returns null when no entry
     * yields waypoints.
     */
    private fun parseSkyblockerLegacyGroups(json: String): List<WaypointRoute>? {
        val element = try {
            JsonParser.parseString(json)
        } catch (_: Exception) {
            return null
        }
        val obj = element.asJsonObjectOrNull() ?: return null
        val routes = parseSkyblockerLegacyObject(obj)
        return routes.takeIf { it.isNotEmpty() }
    }

    /**
     * Shapes are tried in order: group array, legacy map, single group. Each step returns null on
     * a shape it cannot read, so the next one runs.
     */
    private fun decodeSkyblockerCompressedPayload(payload: String): List<WaypointRoute>? {
        val json = decodeGzipBase64(payload) ?: return null
        return parseSkyblockerGroups(json)
            ?: parseSkyblockerLegacyGroups(json)
            ?: parseSkyblockerObject(json)
    }

    /**
     * Each entry whose value is an object with at least one usable waypoint becomes an ordered
     * route with an UNKNOWN island. The name is taken from the group's text component and falls
     * back to the map key.
     */
    private fun parseSkyblockerLegacyObject(obj: JsonObject): List<WaypointRoute> {
        return obj.entrySet().mapNotNull { (key, value) ->
            val group = value.asJsonObjectOrNull() ?: return@mapNotNull null
            val waypoints = parseSkyblockerWaypoints(group["waypoints"].asJsonArrayOrNull())
            if (waypoints.isEmpty()) return@mapNotNull null
            WaypointRoute(
                name = group["name"].asComponentStringOrNull()?.takeIf { it.isNotBlank() } ?: key,
                island = IslandType.UNKNOWN,
                ordered = true,
                enabled = group["enabled"].asBooleanOrNull() ?: true,
                waypoints = waypoints
            )
        }
    }

    /**
     * Returns null when there are no usable waypoints. Missing fields default to the name
     * "Imported Route", ordered true and enabled true.
     */
    private fun parseSkyblockerGroup(obj: JsonObject?): WaypointRoute? {
        if (obj == null) return null
        val waypoints = parseSkyblockerWaypoints(obj["waypoints"].asJsonArrayOrNull())
        if (waypoints.isEmpty()) return null
        return WaypointRoute(
            name = obj["name"].asComponentStringOrNull()?.takeIf { it.isNotBlank() } ?: "Imported Route",
            island = parseIsland(obj["island"].asStringOrNull()),
            ordered = obj["ordered"].asBooleanOrNull() ?: true,
            enabled = obj["enabled"].asBooleanOrNull() ?: true,
            waypoints = waypoints
        )
    }

    /**
     * shouldRender takes priority over enabled when deciding visibility, and a waypoint with
     * neither is visible. Skipped elements leave gaps in numbering, as in
     * parseSkytilsWaypointArray.
     */
    private fun parseSkyblockerWaypoints(array: JsonArray?): MutableList<WaypointData> {
        if (array == null) return mutableListOf()
        return array.mapIndexedNotNull { index, element ->
            val waypoint = element.asJsonObjectOrNull() ?: return@mapIndexedNotNull null
            val pos = extractPosition(waypoint) ?: return@mapIndexedNotNull null
            WaypointData(
                x = pos.first,
                y = pos.second,
                z = pos.third,
                name = waypoint["name"].asComponentStringOrNull()?.takeIf { it.isNotBlank() }
                    ?: "${index + 1}",
                number = index + 1,
                hidden = !(waypoint["shouldRender"].asBooleanOrNull()
                    ?: waypoint["enabled"].asBooleanOrNull()
                    ?: true)
            )
        }.toMutableList()
    }

    /**
     * Top-level x, y and z take priority. Otherwise "pos" is read as an object with x, y and z, or
     * as an array whose first three entries are used, so [1, 64, -3] gives (1, 64, -3). Partial
     * top-level coordinates fall through to pos.
     */
    private fun extractPosition(waypoint: JsonObject): Triple<Int, Int, Int>? {
        val directX = waypoint["x"].asIntOrNull()
        val directY = waypoint["y"].asIntOrNull()
        val directZ = waypoint["z"].asIntOrNull()
        if (directX != null && directY != null && directZ != null) {
            return Triple(directX, directY, directZ)
        }

        val element = waypoint["pos"] ?: return null
        val posObj = element.asJsonObjectOrNull()
        if (posObj != null) {
            val x = posObj["x"].asIntOrNull() ?: return null
            val y = posObj["y"].asIntOrNull() ?: return null
            val z = posObj["z"].asIntOrNull() ?: return null
            return Triple(x, y, z)
        }
        val posArr = element.asJsonArrayOrNull()
        if (posArr != null && posArr.size() >= 3) {
            val x = posArr[0].asIntOrNull() ?: return null
            val y = posArr[1].asIntOrNull() ?: return null
            val z = posArr[2].asIntOrNull() ?: return null
            return Triple(x, y, z)
        }
        return null
    }

    /**
     * Uses the basic decoder, so whitespace or URL-safe characters make it fail and return null.
     */
    private fun decodeBase64ToString(value: String): String? {
        return try {
            String(Base64.getDecoder().decode(value), StandardCharsets.UTF_8)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Any failure returns null: invalid Base64, data that is not gzip, or a truncated stream. use
     * closes the stream.
     */
    private fun decodeGzipBase64(value: String): String? {
        return try {
            val decoded = Base64.getDecoder().decode(value)
            GZIPInputStream(ByteArrayInputStream(decoded)).use { gzip ->
                String(gzip.readAllBytes(), StandardCharsets.UTF_8)
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * The id is lowercased and trimmed first. Blank or null gives UNKNOWN, and "farming_1" is
     * mapped specially before falling back to IslandType.fromId.
     */
    private fun parseIsland(id: String?): IslandType {
        val normalized = id?.lowercase()?.trim().orEmpty()
        if (normalized.isBlank()) return IslandType.UNKNOWN
        return if (normalized == "farming_1") IslandType.FARMING_ISLANDS else IslandType.fromId(normalized)
    }

    /**
     * Inspects only the first waypoint. A group whose waypoints use top-level x, y and z fails
     * this test.
     */
    private fun JsonObject.looksLikeSkyblockerGroup(): Boolean {
        val waypoints = get("waypoints").asJsonArrayOrNull() ?: return false
        if (waypoints.isEmpty) return false
        val first = waypoints.firstOrNull().asJsonObjectOrNull() ?: return false
        return first.has("pos")
    }

    /**
     * Inspects only the first entry. Its value must be an object with a waypoints array, which may
     * be empty.
     */
    private fun JsonObject.looksLikeSkyblockerLegacyObject(): Boolean {
        if (entrySet().isEmpty()) return false
        val entry = entrySet().firstOrNull() ?: return false
        val group = entry.value.asJsonObjectOrNull() ?: return false
        return group["waypoints"].asJsonArrayOrNull() != null
    }

    private fun JsonElement?.asJsonObjectOrNull(): JsonObject? =
        if (this != null && this.isJsonObject) this.asJsonObject else null

    private fun JsonElement?.asJsonArrayOrNull(): JsonArray? =
        if (this != null && this.isJsonArray) this.asJsonArray else null

    /**
     * Returns null for a missing element, JSON null, arrays and objects. String conversion of any
     * primitive succeeds.
     */
    private fun JsonElement?.asStringOrNull(): String? =
        if (this == null || this.isJsonNull || !this.isJsonPrimitive) null else runCatching { this.asString }.getOrNull()

    /**
     * runCatching turns a NumberFormatException from a non-numeric string into null.
     */
    private fun JsonElement?.asIntOrNull(): Int? =
        if (this == null || this.isJsonNull || !this.isJsonPrimitive) null else runCatching { this.asInt }.getOrNull()

    /**
     * Gson parses non-boolean primitives with Boolean.parseBoolean, so a number or any string
     * other than "true" gives false rather than null.
     */
    private fun JsonElement?.asBooleanOrNull(): Boolean? =
        if (this == null || this.isJsonNull || !this.isJsonPrimitive) null else runCatching { this.asBoolean }.getOrNull()

    /** Flattens a text component (plain string, array or object) into its visible text. */
    private fun JsonElement?.asComponentStringOrNull(): String? {
        // A missing element or JSON null has no text.
        if (this == null || this.isJsonNull) return null
        if (this.isJsonPrimitive) return this.asStringOrNull()
        // Joins the text of the parts, so ["A", {"text":"B"}] gives "AB". A blank result gives
        // null.
        if (this.isJsonArray) {
            return this.asJsonArray
                .mapNotNull { it.asComponentStringOrNull() }
                .joinToString("")
                .takeIf { it.isNotBlank() }
        }

        val obj = this.asJsonObjectOrNull() ?: return null
        // {"text":"A","extra":["B"]} gives "AB". The translate key is used only when there is no
        // text, and "with" arguments only when nothing else was found, so {"with":["x"]} gives
        // "x".
        buildString {
            obj["text"].asComponentStringOrNull()?.let(::append)
            if (isEmpty()) {
                obj["translate"].asStringOrNull()?.let(::append)
            }
            obj["extra"].asJsonArrayOrNull()?.forEach { extra ->
                extra.asComponentStringOrNull()?.let(::append)
            }
            if (isEmpty()) {
                obj["with"].asJsonArrayOrNull()?.forEach { arg ->
                    arg.asComponentStringOrNull()?.let(::append)
                }
            }
        }.trim().takeIf { it.isNotBlank() }?.let { return it }
        // Reached for objects whose flattened text is blank after trimming.
        return null
    }
}
