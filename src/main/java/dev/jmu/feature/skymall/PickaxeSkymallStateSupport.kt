/*
 * Reads cleaned scoreboard and chat text and turns it into Skymall buff decisions, with no state
 * of its own. parseScoreboard looks for the in-game clock and for mining-island markers, and
 * converts the clock into real milliseconds left before in-game midnight. Chat lines are sorted
 * into a SkymallBuff plus a new-day flag, or into reroll notices. The remaining helpers set how
 * long a detected buff lasts, when a cached buff expires off-island and when a stored expiry has
 * drifted enough to resync. The usual chain is minimumDurationForChatDetection feeding
 * effectiveBuffDurationMs.
 */
package dev.jmu.feature.skymall

import dev.jmu.data.MineshaftType
import dev.jmu.feature.SkymallBuff
import dev.jmu.feature.normalizeAbilityLookupText
import kotlin.math.abs
import kotlin.ranges.coerceAtLeast

object PickaxeSkymallStateSupport {
    /**
     * One SkyBlock day is 20 real minutes, which is 1,200,000 ms.
     */
    const val SKYBLOCK_DAY_MS = 20 * 60_000L
    const val SCOREBOARD_DAY_ROLLOVER_THRESHOLD_MS = 60_000L

    /**
     * Five real minutes away from any mining island before a buff counts as expired.
     */
    private const val OFF_ISLAND_CACHE_MS = 5 * 60_000L
    /**
     * Used both as the drift tolerance for resyncing and as the window just before midnight in
     * minimumDurationForChatDetection.
     */
    const val STALE_ROLLOVER_TIME_MS = 5_000L

    /**
     * Matches forms like "Time: 9:40pm" or "12:05 am". The "Time:" prefix is optional, and case is
     * ignored.
     */
    private val timeRegex = Regex("(?:Time:\\s*)?(\\d{1,2}):(\\d{2})\\s*(am|pm)", RegexOption.IGNORE_CASE)
    /**
     * These IDs are lowercased, but contains is case-sensitive, so they only match text that is
     * already lowercase.
     */
    private val knownMineshaftIds = MineshaftType.entries
        .flatMap { it.allScoreboardIds() }
        .map { it.lowercase() }
    /**
     * Matches a whole word of 4 to 8 letters, an underscore and one digit, so it also catches
     * shaft IDs that are not listed in MineshaftType.
     */
    private val genericShaftIdRegex = Regex("\\b[a-z]{4,8}_\\d\\b", RegexOption.IGNORE_CASE)

    data class ScoreboardScan(
        val foundTimeLine: Boolean,
        val foundMiningIsland: Boolean,
        val msUntilMidnight: Long?
    )

    data class ChatDetection(
        val buff: SkymallBuff,
        val startsNewSkyBlockDay: Boolean
    )

    fun shouldExpireForLeavingMiningIsland(activeUntilMs: Long, lastMiningIslandMs: Long, now: Long): Boolean {
        // An activeUntilMs of 0 or less means there is no buff to expire. The time off-island must
        // be strictly more than five minutes.
        return activeUntilMs > 0L && now - lastMiningIslandMs > OFF_ISLAND_CACHE_MS
    }

    fun parseScoreboard(lines: Iterable<String>, isCheckingIsland: Boolean): ScoreboardScan {
        var foundTimeLine = false
        var foundMiningIsland = false
        var msUntilMidnight: Long? = null

        for (cleanText in lines) {
            // Island markers are checked on every line, including lines that hold no time.
            if (isCheckingIsland && (isMiningIsland(cleanText) || containsKnownMineshaftId(cleanText))) {
                foundMiningIsland = true
            }

            // Lines without a clock are skipped. If several lines match, the last one parsed sets
            // msUntilMidnight.
            val timeMatch = timeRegex.find(cleanText) ?: continue
            foundTimeLine = true
            val hrRaw = timeMatch.groupValues[1].toIntOrNull() ?: continue
            val mnRaw = timeMatch.groupValues[2].toIntOrNull() ?: continue
            val ampm = timeMatch.groupValues[3].lowercase()

            // Converts to 24-hour time: 12am becomes 0, 12pm stays 12, and 3pm becomes 15.
            val hr24 = when {
                hrRaw == 12 && ampm == "am" -> 0
                hrRaw < 12 && ampm == "pm" -> hrRaw + 12
                else -> hrRaw
            }
            // Worked example: 9:40pm gives 21*60+40 = 1300 minutes passed and 140 minutes left,
            // which is 116,666 ms.
            val totalMinutesPassed = hr24 * 60 + mnRaw
            val totalMinutesUntilMidnight = 1440 - totalMinutesPassed
            // 24 in-game hours pass in 20 real minutes, so one in-game minute is 20/24 real seconds
            msUntilMidnight = (totalMinutesUntilMidnight * (20.0 / 24.0) * 1000).toLong()
        }

        return ScoreboardScan(foundTimeLine, foundMiningIsland, msUntilMidnight)
    }

    fun isMiningIsland(text: String): Boolean {
        // Every literal is lowercase and contains is case-sensitive, so callers must pass
        // lowercased text.
        return text.contains("dwarven mines")
            || text.contains("dwarven village")
            || text.contains("the lift")
            || text.contains("the forge")
            || text.contains("crystal hollows")
            || text.contains("mithril deposits")
            || text.contains("jungle")
            || text.contains("precursor ruins")
            || text.contains("precursor remnants")
            || text.contains("goblin holdout")
            || text.contains("crystal nucleus")
            || text.contains("glacite tunnels")
            || text.contains("dwarven base camp")
            || text.contains("mineshaft")
            || text.contains("fairy grotto")
            || text.contains("vanguard")
    }

    fun detectBuff(cleanLine: String): SkymallBuff? = detectBuffLine(cleanLine)?.buff

    /**
     * First the line must mention a Skymall event, then the first buff phrase in order wins. A
     * line with both "mining speed" and "goblins" gives MINING_SPEED. Event lines with no known
     * buff return null.
     */
    fun detectBuffLine(cleanLine: String): ChatDetection? {
        val normalized = normalizeAbilityLookupText(cleanLine)
        val isSkymallEvent = normalized.contains("skymall")
            || normalized.contains("sky mall")
            || normalized.contains("new buff")
            || normalized.contains("new day")
            || normalized.contains("buff changed")
        if (!isSkymallEvent) return null

        val buff = when {
            normalized.contains("mining speed") -> SkymallBuff.MINING_SPEED
            normalized.contains("mining fortune") -> SkymallBuff.MINING_FORTUNE
            normalized.contains("more powder") -> SkymallBuff.MORE_POWDER
            isAbilityCooldownBuff(normalized) -> SkymallBuff.ABILITY_COOLDOWN
            normalized.contains("goblins") -> SkymallBuff.GOBLIN_CHANCE
            normalized.contains("titanium drops") -> SkymallBuff.TITANIUM_DROPS
            else -> return null
        }
        return ChatDetection(
            buff = buff,
            startsNewSkyBlockDay = normalized.contains("new day") || normalized.contains("new buff")
        )
    }

    fun isSkymallRerollLine(cleanLine: String): Boolean {
        val normalized = normalizeAbilityLookupText(cleanLine)
        val isSkymallEvent = normalized.contains("skymall")
            || normalized.contains("sky mall")
            || normalized.contains("new buff")
            || normalized.contains("new day")
            || normalized.contains("buff changed")
        if (!isSkymallEvent) return false
        // An ability-cooldown line that also shows 20% or 25% is never reported as a reroll, even
        // if it contains a reroll keyword.
        if (isAbilityCooldownBuff(normalized) && Regex("(?:20|25)\\s*%").containsMatchIn(normalized)) {
            return false
        }
        return normalized.contains("reroll")
            || normalized.contains("new buff")
            || normalized.contains("active buff")
            || normalized.contains("today's buff")
            || normalized.contains("todays buff")
    }

    private fun containsKnownMineshaftId(text: String): Boolean {
        // Known IDs are matched case-sensitively. Only "vanguard" ignores case.
        return knownMineshaftIds.any(text::contains)
            || genericShaftIdRegex.containsMatchIn(text)
            || text.contains("vanguard", ignoreCase = true)
    }

    private fun isAbilityCooldownBuff(normalized: String): Boolean {
        return normalized.contains("pickaxe ability cooldown")
            || normalized.contains("pickaxe ability cooldowns")
            || normalized.contains("ability cooldown")
            || normalized.contains("ability cooldowns")
            || normalized.contains("pickaxe ability cd")
            || normalized.contains("ability cd")
    }

    fun shouldResyncExpiration(activeUntilMs: Long, synchronizedExpiration: Long): Boolean {
        // Example: a 4,000 ms difference keeps the stored expiry, and 6,000 ms triggers a resync.
        return abs(activeUntilMs - synchronizedExpiration) > STALE_ROLLOVER_TIME_MS
    }

    fun minimumDurationForChatDetection(
        detection: ChatDetection,
        currentMsUntilMidnight: Long
    ): Long {
        return when {
            // With 1 to 5,000 ms left before midnight, the buff gets a full day instead of a few
            // seconds.
            currentMsUntilMidnight in 1..STALE_ROLLOVER_TIME_MS -> SKYBLOCK_DAY_MS
            // A new-day line with no time left (zero or negative) also gets a full day. Any other
            // case adds no minimum.
            detection.startsNewSkyBlockDay && currentMsUntilMidnight <= 0L -> SKYBLOCK_DAY_MS
            else -> 0L
        }
    }

    fun effectiveBuffDurationMs(currentMsUntilMidnight: Long, minimumDurationMs: Long): Long {
        // Example: 3,000 ms left with a 1,200,000 ms minimum gives 1,200,000. A result of -500
        // with minimum 0 gives 0, so the result is never negative.
        return currentMsUntilMidnight.coerceAtLeast(minimumDurationMs).coerceAtLeast(0L)
    }

    /**
     * Matches either the enum constant name or displayName, ignoring case. Blank input gives null.
     * If more than one entry matches, the first in entry order wins.
     */
    fun parsePersistedBuffName(name: String): SkymallBuff? {
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return null
        return SkymallBuff.entries.firstOrNull { buff ->
            buff.name.equals(trimmed, ignoreCase = true) ||
                buff.displayName.equals(trimmed, ignoreCase = true)
        }
    }
}
