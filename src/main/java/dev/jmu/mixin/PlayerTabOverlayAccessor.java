/*
 * Gives read access to two class_2561 fields of class_355, field_2153 and field_2154, once an
 * instance is cast to this interface.
 */
package dev.jmu.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_355;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_355.class)
public interface PlayerTabOverlayAccessor {
    @Accessor("field_2153")
    class_2561 getHeader();

    @Accessor("field_2154")
    class_2561 getFooter();
}
