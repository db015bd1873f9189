/*
 * Checks the parsers that turn the media script's JSON into a NowPlayingInfo or a ControlResult,
 * and the rule for keeping album art between polls.
 */
package dev.jmu.feature.nowplaying

import dev.jmu.feature.NowPlayingDetector.NowPlayingInfo
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class NowPlayingParsingTest {
    @Test
    fun trackJsonIsCutFromNoiseAndOnlyStatusOkGivesATrack() {
        // The JSON object is cut out of the surrounding noise. The empty art field becomes null,
        // and nowMs is stored as the last field.
        val raw = """WARNING: x {"status":"ok","title":"Song","artist":"Band","art":"","durMs":215000,"posMs":42000,"playing":true}"""
        assertEquals(NowPlayingInfo("Song", "Band", null, 215000L, 42000L, true, 7L), NowPlayingDetectorSupport.parseJson(raw, nowMs = 7L))
        assertNull(NowPlayingDetectorSupport.parseJson("""{"status":"no_session"}"""))
        // A missing or mistyped field gives null, as does text with no JSON at all.
        assertNull(NowPlayingDetectorSupport.parseJson("""{"status":"ok","durMs":"long"}"""))
        assertNull(NowPlayingDetectorSupport.parseJson("no json"))
    }

    @Test
    fun albumArtIsKeptForTheSameTrackUnlessTheNewOneIsLong() {
        // mergeAlbumArt takes the stored key and art and returns the art to use together with the
        // new title|artist key. The same track keeps the old art unless the new art is longer than
        // 100 characters, as with 101 here. A different track takes its own art, here null.
        val track = NowPlayingInfo("Song", "Band", "short", 1L, 0L, true)
        assertEquals("old" to "Song|Band", NowPlayingDetectorSupport.mergeAlbumArt("Song|Band", "old", track))
        assertEquals("x".repeat(101) to "Song|Band", NowPlayingDetectorSupport.mergeAlbumArt("Song|Band", "old", track.copy(albumArtBase64 = "x".repeat(101))))
        assertEquals(null to "Other|Band", NowPlayingDetectorSupport.mergeAlbumArt("Song|Band", "old", track.copy(title = "Other", albumArtBase64 = null)))
    }

    @Test
    fun controlResultNeedsAStatusAndBlankFieldsBecomeNull() {
        assertEquals(
            NowPlayingMediaControlSupport.ControlResult("ok", "Spotify.exe", "Playing"),
            NowPlayingMediaControlSupport.parseControlResult("""{"status":"ok","source":"Spotify.exe","previousStatus":"Playing"}"""),
        )
        // A blank source becomes null, and a missing status gives no result.
        assertEquals(
            NowPlayingMediaControlSupport.ControlResult("no_session", null, null),
            NowPlayingMediaControlSupport.parseControlResult("""{"status":"no_session","source":""}"""),
        )
        assertNull(NowPlayingMediaControlSupport.parseControlResult("""{"source":"Spotify.exe"}"""))
    }
}
