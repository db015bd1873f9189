/*
 * Shows a read-only stats card for one saved shaft run on top of the screen that opened it, and
 * returns to that screen when closed. Initialisation adds a single Close button. Each render pass
 * draws the dark panel and the text rows, and only then lets the base screen draw its widgets.
 * Every row is rebuilt from the run on each frame. The run's type and hourly rate come from the
 * shared support helper, while money and rank colours use local formatters.
 */
package dev.jmu.gui

import dev.jmu.config.JMUConfig
import dev.jmu.data.JasperRun
import dev.jmu.feature.jasperpb.JasperPbSupport

import java.awt.Color
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import net.minecraft.class_2561
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_4185
import net.minecraft.class_437

/**
 * rank is a 1-based position; the default 0, or any value below 1, hides the rank part of the time
 * row.
 */
class JasperHistoryCardPopup(
    private val run: JasperRun,
    private val parent: class_437?,
    private val rank: Int = 0
) : PolarScreen(class_2561.method_43470("Shaft Run Stats")) {

    /**
     * run.timestamp is read as epoch milliseconds through Date(Long) and formatted in the player's
     * default locale.
     */
    private val dateFormat = SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault())

    override fun method_25426() {
        super.method_25426()

        val buttonWidth = 80
        val buttonHeight = 20
        // The button top sits 85 px below the screen centre, inside the panel, which runs from 100
        // px above to 120 px below centre, and clear of the lowest possible buff line at 68 px
        // below centre.
        val buttonY = this.field_22790 / 2 + 85

        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Close")) {
                // Closing reopens the screen that opened this card instead of only dismissing this
                // one.
                class_310.method_1551().method_1507(parent)
            }.method_46434((this.field_22789 - buttonWidth) / 2, buttonY, buttonWidth, buttonHeight).method_46431()
        )
    }

    // The card draws its own panel, so the full-screen background is skipped
    override fun method_25420(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
    }

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        val centerX = this.field_22789 / 2
        // Rows step down from 80 px above centre: date at -64, divider at -50, type at -44, fines
        // at -30, rank/time at -16, lapis at -2, front loaded at 12, buffs header at 26, and up to
        // three buff lines at 40, 54 and 68.
        var y = this.field_22790 / 2 - 80

        // Draw background box
        val cx = centerX - 130
        val cy = this.field_22790 / 2 - 100
        val cw = 260
        val ch = 220
        guiGraphics.method_25294(cx, cy, cx + cw, cy + ch, 0xD0000000.toInt())
        // The 1-px grey border is four strips inside the panel edges, so the 260×220 size stays
        // exact.
        val border = 0xFF555555.toInt()
        guiGraphics.method_25294(cx, cy, cx + cw, cy + 1, border)
        guiGraphics.method_25294(cx, cy + ch - 1, cx + cw, cy + ch, border)
        guiGraphics.method_25294(cx, cy, cx + 1, cy + ch, border)
        guiGraphics.method_25294(cx + cw - 1, cy, cx + cw, cy + ch, border)

        // Title with shaft type color
        val summaryType = JasperPbSupport.summaryTypeFor(run)
        // The title takes its colour code from the run's summary type and adds the bold code after
        // it.
        drawCenteredText(guiGraphics, "${summaryType.colorCode}§l${summaryType.label} Run Details", y, Color.WHITE.rgb)
        y += 16

        // Date
        val dateStr = dateFormat.format(Date(run.timestamp))
        drawCenteredText(guiGraphics, "§7$dateStr", y, Color.WHITE.rgb)
        y += 14

        // Divider
        guiGraphics.method_25294(centerX - 100, y, centerX + 100, y + 1, 0x40FFFFFF)
        y += 6

        // Shaft type row
        drawCenteredText(guiGraphics, "§bType: §f${summaryType.label}", y, Color.WHITE.rgb)
        y += 14

        // Stats row 1: Fines and Money
        val finesStr = String.format("%.1f", run.finesCount)
        val profitStr = formatMoney(run.estimatedProfit)
        // The config flag summaryRateUsesMiningStart is passed through unchanged. The result is
        // converted to Long so it can reuse formatMoney.
        val profitRate = JasperPbSupport.profitRate(run, JMUConfig.summaryRateUsesMiningStart)
        val rateStr = formatMoney(profitRate.toLong())
        drawCenteredText(guiGraphics, "§dFines: §f$finesStr  §7|  §aMoney: §6$profitStr §e($rateStr/hr)", y, Color.WHITE.rgb)
        y += 14

        // Stats row 2: Rank and Time
        val rankStr = if (rank > 0) "§eRank: ${rankColorCode(rank)}#${rank}  §7|  " else ""
        val timeStr = "${run.durationSeconds}s"
        drawCenteredText(guiGraphics, "${rankStr}§eTime: §f$timeStr", y, Color.WHITE.rgb)
        y += 14

        // Stats row 3: Lapis and Campfires
        drawCenteredText(guiGraphics, "§9Lapis: §f${run.lapisCorpses}  §7|  §6Campfires: §f${run.campfiresUsed}", y, Color.WHITE.rgb)
        y += 14

        // Stats row 4: Front Loaded
        val frontLoadedText = if (run.frontLoaded) "§aYes" else "§cNo"
        drawCenteredText(guiGraphics, "§bFront Loaded: $frontLoadedText", y, Color.WHITE.rgb)
        y += 14

        // Buffs section
        val buffs = mutableListOf<String>()
        if (run.skyMallBuff) {
            // A buff that was on but has no perk name still gets a line, shown as "Active".
            val perk = run.skymallPerk ?: "Active"
            buffs += "§bSkyMall: §f$perk"
        }
        if (run.mineshaftMayhem) {
            val perk = run.mayhemPerk ?: "Active"
            buffs += "§cMayhem: §f$perk"
        }
        run.mineshaftEvent?.let {
            buffs += "§eMining Event: §f$it"
        }

        // The header gets its own row and each buff follows 14 px lower; with no buffs, the header
        // and "None" share one row.
        if (buffs.isNotEmpty()) {
            drawCenteredText(guiGraphics, "§dBuffs:", y, Color.WHITE.rgb)
            buffs.forEach {
                y += 14
                drawCenteredText(guiGraphics, it, y, Color.WHITE.rgb)
            }
        } else {
            drawCenteredText(guiGraphics, "§dBuffs: §7None", y, Color.WHITE.rgb)
        }

        // The base render runs last, so the Close button draws over the panel; the background step
        // is overridden to do nothing here.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTicks)
    }

    /**
     * Uses the largest suffix the amount reaches, with a '.' decimal from Locale.US: 2_500_000
     * becomes "2.50M", 1_500 becomes "1.5k" and 999 stays "999". Negative amounts fall through to
     * plain digits.
     */
    private fun formatMoney(amount: Long): String {
        return when {
            amount >= 1_000_000_000 -> String.format(Locale.US, "%.2fB", amount / 1_000_000_000.0)
            amount >= 1_000_000 -> String.format(Locale.US, "%.2fM", amount / 1_000_000.0)
            amount >= 1_000 -> String.format(Locale.US, "%.1fk", amount / 1_000.0)
            else -> amount.toString()
        }
    }

    /**
     * Ranks 1, 2 and 3 each get their own colour code; every other rank is drawn with §f.
     */
    private fun rankColorCode(rank: Int): String {
        return when (rank) {
            1 -> "§6"
            2 -> "§7"
            3 -> "§x§C§D§7§F§3§2"
            else -> "§f"
        }
    }
}
