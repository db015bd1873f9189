// Stand-in for Minecraft: packet "one container slot changed".
package net.minecraft;

public class class_2653 {
    private final int containerId;
    public final int slot;
    private final class_1799 stack;

    public class_2653(int containerId, int slot, class_1799 stack) {
        this.containerId = containerId;
        this.slot = slot;
        this.stack = stack;
    }

    public int method_11452() {
        return containerId;
    }

    public class_1799 method_11449() {
        return stack;
    }
}
