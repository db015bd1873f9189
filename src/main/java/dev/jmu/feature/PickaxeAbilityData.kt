/*
 * Lowercases text, collapses whitespace runs to single spaces, then trims.
 */
package dev.jmu.feature

import java.util.Locale

fun normalizeAbilityLookupText(text: String): String {
    return text.lowercase(Locale.ROOT).replace(Regex("\\s+"), " ").trim()
}
