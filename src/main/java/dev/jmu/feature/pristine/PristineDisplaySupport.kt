/*
 * Turns gemstone-find chat messages into parsed values, styled text and HUD timing values, and
 * keeps no state of its own. parsePristineMessage pulls out quality, gem and amount.
 * nextCompactUpdate decides from the caller's last time and count whether a find folds into the
 * previous line, which buildCompactLine then rebuilds. hudAlpha and hudSlideOffset turn an entry's
 * age into fade and slide values.
 */
package dev.jmu.feature.pristine

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_5250

object PristineDisplaySupport {
    const val COMPACT_WINDOW_MS = 30_000L
    const val HUD_ENTRY_LIFETIME_MS = 8_000L
    const val HUD_FADE_MS = 2_000L
    const val MAX_HUD_ENTRIES = 6

    data class ParsedPristineMessage(
        val quality: String,
        val gem: String,
        val amount: Int
    )

    data class CompactUpdate(
        val newCount: Int,
        val shouldRemovePrevious: Boolean
    )

    fun parsePristineMessage(rawMessage: String): ParsedPristineMessage? {
        /**
         * Matching runs on the result of class_124.method_539, or on the raw text if that returns
         * null.
         */
        val message = class_124.method_539(rawMessage) ?: rawMessage
        val match = pristineRegex.find(message) ?: return null
        val quality = match.groups["quality"]?.value ?: return null
        val gem = match.groups["gem"]?.value ?: return null
        /**
         * Commas are stripped, so "1,234" gives 1234; a value too large for Int gives 0.
         */
        val amount = match.groups["amount"]?.value
            ?.replace(",", "")
            ?.toIntOrNull() ?: 0
        return ParsedPristineMessage(quality = quality, gem = gem, amount = amount)
    }

    fun nextCompactUpdate(
        lastPristineTime: Long,
        compactCount: Int,
        now: Long
    ): CompactUpdate {
        // Example: a last find at 10,000 and now 35,000 are 25,000 ms apart, so the count grows
        // and the old line is replaced; at 45,000 the count restarts at 1.
        return if (now - lastPristineTime < COMPACT_WINDOW_MS) {
            CompactUpdate(newCount = compactCount + 1, shouldRemovePrevious = true)
        } else {
            CompactUpdate(newCount = 1, shouldRemovePrevious = false)
        }
    }

    fun buildPristineComponent(
        quality: String,
        gem: String,
        amount: Int,
        suffix: String = "!"
    ): class_5250 {
        return class_2561.method_43473()
            .method_10852(class_2561.method_43470("PRISTINE! ").method_27695(class_124.field_1076, class_124.field_1067))
            .method_10852(class_2561.method_43470("You found ").method_27692(class_124.field_1070))
            .method_10852(class_2561.method_43470("$quality $gem Gemstone ").method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470("x$amount$suffix").method_27692(class_124.field_1054))
    }

    fun buildCompactLine(
        quality: String,
        gem: String,
        amount: Int,
        compactCount: Int
    ): class_5250 {
        val line = buildPristineComponent(quality, gem, amount, suffix = "!")
        if (compactCount > 1) {
            // A count of 1 adds no label; 100 or more shows as "99+".
            val countLabel = if (compactCount >= 100) "99+" else compactCount.toString()
            line.method_10852(
                class_2561.method_43470(" (x$countLabel)").method_27692(class_124.field_1063)
            )
        }
        return line
    }

    fun hudAlpha(ageMs: Long): Float {
        // Fading starts past 6,000 ms: at 7,000 alpha is 1,000 / 2,000 = 0.5, and ages past 8,000
        // clamp to 0.
        return if (ageMs > HUD_ENTRY_LIFETIME_MS - HUD_FADE_MS) {
            val fadeRemaining = HUD_ENTRY_LIFETIME_MS - ageMs
            (fadeRemaining.toFloat() / HUD_FADE_MS.toFloat()).coerceIn(0f, 1f)
        } else {
            1f
        }
    }

    fun hudSlideOffset(ageMs: Long): Int {
        if (ageMs >= 250L) return 0
        val progress = ageMs / 250f
        // Cubic ease-out: at 125 ms progress is 0.5, ease is 0.875 and the offset is 0.125 * 30
        // truncated to 3; at 0 ms it is 30.
        val easeProgress = 1f - Math.pow((1f - progress).toDouble(), 3.0).toFloat()
        return ((1f - easeProgress) * 30f).toInt()
    }

    /**
     * The greedy groups let the gem name take everything between the quality word and " Gemstone
     * x".
     */
    private val pristineRegex = Regex(
        "PRISTINE! You found .* " +
            "(?<quality>Rough|Flawed|Fine|Flawless|Perfect) " +
            "(?<gem>.*) Gemstone x(?<amount>[\\d,]+)!"
    )
}
