// Stand-in for Minecraft: a named render target of a given size (the size is not kept: nothing is drawn).
package net.minecraft;

/**
 * Name, width and height are all dropped here; Minecraft's render target allocates buffers of the
 * given size.
 */
public class class_6367 extends class_276 {
    public class_6367(String name, int width, int height, boolean useDepth) {
        super(useDepth);
    }
}
