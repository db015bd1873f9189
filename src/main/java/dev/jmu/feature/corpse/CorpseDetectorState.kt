/*
 * Mutable fields shared by the controller: scan progress and live detections, plus a frozen copy
 * of them for the popup and its timers.
 */
package dev.jmu.feature.corpse

class CorpseDetectorState {
    var displayTicks: Int = 0
    var displayTotalTicks: Int = 0
    var displayCounts: CorpseCounts? = null
    var displayMayhemPerk: String? = null
    var displayEvent: String? = null
    var scanTicks: Int = 0
    var detectedCounts: CorpseCounts? = null
    var mayhemPerk: String? = null
    var activeEvent: String? = null
    var popupShown: Boolean = false
}
