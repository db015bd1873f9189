/*
 * Test helper that runs a scripted session in a separate process and fails loudly if that process
 * does not finish cleanly.
 */
package dev.jmu

import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * Starts the mod in the stand-in host (host.Launcher: mixins applied, the client entrypoint, then
 * host.Driver) in a JVM of its own, plays [script] on its standard input and returns the lines it
 * printed. The config files land in `<gameDir>/config/jmu`; the host's errors in `<gameDir>/stderr.txt`.
 */
object HostRun {
    fun run(script: String, gameDir: Path = Files.createTempDirectory("jmu-host")): List<String> {
        val java = Path.of(System.getProperty("java.home"), "bin", "java").toString()
        // Reuses this test JVM's own classpath, so the child process can load the mod and the host
        // classes.
        val process = ProcessBuilder(java, "-Djmu.gameDir=$gameDir", "-cp", System.getProperty("java.class.path"), "host.Launcher")
            .redirectError(gameDir.resolve("stderr.txt").toFile())
            .start()
        // Closing the input after the script marks its end for the host. trimIndent lets tests
        // pass indented raw strings.
        process.outputStream.use { it.write((script.trimIndent() + "\n").toByteArray()) }
        // Reads all output until the child closes it, and only then waits for exit, so a full
        // output pipe cannot stall the child.
        val lines = process.inputStream.bufferedReader().readLines()
        // A timeout makes waitFor return false, which skips exitValue and fails with the last 3000
        // characters of stderr.
        check(process.waitFor(60, TimeUnit.SECONDS) && process.exitValue() == 0) {
            "host failed: " + Files.readString(gameDir.resolve("stderr.txt")).takeLast(3000)
        }
        return lines
    }
}
