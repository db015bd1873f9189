/*
 * Groups stateless helpers that wisp and lantern tracking code calls with explicit inputs and a
 * shared WispTimerState. Item checks prefer the SkyBlock id read from custom data and use a
 * normalized display name only when no id is present. The same normalization feeds chat, item and
 * armor-stand name matching. Mana scraping walks tab lines and then scoreboard lines and writes
 * valid mana pairs into the state. Timer helpers derive remaining ticks from a server clock
 * estimated from fields in the state, and fall back to a wall-clock end time when that fails.
 */
package dev.jmu.feature.wisp

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.TimerSettings
import dev.jmu.config.model.WispSettings
import dev.jmu.feature.DeployableRadiusTracker
import dev.jmu.feature.HudScaleCap
import net.minecraft.class_124
import net.minecraft.class_1304
import net.minecraft.class_1531
import net.minecraft.class_1799
import net.minecraft.class_238
import net.minecraft.class_243
import net.minecraft.class_310
import net.minecraft.class_746
import net.minecraft.class_9334
import kotlin.math.max

/**
 * Static helpers shared by wisp tracking features (mana/cooldown reads, chat
 * normalization, NBT id parsing, armor-stand scanning, lantern type lookup).
 *
 * Stateless: every function takes its inputs explicitly.
 */
object WispTimerSupport {

    /**
     * Patterns are tried in order. The first accepts an "a/b" number pair followed by the mana
     * symbol. The second is used only when the first finds nothing valid.
     */
    private val manaPatterns = listOf(
        Regex("(\\d[\\d,]*)\\s*/\\s*(\\d[\\d,]*)\\s*[\\u270E]", RegexOption.IGNORE_CASE),
        Regex("Mana\\s*[:\\uFF1A]?\\s*(\\d[\\d,]*)\\s*/\\s*(\\d[\\d,]*)", RegexOption.IGNORE_CASE)
    )
    /**
     * Turns any run of whitespace, including tabs and newlines, into one space during lookup
     * normalization.
     */
    private val collapsedWhitespaceRegex = Regex("\\s+")
    /**
     * Keeps only lowercase letters and digits, so it expects lowercased input; for example "will o
     * wisp" compacts to "willowisp".
     */
    private val nonAlphaNumericRegex = Regex("[^a-z0-9]+")

    // ── Supported wisp/lantern ids ─────────────────────────────────────────────

    fun isWispTrackingEnabled(settings: WispSettings): Boolean {
        // Either the timer or the HUD alone is enough to keep wisp tracking running.
        return settings.enableTimer || settings.hudEnabled
    }

    /**
     * An empty stack is rejected before any data is read. When a SkyBlock id is present it decides
     * alone, so a renamed item with another id is rejected even if its name matches.
     */
    fun isWillOWispStack(stack: class_1799): Boolean {
        if (stack.method_7960()) return false
        // First choice: SkyBlock NBT id, independent from renamed display names.
        val id = readExtraAttributesId(stack)
        if (id != null) {
            return isLikelyWispId(id)
        }
        // Fallback: accept targeted display-name variants for whitelisted items only.
        return containsAnySupportedWispName(normalizeLookupText(stack.method_7964().string))
    }

    fun isHoldingWillOWisp(): Boolean {
        // Returns false when there is no player; otherwise the main hand is checked before the
        // offhand.
        val player = class_310.method_1551().field_1724 ?: return false
        return isWillOWispStack(player.method_6047()) || isWillOWispStack(player.method_6079())
    }

    /**
     * Looks for ExtraAttributes at the root of the custom data, then under a nested "tag"
     * compound. Returns null when both are missing or the id is blank.
     */
    fun readExtraAttributesId(stack: class_1799): String? {
        val customData = stack.method_58694(class_9334.field_49628) ?: return null
        val root = customData.method_57461()
        val extra = if (root.method_10545("ExtraAttributes")) {
            root.method_68568("ExtraAttributes")
        } else {
            val nestedTag = root.method_68568("tag")
            if (!nestedTag.method_10545("ExtraAttributes")) return null
            nestedTag.method_68568("ExtraAttributes")
        }
        // A missing id key reads as the empty default, which ifBlank turns into null so callers
        // fall back to name matching.
        val id = extra.method_68564("id", "")
        return id.ifBlank { null }
    }

    private fun isLikelyWispId(rawId: String): Boolean {
        // The id is uppercased before the set lookup, so a match needs the set's entries to be
        // uppercase.
        return rawId.uppercase() in WispTimerConstants.supportedWispIds
    }

    // ── Normalization and wisp name matching ─────────────────────────────────

    fun normalizeChat(text: String): String {
        // Formatting codes are stripped first; if stripping returns null, the raw text is used
        // instead.
        val clean = class_124.method_539(text) ?: text
        return normalizeLookupText(clean)
    }

    /**
     * Order matters: curly quotes and backticks become plain apostrophes before apostrophes are
     * dropped, and hyphens become spaces before whitespace is collapsed. Example: "  Will-O’-Wisp
     * " becomes "will o wisp".
     */
    fun normalizeLookupText(text: String): String {
        return normalizeApostrophes(text)
            .lowercase()
            .replace("-", " ")
            .replace("'", "")
            .replace(collapsedWhitespaceRegex, " ")
            .trim()
    }

    fun containsAnySupportedWispName(normalizedChat: String): Boolean {
        // The compact form catches spellings such as "will_o_wisp" or "willowisp" that keep no
        // spaces after normalization. The spaced checks below run on the uncompacted text.
        val compact = normalizedChat.replace(nonAlphaNumericRegex, "")
        return compact.contains("willowisp") ||
            compact.contains("glacitelantern") ||
            compact.contains("titaniumlantern") ||
            compact.contains("mithrillantern") ||
            compact.contains("dwarvenlantern") ||
            normalizedChat.contains("will o wisp") ||
            normalizedChat.contains("glacite lantern") ||
            normalizedChat.contains("titanium lantern") ||
            normalizedChat.contains("mithril lantern") ||
            normalizedChat.contains("dwarven lantern")
    }

    /**
     * Maps both curly single quotes and the backtick to a plain apostrophe so later removal
     * handles them all.
     */
    private fun normalizeApostrophes(text: String): String {
        return text
            .replace('’', '\'')
            .replace('‘', '\'')
            .replace('`', '\'')
    }

    // ── Mana scraping ─────────────────────────────────────────────────────────

    fun scrapeManaFromSnapshot(snapshot: GameSnapshot, state: WispTimerState) {
        // Every line is parsed and each valid match overwrites the previous one. A valid
        // scoreboard line therefore wins over tab lines.
        for (line in snapshot.tabLines) {
            updateManaFromText(line, state)
        }
        for (line in snapshot.scoreboardLines) {
            updateManaFromText(line, state)
        }
    }

    fun updateManaFromText(raw: String, state: WispTimerState) {
        val clean = class_124.method_539(raw) ?: raw
        for (pattern in manaPatterns) {
            // If a pattern does not match, or its numbers fail to parse (for example they overflow
            // Int), the next pattern is tried.
            val match = pattern.find(clean) ?: continue
            // Thousands separators are removed before parsing, so "1,250/2,000" yields 1250 and
            // 2000.
            val mana = match.groupValues[1].replace(",", "").toIntOrNull() ?: continue
            val maxMana = match.groupValues[2].replace(",", "").toIntOrNull() ?: continue
            // A zero maximum is rejected. The first pair that passes is stored and ends the scan
            // of this line; if none passes, the state is left unchanged.
            if (mana >= 0 && maxMana > 0) {
                state.lastKnownMana = mana
                state.lastKnownMaxMana = maxMana
                return
            }
        }
    }

    // ── Cooldown reads ────────────────────────────────────────────────────────

    fun readCurrentWispCooldownPercent(player: class_746, snapshot: class_1799?): Float {
        // Starts from the value for the passed stack, or 0 when it is null. It then rises to a
        // higher value from a wisp held in either hand, so the result is the largest value read.
        var best = if (snapshot != null) player.method_7357().method_7905(snapshot, 0.0f) else 0f
        if (isWillOWispStack(player.method_6047())) {
            best = max(best, player.method_7357().method_7905(player.method_6047(), 0.0f))
        }
        if (isWillOWispStack(player.method_6079())) {
            best = max(best, player.method_7357().method_7905(player.method_6079(), 0.0f))
        }
        return best
    }

    // ── Armor stand / display wisp detection ──────────────────────────────────

    fun collectNearbyWispStandIds(client: class_310, center: class_243): Set<Int> {
        // Returns an empty set when no world is loaded.
        val level = client.field_1687 ?: return emptySet()
        val horizontalRadius = 6.0
        // Box height is 6 blocks; the final check is a spherical distance test.
        val box = class_238.method_30048(center, horizontalRadius * 2, 6.0, horizontalRadius * 2)
        // Distances are compared squared to avoid a square root. The radius of 6 gives 36, so a
        // stand at offset (4, 0, 5), with a squared distance of 41, is dropped.
        val maxDistanceSq = horizontalRadius * horizontalRadius
        val out = HashSet<Int>()
        // Iterates over every entity in the world, using the box test as a cheap reject before the
        // distance check.
        for (entity in level.method_18112()) {
            if (entity !is class_1531) continue
            val ex = entity.method_23317()
            val ey = entity.method_23318()
            val ez = entity.method_23321()
            if (!box.method_1008(ex, ey, ez)) continue
            val dx = ex - center.field_1352
            val dy = ey - center.field_1351
            val dz = ez - center.field_1350
            if (dx * dx + dy * dy + dz * dz > maxDistanceSq) continue
            if (isWispArmorStand(entity)) {
                // Collects entity ids into a set, so repeated ids collapse into one entry.
                out.add(entity.method_5628())
            }
        }
        return out
    }

    fun isWispArmorStand(stand: class_1531): Boolean {
        val head = stand.method_6118(class_1304.field_6169)
        // A non-empty head item decides alone. The custom name is checked only when the head slot
        // is empty, so a stand wearing some other item is rejected even if its name matches.
        if (!head.method_7960() && isWillOWispStack(head)) return true
        if (head.method_7960()) {
            val customName = stand.method_5797()?.string
            if (!customName.isNullOrEmpty()) {
                val norm = normalizeLookupText(customName)
                if (containsAnySupportedWispName(norm)) return true
            }
        }
        return false
    }

    // ── Diagnostics ───────────────────────────────────────────────────────────

    fun trace(state: WispTimerState, message: String, force: Boolean = false) {
        // Logs at info level when tracing is enabled or force is set; otherwise it returns without
        // logging.
        if (!state.wispTraceEnabled && !force) return
        if (!state.wispTraceEnabled && force) {
            JMUMod.LOGGER.info("[JMU-WISP-TRACE] $message")
            return
        }
        JMUMod.LOGGER.info("[JMU-WISP-TRACE] $message")
    }

    fun debugLog(message: String) {
        // Logs at debug level, so the output appears only when the logger allows debug messages.
        JMUMod.LOGGER.debug("[JMU-WISP] $message")
    }

    fun hasRecentPlacementAttempt(state: WispTimerState, now: Long): Boolean {
        val pending = state.pendingUse
        // A pending use counts as recent until 1.5 s after it expires.
        if (pending != null && now <= pending.expiresMs + 1500L) {
            return true
        }
        // A zero timestamp means no attempt was made. Otherwise an attempt at 10000 ms stays
        // recent through now = 16000.
        return state.lastPlacementAttemptMs > 0L &&
            (now - state.lastPlacementAttemptMs) <= 6000L
    }

    fun remainingWispTicks(state: WispTimerState, nowMs: Long): Double {
        // Prefers the server-tick end when a clock reading exists. serverTicksNow returns 0
        // without one, so control falls through to the wall-clock end.
        if (state.wispEndTick > 0.0) {
            val nowTicks = serverTicksNow(state, nowMs)
            if (nowTicks > 0.0) return state.wispEndTick - nowTicks
        }
        if (state.wispFallbackEndMs > 0L) {
            // Converts milliseconds left to ticks at a fixed 20 per second: 2500 ms left gives 50
            // ticks.
            return (state.wispFallbackEndMs - nowMs).toDouble() / 1000.0 * 20.0
        }
        // -1 means no end time is set. The branches above can also return negative values once the
        // end has passed.
        return -1.0
    }

    fun isWispActive(state: WispTimerState, nowMs: Long): Boolean {
        // A timer that is armed but past its end reports inactive here.
        return remainingWispTicks(state, nowMs) > 0.0
    }

    fun isWispTimerArmed(state: WispTimerState): Boolean {
        // Only checks that an end time is set, so it stays true after expiry until clearWispTimer
        // resets both fields.
        return state.wispEndTick > 0.0 || state.wispFallbackEndMs > 0L
    }

    fun clearWispTimer(state: WispTimerState) {
        state.wispEndTick = 0.0
        state.wispFallbackEndMs = 0L
    }

    fun serverTicksNow(state: WispTimerState, nowMs: Long): Double {
        // A zero arrival time means no time update has been recorded, and callers read the 0
        // result as having no clock.
        if (state.lastTimeUpdateArrivedMs == 0L) return 0.0
        // Negative elapsed time is clamped to 0, so the estimate never falls below the last
        // reading.
        val elapsedMs = (nowMs - state.lastTimeUpdateArrivedMs).coerceAtLeast(0L)
        // The tick-rate estimate is clamped to between 0 and 20 ticks per second.
        val tps = state.ticksPerSecondEma.coerceIn(0.0, 20.0)
        val interpolated = state.lastWorldTimeTicks + (elapsedMs.toDouble() / 1000.0) * tps
        // Extrapolation is capped at 40 ticks past the last reading. Example: at 1000 ticks, 3 s
        // elapsed at 20 TPS gives 1060, which is capped to 1040.
        val maxInterpolated = state.lastWorldTimeTicks + 40.0
        return minOf(interpolated, maxInterpolated)
    }

    fun lerp(current: Double, target: Double, alpha: Double): Double {
        // An alpha of 0 returns current and 1 returns target; an alpha of 0.25 from 0 toward 8
        // gives 2.
        return current + (target - current) * alpha
    }

    // ── Lantern type lookup ─────────────────────────────────────────────────

    fun lanternTypeForStack(stack: class_1799): DeployableRadiusTracker.LanternType? {
        // When an id exists it decides alone, and an unlisted id returns null without trying the
        // name.
        val skyblockId = readExtraAttributesId(stack)?.uppercase()
        if (skyblockId != null) {
            return when (skyblockId) {
                "WILL_O_WISP" -> DeployableRadiusTracker.LanternType.WISP
                "GLACITE_LANTERN" -> DeployableRadiusTracker.LanternType.GLACITE
                "TITANIUM_LANTERN" -> DeployableRadiusTracker.LanternType.TITANIUM
                "MITHRIL_LANTERN" -> DeployableRadiusTracker.LanternType.MITHRIL
                "LANTERN" -> DeployableRadiusTracker.LanternType.BASIC
                else -> null
            }
        }

        val normalized = normalizeLookupText(stack.method_7964().string)
        // Name checks run in this order and the first hit wins; a dwarven lantern name maps to
        // BASIC.
        if (normalized.contains("will o wisp")) return DeployableRadiusTracker.LanternType.WISP
        if (normalized.contains("glacite lantern")) return DeployableRadiusTracker.LanternType.GLACITE
        if (normalized.contains("titanium lantern")) return DeployableRadiusTracker.LanternType.TITANIUM
        if (normalized.contains("mithril lantern")) return DeployableRadiusTracker.LanternType.MITHRIL
        if (normalized.contains("dwarven lantern")) return DeployableRadiusTracker.LanternType.BASIC
        return null
    }

    // ── Scale helpers ──────────────────────────────────────────────────────────

    fun scaleFactor(mc: class_310, settings: TimerSettings): Float {
        // The user scale is clamped to 0.6..2.5 before it is multiplied by the HUD cap factor, and
        // the product never drops below 0.01.
        return (HudScaleCap.factor(mc) * settings.timerHudScale.coerceIn(0.6f, 2.5f)).coerceAtLeast(0.01f)
    }
}
