// Stand-in for Minecraft: a block type, one instance per id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2248 {
    public static final Map<class_2960, class_2248> BY_ID = new LinkedHashMap<>();

    public final class_2960 id;
    public final class_2680 state;

    public class_2248(class_2960 id) {
        this.id = id;
        this.state = new class_2680(this);
    }

    /** The block registered under an id ("minecraft" when no namespace is given), made on first use. */
    public static class_2248 of(String id) {
        class_2960 key = class_2960.parse(id);
        return BY_ID.computeIfAbsent(key, k -> k.path.contains("stained_glass_pane") ? new class_2506(k)
                : k.path.contains("stained_glass") ? new class_2504(k) : new class_2248(k));
    }

    /** Description key "block.ns.path". */
    public String method_63499() {
        return "block." + id.namespace + "." + id.path.replace('/', '.');
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
