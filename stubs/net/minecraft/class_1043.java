// Stand-in for Minecraft: a texture made from an image (nothing is uploaded).
package net.minecraft;

import java.util.function.Supplier;

public class class_1043 extends class_1044 implements AutoCloseable {
    public class_1043(Supplier<String> label, class_1011 image) {
    }

    @Override
    public void close() {
    }
}
