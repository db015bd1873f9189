// Stand-in for Minecraft: the sound events the mod plays (real ids not known here).
package net.minecraft;

public final class class_3417 {
    public static final class_6880<class_3414> field_14622 =
            new class_6880<>(new class_3414(class_2960.method_60655("minecraft", "field_14622")));

    private class_3417() {
    }
}
