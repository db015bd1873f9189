/*
 * At the start of class_310.method_1583, WillOWispTimer and then PickaxeAbilityTracker are
 * notified; this hook never cancels, so the original method always continues. At the start of
 * method_27022, a non-null color from PlayerOutlineRenderer makes the method return true at once;
 * otherwise the original check decides.
 */
package dev.jmu.mixin;

import dev.jmu.feature.PickaxeAbilityTracker;
import dev.jmu.feature.PlayerOutlineRenderer;
import dev.jmu.feature.WillOWispTimer;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Right-click hooks for the timers, and forced outlines for entities
 * that PlayerOutlineRenderer assigns a color to.
 */
@Mixin(class_310.class)
public class MixinMinecraft {

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void onStartUseItem(CallbackInfo ci) {
        WillOWispTimer.INSTANCE.onRightClickAttempt();
        PickaxeAbilityTracker.INSTANCE.onRightClick();
    }

    @Inject(method = "method_27022", at = @At("HEAD"), cancellable = true)
    private void jmu$forceTrackedPlayerOutlines(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        // Any non-null color counts; the color value itself is not used here.
        if (PlayerOutlineRenderer.INSTANCE.resolveOutlineColor(entity) != null) cir.setReturnValue(true);
    }
}
