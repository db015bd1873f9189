// Stand-in for Minecraft: a tag compound (string keys to strings, numbers or compounds).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2487 {
    public final Map<String, Object> entries = new LinkedHashMap<>();

    /** Host helper: puts a value and returns this compound. */
    public class_2487 put(String key, Object value) {
        entries.put(key, value);
        return this;
    }

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public Optional<String> method_10558(String key) {
        return entries.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }

    public Optional<class_2487> method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }

    public String method_68564(String key, String fallback) {
        return method_10558(key).orElse(fallback);
    }

    public class_2487 method_68568(String key) {
        return method_10562(key).orElseGet(class_2487::new);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof class_2487 c && c.entries.equals(entries);
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> e : entries.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append(e.getKey()).append(':');
            out.append(e.getValue() instanceof String s ? '"' + s + '"' : String.valueOf(e.getValue()));
        }
        return out.append('}').toString();
    }
}
