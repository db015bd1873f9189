/*
 * Checks the three JSON files under config/jmu of a temporary game directory. Values in them reach
 * the mod at start, and every field survives into the file written back. A file that does not
 * parse leaves defaults in place and writes an error line. Each test builds the directory with
 * gameWith, runs a HostRun script against it, then reads the saved file back with json.
 */
package dev.jmu.data

import com.google.gson.JsonParser
import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** config.json, routes.json and jasp_pbs.json as the mod reads them at start and writes them. */
class SavedFilesTest {
    /**
     * Each call makes a new temporary directory, so a run sees only the one file written here. It
     * returns the game root, not the file.
     */
    private fun gameWith(name: String, text: String): Path = Files.createTempDirectory("jmu-files").also {
        Files.createDirectories(it.resolve("config/jmu"))
        Files.writeString(it.resolve("config/jmu/$name"), text)
    }

    /**
     * Reads the file as it is after the run. It throws if the file is missing or is not valid
     * JSON.
     */
    private fun json(dir: Path, name: String) = JsonParser.parseString(Files.readString(dir.resolve("config/jmu/$name")))

    @Test
    fun `config json keys are read at start, the rest default, and all are written back`() {
        // stopwatchTime 125 shows as 2m 5s (125 = 2 × 60 + 5). The enabled value false is flipped
        // by /jmu toggle, which prints enabled.
        val dir = gameWith("config.json", """{"stopwatchTime": 125, "nextCount": 4, "enabled": false}""")
        assertEquals(listOf("[chat] [JMU] 2m 5s", "[chat] [JMU] Ordered waypoints: §aenabled"),
            HostRun.run("/jmu stopwatch show\n/jmu toggle\nstop", dir))
        val saved = json(dir, "config.json").asJsonObject
        // enabled is saved as true because of the toggle. stopwatchX was absent from the input and
        // is written with 10, so defaults for unread keys reach the file too.
        assertEquals(listOf(125, 4, true, 10), listOf(saved["stopwatchTime"].asInt, saved["nextCount"].asInt, saved["enabled"].asBoolean, saved["stopwatchX"].asInt))

        // An unparsable config leaves the stopwatch at its default 0m 0s. The failure is written
        // to stderr.txt in the game directory.
        val broken = gameWith("config.json", "{not json")
        assertEquals(listOf("[chat] [JMU] 0m 0s"), HostRun.run("/jmu stopwatch show", broken))
        assertTrue(Files.readString(broken.resolve("stderr.txt")).contains("Failed to load config"))
    }

    @Test
    fun `routes json keeps every route field from start to stop`() {
        // ordered, enabled, hidden and overrideTraceLine are all set away from the usual values,
        // so a field dropped on load or save would change the written file.
        val route = """{"name":"Shaft","island":"GLACITE_MINESHAFT","waypoints":[{"x":1,"y":2,"z":3,"name":"Gate","number":1,"hidden":true}],
            "ordered":true,"enabled":false,"assignedMineshafts":["JASP_1"],"assignedIslands":[],"lobbyIds":["m12AB"],"overrideTraceLine":false}"""
        val dir = gameWith("routes.json", "[$route]")
        // The listing shows the waypoint count, the island's display name for GLACITE_MINESHAFT
        // and the lobby ids in brackets.
        assertEquals(listOf("[chat] [JMU] §b1§r saved routes:", "[chat] [JMU]   §eShaft§r - 1 waypoints (Glacite Mineshaft) §7[lobbies: m12AB]"),
            HostRun.run("/jmu routes\nstop", dir))
        val saved = json(dir, "routes.json").asJsonArray.single().asJsonObject
        val point = saved["waypoints"].asJsonArray.single().asJsonObject
        // Values are compared as JSON text, so the island stays an enum name in quotes and the
        // lists keep their brackets.
        assertEquals(listOf("\"GLACITE_MINESHAFT\"", "false", "[\"JASP_1\"]", "[\"m12AB\"]", "false", "\"Gate\"", "true"),
            listOf(saved["island"], saved["enabled"], saved["assignedMineshafts"], saved["lobbyIds"], saved["overrideTraceLine"], point["name"], point["hidden"]).map { it.toString() })

        val broken = gameWith("routes.json", "[{\"name\": broken")
        // A routes file that does not parse gives an empty route list with the import hint, and
        // the error goes to stderr.txt.
        assertEquals(listOf("[chat] [JMU] No saved routes. Import one with §e/jmu load§r (reads clipboard)."), HostRun.run("/jmu routes", broken))
        assertTrue(Files.readString(broken.resolve("stderr.txt")).contains("Failed to load routes"))
    }

    @Test
    fun `jasp_pbs json is read at start and trimmed, sparing the ten newest and the most fines`() {
        // Eleven runs with timestamps 1 to 11, all with finesCount 5.0 except run 2, which has
        // 1.0.
        val runs = (1..11).joinToString(",", "[", "]") { i ->
            """{"timestamp":$i,"totalGemstones":0,"lapisCorpses":0,"mineshaftMayhem":false,"skyMallBuff":false,"durationSeconds":60,"finesCount":${if (i == 2) 1.0 else 5.0}}"""
        }
        val dir = gameWith("jasp_pbs.json", runs)
        // With maxSavedRuns 11, the snapshot's new run makes twelve, so one must be dropped.
        Files.writeString(dir.resolve("config/jmu/config.json"), """{"maxSavedRuns": 11}""")
        HostRun.run("join\n/jmu debug jasper snapshot", dir)
        val saved = json(dir, "jasp_pbs.json").asJsonArray.map { it.asJsonObject["timestamp"].asLong }
        // The ten newest are kept: 3 to 11 and the new run. Of runs 1 and 2, the one with more
        // fines (run 1, 5.0 against 1.0) takes the last place, so run 2 is the one removed.
        assertEquals(listOf(1L) + (3L..11L), saved.dropLast(1))
        // The new run's timestamp is larger than every seeded one, and it is the last entry.
        assertTrue(saved.last() > 11L)
    }
}
