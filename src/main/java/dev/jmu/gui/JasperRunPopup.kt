/*
 * Offers a just-finished shaft run to the player through a summary panel with Save, Discard and
 * Print buttons under it. The panel grows 14 px for each buff line, so init and render both
 * rebuild the buff list and derive the same layout from it, which keeps the buttons just below the
 * panel. Save adds the run to JasperPBManager's history and persists it before closing. Discard
 * only closes, and Print sends the run to the party while leaving the popup open.
 */
package dev.jmu.gui

import dev.jmu.data.JasperRun
import dev.jmu.feature.JasperPBManager
import dev.jmu.feature.jasperpb.JasperPbSupport

import java.awt.Color

import net.minecraft.class_2561
import net.minecraft.class_332
import net.minecraft.class_4185

class JasperRunPopup(private val run: JasperRun) : PolarScreen(class_2561.method_43470("Save Shaft Run")) {

    /**
     * Holds the panel rectangle and the y of the first button row, computed in one place so init
     * and render agree.
     */
    private data class PopupLayout(
        val panelX: Int,
        val panelY: Int,
        val panelWidth: Int,
        val panelHeight: Int,
        val buttonY: Int
    )

    /**
     * Builds one line per active buff in a fixed order: SkyMall, Mayhem, then event. An unnamed
     * perk shows as "Active", and the list is empty when no buff applies.
     */
    private fun buffLines(): List<String> {
        val buffs = mutableListOf<String>()
        if (run.skyMallBuff) buffs += "§aSkyMall: ${run.skymallPerk ?: "Active"}"
        if (run.mineshaftMayhem) buffs += "§1Mayhem: ${run.mayhemPerk ?: "Active"}"
        run.mineshaftEvent?.let { buffs += "§6Event: $it" }
        return buffs
    }

    /**
     * Centres a 320 px panel and lifts it 18 px above centre to make room for the buttons. For
     * example, two buffs give a height of 72 + 28 = 100, panelY = height/2 - 68, and a first
     * button row 12 px below the panel's bottom.
     */
    private fun popupLayout(buffs: List<String>): PopupLayout {
        val panelWidth = 320
        val panelHeight = 72 + buffs.size * 14
        val panelX = field_22789 / 2 - panelWidth / 2
        val panelY = field_22790 / 2 - panelHeight / 2 - 18
        return PopupLayout(panelX, panelY, panelWidth, panelHeight, panelY + panelHeight + 12)
    }

    override fun method_25426() {
        super.method_25426()
        val layout = popupLayout(buffLines())
        val buttonWidth = 80
        val buttonHeight = 20
        val buttonSpacing = 10

        method_37063(
            class_4185
                .method_46430(class_2561.method_43470("§aSave")) {
                    // The run is added before saveRuns so the saved data includes it, and the
                    // popup closes only after both steps.
                    JasperPBManager.history.add(run)
                    JasperPBManager.saveRuns()
                    method_25419()
                }
                .method_46434((field_22789 / 2) - buttonWidth - (buttonSpacing / 2), layout.buttonY, buttonWidth, buttonHeight)
                .method_46431(),
        )

        method_37063(
            class_4185
                .method_46430(class_2561.method_43470("§cDiscard")) {
                    method_25419()
                }
                .method_46434((field_22789 / 2) + (buttonSpacing / 2), layout.buttonY, buttonWidth, buttonHeight)
                .method_46431(),
        )

        method_37063(
            class_4185
                .method_46430(class_2561.method_43470("Print")) {
                    // Printing does not close the screen, so the run can still be saved or
                    // discarded afterwards.
                    JasperPBManager.forcePrintToParty(run)
                }
                .method_46434((field_22789 / 2) - (buttonWidth / 2), layout.buttonY + buttonHeight + buttonSpacing, buttonWidth, buttonHeight)
                .method_46431(),
        )
    }

    override fun method_25394(guiGraphics: class_332, mouseX: Int, mouseY: Int, partialTicks: Float) {
        // The base render draws the backdrop and the buttons first, and the panel then goes on
        // top; the buttons sit below the panel, so they stay uncovered.
        super.method_25394(guiGraphics, mouseX, mouseY, partialTicks)

        val buffs = buffLines()
        val layout = popupLayout(buffs)

        drawBorderedRect(guiGraphics, layout.panelX, layout.panelY, layout.panelWidth, layout.panelHeight, COLOR_PANEL, COLOR_ACCENT)

        var y = layout.panelY + 12
        val shaftLabel = JasperPbSupport.summaryTypeFor(run).label
        drawCenteredText(guiGraphics, "§l$shaftLabel Run Available to Save!", y, Color.WHITE.rgb)
        y += 18

        // Profit is always shown in thousands with one decimal, so 2_500_000 reads "2500.0k".
        val money = String.format("%.1fk", run.estimatedProfit / 1000.0)
        drawCenteredText(guiGraphics, "§eTime: ${run.durationSeconds}s §8| §eProfit: $money", y, Color.WHITE.rgb)
        y += 14

        val lapis = run.lapisCorpses
        val fines = String.format("%.1f", run.finesCount)
        drawCenteredText(guiGraphics, "§9Lapis: $lapis §8| §6Fines: $fines", y, Color.WHITE.rgb)

        // Buff lines start 14 px below the lapis row at panelY + 44, so the n-th line lands at
        // panelY + 44 + 14n, inside the panel's height of 72 + 14n.
        buffs.forEach {
            y += 14
            drawCenteredText(guiGraphics, it, y, Color.WHITE.rgb)
        }
    }
}
