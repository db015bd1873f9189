// Stand-in for Minecraft: builds a button with its bounds.
package net.minecraft;

public class ButtonBuilder {
    private final class_2561 message;
    private final PressAction action;
    private int x;
    private int y;
    private int width;
    private int height;

    public ButtonBuilder(class_2561 message, PressAction action) {
        this.message = message;
        this.action = action;
    }

    public ButtonBuilder method_46434(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        return this;
    }

    public class_4185 method_46431() {
        // A button built without method_46434 is 0 by 0 here; Minecraft's builder defaults to 150
        // by 20.
        return new class_4185(x, y, width, height, message, action);
    }
}
