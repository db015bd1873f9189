// Stand-in for Minecraft: particle options (the particle type id).
package net.minecraft;

public class class_2394 {
    public final class_2960 type;

    public class_2394(class_2960 type) {
        this.type = type;
    }

    public class_2960 type() {
        return type;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
