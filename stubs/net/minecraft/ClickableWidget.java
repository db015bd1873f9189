// Stand-in for Minecraft: the widget base shared by buttons and text fields (bounds, focus, input).
package net.minecraft;

public abstract class ClickableWidget {
    public int x;
    public int y;
    public int width;
    public int height;
    public final class_2561 message;
    private boolean focused;

    protected ClickableWidget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_48229(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public boolean method_25370() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean contains(double px, double py) {
        // Only the bounds are tested here; Minecraft's hover test also requires the widget to be
        // active and visible.
        return px >= x && px < x + width && py >= y && py < y + height;
    }

    public abstract void render(class_332 context, class_327 font);

    // A press inside the bounds; true when the widget used it.
    public boolean click(class_11909 click) {
        return false;
    }

    public boolean key(class_11908 key) {
        return false;
    }

    public boolean type(class_11905 character) {
        return false;
    }
}
