// Stand-in for Fabric API: registers key bindings (every class_304 is already in class_304.ALL).
package net.fabricmc.fabric.api.client.keybinding.v1;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        // Returns the binding without registering or checking it; Fabric API's helper rejects a
        // second binding with the same translation key.
        return binding;
    }
}
