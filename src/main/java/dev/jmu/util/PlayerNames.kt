/*
 * Reduces raw text to a lowercase name of 1 to 16 ASCII letters, digits or underscores, or null.
 * The list form skips invalid entries and duplicates, keeping first-seen order.
 */
package dev.jmu.util

private val validMinecraftNameRegex = Regex("^[A-Za-z0-9_]{1,16}$")

fun normalizeMinecraftPlayerName(raw: String): String? {
    // For example, " Steve, " becomes "Steve" and finally "steve".
    val trimmed = raw.trim().trim(',', ';', ':')
    val normalized = NormalizedTextParsers.normalizeText(trimmed).trim()
    if (!validMinecraftNameRegex.matches(normalized)) {
        return null
    }

    return normalized.lowercase()
}

fun normalizeMinecraftPlayerNames(rawNames: Iterable<String>): List<String> {
    val normalized = linkedSetOf<String>()
    for (rawName in rawNames) {
        val clean = normalizeMinecraftPlayerName(rawName) ?: continue
        normalized += clean
    }

    return normalized.toList()
}
