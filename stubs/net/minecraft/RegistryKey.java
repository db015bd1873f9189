// Stand-in for Minecraft: a registry key (here only a dimension id).
package net.minecraft;

public class RegistryKey {
    public final class_2960 id;

    public RegistryKey(class_2960 id) {
        this.id = id;
    }

    public class_2960 method_29177() {
        return id;
    }
}
