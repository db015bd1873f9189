/*
 * Decides when an open menu is worth scanning and reads the active Sky Mall buff from a menu's
 * text lines. shouldScan gates by screen title and a 10-second interval since the last success.
 * detectBuff then expects the menu title as the first text, finds a header line naming the current
 * effect, and gathers up to three lines starting there. It returns a buff and the joined matched
 * text, or null at any failed step.
 */
package dev.jmu.feature.skymall

import dev.jmu.feature.SkymallBuff
import net.minecraft.class_124

object SkymallMenuScannerSupport {
    private const val MAX_EFFECT_LINES = 3

    /**
     * True only when the stripped title mentions Heart of the Mountain and at least 10,000 ms have
     * passed since the last success.
     */
    fun shouldScan(
        lastSuccessfulScanMs: Long,
        nowMs: Long,
        screenTitle: String,
    ): Boolean {
        if (!stripFormatting(screenTitle).contains("Heart of the Mountain", ignoreCase = true)) return false
        return nowMs - lastSuccessfulScanMs >= 10_000L
    }

    fun detectBuff(searchTexts: List<String>): MenuDetection? {
        val title = stripFormatting(searchTexts.firstOrNull().orEmpty())
        if (!title.contains("Sky Mall", ignoreCase = true)) return null

        // The search starts at index 1 because index 0 holds the title; -1 means no header was
        // found.
        var headerIndex = -1
        for (index in 1 until searchTexts.size) {
            val lower = stripFormatting(searchTexts[index]).lowercase()
            if (
                lower.contains("your current effect") ||
                lower.contains("active buff") ||
                lower.contains("today's buff") ||
                lower.contains("todays buff")
            ) {
                headerIndex = index
                break
            }
        }
        if (headerIndex <= 0) return null

        val effectLines = ArrayList<String>(MAX_EFFECT_LINES)
        // The header line itself counts toward the limit, so a header at index 2 with nonblank
        // lines at 3 and 4 collects those three lines and then stops.
        effectLines += stripFormatting(searchTexts[headerIndex]).trim()
        for (index in (headerIndex + 1) until searchTexts.size) {
            val line = stripFormatting(searchTexts[index]).trim()
            if (line.isBlank()) break
            effectLines += line
            if (effectLines.size >= MAX_EFFECT_LINES) break
        }
        val matchedText = effectLines.joinToString(" | ")
        val effectBlob = matchedText.lowercase()
        // Order matters: text mentioning both mining speed and powder maps to MINING_SPEED,
        // because the first matching branch wins.
        val buff = when {
            effectBlob.contains("mining speed") -> SkymallBuff.MINING_SPEED
            effectBlob.contains("mining fortune") -> SkymallBuff.MINING_FORTUNE
            effectBlob.contains("more powder") || effectBlob.contains("powder") -> SkymallBuff.MORE_POWDER
            effectBlob.contains("pickaxe ability cooldown") ||
                effectBlob.contains("pickaxe ability cooldowns") ||
                effectBlob.contains("ability cooldown") ||
                effectBlob.contains("ability cooldowns") -> SkymallBuff.ABILITY_COOLDOWN
            effectBlob.contains("goblins") -> SkymallBuff.GOBLIN_CHANCE
            effectBlob.contains("titanium") -> SkymallBuff.TITANIUM_DROPS
            else -> null
        } ?: return null

        return MenuDetection(
            buff = buff,
            matchedText = matchedText,
        )
    }

    /**
     * Falls back to the raw text when the stripping call returns null.
     */
    fun stripFormatting(raw: String): String = class_124.method_539(raw) ?: raw

    data class MenuDetection(
        val buff: SkymallBuff,
        val matchedText: String,
    )
}
