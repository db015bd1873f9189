/*
 * Watches container packets while a class_476 screen is open and looks through item names and lore
 * for a Skymall buff, then pushes any change into PickaxeSkymallStateTracker. Both handlers share
 * SkymallMenuScannerState. Its successfullyScannedMs, together with the screen title, decides
 * through SkymallMenuScannerSupport.shouldScan whether to scan at all. A full-contents packet
 * stops at the first item that yields a buff. A slot packet is scanned only when its id equals the
 * open handler's field_7763.
 */
package dev.jmu.feature.skymall

import dev.jmu.JMUMod
import dev.jmu.feature.PickaxeSkymallStateTracker
import net.minecraft.class_1799
import net.minecraft.class_2649
import net.minecraft.class_2653
import net.minecraft.class_310
import net.minecraft.class_476
import net.minecraft.class_9334

object SkymallMenuScannerController {

    fun onContainerContentPacket(state: SkymallMenuScannerState, packet: class_2649) {
        val client = class_310.method_1551()
        val screen = client.field_1755
        if (screen !is class_476) return

        val now = System.currentTimeMillis()
        if (!SkymallMenuScannerSupport.shouldScan(
                state.successfullyScannedMs,
                now,
                screen.method_25440().string
            )
        ) {
            return
        }

        // Stops at the first stack that gives a buff, and later stacks are not looked at.
        for (stack in packet.comp_3839()) {
            if (scanStackForSkymall(stack)) {
                state.successfullyScannedMs = now
                return
            }
        }
    }

    fun onContainerSlotPacket(state: SkymallMenuScannerState, packet: class_2653) {
        val client = class_310.method_1551()
        val screen = client.field_1755
        if (screen !is class_476) return
        // Ignores slot updates whose id differs from the open screen handler's.
        if (packet.method_11452() != screen.method_17577().field_7763) return

        val now = System.currentTimeMillis()
        if (!SkymallMenuScannerSupport.shouldScan(
                state.successfullyScannedMs,
                now,
                screen.method_25440().string
            )
        ) {
            return
        }

        if (scanStackForSkymall(packet.method_11449())) {
            state.successfullyScannedMs = now
        }
    }

    private fun scanStackForSkymall(stack: class_1799): Boolean {
        if (stack.method_7960()) return false
        val detection = SkymallMenuScannerSupport.detectBuff(collectSearchText(stack)) ?: return false
        // Logs and forces the buff only when it differs from the tracker's raw value. A match
        // still returns true, so the scan timestamp is refreshed.
        if (PickaxeSkymallStateTracker.rawCurrentBuff != detection.buff) {
            JMUMod.LOGGER.info(
                "Skymall detection method=hotm_menu buff={} text={}",
                detection.buff.name,
                detection.matchedText
            )
            PickaxeSkymallStateTracker.forceSetBuff(detection.buff)
        }
        return true
    }

    /**
     * The item name comes first, then each lore line as its own entry.
     */
    private fun collectSearchText(stack: class_1799): List<String> {
        val texts = ArrayList<String>(8)
        texts += stack.method_7964().string
        val lore = stack.method_58694(class_9334.field_49632)
        if (lore != null) {
            for (line in lore.comp_2400()) {
                texts += line.string
            }
        }
        return texts
    }
}
