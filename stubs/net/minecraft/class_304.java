// Stand-in for Minecraft: a key binding (held state and queued presses; the host presses it).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    /** Every key binding made, in order. */
    public static final List<class_304> ALL = new ArrayList<>();

    public final String name;
    public class_3675.class_306 key;
    public final class_11900 category;
    public boolean held;
    public int queuedPresses;

    public class_304(String name, int code, class_11900 category) {
        this.name = name;
        this.key = class_3675.class_307.field_1668.method_1447(code);
        this.category = category;
        ALL.add(this);
    }

    /** Host helper: the binding with that name, or null. */
    public static class_304 byName(String name) {
        for (class_304 binding : ALL) if (binding.name.equals(name)) return binding;
        return null;
    }

    /** Host helper: one press (queued until the mod reads it). */
    public void press() {
        queuedPresses++;
    }

    /** Takes one queued press. */
    public boolean method_1436() {
        if (queuedPresses == 0) return false;
        queuedPresses--;
        return true;
    }

    public boolean method_1434() {
        return held;
    }

    public void method_1422(class_3675.class_306 key) {
        this.key = key;
    }

    /** Bindings are looked up by name here, so nothing needs rebuilding after a rebind. */
    public static void method_1426() {
    }

    /** A key binding category. */
    public record class_11900(class_2960 id) {
    }
}
