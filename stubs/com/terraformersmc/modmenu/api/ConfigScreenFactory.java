// Stand-in for Mod Menu (com.terraformersmc.modmenu.api): makes the config screen that returns to parent.
package com.terraformersmc.modmenu.api;

import net.minecraft.class_437;

@FunctionalInterface
public interface ConfigScreenFactory<S> {
    S create(class_437 parent);
}
