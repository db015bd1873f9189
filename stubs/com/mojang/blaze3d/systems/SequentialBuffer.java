// Stand-in for Blaze3D: the shared index buffer for a draw mode (plain objects).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;

public class SequentialBuffer {
    public GpuBuffer method_68274(int indexCount) {
        return new GpuBuffer();
    }

    public IndexType method_31924() {
        return new IndexType();
    }
}
