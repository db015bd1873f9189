// Stand-in for Minecraft: the render layers the mod draws world lines and quads with.
package net.minecraft;

public final class class_12249 {
    private static final class_1921 LINES = new class_1921();
    private static final class_1921 OUTLINE = new class_1921();
    private static final class_1921 QUADS = new class_1921();

    private class_12249() {
    }

    public static class_1921 method_76015() {
        return LINES;
    }

    public static class_1921 method_76017() {
        return OUTLINE;
    }

    public static class_1921 method_76023() {
        return QUADS;
    }
}
