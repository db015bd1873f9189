// Stand-in for Minecraft: input keys and their names ("key.keyboard.right.shift", "key.mouse.left").
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    /** Known keys by name; keyboard names follow the pattern of the mod's config ("key.keyboard.f7"). */
    static final Map<String, class_306> BY_NAME = new LinkedHashMap<>();

    public static final class_306 field_16237 = key(class_307.field_1668, GLFW.GLFW_KEY_UNKNOWN, "key.keyboard.unknown");

    static {
        // Only letters, digits, F1 to F25, a few named keys and mouse buttons are registered, so
        // method_15981 throws for names such as punctuation or keypad keys that Minecraft knows.
        for (int c = GLFW.GLFW_KEY_A; c <= GLFW.GLFW_KEY_Z; c++) key(class_307.field_1668, c, "key.keyboard." + (char) (c - GLFW.GLFW_KEY_A + 'a'));
        for (int c = GLFW.GLFW_KEY_0; c <= GLFW.GLFW_KEY_9; c++) key(class_307.field_1668, c, "key.keyboard." + (char) (c - GLFW.GLFW_KEY_0 + '0'));
        for (int c = GLFW.GLFW_KEY_F1; c <= GLFW.GLFW_KEY_F25; c++) key(class_307.field_1668, c, "key.keyboard.f" + (c - GLFW.GLFW_KEY_F1 + 1));
        key(class_307.field_1668, GLFW.GLFW_KEY_SPACE, "key.keyboard.space");
        key(class_307.field_1668, GLFW.GLFW_KEY_ESCAPE, "key.keyboard.escape");
        key(class_307.field_1668, GLFW.GLFW_KEY_ENTER, "key.keyboard.enter");
        key(class_307.field_1668, GLFW.GLFW_KEY_TAB, "key.keyboard.tab");
        key(class_307.field_1668, GLFW.GLFW_KEY_BACKSPACE, "key.keyboard.backspace");
        key(class_307.field_1668, GLFW.GLFW_KEY_DELETE, "key.keyboard.delete");
        key(class_307.field_1668, GLFW.GLFW_KEY_RIGHT, "key.keyboard.right");
        key(class_307.field_1668, GLFW.GLFW_KEY_LEFT, "key.keyboard.left");
        key(class_307.field_1668, GLFW.GLFW_KEY_DOWN, "key.keyboard.down");
        key(class_307.field_1668, GLFW.GLFW_KEY_UP, "key.keyboard.up");
        key(class_307.field_1668, GLFW.GLFW_KEY_LEFT_SHIFT, "key.keyboard.left.shift");
        key(class_307.field_1668, GLFW.GLFW_KEY_LEFT_CONTROL, "key.keyboard.left.control");
        key(class_307.field_1668, GLFW.GLFW_KEY_LEFT_ALT, "key.keyboard.left.alt");
        key(class_307.field_1668, GLFW.GLFW_KEY_RIGHT_SHIFT, "key.keyboard.right.shift");
        key(class_307.field_1668, GLFW.GLFW_KEY_RIGHT_CONTROL, "key.keyboard.right.control");
        key(class_307.field_1668, GLFW.GLFW_KEY_RIGHT_ALT, "key.keyboard.right.alt");
        key(class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.mouse.left");
        key(class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.mouse.right");
        key(class_307.field_1672, GLFW.GLFW_MOUSE_BUTTON_MIDDLE, "key.mouse.middle");
        for (int b = 3; b <= GLFW.GLFW_MOUSE_BUTTON_LAST; b++) key(class_307.field_1672, b, "key.mouse." + (b + 1));
    }

    private class_3675() {
    }

    private static class_306 key(class_307 type, int code, String name) {
        class_306 key = new class_306(type, code, name);
        BY_NAME.put(name, key);
        return key;
    }

    /** The key with that name; unknown names throw IllegalArgumentException. */
    public static class_306 method_15981(String name) {
        class_306 key = BY_NAME.get(name);
        if (key == null) throw new IllegalArgumentException("Unknown key name: " + name);
        return key;
    }

    /** The key of a key event. */
    public static class_306 method_15985(class_11908 event) {
        // An unknown code gives the unknown keyboard key here; Minecraft falls back to a key built
        // from the scancode, a third kind this enum lacks.
        return class_307.field_1668.method_1447(event.comp_4795());
    }

    /** A key (kind, code and name). */
    public static final class class_306 {
        public final class_307 type;
        public final int code;
        public final String name;

        class_306(class_307 type, int code, String name) {
            this.type = type;
            this.code = code;
            this.name = name;
        }

        public int method_1444() {
            return code;
        }

        public String method_1441() {
            return name;
        }

        /** Display text: the name after "key.keyboard." / "key.mouse.", words capitalised. */
        public class_2561 method_27445() {
            StringBuilder out = new StringBuilder();
            String[] parts = name.split("\\.");
            for (int i = 2; i < parts.length; i++) {
                if (out.length() > 0) out.append(' ');
                out.append(Character.toUpperCase(parts[i].charAt(0))).append(parts[i].substring(1));
            }
            return class_2561.method_43470(out.toString());
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /** Kind of key: keyboard or mouse button. */
    public enum class_307 {
        field_1668("key.keyboard.unknown"), field_1672("key.mouse.unknown");

        private final String unknownName;

        class_307(String unknownName) {
            this.unknownName = unknownName;
        }

        /** The key of this kind with that code (a code without a name gets "key.<kind>.<code>"). */
        public class_306 method_1447(int code) {
            for (class_306 key : BY_NAME.values()) if (key.type == this && key.code == code) return key;
            return key(this, code, code == GLFW.GLFW_KEY_UNKNOWN ? unknownName : unknownName.replace("unknown", String.valueOf(code)));
        }
    }
}
