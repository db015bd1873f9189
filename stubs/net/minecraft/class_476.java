// Stand-in for Minecraft: a container screen (a chest-like menu) with its slots.
package net.minecraft;

/**
 * No slots or container background are drawn here, unlike Minecraft's container screen.
 */
public class class_476 extends class_437 {
    private final ScreenHandler handler;

    public class_476(ScreenHandler handler, class_2561 title) {
        super(title);
        this.handler = handler;
    }

    public ScreenHandler method_17577() {
        return handler;
    }
}
