/*
 * Lets the precision mining tracker see particle instances at two points. After method_3056
 * returns, the hook reports the built particle together with the options and position that were
 * requested. Before method_3058 runs, it reports any particle handed straight to class_702. The
 * velocity arguments of method_3056 are not passed on.
 */
package dev.jmu.mixin.precision;

import dev.jmu.feature.precisionparticle.PrecisionMiningParticleTracker;

import net.minecraft.class_2394;
import net.minecraft.class_702;
import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Tracks the particle instance that Minecraft constructed. Also covers particles
 * added to the ParticleEngine directly.
 */
@Mixin(class_702.class)
public abstract class MixinParticleEnginePrecisionMiningParticles
{
    @Inject(method = "method_3056", at = @At("RETURN"))
    private void jmu$trackCreatedParticle
    (
        class_2394 particleOptions,
        double x,
        double y,
        double z,
        double xd,
        double yd,
        double zd,
        CallbackInfoReturnable<class_703> cir
    )
    {
        // The hook reads at RETURN so that the tracker gets the instance method_3056 produced, and
        // it forwards that value unchanged.
        class_703 particle = cir.getReturnValue();
        PrecisionMiningParticleTracker.getInstance()
                .observeCreatedParticle(particle, particleOptions, x, y, z);
    }

    @Inject(method = "method_3058", at = @At("HEAD"))
    private void jmu$observeDirectParticleAdd(class_703 particle, CallbackInfo ci)
    {
        PrecisionMiningParticleTracker.getInstance().observeEngineAdd(particle);
    }
}
