/*
 * Runs HostRun scripts to check the mining HUDs. These cover efficiency as real breaks over breaks
 * predicted from mining speed, and the pickaxe ability cooldown with drill parts, pet and Skymall
 * buff, plus its countdown and ready popups. They also cover the Skymall perk HUD, the Flowstate
 * timer and the precision miner marker. Each script sets tab, sidebar, held item, blocks and chat,
 * moves time with tick and wait, and reads the [hud], [draw], [chat] and [sound] lines it prints.
 * gameDir writes the config, always with performanceHudEnabled off.
 */
package dev.jmu.feature

import dev.jmu.HostRun
import java.nio.file.Files
import java.nio.file.Path
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Through the host: efficiency, pickaxe ability with pet and Skymall, Flowstate, precision miner. */
class MiningPerformanceTest {
    /**
     * Returns a new temporary root holding only config/jmu/config.json.
     */
    private fun gameDir(json: String): Path =
        Files.createTempDirectory("jmu-host").also { Files.writeString(Files.createDirectories(it.resolve("config/jmu")).resolve("config.json"), json) }

    @Test
    fun efficiencyIsRealOverPredictedBreaksAndEndsWhenIdle() {
        // efficiencyResetDelay is 2, so the wait of 2200 ms with no breaks passes it before the
        // third hud.
        val lines = HostRun.run("""
            join
            tab Area: Crystal Hollows | Mining Speed: 6,900 | Mining Speed Boost: Available
            tick 20
            block 1 100 1 red_stained_glass
            block 2 100 1 red_stained_glass
            block 3 100 1 stone
            attack 1 100 1
            block 1 100 1 air
            tick 20
            attack 2 100 1
            block 2 100 1 air
            tick 20
            attack 3 100 1
            block 3 100 1 air
            hud
            tab Area: Crystal Hollows | Mining Speed: lots
            tick 20
            hud
            wait 2200
            tick 1
            hud
            stop
        """, gameDir("""{"efficiencyResetDelay": 2, "performanceHudEnabled": false}"""))
        // Ruby breaks in 10 ticks at 6,900: 2 of 5 predicted, then 2 of 7 (the stone is no gem, the bad speed line keeps 6,900).
        assertEquals(listOf("40.0", "28.6"), lines.mapNotNull { Regex("\"([\\d.]+)%\"").find(it)?.groupValues?.get(1) })
        // The first two huds show Efficiency and the third, after the idle time, does not.
        assertEquals(2, lines.count { "Efficiency" in it })
    }

    @Test
    fun aBoostUsedBeforeTheFirstBreakQuickensThePredictedBreaks() {
        // The boost chat line comes before the first block breaks, so every predicted break uses
        // the boosted speed.
        val lines = HostRun.run("""
            join
            tab Area: Crystal Hollows | Mining Speed: 6,900 | Mining Speed Boost: Available
            tick 20
            chat You used your Mining Speed Boost Pickaxe Ability!
            block 1 100 1 red_stained_glass
            block 2 100 1 red_stained_glass
            attack 1 100 1
            block 1 100 1 air
            tick 20
            attack 2 100 1
            block 2 100 1 air
            hud
            stop
        """, gameDir("""{"performanceHudEnabled": false}"""))
        // With the boost on, a ruby is predicted every 4 ticks instead of 10: 2 real breaks of 12.
        assertEquals(listOf("16.7"), lines.mapNotNull { Regex("\"([\\d.]+)%\"").find(it)?.groupValues?.get(1) })
    }

    @Test
    fun abilityCooldownTakesDrillPetAndSkymallAndPopsUpWhenReady() {
        // The hold line lists the drill's parts and its id. Tunnel Vision is used first. Then Crow
        // is summoned, the Skymall buff appears, and two more ability lines come that leave the
        // HUD unchanged. After that, Pickobulus is used for real.
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | Dwarven Mines | 10:20am
            tab Active Pet: | [Lvl 100] Bal
            tick 20
            hold Drill | GOBLIN_OMELETTE_BLUE_CHEESE | PERFECTLY_CUT_FUEL_TANK | id=DIVAN_DRILL
            chat You used your Tunnel Vision Pickaxe Ability!
            hud
            tab Area: Dwarven Mines
            tick 5
            chat You summoned your Crow!
            chat New buff! -20% Pickaxe Ability cooldowns.
            chat You used your Shovel Pickaxe Ability!
            chat [NPC] You used your Pickobulus Pickaxe Ability!
            hud
            chat You used your Pickobulus Pickaxe Ability!
            hud
            wait 19200
            tick 1
            hud
            wait 4800
            tick 1
            hud
            chat You used your Pickobulus Pickaxe Ability!
            sidebar SKYBLOCK | Glacite Mineshaft | JASP_1
            tick 20
            hud
            stop
        """, gameDir("""{"performanceHudEnabled": false}"""))
        // Tunnel Vision works out to 100 × 0.9 × 0.9 = 81 s and may read 80s or 81s. The DUR value
        // may read 29.xx or 30.00. The regexes fold both into one form.
        val ability = lines.filter { "Tunnel Vision:" in it || "Pickobulus:" in it || "DUR" in it }
            .map { it.substringAfter('"').substringBefore('"').replace(Regex("§b8[01]s$"), "§b80s").replace(Regex("§e(29\\.\\d\\d|30\\.00)$"), "§e30") }
        // Level 3 with Blue Cheese; 100 s × (1 − 0.10 fuel) × 0.90 Bal; 40 s × (1 − 0.10 − 0.20 Skymall) × 0.85 Crow.
        val tunnelVision = listOf("§9§lTunnel Vision: §r§b80s", "§6§lDUR§r§f: §e30")
        // The second hud still shows Tunnel Vision, so neither the Shovel line nor the [NPC] line
        // starts an ability. Pickobulus is 40 × 0.7 × 0.85 = 23.8 s, shown as 23s, and reads Ready
        // after 24 s of waiting.
        assertEquals(tunnelVision + tunnelVision + listOf("§9§lPickobulus: §r§b23s", "§9§lPickobulus: §r§aReady"), ability)
        // The countdown popup has one digit from 0 to 4 and a tenth, in colour FFAA00. It must
        // come before the Ability Ready! popup.
        val countdown = lines.indexOfFirst { Regex("\"[0-4]\\.\\d\" #FFAA00").containsMatchIn(it) }
        val ready = lines.indexOfFirst { "\"Ability Ready!\"" in it }
        assertTrue(countdown in 0 until ready, lines.joinToString("\n"))
        // The sound line comes within the three lines before each popup.
        assertTrue("[sound] minecraft:field_14622" in lines.subList(countdown - 3, countdown))
        assertTrue("[sound] minecraft:field_14622" in lines.subList(ready - 3, ready))
    }

    @Test
    fun skymallBuffComesFromConfigMenuAndChatAndOutlivesAWorldChange() {
        // The saved perk Mining Fortune is still valid for ten minutes when the run starts.
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | Dwarven Mines | 6:00pm
            tick 20
            hud
            container Chest | 0=Sky Mall | Your Current Effect: | Gain +100 Mining Speed.
            container Heart of the Mountain | 3=Sky Mall | Your Current Effect: | Gain 5x Titanium drops.
            close
            hud
            chat New buff! Gain +100 ⸕ Mining Speed.
            disconnect
            join
            sidebar SKYBLOCK | Dwarven Mines | 6:00pm
            tick 20
            hud
            chat Your Sky Mall buff was rerolled!
            hud
            stop
        """, gameDir("""{"skymallHudEnabled": true, "performanceHudEnabled": false, "lastSkymallPerkName": "Mining Fortune",
            "lastSkymallPerkUntilMs": ${System.currentTimeMillis() + 600_000}}"""))
        // Each Skymall frame has four lines: title, perk, Time and the time left.
        val hud = lines.filter { it.startsWith("[hud]") }.map { it.substringAfter('"').substringBefore('"') }
        // 6:00pm leaves 360 SkyBlock minutes: 5 real minutes.
        assertEquals(listOf("Skymall", "Mining Fortune", "Time"), hud.take(3))
        // The time left reads 04:59 or 05:00, depending on how much wall time has passed.
        assertTrue(hud[3] in setOf("04:59", "05:00"), hud[3])
        // After the saved perk comes Titanium Drops from the Heart of the Mountain menu, not the
        // Mining Speed from the plain Chest. Then Mining Speed from chat, which lasts through
        // disconnect and join.
        assertEquals(listOf("Titanium Drops", "Mining Speed"), hud.filterIndexed { i, _ -> i % 4 == 1 }.drop(1))
        // Three frames of four lines each, so the hud after the reroll message shows no Skymall
        // block.
        assertEquals(12, hud.size)
    }

    @Test
    fun flowstateWindowStartsOnABreakWithAFlowstateTool() {
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | Dwarven Mines
            tick 20
            block 1 100 1 red_stained_glass
            block 2 100 1 red_stained_glass
            hold Divan's Drill | Efficiency V | id=DIVAN_DRILL
            attack 1 100 1
            tick 1
            block 1 100 1 air
            hud
            hold Divan's Drill | Ultimate Flowstate III | id=DIVAN_DRILL
            hud
            attack 2 100 1
            tick 1
            block 2 100 1 air
            hud
            wait 1500
            hud
            stop
        """, gameDir("""{"flowstateHudEnabled": true, "showEfficiency": false, "performanceHudEnabled": false}"""))
        // Drops the label lines and keeps the values in hud order.
        val values = lines.filter { it.startsWith("[hud]") && "Flowstate" !in it }.map { it.substringAfter('"').substringBefore('"') }
        // Of four huds, only the first, taken with the Efficiency V drill, has no Flowstate.
        assertEquals(3, lines.count { "\"Flowstate: \"" in it })
        // Holding the Ultimate Flowstate III drill shows 0.0s until a break with it opens the
        // window.
        assertEquals("0.0s", values[0])
        // Right after that break the window reads 10.0s or 9.9s, depending on timing, and 1.5 s
        // later it starts with 8.
        assertTrue(values[1] in setOf("10.0s", "9.9s"), values[1])
        assertTrue(values[2].startsWith("8."), values[2])
    }

    @Test
    fun precisionMarkerFollowsTheParticleOnTheMinedBlockUntilItDies() {
        // Block 1 100 1 is attacked. The first crit is at 5.5, away from it, and the second at
        // 1.5, over it.
        val lines = HostRun.run("""
            join
            sidebar SKYBLOCK | Dwarven Mines
            tick 20
            block 1 100 1 red_stained_glass
            attack 1 100 1
            tick 1
            particle minecraft:crit 5.5 101.1 5.5
            render
            chat 1
            particle minecraft:crit 1.5 101.1 1.5
            render
            chat 2
            tick 10
            render
            chat 3
            tick 15
            render
            chat 4
            particle minecraft:crit 1.2 100.5 0.9
            release
            tick 1
            render
            stop
        """, gameDir("""{"precisionMinerHelperEnabled": true, "performanceHudEnabled": false}"""))
        val frames = lines.filter { "world" in it || it.startsWith("[chat]") }.joinToString(",") { if ("world" in it) "x" else "|" }
        // A cross of three lines on the particle over the mined block, none off it, gone once it died or the key let go.
        assertEquals("|,x,x,x,|,x,x,x,|,|", frames)
    }
}
