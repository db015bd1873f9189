// Stand-in for Minecraft: what the crosshair points at.
package net.minecraft;

public abstract class class_239 {
    public abstract class_240 method_17783();

    /** Kind of hit. */
    public enum class_240 {
        field_1332
    }
}
