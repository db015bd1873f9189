// Stand-in for Minecraft: the client's buffer holder (one buffer source for world drawing).
package net.minecraft;

public class BufferBuilders {
    private final class_4597.class_4598 bufferSource = new class_4597.class_4598();

    public class_4597.class_4598 method_23000() {
        return bufferSource;
    }
}
