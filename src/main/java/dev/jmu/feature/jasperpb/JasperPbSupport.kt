/*
 * Decides which shaft runs are tracked, saved and summarised. It builds a JasperRun from the
 * tracked state, ranks runs by fines, and renders runs as chat lines or a party message.
 * scrapeTablist fills JasperPbState during a run, and createRun turns that state and the live
 * counters into the finished run. summaryLines, printRunToChat and buildPartyMessage all render
 * through moduleText and the configured module order. patchChatSummaryFines later rewrites a
 * printed fines value in place, relying on the fines module's layout of a label with one value
 * sibling.
 */
package dev.jmu.feature.jasperpb

import dev.jmu.app.GameSnapshot
import dev.jmu.config.model.JasperSettings
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.baseSummaryModuleId
import dev.jmu.config.model.normalizedJasperSummaryOrder
import dev.jmu.data.JasperRun
import dev.jmu.data.MineshaftType
import dev.jmu.data.ShaftPbType
import dev.jmu.feature.CampfireManager
import dev.jmu.feature.GemstoneTracker
import dev.jmu.feature.corpse.CorpseDetectorSupport
import dev.jmu.feature.skymall.PickaxeSkymallStateSupport
import dev.jmu.mixin.MixinChatComponent
import dev.jmu.util.ClientChatCompat
import java.util.Locale

import net.minecraft.class_124
import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_5250

/**
 * Summary, ranking and tablist rules for shaft runs. Apart from createRun, which reads the live
 * gemstone and campfire counters, and the two chat functions, every function works only on the
 * state, runs and settings passed in.
 */
object JasperPbSupport {
    /**
     * isDebugSnapshot checks for exactly this note, so createRun and isDebugSnapshot must use the
     * same string.
     */
    private const val DEBUG_SNAPSHOT_NOTE = "Debug Snapshot"
    private const val SUMMARY_RULE = "========================================"
    /** An offset module is six spaces of room between two inline modules. */
    private const val OFFSET_TEXT = "      "

    /**
     * The word boundary keeps "Lapis" inside a longer word from matching. The group takes
     * everything after the colon.
     */
    private val lapisLineRegex = "\\bLapis\\s*:\\s*(.+)".toRegex(RegexOption.IGNORE_CASE)
    private val eventLineRegex = "Event:\\s*(.+)".toRegex(RegexOption.IGNORE_CASE)

    /**
     * Returns the first type whose shafts contain the mineshaft, or null when none does.
     */
    fun summaryTypeFor(mineshaft: MineshaftType?): ShaftPbType? =
        ShaftPbType.entries.firstOrNull { mineshaft in it.shafts }

    /**
     * Runs saved before shaft types existed carry no key; they, and keys no longer known, count
     * as Jasper runs.
     */
    fun summaryTypeFor(run: JasperRun): ShaftPbType =
        ShaftPbType.entries.firstOrNull { it.key == run.shaftTypeId } ?: ShaftPbType.JASPER

    private fun isJasperType(type: ShaftPbType): Boolean =
        type == ShaftPbType.JASPER || type == ShaftPbType.JASPER_CRYSTAL

    /**
     * Jasper and Jasper Crystal are always tracked; any other shaft only with track-all on and
     * its key in the summary or saved set.
     */
    fun shouldTrackMineshaft(type: MineshaftType?, settings: JasperSettings): Boolean {
        // Disabled settings stop tracking before the shaft type is even looked up.
        if (!settings.enabled) return false
        val summaryType = summaryTypeFor(type) ?: return false
        // Jasper types are tracked whatever the track-all setting and the key sets say.
        if (isJasperType(summaryType)) return true
        return settings.trackAllShaftSummaries &&
            (summaryType.key in settings.summaryShaftTypes || summaryType.key in settings.savedShaftTypes)
    }

    /**
     * Without track-all only Jasper summaries print; with it, the summary set decides.
     */
    fun shouldPrintSummary(run: JasperRun, settings: JasperSettings): Boolean {
        val summaryType = summaryTypeFor(run)
        // A run whose type is missing from summaryShaftTypes prints nothing under track-all, even
        // a Jasper run.
        return if (settings.trackAllShaftSummaries) summaryType.key in settings.summaryShaftTypes else isJasperType(summaryType)
    }

    /**
     * Saving depends only on savedShaftTypes, with no special case for Jasper.
     */
    fun shouldSaveRun(run: JasperRun, settings: JasperSettings): Boolean =
        summaryTypeFor(run).key in settings.savedShaftTypes

    fun isDebugSnapshot(run: JasperRun): Boolean = run.note == DEBUG_SNAPSHOT_NOTE

    /**
     * Reads the lapis corpses, mayhem perk, SkyMall perk and mining event from the cleaned tab
     * lines. Lapis lines are summed: "NOT LOOTED" is one corpse left, "LOOTED" one corpse gone and
     * a number that many left. The live count is what is left; the initial count only grows. With
     * no lapis line the counts stay as they were, and a perk or event once seen stays set.
     */
    fun scrapeTablist(state: JasperPbState, snapshot: GameSnapshot) {
        var foundLapis = false
        var lapisTotal = 0
        var lapisLeft = 0
        for (line in snapshot.tabLines) {
            lapisLineRegex.find(line)?.let { match ->
                foundLapis = true
                // Uppercasing makes the keyword match ignore case. Text that is neither a keyword
                // nor a number still sets foundLapis but adds nothing. Example: "NOT LOOTED",
                // "LOOTED" and "2" give a total of 4 with 3 left.
                when (val value = match.groupValues[1].trim().uppercase()) {
                    "NOT LOOTED" -> { lapisTotal++; lapisLeft++ }
                    "LOOTED" -> lapisTotal++
                    else -> value.toIntOrNull()?.let { lapisTotal += it; lapisLeft += it }
                }
            }
            CorpseDetectorSupport.extractMayhemPerk(line)?.let {
                state.detectedMayhem = true
                state.mayhemPerk = it
            }
            PickaxeSkymallStateSupport.detectBuff(line)?.let {
                state.detectedSkyMall = true
                state.skymallPerk = it.displayName
            }
            eventLineRegex.find(line)?.let { match ->
                CorpseDetectorSupport.normalizePopupEvent(match.groupValues[1])?.let { state.detectedEvent = it }
            }
        }
        if (foundLapis) {
            state.liveLapisCount = lapisLeft
            // maxOf stops a tab list that briefly shows fewer lapis lines from shrinking the
            // starting count.
            state.initialLapisCount = maxOf(state.initialLapisCount, lapisTotal)
        }
    }

    /**
     * Builds the finished run from the tracked state. The run ends at pendingRunEndAt when one was
     * stamped; runs of a forced debug shaft carry the debug-snapshot note.
     */
    fun createRun(state: JasperPbState, durationSeconds: Long, settings: JasperSettings, estimatedFines: Double): JasperRun {
        val now = System.currentTimeMillis()
        // endTime bounds only the mining duration; the run's timestamp is always the current time.
        val endTime = state.pendingRunEndAt.takeIf { it > 0L } ?: now
        val efficiency = state.efficiencyState
        return JasperRun(
            timestamp = now,
            shaftTypeId = (summaryTypeFor(state.currentMineshaft) ?: ShaftPbType.JASPER).key,
            totalGemstones = efficiency.realMined.values.sumOf { it.regular + it.boost },
            lapisCorpses = maxOf(state.initialLapisCount, state.lootedCorpseCount, 0),
            mineshaftMayhem = state.detectedMayhem,
            mineshaftEvent = state.detectedEvent,
            skyMallBuff = state.detectedSkyMall,
            skymallPerk = state.skymallPerk,
            mayhemPerk = state.mayhemPerk,
            campfiresUsed = CampfireManager.sessionCampfiresUsed,
            frontLoaded = settings.frontLoaded,
            durationSeconds = durationSeconds,
            miningDurationSeconds = ShaftEfficiencyTracker.miningDurationSeconds(efficiency, endTime),
            estimatedProfit = GemstoneTracker.sessionProfit,
            finesCount = estimatedFines,
            efficiencyPercent = if (settings.trackEfficiencyInSummary) ShaftEfficiencyTracker.currentEfficiency(efficiency, settings) else null,
            note = if (state.debugMode) DEBUG_SNAPSHOT_NOTE else null,
        )
    }

    /**
     * Coins per hour. With usesMiningStart the mining segment is the denominator when one was
     * measured, otherwise the whole run; a run of zero seconds gives 0.
     */
    fun profitRate(run: JasperRun, usesMiningStart: Boolean): Double {
        // Example: 2,000,000 profit over 1,200 seconds gives 2,000,000 × 3600 / 1200 = 6,000,000
        // per hour.
        val seconds = if (usesMiningStart && run.miningDurationSeconds > 0L) run.miningDurationSeconds else run.durationSeconds
        if (seconds <= 0L) return 0.0
        return run.estimatedProfit * 3600.0 / seconds
    }

    private fun sameRankGroup(a: JasperRun, b: JasperRun, ranksBy: Set<String>): Boolean {
        if (summaryTypeFor(a) != summaryTypeFor(b)) return false
        // Unknown keys never split groups. With an empty ranksBy, runs of the same shaft type
        // always share a group.
        return ranksBy.all { key ->
            when (key) {
                "lapis" -> a.lapisCorpses == b.lapisCorpses
                "mayhem" -> a.mineshaftMayhem == b.mineshaftMayhem && a.mayhemPerk == b.mayhemPerk
                "skymall" -> a.skyMallBuff == b.skyMallBuff && a.skymallPerk == b.skymallPerk
                "event" -> a.mineshaftEvent == b.mineshaftEvent
                "campfires" -> a.campfiresUsed == b.campfiresUsed
                else -> true
            }
        }
    }

    /**
     * Ranks by fines among the runs of the same shaft type that also match on every ranksBy key.
     * Equal fines share a rank, so the rank is 1 plus the number of runs with more fines.
     */
    fun rankForRun(history: List<JasperRun>, run: JasperRun, ranksBy: Set<String>): Int =
        1 + history.count { it.finesCount > run.finesCount && sameRankGroup(it, run, ranksBy) }

    /**
     * One decimal with a trailing ".0" dropped: 384_000 gives "384k", 20_632_835 gives "20.6M".
     * Amounts under 1000, and negative ones, print as they are.
     */
    fun formatMoney(v: Long): String {
        val (value, suffix) = when {
            // Thresholds are tested from the largest down, so 2,500,000,000 gives 2.5 and "B".
            v >= 1_000_000_000L -> v / 1_000_000_000.0 to "B"
            v >= 1_000_000L -> v / 1_000_000.0 to "M"
            v >= 1_000L -> v / 1_000.0 to "k"
            else -> return v.toString()
        }
        // Locale.US keeps the decimal point a dot, so removeSuffix(".0") matches; 1,000 gives
        // "1.0", which becomes "1k".
        return String.format(Locale.US, "%.1f", value).removeSuffix(".0") + suffix
    }

    fun formatEfficiency(pct: Float): String = String.format(Locale.US, "%.1f%%", pct)

    /**
     * One summary module as the summary preview shows it, or null when the run has nothing for
     * it (no efficiency, or a buff the run did not have). rank is null where no history is at
     * hand; the rank module is then left out.
     */
    private fun moduleText(baseId: String, run: JasperRun, settings: JasperSettings, rank: Int?, previousBest: Double?): class_5250? =
        when (baseId) {
            // The value is the label's only sibling, which is the layout replaceFinesValue looks
            // for when patching.
            JasperSummaryLineKeys.FINES -> label("Fines: ", class_124.field_1075)
                .method_10852(class_2561.method_43470(String.format("%.1f", run.finesCount)).method_27692(class_124.field_1068))
            // With rank null, the whole rank module is null and is left out.
            JasperSummaryLineKeys.RANK -> rank?.let {
                val text = label("Rank: ", class_124.field_1075).method_10852(class_2561.method_43470("#$it").method_27692(class_124.field_1054))
                when {
                    previousBest == null -> text
                    // Only fines strictly above the previous best count as a new PB; a tie shows
                    // the standing best instead.
                    run.finesCount > previousBest -> text.method_10852(class_2561.method_43470(" NEW PB!").method_27695(class_124.field_1065, class_124.field_1067))
                    else -> text.method_10852(class_2561.method_43470(String.format(" (PB: %.1f)", previousBest)).method_27692(class_124.field_1080))
                }
            }
            JasperSummaryLineKeys.MONEY -> label("Money: ", class_124.field_1060)
                .method_10852(class_2561.method_43470(formatMoney(run.estimatedProfit)).method_27692(class_124.field_1065))
                .method_10852(class_2561.method_43470(" (${formatMoney(profitRate(run, settings.summaryRateUsesMiningStart).toLong())}/hr)").method_27692(class_124.field_1054))
            JasperSummaryLineKeys.TIME -> label("Time: ", class_124.field_1054)
                .method_10852(class_2561.method_43470("${run.durationSeconds}s").method_27692(class_124.field_1068))
            JasperSummaryLineKeys.EFFICIENCY -> run.efficiencyPercent?.let {
                label("Eff: ", class_124.field_1077).method_10852(class_2561.method_43470(formatEfficiency(it)).method_54663(0x35D475))
            }
            JasperSummaryLineKeys.CORPSES -> label("Corpses: ", class_124.field_1078)
                .method_10852(class_2561.method_43470("${run.lapisCorpses}").method_27692(class_124.field_1068))
            JasperSummaryLineKeys.CAMPFIRES -> label("Campfires Used: ", class_124.field_1065)
                .method_10852(class_2561.method_43470("${run.campfiresUsed}").method_27692(class_124.field_1068))
            // Front Loaded, Mayhem, SkyMall and Event modules have no value part; each is a single
            // coloured label or nothing.
            JasperSummaryLineKeys.FRONT_LOADED -> if (run.frontLoaded) label("Front Loaded", class_124.field_1060) else null
            JasperSummaryLineKeys.MAYHEM -> if (run.mineshaftMayhem) label("Mayhem (${run.mayhemPerk ?: "Active"})", class_124.field_1061) else null
            JasperSummaryLineKeys.SKYMALL -> if (run.skyMallBuff) label("SkyMall (${run.skymallPerk ?: "Active"})", class_124.field_1075) else null
            JasperSummaryLineKeys.EVENT -> run.mineshaftEvent?.let { label(it, class_124.field_1054) }
            else -> null
        }

    private fun label(text: String, color: class_124): class_5250 = class_2561.method_43470(text).method_27692(color)

    /** Fines, rank, time, efficiency and offsets share a line; every other module takes its own. */
    private fun isInlineModule(baseId: String): Boolean =
        baseId == JasperSummaryLineKeys.OFFSET || baseId == JasperSummaryLineKeys.FINES ||
            baseId == JasperSummaryLineKeys.RANK || baseId == JasperSummaryLineKeys.TIME ||
            baseId == JasperSummaryLineKeys.EFFICIENCY

    /**
     * The chat summary lines: a rule and the title in the shaft's colour, a blank line, the
     * modules in the configured order, and a closing rule. The rank compares the run with the
     * history of its rank group, and the rank line tells a new PB from the standing one.
     */
    internal fun summaryLines(history: List<JasperRun>, run: JasperRun, settings: JasperSettings): List<class_2561> {
        val shaft = summaryTypeFor(run)
        // Identity comparison keeps a run that is already in the history from ranking against
        // itself, and from setting its own PB.
        val group = history.filter { it !== run && sameRankGroup(it, run, settings.appliedRanksBy) }
        val rank = rankForRun(group, run, settings.appliedRanksBy)
        // An empty group gives a null previousBest, so the rank line shows no PB note.
        val previousBest = group.maxOfOrNull { it.finesCount }
        val lines = mutableListOf<class_2561>(
            class_2561.method_43470(SUMMARY_RULE).method_27695(shaft.chatColor, class_124.field_1067),
            class_2561.method_43470("       ${shaft.summaryTitle}").method_27695(shaft.chatColor, class_124.field_1067),
            class_2561.method_43470(""),
        )
        // Inline modules gather into this row until a block module or the end of the order flushes
        // it.
        var row: class_5250? = null
        // A row made of offsets alone is dropped rather than printed as blank space.
        var rowHasModule = false
        fun flushRow() {
            if (row != null && rowHasModule) lines += row!!
            row = null
            rowHasModule = false
        }
        for (token in normalizedJasperSummaryOrder(settings.summaryLineOrder)) {
            val baseId = baseSummaryModuleId(token)
            if (baseId == JasperSummaryLineKeys.OFFSET) {
                // An offset appends six spaces to the current row, starting a new row if there is
                // none, but does not mark the row as printable.
                row = (row ?: class_2561.method_43470("")).method_10852(class_2561.method_43470(OFFSET_TEXT))
                continue
            }
            // A module with no text is skipped without flushing, so the inline modules on either
            // side stay on one row.
            val text = moduleText(baseId, run, settings, rank, previousBest) ?: continue
            if (isInlineModule(baseId)) {
                row = (row ?: class_2561.method_43470("")).method_10852(text)
                rowHasModule = true
            } else {
                // The pending row is written before the block module, so the printed lines keep
                // the configured order.
                flushRow()
                lines += text
            }
        }
        // A row left at the end of the order is written before the closing rule.
        flushRow()
        lines += class_2561.method_43470(SUMMARY_RULE).method_27695(shaft.chatColor, class_124.field_1067)
        return lines
    }

    fun printRunToChat(history: List<JasperRun>, run: JasperRun, settings: JasperSettings) {
        summaryLines(history, run, settings).forEach { ClientChatCompat.send(it) }
    }

    /**
     * One plain line for party chat: "[JMU] <Shaft> Run: " and the summary modules in the
     * configured order, without offsets or rank, joined by " | ".
     */
    fun buildPartyMessage(run: JasperRun, settings: JasperSettings): String {
        val parts = normalizedJasperSummaryOrder(settings.summaryLineOrder)
            .mapNotNull { moduleText(baseSummaryModuleId(it), run, settings, null, null)?.string }
        return "[JMU] ${summaryTypeFor(run).label} Run: ${parts.joinToString(" | ")}"
    }

    /**
     * Rewrites the fines value of the newest summary line showing "Fines: <old>" and redraws the
     * chat. The chat entries are read as PristineDisplayController reads them; a failure leaves
     * the chat unchanged.
     */
    fun patchChatSummaryFines(old: String, new: String) {
        // Returns at once if the chat component is not a MixinChatComponent.
        val chat = class_310.method_1551().field_1705.method_1743() as? MixinChatComponent ?: return
        try {
            for (entry in chat.allMessages) {
                if (entry == null) continue
                // Uses the first no-argument method that is named content or returns class_2561.
                // An entry where none is found, or the result is not class_2561, is skipped.
                val content = entry.javaClass.methods
                    .firstOrNull { (it.name == "content" || class_2561::class.java.isAssignableFrom(it.returnType)) && it.parameterCount == 0 }
                    ?.invoke(entry) as? class_2561 ?: continue
                // Only the first matching entry in allMessages order is changed, and the chat is
                // refreshed once.
                if (replaceFinesValue(content, old, new)) {
                    chat.invokeRefresh()
                    return
                }
            }
        } catch (_: Exception) {
            // Keep the chat as it is.
        }
    }

    /**
     * The fines module is the "Fines: " text with the value as its one sibling; the new value
     * keeps the old one's style.
     */
    private fun replaceFinesValue(text: class_2561, old: String, new: String): Boolean {
        // The search is depth-first through the siblings. Writing into the sibling list in place
        // throws if that list cannot be changed, and the caller's catch absorbs it.
        val siblings = text.method_10855()
        // text.string includes the siblings, so "Fines: 12.0" matches a "Fines: " label whose one
        // sibling is "12.0".
        if (siblings.size == 1 && text.string == "Fines: $old") {
            siblings[0] = class_2561.method_43470(new).method_27696(siblings[0].method_10866())
            return true
        }
        return siblings.any { replaceFinesValue(it, old, new) }
    }
}
