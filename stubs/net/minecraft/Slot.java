// Stand-in for Minecraft: one container slot holding an item stack.
package net.minecraft;

public class Slot {
    public class_1799 stack;

    public Slot(class_1799 stack) {
        this.stack = stack;
    }

    public class_1799 method_7677() {
        return stack;
    }
}
