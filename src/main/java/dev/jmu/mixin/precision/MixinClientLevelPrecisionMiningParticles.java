/*
 * Forwards each particle spawn request made through two spawn methods of class_638 to the
 * precision mining tracker and then to the mineshaft portal locator. Both hooks run at HEAD, so
 * both listeners see the request before the original method body runs, and they receive the same
 * options, position and velocity.
 */
package dev.jmu.mixin.precision;

import dev.jmu.feature.MineshaftPortalLocator;
import dev.jmu.feature.precisionparticle.PrecisionMiningParticleTracker;

import net.minecraft.class_2394;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tracks Minecraft's requested particle spawns at the head of the client level's spawn methods.
 */
@Mixin(class_638.class)
public abstract class MixinClientLevelPrecisionMiningParticles
{
    /**
     * The force and canSpawnOnMinimal flags are taken only to match the target method's
     * parameters, and neither listener receives them.
     */
    @Inject(method = "method_8466", at = @At("HEAD"))
    private void jmu$observeRequestedParticleSpawn
    (
        class_2394 particleOptions,
        boolean force,
        boolean canSpawnOnMinimal,
        double x,
        double y,
        double z,
        double xd,
        double yd,
        double zd,
        CallbackInfo ci
    )
    {
        PrecisionMiningParticleTracker.getInstance()
                .observeRequestedSpawn(particleOptions, x, y, z, xd, yd, zd);
        MineshaftPortalLocator.INSTANCE
                .onRequestedParticleSpawn(particleOptions, x, y, z, xd, yd, zd);
    }

    /**
     * This variant takes no flags, but it feeds the same two listeners with identical arguments,
     * so a request is handled the same way whichever method is called.
     */
    @Inject(method = "method_8406", at = @At("HEAD"))
    private void jmu$observeRequestedSimpleParticleSpawn
    (
        class_2394 particleOptions,
        double x,
        double y,
        double z,
        double xd,
        double yd,
        double zd,
        CallbackInfo ci
    )
    {
        PrecisionMiningParticleTracker.getInstance()
                .observeRequestedSpawn(particleOptions, x, y, z, xd, yd, zd);
        MineshaftPortalLocator.INSTANCE
                .onRequestedParticleSpawn(particleOptions, x, y, z, xd, yd, zd);
    }
}
