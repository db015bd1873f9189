/*
 * Runs HostRun scripts for three party features. Tracked player names are announced once when they
 * show up in the lobby. A party chat request makes the mod send a party transfer. On entering a
 * shaft, the mod posts party chat messages for configured events and then sends !ptme and /p warp.
 * Outgoing commands are read from [send] lines.
 */
package dev.jmu.feature

import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Through the host: griefer tracker, party transfer, shaft warper. */
class PartyJobsTest {
    private fun configDir(json: String): Path =
        Files.createTempDirectory("jmu-host").also { Files.writeString(Files.createDirectories(it.resolve("config/jmu")).resolve("config.json"), json) }

    @Test
    fun trackedPlayersInTheLobbyAreAnnouncedOnce() {
        // Of the listed names, only Griefer1 and later Evil_2 appear as players. Friend is not
        // tracked.
        val dir = configDir("""{"trackGriefersEnabled":true,"trackedGrieferNames":["Griefer1","bad name!","Evil_2"]}""")
        val lines = HostRun.run("""
            join
            other Griefer1 5 100 5
            other Friend 6 100 6
            tick 12
            hud
            other Evil_2 7 100 7
            tick 24
            stop
        """, dir)
        // Each name is announced once, though ticks keep running after it appears.
        assertEquals(listOf("[chat] [JMU] Tracked griefer detected: Griefer1", "[chat] [JMU] Tracked griefer detected: Evil_2"),
            lines.filter { it.startsWith("[chat]") })
        // A red Griefer Detected popup is drawn on the HUD as well.
        assertTrue(lines.any { it.endsWith("\"Griefer Detected\" #FF5555") })
    }

    @Test
    fun aPartyMemberAskingForLeadGetsATransfer() {
        // The !pt and ?ptme requests get transfers. Rank tags, colour codes and the ♲ mark are
        // stripped from the sender's name.
        val lines = HostRun.run("""
            join
            player Steve 0 100 0
            chat Party > [MVP+] Alex: !pt
            chat §9Party §8> §bBob ♲: ?ptme
            chat Party > Steve: .pt
            chat Party > Alex: pt please
            chat Guild > Alex: !pt
            stop
        """)
        // The .pt line from the name set by the player command, the plain pt please and the Guild
        // line send nothing.
        assertEquals(listOf("[send] /p transfer Alex", "[send] /p transfer Bob"), lines.filter { it.startsWith("[send]") })
    }

    @Test
    fun enteringAShaftTellsAndWarpsTheParty() {
        // A warp delay of 0 lets the warp go out within the next ticks. messageEvents chooses
        // which events post to party chat.
        val dir = configDir("""{"shaftWarperAutoPtmeOnEnter":true,"shaftWarperAutoWarpOnEnter":true,"shaftWarperAutoSendMessage":true,
            "shaftWarperWarpDelayMs":0,"shaftWarperMessageEvents":["entered_shaft","entered_type:jasp_1","spawned_shaft","used_mining_ability"]}""")
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | ⏣ Dwarven Base Camp
            tick 20
            chat MINESHAFT! A Mineshaft portal spawned nearby!
            sidebar SKYBLOCK | JASP_1
            tick 20
            wait 200
            tick 2
            chat You used your Pickobulus Pickaxe Ability!
            chat You used your Pickobulus Pickaxe Ability!
            sidebar SKYBLOCK | TUNG_1
            tick 20
            wait 200
            tick 2
            stop
        """, dir)
        // The spawn message posts first. JASP_1 posts both the entered and the typed message
        // before !ptme and /p warp. Two Pickobulus uses post once. TUNG_1 has no typed event, so
        // only Entered Shaft comes before the second !ptme and /p warp.
        assertEquals(listOf("/pc [JMU] Spawned a Mineshaft", "/pc [JMU] Entered Shaft", "/pc [JMU] Entered Jasper 1 Shaft", "!ptme", "/p warp",
            "/pc [JMU] Used Pickobulus", "/pc [JMU] Entered Shaft", "!ptme", "/p warp"), lines.filter { it.startsWith("[send]") }.map { it.removePrefix("[send] ") })
    }
}
