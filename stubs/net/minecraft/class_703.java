// Stand-in for Minecraft: a particle (type, position, age, lifetime, size).
package net.minecraft;

/**
 * Holds no velocity, so a particle only ages at its spawn point; Minecraft's particles move.
 */
public class class_703 {
    public final class_2394 options;
    public double x;
    public double y;
    public double z;
    public int field_3866;
    public float field_3849 = 0.2f;
    public float field_3867 = 0.2f;
    /** Ticks it lives (a plain second for every type). */
    public int lifetime = 20;

    public class_703(class_2394 options, double x, double y, double z) {
        this.options = options;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
