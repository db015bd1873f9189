/*
 * Forwards container content packets and single-slot packets to SkymallMenuScannerController,
 * together with one state object shared by both calls. init does no setup of its own.
 */
package dev.jmu.feature

import dev.jmu.feature.skymall.SkymallMenuScannerController
import dev.jmu.feature.skymall.SkymallMenuScannerState

import net.minecraft.class_2649
import net.minecraft.class_2653

object SkymallMenuScanner {
    private val state = SkymallMenuScannerState()

    fun init() {
    }

    @Suppress("unused")
    fun onContainerContentPacket(packet: class_2649) {
        SkymallMenuScannerController.onContainerContentPacket(state, packet)
    }

    @Suppress("unused")
    fun onContainerSlotPacket(packet: class_2653) {
        SkymallMenuScannerController.onContainerSlotPacket(state, packet)
    }
}
