/*
 * Saves a replay trace as pretty-printed JSON and loads it back through one shared Gson instance.
 */
package dev.jmu.replay

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.nio.file.Files
import java.nio.file.Path

object JmuReplayTraceCodec {
    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()

    fun write(file: Path, trace: JmuReplayTrace) {
        Files.writeString(file, gson.toJson(trace))
    }

    /**
     * Parse and I/O failures reach the caller uncaught.
     */
    fun read(file: Path): JmuReplayTrace {
        return gson.fromJson(Files.readString(file), JmuReplayTrace::class.java)
    }
}
