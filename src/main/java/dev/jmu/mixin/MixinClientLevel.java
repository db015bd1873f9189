/*
 * Forwards two class_638 events to feature singletons before the target methods run. Each
 * method_8441 call notifies PerformanceHUD, and each method_29089 call passes its gameTime to
 * PerformanceHUD and then to WillOWispTimer.
 */
package dev.jmu.mixin;

import dev.jmu.feature.PerformanceHUD;
import dev.jmu.feature.WillOWispTimer;

import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_638.class)
public class MixinClientLevel {

    @Inject(method = "method_8441", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        PerformanceHUD.INSTANCE.onClientTick();
    }

    @Inject(method = "method_29089", at = @At("HEAD"))
    private void onSetTimeFromServer(long gameTime, long dayTime, boolean tickDayTime, CallbackInfo ci) {
        PerformanceHUD.INSTANCE.onServerTimeUpdate(gameTime);
        WillOWispTimer.INSTANCE.onServerTimeUpdate(gameTime);
    }
}
