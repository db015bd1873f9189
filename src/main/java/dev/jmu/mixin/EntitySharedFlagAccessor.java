/*
 * Lets callers cast a class_1297 instance to this interface and call its private method_5729 with
 * an int flag and a boolean.
 */
package dev.jmu.mixin;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1297.class)
public interface EntitySharedFlagAccessor {
    @Invoker("method_5729")
    void jmu$setSharedFlag(int flag, boolean enabled);
}
