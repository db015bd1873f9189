// Stand-in for Minecraft: a level (its blocks by position).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    public static final class_2680 AIR = class_2248.of("air").state;

    public final Map<class_2338, class_2680> blocks = new HashMap<>();
    public boolean client = true;
    public int bottomY = 0;
    public int height = 256;

    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public int method_31607() {
        return bottomY;
    }

    public int method_31605() {
        return height;
    }

    /** True on the client side. */
    public boolean method_8608() {
        return client;
    }
}
