/*
 * Turns normalized UI or chat text into a pet classification and maps a pet to its cooldown
 * multiplier and debug label, with helpers that strip formatting and split text into lines.
 */
package dev.jmu.feature.pickaxepet

import dev.jmu.feature.PickaxePetStateTracker.ActivePet
import dev.jmu.feature.normalizeAbilityLookupText
import net.minecraft.class_124

object PickaxePetStateSupport {
    const val STALE_TIMEOUT_MS = 120_000L

    /**
     * BAL is tested before CROW, so text naming both gives BAL. A line like "active pet: wolf"
     * gives OTHER, and text with no pet or status wording gives null.
     */
    fun classifyPetFromText(text: String): ActivePet? {
        val normalized = normalizeAbilityLookupText(text)
        return when {
            balRegex.containsMatchIn(normalized) -> ActivePet.BAL
            crowRegex.containsMatchIn(normalized) -> ActivePet.CROW
            normalized.contains("active pet") -> ActivePet.OTHER
            normalized.contains("summoned your") || normalized.contains("equipped your") -> ActivePet.OTHER
            else -> null
        }
    }

    fun classifyPetFromLikelyUiLine(text: String): ActivePet? {
        val normalized = normalizeAbilityLookupText(text)
        classifyPetFromText(normalized)?.let { return it }
        // Lines with neither word as a whole word return null here.
        if (!knownPetRegex.containsMatchIn(normalized)) return null
        return if (
            normalized.contains("lvl") ||
            normalized.contains("level") ||
            normalized.contains("active") ||
            normalized.contains("summoned") ||
            normalized.contains("equipped")
        ) {
            classifyPetFromText(normalized)
        } else {
            null
        }
    }

    /**
     * Example: a 60_000 ms cooldown scaled by this factor is 54_000 with BAL and 51_000 with CROW.
     */
    fun getCooldownMult(activePet: ActivePet): Double {
        return when (activePet) {
            ActivePet.BAL -> 0.90
            ActivePet.CROW -> 0.85
            ActivePet.UNKNOWN, ActivePet.OTHER -> 1.0
        }
    }

    fun getDebugLabel(activePet: ActivePet): String {
        return when (activePet) {
            ActivePet.BAL -> "BAL"
            ActivePet.CROW -> "CROW"
            ActivePet.UNKNOWN -> "?"
            ActivePet.OTHER -> "OTHER"
        }
    }

    fun stripFormatting(text: String): String {
        // Falls back to the input when method_539 returns null, and the result is trimmed either
        // way.
        return (class_124.method_539(text) ?: text).trim()
    }

    fun extractTextLines(text: String): List<String> {
        return stripFormatting(text)
            .split('\n')
            .map { it.trim() }
            .filter { it.isNotEmpty() }
    }

    /**
     * Word boundaries keep words such as balance or crowd from matching.
     */
    private val balRegex = Regex("""\bbal\b""")
    private val crowRegex = Regex("""\bcrow\b""")
    private val knownPetRegex = Regex("""\b(crow|bal)\b""")
}
