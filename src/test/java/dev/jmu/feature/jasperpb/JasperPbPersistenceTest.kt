package dev.jmu.feature.jasperpb

import dev.jmu.data.JasperRun
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class JasperPbPersistenceTest {
    private fun run(timestamp: Long, fines: Double) = JasperRun(
        timestamp = timestamp,
        shaftTypeId = "jasper",
        totalGemstones = 40,
        lapisCorpses = 2,
        mineshaftMayhem = true,
        mineshaftEvent = "2x Powder",
        skyMallBuff = false,
        mayhemPerk = "Mining Speed",
        durationSeconds = 90,
        finesCount = fines,
        efficiencyPercent = 75.5f,
    )

    @Test
    fun `trimming keeps the ten newest and drops the fewest fines first`() {
        val history = mutableListOf(run(1L, 9.0), run(2L, 1.0), run(3L, 1.0))
        history += (4L..13L).map { run(it, 0.5) }
        JasperPbPersistence.trimHistory(history, 11)
        assertEquals(listOf(1L) + (4L..13L).toList(), history.map { it.timestamp })
    }
}
