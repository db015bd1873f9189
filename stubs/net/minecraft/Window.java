// Stand-in for Minecraft: the game window (framebuffer size and GUI scale are plain settable fields).
package net.minecraft;

public class Window {
    public int framebufferWidth = 1280;
    public int framebufferHeight = 720;
    public float scaleFactor = 2f;

    public int method_4486() {
        return (int) Math.ceil(framebufferWidth / scaleFactor);
    }

    public int method_4502() {
        return (int) Math.ceil(framebufferHeight / scaleFactor);
    }

    public int method_4489() {
        return framebufferWidth;
    }

    public int method_4506() {
        return framebufferHeight;
    }

    public float method_4495() {
        return scaleFactor;
    }
}
