/*
 * Lets callers cast a class_634 instance to this interface and read its private class_8761 field,
 * field_45946.
 */
package dev.jmu.mixin;

import net.minecraft.class_634;
import net.minecraft.class_8761;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_634.class)
public interface ClientPacketListenerAccessor {
    @Accessor("field_45946")
    class_8761 getPingDebugMonitor();
}
