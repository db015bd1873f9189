/*
 * Builds a fake level whose scoreboard feeds SidebarText, then checks line order, the cleaned and
 * raw text, and the title.
 */
package dev.jmu.app

import net.minecraft.Objective
import net.minecraft.ScoreEntry
import net.minecraft.Team
import net.minecraft.class_2561
import net.minecraft.class_638
import net.minecraft.class_8646
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SidebarTextTest {
    @Test
    fun linesComeByScoreWithTeamTextCleanedAndHashOwnersDroppedAfterTheLimit() {
        val level = class_638()
        val objective = Objective(class_2561.method_43470("§e§lSKYBLOCK"))
        // The objective is put in the display slot that SidebarText.lines reads from.
        level.scoreboard.displayed[class_8646.field_45157] = objective
        // Sixteen scores: the 15-line limit is taken before the "#" owner is dropped, so 14 remain.
        level.scoreboard.scores[objective] = (1..14).map { ScoreEntry("§7Line\u00A0 $it", it) } +
            listOf(ScoreEntry("#sorted", 99), ScoreEntry("§1", 30))
        level.scoreboard.teams["§1"] = Team(class_2561.method_43470("§7⏣ §bDwarven"), class_2561.method_43470("§b Base  Camp"))

        val lines = SidebarText.lines(level)
        assertEquals("SKYBLOCK", SidebarText.title(level))
        assertEquals(listOf("⏣ Dwarven Base Camp") + (14 downTo 2).map { "Line $it" }, lines.map { it.clean })
        assertEquals("§7⏣ §bDwarven§1§b Base  Camp", lines.first().raw)
        // A null level yields an empty list rather than failing.
        assertEquals(emptyList<SidebarTextLine>(), SidebarText.lines(null))
    }
}
