// Stand-in for Minecraft: an item stack with a name and data components (lore, custom data).
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class class_1799 {
    public static final class_1799 field_8037 = new class_1799(Item.of("air"), 0);

    public final Item item;
    public int count;
    /** Custom name; null shows the item id's path. */
    public class_2561 name;
    public final Map<ComponentType<?>, Object> components = new HashMap<>();

    public class_1799(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public static boolean method_31577(class_1799 a, class_1799 b) {
        return a == b || a.item == b.item && a.count == b.count && Objects.equals(a.name, b.name)
                && a.components.equals(b.components);
    }

    public boolean method_7960() {
        return count <= 0 || item.id.path.equals("air");
    }

    public class_2561 method_7964() {
        return name != null ? name : class_2561.method_43470(item.id.path);
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count);
        copy.name = name;
        copy.components.putAll(components);
        return copy;
    }

    public Item method_7909() {
        return item;
    }

    @SuppressWarnings("unchecked")
    public <T> T method_58694(ComponentType<T> type) {
        return (T) components.get(type);
    }

    /** Host helper: sets a component value. */
    public <T> class_1799 set(ComponentType<T> type, T value) {
        components.put(type, value);
        return this;
    }

    @Override
    public String toString() {
        return count + " " + item + (name == null ? "" : " \"" + name.getString() + "\"");
    }
}
