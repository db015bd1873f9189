// Stand-in for Minecraft: an item type, one instance per id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class Item {
    public static final Map<class_2960, Item> BY_ID = new LinkedHashMap<>();

    public final class_2960 id;

    public Item(class_2960 id) {
        this.id = id;
    }

    /** The item registered under an id ("minecraft" when no namespace is given), made on first use. */
    public static Item of(String id) {
        return BY_ID.computeIfAbsent(class_2960.parse(id), Item::new);
    }

    /** Translation key "item.ns.path". */
    public String method_7876() {
        return "item." + id.namespace + "." + id.path.replace('/', '.');
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
