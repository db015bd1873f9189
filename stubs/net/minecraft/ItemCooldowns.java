// Stand-in for Minecraft: a player's item cooldowns (fraction left, per item).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    public final Map<Item, Float> progress = new HashMap<>();

    public boolean method_7904(class_1799 stack) {
        return method_7905(stack, 0f) > 0f;
    }

    public float method_7905(class_1799 stack, float partialTick) {
        // partialTick is ignored; Minecraft uses it to interpolate the fraction between ticks.
        return progress.getOrDefault(stack.item, 0f);
    }
}
