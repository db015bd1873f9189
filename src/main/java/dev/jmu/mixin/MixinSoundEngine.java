/*
 * Stops one sound by path: while the muteCorpses option is on, a class_1144.method_4873 call for
 * block.note_block.harp returns null before the method body runs. Every other sound, and any sound
 * while the option is off, proceeds unchanged.
 */
package dev.jmu.mixin;

import dev.jmu.compat.mc.McCompat;
import dev.jmu.config.JMUConfig;

import net.minecraft.class_1113;
import net.minecraft.class_1144;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1144.class)
public class MixinSoundEngine {

    @Inject(method = "method_4873", at = @At("HEAD"), cancellable = true)
    private void onPlaySound(class_1113 sound, CallbackInfoReturnable<Object> cir) {
        String path = McCompat.soundPath(sound);

        if (JMUConfig.INSTANCE.getMuteCorpses()) {
            if (path.equals("block.note_block.harp")) {
                cir.setReturnValue(null);
            }
        }
    }
}
