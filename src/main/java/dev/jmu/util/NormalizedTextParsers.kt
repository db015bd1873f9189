/*
 * Turns game text from the sidebar scoreboard, the tab list and component hover events into plain
 * strings, and pulls integers out of text lines. normalizeText does the cleanup. sidebarLines and
 * tabPlayerLines pair each raw line with whatever sanitize function the caller passes. The two
 * integer helpers read capture group 1 of the first regex that matches.
 */
package dev.jmu.util

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_2568
import net.minecraft.class_310
import net.minecraft.class_638
import net.minecraft.class_8646

object NormalizedTextParsers {
    private val collapsedWhitespaceRegex = Regex("\\s+")
    private val commonMojibakeLiterals = listOf(
        "\u00c3\u0192\u00c6\u2019\u00c3\u2020\u00e2\u20ac\u2122\u00c3\u0192\u00c2\u00a2\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00ac\u00c3\u2026\u00c2\u00a1",
        "\u00c3\u0192\u00c6\u2019\u00c3\u00a2\u00e2\u201a\u00ac\u00c5\u00a1",
        "\u00c3\u0192\u00e2\u20ac\u0161",
        "\u00c3\u201a"
    )

    fun normalizeText(
        text: String,
        extraLiteralRemovals: List<String> = emptyList(),
        extraRegexRemovals: List<Regex> = emptyList(),
    ): String {
        // Falls back to the original text when class_124.method_539 returns null.
        var normalized = class_124.method_539(text) ?: text

        // Removals run in this order: built-in literals, then extra literals, then extra regexes.
        // Each one deletes every occurrence, so later patterns see the already shortened text.
        for (literal in commonMojibakeLiterals) {
            normalized = normalized.replace(literal, "")
        }
        for (literal in extraLiteralRemovals) {
            normalized = normalized.replace(literal, "")
        }
        for (regex in extraRegexRemovals) {
            normalized = regex.replace(normalized, "")
        }

        // Non-breaking spaces are turned into spaces first, because Java's \s does not match them.
        // For example, "a", a non-breaking space, a space and "b" ends as "a b".
        return normalized
            .replace('\u00A0', ' ')
            .replace(collapsedWhitespaceRegex, " ")
            .trim()
    }

    fun sidebarLines(
        level: class_638,
        lineLimit: Int,
        sanitize: (String) -> String,
    ): List<NormalizedTextLine> {
        val scoreboard = level.method_8428()
        val objective = scoreboard.method_1189(class_8646.field_45157) ?: return emptyList()
        // Highest score comes first, so lineLimit keeps the top entries.
        val scores = scoreboard.method_1184(objective).sortedByDescending { it.comp_2128() }
        val lines = ArrayList<NormalizedTextLine>(minOf(scores.size, lineLimit))

        for (entry in scores) {
            if (lines.size >= lineLimit) {
                break
            }

            val owner = entry.comp_2127()
            // Owners starting with "#" are skipped and do not count toward lineLimit.
            if (owner.startsWith("#")) continue

            val team = scoreboard.method_1164(owner)
            val raw = if (team != null) {
                // With a team, the raw line is the team's method_1144 component, then the owner
                // name, then method_1136, flattened to one string.
                class_2561.method_43473().method_10852(team.method_1144()).method_27693(owner).method_10852(team.method_1136()).string
            } else {
                owner
            }

            lines.add(NormalizedTextLine(raw = raw, clean = sanitize(raw)))
        }

        return lines
    }

    fun tabPlayerLines(
        client: class_310,
        sanitize: (String) -> String,
    ): List<NormalizedTextLine> {
        val connection = client.method_1562() ?: return emptyList()
        val lines = ArrayList<NormalizedTextLine>(connection.method_2880().size)

        for (info in connection.method_2880()) {
            // Order follows the iteration order of method_2880.
            val raw = client.field_1705.method_1750().method_1918(info).string
            lines.add(NormalizedTextLine(raw = raw, clean = sanitize(raw)))
        }

        return lines
    }

    fun collectMatchingInts(
        lines: Iterable<String>,
        regexes: Iterable<Regex>,
        allowedRange: IntRange? = null,
    ): List<Int> {
        val matches = ArrayList<Int>()
        for (line in lines) {
            for (regex in regexes) {
                // Only the first regex that yields an Int decides the line, so each line adds at
                // most one value.
                val match = regex.find(line) ?: continue
                val value = match.groupValues.getOrNull(1)?.toIntOrNull() ?: continue
                // An out-of-range value drops the line instead of trying later regexes. With
                // regexes a(\d+) and (\d+) and range 0..9, the line "a12 3" adds nothing.
                if (allowedRange != null && value !in allowedRange) {
                    break
                }
                matches += value
                break
            }
        }
        return matches
    }

    /**
     * Unlike collectMatchingInts, an out-of-range value moves on to the next regex or line. The
     * result is the first in-range value in line-then-regex order, or null.
     */
    fun firstMatchingInt(
        lines: Iterable<String>,
        regexes: Iterable<Regex>,
        allowedRange: IntRange? = null,
    ): Int? {
        for (line in lines) {
            for (regex in regexes) {
                val value = regex.find(line)?.groupValues?.getOrNull(1)?.toIntOrNull() ?: continue
                if (allowedRange == null || value in allowedRange) {
                    return value
                }
            }
        }
        return null
    }

    fun collectHoverTexts(component: class_2561, prefix: String? = null): List<String> {
        // The linked set drops duplicate hover texts and keeps first-seen order.
        val texts = linkedSetOf<String>()

        fun visit(node: class_2561) {
            // Only class_2568.class_10613 hover events are read. Their text is cleaned like
            // normalizeText's first step, trimmed, and kept if it is non-empty and starts with
            // prefix when one is given.
            val hover = node.method_10866().method_10969() as? class_2568.class_10613
            hover?.comp_3510()?.string?.let { value ->
                (class_124.method_539(value) ?: value).trim().takeIf(String::isNotEmpty)?.let { clean ->
                    if (prefix == null || clean.startsWith(prefix)) {
                        texts += clean
                    }
                }
            }
            // The walk is depth-first, so a node's hover text comes before that of its siblings.
            for (sibling in node.method_10855()) {
                visit(sibling)
            }
        }

        visit(component)
        return texts.toList()
    }
}
