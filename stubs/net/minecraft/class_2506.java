// Stand-in for Minecraft: a stained glass pane block.
package net.minecraft;

public class class_2506 extends class_2248 {
    public class_2506(class_2960 id) {
        super(id);
    }
}
