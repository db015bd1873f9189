// Stand-in for Minecraft: an entity type.
package net.minecraft;

public class class_1299<T> {
    /** The type the mod's free camera entity uses; its real id is not known here. */
    public static final class_1299<class_1297> field_33456 = new class_1299<>("field_33456");

    public final String id;

    public class_1299(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
