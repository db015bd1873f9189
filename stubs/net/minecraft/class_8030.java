// Stand-in for Minecraft: a screen rectangle.
package net.minecraft;

/**
 * Built from four edges, while Minecraft's rectangle is built from a position, a width and a
 * height.
 */
public final class class_8030 {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public class_8030(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int method_49620() {
        return left;
    }

    public int method_49621() {
        return right;
    }

    public int method_49618() {
        return top;
    }

    public int method_49619() {
        return bottom;
    }
}
