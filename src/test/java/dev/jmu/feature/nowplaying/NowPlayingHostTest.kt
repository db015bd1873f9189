/*
 * Runs Now Playing through HostRun with its HUD enabled and cuts the output into frames at each
 * [draw] crosshair line, so each hud call can be checked on its own.
 */
package dev.jmu.feature.nowplaying

import dev.jmu.HostRun
import java.nio.file.Files
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * Now Playing through the host. This machine is neither Windows nor macOS, so the detector starts
 * no process and finds no track, and the media key runs nothing.
 */
class NowPlayingHostTest {
    /**
     * JUnit creates a new test instance per method by default, so each test gets a fresh directory
     * and config.
     */
    private val dir = Files.createTempDirectory("jmu-nowplaying").also {
        Files.createDirectories(it.resolve("config/jmu"))
        Files.writeString(it.resolve("config/jmu/config.json"), """{"nowPlayingHudEnabled": true}""")
    }

    @Test
    fun `the detector extracts its script and shows no card without a track, while the editor previews the card`() {
        // The part before the first crosshair draw is dropped. So frames[0] is the plain hud after
        // 300 ms, and frames[1] is the hud after the GUI editor key, which shows the sample card.
        val frames = HostRun.run("""
            join
            wait 300
            hud
            key key.jmu.open_gui_editor
            hud
        """, dir).joinToString("\n").split("[draw] crosshair").drop(1)
        assertFalse(frames[0].contains("Title") || frames[0].contains(" / "), frames[0])
        listOf("\"Sample Track\"", "\"Sample Artist\"", "\"0:54 / 3:30\"").forEach { assertTrue(frames[1].contains(it), it) }
        // The detector writes its bundled script under config/jmu/scripts even though no process
        // starts here.
        val bundled = javaClass.getResourceAsStream("/scripts/now_playing.ps1")!!.readBytes()
        assertArrayEquals(bundled, Files.readAllBytes(dir.resolve("config/jmu/scripts/now_playing.ps1")))
    }

    @Test
    fun `the media control key takes single and multiple presses and runs nothing on this system`() {
        // A single press and then a quick double press, each given 400 ms and a tick to be
        // handled. Neither produces output or writes the control script.
        val lines = HostRun.run("""
            join
            key key.jmu.now_playing_control
            wait 400
            tick
            key key.jmu.now_playing_control
            key key.jmu.now_playing_control
            wait 400
            tick
            wait 200
        """, dir)
        assertEquals(emptyList<String>(), lines)
        assertFalse(Files.exists(dir.resolve("config/jmu/scripts/now_playing_control.ps1")))
    }
}
