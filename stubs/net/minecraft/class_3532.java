// Stand-in for Minecraft: math helpers.
package net.minecraft;

public final class class_3532 {
    private class_3532() {
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    public static double method_15374(double radians) {
        // Uses exact Math.sin here; Minecraft reads a lookup table, so results differ slightly.
        return Math.sin(radians);
    }

    public static double method_15362(double radians) {
        return Math.cos(radians);
    }

    public static double method_16436(double delta, double from, double to) {
        return from + delta * (to - from);
    }
}
