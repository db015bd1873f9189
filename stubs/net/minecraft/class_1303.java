// Stand-in for Minecraft: an entity kind the hitbox renderer skips (real kind not known here).
package net.minecraft;

public class class_1303 extends class_1297 {
    public class_1303(class_1299<?> type, class_1937 level) {
        super(type, level);
    }
}
