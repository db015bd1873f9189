/*
 * Saves and loads the Jasper run history as pretty-printed JSON in the mod's config directory, and
 * caps its size before each save. saveRuns first trims the given state's history in place, then
 * writes it. loadRuns replaces that history only when the file exists and parses to a non-null
 * list. Failures in either are logged, not thrown.
 */
package dev.jmu.feature.jasperpb

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import dev.jmu.JMUMod
import dev.jmu.config.model.JasperSettings
import dev.jmu.data.JasperRun
import java.nio.file.Files
import java.nio.file.Path

object JasperPbPersistence {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val runFile: Path get() = JMUMod.configDir.resolve("jasp_pbs.json")

    fun saveRuns(state: JasperPbState, settings: JasperSettings) {
        try {
            // Trimming edits state.history itself, so the in-memory list shrinks too, not only the
            // saved file.
            trimHistory(state.history, settings.maxSavedRuns)
            Files.writeString(runFile, gson.toJson(state.history))
        } catch (e: Exception) {
            JMUMod.LOGGER.error("Failed to save Jasper PBs", e)
        }
    }

    fun loadRuns(state: JasperPbState) {
        val file = runFile
        if (!Files.exists(file)) return
        try {
            val type = object : TypeToken<List<JasperRun>>() {}.type
            val loaded: List<JasperRun>? = gson.fromJson(Files.readString(file), type)
            if (loaded != null) {
                state.history.clear()
                state.history.addAll(loaded)
            }
        } catch (e: Exception) {
            JMUMod.LOGGER.error("Failed to load Jasper PBs", e)
        }
    }

    private const val PROTECTED_RECENT_RUN_COUNT = 10

    internal fun trimHistory(history: MutableList<JasperRun>, maxSavedRuns: Int) {
        // A zero or negative limit empties the history, so an empty JSON array gets saved.
        if (maxSavedRuns <= 0) {
            history.clear()
            return
        }

        while (history.size > maxSavedRuns) {
            // Each pass drops one run; e.g. a limit of 12 with 14 runs removes two, both from
            // outside the 10 newest.
            val trimIndex = selectTrimIndex(history) ?: break
            history.removeAt(trimIndex)
        }
    }

    // The most recent runs are protected; among the rest, the run with the fewest fines
    // (oldest first on ties) is dropped. If every run is protected, the oldest one goes.
    private fun selectTrimIndex(history: List<JasperRun>): Int? {
        val protectedIndices = history.withIndex()
            .sortedByDescending { it.value.timestamp }
            .take(PROTECTED_RECENT_RUN_COUNT)
            .mapTo(mutableSetOf()) { it.index }

        return history.withIndex()
            .filter { it.index !in protectedIndices }
            .minWithOrNull(compareBy<IndexedValue<JasperRun>> { it.value.finesCount }.thenBy { it.value.timestamp })
            ?.index
            ?: history.withIndex().minByOrNull { it.value.timestamp }?.index
    }
}
