// Stand-in for Blaze3D: writes uniform values into a byte buffer, each vec4 16-byte aligned.
package com.mojang.blaze3d.buffers;

import java.nio.ByteBuffer;

public class Std140Builder {
    private final ByteBuffer buffer;

    private Std140Builder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static Std140Builder intoBuffer(ByteBuffer buffer) {
        return new Std140Builder(buffer);
    }

    public Std140Builder putVec4(float x, float y, float z, float w) {
        buffer.position((buffer.position() + 15) & ~15);
        buffer.putFloat(x).putFloat(y).putFloat(z).putFloat(w);
        return this;
    }

    public ByteBuffer get() {
        return buffer;
    }
}
