// Stand-in for Minecraft: a holder of a registry value.
package net.minecraft;

/**
 * A plain class with a public value field, while Minecraft's holder is an interface.
 */
public class class_6880<T> {
    public final T value;

    public class_6880(T value) {
        this.value = value;
    }
}
