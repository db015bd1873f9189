package dev.jmu.gui2.settings

import dev.jmu.compat.variant.VariantCompat
import dev.jmu.config.model.GemstoneProfitLineKeys
import dev.jmu.config.model.JasperSummaryLineKeys
import dev.jmu.config.model.JmuSettingsEditor
import dev.jmu.config.model.StatsHudLineKeys
import dev.jmu.config.model.baseSummaryModuleId
import dev.jmu.config.model.moveHudKeyBefore
import dev.jmu.config.model.moveJasperSummaryModuleBefore

object RootSettingsCatalog {
    /**
     * The row is always marked advanced. Its entry is built from the context supplied when the
     * definition is rendered, and it is shown unless visible returns false, which never happens
     * with the default.
     */
    internal fun buttonAdvanced(
        section: String,
        key: String,
        title: String,
        valueLabel: () -> String,
        nested: Boolean = false,
        visible: () -> Boolean = { true },
        onClick: () -> Unit
    ) = UiSettingDefinition(key, title, section, advanced = true) { context ->
        buttonAdvancedEntry(key, title, valueLabel, nested, onClick, visible, context)
    }

    /**
     * Like buttonAdvanced, this is always advanced and always visible by default. The keybind text
     * is read and written only through the given getter and setter.
     */
    internal fun keybindAdvanced(
        section: String,
        key: String,
        title: String,
        getter: () -> String,
        setter: (String) -> Unit,
        nested: Boolean = false,
        visible: () -> Boolean = { true }
    ) = UiSettingDefinition(key, title, section, advanced = true) { context ->
        keybindAdvancedEntry(key, title, nested, getter, setter, visible, context)
    }

    // A variant-specific icon wins; otherwise the built-in table, then the given fallback.
    private fun iconFor(key: String, fallback: String): String = VariantCompat.iconFor(key) ?: when (key) {
        "gen.mayhemHud" -> "\u2694"
        "gen.flowstateHud" -> "\u2248"
        "gen.skymallHud" -> "\u2728"
        "gen.wispHud" -> "\u2605"
        "gen.customizePopups" -> "\u2195" // up-down arrow
        "gen.moveGui" -> "\u2195" // up-down arrow
        "gen.guiEditorKey" -> "\u2328" // keyboard
        "gen.popupEvent" -> "\u2692" // hammer and pick
        "gen.pickaxeHud" -> "\u26CF" // pickaxe
        "gen.wispPopup" -> "\u23F1" // stopwatch
        "gen.pickaxeDuration" -> "\u23F3" // hourglass flowing sand
        "gen.spawnHud" -> "\u23F2" // timer
        "gen.popupTicks" -> "\u23F2" // timer
        "gen.popupCorpses" -> "\uD83D\uDC80" // skull
        "gen.popupMayhem" -> "\u2694" // crossed swords
        "gen.corpsePopup" -> "\uD83D\uDC80" // skull
        "camp.enabled" -> "\uD83D\uDD25" // fire
        "camp.margin" -> "\uD83D\uDEE1" // shield
        "gen.precisionMiner" -> "\u25CE" // bullseye
        "gen.wispScan" -> "\uD83D\uDD0E" // magnifying glass right
        "gen.wispRadius" -> "\u25CE" // bullseye
        "gen.wispRender" -> "\u25CE" // bullseye
        "way.colorSetup" -> "\uD83D\uDD34" // red circle
        "way.colorTrace" -> "\uD83D\uDFE1" // yellow circle
        "way.setupRange" -> "\uD83D\uDCCF" // straight ruler
        "way.showAll" -> "\uD83D\uDC41" // eye
        "way.colorCurrent" -> "\uD83D\uDD35" // blue circle
        "way.trace" -> "\u27B0" // curly loop
        "ext.markScoreboard" -> "\uD83D\uDDFA" // world map
        "ext.highlightAll" -> "\uD83D\uDC41" // eye
        "ext.swMsgWhen", "ext.swMsgToggle" -> "\uD83D\uDCE3" // megaphone
        "ext.swPtme", "ext.swWarp" -> "\uD83D\uDEAA" // door
        "ext.renderHitboxes" -> "\u25A3" // square with small square
        "ext.stopwatch" -> "\u23F3" // hourglass flowing sand
        "ext.timer" -> "\u23F2" // timer
        "ext.lobbyMarker" -> "\uD83D\uDDFA" // world map
        "ext.autoEnterMineshaftDelay" -> "\u23F2" // timer
        "ext.littlefootDetection" -> "\uD83D\uDD0D" // magnifying glass left
        "ext.muteCorpses" -> "\uD83D\uDD07" // muted speaker
        "ext.endVisible" -> "\uD83D\uDD14" // bell
        "ext.swDelay" -> "\u23F2" // timer
        "ext.pristine" -> "\u2728" // sparkles
        "ext.gemHighlight" -> "\uD83D\uDC8E" // gem stone
        "ext.gemColor" -> "\uD83D\uDD34" // red circle
        "ext.gemThickness" -> "\u270F" // pencil
        "ext.trackLastLobby" -> "\u26A0" // warning sign
        "exp.nowPlaying", "qol.nowPlaying" -> "\u266B" // double musical notes
        "exp.npControlKey", "qol.npControlKey" -> "\u2328" // keyboard
        "exp.npDisplay", "qol.npDisplay" -> "\u266B" // double musical notes
        "exp.icyTheme", "qol.icyTheme" -> "\u2744" // snowflake
        "adv.openConfigKey", "adv.guiEditorKey", "adv.nowPlayingControlKey" -> "\u2328" // keyboard
        "adv.routeManagerKey" -> "\u2328" // keyboard
        "adv.gemQuality" -> "\uD83D\uDC8E" // gem stone
        "adv.priceType" -> "\uD83D\uDCB0" // money bag
        "adv.shaftRateBasis" -> "\uD83D\uDCCB" // clipboard
        "way.dist" -> "\uD83D\uDCD0" // triangular ruler
        "way.sneak" -> "\uD83E\uDDB6" // foot
        "way.setup" -> "\uD83D\uDEE0" // hammer and wrench
        "way.fill" -> "\uD83E\uDDF1" // brick
        "way.name" -> "\uD83C\uDFF7" // label
        "way.outline" -> "\u270F" // pencil
        "way.range" -> "\uD83D\uDCCF" // straight ruler
        "way.lineThick" -> "\u270F" // pencil
        "way.nextCount" -> "\uD83D\uDD22" // input numbers
        "way.colorNext" -> "\uD83D\uDFE2" // green circle
        "way.printLinkedRoutes" -> "\uD83D\uDCAC" // speech balloon
        "ext.littlefootPopup" -> "\uD83D\uDCAC" // speech balloon
        "camp.count" -> "\uD83D\uDD22" // input numbers
        "camp.popup" -> "\uD83D\uDCAC" // speech balloon
        "camp.coldOverride" -> "\u2744" // snowflake
        "camp.avoid" -> "\u26D4" // no entry
        "camp.abilityDelay" -> "\u23F2" // timer
        "ext.littlefootMessage" -> "\uD83D\uDCE3" // megaphone
        "gen.pickaxeNoPopup" -> "\uD83D\uDD15" // bell with slash
        "adv.campfireSound" -> "\uD83D\uDD25" // fire
        "adv.abilitySound", "adv.wispSound" -> "\uD83D\uDD0A" // speaker high volume
        "pb.enabled" -> "\uD83D\uDC8E" // gem stone
        "pb.party" -> "\uD83D\uDCE3" // megaphone
        "pb.ranksBy" -> "\uD83D\uDD22" // input numbers
        "pb.autoSave" -> "\uD83D\uDCBE" // floppy disk
        "pb.maxRuns" -> "\uD83D\uDDC3" // card file box
        "pb.frontLoaded" -> "\uD83D\uDCDC" // scroll
        "pb.viewHistory" -> "\uD83D\uDCC1" // file folder
        "pb.summaryBuffs" -> "\uD83D\uDCCB" // clipboard
        "pb.chat" -> "\uD83D\uDCAC" // speech balloon
        "gen.shaftStatsHud" -> "\uD83D\uDCCA" // bar chart
        "gen.spawnPopupPanel" -> "\u23F1" // stopwatch
        "gen.effDelay" -> "\u23F2" // timer
        "gen.resetStats" -> "\u21BA" // anticlockwise arrow
        "gen.avg" -> "\u23F1" // stopwatch
        "gen.rates" -> "\uD83D\uDCC8" // chart increasing
        "gen.eff" -> "\uD83D\uDCC8" // chart increasing
        "gen.perf" -> "\u26A1" // high voltage sign
        "gen.total" -> "\uD83D\uDCCA" // bar chart
        "gen.profit" -> "\uD83D\uDCB0" // money bag
        "gen.timeoutReset" -> "\u21BA" // anticlockwise arrow
        "gen.profitTimeout" -> "\u23F2" // timer
        else -> fallback
    }

    private fun moveStatsHudLine(draft: JmuSettingsEditor, draggedId: String, beforeId: String?) {
        // Receives the full key set as well as the current order. A null beforeId is passed
        // through unchanged.
        draft.statsHudLineOrder = moveHudKeyBefore(draft.statsHudLineOrder, StatsHudLineKeys.ALL, draggedId, beforeId)
    }

    private fun toggleStatsHudLine(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        // Ids not listed here are ignored, since the when has no else branch. A new line key needs
        // its own branch here.
        when (id) {
            "last_spawn" -> draft.showLastShaftSpawnHud = enabled
            "shafts_per_hour" -> draft.showShaftsPerHour = enabled
            "avg_spawn" -> draft.showAvgSpawnTime = enabled
            "stats_title" -> draft.showStatsHudTitle = enabled
            "shaft_count" -> draft.showShaftCount = enabled
        }
    }

    /**
     * The tick value is stored exactly as passed; no range is enforced here.
     */
    private fun applyShaftSpawnPopupFadeInTicks(draft: JmuSettingsEditor, v: Int) {
        draft.shaftSpawnPopupFadeInTicks = v
    }

    private fun applyShaftSpawnPopupStayTicks(draft: JmuSettingsEditor, v: Int) {
        draft.shaftSpawnPopupStayTicks = v
    }

    private fun applyShaftSpawnPopupFadeOutTicks(draft: JmuSettingsEditor, v: Int) {
        draft.shaftSpawnPopupFadeOutTicks = v
    }

    private fun toggleCorpsePopupLine(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        // Unknown ids fall through without effect.
        when (id) {
            "mayhem" -> draft.corpsePopupShowMayhem = enabled
            "event" -> draft.corpsePopupShowEvent = enabled
            "corpses" -> draft.corpsePopupShowCorpses = enabled
        }
    }

    /**
     * As with the shaft spawn popup, the value is stored without a range check.
     */
    private fun applyCorpsePopupFadeInTicks(draft: JmuSettingsEditor, v: Int) {
        draft.corpsePopupFadeInTicks = v
    }

    private fun applyCorpsePopupStayTicks(draft: JmuSettingsEditor, v: Int) {
        draft.corpsePopupStayTicks = v
    }

    private fun applyCorpsePopupFadeOutTicks(draft: JmuSettingsEditor, v: Int) {
        draft.corpsePopupFadeOutTicks = v
    }

    private fun moveGemstoneProfitLine(draft: JmuSettingsEditor, draggedId: String, beforeId: String?) {
        // Same move as the stats HUD lines, checked against the gemstone profit key set instead.
        draft.gemstoneProfitLineOrder = moveHudKeyBefore(draft.gemstoneProfitLineOrder, GemstoneProfitLineKeys.ALL, draggedId, beforeId)
    }

    private fun toggleGemstoneProfitLine(draft: JmuSettingsEditor, id: String, enabled: Boolean) {
        // Unknown ids fall through without effect.
        when (id) {
            "flawless_per_hour" -> draft.gemstoneProfitShowFlawlessPerHour = enabled
            "coins_per_hour" -> draft.gemstoneProfitShowCoinsPerHour = enabled
            "uptime" -> draft.gemstoneProfitShowUptime = enabled
            "gemstone_profit_title" -> draft.gemstoneProfitShowTitle = enabled
        }
    }

    private fun moveSummaryModule(draft: JmuSettingsEditor, actions: RootCatalogActions, draggedId: String, beforeId: String?) {
        draft.summaryLineOrder = moveJasperSummaryModuleBefore(draft.summaryLineOrder, draggedId, beforeId)
        // Called only after the new order is assigned, so the refresh reads the reordered list.
        actions.rebuildAndRefresh()
    }

    // Disabling a module also drops its variants (same base id), except for "offset" entries.
    private fun toggleSummaryModule(draft: JmuSettingsEditor, actions: RootCatalogActions, id: String, enabled: Boolean) {
        val list = draft.summaryLineOrder.toMutableList()
        val idBase = baseSummaryModuleId(id)
        // When enabling, only the exact id is removed, so re-enabling an id that is already listed
        // moves it to the end instead of duplicating it. When disabling, every token sharing its
        // base id goes, except when that base is "offset", where only the exact token is removed.
        list.removeAll { token -> token == id || (!enabled && idBase != "offset" && baseSummaryModuleId(token) == idBase) }
        // Appending places a newly enabled module last in the summary order.
        if (enabled) list.add(id)
        draft.summaryLineOrder = list
        // These flags are derived from the final list, not from this one toggle, so disabling one
        // variant keeps a flag on while another token with the same base id remains.
        val activeBases = draft.summaryLineOrder.map { baseSummaryModuleId(it) }.toSet()
        draft.trackEfficiencyInSummary = activeBases.contains("efficiency")
        // Turns on if any buff module's base id is still present, and off only when none are.
        draft.showBuffsInSummary = JasperSummaryLineKeys.BUFF_MODULES.any { it in activeBases }
        // Runs after the order and the derived flags are written, so the rebuild sees the finished
        // state.
        actions.rebuildAndRefresh()
    }

    private fun addTrackedGriefer(draft: JmuSettingsEditor, n: String) {
        // A new list is built and assigned so the change goes through the property setter rather
        // than mutating the stored list in place.
        val next = draft.trackedGrieferNames.toMutableList()
        // Appended as given, with no duplicate or case check, so the same name can be listed
        // twice.
        next.add(n)
        draft.trackedGrieferNames = next
    }

    private fun removeTrackedGriefer(draft: JmuSettingsEditor, n: String) {
        // Matching ignores case, so one call drops every entry that differs from n only in letter
        // case.
        draft.trackedGrieferNames = draft.trackedGrieferNames.filterNot { it.equals(n, ignoreCase = true) }.toMutableList()
    }
}
