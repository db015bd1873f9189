// Stand-in for Minecraft: the key of an item data component.
package net.minecraft;

public final class ComponentType<T> {
    public final String name;

    public ComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
