/*
 * Holds the time, in milliseconds, of the last successful Sky Mall menu scan.
 */
package dev.jmu.feature.skymall

class SkymallMenuScannerState {
    var successfullyScannedMs: Long = 0L
}
