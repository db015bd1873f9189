/*
 * Cancels class_329.method_1736 at its start whenever the open screen's simple class name is one
 * of five listed names, so that method's body is skipped while such a screen is open. With no
 * screen open it runs as normal. The mixin is applied with priority 1.
 */
package dev.jmu.mixin;

import net.minecraft.class_310;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_329.class, priority = 1)
public class MixinGui {

    private boolean isCrosshairHiddenScreen() {
        if (class_310.method_1551().field_1755 == null) return false;
        String screenName = class_310.method_1551().field_1755.getClass().getSimpleName();
        return screenName.equals("JMUConfigScreen2") || screenName.equals("JMUStandaloneConfigScreen") || screenName.equals("RouteManagerScreen2") || screenName.equals("RouteEditorScreen2") || screenName.equals("JasperPBHistoryScreen2");
    }

    @Inject(method = "method_1736", at = @At("HEAD"), cancellable = true)
    private void hideCrosshairInJMUConfig(CallbackInfo ci) {
        if (isCrosshairHiddenScreen()) {
            ci.cancel();
        }
    }
}
