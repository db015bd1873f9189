// Stand-in for Minecraft: a stained glass block.
package net.minecraft;

public class class_2504 extends class_2248 {
    public class_2504(class_2960 id) {
        super(id);
    }
}
