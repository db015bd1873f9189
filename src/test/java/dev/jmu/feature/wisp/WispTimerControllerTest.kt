/*
 * Calls the wisp timer controller directly with explicit clock values. Chat messages start and
 * stop the timer, server time updates feed a smoothed tick rate, and the mana parser reads
 * scoreboard text.
 */
package dev.jmu.feature.wisp

import dev.jmu.config.model.WispSettings
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WispTimerControllerTest {
    private val state = WispTimerState()
    private val settings = WispSettings()

    @Test
    fun placementChatNeedsAnAttemptWhileRemovedChatStartsFiveMinutesAndExpiryEndsThem() {
        val now = System.currentTimeMillis()
        WispTimerController.handleChat(state, "You placed a Will-o'-wisp!", settings, now)
        assertFalse(WispTimerSupport.isWispActive(state, now))

        WispTimerController.handleChat(state, "Your previous Will-o'-wisp was removed!", settings, now)
        // 6000 ticks is five minutes at 20 ticks a second; the tolerance allows one second either
        // way.
        assertEquals(6000.0, WispTimerSupport.remainingWispTicks(state, now), 20.0)

        WispTimerController.handleChat(state, "Your Will-o'-wisp has expired.", settings, now)
        assertFalse(WispTimerSupport.isWispActive(state, now))
        assertTrue(state.placeReminderUntilMs > now)
    }

    @Test
    fun serverTimeUpdatesSetTheTickRateAndTheClockStopsFortyTicksAfterTheLastOne() {
        WispTimerController.onServerTimeUpdate(state, 1000L, 10_000L)
        WispTimerController.onServerTimeUpdate(state, 1010L, 11_000L)
        // 10 ticks arrived in 1000 ms, a rate of 10, and the average moves a fifth of the way from
        // 20: 20·0.8 + 10·0.2 = 18. One second later the clock gives 1010 + 18 = 1028, but by 30
        // 000 ms it stops at 1010 + 40.
        assertEquals(18.0, state.ticksPerSecondEma, 1e-9)
        assertEquals(1028.0, WispTimerSupport.serverTicksNow(state, 12_000L), 1e-9)
        assertEquals(1050.0, WispTimerSupport.serverTicksNow(state, 30_000L), 1e-9)

        WispTimerController.onServerTimeUpdate(state, 9000L, 12_000L)
        // A jump of 7990 ticks in one second leaves the rate at exactly 20.
        assertEquals(20.0, state.ticksPerSecondEma, 1e-9)
    }

    @Test
    fun manaIsThePairMarkedWithTheManaSymbolNotTheHealthBeforeIt() {
        WispTimerSupport.updateManaFromText("§c1,500/1,500❤     §b800/1,000✎ Mana", state)
        assertEquals(listOf(800, 1000), listOf(state.lastKnownMana, state.lastKnownMaxMana))
    }
}
