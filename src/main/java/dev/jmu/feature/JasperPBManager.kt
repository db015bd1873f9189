/*
 * Owns one JasperPbState and swaps its default settings and snapshot providers for live ones in
 * bindSettings. init first loads the saved runs and then registers a tick hook, a chat hook and a
 * ServerIdDetector listener. The listener starts and ends shafts as the detected mineshaft type
 * changes. The debug methods set debugMode and pretendJasper, which change or silence what that
 * listener does. debugSnapshot scrapes the tab list into a throwaway state and stores a
 * zero-duration run in the shared history. deleteRun also changes that history, and both methods
 * save it right away.
 */
package dev.jmu.feature

import dev.jmu.JMUMod
import dev.jmu.app.GameSnapshot
import dev.jmu.app.JmuServices
import dev.jmu.config.model.CampfireSettings
import dev.jmu.config.model.GeneralSettings
import dev.jmu.config.model.JasperSettings
import dev.jmu.data.JasperRun
import dev.jmu.data.MineshaftType
import dev.jmu.data.ShaftPbType
import dev.jmu.feature.jasperpb.JasperPbController
import dev.jmu.feature.jasperpb.JasperPbPersistence
import dev.jmu.feature.jasperpb.JasperPbRunState
import dev.jmu.feature.jasperpb.JasperPbState
import dev.jmu.feature.jasperpb.JasperPbSupport
import dev.jmu.util.JmuChat
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents
import net.minecraft.class_124
import net.minecraft.class_2338
import net.minecraft.class_2561
import net.minecraft.class_2680
import net.minecraft.class_310

object JasperPBManager {
    private val state = JasperPbState()
    /**
     * These defaults are used until bindSettings runs.
     */
    private var generalSettingsProvider: () -> GeneralSettings = { GeneralSettings() }
    private var jasperSettingsProvider: () -> JasperSettings = { JasperSettings() }
    private var campfireSettingsProvider: () -> CampfireSettings = { CampfireSettings() }
    private var snapshotProvider: () -> GameSnapshot = { GameSnapshot.EMPTY }

    fun bindSettings(services: JmuServices) {
        generalSettingsProvider = { services.settings.current.general }
        jasperSettingsProvider = { services.settings.current.jasper }
        campfireSettingsProvider = { services.settings.current.campfire }
        // Each provider reads the current value when it is invoked, not when it is bound.
        snapshotProvider = { services.snapshots.current }
    }

    val isTracking: Boolean get() = state.isTracking
    val isDebugMode: Boolean get() = state.debugMode
    internal val currentSummaryType: ShaftPbType?
        get() = JasperPbSupport.summaryTypeFor(state.currentMineshaft)
    /**
     * This returns the live list. Changes made through it are not saved until saveRuns or another
     * saving method runs.
     */
    val history: MutableList<JasperRun> get() = state.history

    fun init() {
        // Runs are loaded before any listener is registered, so the history is filled before the
        // first tick or message is handled.
        JasperPbPersistence.loadRuns(state)

        ClientTickEvents.END_CLIENT_TICK.register { client: class_310 ->
            JasperPbController.onTick(
                state,
                client,
                generalSettingsProvider(),
                jasperSettingsProvider(),
                campfireSettingsProvider(),
                snapshotProvider()
            )
        }

        // The overlay flag is ignored, so every game message reaches the corpse-loot handler and
        // then the efficiency handler, in that order.
        ClientReceiveMessageEvents.GAME.register { message, _ ->
            JasperPbController.onCorpseLootMessage(state, message.string)
            JasperPbController.onEfficiencyGameMessage(
                state,
                message.string,
                generalSettingsProvider(),
                jasperSettingsProvider()
            )
        }

        // In debug mode every type change is ignored. In pretend mode only a null type is acted
        // on, and it ends the fake shaft. In all other cases a trackable type starts a shaft.
        ServerIdDetector.listeners.add { type: MineshaftType? ->
            if (state.debugMode) return@add
            if (state.pretendJasper) {
                if (type == null) {
                    if (state.currentMineshaft != null) {
                        val mc = class_310.method_1551()
                        JasperPbController.endShaft(
                            state,
                            completedSuccessfully = false,
                            client = mc,
                            settings = jasperSettingsProvider(),
                            generalSettings = generalSettingsProvider(),
                            campfireSettings = campfireSettingsProvider()
                        )
                        // The flag is cleared only when a shaft was actually ended. If
                        // currentMineshaft is already null, pretend mode stays on.
                        state.pretendJasper = false
                    }
                }
                return@add
            }

            val settings = jasperSettingsProvider()
            val shouldTrack = JasperPbSupport.shouldTrackMineshaft(type, settings)

            if (shouldTrack && type != null) {
                // A repeat detection of the current type does nothing, so the running shaft is not
                // restarted.
                if (state.currentMineshaft == type) return@add
                // When one tracked type replaces another, for example a shaft active and a
                // different trackable type reported, the old shaft ends unsuccessfully with
                // transitioning = true and the new one starts right after.
                if (state.currentMineshaft != null) {
                    val mc = class_310.method_1551()
                    JasperPbController.endShaft(
                        state,
                        completedSuccessfully = false,
                        client = mc,
                        settings = settings,
                        generalSettings = generalSettingsProvider(),
                        campfireSettings = campfireSettingsProvider(),
                        transitioning = true
                    )
                }
                val mc = class_310.method_1551()
                JasperPbController.startShaft(state, type, mc)
            } else if (state.currentMineshaft != null) {
                val mc = class_310.method_1551()
                JasperPbController.endShaft(
                    state,
                    completedSuccessfully = false,
                    client = mc,
                    settings = settings,
                    generalSettings = generalSettingsProvider(),
                    campfireSettings = campfireSettingsProvider()
                )
            }
        }
    }

    internal fun notifyMiningActivity() {
        JasperPbController.notifyMiningActivity(state)
    }

    fun onEfficiencyAttackBlock(blockState: class_2680, pos: class_2338) {
        JasperPbController.onEfficiencyAttackBlock(state, blockState, pos, jasperSettingsProvider())
    }

    fun onEfficiencyBlockUpdate(pos: class_2338, newState: class_2680) {
        JasperPbController.onEfficiencyBlockUpdate(state, pos, newState, jasperSettingsProvider())
    }

    fun saveRuns() {
        JasperPbPersistence.saveRuns(state, jasperSettingsProvider())
    }

    fun deleteRun(run: JasperRun): Boolean {
        // A run must match both on timestamp and by equality. Only the first match is removed, and
        // the history is saved only when something was removed.
        val index = state.history.indexOfFirst { it.timestamp == run.timestamp && it == run }
        if (index == -1) return false
        state.history.removeAt(index)
        JasperPbPersistence.saveRuns(state, jasperSettingsProvider())
        return true
    }

    fun printToParty(run: JasperRun) {
        // This honours the printToParty setting; forcePrintToParty below skips that check.
        if (!jasperSettingsProvider().printToParty) return
        JasperPbController.printToParty(run, jasperSettingsProvider())
    }

    fun forcePrintToParty(run: JasperRun) {
        JasperPbController.forcePrintToParty(run, jasperSettingsProvider())
    }

    fun debugStartShaft() {
        // With debugMode on, the detector listener ignores all type changes, so detection cannot
        // end this shaft.
        state.debugMode = true
        state.pretendJasper = false
        val type = MineshaftType.JASP_1
        val mc = class_310.method_1551()
        JasperPbController.startShaft(state, type, mc)
    }

    fun debugPretendShaft() {
        state.debugMode = false
        // A shaft is started only from IDLE, so an existing run is kept. currentMineshaft is then
        // forced to JASP_1 in every case, and pretendJasper makes the listener end it only on a
        // null type.
        if (state.state == JasperPbRunState.IDLE) {
            val type = MineshaftType.JASP_1
            val mc = class_310.method_1551()
            JasperPbController.startShaft(state, type, mc)
        }
        state.pretendJasper = true
        state.currentMineshaft = MineshaftType.JASP_1
    }

    fun debugEndShaft() {
        val mc = class_310.method_1551()
        // The shaft is ended with transitioning = true, and then both flags are cleared so the
        // detector listener handles type changes normally again.
        JasperPbController.endShaft(
            state,
            completedSuccessfully = false,
            client = mc,
            settings = jasperSettingsProvider(),
            generalSettings = generalSettingsProvider(),
            campfireSettings = campfireSettingsProvider(),
            transitioning = true
        )
        state.debugMode = false
        state.pretendJasper = false
    }

    /**
     * Captures a single snapshot of the active Jasper PB observation, appends it to the persisted
     * run history, and returns ready-to-render chat lines. The tab list is scraped into a temporary
     * state; only the looted-corpse count is carried over from the live run.
     */
    fun debugSnapshot(): List<class_2561> {
        // A lapis count of -1 means the scrape found none, and the run below then records 0 for
        // it.
        val tempState = JasperPbState().apply {
            // Carry over the live run's looted-corpse count.
            initialLapisCount = -1
            liveLapisCount = -1
            // When no run is active, the count is 0.
            lootedCorpseCount = if (JasperPBManager.state.state != JasperPbRunState.IDLE) JasperPBManager.state.lootedCorpseCount else 0
            this.state = JasperPbRunState.IN_SHAFT
        }
        val snapshot = snapshotProvider()

        // Log the raw tab list so the scrape can be checked in latest.log
        JMUMod.LOGGER.info("[JasperDebug] Tab lines count: ${snapshot.tabLines.size}")
        for ((idx, line) in snapshot.tabLines.withIndex()) {
            JMUMod.LOGGER.info("[JasperDebug] tabLine[$idx]: '$line'")
        }
        JMUMod.LOGGER.info("[JasperDebug] tabHeader: '${snapshot.tabHeader}'")
        JMUMod.LOGGER.info("[JasperDebug] tabFooter: '${snapshot.tabFooter}'")

        // The scrape writes only into tempState, and the live run state is not changed.
        JasperPbSupport.scrapeTablist(tempState, snapshot)
        JMUMod.LOGGER.info("[JasperDebug] After scrape: lapis=${tempState.initialLapisCount} mayhem=${tempState.detectedMayhem}(${tempState.mayhemPerk}) skymall=${tempState.detectedSkyMall}(${tempState.skymallPerk}) event=${tempState.detectedEvent}")

        val settings = jasperSettingsProvider()
        val now = System.currentTimeMillis()
        val summaryType = currentSummaryType
        // If the current mineshaft has no summary type, the run is filed under the JASPER key.
        val typeKey = summaryType?.key ?: ShaftPbType.JASPER.key

        // Duration and gemstones are zero and the note marks the entry as a debug snapshot.
        val run = JasperRun(
            timestamp = now,
            shaftTypeId = typeKey,
            durationSeconds = 0,
            totalGemstones = 0,
            lapisCorpses = if (tempState.initialLapisCount == -1) 0 else tempState.initialLapisCount,
            mineshaftMayhem = tempState.detectedMayhem,
            mineshaftEvent = tempState.detectedEvent,
            skyMallBuff = tempState.detectedSkyMall,
            skymallPerk = tempState.skymallPerk,
            mayhemPerk = tempState.mayhemPerk,
            frontLoaded = settings.frontLoaded,
            note = "Debug Snapshot"
        )
        // The run is added to the live history and saved at once, so each call adds one persisted
        // entry.
        state.history.add(run)
        JasperPbPersistence.saveRuns(state, settings)

        val lines = mutableListOf<class_2561>()
        lines += JmuChat.prefixed("Debug snapshot saved (${snapshot.tabLines.size} tab lines scraped):", class_124.field_1075)
        lines += debugSnapshotLine("Lapis", run.lapisCorpses.toString())
        if (run.skyMallBuff) {
            // When the perk was not identified, the line shows "Active".
            val buff = run.skymallPerk ?: "Active"
            lines += debugSnapshotLine("SkyMall", buff)
        }
        if (run.mineshaftMayhem) {
            val perk = run.mayhemPerk ?: "Active"
            lines += debugSnapshotLine("Mayhem", perk)
        }
        run.mineshaftEvent?.let { lines += debugSnapshotLine("Mining Event", it) }
        // The "Buffs: None" line appears only when SkyMall, Mayhem and a mining event are all
        // absent.
        if (!run.skyMallBuff && !run.mineshaftMayhem && run.mineshaftEvent == null) {
            lines += debugSnapshotLine("Buffs", "None")
        }
        // Point the user at the tab dump in the log
        lines += class_2561.method_43470("  (Full tab dump written to latest.log; search for [JasperDebug])")
            .method_27692(class_124.field_1063)
        return lines
    }

    /**
     * The label and the value get separate formatting, and the value is appended to the label
     * text.
     */
    private fun debugSnapshotLine(label: String, value: String): class_2561 =
        class_2561.method_43470("  $label: ").method_27692(class_124.field_1080)
            .method_10852(class_2561.method_43470(value).method_27692(class_124.field_1068))
}
