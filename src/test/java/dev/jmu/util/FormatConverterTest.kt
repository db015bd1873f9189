/*
 * Feeds route text in each supported import format to FormatConverter and checks the waypoints it
 * builds, the names and islands it keeps, and that exported text loads back. gzipBase64 wraps JSON
 * the way the prefixed payloads carry it, and points reduces a route to x, y, z and number for
 * comparison.
 */
package dev.jmu.util

import dev.jmu.data.IslandType
import dev.jmu.data.MineshaftType
import dev.jmu.data.WaypointData
import dev.jmu.data.WaypointRoute
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.zip.GZIPOutputStream

class FormatConverterTest {
    private fun gzipBase64(json: String): String {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(json.toByteArray()) }
        return Base64.getEncoder().encodeToString(bytes.toByteArray())
    }

    private fun WaypointRoute.points() = waypoints.map { listOf(it.x, it.y, it.z, it.number) }

    @Test
    fun coleweightNumbersFromNamesOrPositionAndRoundTrips() {
        val route = FormatConverter.autoLoad(
            """[{"x":1,"y":2,"z":3,"r":0,"g":1,"b":0,"options":{"name":"7"}},{"x":-4,"y":5,"z":6,"options":{"name":"Gate"}},{"x":0,"y":0,"z":0,"options":{"name":9}}]"""
        )!!
        // The name 7 gives number 7. Gate is not a number, so that waypoint takes its position, 2,
        // and the unquoted 9 also counts.
        assertEquals(listOf(listOf(1, 2, 3, 7), listOf(-4, 5, 6, 2), listOf(0, 0, 0, 9)), route.points())
        assertEquals("Gate", route.waypoints[1].name)
        // Exporting and reloading keeps every coordinate and number.
        assertEquals(route.points(), FormatConverter.autoLoad(FormatConverter.exportColeweight(route))!!.points())
    }

    @Test
    fun skytilsPrefixedGzipAndBareBase64ExportBothLoad() {
        // The prefix is followed by gzip-compressed JSON in Base64.
        val prefixed = "<Skytils-Waypoint-Data>(V1):" + gzipBase64(
            """{"categories":[{"name":"Cat","island":"mining_3","waypoints":[{"x":1,"y":2,"z":3,"name":"a","enabled":false},{"x":4,"y":5,"z":6}]}]}"""
        )
        val route = FormatConverter.autoLoadAll(prefixed).single()
        assertEquals("Cat", route.name)
        // mining_3 maps to DWARVEN_MINES.
        assertEquals(IslandType.DWARVEN_MINES, route.island)
        // enabled false becomes hidden, and the unnamed second waypoint is named after its
        // position.
        assertEquals(listOf(true, false), route.waypoints.map { it.hidden })
        assertEquals(listOf("a", "2"), route.waypoints.map { it.name })

        val exported = FormatConverter.exportSkytils(listOf(route))
        val reloaded = FormatConverter.autoLoadAll(exported).single()
        assertEquals(listOf("Cat", "a"), listOf(reloaded.name, reloaded.waypoints[0].name))
        // The reloaded route keeps the category name, the waypoint names and the points.
        assertEquals(route.points(), reloaded.points())
    }

    @Test
    fun skyblockerCurrentAndLegacyPayloadsLoad() {
        val current = "[Skyblocker-Waypoint-Data-V1]" + gzipBase64(
            """[{"name":{"text":"Grp"},"island":"crystal_hollows","waypoints":[{"pos":[1,2,3],"name":"A","shouldRender":false},{"pos":{"x":4,"y":5,"z":6}}]}]"""
        )
        val route = FormatConverter.autoLoadAll(current).single()
        assertEquals("Grp", route.name)
        assertEquals(IslandType.CRYSTAL_HOLLOWS, route.island)
        // pos loads as an array or an object, shouldRender false becomes hidden, and the missing
        // name falls back to the position.
        assertEquals(listOf(WaypointData(1, 2, 3, "A", 1, hidden = true), WaypointData(4, 5, 6, "2", 2)), route.waypoints)

        val legacy = "[Skyblocker::OrderedWaypoints::v1]" + gzipBase64(
            """{"shaft":{"waypoints":[{"pos":[7,8,9]}]},"empty":{"waypoints":[]}}"""
        )
        // The legacy payload keys groups by name, and the group with no waypoints is dropped.
        assertEquals(listOf("shaft"), FormatConverter.autoLoadAll(legacy).map { it.name })
    }

    @Test
    fun nativeRouteJsonLoadsWithMissingListsFilled() {
        val route = FormatConverter.autoLoad(
            """{"name":"","waypoints":[{"x":1,"y":2,"z":3,"number":1}],"assignedMineshafts":["JASP_1"],"lobbyIds":null}"""
        )!!
        // A blank name becomes Imported Route, and lobbyIds null loads as an empty list.
        assertEquals("Imported Route", route.name)
        assertEquals(listOf(MineshaftType.JASP_1), route.assignedMineshafts)
        assertEquals(emptyList<String>(), route.lobbyIds)
        assertEquals(listOf(listOf(1, 2, 3, 1)), route.points())
    }

    @Test
    fun textInNoFormatGivesNothing() {
        // Empty text, plain words, an empty list, a waypoint lacking y and z, and an unknown
        // prefix version all give no route.
        for (input in listOf("", "hello world", "[]", """[{"x":1}]""", "<Skytils-Waypoint-Data>(V2):abc")) {
            assertTrue(FormatConverter.autoLoadAll(input).isEmpty(), input)
        }
    }
}
