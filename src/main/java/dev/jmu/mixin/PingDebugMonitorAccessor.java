/*
 * Lets callers cast a class_8761 instance to this interface and read its private class_9191 field,
 * field_45949.
 */
package dev.jmu.mixin;

import net.minecraft.class_8761;
import net.minecraft.class_9191;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_8761.class)
public interface PingDebugMonitorAccessor {
    @Accessor("field_45949")
    class_9191 getDelayTimer();
}
