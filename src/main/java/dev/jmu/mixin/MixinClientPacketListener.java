/*
 * Hooks five packet-handling methods of class_634 at their return, so each feature sees a packet
 * only after the game's own handling has run. Single-block and multi-block updates both reach
 * EfficiencyTracker and then FlowstateTracker as position and state pairs. Particle packets go to
 * PrecisionMinerHelper and then MineshaftPortalLocator. Full container contents and single-slot
 * changes go to two separate SkymallMenuScanner methods.
 */
package dev.jmu.mixin;

import dev.jmu.feature.EfficiencyTracker;
import dev.jmu.feature.FlowstateTracker;
import dev.jmu.feature.MineshaftPortalLocator;
import dev.jmu.feature.PrecisionMinerHelper;
import dev.jmu.feature.SkymallMenuScanner;

import net.minecraft.class_2626;
import net.minecraft.class_2637;
import net.minecraft.class_2649;
import net.minecraft.class_2653;
import net.minecraft.class_2675;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class MixinClientPacketListener {

    @Inject(method = "method_11136", at = @At("RETURN"))
    private void onHandleBlockUpdate(class_2626 packet, CallbackInfo ci) {
        EfficiencyTracker.INSTANCE.onBlockUpdatePacket(packet.method_11309(), packet.method_11308());
        FlowstateTracker.INSTANCE.onBlockUpdatePacket(packet.method_11309(), packet.method_11308());
    }

    @Inject(method = "method_11100", at = @At("RETURN"))
    private void onHandleChunkBlocksUpdate(class_2637 packet, CallbackInfo ci) {
        // method_30621 calls the lambda once for each changed position in the packet, so both
        // trackers get the same per-block calls as for a single block update.
        packet.method_30621((pos, state) -> {
            EfficiencyTracker.INSTANCE.onBlockUpdatePacket(pos, state);
            FlowstateTracker.INSTANCE.onBlockUpdatePacket(pos, state);
        });
    }

    @Inject(method = "method_11077", at = @At("RETURN"))
    private void onHandleParticleEvent(class_2675 packet, CallbackInfo ci) {
        PrecisionMinerHelper.INSTANCE.onParticlePacket(packet);
        MineshaftPortalLocator.INSTANCE.onParticlePacket(packet);
    }

    @Inject(method = "method_11153", at = @At("RETURN"))
    private void onHandleContainerContent(class_2649 packet, CallbackInfo ci) {
        SkymallMenuScanner.INSTANCE.onContainerContentPacket(packet);
    }

    @Inject(method = "method_11109", at = @At("RETURN"))
    private void onHandleContainerSetSlot(class_2653 packet, CallbackInfo ci) {
        SkymallMenuScanner.INSTANCE.onContainerSlotPacket(packet);
    }
}
