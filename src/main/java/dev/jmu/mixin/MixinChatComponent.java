/*
 * Gives outside code read access to two list fields of class_338 and a way to call its
 * method_44813; the element types stay wildcards.
 */
package dev.jmu.mixin;

import java.util.List;

import net.minecraft.class_338;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_338.class)
public interface MixinChatComponent {

    @Accessor("field_2061")
    List<?> getAllMessages();

    @Accessor("field_2064")
    List<?> getTrimmedMessages();

    @Invoker("method_44813")
    void invokeRefresh();
}
