package dev.jmu.data

/**
 * Stored data for a single Jasper run.
 */
data class JasperRun(
    val timestamp: Long,
    val shaftTypeId: String? = null,
    val totalGemstones: Int,
    val lapisCorpses: Int,
    val mineshaftMayhem: Boolean,
    val mineshaftEvent: String?,
    val skyMallBuff: Boolean,
    val skymallPerk: String? = null,
    val mayhemPerk: String? = null,
    val campfiresUsed: Int = 0,
    val frontLoaded: Boolean = false,
    val durationSeconds: Long,
    val miningDurationSeconds: Long = 0,
    val saveAsPB: Boolean = false,
    val estimatedProfit: Long = 0,
    val finesCount: Double = 0.0,
    val efficiencyPercent: Float? = null,
    val note: String? = null,
)
