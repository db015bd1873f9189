/*
 * Exposes three fields of class_703, one int and two floats, as read-only getters through a Mixin
 * accessor.
 */
package dev.jmu.mixin.precision;

import net.minecraft.class_703;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_703.class)
public interface ParticleAccessor
{
    @Accessor("field_3866")
    int jmu$getAge();

    @Accessor("field_3849")
    float jmu$getBbWidth();

    @Accessor("field_3867")
    float jmu$getBbHeight();
}
