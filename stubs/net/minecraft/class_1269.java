// Stand-in for Minecraft: the result of an interaction.
package net.minecraft;

public class class_1269 {
    /** The result the mod returns to let the attack go on. */
    public static final class_1269 field_5811 = new class_1269(false);

    public final boolean success;

    public class_1269(boolean success) {
        this.success = success;
    }

    public boolean method_23665() {
        return success;
    }
}
