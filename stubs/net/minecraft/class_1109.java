// Stand-in for Minecraft: a plain sound (id and pitch).
package net.minecraft;

public class class_1109 implements class_1113 {
    public final class_2960 id;
    public final float pitch;

    public class_1109(class_2960 id, float pitch) {
        this.id = id;
        this.pitch = pitch;
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        // Keeps only the id and pitch; Minecraft's version also sets the master category and a
        // volume of 0.25.
        return new class_1109(sound.value.id, pitch);
    }

    @Override
    public class_2960 method_4775() {
        return id;
    }
}
