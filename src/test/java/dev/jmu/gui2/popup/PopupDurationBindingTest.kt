/*
 * Checks that the popup duration binding clamps each field to its own range and writes the
 * defaults back through its setters.
 */
package dev.jmu.gui2.popup

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PopupDurationBindingTest {
    @Test
    fun valuesAreClampedPerFieldAndResetAllRestoresTheDefaults() {
        val stored = intArrayOf(1, 1, 1)
        val binding = PopupDurationBinding(
            PopupDurationId.CORPSE, "Corpse", PopupDurationDefaults(4, 40, 16),
            { stored[0] }, { stored[0] = it }, { stored[1] }, { stored[1] = it }, { stored[2] }, { stored[2] = it },
        )
        binding.set(PopupDurationField.FADE_IN, 500)
        binding.set(PopupDurationField.STAY, 500)
        binding.set(PopupDurationField.FADE_OUT, -3)
        // FADE_IN tops out at 100 and STAY at 200, while FADE_OUT stops at 0.
        assertEquals(listOf(100, 200, 0), PopupDurationField.entries.map { binding.get(it) })

        binding.resetAll()
        assertEquals(listOf(4, 40, 16), stored.toList())
    }
}
