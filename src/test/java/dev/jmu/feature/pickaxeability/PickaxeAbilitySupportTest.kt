/*
 * Checks that clearing the mineshaft cooldown bonus can only lengthen a cast's cooldown, checks
 * the remaining-time format, and checks how PickaxeAbilityDrillParser reads drill parts from the
 * item's ExtraAttributes.
 */
package dev.jmu.feature.pickaxeability

import dev.jmu.feature.AbilityCastSnapshot
import dev.jmu.feature.AbilityId
import dev.jmu.feature.PickaxeAbilityDrillParser
import dev.jmu.feature.DrillAbilitySnapshot
import net.minecraft.CustomData
import net.minecraft.Item
import net.minecraft.class_1799
import net.minecraft.class_2487
import net.minecraft.class_9334
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PickaxeAbilitySupportTest {
    @Test
    fun leavingTheShaftOnlyLengthensTheCooldownAndTimesShowTwoDecimalsBelowTenSeconds() {
        val state = PickaxeAbilityState()
        val now = 100_000L
        // With mineshaftMult at 0.75, the stored 45,000 ms is 60 s times 0.75. Clearing the bonus
        // raises it to 60,000 ms.
        state.currentCast = AbilityCastSnapshot(
            AbilityId.PICKOBULUS, "Pickobulus", now, 2, 60.0, null, 0.0, false, 1.0, 1.0, 0.75, 45_000L, null,
        )
        PickaxeAbilitySupport.clearMineshaftCooldownBonus(state, now)
        assertEquals(60_000L, state.currentCast!!.finalCooldownMs)
        // A stored 70,000 ms is already above 60,000 ms, so clearing keeps it and the cooldown
        // never shortens.
        state.currentCast = state.currentCast!!.copy(mineshaftMult = 0.75, finalCooldownMs = 70_000L)
        PickaxeAbilitySupport.clearMineshaftCooldownBonus(state, now)
        assertEquals(70_000L, state.currentCast!!.finalCooldownMs)
        // Below 10 s the time shows two decimals, and from 10 s on it shows whole seconds, so
        // 10,500 ms shows as 10s.
        assertEquals("9.99s", PickaxeAbilitySupport.formatRemainingSeconds(9_999L))
        assertEquals("10s", PickaxeAbilitySupport.formatRemainingSeconds(10_500L))
    }

    @Test
    fun drillPartsComeFromTheItemDataTakingTheBestTankAndEngine() {
        val attributes = class_2487().put("drill_part_fuel_tank", "gemstone_fuel_tank")
            .put("drill_part_engine", "titanium_drill_engine").put("drill_part_upgrade_module", "goblin_omelette_blue_cheese")
        val drill = class_1799(Item.of("prismarine_shard"), 1)
            .set(class_9334.field_49628, CustomData(class_2487().put("ExtraAttributes", attributes)))
        assertEquals(DrillAbilitySnapshot(0.06, true, 2), PickaxeAbilityDrillParser.parse(drill))
        // An empty stack gives the snapshot with every value at its default.
        assertEquals(DrillAbilitySnapshot(0.0, false, 0), PickaxeAbilityDrillParser.parse(class_1799.field_8037))
    }
}
