/*
 * Holds the mutable state of Jasper run tracking as public fields with defaults: tracking flags,
 * the current JasperPbRunState, shaft timing, lapis and corpse counts, detected perks, and
 * pending-finalize and correction bookkeeping.
 */
package dev.jmu.feature.jasperpb

import dev.jmu.data.JasperRun
import dev.jmu.data.MineshaftType
import dev.jmu.feature.efficiency.EfficiencyTrackerState

class JasperPbState {
    var isTracking = false
    var debugMode = false
    var pretendJasper = false
    var state = JasperPbRunState.IDLE

    var shaftEntryTime = 0L
    var sessionStartTime = 0L
    var currentMineshaft: MineshaftType? = null

    var initialLapisCount = -1
    var liveLapisCount = -1
    var lootedCorpseCount = 0
    var detectedMayhem = false
    var detectedSkyMall = false
    var detectedEvent: String? = null
    var skymallPerk: String? = null
    var mayhemPerk: String? = null
    val efficiencyState = EfficiencyTrackerState()

    /**
     * JasperPbPersistence.loadRuns refills this list in place and saveRuns trims it before
     * writing, so the list object is never swapped.
     */
    val history = mutableListOf<JasperRun>()

    var lastPartyPrintTime = 0L
    var pendingFinalizeRequestedAt = 0L
    var pendingRunEndAt = 0L
    var pendingPremature = false
    var awaitingCorrectionRun: JasperRun? = null
    var awaitingCorrectionDeadline = 0L
    var awaitingCorrectionEstimatedFines = 0.0
}
