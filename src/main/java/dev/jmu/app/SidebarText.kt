/*
 * Reads the client world's scoreboard objective in slot class_8646.field_45157: title cleans its
 * method_1114 text, and lines builds up to fifteen owner lines. Both give null or empty when the
 * world or the objective is missing.
 */
package dev.jmu.app

import dev.jmu.util.NormalizedTextParsers
import net.minecraft.class_2561
import net.minecraft.class_638
import net.minecraft.class_8646

object SidebarText {
    private const val SIDEBAR_LINE_LIMIT = 15

    fun clean(text: String): String {
        return NormalizedTextParsers.normalizeText(
            text = text,
            extraRegexRemovals = listOf(strayFormattingRegex),
        )
    }

    fun title(level: class_638?): String? {
        val objective = level?.method_8428()?.method_1189(class_8646.field_45157) ?: return null
        return clean(objective.method_1114().string)
    }

    fun lines(level: class_638?): List<SidebarTextLine> {
        val world = level ?: return emptyList()
        val scoreboard = world.method_8428()
        val objective = scoreboard.method_1189(class_8646.field_45157) ?: return emptyList()
        return scoreboard.method_1184(objective)
            .sortedByDescending { it.comp_2128() }
            .take(SIDEBAR_LINE_LIMIT)
            .mapNotNull { score ->
                val owner = score.comp_2127()
                // Filtering runs after take, so a '#' owner still uses one of the fifteen slots.
                if (owner.startsWith("#")) {
                    null
                } else {
                    val team = scoreboard.method_1164(owner)
                    // Without a team the owner name is used unchanged; otherwise it sits between
                    // the team's method_1144 and method_1136 parts, flattened to one string.
                    val raw = if (team == null) {
                        owner
                    } else {
                        class_2561.method_43473()
                            .method_10852(team.method_1144())
                            .method_27693(owner)
                            .method_10852(team.method_1136())
                            .string
                    }
                    SidebarTextLine(
                        raw = raw,
                        clean = clean(raw),
                    )
                }
            }
    }

    /**
     * Matches a section sign and the character after it, so '§aRed' loses '§a' and leaves 'Red'.
     */
    private val strayFormattingRegex = Regex("""§.""")
}
