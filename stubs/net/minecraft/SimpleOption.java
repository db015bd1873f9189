// Stand-in for Minecraft: a game option holding one value.
package net.minecraft;

public class SimpleOption<T> {
    public T value;

    public SimpleOption(T value) {
        this.value = value;
    }

    public T method_41753() {
        return value;
    }

    public void method_41748(T value) {
        // No validation or change callback runs, unlike Minecraft's option.
        this.value = value;
    }
}
