// Stand-in for Minecraft: a registry, giving the id of an entry.
package net.minecraft;

public interface Registry<T> {
    class_2960 method_10221(T entry);
}
